/*
 * Runs one server-side DLCP per request and returns its results to the client as tab-separated
 * UTF-8 text. init loads a DLCPTestConf into a static field shared by all instances and points the
 * static WedgeLog at its log files. service re-applies those log settings on every request, then
 * takes one of two paths. Without an exchanger, _service parses a raw tab-separated body. When the
 * configuration names an exchanger class, exchangerService decodes the exchanger request, rebuilds
 * it in the same tab format, runs _service against wrapped request and response objects, and
 * converts the captured reply back. _service builds the control, input and output records, creates
 * the DLCP by reflection and runs it between start, normal-end and abort DLCPs made per request.
 */
package jp.ne.melrodex.wedge.run.servlet.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletRequest;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletResponse;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerAbortEndDlcp;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerNormalEndDlcp;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerStartDlcp;

/**
 * DLCP テスト
 * <BR>
 * リクエストで指定された DLCP を実行し、結果をクライアントへ返す。
 * <P>
 * 		返却データはタブ区切りで、先頭にエラー情報、続いてリターンコード、
 * 		リターンメッセージ、警告件数、エラー件数、出力項目の値を格納する。
 */

public class DLCPTest extends HttpServlet {

  public static String errLogFile = null;
	private String mainservlet = null;
	/**
	 * Set on WedgeLog before the configuration is read, so a configuration load failure in init
	 * can still be written to a log.
	 */
	private static final String defaultLogFileName = "logs/DataControllerTest.log";
	

	/**
	 * Static, so each instance's init replaces the one configuration that every instance then
	 * reads in service.
	 */
	public static DLCPTestConf dlcpTestConf = null;

	// /////サーバートレースログ/////////////////////////
	public static WedgeLog2	WedgeLog						= new WedgeLog2();

	// 登録メソッド用Exchanger のクラス名（設定はサーブレットごと、dlcpTestConf は共有なのでここに持つ）
	private String exchangerName = null;

	/**
	 * The configuration file comes from the conf init parameter when that is non-empty, otherwise
	 * from the DLCPTestConf default. Any failure is only logged and printed, and the servlet still
	 * starts. If the failure comes before the exchanger name is read, exchangerName stays null and
	 * requests take the _service path.
	 */
	public void init(ServletConfig config) throws ServletException {
	  super.init(config);
		DLCPTestConf dc = null;
		String confFileName = null;

		try {
			WedgeLog.setLogFileName(defaultLogFileName);
			dlcpTestConf = new DLCPTestConf();
			confFileName = dlcpTestConf.getConfigFileName();
			if(config.getInitParameter("conf") != null && config.getInitParameter("conf").length() > 0 ){
				confFileName = config.getInitParameter("conf");
			}
			dlcpTestConf.setConfigFileName(confFileName);
			
			log("Configuration file=" + confFileName);
			
			dlcpTestConf.load();
			exchangerName = dlcpTestConf.getRegistryExchanger();
			
			WedgeLog.setServerSubTraceLogHome(dlcpTestConf.getLogPath());
			WedgeLog.setErrorLogFileName(dlcpTestConf.getErrorLogFileName());
			WedgeLog.setWarningLogFileName(dlcpTestConf.getWarningLogFileName());
			WedgeLog.setInformationLogFileName(dlcpTestConf.getInformationLogFileName());
			
			// XM_ServerTraceLog is handed the same WedgeLog instance, so it writes to the files
			// configured just above.
			XM_ServerTraceLog.setWedgeLog(WedgeLog);
		
		} catch (Throwable t) {
			log("[Error] Configuration file load error:" + t.toString());
			WedgeLog.errorLog("[Error] Configuration file load error",t);
			t.printStackTrace();
		}
		
	}
	  
