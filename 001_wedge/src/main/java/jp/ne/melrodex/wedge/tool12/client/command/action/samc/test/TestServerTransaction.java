/*
 * Runs a single server transaction of a ServerSub from a Swing test frame and reports its result.
 * action() checks the ServerSub's state and builds an EngineServerTransactionExecuter from
 * registryExchanger. It loads the selected transaction's input and output definitions and fills
 * the in/out test tables from the referenced ServerData before it shows the form. executeTest()
 * reloads optional data from a tab-separated file and converts the tables into records. It
 * executes them through the executer, or locally through DEBUG_Function when there is no program
 * manager, and parses the control record, optional data and output record back into the tables.
 * testXmlPrint() writes the current send/receive data as XML, and it needs action() to have run
 * first because it reads the executer.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.debug.server.DEBUG_Function;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionOut;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;

/**
 * ServerTransactionテスト実行クラス。
 */
public class TestServerTransaction extends AbstractTestBase  {

	private static final long serialVersionUID = -8473338479220544593L;

	/**
	 * System property naming the optional data file; when it is unset, makeOptinoalDataMap falls
	 * back to optionaldata.txt in the working directory.
	 */
	private static final String OPTIONALDATA_PATH_PROPERTY_NAME="wedge.test.optionaldata.filepath";
	/**
	 * Only the value "true", in any case, adds the XML export menu in createFrame.
	 */
	private static final String SAMC_XML_EXPORT_ENABLED="wedge.test.samcxmlexport.enabled";

	/**
	 * Created in action() and read by executeTest and testXmlPrint, so both need action() to have
	 * run; dispose() terminates and clears it.
	 */
	private EngineServerTransactionExecuter engineServerTransactionExecuter = null;
	private String serverTranPname = null;
	private String serverTranLname = null;
	private String serverSubName = null;

	/**
	 * Replaced on every makeOptinoalDataMap call; executeTest sends it with the request and then
	 * parses the returned optional data back into the same map.
	 */
	private OptionalDataMap optionalDataMap = null;

	@Override
	protected TestFrame createFrame(JFrame f){
		TestFrame tf = super.createFrame(f);
		// The "" default keeps equalsIgnoreCase from being called on null when the property is
		// unset.
		if(System.getProperty(SAMC_XML_EXPORT_ENABLED, "").equalsIgnoreCase("true")){
			tf.addXmlExportMenu();
		}
		return tf;
	}

