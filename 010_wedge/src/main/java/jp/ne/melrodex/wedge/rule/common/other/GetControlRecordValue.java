/*
 * Reads one named field of the control record, or every field at once, into the rule's output
 * records. getIOParameter must run before execute: it caches output record 0 in outItem and
 * rejects a missing output or an empty rule parameter, so execute can rely on both. execute
 * compares the parameter case-insensitively against a fixed set of keys. The key All instead fills
 * Out[0] with every key name and, when a second output exists, Out[1] with the matching values in
 * the same order.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <div lang="ja">
 * コントロールレコードの値を取得
 * <br>
 * 概要 ルールパラメータで指定したコントロールレコードの値を取得する。
 * <br>
 * 入力 無
 * <br>出力 Out[0]：指定した項目の値
 * <br>パラメータに「All」を指定した場合、Out[0]に項目名の一覧、Out[1]に各項目の値を出力する。
 * 
 * 
 * </div>
 * 
 */
public class GetControlRecordValue extends AbstractCommon {

    //内部変数
    DataInterface   outItem=null;

    public GetControlRecordValue() {
        super();
    }

    /**
     * ルールパラメータで指定したコントロールレコードの値を出力する。
     */
    public int execute() {
        // Non-null and non-empty here only because getIOParameter returns RULE_IO_VALIDATE_ERROR
        // otherwise; equalsIgnoreCase below means "clientid" and "ClientId" select the same field.
        String clm=getRuleParameter();
        // Starts empty so that an unsupported key still ends with an empty string written to
        // Out[0] after the warning is logged.
        String out="";
        //コントロールレコードとの突合せ
        if(clm.equalsIgnoreCase("ClientId")) {
            // Each single-key branch passes the getter's result through unchanged; unlike the All
            // branch, a null from a getter is not turned into an empty string here.
            out=getClientId();

        } else if(clm.equalsIgnoreCase("PrivateClientIP")) {
            out=getIpAddress_P_Index();

        } else if(clm.equalsIgnoreCase("GlobalClientIP")) {
            out=getIpAddress_G_Index();

        } else if(clm.equalsIgnoreCase("WebServerIP")) {
            out=getWebServerIpAddress();

        } else if(clm.equalsIgnoreCase("ProjectId")) {
            out=getProjectId();

        } else if(clm.equalsIgnoreCase("ConnectionPoolId")) {
            out=getConnectionPoolId();

        } else if(clm.equalsIgnoreCase("ConnectionId")) {
            out=getConnectionId();

        } else if(clm.equalsIgnoreCase("ServerSubName")) {
            out=getServerSubName();

        } else if(clm.equalsIgnoreCase("ServerSubRevision")) {
            out=getServerSubRevision();

        } else if(clm.equalsIgnoreCase("ServerTranName")) {
            out=getServerTran();

        } else if(clm.equalsIgnoreCase("ServerStatus")) {
            out=getServerStatus();

        } else if(clm.equalsIgnoreCase("ServerMessage")) {
            out=getServerMessage();

        } else if(clm.equalsIgnoreCase("ExceptionMessage")) {
            out=getExceptionMessage();

        } else if(clm.equalsIgnoreCase("DbErrorCode")) {
            out=getDbErrorCode();

        } else if(clm.equalsIgnoreCase("DbStatus")) {
            out=getDbStatus();

        } else if(clm.equalsIgnoreCase("DbErrorMessage")) {
            out=getDbErrorMessage();

        } else if(clm.equalsIgnoreCase("UpdateTargetCount")) {
            out=getUpdateTargetCount();

        } else if(clm.equalsIgnoreCase("DbAccessCount")) {
            out=getDbAccessCount();

        } else if(clm.equalsIgnoreCase("DbUpdatedRecordCount")) {
            out=getDbUpdatedRecordCount();

        } else if(clm.equalsIgnoreCase("UpdateErrorLine")) {
            out=getUpdateErrorLine();

        } else if(clm.equalsIgnoreCase("PhysicalErrorName")) {
            out=getPhysicalErrorName();

        } else if(clm.equalsIgnoreCase("LogicalErrorName")) {
            out=getLogicalErrorName();

        } else if(clm.equalsIgnoreCase("ClassErrorName")) {
            out=getClassErrorName();

        } else if(clm.equalsIgnoreCase("AppAcount")) {
            // The key is spelled AppAcount while the getter is getAppAccount; callers must pass
            // the key spelling, and the All name list uses the same spelling.
            out=getAppAccount();

        } else if(clm.equalsIgnoreCase("AppPassword")) {
            out=getAppPassword();

        } else if(clm.equalsIgnoreCase("AppMenu")) {
            out=getAppMenu();

        } else if(clm.equalsIgnoreCase("AppAuthority")) {
            out=getAppAuthority();

        } else if(clm.equalsIgnoreCase("QueryStartLine")) {
            out=getQueryStartLine();

        } else if(clm.equalsIgnoreCase("QueryEndLine")) {
            out=getQueryEndLine();

        } else if(clm.equalsIgnoreCase("QueryPageCount")) {
            out=getQueryPageCount();

        } else if(clm.equalsIgnoreCase("QueryMaxCount")) {
            out=getQueryMaxCount();

        } else if(clm.equalsIgnoreCase("ServerParameter")) {
            out=getServerParameter();
            
        } else if(clm.equalsIgnoreCase("All")) {
        	
        	// Both lists are cleared and then filled with addString, so each run of All yields
        	// exactly 32 entries instead of appending to earlier output.
        	outItem.dataClear();
   
        	//Out[0]	
        	outItem.addString("ClientId");
        	// Name order must match the value order appended to Out[1] below, because the two
        	// lists pair up by index; reordering one list alone mismatches every later pair.
        	outItem.addString("PrivateClientIP");
        	outItem.addString("GlobalClientIP");
        	outItem.addString("WebServerIP");
        	outItem.addString("ProjectId");
        	outItem.addString("ConnectionPoolId");
        	outItem.addString("ConnectionId");
        	outItem.addString("ServerSubName");
        	outItem.addString("ServerSubRevision");
        	outItem.addString("ServerTranName");
        	outItem.addString("ServerStatus");
        	outItem.addString("ServerMessage");
        	outItem.addString("ExceptionMessage");
        	outItem.addString("DbErrorCode");
        	outItem.addString("DbStatus");
        	outItem.addString("DbErrorMessage");
        	outItem.addString("UpdateTargetCount");
        	outItem.addString("DbAccessCount");
        	outItem.addString("DbUpdatedRecordCount");
        	outItem.addString("UpdateErrorLine");
        	outItem.addString("PhysicalErrorName");
        	outItem.addString("LogicalErrorName");
        	outItem.addString("ClassErrorName");
        	outItem.addString("AppAcount");
        	outItem.addString("AppPassword");
        	outItem.addString("AppMenu");
        	outItem.addString("AppAuthority");
        	outItem.addString("QueryStartLine");
        	outItem.addString("QueryEndLine");
        	outItem.addString("QueryPageCount");
        	outItem.addString("QueryMaxCount");
        	outItem.addString("ServerParameter");
        	

        	//Out[1]		
        	DataInterface outItem2 = getOutRecord( 1 );
        	//エントリ存在チェック
        	if( outItem2 != null ){
        	
        		// Reached only when a second output record exists; without it, All writes just the
        		// name list and still returns RULE_RET_OK.
        		outItem2.dataClear();
        	
        		//値を出力フィールドにセット（nullは空文字）
        		outItem2.addString(nullToSpace(getClientId()));
        		outItem2.addString(nullToSpace(getIpAddress_P_Index()));
        		outItem2.addString(nullToSpace(getIpAddress_G_Index()));
        		outItem2.addString(nullToSpace(getWebServerIpAddress()));
        		outItem2.addString(nullToSpace(getProjectId()));
        		outItem2.addString(nullToSpace(getConnectionPoolId()));
        		outItem2.addString(nullToSpace(getConnectionId()));
        		outItem2.addString(nullToSpace(getServerSubName()));
        		outItem2.addString(nullToSpace(getServerSubRevision()));
        		outItem2.addString(nullToSpace(getServerTran()));
        		outItem2.addString(nullToSpace(getServerStatus()));
        		outItem2.addString(nullToSpace(getServerMessage()));
        		outItem2.addString(nullToSpace(getExceptionMessage()));
        		outItem2.addString(nullToSpace(getDbErrorCode()));
        		outItem2.addString(nullToSpace(getDbStatus()));
        		outItem2.addString(nullToSpace(getDbErrorMessage()));
        		outItem2.addString(nullToSpace(getUpdateTargetCount()));
        		outItem2.addString(nullToSpace(getDbAccessCount()));
        		outItem2.addString(nullToSpace(getDbUpdatedRecordCount()));
        		outItem2.addString(nullToSpace(getUpdateErrorLine()));
        		outItem2.addString(nullToSpace(getPhysicalErrorName()));
        		outItem2.addString(nullToSpace(getLogicalErrorName()));
        		outItem2.addString(nullToSpace(getClassErrorName()));
        		outItem2.addString(nullToSpace(getAppAccount()));
        		outItem2.addString(nullToSpace(getAppPassword()));
        		outItem2.addString(nullToSpace(getAppMenu()));
        		outItem2.addString(nullToSpace(getAppAuthority()));
        		outItem2.addString(nullToSpace(getQueryStartLine()));
        		outItem2.addString(nullToSpace(getQueryEndLine()));
        		outItem2.addString(nullToSpace(getQueryPageCount()));
        		outItem2.addString(nullToSpace(getQueryMaxCount()));        		
        		outItem2.addString(nullToSpace(getServerParameter()));
        		
        	}

    		// Returns here so the single-value setString below never overwrites the name list in
    		// Out[0].
    		return RULE_RET_OK;
        	
        } else {
            // パラメターエラー
            writeLog(WedgeMessage.getRuleMessage("OT_NO_SUPPORT_PARAMETER" , clm));
        }
        
        //out[0]にセット
       outItem.setString(out);

        // Also reached for an unsupported key, so the rule reports success and the failure shows
        // only in the log and the empty Out[0].
        return RULE_RET_OK;

    }

	// nullを空文字に置き換え
	private String nullToSpace(String item) {
		// Null maps to an empty string; any other value, whitespace included, is returned as is.
		if(item == null) return "";
		return item;
	}

    /**
     * <div lang="ja">
     * IOParameterをチェック。
     * 
     * </div>
     */
    public int getIOParameter() {

        // Cached for execute, which writes through this field on every path.
        outItem = getOutRecord(0);

        //IOチェック
        //出力数チェック
        if (outItem == null) {
            return RULE_IO_OUT_COUNT_ERROR;
        }

        //パラメーター存在チェック
        if (getRuleParameter() == null || getRuleParameter().length() == 0) {
            // A null or empty parameter fails here, before execute runs, so execute never compares
            // against a missing key.
            return RULE_IO_VALIDATE_ERROR;
        }

        return RULE_IO_OK;

    }

    /**
     * ルールの終了処理<br>
     */
    public void exit() {
        // Drops the cached output reference; getIOParameter must run again before another execute.
        outItem = null;
    }
    
    
}
