/*
 * Flat carrier of the response control values. Every field is a String, counts included, so values
 * such as dbAccessCount arrive as text. Fields that are never set stay null.
 */
package jp.ne.melrodex.wedge.run.ws.ap;

/**
 * Web サービス CallApServer の応答の制御レコード。
 */
public class ControlRecordResponseBean {
	public String clientId;
	public String ipAddressP;
	public String ipAddressG;
	public String webServerIpAddress;
	public String serverSubName;
	public String serverSubRevision;
	public String serverTran;
	public String serverStatus;
	public String serverMessage;
	public String detailMessage;
	public String errorMessage;
	public String dbErrorCode;
	public String dbStatus;
	public String dbErrorMessage;
	public String updateTargetCount;
	public String dbAccessCount;
	public String dbUpdateCount;
	public String updateErrorLine;
	public String physicalErrorName;
	public String logicalErrorName;
	public String classErrorName;
	public String serverParameter;
}
