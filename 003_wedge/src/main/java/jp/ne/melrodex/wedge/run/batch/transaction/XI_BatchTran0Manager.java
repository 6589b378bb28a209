/*
 * Declares five methods, each taking an untyped Object, for the input read, output write,
 * initialize, detail and terminate stages of a batch run.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

/**
 * コントロールブレイク処なし Intereface
 *
 */
public interface XI_BatchTran0Manager {

    public void Def_InputReadProc(Object p_InputRead);

    public void Def_OutputWriteProc(Object p_OutputWrite);

    public void Def_InitializeProc(Object p_Initialize);

    public void Def_DetailProc(Object p_Detail);

    public void Def_TerminateProc(Object p_Terminate);

}
