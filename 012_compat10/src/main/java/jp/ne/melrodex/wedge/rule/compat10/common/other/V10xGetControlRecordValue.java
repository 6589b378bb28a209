/*
 * Copies one or all values from the runtime control record into the rule's output records,
 * choosing which value by the rule parameter. getIOParameter must run first, because it binds
 * output record 0 to outItem and execute uses outItem without checking it. For a single item name,
 * execute calls the matching getter and writes the result into output record 0. For "All", it
 * fills output record 0 with 31 item names and, if output record 1 is connected, fills that record
 * with the matching values in the same order. exit drops the binding, so a later run needs
 * getIOParameter again.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * コントロールレコードの値を取得<br>
 *<br>
 * プロパティシートから以下のようにパラメータとして文字列を指定します。<br>
 *  Rule Parameter (テキスト) : 取得したい項目名<br>
 * 例）<br>
 *     ClientId  → クライアントID<br>
 *     PrivateClientIP → プライベートIP<br>
 * 　　All　→　全ての項目名を1つ目の出力レコードに、値を2つ目の出力レコードに設定する。但し、nullの値には空文字をセットする。<br>
 *<br>
 * 指定された項目名の値をIOで接続された1つ目の出力レコードに設定します。<br>
 * サポートされていない項目名の場合は空文字を設定します。<br>
 *<br>
 */
public class V10xGetControlRecordValue extends AbstractBusinessRule {

