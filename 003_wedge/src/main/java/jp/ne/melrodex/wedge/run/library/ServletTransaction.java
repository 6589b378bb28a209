/*
 * run turns a transaction's control record into XM_ControlRecord fields through CONTROL_INDEX and
 * its input items into XM_Data. It sends the exported text by RMI for "rmi:" URLs, otherwise by
 * HTTP POST through execute. It then imports the reply, copies the control fields back and, for
 * status 1 or 6, refills the output items. toExchangeObject and toText use the same CONTROL_INDEX
 * table to translate that text to and from an exchanger's object.
 */
package jp.ne.melrodex.wedge.run.library;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.exchanger.base.AbstractIexchanger;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.refer.ReferToURLConnection;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.TranPerformerInterface;
import jp.ne.melrodex.wedge.run.interfaces.TransactionInterface;

/**
 * ServletTransaction Class <br>
 * ServletTransactionクラス<br>
 * 振り分けクラス（TranPerformerInterface）として、新しい制御レコード（run.data.ControlRecord）の
 * トランザクションを XM_ControlRecord 形式でアプリケーションサーバへ送る。
 * URL が rmi: なら XM_APServer を直接、それ以外は RunServlet 経由で呼ぶ。
 */
public final class ServletTransaction implements TranPerformerInterface {

    // XM_ControlRecord の位置（添字）に対応する ControlRecord の位置。-1 は対応なし（DBTRANSFERCLASS）
    public static final int[] CONTROL_INDEX = {
	0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
	29, 30, 31, 32, -1, 34, 35, 36, 37, 38, 39, 40, 41 };

    /**
     * XM_ControlRecord の位置 index の値を、対応する ControlRecord の位置へ入れる（対応がなければ何もしない）。
     */
    public static void setControlValue(ControlRecord controlRecord, int index, String value) {
	// The table has 39 entries, so index 39 or higher is ignored, as is index 30, which maps to
	// -1. For example, index 26 writes ControlRecord position 29, and positions 26 to 28 and 33
	// are never reached through this table.
	if (index < CONTROL_INDEX.length && CONTROL_INDEX[index] >= 0)
	    controlRecord.setControlValue(CONTROL_INDEX[index], value);
    }

    /**
     * 呼び出し元モジュール。XM_ControlRecord 形式では送らないので保持しない。
     */
    public void setRunModule(int runModule) {
    }

    /**
     * 呼び出し元の管理クラス。オプションデータは XM_ControlRecord 形式では送れないので保持しない。
     */
    public void setManagerObject(Object manager) {
    }

