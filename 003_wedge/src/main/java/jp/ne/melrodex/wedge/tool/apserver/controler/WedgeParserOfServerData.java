/*
 * Builds an in-memory server data document from parser callbacks and writes it back out as
 * server_data markup. The first record element parsed becomes the control record. Its first data
 * row carries the server and servertran fields, which pick a server from the definition parser and
 * a transaction on that server. Each later record element is matched by name against that
 * transaction's input record definitions and collected in an input list. Start callbacks set one
 * position flag that atAttribute reads to route each attribute, and the definition parser must be
 * set before Import runs.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeAbstractDataParser;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeStack;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class WedgeParserOfServerData extends WedgeAbstractDataParser
		implements WedgeIObject {

	protected String m_Name;
	protected WedgeParserOfDefServer m_ParserOfDefServer;

	/**
	 * Null until the first record element starts; atStartTranRecord uses that null to tell the
	 * control record apart from input records.
	 */
	protected WedgeServerRecord m_ControlRecord;

	/**
	 * Stays null until the control record's server and servertran values have been resolved, which
	 * happens on the next record start or at document end.
	 */
	protected WedgeParsedServer m_currentServer;
	protected WedgeParsedServerTran m_currentTran;
	/**
	 * Holds the input records in parse order; a new record is inserted after the current position,
	 * and a new list is made each time a server is resolved.
	 */
	protected WedgeObjectIterator m_currentTranRecord;

	protected WedgeServerRecord m_currentRecord;
	protected WedgeServerDataRecord m_currentDataRecord;
	protected WedgeServerData m_currentData;

	/**
	 * Definition used to build data rows for the record currently being filled, taken from the
	 * control record definition or from the transaction's input records.
	 */
	protected WedgeParsedRecord m_currentParsedRecord;

	/**
	 * Exactly one of these flags is set by the latest start callback, and end callbacks clear all
	 * of them; atAttribute uses them to pick a handler.
	 */
	protected boolean m_isDocument;
	protected boolean m_isControlRecord;
	protected boolean m_isRecord;
	protected boolean m_isField;

	/**
	 * Export reads records from this iterator; this class only creates it and hands it out through
	 * getOutputTranRecord.
	 */
	protected WedgeObjectIterator m_OutputTranRecordIterator;
	protected WedgeObjectIterator m_WorkingRecordIterator;

	public WedgeParserOfServerData(WedgeApServerLogFile logFile) {
		Initialize("WedgeParserOfServerData");
	}

	public void Initialize(String name) {
		m_Name = name;
		// Starting with no control record is what makes the first record parsed become the control
		// record.
		m_ControlRecord = null;
		m_OutputTranRecordIterator = new WedgeObjectList().getIterator();
		m_WorkingRecordIterator = new WedgeObjectList().getIterator();
	}

	public void Terminate() {
		m_Name = null;
		m_ParserOfDefServer = null;
		m_ControlRecord = null;

		m_currentServer = null;
		m_currentTran = null;
		m_currentTranRecord = null;

		m_currentRecord = null;
		m_currentDataRecord = null;
		m_currentData = null;

		m_currentParsedRecord = null;

		m_OutputTranRecordIterator = null;
		m_WorkingRecordIterator = null;
	}

	public String getWedgeClassName() {
		return "WedgeParserOfServerData";
	}

	public void setName(String name) {
		m_Name = name;
	}

	public String getName() {
		return m_Name;
	}

	public void setParserOfDefServer(WedgeParserOfDefServer parserOfDefServer) {
		m_ParserOfDefServer = parserOfDefServer;
	}

	public WedgeParserOfDefServer getParserOfDefServer() {
		return m_ParserOfDefServer;
	}

	public WedgeServerRecord getControlRecord() {
		return m_ControlRecord;
	}

	public void setControlRecord(WedgeServerRecord controlRecord) {
		m_ControlRecord = controlRecord;
	}

	public WedgeParsedServerTran getParsedServerTran() {
		return m_currentTran;
	}

	public WedgeObjectIterator getInputTranRecord() {
		return m_currentTranRecord;
	}

	public WedgeObjectIterator getOutputTranRecord() {
		return m_OutputTranRecordIterator;
	}
	
	public WedgeObjectIterator getWorkingRecord() {
		return m_WorkingRecordIterator;
	}

	/**
	 * サーバーデータを解析する
	 * 
	 * @param defDirecotry
	 *            解析対象
	 * @exception Exception
	 *                解析時例外
	 */
	public void Import(String defDirecotry) throws Exception {

		// レコード行を初期化
		m_currentLine = 0;
		// 要素のスタックを構築
		m_WedgeStack = new WedgeStack();

		// 位置フラグを初期化
		clearFlag();

		// 解析を実行
		try {
			// The superclass drives the parse and calls back into the at* methods here; an error
			// is logged and then rethrown to the caller.
			executeParse("ClientData", defDirecotry);
		} catch (Exception me) {
			WedgeLog.errorLog("WedgeParserOfServerData.import()", me);
			throw me;
		}
	}

	public void executeParse(String aConnectorName, String defDirecotry)
			throws Exception {
		super.executeParse(aConnectorName, defDirecotry);
	}

	public String Export() {
		// Requires a control record, so Import must have parsed at least one record before this is
		// called.
		StringBuffer buffer = new StringBuffer("<server_data>\n");

		buffer.append(m_ControlRecord.Export());

		// Records with no data rows are skipped; the record fetched once atEnd turns true is
		// exported after the loop, so the last one is not lost.
		WedgeServerRecord record = (WedgeServerRecord) m_OutputTranRecordIterator
				.firstObject();
		while (!m_OutputTranRecordIterator.atEnd()) {
			if (record.getSize() > 0)
				buffer.append(record.Export());
			record = (WedgeServerRecord) m_OutputTranRecordIterator
					.nextObject();
		}
		if (record != null && record.getSize() > 0)
				buffer.append(record.Export());
		
		buffer.append("</server_data>\n");
		return buffer.toString();
	}

	public String ExportControlRecord() {
		StringBuffer buffer = new StringBuffer("<server_data>\n");
		buffer.append(m_ControlRecord.Export());
		buffer.append("</server_data>\n");
		return buffer.toString();
	}

	// 位置フラグ操作
	public void clearFlag() {
		m_isComment = false;
		m_isDocument = false;
		m_isControlRecord = false;
		m_isRecord = false;
		m_isField = false;
	}

	// 開始・終了タグの処理
	public void atStartDocument(String name, String data) {
		clearFlag();
		m_isDocument = true;
	}

	/**
	 * Covers a document that holds only the control record, where no later record start has
	 * resolved the server yet.
	 */
	public void atEndDocument(String name, String data) {
		clearFlag();

		// サーバー未確定
		if (m_currentServer == null) {
			// サーバー識別
			WedgeServerDataRecord record = m_ControlRecord
					.firstObject();
			String serverName = record.getObject("server").getValue();
			String serverTran = record.getObject("servertran").getValue();

			// サーバー取得
			m_currentServer = m_ParserOfDefServer
					.getObject(serverName);
			// An unknown server name stops the parse here instead of failing later on a null
			// server.
			if (m_currentServer == null) {
				throw new RuntimeException("Server [" + serverName
						+ "] is not found.");
			}

			// サーバーのトランザクション取得
			m_currentTran = m_currentServer
					.getDefDocument(serverTran);

			// 入力レコードIteratorの作成
			m_currentTranRecord = new WedgeObjectList().getIterator();
		}
	}

	public void atStartElement(String elementName) {
		// Only record and field elements are handled; any other element name is logged and its
		// attributes then fall through to the flag error because no flag is set.
		if (elementName.equals("record")) {
			atStartTranRecord();
		} else if (elementName.equals("field")) {
			atStartField();
		} else {
			ParseErrorOfatStartElement(elementName);
		}
	}

	public void atStartControlRecord() {

	}

	/**
	 * For example, with records control, A, B: control is built here, the start of A resolves the
	 * server from control's first row, and A and B get their own records when their name attribute
	 * arrives.
	 */
	public void atStartTranRecord() {
		// 制御レコードの場合
		if (m_ControlRecord == null) {
			// サーバーデータレコードの作成
			m_ControlRecord = new WedgeServerRecord();
			// サーバー定義から制御レコード取得
			m_currentParsedRecord = m_ParserOfDefServer.getControlRecord();
			// カレント作業レコードを制御レコードに変更
			m_currentRecord = m_ControlRecord;
			// The control record takes its name from the server definition, not from the
			// document's name attribute.
			m_currentRecord.setName(m_currentParsedRecord.getName());

			// 位置フラグの変更
			clearFlag();
			m_isControlRecord = true;

			// サーバー未確定
			m_currentServer = null;
		} else {
			// サーバー未確定
			if (m_currentServer == null) {
				// サーバー識別
				WedgeServerDataRecord record = m_currentRecord
						.firstObject();
				// At this point m_currentRecord is still the control record, so the server and
				// transaction come from its first data row.
				String serverName = record.getObject("server").getValue();
				String serverTran = record.getObject("servertran").getValue();

				// サーバー取得
				m_currentServer = m_ParserOfDefServer
						.getObject(serverName);

				// サーバーのトランザクション取得
				m_currentTran = m_currentServer
						.getDefDocument(serverTran);

				// 入力レコードの作成
				m_currentTranRecord = new WedgeObjectList().getIterator();

				// 位置フラグの変更
				clearFlag();
				// The new input record itself is created later, in TranRecordAttribute, when its
				// name attribute arrives.
				m_isRecord = true;
			} else {
				// 入力レコードの場合

				// 位置フラグの変更
				clearFlag();
				m_isRecord = true;
			}
		}
	}

	public void atStartField() {
		clearFlag();
		m_isField = true;
	}

	public void atEndElement(String tagName) {
		clearFlag();
	}

	public void atEndElement() {
		clearFlag();
	}

	// 属性（attribute）を処理
	public void atAttribute(String name, String value) {
		// 現在のフラグによって処理を変更
		if (m_isDocument)
			// Document開始時
			documentAttribute(name, value);
		else if (m_isControlRecord)
			ControlRecordAttribute(name, value);
		else if (m_isRecord)
			TranRecordAttribute(name, value);
		else if (m_isField)
			FieldAttribute(name, value);
		else
			ParseErrorOfAttributeFlag(name, value);
	}

	// 文書開始時の属性（処理なし）
	public void documentAttribute(String name, String value) {
	}

	// レコードの属性を処理
	public void ControlRecordAttribute(String name, String value) {
		// The name value is ignored; each name attribute appends one data row built from the
		// control record definition.
		if (name.equals("name")) {
			m_currentDataRecord = m_currentRecord
					.append(m_currentParsedRecord);
		} else if (name.equals("type")) {
			m_currentRecord.setRecordType(value);
		} else {
			ParseErrorOfRecordAttribute(name, value);
		}
	}

	// レコードの属性を処理
	public void TranRecordAttribute(String name, String value) {
		// A name equal to the current record's name adds another row to the same record; for
		// example, names A, A, B give record A with two rows, then record B with one.
		if (name.equals("name")) {
			if (m_currentRecord.getName().equals(value)) {

				m_currentDataRecord = m_currentRecord
						.append(m_currentParsedRecord);
			} else {
				// The transaction's input record definitions are looked up by the name attribute's
				// value.
				m_currentParsedRecord = (WedgeParsedRecord) m_currentTran
						.getInputRecord().getObject(value);
				m_currentRecord = new WedgeServerRecord();
				m_currentRecord.setName(value);
				// The new record goes into the input list and becomes current, so later fields and
				// repeats of this name attach to it.
				m_currentTranRecord.insertAfter(m_currentRecord);

				m_currentDataRecord = m_currentRecord
						.append(m_currentParsedRecord);
			}
		} else if (name.equals("type")) {
			m_currentRecord.setRecordType(value);
		} else {
			ParseErrorOfRecordAttribute(name, value);
		}
	}

	// フィールドの属性を処理
	public void FieldAttribute(String name, String value) {
		// Field names are looked up in the data row most recently appended; an unknown name leaves
		// m_currentData null, so a following value attribute is logged and dropped.
		if (name.equals("name")) {
			m_currentData = m_currentDataRecord
					.getObject(value);
			if (m_currentData == null) {
				WedgeLog.errorLog("Unknown field name. name=" + value);
			}
		} else if (name.equals("value")) {
			// The name attribute must come before the value attribute, since the value goes into
			// whichever field the last name selected.
			if (m_currentData == null)
				WedgeLog.errorLog("Unknown field name. value= " + value);
			else
				m_currentData.setValue(value);
		} else {
			ParseErrorOfFieldAttribute(name, value);
		}
	}

	/**
	 * These handlers only log the bad input, so the parse goes on past it.
	 */
	public void ParseErrorOfStartString(String data) {
		WedgeLog.errorLog("ParserErrorOfStartString data = " + data);
	}

	public void ParseErrorOfEndString(String data) {
		WedgeLog.errorLog("ParseErrorOfEndString data = " + data);
	}

	public void ParseErrorOfAttribute(String data) {
		WedgeLog.errorLog("ParseErrorOfAttribute data = " + data);
	}

	public void ParseErrorOfEndAttributeAndEndElement(String data) {
		WedgeLog.errorLog("ParseErrorOfEndAttributeAndEndElement data = "
				+ data);
	}

	public void ParseErrorOfEndAttributeAndEndOfStartElement(String data) {
		WedgeLog.errorLog("ParseErrorOfEndAttributeAndEndOfStartElement data = "
				+ data);
	}

	public void ParseErrorOfEndAttribute(String data) {
		WedgeLog.errorLog("ParseErrorOfEndAttribute data = " + data);
	}

	public void ParseErrorOfatStartElement(String data) {
		WedgeLog.errorLog("ParseErrorOfStartElement data = " + data);
	}

	/**
	 * 属性フラグにエラー
	 * 
	 * @param data
	 *            属性名
	 * @param value
	 *            属性値
	 */
	public void ParseErrorOfAttributeFlag(String data, String value) {
		WedgeLog.errorLog("ParseErrorOfAttributeFlag data = " + data
				+ " value = " + value);
	}

	/**
	 * レコードに属性エラー
	 * 
	 * @param name
	 *            属性名
	 * @param value
	 *            属性値
	 */
	public void ParseErrorOfRecordAttribute(String name, String value) {
		WedgeLog.errorLog("ParseErrorOfRecordAttribute data = " + name
				+ " value = " + value);
	}

	/**
	 * フィールドに属性エラー
	 * 
	 * @param name
	 *            属性名
	 * @param value
	 *            属性値
	 */
	public void ParseErrorOfFieldAttribute(String name, String value) {
		WedgeLog.errorLog("ParseErrorOfFieldAttribute data = " + name
				+ " value = " + value);
	}
}
