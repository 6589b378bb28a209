/*
 * Runs a server transaction of a server subsystem from the tool client, and also runs a single
 * rule class locally for debugging. executeXM_Repository loads the ServerSub through GetRteSamc,
 * picks the transaction whose physical name matches, and stores the subsystem and transaction
 * names. executeTransaction then asks the exchanger to build a request object carrying a control
 * record from makeControlRecord, posts it to the configured application URL and reads the reply
 * object back through the same exchanger. The control record is cached in a field, and
 * makeControlRecord reads server's REVISION attribute, so executeXM_Repository must run before
 * executeTransaction or CreateInputData. executeXM_SRule is independent: it caches one rule
 * instance per class name in ruleInstanceMap, wires it to fresh control data and a
 * ServerRuleExecuter, runs it and returns a text report.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.debug.server.DEBUG_Function;
import jp.ne.melrodex.wedge.debug.server.ServerDebugMain;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.common.refer.ReferToURLConnection;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.RuleEngineInterface;
import jp.ne.melrodex.wedge.run.library.UserConstant;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetRteSamc;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;

//==============================================================================
/**
 * サーバサブとサーバトランを実行するクラスです。
 */
//==============================================================================
public class EngineServerTransactionExecuter
{
	/**
	 * サーバサブ
	 */
    private              ServerSub server            = null;

    /**
     * 選択されたサーバトラン
     */
    private ServerTransaction selectedTransaction = null;

	/**
	 * 入力DC一覧
	 */
	private List     stranInputIterator  = null;

	/**
	 * 出力DC一覧
	 */
	private List     stranOutputIterator = null;

	/**
	 * 出力カラム名
	 */
	private String[] Out_name = null;

	/**
	 * 実行サーブレットURL
	 */
	public String runServletUrl = "";

	/**
	 * サーバサブ名
	 */
	public String ServerSubName = "";

	/**
	 * サーバトラン物理名
	 */
	public String serverTranPname = "";

    /**
     * Exchanger
     */
    private ExchangerInterface exchanger = null;

	/**
	 * ControlRecord
	 */
	private ControlRecord controlRecord = null;

    /**
     * RULEインスタンス保存用MAP
     */
	Map     ruleInstanceMap      = new HashMap();

    /**
     * RULE実行ステータス
     */
    private  String    ruleExecuteStatus = null;

	//==========================================================
	/**
	 * コンストラクタです。<br>
	 */
	//==========================================================
    public EngineServerTransactionExecuter(ExchangerInterface exchanger){
    	// The exchanger serializes the request and deserializes the reply, and executeTransaction
    	// calls it without a null check, so it must be non-null.
    	this.exchanger = exchanger;
    }

	/**
	 * サーバサブトランの実行です。<br>
	 *
	 * @param  inRecord   入力ＤＩＣ
	 * @param  wli        ログ
	 * @param  traceMode  トレースモード
	 * @return Object     tranOut
	 */
	public Object executeTransaction(XM_DataRecord inRecord,
	  							   WedgeLogIf    wli,
	  							   boolean       traceMode) {
		// Passing a null map makes the four-argument overload use the createObject variant without
		// optional data.
		return executeTransaction(inRecord,wli,traceMode,null);
	}

	/**
	 * Returns the object the exchanger reads from the servlet reply. Any exception is printed and
	 * swallowed, so a null return is how callers see a failed run.
	 */
	public Object executeTransaction(XM_DataRecord inRecord,
		 						   WedgeLogIf    wli,
		 						   boolean       traceMode,
		                           OptionalDataMap optionalDataMap){
		//OUT
		Object tranOut = null;

		//実行するサーブレットのURLを取得する。
		runServletUrl = StaticPolicy.getInstance().getConfig11().getAppUrl();

		try{
			//トランザクション・データのエクスポート
			Object tranIn = null;
			// The overload is chosen by the map. Both variants use the control record that
			// makeControlRecord caches.
			if(optionalDataMap == null){
				tranIn = exchanger.createObject(inRecord,makeControlRecord(traceMode));
			}else{
				tranIn = exchanger.createObject(inRecord,makeControlRecord(traceMode),optionalDataMap);
			}

            //OutputStreamの作成
    		URLConnection servletCon = new URL(runServletUrl).openConnection();
            // With caches off, each run reaches the server. Output is enabled so the request body
            // can be written, and input so the reply can be read on the same connection.
            servletCon.setUseCaches(false);
            servletCon.setDoOutput(true);
            servletCon.setDoInput(true);
            // The body is the binary stream the exchanger writes, not form or text data.
            servletCon.setRequestProperty("Content-type","application/octet-stream");

            // The exchanger works through this wrapper, not through the raw URLConnection.
            ReferToURLConnection referToCon = new ReferToURLConnection(servletCon);

            //クライアント情報からの実行
            exchanger.setExecInfo(8, 3, 101, 201);
            //コアにオブジェクトを渡す
            exchanger.writeOutputStream(tranIn,referToCon);

            //戻りの接続方向を設定して結果を受け取る
            exchanger.setConnectDirection(202);
            // The connect direction is set just before reading, after the request has been
            // written.
            tranOut = exchanger.readInputStream(referToCon);

		}catch (Exception e){
			// tranOut stays null here, and the finally block still releases the control record.
			e.printStackTrace();
		}finally{
			// Terminating and clearing the cached record makes the next call build a new one with
			// the current names. Without this, a trace mode set to ON would carry over, because
			// makeControlRecord only ever sets ON.
			if(controlRecord != null){
				controlRecord.terminate();
				controlRecord = null;
			}
		}
		return tranOut;
	}

