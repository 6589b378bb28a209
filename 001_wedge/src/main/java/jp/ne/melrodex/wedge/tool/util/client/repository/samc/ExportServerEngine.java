/*
 * Builds server repository files from a data manager. Each file's text is collected in memory and
 * written to disk as UTF-8 only when the file is closed. Each file starts with a server-sub
 * header, followed by sections that helper engines produce in a fixed order; each helper is given
 * this engine. The buffer and the stream are shared instance fields, so the calls must run open,
 * write, close, and one engine can write only one file at a time. The batch overloads make one
 * file per physical name and collect each record's failure instead of stopping.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository.samc;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * ExportServerEngine クラスの概要説明です。
 */
public class ExportServerEngine {
	/**
	 * Used by the overloads that take no data manager argument, so setDataManager must be called
	 * before them.
	 */
	protected WedgeDataManager m_WedgeDataManager;

	/**
	 * Set by the constructor and cleared by terminate; nothing else in this class reads it.
	 */
	protected AbstractWedgeConf conf;
	protected FileOutputStream pwoutRepository;
	/**
	 * Holds the whole text of the open file until closeRepositoryFile writes it.
	 */
	protected StringBuffer outBuffer;

	private String msg;
	/**
	 * Marker lines written into the file ahead of each kind of record. All of them except REC_END
	 * start with the REC_KEY prefix "record=".
	 */
	private final String REC_SERVERSUB = "record=SERVERSUB";
	private final String REC_SERVERDATA = "record=SERVERDATA";
	private final String REC_STRAN = "record=STRAN";
	private final String REC_STRAN_IN_RECORD = "record=STRAN_IN_RECORD";
	private final String REC_STRAN_OUT_RECORD = "record=STRAN_OUT_RECORD";
	private final String REC_DLCP = "record=DLCP";
	private final String REC_DLCP_IN_RECORD = "record=DLCP_IN_RECORD";
	private final String REC_DLCP_OUT_RECORD = "record=DLCP_OUT_RECORD";
	private final String REC_SRULE = "record=SRULE";
	private final String REC_SRULE_IN_RECORD = "record=SRULE_IN_RECORD";
	private final String REC_SRULE_OUT_RECORD = "record=SRULE_OUT_RECORD";
	private final String REC_CALL_STRAN = "record=CALL_STRAN";
	private final String REC_CALL_STRAN_IN_RECORD = "record=CALL_STRAN_IN_RECORD";
	private final String REC_CALL_STRAN_OUT_RECORD = "record=CALL_STRAN_OUT_RECORD";
	private final String REC_DECISION_TABLE = "record=DECISION_TABLE";
	private final String REC_DECISION_TYPE = "record=DECISION_TYPE";
	private final String REC_DECISION_DLCP = "record=DECISION_DLCP";
	private final String REC_KEY = "record=";
	private final String REC_END = "recordEnd";
/**
 * ExportServerEngine コンストラクタ
 */
public ExportServerEngine(AbstractWedgeConf conf) {
	super();
	this.conf = conf;
}
/**
 * 終端処理を行う。
 */
public void terminate() {
	// Terminates the data manager only if one was set. After this, writeRepositoryFile fails
	// because outBuffer is null, so the engine cannot be reused.
	if(m_WedgeDataManager != null) {
		m_WedgeDataManager.Terminate();
		m_WedgeDataManager = null;
	}
	conf = null;
	pwoutRepository = null;
	outBuffer = null;
	msg = null;
}
/**
 *
 * @exception java.io.IOException 処理中にExceptionが発生したときに通知されます。
 */
public void openRepositoryFile(String targetPath) throws IOException, Exception {
	// A new buffer is made before the stream is opened, so each file starts with empty text.
	// Opening the stream creates the file or truncates an existing one.
	this.outBuffer = new StringBuffer();
	pwoutRepository = new FileOutputStream(targetPath);
}
/**
 *
 * @exception java.io.IOException 処理中にExceptionが発生したときに通知されます。
 */
public void writeRepositoryFile(String str) throws IOException, Exception {
	// Only the buffer is changed here; nothing reaches disk until close. For example, writing "A"
	// and then "B" leaves "A\nB\n" in the buffer.
	outBuffer.append(str + "\n");
}
/**
 *
 * @exception java.io.IOException 処理中にExceptionが発生したときに通知されます。
 */
protected void closeRepositoryFile() throws IOException, Exception {
	try {
		// Encodes the whole buffer through a UTF-8 writer into memory and then writes the bytes in
		// one call. Closing the writer first makes sure all of the encoded bytes are in baOut.
		ByteArrayOutputStream baOut = new ByteArrayOutputStream();
		OutputStreamWriter osw =  new OutputStreamWriter(baOut,"UTF-8");
		
		osw.write(this.outBuffer.toString());
		osw.flush();
		osw.close();
		byte[] ba = baOut.toByteArray();
		pwoutRepository.write(ba, 0, ba.length);
	} catch(Exception ex) {
		throw ex;
	} finally {
		// Runs even when encoding or writing fails, so the stream is always flushed and closed
		// after a write attempt.
		if(this.pwoutRepository != null) {
			this.pwoutRepository.flush();
			this.pwoutRepository.close();
		}
	}
}
public void setDataManager(WedgeDataManager wdm) {
	m_WedgeDataManager = wdm;
}
public Vector	createXM_ServerTran(String whereClause, WedgeRecord wIn, String crlf) throws Exception {

		// Each record's PHYSICAL_NAME names one output file. A failure on one record is recorded
		// and the loop moves on to the next one.
		int size = wIn.getSize();
		String phyName ="";
		Vector errors = new Vector();
		for (int i = 0; i < size; i++) {
			try {
				// If this lookup throws, phyName still holds the previous record's name, or "" on
				// the first record, and the error entry uses that name.
				phyName = wIn.getObject(i).getObject("PHYSICAL_NAME").
					getValue();
				this._createXM_ServerTran(whereClause, phyName, crlf);
			} catch (Exception e) {
				// Each error is a four-element array: the "whereClause@name" label, an empty
				// string, "SAMC" and the exception text.
				String values[] = new String[4];
				values[0] = whereClause +"@"+phyName;
				values[1] = "";
				values[2] = "SAMC";
				values[3] = e.toString();
				errors.add(values);
				System.out.println(WedgeMessage.getRunServerMessage("SE_ABNORMAL", whereClause));
			}
		}
		return errors;
	}
public void	createXM_ServerTran(String whereClause, String crlf, String filename, String outDir, WedgeDataManager wdm) throws Exception {

	try {
		// outDir and filename are joined with no separator added, so outDir must end with one.
		this.openRepositoryFile(outDir + filename);
		
		// The header must come first. The sections after it follow in a fixed order: data items,
		// transactions, business rules, data control, outer transactions, decision tables.
		this.makeServerSub(wdm);
		
		// サーバが使用するデータ項目関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_DATA_MANAGER");
		ExportServerEngineOfDataManager xmd = new ExportServerEngineOfDataManager(this);
		xmd.XM_ExecuteEngine(wdm);
		xmd.terminate();

		// サーバが使用するトランザクション関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_TRANSACTION");
		new ExportServerEngineOfTransactionManager(this).XM_ExecuteEngine(wdm,crlf);
		
		// サーバが使用する業務ルール関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_BUSINESSRULE");
		new ExportServerEngineOfBusinessRuleManager(this).XM_ExecuteEngine(wdm,crlf);
		
		// サーバが使用するデータ制御処理関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_DC");
		new ExportServerEngineOfDlcpManager(this).XM_ExecuteEngine(wdm,crlf);
		
		// サーバが使用する外部トランザクション関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_OUTER_TRANSACTION");
		new ExportServerEngineOfCallStranManager(this).XM_ExecuteEngine(wdm,crlf);
		
		// サーバが使用する判定表関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_DECISION_TABLE");
		new ExportServerEngineOfDecisionTableManager(this).XM_ExecuteEngine(wdm,crlf);
	} finally {
		// ファイルクローズ
		this.closeRepositoryFile();
	}
}
/**
 *
 * @exception java.io.IOException 処理中にExceptionが発生したときに通知されます。
 */
public Vector createXM_ServerTran(String whereClause, String crlf) throws Exception {
	// Reads the CS_STRAN records of WEDGE_XM_SERVER and handles them the same way as the
	// WedgeRecord overload.
	WedgeDataManager wdm = m_WedgeDataManager;
	WedgeRecord wIn = wdm.getObject("WEDGE_XM_SERVER", "CS_STRAN");
	int size = wIn.getSize();

	String phyName ="";
	Vector errors = new Vector();
	for (int i = 0; i < size; i++) {
		try {
			phyName = wIn.getObject(i).getObject("PHYSICAL_NAME").
				getValue();
			this._createXM_ServerTran(whereClause, phyName, crlf);
		} catch (Exception e) {
			String values[] = new String[4];
			values[0] = whereClause +"@"+phyName;
			values[1] = "";
			values[2] = "SAMC";
			values[3] = e.toString();
			errors.add(values);
			System.out.println(WedgeMessage.getRunServerMessage("SE_ABNORMAL", whereClause));
		}
	}
	return errors;
}
private void	_createXM_ServerTran(String whereClause, String phyName, String crlf) throws Exception {
	String filename = null;
	try {
		// The crlf argument is used here as a path prefix and is also passed to every helper. For
		// example, crlf "out/", whereClause "APP" and phyName "T01" give the path "out/APP@T01".
		filename = crlf + whereClause + "@" + phyName;

		this.openRepositoryFile(filename);

		this.makeServerSub(m_WedgeDataManager);
		
		// サーバが使用するデータ項目関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_DATA_MANAGER");
		ExportServerEngineOfDataManager xmd = new ExportServerEngineOfDataManager(this);
		xmd.XM_ExecuteEngine(m_WedgeDataManager);
		xmd.terminate();

		// サーバが使用するトランザクション関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_TRANSACTION");
		new ExportServerEngineOfTransactionManager(this).XM_ExecuteEngine(m_WedgeDataManager,crlf);
		
		// サーバが使用する業務ルール関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_BUSINESSRULE");
		new ExportServerEngineOfBusinessRuleManager(this).XM_ExecuteEngine(m_WedgeDataManager,crlf);
		
		// サーバが使用するデータ制御処理関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_DC");
		new ExportServerEngineOfDlcpManager(this).XM_ExecuteEngine(m_WedgeDataManager,crlf);
		
		// サーバが使用する外部トランザクション関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_OUTER_TRANSACTION");
		new ExportServerEngineOfCallStranManager(this).XM_ExecuteEngine(m_WedgeDataManager,crlf);
		
		// サーバが使用する判定表関連情報の作成
		msg = WedgeMessage.getRunServerMessage("SE_CREATE_DECISION_TABLE");
		new ExportServerEngineOfDecisionTableManager(this).XM_ExecuteEngine(m_WedgeDataManager,crlf);
	} catch(Exception ex) {
		// Logs the file name and stack trace and then rethrows. The batch callers catch the
		// exception and turn it into an error entry.
		System.out.println(WedgeMessage.getRunServerMessage("SE_ABNORMAL_OUTPUTFILE", filename));
		ex.printStackTrace();
		throw ex;
	} finally {
		// ファイルクローズ
		this.closeRepositoryFile();
	}
}
public void	makeServerSub(WedgeDataManager wdm) throws Exception {

	// The marker is written before the lookup, so it stays in the buffer even when no server-sub
	// record exists.
	this.writeRepositoryFile(REC_SERVERSUB);

	try {

		// Only the first CS_SERVERSUB record is used.
		WedgeDataRecord drIn = wdm.getObject("WEDGE_XM_SERVER", "CS_SERVERSUB").firstObject();
		
		if(drIn == null) {
			// The message is the current stage message followed by the missing-record text. If no
			// stage message has been set yet, the null in msg becomes the text "null" at the
			// front.
			this.msg = this.msg + WedgeMessage.getRunServerMessage("SE_NO_SERVER_SUB_FOR_REPOISITORY");
			throw new Exception(this.msg);
		}

		// Each value goes on its own line, so the file starts with "record=SERVERSUB", the
		// revision and the compiled value.
		this.writeRepositoryFile(drIn.getObject("REVISION").getValue());
		this.writeRepositoryFile(drIn.getObject("COMPILED").getValue());
	} catch (Exception e) {
		throw e;

	}
	return ;
}
/**
 * Gets the rEC_CALL_STRAN
 * @return Returns a String
 */
public String getREC_CALL_STRAN() {
	// This getter and the ones after it hand out the marker strings, so other code can use the
	// same record markers as this engine.
	return REC_CALL_STRAN;
}

/**
 * Gets the rEC_CALL_STRAN_IN_RECORD
 * @return Returns a String
 */
public String getREC_CALL_STRAN_IN_RECORD() {
	return REC_CALL_STRAN_IN_RECORD;
}

/**
 * Gets the rEC_CALL_STRAN_OUT_RECORD
 * @return Returns a String
 */
public String getREC_CALL_STRAN_OUT_RECORD() {
	return REC_CALL_STRAN_OUT_RECORD;
}

/**
 * Gets the rEC_DECISION_DLCP
 * @return Returns a String
 */
public String getREC_DECISION_DLCP() {
	return REC_DECISION_DLCP;
}

/**
 * Gets the rEC_DECISION_TABLE
 * @return Returns a String
 */
public String getREC_DECISION_TABLE() {
	return REC_DECISION_TABLE;
}

/**
 * Gets the rEC_DECISION_TYPE
 * @return Returns a String
 */
public String getREC_DECISION_TYPE() {
	return REC_DECISION_TYPE;
}

/**
 * Gets the rEC_DLCP
 * @return Returns a String
 */
public String getREC_DLCP() {
	return REC_DLCP;
}

/**
 * Gets the rEC_DLCP_IN_RECORD
 * @return Returns a String
 */
public String getREC_DLCP_IN_RECORD() {
	return REC_DLCP_IN_RECORD;
}

/**
 * Gets the rEC_DLCP_OUT_RECORD
 * @return Returns a String
 */
public String getREC_DLCP_OUT_RECORD() {
	return REC_DLCP_OUT_RECORD;
}

/**
 * Gets the rEC_END
 * @return Returns a String
 */
public String getREC_END() {
	return REC_END;
}

/**
 * Gets the rEC_KEY
 * @return Returns a String
 */
public String getREC_KEY() {
	return REC_KEY;
}

/**
 * Gets the rEC_SERVERDATA
 * @return Returns a String
 */
public String getREC_SERVERDATA() {
	return REC_SERVERDATA;
}

/**
 * Gets the rEC_SERVERSUB
 * @return Returns a String
 */
public String getREC_SERVERSUB() {
	return REC_SERVERSUB;
}

/**
 * Gets the rEC_SRULE
 * @return Returns a String
 */
public String getREC_SRULE() {
	return REC_SRULE;
}

/**
 * Gets the rEC_SRULE_IN_RECORD
 * @return Returns a String
 */
public String getREC_SRULE_IN_RECORD() {
	return REC_SRULE_IN_RECORD;
}

/**
 * Gets the rEC_SRULE_OUT_RECORD
 * @return Returns a String
 */
public String getREC_SRULE_OUT_RECORD() {
	return REC_SRULE_OUT_RECORD;
}

/**
 * Gets the rEC_STRAN
 * @return Returns a String
 */
public String getREC_STRAN() {
	return REC_STRAN;
}

/**
 * Gets the rEC_STRAN_IN_RECORD
 * @return Returns a String
 */
public String getREC_STRAN_IN_RECORD() {
	return REC_STRAN_IN_RECORD;
}

/**
 * Gets the rEC_STRAN_OUT_RECORD
 * @return Returns a String
 */
public String getREC_STRAN_OUT_RECORD() {
	return REC_STRAN_OUT_RECORD;
}

}
