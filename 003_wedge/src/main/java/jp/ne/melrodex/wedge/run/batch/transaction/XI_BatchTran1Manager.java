/*
 * Extends the five-stage contract with a key, a before method and an after method for one break
 * level.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

/**
 * コントロールブレイク１キーレベル Intereface
 *
 */
public interface XI_BatchTran1Manager extends XI_BatchTran0Manager {

    public void Def_BreakKey_1_Proc(Object p_BreakKey_1);

    public void Def_BreakBefore_1_Proc(Object p_BreakBefore_1);

    public void Def_BreakAfter_1_Proc(Object p_BreakAfter_1);

}