	/**
	 * Creates the record lazily and reuses it until executeTransaction clears it. Precondition:
	 * server must already be loaded, or reading REVISION fails.
	 */
	private ControlRecord makeControlRecord(boolean traceMode){
		if(controlRecord == null){
			controlRecord = new ControlRecord();
			try{
				//ローカルホストのIPアドレスを取得
				InetAddress inetAdd = InetAddress.getLocalHost();
				// If the local host cannot be resolved, the IP stays unset and the record is still
				// built.
				controlRecord.setIpAddress_P(inetAdd.getHostAddress());
			}catch(UnknownHostException ue){
				ue.printStackTrace();
			}
			//クライアントID
			controlRecord.setClientId("TOOLCLIENT");
			//サブシステム名
			controlRecord.setServerSubName(ServerSubName);
			//サーバトラン名
			controlRecord.setServerTran(serverTranPname);
			//サーバサブのリビジョン（アプリケーションサーバが定義のリビジョンと照合する）
			controlRecord.setServerSubRevision(((SimpleAttribute) server.getAttribute("REVISION")).getValue());
			//ステータス
			controlRecord.setServerStatus("1");
		}
		//トレースモード
		if(traceMode){
			// A false traceMode leaves the current setting as it is. On a fresh record that means
			// unset, on a reused one it may still be ON.
			controlRecord.setTraceMode("ON");
		}
		// The same instance is returned on every call until it is cleared.
		return controlRecord;
	}

	//==========================================================
	/**
	 * サーバサブトランの入力データ作成(T_DIC)です。<br>
	 *
	 * @param  inRecord   入力ＤＩＣ
	 * @param  traceMode  トレースモード
	 * @return Object     tranIn
	 * @exception Exception
	 */
	//==========================================================
	public Object CreateInputData(XM_DataRecord inRecord,
		 	                      boolean       traceMode) throws Exception {

		// The cached control record is not terminated here, so a following executeTransaction
		// reuses it, including its trace setting.
		Object inputData = inRecord.exportTransactionData(exchanger,makeControlRecord(traceMode));

		return inputData;
	}

	//==========================================================
	/**
	 * リポジトリからサーバサブを取得し、指定されたサーバトランを選択します。<br>
	 *
	 * @param   ssnValue         サーバサブ名
	 * @param   serverTranPname  サーバトラン物理名
	 * @return  rc        常に"1"
	 * @exception Exception
	 */
	//==========================================================
	public String executeXM_Repository(String ssnValue,String serverTranPname) throws Exception {
		// The result is always "1". Failures surface only as exceptions.
		String rc = "1";

		// These names must be stored before makeControlRecord runs, because it copies them into a
		// new control record.
		ServerSubName    = ssnValue;
		this.serverTranPname = serverTranPname;

		// Starts from an empty ServerSub element, which GetRteSamc fills.
		server =
			(ServerSub)
				ElementBuilder
					.getInstance().createElement(ServerSub
							.class);
		ServerTransaction st = null;

		//SAMCを取得
		GetRteSamc action = new GetRteSamc();
		action.setServerSub(server);
		action.setFilterKey(ssnValue);
		// Loads the SAMC definition into server, filtered by the subsystem name.
		action.action(null);

        // 指定されたサーバトランの取得

        ListElement stranLi = (ListElement) server.getChildAt("CHILD_TRANS");
        ListIterator  iterator  = stranLi.listIterator();

        // Linear search in which the first match wins. st is reset on each mismatch, so it ends
        // null when no physical name matches.
        while (iterator.hasNext()) {
        	st = (ServerTransaction)iterator.next();
        	if (st.getPhysicalName().getValue().equals(serverTranPname))
        		break;
        	st = null;
        }
        // Kept so getSelectedTransaction can expose it.
        selectedTransaction = st;

        //サーバ・トラン
        stranInputIterator  = (ListElement) st.getChildAt("CHILD_IN");
        // These input and output DC lists are what the two iterator getters return.
        stranOutputIterator = (ListElement) st.getChildAt("CHILD_OUT");

		return rc;
	}

