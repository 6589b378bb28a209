/*
 * Hook contract for the run servlet, with four stages (init, request, response and finally), each
 * given its own record and allowed to throw. Afterwards the caller can ask whether to skip the
 * transaction and whether a server status and server parameter were set, then read them as
 * strings.
 */
package jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletResponseCommonProcessRecord;

/**
 * 製造者用共通処理実行用インターフェース
 */
public interface RunServletCommonProcess {

    public void execOnInit(RunServletInitCommonProcessRecord rec) throws Exception;
    public void execOnRequest(RunServletRequestCommonProcessRecord rec) throws Exception;
    public void execOnResponse(RunServletResponseCommonProcessRecord rec) throws Exception;
    public void execOnFinally(RunServletFinallyCommonProcessRecord rec) throws Exception;

    public boolean isSkipTransaction();
    public boolean isSetServerStatus();
    /**
     * Check isSetServerStatus first, since the interface reports presence apart from the value.
     */
    public String getServerStatus();
    public boolean isSetServerParameter();
    public String getServerParameter();


}
