/*
 * Runs one parsed transaction against a data manager. Rule phases run in a fixed order,
 * input_before, input_after, output_before and output_after, around a single round trip to the
 * repository servlet. The request is a client_data XML built from the control record and the input
 * records; it is zipped, posted, and the zipped reply is read, unzipped and imported. The first
 * control record is shared state: it carries status, message and servertran between steps. Status
 * strings are "1" for success and "2" for failure, and "0" marks a missing transaction or a failed
 * export. The data manager, rule manager and parsed transaction must be set before
 * executeTransaction.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;

/**
 * WedgeDataManager に対して実際にトランザクションを実行します。
 */
public class WedgeTransaction implements WedgeIObject
{
	/**
	 * Initial StringBuffer capacity in characters for the outgoing XML; the buffer still grows
	 * past it if needed.
	 */
	protected static final int STRING_BUFFER_SIZE = 64 * 1024;
    // TRAN_SAVE_PROGRAM 用のバッファサイズ
    protected static final int SAVE_STRING_BUFFER_SIZE = 500 * 1024;

	protected String		m_Name 				= null;
	protected WedgeRuleManager m_RuleManager 	= null;
	protected WedgeDataManager m_DataManager 	= null;
	protected WedgeParsedTransaction
						m_ParsedTransaction	= null;
	
	protected long milliSecond = 0;

	/**
	 * Supplies the repository servlet URL; the subclass also reads the repository mode from it.
	 */
	protected AbstractWedgeConf wedgeConf = null;

    /**
     * When not null, sent as the LoginID request header.
     */
    protected String loginId = null;

	/**
	 * ログインIDをセットします。
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * コンストラクタ。name を "WedgeTransaction" で初期化します。
	 */
	public WedgeTransaction (AbstractWedgeConf wedgeConf) {
		this.wedgeConf = wedgeConf;
		Initialize("WedgeTransaction");
	}

	/**
	 * name を初期化します。
	 * @param name トランザクションの名前
	 */
	public void Initialize( String name ) {
		m_Name = name;
	}
    
	/**
	 * 終了処理を行います。
	 */
	public void Terminate() {
		// Calls Terminate on the rule manager, data manager and parsed transaction as well as
		// dropping the references, so anything sharing those objects must not use them after this
		// call.
		m_Name = null;

		if ( m_RuleManager != null ) {
			m_RuleManager.Terminate();
			m_RuleManager = null;
		}
		if ( m_DataManager != null ) {
			m_DataManager.Terminate();
			m_DataManager = null;
		}
		if ( m_ParsedTransaction != null ) {
			m_ParsedTransaction.Terminate();
			m_ParsedTransaction = null;
		}
	}
	/**
	 * クラス名を返します。
	 * @return クラス名。"WedgeTransaction"
	 */
	public String getWedgeClassName() {
		return "WedgeTransaction";
	}

	/**
	 * トランザクションの名前を設定します。
	 * @param name トランザクションの名前。
	 */
	public void setName( String name ) {
		m_Name = name;
	}
	
	/**
	 * トランザクションの名前を取得します。
	 * @return トランザクションの名前。
	 */
	public String getName() {
		return m_Name;
	}
	
	/**
	 * ルールコレクションを設定します。
	 * @param ruleManager 設定したいルールコレクション。
	 */
	public void setRuleManager( WedgeRuleManager ruleManager ) {
		m_RuleManager = ruleManager;
	}
	
	/**
	 * ルールコレクションを取得します。
	 * @return ルールコレクション。
	 */
	public WedgeRuleManager getRuleManager() {
		return m_RuleManager;
	}

	/**
	 * データコレクションを設定します。
	 * @param dataManager トランザクションに使うデータコレクション。
	 */
	public void setDataManager( WedgeDataManager dataManager ) {
		m_DataManager = dataManager;
	}

	/**
	 * データコレクションを取得します。
	 * @return トランザクションに使うデータコレクション。
	 */
	public WedgeDataManager getDataManager() {
		return m_DataManager;
	}