	/**
	 * output.<br>
	 */
	DataInterface outItem = null;
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		//	出力レコード取得
		outItem = getOutRecord(0);
		// Stops with 2 when output record 0 is not connected, so execute never runs with a null
		// outItem.
		if (outItem == null) {
			//	エラーとして返す
			return 2;
		}
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRule#exit()
	 */
	public void exit() {
		// After this, outItem is null until getIOParameter binds it again.
		outItem = null;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRule#execute()
	 */
	public int execute() {
		// The parameter names the item to read, and every comparison below ignores case, so
		// "clientid" and "CLIENTID" both select getClientId().
		String item = getRuleParameter();
		String wkStr = null;
		// The single-item branches store the getter's result as it is, so wkStr can stay null
		// here, because nullToSpace is used only in the All branch.
		if (item.equalsIgnoreCase("ClientId")) {
			wkStr = getClientId();
		} else if (item.equalsIgnoreCase("PrivateClientIP")) {
			wkStr = getIpAddress_P_Index();
		} else if (item.equalsIgnoreCase("GlobalClientIP")) {
			wkStr = getIpAddress_G_Index();
		} else if (item.equalsIgnoreCase("WebServerIP")) {
			wkStr = getWebServerIpAddress();
		} else if (item.equalsIgnoreCase("ProjectId")) {
			wkStr = getProjectId();
		} else if (item.equalsIgnoreCase("ConnectionPoolId")) {
			wkStr = getConnectionPoolId();
		} else if (item.equalsIgnoreCase("ConnectionId")) {
			wkStr = getConnectionId();
		} else if (item.equalsIgnoreCase("ServerSubName")) {
			wkStr = getServerSubName();
		} else if (item.equalsIgnoreCase("ServerSubRevision")) {
			wkStr = getServerSubRevision();
		} else if (item.equalsIgnoreCase("ServerTranName")) {
			// The key ServerTranName reads getServerTran(); the key does not match the getter
			// name.
			wkStr = getServerTran();
		} else if (item.equalsIgnoreCase("ServerStatus")) {
			wkStr = getServerStatus();
		} else if (item.equalsIgnoreCase("ServerMessage")) {
			wkStr = getServerMessage();
		} else if (item.equalsIgnoreCase("ExceptionMessage")) {
			wkStr = getExceptionMessage();
		} else if (item.equalsIgnoreCase("DbErrorCode")) {
			wkStr = getDbErrorCode();
		} else if (item.equalsIgnoreCase("DbStatus")) {
			wkStr = getDbStatus();
		} else if (item.equalsIgnoreCase("DbErrorMessage")) {
			wkStr = getDbErrorMessage();
		} else if (item.equalsIgnoreCase("UpdateTargetCount")) {
			wkStr = getUpdateTargetCount();
		} else if (item.equalsIgnoreCase("DbAccessCount")) {
			wkStr = getDbAccessCount();
		} else if (item.equalsIgnoreCase("UpdateErrorLine")) {
			wkStr = getUpdateErrorLine();
		} else if (item.equalsIgnoreCase("PhysicalErrorName")) {
			wkStr = getPhysicalErrorName();
		} else if (item.equalsIgnoreCase("LogicalErrorName")) {
			wkStr = getLogicalErrorName();
		} else if (item.equalsIgnoreCase("ClassErrorName")) {
			wkStr = getClassErrorName();
		} else if (item.equalsIgnoreCase("AppAcount")) {
			// The key is spelled AppAcount here and in the All name list, so a parameter
			// "AppAccount" does not match it and falls through to the unsupported-name branch.
			wkStr = getAppAccount();
		} else if (item.equalsIgnoreCase("AppPassword")) {
			wkStr = getAppPassword();
		} else if (item.equalsIgnoreCase("AppMenu")) {
			wkStr = getAppMenu();
		} else if (item.equalsIgnoreCase("AppAuthority")) {
			wkStr = getAppAuthority();
		} else if (item.equalsIgnoreCase("QueryStartLine")) {
			wkStr = getQueryStartLine();
		} else if (item.equalsIgnoreCase("QueryEndLine")) {
			wkStr = getQueryEndLine();
		} else if (item.equalsIgnoreCase("QueryPageCount")) {
			wkStr = getQueryPageCount();
		} else if (item.equalsIgnoreCase("QueryMaxCount")) {
			wkStr = getQueryMaxCount();
		} else if (item.equalsIgnoreCase("ServerParameter")) {
			wkStr = getServerParameter();
		} else if (item.equalsIgnoreCase("All")) {
			// 項目名の設定
			outItem.clear();
			// outItem was cleared just before, so running this rule again replaces the list
			// instead of adding to it. Names go in the same order as the values below: for
			// example, index 2 holds GlobalClientIP in output record 0 and getIpAddress_G_Index()
			// in output record 1.
			outItem.addValue( "ClientId" );
			outItem.addValue( "PrivateClientIP" );
			outItem.addValue( "GlobalClientIP" );
			outItem.addValue( "WebServerIP" );
			outItem.addValue( "ProjectId" );
			outItem.addValue( "ConnectionPoolId" );
			outItem.addValue( "ConnectionId" );
			outItem.addValue( "ServerSubName" );
			outItem.addValue( "ServerSubRevision" );
			outItem.addValue( "ServerTranName" );
			outItem.addValue( "ServerStatus" );
			outItem.addValue( "ServerMessage" );
			outItem.addValue( "ExceptionMessage" );
			outItem.addValue( "DbErrorCode" );
			outItem.addValue( "DbStatus" );
			outItem.addValue( "DbErrorMessage" );
			outItem.addValue( "UpdateTargetCount" );
			outItem.addValue( "DbAccessCount" );
			outItem.addValue( "UpdateErrorLine" );
			outItem.addValue( "PhysicalErrorName" );
			outItem.addValue( "LogicalErrorName" );
			outItem.addValue( "ClassErrorName" );
			outItem.addValue( "AppAcount" );
			outItem.addValue( "AppPassword" );
			outItem.addValue( "AppMenu" );
			outItem.addValue( "AppAuthority" );
			outItem.addValue( "QueryStartLine" );
			outItem.addValue( "QueryEndLine" );
			outItem.addValue( "QueryPageCount" );
			outItem.addValue( "QueryMaxCount" );
			outItem.addValue( "ServerParameter" );

			// データの設定
			DataInterface oData = getOutRecord(1);
			// Output record 1 is optional: when it is not connected, only the names are written
			// and the rule still returns 1.
			if ( oData != null ) {
				// Clearing keeps output record 1 at exactly 31 entries when the rule runs more
				// than once.
				oData.clear();

				// 値のセット
				oData.addValue(nullToSpace(getClientId()));
				// nullToSpace turns a null into "", so one entry is still added for every name and
				// the indexes of the two records stay paired.
				oData.addValue(nullToSpace(getIpAddress_P_Index()));
				oData.addValue(nullToSpace(getIpAddress_G_Index()));
				oData.addValue(nullToSpace(getWebServerIpAddress()));
				oData.addValue(nullToSpace(getProjectId()));
				oData.addValue(nullToSpace(getConnectionPoolId()));
				oData.addValue(nullToSpace(getConnectionId()));
				oData.addValue(nullToSpace(getServerSubName()));
				oData.addValue(nullToSpace(getServerSubRevision()));
				oData.addValue(nullToSpace(getServerTran()));
				oData.addValue(nullToSpace(getServerStatus()));
				oData.addValue(nullToSpace(getServerMessage()));
				oData.addValue(nullToSpace(getExceptionMessage()));
				oData.addValue(nullToSpace(getDbErrorCode()));
				oData.addValue(nullToSpace(getDbStatus()));
				oData.addValue(nullToSpace(getDbErrorMessage()));
				oData.addValue(nullToSpace(getUpdateTargetCount()));
				oData.addValue(nullToSpace(getDbAccessCount()));
				oData.addValue(nullToSpace(getUpdateErrorLine()));
				oData.addValue(nullToSpace(getPhysicalErrorName()));
				oData.addValue(nullToSpace(getLogicalErrorName()));
				oData.addValue(nullToSpace(getClassErrorName()));
				oData.addValue(nullToSpace(getAppAccount()));
				oData.addValue(nullToSpace(getAppPassword()));
				oData.addValue(nullToSpace(getAppMenu()));
				oData.addValue(nullToSpace(getAppAuthority()));
				oData.addValue(nullToSpace(getQueryStartLine()));
				oData.addValue(nullToSpace(getQueryEndLine()));
				oData.addValue(nullToSpace(getQueryPageCount()));
				oData.addValue(nullToSpace(getQueryMaxCount()));
				oData.addValue(nullToSpace(getServerParameter()));
			}
			// Returns here so the All branch never reaches setValue, which would overwrite the
			// name list in output record 0.
			return 1;
		} else {
			//サポートされていないルールパラメータ
			writeLog("サポートされていないパラメータが指定されました。" + "RuleParameter = " + item);
			// An unknown name is only logged, and "" is written to output record 0. execute still
			// returns 1, so the caller sees success.
			wkStr = "";
		}
		
		// Replaces the value of output record 0 with the single looked-up value.
		outItem.setValue(wkStr);

		return 1;
	}

	/**
	 * String型のnullを空に変換する
	 * @param in input String.
	 * @return null -> 空	other in.
	 */
	private String nullToSpace(String in) {
		// Returns "" for null and the same reference for any other input, so an empty string
		// passes through unchanged.
		String ret = null;

		if (in == null) {
			ret = "";
		} else {
			ret = in;
		}

		return ret;
	}
}
