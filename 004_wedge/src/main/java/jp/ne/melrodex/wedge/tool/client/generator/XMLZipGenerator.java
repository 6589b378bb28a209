/*
 * Requests a client XML and a server XML from a repository export servlet, using the names held in
 * the CS_FRAME and CS_SERVERSUB records. execute reads the control record and nests wedgeData
 * inside wedgeDataRecord inside the text-type wedgeRecord. Each helper then resets control, sets
 * server and servertran, puts the program name into wedgeData and sends both exports wrapped in
 * client_data through servletIO. getStatus reads the reply's status, so the helpers depend on
 * execute having set control and the record chain first.
 */
package jp.ne.melrodex.wedge.tool.client.generator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/**
 * クライアントＸＭＬ、サーバＸＭＬを取得する Wedgeコンポーネント。
 */
public class XMLZipGenerator extends AbstractClientRule {

	//コントロールレコード
	private WedgeDataRecord control = null;

	// Repositoryエクスポート用クラス。
	private WedgeData wedgeData = null;
	private StringBuffer stringBuffer = null;

	// Repositoryエクスポート用クラス。
	private WedgeDataRecord wedgeDataRecord = null;
	private WedgeRecord wedgeRecord = null;

	//クライアント用
	private String receiveData = "";

	/**
	 *IRuleのメソッド
	 */
	public Object[] getObject() {
		return null;
	}

	/**
	 *IRuleのメソッド
	 */
	public void setObject(Object[] param) {
	}

	/**
	 *BaseRuleのメソッド
	 */
	public void execute() throws Exception {

		String xmlData = "";

		try {
			// コントロールレコードを取得。
			this.control = pm.data.getControlRecord().firstObject();

			// サーバサイドに渡す内部データ項目の作成。
			this.wedgeData = new WedgeData("PROGRAM_NAME");

			this.wedgeDataRecord = new WedgeDataRecord("PROGRAM_NAME");
			this.wedgeDataRecord.addObject(this.wedgeData);
			this.wedgeData.setParentRecord(this.wedgeDataRecord);

			this.wedgeRecord = new WedgeRecord("PROGRAM_NAME");
			this.wedgeRecord.setRecordType("text");
			this.wedgeRecord.addObject(this.wedgeDataRecord);
			this.wedgeDataRecord.setParent(this.wedgeRecord);

			// 共通パーツ画面名称
			WedgeDataRecord cFrameRecord = pm.data.getObject("CS", "CS_FRAME").firstObject();
			// The client export is skipped when firstObject yields no CS_FRAME record.
			if (cFrameRecord != null) {
				executeClientXML(cFrameRecord.getObject("PHYSICAL_NAME").getValue());
			}

			// サーバサイド処理名称
			WedgeDataRecord cServerSubRecord = pm.data.getObject("CS", "CS_SERVERSUB").firstObject();
			// Runs regardless of the client step, since executeClientXML catches its own
			// exceptions and its returned status is not checked here.
			if (cServerSubRecord != null) {
				executeServerXML(cServerSubRecord.getObject("PHYSICAL_NAME").getValue());
			}

		} catch (Exception ex) {
			exceptionLog(ex, "Abnormal  Repository Export");
		}
	}

	/**
	 * クライアントXMLを取得します。 Memberから共通パーツ画面名称を取得します。
	 */
	private String executeClientXML(String programName) {

		// Stays "1" if an exception is caught before getStatus runs, because the finally block
		// returns whatever status holds at that point.
		String status = "1";

		try {
			StringBuffer strBuffer = new StringBuffer();
			String client_data = "";

			strBuffer.append("<client_data>\n");

			// control is shared with executeServerXML, so it is cleared before the routing fields
			// are set to keep earlier values out of this request.
			this.control.clear();
			this.control.getObject("server").setValue("WEDGE_XM_CLIENT");
			this.control.getObject("servertran").setValue("SELECT_XM_CLIENT");

			strBuffer.append(this.control.Export());

			// サーバサイドに渡す内部データ項目をセットアップする。
			this.wedgeData.setValue(programName);
			// Exported after setValue so the record carries this program name; the payload is the
			// control export followed by this record inside client_data.
			strBuffer.append(this.wedgeRecord.Export());
			strBuffer.append("</client_data>\n");

			client_data = strBuffer.toString();
			this.receiveData = servletIO(client_data);
			status = getStatus(this.receiveData);
			
			// Any other value, including the "2" getStatus gives for a missing or incomplete
			// reply, raises the shared error dialog.
			if (!status.equals("1")) {
				Dialog.MSG_ERROR = "Abnormal  Repository Export Of ClientXML";
				ProgramManager.dialog.show("ERROR");
			}
		} catch (Exception e) {
			exceptionLog(e, "Abnormal  Repository Export Of ClientXML");
		} finally {
			return status;
		}

	}