	/**
	 * オプションデータマップを生成する
	 * @return オプションデータマップ（ファイルが無い場合やエラー時は null）
	 */
	public OptionalDataMap makeOptinoalDataMap(){
		// Cleared first so that an absent default file leaves no map from an earlier run.
		optionalDataMap = null;
		String filePath = System.getProperty(OPTIONALDATA_PATH_PROPERTY_NAME);
		// Only the default path is checked for existence; a missing file named by the property
		// fails in FileReader, is caught below and yields null.
		if(filePath == null){
			filePath = "optionaldata.txt";
			if(!(new File(filePath)).isFile()){
				return null;
			}
		}
		BufferedReader br = null;
		try{
			br = new BufferedReader(new FileReader(filePath));
			String line = null;
			optionalDataMap = new OptionalDataMap();
			while((line = br.readLine()) != null){
				// Each line holds three tab-separated fields: name, a comma list of items, and
				// target. A line with fewer fields throws, which is caught, and the method then
				// returns null.
				String[] tmp = line.split("\\t");
				String dataName = tmp[0];
				// Items are copied into an ArrayList, which can grow, unlike the fixed-size list
				// from Arrays.asList.
				List items = new ArrayList(Arrays.asList(splitQuoteCsv(tmp[1])));
				String target = tmp[2];
				OptionalData op = new OptionalData(dataName, items, target);
				optionalDataMap.put(op);
			}
			return optionalDataMap;
		}catch(Exception e){
			e.printStackTrace();
			return null;
		}finally{
			if(br != null){
				try{
					br.close();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Splits a comma list in which a field that starts with a double quote may contain commas;
	 * inside such a field a doubled quote gives one quote. For example, a,"b,c",d gives [a] [b,c]
	 * [d]: the comma after the closing quote ends the field and is consumed there.
	 */
	private String[] splitQuoteCsv(String str){
		List list = new ArrayList();
		int pos = 0;
		boolean inQuote = false;
		StringBuffer strBuf = new StringBuffer();
		while(pos < str.length()){
			char c1 = str.charAt(pos);
			if(c1 == ','){
				if(!inQuote){
					list.add(strBuf.toString());
					strBuf.delete(0, strBuf.length());
				}else{
					strBuf.append(',');
				}
			}else if(c1 == '\"'){
				// A quote opens quoting only while the buffer is empty, that is, at the start of a
				// field.
				if(strBuf.length() == 0){
					inQuote = true;	
				}else if(inQuote){
					// A closing quote at the very end of the string stops the loop, and the final
					// add below stores the field.
					if(pos == str.length() - 1){
						break;
					}
					char c2 = str.charAt(pos + 1);
					if(c2 == ','){
						list.add(strBuf.toString());
						strBuf.delete(0, strBuf.length());
						inQuote = false;
					}else if(c2 == '\"'){
						strBuf.append('\"');
					}else{
						strBuf.append('\"');
						strBuf.append(c2);
					}
					// The extra step consumes the look-ahead character, so a comma that closes a
					// field is not read again as a separator.
					pos++;
				}else{
					// A quote inside an unquoted field is kept as a literal character.
					strBuf.append('\"');
				}
			}else{
				strBuf.append(c1);
			}
			pos++;
		}
		// The last field is always added, so an empty string gives one empty field and a trailing
		// comma gives a trailing empty field.
		list.add(strBuf.toString());
		return (String[])list.toArray(new String[list.size()]);
	}

	/**
	 * コンストラクタ
	 */
	public TestServerTransaction() {

		putValue(NAME, this.getResourceMessage("samc.table.test.TestServerTransaction.001"));
		putValue("BUTTON_TEXT",this.getResourceMessage("samc.table.test.TestServerTransaction.002"));
		putValue(SHORT_DESCRIPTION, this.getResourceMessage("samc.table.test.TestServerTransaction.003"));
		mode = 2;

		// A converter already set through the base class is kept; the default is used only when
		// none is set.
		if(testDataConverter == null) {
			testDataConverter = new DefaultTestDataConverter();
		}
	}

	/**
	 * Only enables the command for exactly one selected row; the ServerSub state is checked
	 * separately by _canDo when the action runs.
	 */
	public boolean canDo() {
		return this.getTable().getSelectedRowCount() == 1;
	}

	/**
	 * Requires a ServerSub status of 2 and a KEY_REPOSITORY_SYNC value of Boolean true; a missing
	 * flag counts as not synchronised.
	 */
	private boolean _canDo() {
		ServerSub sub = (ServerSub) this.getCard().getRootElement();
		/* ステータスが 2 でない場合は無効 */
		if(sub.getStatus() != 2) {
			return false;
		}
		/* リポジトリ同期が取れていない場合は無効 */
		Boolean repositorySync = (Boolean) sub
			.getValue("KEY_REPOSITORY_SYNC");
		if(repositorySync != null && repositorySync) {
			return true;
		}
		return false;
	}

	/**
	 * 処理終了.
	 */
	public void dispose() {
		super.dispose();
		// The executer is terminated before its reference is dropped, so any resources it holds
		// are released.
		if(engineServerTransactionExecuter != null)
			engineServerTransactionExecuter.terminate();
		engineServerTransactionExecuter = null;
		serverTranPname = null;
		serverTranLname = null;
		serverSubName = null;
		engineServerTransactionExecuter = null;
	}

	public void action(ActionEvent e) throws Exception {
	    if (!_canDo()) {
			javax.swing.JOptionPane.showMessageDialog(this.getProgramManager()
					.getMainFrame(), this.getResourceMessage("samc.clusterlink.GenerateStubAction.004"));
			return ;
	    }
		// Must run before the executer is built, because the executer's constructor takes
		// registryExchanger.
		makeExchanger();

	    //実行データ作成クラス生成
		engineServerTransactionExecuter = new EngineServerTransactionExecuter(registryExchanger);

		//ServerSub名を取得する
		serverSubName = ((ServerSub)this.getCard().getRootElement()).getPhysicalName().getValue();

		//選択したServerTransaction名を収集
		serverTranPname = this.getTable().getSelectedElement().getPhysicalName().getValue();

		//ServerTransactionの入出力情報取得
		engineServerTransactionExecuter.executeXM_Repository(serverSubName, serverTranPname);


		//ServerSubにぶら下がっているServerDataを設定
		serverData = (ListElement) engineServerTransactionExecuter.getServer().getChildAt("SERVERDATAS");

		//選択したServerTransaction名を取得
		serverTranPname = this.engineServerTransactionExecuter.getSelectedTransaction().getPhysicalName().getValue();
		serverTranLname = this.engineServerTransactionExecuter.getSelectedTransaction().getLogicalName().getValue();

		//入力データの処理
		ListElement serverTransactionInList = (ListElement)this.engineServerTransactionExecuter.getSelectedTransaction().getChildAt("CHILD_IN");
		// The input table gets one slot per CHILD_IN entry, each built from the ServerData that
		// entry references with up to maxCol columns; the output side below does the same for
		// CHILD_OUT.
		int size = serverTransactionInList.size();
		//テストデータを設定
        getInTestData().setSize(size);
        for(int i = 0; i < size; i++) {
            ServerTransactionIn sti = (ServerTransactionIn)serverTransactionInList.get(i);
            getInTestData().set(i, testDataCreate((ServerData)((ServerDataRef)sti.getAttribute(ServerTransactionIn.SERVERDATA)).getValue(),maxCol));
        }

        //出力データの処理
		ListElement serverTransactionOutList = (ListElement)this.engineServerTransactionExecuter.getSelectedTransaction().getChildAt("CHILD_OUT");
		size = serverTransactionOutList.size();
		//テストデータを設定
        getOutTestData().setSize(size);
        for(int i = 0; i < size; i++) {
            ServerTransactionOut sti = (ServerTransactionOut)serverTransactionOutList.get(i);
            getOutTestData().set(i, testDataCreate((ServerData)((ServerDataRef)sti.getAttribute(ServerTransactionOut.SERVERDATA)).getValue(),maxCol));
        }

        showForm();
	}

	public void showForm() {
		super.showForm("[ " + serverSubName + " ] ServerTransactionテスト" ,"");
    }

	/**
	 * フレームにテスト区分ごとのラベルを設定します.
	 */
	public void setFrameLabel() {
		// Reads serverTranLname and serverTranPname, so it is only meaningful after action() has
		// set them.
		testFrame.lblTitle1.setText(WedgeMessage.getDebugToolMessage("DEL0017"));
		testFrame.lblTitle2.setText(WedgeMessage.getDebugToolMessage("DEL0018"));
		testFrame.lblTitle11.setText(serverTranLname);
		testFrame.cmbClassName.addItem(serverTranPname);

		testFrame.parameterPanel.setVisible(false);			// SAMCパラメータ
		testFrame.jPanelInDummy.setVisible(false);			// ダミーパネル;不可視
		testFrame.jPanelInNum.setVisible(false);			// 入力データ件数
		testFrame.jPanelOutDummy.setVisible(false);			// ダミーパネル;不可視
		testFrame.jPanelOutNum.setVisible(false);			// 出力データ件数
	}

	/**
	* SAMC実行
	* @param callTime String "ON" の場合 otrclose を指定して実行する
	* @return 結果メッセージ
	*/
	public String executeTest(String callTime) {
		// The optional data file is reloaded on every run, so edits to it between runs take
		// effect.
		this.makeOptinoalDataMap();
		if(registryExchanger == null) {
			return "TestServerTransaction" + WedgeMessage.getDebugToolMessage("DEE0015");
		}
		boolean otrclose = false;
		// callTime must not be null; any value other than "ON" runs without otrclose.
		if (callTime.equals("ON")) {
			otrclose = true;
		}

		Object resultObject = null;
		String messageStr = null;
		try {
		    testDataConverter.executeBefore();
		    // Code 1 marks the input record and code 2 the output record; parseExecuteDataRecord
		    // below uses the same codes to write results back.
		    XM_DataRecord inRecord = testDataConverter.createExecuteDataRecord(this.getInTestData(), 1);
		    XM_DataRecord outRecord = testDataConverter.createExecuteDataRecord(this.getOutTestData(), 2);
		    sdjustmentRecord(getInTestData());

			// With a program manager the executer runs the transaction with the optional data.
			// Without one, the input is serialized to bytes and sent straight to DEBUG_Function,
			// and optional data is not passed.
			if(this.getProgramManager() != null){
				resultObject = this.engineServerTransactionExecuter.executeTransaction(inRecord,null,otrclose, optionalDataMap);
			} else {
				DEBUG_Function df = new DEBUG_Function();
				byte[] inData = (byte[]) engineServerTransactionExecuter.CreateInputData(inRecord, otrclose);
				resultObject = df.DEBUG_service(inData);
			}

			registryExchanger.setExecInfo(8,3,101,202);

		    ControlRecord controler = new ControlRecord();
		    registryExchanger.parseControlRecord(resultObject, controler);
		    // The returned optional data is parsed into the same map, and that map becomes
		    // resultOptionalDataMap, which the XML export uses for the receive section.
		    registryExchanger.parseOptionalDataMap(resultObject, optionalDataMap);
			this.resultControlRecord = controler;
			this.resultOptionalDataMap = optionalDataMap;

			registryExchanger.parseIdataRecord(resultObject,outRecord,true);

		    // Converting both records back into the test tables lets values returned by the server
		    // appear in the form.
		    testDataConverter.parseExecuteDataRecord(getInTestData(), inRecord, 1);
		    testDataConverter.parseExecuteDataRecord(getOutTestData(), outRecord, 2);
			messageStr = this.getMsgStr(resultObject);

			return messageStr;

		} catch(Exception ee) {
			ee.printStackTrace();
			// With no result at all, the message is the error text plus the stack trace. Otherwise
			// a normal result message is attempted from the partial result, and if that also fails
			// the original exception's trace is reported.
			if (resultObject == null || resultObject.equals("")) {
				return WedgeMessage.getDebugToolMessage("DEE0010") +
					   WedgeLibrary.stackTraceToString(ee);
			} else {
			    try {
			        messageStr = this.getMsgStr(resultObject);
			    } catch (Exception ez) {
			        return WedgeMessage.getDebugToolMessage("DEE0010") +
			        WedgeLibrary.stackTraceToString(ee);
			    }
			    return messageStr;
			}
		} finally {
		    // executeAfter runs on every path, paired with executeBefore at the start of the try
		    // block.
		    testDataConverter.executeAfter();
		}
	}

	/**
	 * 結果メッセージを編集します.
	 * @param resultObject 実行結果
	 * @return 結果メッセージ
	 */
	private String getMsgStr(Object resultObject) throws Exception {
		// Parses the control record again from the raw result, independently of the one stored by
		// executeTest.
		ControlRecord controler = new ControlRecord();
		StringBuffer sb = new StringBuffer();

	    registryExchanger.parseControlRecord(resultObject,controler);

		sb.append(WedgeMessage.getDebugToolMessage("DEI0008") + controler.getServerStatus() + "\n");
		// Status "2" with an empty server message gets a fixed text that points the user to the
		// log instead of an empty line.
		if (controler.getServerStatus().equals("2")) {
			if (controler.getServerMessage() == null || controler.getServerMessage().equals("")) {
				sb.append(WedgeMessage.getDebugToolMessage("DEI0009") + "エラーが発生しました。logを参照してください。" + "\n");
			} else {
				sb.append(WedgeMessage.getDebugToolMessage("DEI0009") + controler.getServerMessage() + "\n");
			}
		} else {
			sb.append(WedgeMessage.getDebugToolMessage("DEI0009") + controler.getServerMessage() + "\n");
		}
		sb.append(WedgeMessage.getDebugToolMessage("DEI0015") + controler.getServerParameter() + "\n");
		sb.append(WedgeMessage.getDebugToolMessage("DEI0010") + controler.getDbErrorCode() + "\n");
		sb.append(WedgeMessage.getDebugToolMessage("DEI0011") + controler.getDbErrorMessage() + "\n");

		return sb.toString();
	}

	/**
	 * 実行で必要なオブジェクトを取得（未使用）
	 * @return 常に null
	 */
	public Object[] getObject() {
		return null;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.samc.test.AbstractTestBase#testXmlPrint(java.io.File)
	 */
	protected void testXmlPrint(File file) {
		// An existing file is overwritten only after the user answers Yes.
		if(file.isFile()){
			if(JOptionPane.showConfirmDialog(testFrame.getContentPane(),
			        WedgeMessage.getDebugToolMessage("DEI0014"),
			        null,
			        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) return;
		}
		PrintStream printStream = null;
		String packageName = null;
		String transactionName = null;

		try{
			// Written as UTF-8 to match the encoding stated in the XML declaration.
			printStream = new PrintStream(
					new FileOutputStream(file), // 出力ストリーム
					false, // 自動フラッシュ使用フラグ
					"UTF-8"); //　キャラクタ・エンコーディング名
			// The package and transaction names come from the executer's fields, not from this
			// action's own fields.
			packageName = engineServerTransactionExecuter.ServerSubName;
			transactionName = engineServerTransactionExecuter.serverTranPname;
			printStream.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			printStream.println("<samcunit>");
			printStream.println("\t<samc package=\"" + packageName + "\" tran=\"" + transactionName + "\">");
			printStream.println("\t\t<send>");
			XM_DataRecord inDataRecord = this.getInTestData();
			if(inDataRecord.size() != 0){
				itemRecordXmlPrint(printStream, inDataRecord, "\t\t\t");
			}
			// The send section re-reads the optional data file at export time, while the receive
			// section uses the map from the last executeTest.
			OptionalDataMap inOptMap = this.makeOptinoalDataMap();
			if(inOptMap != null && !inOptMap.keySet().isEmpty()){
				optionalDataXmlPrint(printStream, inOptMap, "\t\t\t");
			}
			printStream.println("\t\t</send>");
			printStream.println("\t\t<receive>");
			XM_DataRecord outDataRecord = this.getOutTestData();
			if(outDataRecord.size() != 0){
				itemRecordXmlPrint(printStream, outDataRecord, "\t\t\t");
			}
			OptionalDataMap outOptMap = this.getResultOptionalDataMap();
			if(outOptMap != null && !outOptMap.keySet().isEmpty()){
				optionalDataXmlPrint(printStream, outOptMap, "\t\t\t");
			}
			// Only the status of the last control record is exported, and the element is omitted
			// when no test has run yet.
			ControlRecord resultRecoedData = this.getResultControlRecord();
			if(resultRecoedData != null){
				printStream.println("\t\t\t<controlrecord>");
				printStream.println("\t\t\t\t<status value=\"" + resultRecoedData.getServerStatus() + "\" />");
				printStream.println("\t\t\t</controlrecord>");
			}
			printStream.println("\t\t</receive>");
			printStream.println("\t</samc>");
			printStream.println("</samcunit>");
		}catch(Exception ex){
			JOptionPane.showMessageDialog(
					testFrame.getContentPane(),
					WedgeMessage.getDebugToolMessage("DEE0012") + "\n" + ex.toString());
			ex.printStackTrace();
		}finally{
			if(printStream != null){
				try{
					printStream.close();
				}catch(Exception ex){
					ex.printStackTrace();
				}
				printStream = null;
			}
		}
	}

	/**
	 * A text item is written as one element with a value attribute. A column item gets one nested
	 * value element per row, and a null converted value is written as isnull="true".
	 */
	protected void itemRecordXmlPrint(PrintStream printStream, XM_DataRecord dataRecord, String head){
		printStream.println(head + "<items type=\"xml\">");
		for(int i = 0; i < dataRecord.size(); i++){
			Idata data = (Idata)dataRecord.get(i);
			printStream.print(head + "\t" + "<item name=\"" + data.getPhysicalName() + "\"");
			printStream.print(" type=\"" + this.getStringItemType(data) + "\"");
			if(data.isText()){
				String value = convert(data.getString());
				if(value == null){
					printStream.println(" isnull=\"true\" " + " />");
				}else{
					printStream.println(" value=\"" + value + "\" />");
				}
			}else{
				printStream.println(">");
				int size = data.getSize();
				for(int j = 0; j < size; j++){
					String value = convert(data.getString(j));
					if(value == null){
						printStream.println(head + "\t\t" + "<value isnull=\"true\"" + " />");
					}else{
						printStream.println(head + "\t\t" + "<value>" + value + "</value>");
					}
				}
				printStream.println(head + "\t" + "</item>");
			}
		}
		printStream.println(head + "</items>");
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.samc.test.AbstractTestBase#getStringItemType(jp.ne.melrodex.wedge.run.data.Idata)
	 */
	protected String getStringItemType(Idata idata){
	    if(idata.isText()) {
	        return "TEXT";
	    }
	    return "COLUMN";
	}

	protected void optionalDataXmlPrint(PrintStream printStream, OptionalDataMap optMap, String head){
		printStream.println(head + "<OptDatas>");
		Iterator it = optMap.keySet().iterator();
		while(it.hasNext()){
			String optDataName = (String)it.next();
			OptionalData op = (OptionalData)optMap.get(optDataName);
			// One opt element is written per map key, with the target shown as the module name
			// that OptionalData.getModuleName returns.
			printStream.println(head + "\t<opt name=\"" + op.getName() + "\" target=\"" + OptionalData.getModuleName(op.getTarget()) + "\">");
			List items = (List)op.getData();
			for(int i = 0; i < items.size(); i++){
				printStream.println(head + "\t\t<value>" + convert((String)items.get(i)) + "</value>");
			}
			printStream.println(head + "\t</opt>");
		}
		printStream.println(head + "</OptDatas>");
	}

}