    /**
     * 制御レコードと入力レコードを送り、応答の制御レコードと（正常時）出力レコードを戻す。
     */
    public int run(TransactionInterface transaction) {
	// A failed check returns before writeStartLog, so neither a start log nor an end log is
	// written.
	if (!transaction.check()) {
	    return transaction.getCheckErrorStatus();
	}
	ControlRecord controlRecord = transaction.getControlRecord();
	String status = null;
	transaction.writeStartLog();
	try {
	    // 空の値はクライアント（Managers.getControlRecord）と同じく空の項目として送る（リビジョン "" = チェックなし）
	    XM_ControlRecord sendControl = new XM_ControlRecord(new WedgeLog2());
	    // Null or empty values leave the XM field unset, and index 30 is always unset.
	    for (int i = 0; i < CONTROL_INDEX.length; i++) {
		String value = CONTROL_INDEX[i] < 0 ? null : controlRecord.getControlValue(CONTROL_INDEX[i]);
		if (value != null && value.length() > 0)
		    sendControl.setXM_ControlData(i, value);
	    }
	    XM_DataRecord inRecord = new XM_DataRecord(sendControl);
	    List in = transaction.getInputRecord();
	    // Each input item becomes one XM_Data in list order, with null values sent as "".
	    for (int i = 0; i < in.size(); i++) {
		String[] values = ((DataInterface) in.get(i)).getStringArray();
		XM_Data data = newData(inRecord, (DataInterface) in.get(i));
		for (int j = 0; j < values.length; j++)
		    data.addValue(values[j] == null ? "" : values[j]);
	    }

	    String url = transaction.getServerUrl();
	    String reply;
	    // RMI calls pass the client's IP address and client id alongside the text; other URLs use
	    // the two-argument execute with no exchanger class.
	    if (url.startsWith("rmi:")) {
		reply = ((XI_ServerMain) Naming.lookup(url)).executeXM_ServerMain(inRecord.XM_ExportTransaction(),
			new String[] {controlRecord.getIpAddress_P(), controlRecord.getClientId()});
	    } else {
		reply = execute(url, inRecord.XM_ExportTransaction());
	    }

	    XM_ControlRecord replyControl = new XM_ControlRecord(new WedgeLog2());
	    XM_DataRecord outRecord = new XM_DataRecord(replyControl);
	    List out = transaction.getOutputRecord();
	    // The output XM_Data are built against outRecord before the import, in the same order as
	    // the output items, so outData[i] pairs with out.get(i).
	    XM_Data[] outData = new XM_Data[out.size()];
	    for (int i = 0; i < outData.length; i++)
		outData[i] = newData(outRecord, (DataInterface) out.get(i));
	    outRecord.XM_ImportTransaction(reply);
	    // Every mapped position is overwritten with whatever the reply's control record holds at
	    // that index.
	    for (int i = 0; i < CONTROL_INDEX.length; i++) {
		if (CONTROL_INDEX[i] >= 0)
		    controlRecord.setControlValue(CONTROL_INDEX[i], replyControl.getXM_ControlData(i));
	    }

	    // 1（正常）と 6（ユーザーエラー）は成功として出力レコードを戻す（クライアントの Transaction と同じ）
	    status = controlRecord.getServerStatus();
	    // For any other status, whenServerError decides the result and the output items keep their
	    // old values.
	    if (!"1".equals(status) && !"6".equals(status))
		return transaction.whenServerError(controlRecord, status);
	    for (int i = 0; i < outData.length; i++) {
		DataInterface data = (DataInterface) out.get(i);
		// Each item is cleared before refilling so values from earlier calls do not remain.
		data.dataClear();
		for (int j = 0; j < outData[i].getXM_RowSize(); j++)
		    data.addString(outData[i].getXM_Value(j));
	    }
	    return transaction.whenSuccess(controlRecord, status);
	} catch (Throwable t) {
	    // Any Throwable, such as a lookup, I/O or cast failure, is routed to whenFatalError.
	    return transaction.whenFatalError(controlRecord, "ServletTransaction " + transaction.getServerUrl(), t);
	} finally {
	    // Also runs on the server-error and fatal paths; status stays null if the failure came
	    // before the status was read.
	    transaction.writeEndLog(status);
	}
    }

    private static XM_Data newData(XM_DataRecord record, DataInterface item) {
	XM_Data data = new XM_Data(record, item.getPhysicalName(), item.getLogicalName());
	data.setXM_ItemType(item.getItemType());
	return data;
    }

    /**
     * 設定（exchanger）の交換クラスで送受信する。クラス名がなければ execute(url, parm)。
     */
    public static String execute(String url, String parm, String exchangerClassName) throws Exception {
	// A null or empty class name falls back to a plain byte POST.
	if (exchangerClassName == null || exchangerClassName.length() == 0) return execute(url, parm);
	ExchangerInterface exchanger = (ExchangerInterface) Class.forName(exchangerClassName).newInstance();
	URLConnection c = new URL(url).openConnection();
	c.setUseCaches(false);
	c.setDoOutput(true);
	c.setDoInput(true);
	c.setRequestProperty("Content-type", "application/octet-stream");
	try {
	    // SendObject を送受信する交換クラス（DefaultIexchanger 系）には 1.0.0 形式を組み替えて渡す
	    boolean binary = exchanger instanceof AbstractIexchanger;
	    exchanger.writeOutputStream(binary ? toExchangeObject(exchanger, parm) : parm, new ReferToURLConnection(c));
	    Object reply = exchanger.readInputStream(new ReferToURLConnection(c));
	    return binary ? toText(exchanger, reply) : (String) reply;
	} finally {
	    // Runs whether or not sending or reading failed.
	    exchanger.terminate();
	}
    }