	/**
	 * パース済みのトランザクションを設定します。
	 * @param parsedTransaction パース済みのトランザクション。
	 */
	public void setParsedTransaction( WedgeParsedTransaction parsedTransaction ) {
		m_ParsedTransaction = parsedTransaction;
	}

	/**
	 * パース済みのトランザクションを取得します。
	 * @return パース済みのトランザクション。
	 */
	public WedgeParsedTransaction getParsedTransaction() {
		return m_ParsedTransaction;
	}

    /**
	 * このオブジェクトで保持している情報からトランザクションを実行します。
	 * 実行結果は、ControlRecord の status と message に格納されています。
	 * @return 実行結果の status と 同じです。
	 */
	public String executeTransaction() {
		// With no parsed transaction, status "0" is written to the control record and returned
		// before any connection is opened; m_DataManager must still be set for this path.
		if ( m_ParsedTransaction == null ) {
			WedgeDataRecord controlRecord = m_DataManager.getControlRecord().
			  																	firstObject();
			controlRecord.getObject("status").setValue("0");
			controlRecord.getObject("message").setValue("Transaction is not found.");
			return "0";
		}

		String status = "1";
		try {
		    // One connection serves both the request body and the reply; the body must be written
		    // before the input stream is opened, which the phase order below keeps.
		    URLConnection conn = new URL(wedgeConf.getRepositoryServletPath()).openConnection();
		    conn.setUseCaches(false);
		    conn.setDoOutput(true);
		    conn.setDoInput(true); 

		    //rule:input_before ----------------------------------------------------
			status = executeInputBeforeRule();
			// Rule phases stop the flow only on "2", while the server steps below stop on anything
			// other than "1".
			if ( status.equals("2") ) {
				return status;
			}

		    // サーバにデータを送信 ---------------------------------------------------
			status = executePutToServer(conn);
			if ( ! status.equals("1")) {
				return status;
			}
		    
			// rule:input_after ---------------------------------------------------
			status = executeInputAfterRule();
			if ( status.equals("2") ) {
				return status;
			}

			// rule:output_before -------------------------------------------------
			status = executeOutputBeforeRule();
			if ( status.equals("2") ) {
				return status;
			}
			
			// サーバからデータを受信 ----------------------------------------------------
			status = executeGetFromServer(conn);
			if ( ! status.equals("1")) {
				return status;
			}
			
			// rule:output_after -----------------------------------------------------
			status = executeOutputAfterRule();

		}
		catch ( Exception e ) {
			// An exception here, such as a bad servlet URL, yields "2" without writing to the
			// control record.
			status = "2";
			e.printStackTrace();
		}

		return status;
	}
	
	/**
	 * 入力前のルールを実行します。
	 * @return 実行ステータス。
	 */
	protected String executeInputBeforeRule() {
		// Each phase takes its list of rule names from the parsed transaction and hands it to
		// executeRule.
		WedgeDataIterator rules = m_ParsedTransaction.getInputBefore();
		return executeRule(rules);
	}
	
	/**
	 * 入力後のルールを実行します。
	 * @return 実行ステータス。
	 */
	protected String executeInputAfterRule() {
		WedgeDataIterator rules = m_ParsedTransaction.getInputAfter();
		return executeRule(rules);
	}

	/**
	 * 出力前のルールを実行します。
	 * @return 実行ステータス。
	 */
	protected String executeOutputBeforeRule() {
		WedgeDataIterator rules = m_ParsedTransaction.getOutputBefore();	
		return executeRule(rules);
	}
	
	/**
	 * 出力後のルールを実行します。
	 * @return 実行ステータス。
	 */
	protected String executeOutputAfterRule() {
		WedgeDataIterator rules = m_ParsedTransaction.getOutputAfter();	
		return executeRule(rules);
	}

	/**
	 * ルールを実行します。
	 * @return 実行ステータス。
	 */
	protected String executeRule(WedgeDataIterator rules) {
		// Runs rules in list order and stops at the first status other than "1", returning it; an
		// empty list returns "1". With rules A, B and C, if B returns "2", C is skipped and "2" is
		// returned.
		String ruleName = null;
		String status = "1";
		
		int len = rules.size();
		for (int i=0 ; i<len ; i++) {
			ruleName = rules.toString(i);
			status = m_RuleManager.executeRule(ruleName);
			if ( ! status.equals("1")) {
				break;
			}
		}
		
		return status;
	}
	
