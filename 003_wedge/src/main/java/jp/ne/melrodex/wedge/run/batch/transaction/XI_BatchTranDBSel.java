/*
 * Declares the output, initialize, detail and terminate methods of the base contract, with no
 * input-read method and no parent interface.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

/**
 * コントロールブレイク処なし Intereface
 *
 */
public interface XI_BatchTranDBSel {

    public void Def_OutputWriteProc(Object p_OutputWrite);

    public void Def_InitializeProc(Object p_Initialize);

    public void Def_DetailProc(Object p_Detail);

    public void Def_TerminateProc(Object p_Terminate);

}
