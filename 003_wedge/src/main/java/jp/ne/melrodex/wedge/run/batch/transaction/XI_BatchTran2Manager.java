/*
 * Adds key, before and after methods for a second break level on top of the one-level contract.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

/**
 * コントロールブレイク２キーレベル Intereface
 *
 */
public interface XI_BatchTran2Manager extends XI_BatchTran1Manager {

    public void Def_BreakKey_2_Proc(Object p_BreakKey_2);

    public void Def_BreakBefore_2_Proc(Object p_BreakBefore_2);

    public void Def_BreakAfter_2_Proc(Object p_BreakAfter_2);

}