    /**
	 * サーバにデータを送信します。
	 * @return 実行ステータス。（1:成功、2:失敗）
	 */
	protected String executePutToServer(URLConnection conn) {
		String status = "1";
		// Export also resets the control record status to "1", or sets "0" if preparation fails,
		// so the check below decides whether anything is sent.
		String xml = exportPutData();
		WedgeDataRecord controlRecord = m_DataManager.getControlRecord().
																	firstObject();

		if ( ! controlRecord.getObject("status").getValue().equals("1")) {
			status = controlRecord.getObject("status").getValue();
			return status;
		}

		DataOutputStream out = null;
	    try {
			// The body is the UTF-8 bytes of the XML, zipped; any Content-length value is the
			// zipped size.
			byte[] bs = ZipLibrary.zip(xml.getBytes("UTF8"));

			if ( loginId != null ){
				conn.setRequestProperty("LoginID", loginId);
			}
			conn.setRequestProperty("Content-type", "application/octet-stream"); 
			// The Content-length header is left out only when all three hold: running as an
			// applet, the URL is https, and the Java specification version is 1.3. An applet over
			// http still sends it.
			if (!WedgeLibrary.isApplet() || !conn.getURL().getProtocol().equals("https") ||
																WedgeLibrary.getJavaSpecificationVersion() != 1.3) {
			    conn.setRequestProperty("Content-length", "" + bs.length);
			}
			out = new DataOutputStream ( conn.getOutputStream() );
			out.write(bs);
			out.flush();
			out.close();
		}
		catch ( Exception e ) {
			// The failure is recorded in the control record so callers can read the message as
			// well as the returned "2".
			controlRecord.getObject("status").setValue("2");
			controlRecord.getObject("message").setValue("When transmitting data to a server, " + 
																				"the error occurred.");
			controlRecord.getObject("exceptionmessage").setValue(e.getMessage());
			status = "2";
			e.printStackTrace();
		}

		return status;
	}

