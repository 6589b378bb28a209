/*
 * Adds key, before and after methods for a fourth break level on top of the three-level contract.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

/**
 * コントロールブレイク４キーレベル　Intereface
 *
 */
public interface XI_BatchTran4Manager extends XI_BatchTran3Manager {

    public void Def_BreakKey_4_Proc(Object p_BreakKey_4);

    public void Def_BreakBefore_4_Proc(Object p_BreakBefore_4);

    public void Def_BreakAfter_4_Proc(Object p_BreakAfter_4);

}
