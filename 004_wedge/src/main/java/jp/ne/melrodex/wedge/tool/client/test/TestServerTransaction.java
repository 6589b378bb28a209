package jp.ne.melrodex.wedge.tool.client.test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.debug.server.DEBUG_Function;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * サーバトランテスト
 */
public class TestServerTransaction
	extends AbstractTestBase  {

	private String timing = "";
	private EngineServerTransactionExecuter engineServerTransactionExecuter = null; // Engineクラスインスタンス
	private String serverTranPname = null;
	private String serverTranLname = null;
	private String serverSubName = null;
	private WedgeLogIf wedgeLog2 = null;
	private ToolClientConf conf = null;

	/**
	 * コンストラクタ
	 */
	public TestServerTransaction() {
		super();
		mode = 2;
	}

	public TestServerTransaction(ToolClientConf conf) {
		super();
		this.conf = conf;
		mode = 2;
	}

	/**
	 * 交換変数から初期化
	 * @param ProgramManager pm
	 */
	public void initialize(ProgramManager pm) {
		super.initialize(pm);
		// initialize replaces any conf passed to the constructor with Desktop.config, so that
		// argument only counts when initialize is not called.
		this.conf = Desktop.config;
	    owner = this.pm.mainPanel;
	}

	/**
	 * オブジェクトのセット
	 * @param Object[] object
	 */
	public void setObject(Object[] object) {
	}

	/**
	 * 実行時オブジェクトの作成
	 */
	public void executeBefore() {
			try {
				// A failure here only prints the stack trace and leaves the executer null, so
				// execute later reports DEE0013 instead of throwing.
				engineServerTransactionExecuter = new EngineServerTransactionExecuter(conf);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 対象オブジェクトの選択
     * @throws  Exception  例外
	 */
	public void execute() throws Exception {

		if (engineServerTransactionExecuter == null) {
            action.setStatus(1);
            action.setMessage(WedgeMessage.getDebugToolMessage("DEE0013"));
			return;
		}

		try {
			//カード自身から対象のサーバトランを取得
			serverSubName = pm.data.getObject("CS", "CS_SERVERSUB").firstObject().getObject("PHYSICAL_NAME").getValue();

			String TranManager  = "STRAN_MANAGER";
			WedgeRecord servertran = pm.data.getObject("CS", "CS_STRAN");
			String keyword = "0";

			if (TranManager != null){
	            // The card is looked up under "card_" plus the manager name, here
	            // "card_STRAN_MANAGER".
	            BaseCard TranMan = (BaseCard) pm.component.get("card_" + TranManager);
				int idx = keyword.equals("")?0:Integer.parseInt(keyword);
				if (idx == 0) {
					// The card's first table must show the same XML as CS_STRAN, compared ignoring
					// case; otherwise the card label goes into TCE0008 and execute stops.
					if ( (TranMan.getFirstTable() == null) ||
			    	    ( !TranMan.getFirstTable().xmlName.equalsIgnoreCase(servertran.getXMLName()) ) )   {
			            action.setStatus(1);
			            action.setMessage(WedgeMessage.getToolClientMessage("TCE0008", new Object[] { TranMan.getLabel() }));
						return;
				        }			//現在のカードのテーブルから取得

						// The physical name comes from the record selected in the card's table;
						// frameEdit later replaces the logical name with the engine's own value.
						serverTranPname = TranMan.getFirstTable().getTable().getSelectedRecord().getObject("PHYSICAL_NAME").getValue();
						serverTranLname = TranMan.getFirstTable().getTable().getSelectedRecord().getObject("LOGICAL_NAME").getValue();
				}
			}else {
				serverTranPname = servertran.firstObject().getObject("PHYSICAL_NAME").getValue();
				serverTranLname = servertran.firstObject().getObject("LOGICAL_NAME").getValue();
			}

			frameEdit(serverSubName, serverTranPname);

		} catch (Exception e) {
			// Exceptions from the lookups or from frameEdit are logged with DEE0014, prefixed by
			// timing, and are not rethrown.
			exceptionLog(e, timing + WedgeMessage.getDebugToolMessage("DEE0014"));
		}

	   return;
	}

	public void terminate() {
		try {
			super.terminate();
			// If this call throws, the remaining assignments in the try are skipped, but the two
			// lines after the catch still clear the executer and timing.
			engineServerTransactionExecuter.terminate();
			timing = null ;
			engineServerTransactionExecuter = null;
			serverTranPname = null;
			serverTranLname = null;
			serverSubName = null;
		} catch (Exception e) {
		}
		engineServerTransactionExecuter = null;
		timing = null ;
	}


	public void frameEdit(String ServerSubName ,String ServerTranPname ) throws Exception {

		this.physicalName = ServerTranPname;
		this.serverSubName = ServerSubName;
		// This must run first because the reads below use m_WedgeDataManager and
		// selectedTransaction, which the repository load supplies.
		engineServerTransactionExecuter.executeXM_Repository(ServerSubName, ServerTranPname);

		//------------サーバデータの取得------------
		serverData = engineServerTransactionExecuter.m_WedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_SERVERDATA");
		engineServerTransactionExecuter.m_WedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_STRAN");

   		serverTranPname = ServerTranPname;
		serverTranLname = engineServerTransactionExecuter.selectedTransaction.getObject("LOGICAL_NAME").getValue();

		//------------入力データの取得------------
		WedgeObjectIterator ObjectIteratorIN = engineServerTransactionExecuter.getStranInputIterator();

		// Sizing to the iterator makes row i match entry i of the transaction's input list.
		inTestData.setSize(ObjectIteratorIN.size());

		for (int i=0 ; i < ObjectIteratorIN.size() ; i++) {
			String serverDataPname = ((WedgeDataRecord) ObjectIteratorIN.getObject(i)).getObject("SERVERDATA_PNAME").getValue();
			// The row is built from the first CS_SERVERDATA record whose PHYSICAL_NAME equals this
			// entry's SERVERDATA_PNAME; for an entry naming X, that is the first record named X.
			inTestData.set(i, testDataCreate((WedgeDataRecord) serverData.getObject(new String[] {"PHYSICAL_NAME"}, new String[] {serverDataPname}).getObject(0)));
		}

		//------------出力データの取得------------
		WedgeObjectIterator ObjectIteratorOUT = engineServerTransactionExecuter.getStranOutputIterator();
		outTestData.setSize(ObjectIteratorOUT.size());

		for (int i=0 ; i < ObjectIteratorOUT.size() ; i++) {
			String serverDataPname = ((WedgeDataRecord) ObjectIteratorOUT.getObject(i)).getObject("SERVERDATA_PNAME").getValue();
			outTestData.set(i, testDataCreate((WedgeDataRecord) serverData.getObject(new String[] {"PHYSICAL_NAME"}, new String[] {serverDataPname}).getObject(0)));
		}

		showForm();

	}

	public void showForm() {
		super.showForm("[ " + serverSubName + " ] ServerTransactionテスト");
		return;
	}



	public void setFrameLabel() {
		testFrame.lblTitle1.setText(WedgeMessage.getDebugToolMessage("DEL0017"));
		testFrame.lblTitle2.setText(WedgeMessage.getDebugToolMessage("DEL0018"));
		testFrame.lblTitle11.setText(serverTranLname);
		testFrame.lblTitle21.setText(serverTranPname);
		// テーブルのパラメータ部非表示
		testFrame.parameterPanel.setVisible(false);
		testFrame.jPanelInDummy.setVisible(false);
		testFrame.jPanelInNum.setVisible(false);
		testFrame.jPanelOutDummy.setVisible(false);
		testFrame.jPanelOutNum.setVisible(false);
	}

	/**
	 * テスト実行
	 */
	public String executeTest(String logmode) {
		boolean BooleanlogMode = false;

		// Only the exact string "ON" turns logging on; a null logmode throws here, before the try.
		if  (logmode.equals("ON")){
			BooleanlogMode = true;
		}
		String msg = null;
		try {
			// With a ProgramManager the engine runs the transaction; without one, CreateInputData
			// builds the input and DEBUG_service handles it.
			if (pm != null) {
				String data = engineServerTransactionExecuter.executeTransaction(getTableData(inTestData), wedgeLog2, BooleanlogMode);
				msg = getMsgStr(editSetOutTable(data));
			}else {
				DEBUG_Function debugfunction = new DEBUG_Function();
				msg = getMsgStr(editSetOutTable(debugfunction.DEBUG_service(engineServerTransactionExecuter.CreateInputData(getTableData(inTestData)), BooleanlogMode)));
			}

		} catch(Exception e) {
			// Failures come back as the message text with the stack trace appended, so the caller
			// always gets a string.
			msg = WedgeMessage.getDebugToolMessage("DEE0010") + WedgeLibrary.stackTraceToString(e);

		}
		return msg;
	}

	// 戻りトークンのうち結果項目（15, 16, 19, 21番目）をメッセージに整形
	private String getMsgStr(String[] token) {

		StringBuffer sb = new StringBuffer();
		// At least 22 tokens are needed; a shorter array raises an index error, which executeTest
		// catches.
		sb.append(WedgeMessage.getDebugToolMessage("DEI0008") + token[15] + "\n");
		sb.append(WedgeMessage.getDebugToolMessage("DEI0009") + token[16] + "\n");
		sb.append(WedgeMessage.getDebugToolMessage("DEI0010") + token[19] + "\n");
		sb.append(WedgeMessage.getDebugToolMessage("DEI0011") + token[21] + "\n");
		return sb.toString();
	}

	public Object[] getObject() {
		return  null;
	}

	/**
	 * テストエンジンから戻されたデータを分解
	 * @return String[]
	 */
	public String[] editSetOutTable(String str) {
		String[] token = WedgeLibrary.TranStrToken(str);

		String[] lineToken;
		int j = 0;

		for (int i=39; i<token.length; i++) {
			lineToken = WedgeLibrary.strToken(token[i], "\u001e");
			if (lineToken != null){
				if (outTestData.getTestData(j).value.size() < lineToken.length) {
					outTestData.getTestData(j).value.setSize(lineToken.length);
					}
				for (int k=0; k < lineToken.length; k++) {
					outTestData.setTestDataValue(j, k, lineToken[k]);
			  	}
			}else{
				// When strToken returns null, column 0 of the row is set to an empty string.
				outTestData.setTestDataValue(j, 0, "");
			}
			j++;
		}
		return token;
	}

	/**
	 * テスト実行
	 */
	public void executeTestForInText(String fileText) {
		String msg = null;
		String[] token;
		// The frame is created before the try so that the finally block always has buttons to
		// disable and a result area to fill.
		testFrame = new TestFrame(this, owner);
		try {
			token = WedgeLibrary.TranStrToken(fileText);
			// Tokens 9 and 11 of the saved text give the server-sub and transaction physical names
			// used to rebuild the rows.
			frameEdit(token[9], token[11]);
			DEBUG_Function debugfunction = new DEBUG_Function();
			msg = getMsgStr(editSetOutTable(debugfunction.DEBUG_service(fileText, false)));
		} catch(Exception e) {
			msg = WedgeMessage.getDebugToolMessage("DEE0004") + WedgeLibrary.stackTraceToString(e);
			// The finally block still runs after this return, so the error text appears in the
			// result area and the buttons stay disabled.
			return;
		} finally {
			testFrame.clearButton.setEnabled(false);
			testFrame.executeButton.setEnabled(false);
			testFrame.editResult(msg);
			showForm();
		}
	}

    /**
     * テストデータからTMミドルに渡すデータを取得
     * @param datas テストデータ
     * @return String テストデータ（列区切り\u001eとレコード区切り\u001fで区切った文字列）
     */
    protected String getTableData(TestDatas datas)  {

    	StringBuffer sb = new StringBuffer();
        for (int i=0; i < datas.size(); i++) {
            int lastColumn = datas.getTestData(i).lastValidColumn();
            for (int j=0; j <= lastColumn; j++) {
            	sb.append(datas.getTestDataValue(i, j));
            	sb.append("\u001e");
            }
            sb.append("\u001f");
        }
        return sb.toString();
    }
}