    /**
     * 1.0.0 形式の文字列（XM_ControlRecord の並びの制御レコードの後に項目データ、各値は 0x1E、各レコードは 0x1F で終わる。
     * 値のない制御項目は空、空の値は 0x1E のみ）を
     * 交換クラスの送受信オブジェクトにする。
     */
    public static Object toExchangeObject(ExchangerInterface exchanger, String text) throws Exception {
	// The limit -1 keeps trailing empty pieces, and the loop skips the last piece, which is
	// whatever follows the final 0x1F. For example, "a" 0x1E 0x1F 0x1F splits into three pieces:
	// record 0 gives "a" and record 1 is empty.
	String[] records = text.split("\u001f", -1);
	ControlRecord controlRecord = new ControlRecord();
	List idatas = new ArrayList();
	for (int i = 0; i < records.length - 1; i++) {
	    String[] values = records[i].split("\u001e", -1);
	    if (i < CONTROL_INDEX.length) {
		// An empty control record means no value; otherwise only the text before the first 0x1E is
		// used.
		if (records[i].length() > 0) setControlValue(controlRecord, i, values[0]);
	    } else {
		Idata idata = new Idata();
		idata.setItemType(DataInterface.TYPE_COLUMN);
		// The bound drops the piece after the last 0x1E. For example, "x" 0x1E "y" 0x1E adds "x"
		// and "y".
		for (int j = 0; j < values.length - 1; j++) idata.addString(values[j]);
		idatas.add(idata);
	    }
	}
	return exchanger.createObject(idatas, controlRecord);
    }

    /**
     * 交換クラスの送受信オブジェクトを 1.0.0 形式の文字列にする。
     */
    public static String toText(ExchangerInterface exchanger, Object object) throws Exception {
	ControlRecord controlRecord = new ControlRecord();
	exchanger.parseControlRecord(object, controlRecord);
	StringBuilder text = new StringBuilder();
	for (int i = 0; i < CONTROL_INDEX.length; i++) {
	    String value = CONTROL_INDEX[i] < 0 ? null : controlRecord.getControlValue(CONTROL_INDEX[i]);
	    // 値のない項目は空（XM_ControlRecord の書き出しと同じ）
	    text.append(value == null ? "" : value + '\u001e').append('\u001f');
	}
	List idatas = exchanger.parseIdataRecord(object, false);
	for (int i = 0; i < idatas.size(); i++) {
	    DataInterface idata = (DataInterface) idatas.get(i);
	    for (int j = 0; j < idata.getSize(); j++) {
		// Null strings are written as empty values.
		text.append(idata.getString(j) == null ? "" : idata.getString(j)).append('\u001e');
	    }
	    text.append('\u001f');
	}
	return text.toString();
    }

    public static String execute(String url, String parm) throws Exception {
	int	 p = 0, q = 0;
	String s = "";
	byte[] b;
	DataInputStream dis = null;
	DataOutputStream dos = null;
	try {
	    // The body is sent as UTF-8, and the reply is decoded the same way.
	    b = parm.getBytes("UTF8");

	    URL  o = new URL(url);
	    URLConnection c = o.openConnection();
	    c.setUseCaches(false);
	    c.setDoOutput(true);
	    c.setDoInput(true);
            c.setRequestProperty("Content-type", "application/octet-stream");
            // Content-length is sent except for an applet on https under Java specification 1.3,
            // which sends Connection: close instead.
            if (!(WedgeLibrary.isApplet() && o.getProtocol().equals("https") && WedgeLibrary.getJavaSpecificationVersion() == 1.3)) {
                c.setRequestProperty("Content-length", b.length + "");
            } else {
                c.setRequestProperty("Connection", "close");
            }
	    dos = new DataOutputStream(c.getOutputStream());
	    dos.write(b);
	    dos.flush();
	    // The request body is complete and closed before the reply stream is opened.
	    dos.close();

	    dis = new DataInputStream(c.getInputStream());
	    // The reply buffer is sized from the Content-Length header when present; a reply without
	    // that header is read to end of stream.
	    int len = c.getContentLength();
	    if (len < 0) {
		b = dis.readAllBytes();
		p = b.length;
	    } else {
	    b = new byte[len];

	    for (p = 0; p < b.length;) {
		q = dis.read(b, p, b.length - p);
		// An early end of stream stops the loop with p below len.
		if (q == -1) break;
		p += q;
	    }
	    }

	    // Only the p bytes actually read are decoded.
	    s = new String(b, 0, p, "UTF8");
		
	} catch (Exception e) {
	    throw e;
	} finally {
        	b = null;
            if (dis != null) {
		dis.close();
		dis = null;
            }
	}

	return s;
    }
}