	/**
	 * サーバへ送信するデータを XML として出力します。
	 * @return 送信する XML。
	 */
	protected String exportPutData() {
		// The server name and server transaction come from the parsed definition and are copied
		// into the control record sent first in the XML.
		String	server		= m_ParsedTransaction.getServer();
		String	serverTran	= m_ParsedTransaction.getServerTran();
		WedgeDataRecord controlRecord = null;
		String	id 			= "";
		
		try {
			// If the control record collection has no first record, a new one is appended, loading
			// CONTROL_RECORD.WDG first when the collection itself is absent.
			controlRecord = m_DataManager.getControlRecord().firstObject();

			if ( controlRecord == null ){
				if (m_DataManager.getControlRecord() == null){
					m_DataManager.addXML("CONTROL_RECORD.WDG");
				}
				controlRecord = m_DataManager.getControlRecord().append();
				System.out.println("!!ControlRecord が null でした");
			}
			controlRecord.getObject("server").setValue(server);
			controlRecord.getObject("servertran").setValue(serverTran);
			controlRecord.getObject("status").setValue("1");
		}
		catch ( Exception e ) {
			// A detailmessage names the failing step so the two export failure paths can be told
			// apart.
			controlRecord.getObject("status").setValue("0");
			controlRecord.getObject("message").setValue("The error occurred during " +
															"transmitting data preparation");
			controlRecord.getObject("exceptionmessage").setValue(e.getMessage());
			controlRecord.getObject("detailmessage").setValue("get ControlRecord");
			e.printStackTrace();
		}

		try {	
			// For "save", servertran is chosen from the ID of the first row of the first input
			// record. An ID of "12" gives "update"; "", "0" or "-1" gives "insert". A non-numeric
			// ID throws, is printed, and leaves servertran as "save".
			if ( serverTran.equals("save") ) {
				WedgeParsedRecord parsedRecord =
					(WedgeParsedRecord)(m_ParsedTransaction.getInputRecord().getObject(0));
				String fromRecord = parsedRecord.getFromRecord();
				String objectName = parsedRecord.getName();
				id = m_DataManager.getObject(fromRecord, objectName).firstObject().
														getObject("ID").getValue();

				if ( id.equals("") ) {
					// ID が未設定
					controlRecord.getObject("servertran").setValue("insert");
				}
				else {
					if ( Integer.valueOf(id).intValue() > 0 ) {
						controlRecord.getObject("servertran").setValue("update");
					}
					else {
						controlRecord.getObject("servertran").setValue("insert");
					}
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		
		StringBuffer outputStream;
		// TRAN_SAVE_PROGRAM gets the larger initial capacity.
		if("TRAN_SAVE_PROGRAM".equals(m_ParsedTransaction.getName())) {
			outputStream = new StringBuffer(SAVE_STRING_BUFFER_SIZE);
		} else {
			outputStream = new StringBuffer(STRING_BUFFER_SIZE);
		}

		try {
			// Each input record is written whole when its transfer is "all"; otherwise only its
			// listed fields are written.
			outputStream.append("<client_data>\n");

			// ControlRecord
			outputStream.append(m_DataManager.getControlRecord().Export());
			
			WedgeObjectIterator parsedRecords = m_ParsedTransaction.getInputRecord();
			int len = parsedRecords.size();
			for(int i = 0; i < len; i++){
				WedgeParsedRecord wprec =
					(WedgeParsedRecord)(parsedRecords.getObject(i));
				if ( (wprec.getTransfer()).equals("all") ) {
					outputStream.append(exportPutDataForAll(wprec));
				}
				else {
					exportPutDataForPart(wprec,outputStream);
				}
			}
			
			outputStream.append("</client_data>\n");
		}
		catch ( Exception e ) {
			controlRecord.getObject("status").setValue("0");
			controlRecord.getObject("message").setValue("The error occurred during " +
															"transmitting data preparation");
			controlRecord.getObject("exceptionmessage").setValue(e.getMessage());
			controlRecord.getObject("detailmessage").setValue("Data Export");
			e.printStackTrace();
		}
	
		// Whatever was built is returned even after an error; the sender relies on the status "0"
		// in the control record to stop.
		return new String(outputStream);
	}
	
	/**
	 * 転送対象となるデータ領域の、指定したオブジェクトをエクスポートします。
	 * 1 データ・レコードにつき 1 XMLデータとなります。
	 * @param parsedRecord 転送対象となるデータ領域のオブジェクト。
	 * @return エクスポートした XML。
	 */
	protected String exportPutDataForAll(WedgeParsedRecord parsedRecord) {
		// Whole-record transfer: the named record's own Export output is used as is.
		String fromRecord	= parsedRecord.getFromRecord();
		String objectName	= parsedRecord.getName();
		WedgeRecord w = m_DataManager.getObject(fromRecord, objectName);
		String xml = w.Export();
		return xml;
	}
	
	/**
	 * 転送対象となるデータ領域の、指定したオブジェクトをエクスポートします。
	 * 本メソッドでは、取得した全てのデータを一括して outputStream に追加します。
	 * @param parsedRecord 転送対象となるデータ領域のオブジェクト。
	 * @param outputStream 戻り値に加えられるオブジェクト。
	 */
	protected void exportPutDataForPart(WedgeParsedRecord parsedRecord,
										StringBuffer outputStream) {
		String fromRecord	= parsedRecord.getFromRecord();
		String objectName	= parsedRecord.getName();
		WedgeRecord w = m_DataManager.getObject(fromRecord, objectName);
		
		// Writes one record element per data row holding only the fields the parsed record lists,
		// in that order. Two rows with listed fields ID and NAME give two elements of two fields
		// each. A listed field missing from a row throws, and exportPutData turns that into status
		// "0".
		for(int i = 0, len = w.getSize(); i<len; i++){
			WedgeDataRecord rec = w.getObject(i);
			outputStream.append("<record name=\"" + parsedRecord.getName() + 
								"\" type=\"" + parsedRecord.getRecordType() +
								"\">" + "\n");

			int size = parsedRecord.getSize();
			
			for ( int j=0; j<size; j++ ) {
				String name = parsedRecord.getObject(j).getName();
				WedgeData obj = rec.getObject(name);
				if ( obj == null ) {
					throw new RuntimeException("Field:" + name + " is not found in " +
																	parsedRecord.getName());
				}
				
				outputStream.append(obj.Export());
			}
			outputStream.append("</record>\n");
		}
	}
	
	/**
	 * サーバからデータを受信します。
	 * @return 実行ステータス。（1:成功、2:失敗）
	 */
	protected String executeGetFromServer(URLConnection conn) {
		String status = "1";
		
		DataInputStream reader = null;
 		WedgeDataRecord controlRecord = null;
		String xml = "";
		
		try {
			controlRecord = m_DataManager.getControlRecord().firstObject();
			// Opening the input stream completes the request and waits for the reply.
			reader = new DataInputStream(conn.getInputStream());
			// getContentLength returns -1 when the reply has no Content-Length header, which is
			// treated as no response.
			int contentLength = conn.getContentLength();

			if(contentLength < 0){		//サーバから応答なし
				controlRecord.getObject("status").setValue("2");
				controlRecord.getObject("message").setValue("There was no response from " +
																"ToolApServer.");
				return controlRecord.getObject("status").getValue();
			}
			else if(contentLength == 0){
				// An empty body is explained by the LoginCheck header: absent, "false" and "null"
				// each give status "2" with a different message, and any other value continues
				// with an empty body.
				String licOverCheck = conn.getHeaderField("LoginCheck");
				if(licOverCheck == null){
					controlRecord.getObject("status").setValue("2");
					controlRecord.getObject("message").setValue("There was no response from " +
																	"ToolApServer.");
					return controlRecord.getObject("status").getValue();
				}
				else if(licOverCheck.equals("false")){			
					controlRecord.getObject("status").setValue("2");
					controlRecord.getObject("message").setValue(WedgeMessage.getToolClientMessage(
																	"LIC0005"));
					return controlRecord.getObject("status").getValue();				
				}
				else if(licOverCheck.equals("null")){
					controlRecord.getObject("status").setValue("2");
					controlRecord.getObject("message").setValue("Login Check Result is null.");
					return controlRecord.getObject("status").getValue();				
				}
			}

			// read may return fewer bytes than asked, so the loop advances pos until the declared
			// length is filled or the stream ends. A 1000-byte body arriving as 600 and then 400
			// bytes takes two reads.
			byte[] bs = new byte[contentLength];
			int num;
			int pos = 0;
			while(pos < bs.length){
				num = reader.read(bs, pos, bs.length - pos);
				if(num == -1) break;
				pos += num;
			}

			xml = ZipLibrary.unzip(bs);

			// The unzipped XML is imported under the parsed transaction, and the control record is
			// fetched again so the status checked below is the one present after import.
			m_DataManager.Import(m_ParsedTransaction, xml);
			controlRecord = m_DataManager.getControlRecord().firstObject();
		}
		catch ( Exception e ) {
			controlRecord.getObject("status").setValue("2");
			controlRecord.getObject("message").setValue("When taking in the response from a " + 
																"server, the error occurred.");
			controlRecord.getObject("exceptionmessage").setValue(e.getMessage());
			status = "2";
			e.printStackTrace();
		}
		finally {
			if (reader != null) {
				try {
					reader.close();
				}
				catch (IOException ioe) {
					// A failure while closing also turns the result into "2".
					status = "2";
					controlRecord.getObject("status").setValue(status);
					controlRecord.getObject("message").setValue(ioe.getMessage());
					ioe.printStackTrace();
				}
				finally {
					reader = null;
				}
			}
			// On success, the returned status is taken from the control record after import, so a
			// failure reported in the server's reply reaches the caller.
			if ("1".equals(status)) {
				status = (controlRecord == null) ? "1" : 
								controlRecord.getObject("status").getValue();
			}
			
			controlRecord = null;
		}
		
		return status;
	}
}