	public void service(HttpServletRequest request, HttpServletResponse response)
	                  throws ServletException, IOException {
	  
		try {
			// Re-applied on each request because WedgeLog is static and a test-mode request in
			// _service moves the subtrace home into a DCTest folder; this moves it back. Every
			// exception is only printed, so a failing request gets no reply beyond what was
			// already written.
			WedgeLog.setServerSubTraceLogHome(dlcpTestConf.getLogPath());
			WedgeLog.setErrorLogFileName(dlcpTestConf.getErrorLogFileName());
			WedgeLog.setWarningLogFileName(dlcpTestConf.getWarningLogFileName());
			WedgeLog.setInformationLogFileName(dlcpTestConf.getInformationLogFileName());

			// 設定に交換クラス（network/regist@exchanger）があれば、その形式のリクエストを受ける
			if (exchangerName != null) {
				exchangerService(request, response);
			} else {
				_service(request, response);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}

	/**
	 * The body holds tab-separated fields in this order: label, DLCP class, physical name, DB
	 * connection name, SQL, input count, output count, newline-separated input and output transfer
	 * classes, and mode. After those comes one field per input item, holding its newline-separated
	 * values. Parsing runs outside the try, so a short or non-numeric body throws out to service
	 * and no reply is sent.
	 */
	public void _service (HttpServletRequest request, HttpServletResponse response)
											throws Exception, Throwable {
	
		// リクエストを受け付ける
		byte[] inputBuff = new byte[request.getContentLength()];
		String indata = null;
		DataInputStream din = new DataInputStream(
                          request.getInputStream()
                                );
		int rcvByte = 0;
		int bs;
		// Loops because one read may return fewer bytes than asked. It stops at the declared
		// length or at end of stream, and only the bytes actually received are decoded.
		for(; rcvByte < inputBuff.length; rcvByte += bs) {
			bs = din.read(inputBuff, rcvByte, (inputBuff.length - rcvByte));
			if (bs == -1) {
				break;
			}
		}
		indata = new String(inputBuff, 0, rcvByte, "UTF8");
		
		din.close();
		
		// パラメータを切り出す
		String token[] = WedgeLibrary.strToken(indata, "\t");
		String eventLabel = token[0];
		String eventClass = token[1];
		String eventPhysicalName = token[2];
		String connectDB = token[3];
		String sql = token[4];
		int	   inCount = Integer.parseInt(token[5]);
		int	   outCount = Integer.parseInt(token[6]);	
		String inTransferClass[] = WedgeLibrary.strToken(token[7], "\n");
		String outTransferClass[] = WedgeLibrary.strToken(token[8], "\n");
		String mode = token[9];
		
		// 返却する
		String res[] = new String[outCount + 5];
		
		// Reply slots: 0 holds the error stack trace, 1 to 4 hold control-record values, and 5
		// onward hold one slot per output item. For example, outCount 2 gives 7 slots.
		try {
			// コントロールレコード
			XM_ControlRecord cntRecord = new XM_ControlRecord(WedgeLog);	
			// Records the client address and this host's address in the control record before any
			// DLCP runs.
			cntRecord.setXM_ControlData(2, request.getRemoteAddr());
			cntRecord.setXM_ControlData(3, InetAddress.getLocalHost().getHostAddress());

			// test
			if (mode != null && mode.equals("test")) {
				// Only mode "test" flags the control record and moves the subtrace home to a
				// DCTest folder under the log path; the next service call resets it.
				cntRecord.setXM_ControlData(14, "ON");
				cntRecord.setXM_ControlData(9, "DCTest");
				
				WedgeLog.setServerSubTraceLogHome(dlcpTestConf.getLogPath() + "DCTest/");

				WedgeLog.serverSubTraceLog(cntRecord.getVector(), dlcpTestConf.getLogPath());
				WedgeLog.serverSubTraceLog(cntRecord.getVector(), "********** DC テスト　開始 **********");
				WedgeLog.serverSubTraceLog(cntRecord.getVector(), "indata:\n" + indata);
			}

			// ServerControlDataを生成する
			XM_ServerControlData controlData = new XM_ServerControlData(WedgeLog, null);
			// The connection name selects the RMI URL from the configuration. A missing URL throws
			// into slot 0, while a failed lookup passes a null server on.
			controlData.setXM_DBServerMain(connectDB, getXM_DBServer(connectDB));
			controlData.setXM_ControlRecord(cntRecord);
			controlData.setWedgeLog(WedgeLog);
			
			// 開始時に実行するDLCPオブジェクト
			XM_Dlcp startDlcp = getXM_StartDlcp(cntRecord, controlData);
			// 正常終了時に実行するDLCPオブジェクト
			XM_Dlcp normalEndDlcp = getXM_NormalEndDlcp(cntRecord, controlData);
			// 異常終了時に実行するDLCPオブジェクト
			XM_Dlcp abortDlcp = getXM_AbortEndDlcp(cntRecord, controlData);
			
			// 通信レコードを生成する
			XM_DataRecord inRecord = new XM_DataRecord(cntRecord);
			XM_DataRecord outRecord = new XM_DataRecord(cntRecord);
			// Every input item is named input_<index> and gets the same fixed types, length 255
			// and no default. Its values come from field 10 + i, so with inCount 2, fields 10 and
			// 11 are read. Too few fields or transfer classes throw here, inside the try, and are
			// reported in slot 0.
			for(int i = 0; i < inCount; i++){
				// 入力項目
				XM_Data data = new XM_Data("input_" + i, "input_" + i);
				data.setXM_ItemType(11);
				data.setXM_DataType(3);	
				data.setXM_Omit("false");	
				data.setXM_Default("");	
				data.setXM_Length("255");
				
				if(inTransferClass[i] == null ){
					data.setXM_DbTransferClass("");		
				}else{
					data.setXM_DbTransferClass(inTransferClass[i]);							
				}
				
				String value[] = WedgeLibrary.strToken(token[(10 + i)], "\n");
				for(int h = 0; h < value.length; h++){
					data.addXM_Value(value[h]);
				}
				
				inRecord.addXM_Object(data);
			} // end for
	
			// Output items get the same settings but no values; running the DLCP is what fills
			// them.
			for(int i = 0; i < outCount; i++){
				// 出力項目
				XM_Data data = new XM_Data("output_" + i, "output_" + i);
				data.setXM_ItemType(11);
				data.setXM_DataType(3);	
				data.setXM_Omit("false");	
				data.setXM_Default("");	
				data.setXM_Length("255");
				
				if(outTransferClass[i] == null ){
					data.setXM_DbTransferClass("");		
				}else{
					data.setXM_DbTransferClass(outTransferClass[i]);							
				}
				outRecord.addXM_Object(data);
			} // end for
				
				
			// DLCP オブジェクトを生成する
			XM_Dlcp dlcp = (XM_Dlcp)Class.forName(eventClass).getConstructor(new Class[]{classOf("java.lang.String")}).newInstance(new Object[]{eventLabel});
			dlcp.XM_Initialize();
			dlcp.setXM_ClassName(eventClass);
			dlcp.setXM_Label(eventLabel);
			dlcp.setXM_PhysicalName(eventPhysicalName);
			dlcp.setXM_ServerControlData(controlData);
			dlcp.setXM_ControlRecord(cntRecord);
			dlcp.setInputRecord(inRecord);
			dlcp.setOutputRecord(outRecord);
			dlcp.setDlcpSql(sql);
			dlcp.setConnectDB(connectDB);
				
			// 成功リターン値
			String	Value = "1";
			// 開始処理が成功した場合のみ DLCP を実行する
			if((startDlcp.executeXM_Server()).equals(Value)){	
				// DLCP の結果に応じて正常終了／異常終了処理を実行する
				if((dlcp.executeXM_Server()).equals(Value)){
					// The DLCP runs only after the start DLCP returns "1". A DLCP result of "1"
					// then selects the normal-end DLCP and any other result the abort DLCP; a
					// failed start goes straight to abort.
					normalEndDlcp.executeXM_Server();
				}else{
					abortDlcp.executeXM_Server();
				}
			}else{
				abortDlcp.executeXM_Server();
			}
			               
			// ヘッダ部
			res[1] = cntRecord.getXM_ControlData(15);
			res[2] = cntRecord.getXM_ControlData(16);
			res[3] = cntRecord.getXM_ControlData(19);
			res[4] = cntRecord.getXM_ControlData(21);
				
			// アウトレコード
			int	idx = 5;
			StringBuffer buf = null;
	
			// Output items are walked in the order added, one slot each starting at 5. Every row
			// ends with a newline, so rows a and b become "a\nb\n".
			XM_Data data = (XM_Data)outRecord.firstXM_Object();
			while( data != null) {
				buf = new StringBuffer();
				for (int h = 0; h < data.getXM_RowSize(); h++) {
					buf.append(data.getXM_Value(h) + "\n");
				}
				res[idx] = buf.toString();
				idx ++;
				data = (XM_Data)outRecord.nextXM_Object();
			}
		} // end try-catch
		catch (Throwable t) {
			// After a failure, slots the code did not reach stay null and are sent as empty
			// fields.
			res[0] = WedgeLibrary.stackTraceToString(t);
			WedgeLog.errorLog("", t);
		} // end catch
			
		// クライアントへ結果を返す

		StringBuffer buf = new StringBuffer();
		// Every slot, the last included, is followed by a tab. With outCount 1 and no error, the
		// reply holds six tabs and starts with an empty field.
		for (int i = 0; i < res.length; i++) {
			if (res[i] != null) {
				buf.append(res[i]);
			}
			buf.append("\t");
		}
		
		byte[] sendByte = buf.toString().getBytes("UTF8");
		
		response.setContentType("application/octed-stream");
		// Uses the length of the encoded bytes, because a UTF-8 character can take more than one
		// byte.
		response.setContentLength(sendByte.length);
		DataOutputStream dout = new DataOutputStream(response.getOutputStream());
		dout.write(sendByte);
		dout.flush();
		dout.close();
	}
	
	/**
	 * 交換クラスのリクエスト（制御レコードの DLCP クラス、DLCP 名、接続先、SQL、転送クラスと入力項目）を
	 * タブ区切りの要求にして _service で実行し、その返却データを制御レコードと出力項目にして交換クラスで返す。
	 */
	private void exchangerService(HttpServletRequest request, HttpServletResponse response) throws Throwable {
		// A new exchanger is created on each request from the configured class name, which needs
		// an accessible no-argument constructor.
		ExchangerInterface exchanger = (ExchangerInterface)Class.forName(exchangerName).newInstance();
		exchanger.setExecInfo(9, 0, ExchangerInterface.SIDE_SERVER, ExchangerInterface.DIRECTION_REQUEST);
		Object buffFromClient = exchanger.readInputStream(new ReferToHttpServletRequest(request));
		ControlRecord ctrlRec = new ControlRecord();
		exchanger.parseControlRecord(buffFromClient, ctrlRec);
		List idataList = exchanger.parseIdataRecord(buffFromClient, false);
		List outClasses = ctrlRec.getDbTransferClassOut();

		StringBuffer buf = new StringBuffer();
		// The label and the physical name both take the server transaction value. The connection
		// is the first connection value, and the SQL field carries the server parameter.
		buf.append(ctrlRec.getServerTran() + "\t" + ctrlRec.getDcClass() + "\t" + ctrlRec.getServerTran() + "\t");
		buf.append(ctrlRec.getConnectionValues().get(0) + "\t" + ctrlRec.getServerParameter() + "\t");
		// The input count is the number of parsed input records. The output count is the number of
		// output transfer classes, or 0 when there is no list.
		buf.append(idataList.size() + "\t" + (outClasses == null ? 0 : outClasses.size()) + "\t");
		buf.append(lines(ctrlRec.getDbTransferClassIn()) + "\t" + lines(outClasses) + "\t" + ctrlRec.getTraceMode() + "\t");
		for (int i = 0; i < idataList.size(); i++) {
			Idata idata = (Idata)idataList.get(i);
			// Each input record becomes one field of newline-terminated values, matching how
			// _service splits each input item.
			for (int j = 0; j < idata.getSize(); j++) {
				buf.append(idata.getString(j) + "\n");
			}
			buf.append("\t");
		}
		final byte[] body = buf.toString().getBytes("UTF8");
		final ByteArrayOutputStream reply = new ByteArrayOutputStream();
		// _service runs against wrappers. The request wrapper serves the rebuilt body and its
		// length. The response wrapper collects the written bytes into reply, ignores
		// setContentLength, and its close does not reach the real response, which stays open for
		// the exchanger.
		_service(new HttpServletRequestWrapper(request) {
			public int getContentLength() {
				return body.length;
			}
			public ServletInputStream getInputStream() {
				final ByteArrayInputStream in = new ByteArrayInputStream(body);
				return new ServletInputStream() {
					public int read() {
						return in.read();
					}
				};
			}
		}, new HttpServletResponseWrapper(response) {
			public ServletOutputStream getOutputStream() {
				return new ServletOutputStream() {
					public void write(int b) {
						reply.write(b);
					}
				};
			}
			public void setContentLength(int len) {
			}
		});

		// 返却データ：エラー情報、リターンコード、リターンメッセージ、DB エラーコード、DB エラーメッセージ、出力項目の値
		// （エラー情報は例外のスタックトレースでタブを含むので、項目は後ろから数える）
		String res[] = new String(reply.toByteArray(), "UTF8").split("\t", -1);
		// Every reply ends with a tab, so splitting with limit -1 leaves a trailing empty part,
		// and counting outputs + 5 back from the end finds the return-code field. With 2 outputs
		// and no error, 8 parts give first = 1. A stack trace containing 3 tabs gives 11 parts and
		// first = 4, and parts 0 to 3 are rejoined as the error.
		int first = res.length - (outClasses == null ? 0 : outClasses.size()) - 5;
		String error = String.join("\t", Arrays.asList(res).subList(0, first));
		// An empty return code, as left after a failure in _service, becomes "2". Any error text
		// takes the place of the returned message.
		ctrlRec.setServerStatus(res[first].length() > 0 ? res[first] : "2");
		ctrlRec.setServerMessage(error.length() > 0 ? error : res[first + 1]);
		ServletTransaction.setControlValue(ctrlRec, 19, res[first + 2]);
		ServletTransaction.setControlValue(ctrlRec, 21, res[first + 3]);
		List outList = new ArrayList();
		// Stops before the trailing empty part. Each value field ends with a newline, so its last
		// split piece is dropped: "a\nb\n" yields a and b.
		for (int i = first + 4; i < res.length - 1; i++) {
			Idata idata = new Idata();
			String value[] = res[i].split("\n", -1);
			for (int h = 0; h < value.length - 1; h++) {
				idata.addString(value[h]);
			}
			outList.add(idata);
		}
		// Switched to the response direction before the output records and the control record are
		// encoded and written to the real response.
		exchanger.setConnectDirection(ExchangerInterface.DIRECTION_RESPONSE);
		exchanger.writeOutputStream(exchanger.createObject(outList, ctrlRec), new ReferToHttpServletResponse(response));
	}

	/** 転送クラス名を改行区切りにする */
	private static String lines(List list) {
		// A null list gives an empty string and a null entry gives an empty line. Every entry, the
		// last included, ends with a newline, so [A, null] gives "A\n\n".
		StringBuffer buf = new StringBuffer();
		for (int i = 0; list != null && i < list.size(); i++) {
			buf.append((list.get(i) == null ? "" : list.get(i)) + "\n");
		}
		return buf.toString();
	}

	/**
	 * DBServer のリモートオブジェクトを取得する
	 */
	private XI_DBServerMain getXM_DBServer(String strSvrName)
				throws Exception {

		// リモートオブジェクトの取得
		String	errInfo = null;
		// The connection name is looked up in the configuration's dbserver table. A missing or
		// empty URL throws, but lookup failures below are only logged and null is returned to the
		// caller.
		String strRmiObject = dlcpTestConf.runDBServerProperties().getProperty(strSvrName);
		
		if(strRmiObject == null || strRmiObject.equals("")) {
			// リモートオブジェクトの URL が定義されていない場合は、例外を通知
			errInfo = "Exception: Remote Object URL Not Found [DbConnection = " + strSvrName + "]";
			
			throw new Exception(errInfo);
		}

		// RMI　オブジェクト参照
		XI_DBServerMain dbServer = null;
		try{
			errInfo = "XM_ServerEngineOfTransactionManager getXM_DBServer start";
			errInfo = "DBServer Object Lookup strRmiObject = " + strRmiObject;
			// errInfo now holds the URL, so each catch message below includes it.
			dbServer = (XI_DBServerMain)Naming.lookup(strRmiObject);	//リモートオブジェクトの取得
			
		} catch (NotBoundException exceptNB) {
			// リモートオブジェクトが登録されていない場合
			errInfo = "Exception: Remote Object Registry Not Found " + " " + errInfo;	//要因メッセージを含める
			WedgeLog.errorLog(errInfo, exceptNB);
		} catch (RemoteException exceptRE) {
			// リモートオブジェクトを取得できない場合
			errInfo = "Exception: Remote Object Create Miss " + " " + errInfo;	//要因メッセージを含める
			WedgeLog.errorLog(errInfo, exceptRE);
		} catch (MalformedURLException exceptMU) {
			// DBServer URLが正しくないことを通知
			errInfo = "Exception: DBServer URL miss " + " " + errInfo;	//要因メッセージを含める
			WedgeLog.errorLog(errInfo, exceptMU);
		}
		
		return dbServer;
	}
	
	/**
	 * 開始時に実行するコンポーネントを生成する
	 * XM_ServerStartDlcp
	 */
	private XM_ServerStartDlcp getXM_StartDlcp(XM_ControlRecord control,
	                                           XM_ServerControlData svr	) {
		// Each of the three factories builds a fresh data record on the shared control record and
		// uses it as both input and output. It then attaches the shared server control data and
		// the static log.
		XM_ServerStartDlcp dlcp = new XM_ServerStartDlcp();
		
		XM_DataRecord datRecord = new XM_DataRecord(control);

		dlcp.XM_Initialize();

		dlcp.setXM_ClassName("StartDlcp");
		dlcp.setXM_Label("StartDlcp");
		dlcp.setXM_PhysicalName("StartDlcp");

		dlcp.setInputRecord(datRecord);
		dlcp.setOutputRecord(datRecord);
		dlcp.setXM_ServerControlData(svr);
		dlcp.setWedgeLog(WedgeLog);

		return dlcp;
	}

	/**
	 * 正常終了時に実行するコンポーネントを生成する
	 * XM_ServerNormalEndDlcp
	 */
	private XM_ServerNormalEndDlcp getXM_NormalEndDlcp(XM_ControlRecord control,
	                                                   XM_ServerControlData svr) {
		XM_ServerNormalEndDlcp dlcp = new XM_ServerNormalEndDlcp();
		
		XM_DataRecord datRecord = new XM_DataRecord(control);

		dlcp.XM_Initialize();
		
		dlcp.setXM_ClassName("NormalEndDlcp");
		dlcp.setXM_Label("NormalEndDlcp");
		dlcp.setXM_PhysicalName("NormalEndDlcp");

		dlcp.setInputRecord(datRecord);
		dlcp.setOutputRecord(datRecord);
		dlcp.setXM_ServerControlData(svr);
		dlcp.setWedgeLog(WedgeLog);

		return dlcp;
	}

	/**
	 * 異常終了時に実行するコンポーネントを生成する
	 * XM_ServerAbortEndDlcp
	 */
	private XM_ServerAbortEndDlcp getXM_AbortEndDlcp(XM_ControlRecord control,
	                                           XM_ServerControlData svr	) {
		XM_ServerAbortEndDlcp dlcp = new XM_ServerAbortEndDlcp();
		
		XM_DataRecord datRecord = new XM_DataRecord(control);

		dlcp.XM_Initialize();

		dlcp.setXM_ClassName("AbortEnd");
		dlcp.setXM_Label("AbortEnd");
		dlcp.setXM_PhysicalName("AbortEnd");

		dlcp.setInputRecord(datRecord);
		dlcp.setOutputRecord(datRecord);
		dlcp.setXM_ServerControlData(svr);
		dlcp.setWedgeLog(WedgeLog);

		return dlcp;
	}

	static Class classOf(String className) {
		try {
			return Class.forName (className);
		} catch (ClassNotFoundException e) {
			// Converts the checked exception into an unchecked error; _service uses this only for
			// java.lang.String.
			throw new NoClassDefFoundError (e.getMessage ());
		}
	}

}
