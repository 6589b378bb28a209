/*
 * Swing action that test-runs a DLCP of the opened server subsystem against the DC test servlet.
 * canDo enables it for one selected row with a DLCP_ID. action checks that the ServerSub has
 * status 2 and is repository-synced, loads the DLCP definition through GetTestDc, caches its
 * connection, SQL, COMM_ID_PNAME and physical name in fields, sizes the input and output test
 * records from CHILD_IN and CHILD_OUT, and opens the form. executeTest reads those fields to build
 * a ControlRecord, converts the test data through testDataConverter, posts it with ServletIO,
 * imports the reply into the output copy, writes both copies back and returns a status report. So
 * action must run before executeTest.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.awt.event.ActionEvent;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Vector;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.refer.ReferToURLConnection;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetTestDc;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataController;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerOut;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.TestDlcp;

/**
 * DLCPのテスト実行用actionです。<br>
 */
public class TestDLCP extends AbstractTestBase {



    /**
     * These four fields are filled by action and read only later by executeTest or ServletIO.
     */
    private String commIdPname = null;					//DLCPinstance
    private String DbConnection = null;					   //CONNECTION
    private String dlcpSql = null;							//DLCP_SQL
    private String serverUrl = null;

	//コントロールレコード

	private ControlRecord ctrc = null;

    /**
     * Sets the inherited action properties and mode. A default converter is installed only if none
     * is already assigned, so an earlier one is kept.
     */
    public TestDLCP(){
        putValue("Name",   getResourceMessage("samc.table.test.TestDLCP.001"));     //DLCP
        putValue("BUTTON_TEXT",getResourceMessage("samc.table.test.TestDLCP.002"));       //DLCP
        putValue("ShortDescription",getResourceMessage("samc.table.test.TestDLCP.003"));   //DLCP
        mode = 0;

        // TestDataConverterを1度だけ生成(Clientのデフォルト値）
        if(testDataConverter == null){
            testDataConverter = new DefaultTestDataConverter();
        }
    }