	/**
	 * 終了処理<br>
	 */
	public void terminate(){
		// Clears only the names and repository results. server, exchanger, controlRecord and the
		// cached rule instances are kept.
		runServletUrl = null;
		ServerSubName = null;
		serverTranPname = null;
		Out_name = null;
		stranInputIterator = null;
		stranOutputIterator = null;
		selectedTransaction = null;
	}

	//==========================================================
	/**
	 * RULEの実行です。<br>
	 *
	 * @param  className    ルールクラス名
	 * @param  inRecord     入力ＤＩＣ
	 * @param  outRecord    出力ＤＩＣ
	 * @param  parmData     ルールパラメータ
	 * @param  debugMode    デバッグモード（ＯＮ／ＯＦＦ）
	 * @return String       execResult
	 * @exception Exception
     * @exception Throwable
	 */
	//==========================================================
	public String executeXM_SRule(String className,
	                              XM_DataRecord  inRecord,
	                              XM_DataRecord  outRecord,
	                              String  parmData,
	                              String  debugMode)
	                              throws Exception,Throwable {

		// execResult is the status string that ServerRuleExecuter.execute returns. The method
		// itself returns a formatted report built from it.
		String    execResult = "";
		RuleEngineInterface rule = null;

		Object    trnaIn     = null;
		Object    traceIn    = null;
		UserConstant      userConstant = null;

		// Reset first so getRuleExecuteStatus gives null if this run throws before the executer
		// finishes.
		ruleExecuteStatus = null;

		StringBuffer response;
		try {

			// Fresh control data and a fresh control record are built on every call, so no control
			// state carries over between rule runs.
			XM_ServerControlData control = new XM_ServerControlData(DEBUG_Function.wedgeLog);

			//ControlRecordの作成
			ControlRecord cr = new ControlRecord();
			control.setControlRecord(cr);

	        //UserConstantの設定 プロパティファイルをUserConstantにセットし、ControlDataにセットする
	        //プロパティファイルオプション指定時のみ有効
	        if (ServerDebugMain.userConsFileName != null) {
	            // User constants are loaded only when ServerDebugMain has a file name set;
	            // otherwise the rule receives null.
	            userConstant = new UserConstant(null, null);
	            userConstant.getUserConstants(ServerDebugMain.userConsFileName);
	        }

			//ラベル(rule instance)
			rule = (RuleEngineInterface)ruleInstanceMap.get(className);
			// Instances are reused per class name, so any field state inside a rule survives
			// between runs. On first use the class comes from the control's ClassLoadManager if
			// there is one, otherwise from Class.forName.
			if(rule == null){
                //ルールクラスのインスタンス化
                ClassLoadManager clm = control.getClassLoadManager();
                if(clm == null){
                    //スタティックロード
                    rule =  (RuleEngineInterface) Class.forName(className).newInstance();
                }else{
                    //ダイナミックロード
                    rule = (RuleEngineInterface) clm.loadClass(className).newInstance();
                }
                // Cached under the exact class name string, so a different spelling creates a
                // second instance.
                ruleInstanceMap.put(className,rule);
			}

			// debugMode must be non-null. Only "ON" enables debug, which writes two control data
			// entries and replaces the static XM_ServerTraceLog.wedgeLog for every user of that
			// field.
			if ( debugMode.equals("ON")) {
				//デバッグモードを設定する
				control.setControlData(14,"ON");

				//ルール名を設定する
				control.setControlData(9, className);

				//ログのフィールドを生成し、各種ログ出力先を指定する
				XM_ServerTraceLog.wedgeLog  = new WedgeLog2();
				// A relative directory, so it resolves against the process working directory.
				String ldir = "logs/";
				XM_ServerTraceLog.wedgeLog.setServerSubTraceLogHome(ldir);
				XM_ServerTraceLog.wedgeLog.setErrorLogFileName(ldir    + "rule_debug_error.log");
				XM_ServerTraceLog.wedgeLog.setWarningLogFileName(ldir + "rule_debug_warning.log");
				XM_ServerTraceLog.wedgeLog.setInformationLogFileName(ldir + "rule_debug_information.log");
			}

			//ルール実行　Rule インスタンスの生成
			RuleDebugServerExecuter serverExecuter = new RuleDebugServerExecuter();
			// A placeholder executer is registered in one RuleDebugManager. That manager is then
			// set as the rule, DLCP and call-transaction manager.
			serverExecuter.setXM_Name("Dummy");
			serverExecuter.setXM_PhysicalName("Dummy");

			RuleDebugManager di = new RuleDebugManager();
			di.XM_Initialize();
			di.addXM_Object(serverExecuter);

			control.setXM_RuleManager(di);
			control.setXM_DlcpManager(di);
			control.setXM_CallStranManager(di);

			// The executer is given the same control data twice, through the constructor and
			// through the setter.
			ServerRuleExecuter  executer =  new ServerRuleExecuter("DEBUG",control);
			executer.setXM_ClassName(className);
			executer.setXM_ServerControlData(control);

			executer.setRule(rule);

			// The rule gets a fixed identity rather than one taken from the repository.
			rule.setId("DEBUG");
			rule.setLogicalName("DEBUG");
			rule.setPhysicalName("DEBUG");

			//RULE入力/出力/ｺﾝﾄﾛｰﾙ  Data セット
			rule.setInRecord(inRecord);
			rule.setOutRecord(outRecord);
			rule.setRuleParameter(parmData);				//RULEﾊﾟﾗﾒｰﾀｾｯﾄ
			rule.setServerControlData(control);
			rule.setControlRecord(control.getControlRecord());
			rule.setUserConstant(userConstant);

			//サーバトランザクションの実行タイプの設定
			rule.setExecuteType(6);
			// Registers the executer as the current rule before execute, so the run sees it
			// through control.
			control.setCurrentServerRule(executer);

			//ルール実行
			execResult = executer.execute();
            // Stored so callers can read the raw status after the report is built.
            ruleExecuteStatus = execResult;

			//戻り値の設定
			response = new StringBuffer();
			// Only "1" counts as success. For example, "0" adds the DEE0004 message line first,
			// then the status line that ends in "0".
			if (!execResult.equals("1")) {
				response.append(WedgeMessage.getDebugToolMessage("DEE0004") + "\n");
			}
			//デバッグ結果情報の設定
			response.append(WedgeMessage.getDebugToolMessage("DEI0002") + execResult + "\n");
			response.append(WedgeMessage.getDebugToolMessage("DEI0003") + control.getControlRecord().getServerMessage() + "\n");
			//コントローラーデータの設定
			response.append(WedgeMessage.getDebugToolMessage("DEI0004") + control.getControlData(41) + "\n");
			response.append(WedgeMessage.getDebugToolMessage("DEI0005") + control.getExecuteParameter()  + "\n");
			//組み立てたSQLがあるかを判断する
			if ((executer.getRuleSQL() != null) && !executer.getRuleSQL().equals("")) {
				// The SQL line is added only when the executer built a non-empty statement.
				response.append(WedgeMessage.getDebugToolMessage("DEI0006") + executer.getRuleSQL()   + "\n");
			}
		} catch (Exception e) {
		    // Logs to stdout and rethrows, so no partial report is returned.
		    System.out.println(WedgeMessage.getDebugToolMessage("DEE0008") + " /n");
            System.out.println(e.toString());
            throw e;
		}
		// response is always assigned once the try block completes, because every exception path
		// rethrows.
		return response.toString();
	}


    /**
     * 出力カラム名の配列を返します。<br>
     *
     * @return String[]  Out_name　出力カラム名
     */
    public String[] getOutColName() {
        return Out_name;
    }

    //---------------------------------------------------
    /**
     *リポジトリから取得したInputのDCを返します。
     * @return List  stranInputIterator inの入力場所情報
     */
    //---------------------------------------------------
    public List getStranInputIterator() {
        // Null until executeXM_Repository has run, and again after terminate.
        return stranInputIterator;
    }

    //---------------------------------------------------
    /**
     *リポジトリから取得したoutputのDCを返します。
     * @return List  stranOutputIterator Outの場所情報
     */
    //---------------------------------------------------
    public List getStranOutputIterator() {
        return stranOutputIterator;
    }

    /**
     * Null before the first rule run, and after a run that threw.
     */
    public String getRuleExecuteStatus() {
        return ruleExecuteStatus;
    }

    public ServerSub getServer() {
        return server;
    }

    public ServerTransaction getSelectedTransaction() {
        return selectedTransaction;
    }

}