	/**
	 * サーバXMLを取得します。 Memberからサーバサイド処理名称を取得します。
	 */
	private String executeServerXML(String programName) {

		String status = "1";

		try {
			StringBuffer strBuffer = new StringBuffer();
			String client_data = "";

			strBuffer.append("<client_data>\n");

			this.control.clear();
			this.control.getObject("server").setValue("WEDGE_XM_SERVER");
			// Same request shape as the client export, but routed to WEDGE_XM_SERVER with the
			// START transaction.
			this.control.getObject("servertran").setValue("START");

			strBuffer.append(this.control.Export());

			// サーバサイドに渡す内部データ項目をセットアップする。
			this.wedgeData.setValue(programName);
			strBuffer.append(this.wedgeRecord.Export());
			strBuffer.append("</client_data>\n");

			client_data = strBuffer.toString();
			this.receiveData = servletIO(client_data);
			status = getStatus(this.receiveData);
			if (!status.equals("1")) {
				Dialog.MSG_ERROR = "Abnormal  Repository Export Of ServerXML";
				ProgramManager.dialog.show("ERROR");
			}
		} catch (Exception e) {
			exceptionLog(e, "Abnormal  Repository Export Of ServerXML");
		} finally {
			return status;
		}

	}

	/**
	 *クライアントサーブレットとのＩ／Ｏ
	 */
	private String servletIO(String inputStr) {
		// ＵＲＬコネクションのインスタンスを作成
		try {
			URL url = new URL(Desktop.config.getRepExpUrl());
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);
			conn.setDoOutput(true);
			conn.setDoInput(true);

			// 送信
			byte[] post_byte_array = ZipLibrary.zip(inputStr.getBytes("UTF8"));
			conn.setRequestProperty("Content-type", "application/octet-stream");
			conn.setRequestProperty("Content-length", Integer.toString(post_byte_array.length));

			DataOutputStream conn_out = new DataOutputStream(conn.getOutputStream());
			conn_out.write(post_byte_array);
			conn_out.flush();
			conn_out.close();

			// 受信
			if (conn.getContentLength() >= 0) {
				byte[] return_byte_array = new byte[conn.getContentLength()];
				DataInputStream conn_in = new DataInputStream(conn.getInputStream());

				// すべてのバイトを読む
				for (int total = 0; total < return_byte_array.length;) {
					int len =
						conn_in.read(return_byte_array, total, return_byte_array.length - total);
					if (len == -1) {
						break;
					}
					total += len;
				}

				conn_in.close();

				String return_str = ZipLibrary.unzip(return_byte_array);

				return return_str;
			}

		} catch (Exception e) {
			exceptionLog(e, "Abnormal  Repository Export Of servletIO");
		}

		// null is the result for an unknown reply length or a caught exception; getStatus turns
		// null into "2".
		return null;
	}

	/**
	 *サーバーのステータスを取得する
	 */
	private String getStatus(String strXML) {
		try {
			if (strXML == null) {
				return "2";
			}
			//XMLの解析
			Parser parser = new Parser();
			Element xmlObject = parser.parse(strXML);

			if (xmlObject == null) {
				return "2";
			}
			// The reply must hold a record named control_record with a field named status; a
			// missing step at any level gives "2".
			Element recordElement = xmlObject.getElement("record", "name", "control_record");
			if (recordElement == null) {
				return "2";
			}
			Element fieldElement = recordElement.getElement("field", "name", "status");
			if (fieldElement == null) {
				return "2";
			}
			return fieldElement.getProperty("value");
		} catch (Exception e) {
			exceptionLog(e, "Abnormal  Repository Export Of getStatus");
		}
		return null;
	}

}