    @Override
    public boolean canDo() {
    	// The action is enabled only when exactly one row is selected and that controller has a
    	// DLCP_ID value set (a DmcDcRef on a row added from a DMC DC, a text attribute on a row read
    	// from the repository).
    	if(getTable().getSelectedRowCount() == 1){
            ServerDataController agent =((ServerDataController)getTable().getSelectedElement());
            Object dc = agent.getAttribute("DLCP_ID").getValue();
            if(dc != null && !"".equals(dc)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires root status 2 and a KEY_REPOSITORY_SYNC value of Boolean.TRUE. A missing value
     * counts as not synced.
     */
    private boolean _canDo() {

        ServerSub ss = (ServerSub)getCard().getRootElement();
        if( ss.getStatus()!=2 ){
        	return false;
        }
        Boolean p = (Boolean)ss.getValue("KEY_REPOSITORY_SYNC");

        if(p == null || !p.booleanValue()){
            return false;
        }
        return true;
    }

    public void action(ActionEvent e) throws Exception {

		// The user gets a message dialog and nothing is loaded.
		if( !_canDo() ){

			String msg = getResourceMessage("samc.clusterlink.GenerateStubAction.004");    //リポジトリ連携前は実行できない
            JOptionPane.showMessageDialog(getConsoleFrame(),msg);
            return;
		}

		ServerSub ss = (ServerSub)getCard().getRootElement();
		makeExchanger();

		//実行するServletAddressのセット
		serverUrl = StaticPolicy.getInstance().getConfig11().getDcTestUrl();

        // The selected row's id is the filter key, so GetTestDc returns the DLCP for that
        // controller.
        GetTestDc action = createGetTestDcTransaction();
        action.setServerDatas((ListElement)ss.getChildAt("SERVERDATAS"));
        action.setFilterKey(getTable().getSelectedElement().getId().getValue());
        action.action(null);

        TestDlcp dlcp = action.getElement();

        // Cached for executeTest, which builds the control record from these values.
        DbConnection = ((SimpleAttribute)dlcp.getAttribute("CONNECTION_DB")).getValue() ;		//CONNECTION
        this.physicalName = dlcp.getPhysicalName().getValue();		//DLCP_Instance
        dlcpSql = ((SimpleAttribute)dlcp.getAttribute("DLCP_SQL")).getValue(); 		//DLCP_SQL
        commIdPname = ((SimpleAttribute)dlcp.getAttribute("COMM_ID_PNAME")).getValue();	//COMM_ID_PNAME

		ListElement  inIt = (ListElement)dlcp.getChildAt("CHILD_IN");
		// The input test record is resized to the CHILD_IN count and each slot is filled in order.
		// For example, 3 input controllers fill slots 0 to 2, each with maxCol columns and that
		// controller's DB transfer class.
		int maxData     = inIt.size();

		//マスク付きのdataRecordを入れる
        getInTestData().setSize(maxData);
        for (int j = 0; j < maxData; j++) {
        	ServerDataControllerIn sc = (ServerDataControllerIn)inIt.get(j);
        	ServerDataRef ref = (ServerDataRef)sc.getAttribute(ServerDataControllerIn.SERVERDATA);
        	XM_Data data = testDataCreate((ServerData)ref.getValue(),maxCol);
        	data.setXM_DbTransferClass(((SimpleAttribute)sc.getAttribute("DB_TRANSFER_CLASS_NAME")).getValue());
        	getInTestData().set(j,data);
        }

        //SERVER_DATA_CONTROLLER_OUT
        ListElement  outIt = (ListElement)dlcp.getChildAt("CHILD_OUT");
        // The output record is sized and filled the same way from CHILD_OUT.
        maxData     = outIt.size();

        //マスク付きのdataRecordを入れる
        getOutTestData().setSize(maxData);
        for (int j = 0; j < maxData; j++) {
        	ServerDataControllerOut sc = (ServerDataControllerOut)outIt.get(j);
        	ServerDataRef ref = (ServerDataRef)sc.getAttribute(ServerDataControllerOut.SERVERDATA);
        	XM_Data data = testDataCreate((ServerData)ref.getValue(),maxCol);
        	data.setXM_DbTransferClass(((SimpleAttribute)sc.getAttribute("DB_TRANSFER_CLASS_NAME")).getValue());
        	getOutTestData().set(j,data);
        }

        // The window title includes the DLCP physical name cached above.
        String title = WedgeMessage.getDebugToolMessage("DEI0007",physicalName);

	    showForm(title,"");
    }

    /**
     * Overridable factory for the GetTestDc that action uses.
     */
    protected GetTestDc createGetTestDcTransaction(){
        return new GetTestDc();
    }

    @Override
    public void setFrameLabel(){

    	// The selected row's physical name becomes both the label and the only combo entry.
    	ServerDataController dc = (ServerDataController)getTable().getSelectedElement();

        testFrame.lblTitle1.setText(WedgeMessage.getDebugToolMessage("DEL0017"));
        testFrame.lblTitle2.setText(WedgeMessage.getDebugToolMessage("DEL0018"));
        testFrame.lblTitle11.setText(dc.getPhysicalName().getValue());            //DLCP_InstanceName
        testFrame.cmbClassName.addItem(dc.getPhysicalName().getValue());
        //パラメータを非表示にする
        testFrame.parameterPanel.setVisible(false);
        // Parameter and count panels are hidden because a DLCP test takes no rule parameter.
        testFrame.jPanelInDummy.setVisible(false);
        testFrame.jPanelInNum.setVisible(false);
        testFrame.jPanelOutDummy.setVisible(false);
        testFrame.jPanelOutNum.setVisible(false);
    }

    @Override
    public String executeTest(String traceMode) {
    	
        // Without an exchanger, an error text is returned instead of an exception.
        if(registryExchanger == null) {
            return "TestDLCP" + WedgeMessage.getDebugToolMessage("DEE0015");
        }

		// A new control record is built on every run, so no status from a previous test remains.
		ctrc = new ControlRecord();
		try{
			//ローカルホストのIPアドレスを取得
			InetAddress inetAdd = InetAddress.getLocalHost();
			ctrc.setIpAddress_P(inetAdd.getHostAddress());

		} catch(UnknownHostException ue){
			ue.printStackTrace();
		}

		//サブシステム名
		ctrc.setServerSubName("DC_TEST ");
		ctrc.setServerTran(physicalName);

		//トレースモード
		ctrc.setTraceMode(traceMode);
    	
		ctrc.setServerTran(physicalName);				// DLCP_INSTANCE
		// The connection list holds exactly one entry, the cached CONNECTION_DB value.
		Vector<String> connection = new Vector<String>();
		connection.add(DbConnection);
        ctrc.setConnectionValues(connection); 			//CONNECTION
		ctrc.setDcClass(commIdPname); 					//COMM_ID_PNAME

		// The DLCP SQL travels to the server in the server parameter field.
		ctrc.setServerParameter(dlcpSql); 			//ServerParameterにDBAccessSqlをセットする

		try {
            // テストデータをローカル用に変更
            testDataConverter.executeBefore();
            // Type 1 marks input and type 2 marks output. The copies are what get sent and filled,
            // and the form records change only through parseExecuteDataRecord.
            XM_DataRecord copy_inTestData  = testDataConverter.createExecuteDataRecord(getInTestData(),1);
            XM_DataRecord copy_outTestData = testDataConverter.createExecuteDataRecord(getOutTestData(),2);

			// Both copies' transfer classes go into ctrc before the input copy is exported.
			Object tranIn  = exportToDBTransaction(registryExchanger,ctrc,copy_inTestData,copy_outTestData);
			Object tranOut  = ServletIO(tranIn, serverUrl);
			copy_outTestData.importTransactionData(registryExchanger,tranOut,ctrc);

            // setに変更
            testDataConverter.parseExecuteDataRecord(getInTestData(),copy_inTestData,1);
            testDataConverter.parseExecuteDataRecord(getOutTestData(),copy_outTestData,2);

			if (getOutTestData() == null) {
				return WedgeMessage.getDebugToolMessage("DEE0004") + " Data = null";
			}

			//戻り値の設定
			StringBuffer response = new StringBuffer();
			// The report is read from the control record fields after the exchange.
			response.append(WedgeMessage.getDebugToolMessage("DEI0008") + ctrc.getServerStatus() + "\n");
			response.append(WedgeMessage.getDebugToolMessage("DEI0009") + ctrc.getServerMessage() + "\n");
			response.append(WedgeMessage.getDebugToolMessage("DEI0010") + ctrc.getDbStatus() + "\n");
			response.append(WedgeMessage.getDebugToolMessage("DEI0011") + ctrc.getDbErrorMessage()   + "\n");

			return response.toString();

		} catch (Exception ex) {
			// Exceptions come back as text with the stack trace, so callers never see a throw.
			return WedgeMessage.getDebugToolMessage("DEE0010") + WedgeLibrary.stackTraceToString(ex);
		}finally {
			// Runs after the try on both the success and error paths, but not on the early return
			// for a missing exchanger.
			testDataConverter.executeAfter();
		}

	}

	//==========================================================
	/**
	 * サーバとのトランザクションをするメソッドです。<br>
	 *
	 * @param tranIn 入力トランザクション
	 * @param URL サーバのアドレス
	 * @return tranOut 出力Object
	 * @exception Exception
	 */
	//==========================================================
    public Object ServletIO(Object tranIn,
                           String URL) throws Exception {

		Object tranOut = null;
                //[1]サーバに対してStreamを作成
		URLConnection servletCon = new URL(URL).openConnection();
		// These connection settings match the engine executer's request path. Only the setExecInfo
		// codes below differ.
		servletCon.setUseCaches(false);
		servletCon.setDoOutput(true);
		servletCon.setDoInput(true);

		// The body is the exchanger's binary stream.
		servletCon.setRequestProperty("Content-type","application/octet-stream");

		//[2]URLConnectionのReferクラス
		ReferToURLConnection referToCon = new ReferToURLConnection(servletCon);

		//[3]入力クラスをExchangerにより転送
        //クライアント情報からの実行
        registryExchanger.setExecInfo(7, 9, 101, 201);
        //コアにオブジェクトを渡す
        registryExchanger.writeOutputStream(tranIn,referToCon);

		//戻りの接続方向を設定して結果を受け取る
        registryExchanger.setConnectDirection(202);
		// The direction must be set before reading, after the write has completed.
		tranOut = registryExchanger.readInputStream(referToCon);

		return tranOut;
	}

	/**
	 * Stores both transfer class lists on the control record, then exports only the input data
	 * together with that record.
	 */
	private Object exportToDBTransaction(ExchangerInterface ei,ControlRecord cr,XM_DataRecord inData,XM_DataRecord outData) throws Exception{
		cr.setDbTransferClassIn(inData.getDbTransferClasses());
		cr.setDbTransferClassOut(outData.getDbTransferClasses());
        return inData.exportTransactionData(ei,cr);
    }

}
