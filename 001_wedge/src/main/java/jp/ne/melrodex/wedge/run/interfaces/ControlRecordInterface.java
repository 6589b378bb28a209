/*
 * Defines the read view of a control record: string accessors for the client and its addresses,
 * the server subprogram and transaction being run, trace mode, status and messages, database error
 * details and counts, error classification names, the application account and menu, and query
 * paging bounds. Every value is exchanged as a String, numbers included.
 */
package jp.ne.melrodex.wedge.run.interfaces;

public interface ControlRecordInterface
{
    public String getClientId();

    public String getIpAddress_P();
    public String getIpAddress_G();

    public String getWebServerIpAddress();

    public String getProjectId();

    public String getServerSubName();
    public String getServerSubRevision();
    public String getServerTran();

    public String getBaseServerSubName();
    public String getBaseServerTran();

    public String getTraceMode();

    public String getServerStatus();
    public String getServerMessage();
    public String getDetailMessage();
    public String getExceptionMessage();

    public String getDbErrorCode();
    public String getDbStatus();
    public String getDbErrorMessage();

    public String getUpdateTargetCount();
    public String getDbAccessCount();
    public String getDBUpdatedCount();
    public String getUpdateErrorLine();

    public String getDcClass();
    public String getPhysicalErrorName();
    public String getLogicalErrorName();
    public String getClassErrorName();

    public String getAppAccount();
    public String getAppMenu();

    public String getQueryStartLine();
    public String getQueryEndLine();
    public String getQueryPageCount();
    public String getQueryMaxCount();

    /**
     * The server parameter and the application PL status are the only values this contract lets a
     * caller set.
     */
    public void setServerParameter(String p_parameter) ;
    public String getServerParameter() ;

    public String getPLStatus();
    public String getOriginalPLStatus();

    public void setAppPLStatus(String p_status);
    public String getAppPLStatus();

    public String getServerErrorMessage(String p_status);
}
