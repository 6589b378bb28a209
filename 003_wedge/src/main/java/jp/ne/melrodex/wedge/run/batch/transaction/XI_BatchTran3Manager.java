/*
 * Adds key, before and after methods for a third break level on top of the two-level contract.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

/**
 * コントロールブレイク３キーレベル Intereface
 *
 */
public interface XI_BatchTran3Manager extends XI_BatchTran2Manager {

    public void Def_BreakKey_3_Proc(Object p_BreakKey_3);

    public void Def_BreakBefore_3_Proc(Object p_BreakBefore_3);

    public void Def_BreakAfter_3_Proc(Object p_BreakAfter_3);

}
