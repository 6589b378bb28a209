/*
 * Builds three record trees (control, input and output) from DBData text passed to Import, which
 * resets state and hands the text to the inherited executeParse. The handlers for element starts,
 * attributes and element ends share a set of flags. Each start handler clears every flag and then
 * sets the one for its element, so at most one is true, and atAttribute routes each attribute by
 * that flag. A control_record, inputrecord or outputrecord start selects which record receives
 * later record elements. A record's name attribute adds a data record to it, and a field's name
 * attribute adds a data item to that data record; unexpected elements or attributes are only
 * logged as warnings.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeAbstractDataParser;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeStack;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;

/**
 * WedgeParserOfDBData<br>
 * ＤＢデータをパースする場合のクラスです。
 */
public class WedgeParserOfDBData extends WedgeAbstractDataParser implements WedgeIObject {
	/******** クラス変数定数定義 ********/
	private final String CLASSNAME="WedgeParserOfDBData";

	/******** インスタンス変数定義 ********/
	protected String m_Name;							// 名前
	/**
	 * Each Import replaces this and the next two with new empty records, so the getters return
	 * only the data from the latest import.
	 */
	protected WedgeServerRecord m_ControlRecord;		// コントロールレコード(ヘッダレコード)
	protected WedgeServerRecord m_InputRecord;			// 入力レコード
	protected WedgeServerRecord m_OutputRecord;			// 出力レコード
	/**
	 * Set to one of the three section records by the latest section start; record name and type
	 * attributes act on it. Import does not reset it, so a record element must follow a section
	 * start or it acts on whatever this still holds, which is null before any section.
	 */
	protected WedgeServerRecord m_currentRecord;		// 構築中のレコード
	/**
	 * Set by a record's name attribute; field name attributes add to it, so a field must follow a
	 * record that had a name.
	 */
	protected WedgeServerDataRecord m_currentDataRecord;// 構築中のデータレコード
	/**
	 * Set by a field's name attribute, and value and type write to it, so within a field name must
	 * come first; a value arriving before name goes to the previous field's item.
	 */
	protected WedgeServerData m_currentData;			// 構築中のデータ

	/**
	 * True only between the document start and the first element start, when documentAttribute
	 * receives the attributes and ignores them.
	 */
	protected boolean m_isDocument;
	/**
	 * Set by the section start handlers but not tested in atAttribute, so any attribute on
	 * control_record, inputrecord or outputrecord goes to ParseErrorOfAttributeFlag.
	 */
	protected boolean m_isControlRecord;
	protected boolean m_isInputRecord;
	protected boolean m_isOutputRecord;
	protected boolean m_isRecord;
	protected boolean m_isField;
	/**
	 * Placed between the heading and the data in every warning message below.
	 */
	protected String	newLine = null;

	/**
	 * コンストラクタ
	 */
	public WedgeParserOfDBData() {
		Initialize(CLASSNAME);

		// システムの行区切りを取得する。
		try {
			// System.getProperty can throw SecurityException under a security manager; CRLF is
			// used in that case.
			newLine = System.getProperty("line.separator");
		} catch(Exception ex) {
			newLine = "\r\n";
		}
	}

	/**
	 * 初期化を行います。<BR>
	 * @param name 名前
	 */
	public void Initialize(String name) {
		m_Name = name;
	}

	/**
	 * 終了状態にします。<BR>
	 */
	public void Terminate() {
		// Drops the built records and the name; flags are left as they are, and the record getters
		// return null until Import runs again.
		m_Name = null;
		m_ControlRecord = null;
		m_InputRecord = null;
		m_OutputRecord = null;
		m_currentRecord = null;
		m_currentDataRecord = null;
		m_currentData = null;
	}

	/** クラスの名称を返します。 */
	public String getWedgeClassName() {
		return CLASSNAME;
	}

	/** 名前をセットします */
	public void setName(String name) {
		m_Name = name;
	}

	/** 名前を返します */
	public String getName() {
		return m_Name;
	}

	/** コントロールレコードを返します */
	public WedgeServerRecord getControlRecord() {
		return m_ControlRecord;
	}

	/** 入力レコードを返します */
	public WedgeServerRecord getInputRecord() {
		return m_InputRecord;
	}

	/** 出力レコードを返します */
	public WedgeServerRecord getOutputRecord() {
		return m_OutputRecord;
	}


	/**
	 * DBDataをインポートします。
	 * @param dbData DBData
	 */
	public void Import(String dbData) {
		// データ構造を生成する。
		m_ControlRecord = new WedgeServerRecord();
		m_InputRecord = new WedgeServerRecord();
		m_OutputRecord = new WedgeServerRecord();

		// スタックをクリアする
		m_currentLine = 0;
		// A new stack and a zeroed line counter for the inherited parser state, so nothing carries
		// over from an earlier Import.
		m_WedgeStack = new WedgeStack();
		// Clears flags that an earlier parse may have left set if it stopped partway.
		clearFlag();

		//解析処理を行う。
		try {
			executeParse("DBData",dbData);
		} catch(Exception ex) {
			// Any Exception escaping the parse is reported only on standard output; the caller is
			// not told, and the three records keep whatever was built before the failure.
			System.out.println("DBData の解析に失敗しました。");
		}
	}

	// フラグをクリアします。
	public void clearFlag() {
		m_isComment = false;
		m_isDocument = false;
		m_isControlRecord = false;
		m_isInputRecord = false;
		m_isOutputRecord = false;
		m_isRecord = false;
		m_isField = false;
	}


	/** 解析開始 */
	public void atStartDocument(String location,String standalone) {
		// フラグをクリアします。
		clearFlag();
		m_isDocument = true;
	}

	/** 解析終了 */
	public void atEndDocument(String location,String standalone) {
		// フラグをクリアします。
		clearFlag();
	}

	/** 要素の開始タグが検出された時に呼び出されます。
	 * @param elementName 要素の名前
	 */
	public void atStartElement(String elementName) {
		// Names are matched exactly, including case. An unknown name is only logged and the flags
		// are not cleared, so after a record start, attributes of an unknown element still go to
		// RecordAttribute.
		if(elementName.equals("control_record")) {
			// コントロールレコード開始
			atStartControlRecord();
		} else if(elementName.equals("inputrecord")) {
			// 入力レコード開始
			atStartInputRecord();
		} else if(elementName.equals("outputrecord")) {
			// 出力レコード開始
			atStartOutputRecord();
		} else if(elementName.equals("record")) {
			// レコード開始
			atStartRecord();
		} else if(elementName.equals("field")) {
			// フィールド開始
			atStartField();
		} else {
			ParseErrorOfatStartElement(elementName);
		}
	}

	/** コントロールレコードの開始が呼び出されます。 */
	public void atStartControlRecord() {
		// コントロールレコードをカレントにする
		m_currentRecord = m_ControlRecord;
		// A repeated control_record section reuses this same record object, so its data records
		// accumulate in it; only the name is set again.
		m_currentRecord.setName("ControlRecord");
		// フラグをクリアします。
		clearFlag();
		m_isControlRecord = true;
	}

	/** 入力レコードの開始が呼び出されます。 */
	public void atStartInputRecord() {
		// 入力レコードをカレントにする
		m_currentRecord = m_InputRecord;
		m_currentRecord.setName("InputRecord");
		// フラグをクリアします。
		clearFlag();
		m_isInputRecord = true;
	}

	/** 出力レコードの開始が呼び出されます。 */
	public void atStartOutputRecord() {
		// 出力レコードをカレントにする
		m_currentRecord = m_OutputRecord;
		m_currentRecord.setName("OutputRecord");
		// フラグをクリアします。
		clearFlag();
		m_isOutputRecord = true;
	}

	/** レコードの開始が呼び出されます。 */
	public void atStartRecord() {
		// フラグをクリアします。
		clearFlag();
		m_isRecord = true;
	}

	/** フィールドの開始が呼び出されます。 */
	public void atStartField() {
		// フラグをクリアします。
		clearFlag();
		m_isField = true;
	}

	/** 要素の終了 */
	public void atEndElement(String elementName) {
		// Clearing on every end means attributes arriving after a close tag and before the next
		// start go to ParseErrorOfAttributeFlag.
		clearFlag();
	}

	/** 要素の終了 */
	public void atEndElement() {
		clearFlag();
	}


	/** 要素の属性を構築します。
	 * @param attrName 属性文字列の名前
	 * @param attrValue 属性文字列の内容
	 */
	public void atAttribute(String attrName, String attrValue) {
		// Example: for <record name="R1"><field name="F1" value="9"/>, R1 reaches RecordAttribute
		// while m_isRecord is set; the field start then switches to m_isField, so F1 and 9 reach
		// FieldAttribute.
		if(m_isDocument) {
			documentAttribute(attrName,attrValue);
		} else if(m_isRecord) {
			RecordAttribute(attrName,attrValue);
		} else if(m_isField) {
			FieldAttribute(attrName,attrValue);
		} else {
			ParseErrorOfAttributeFlag(attrName,attrValue);
		}
	}

	/** DOCUMENTの属性を構築します。
	 * @param attrName 属性文字列の名前
	 * @param attrValue 属性文字列の内容
	 */
	public void documentAttribute(String attrName, String attrValue) {

	}

	/** RECORDの属性を構築します。
	 * @param attrName 属性文字列の名前
	 * @param attrValue 属性文字列の内容
	 */
	public void RecordAttribute(String attrName, String attrValue) {
		// Each name attribute creates a new data record, so two name attributes on one record
		// element give two data records, and later fields attach to the second.
		if(attrName.equals("name")) {
			// データレコードを生成する。
			m_currentDataRecord = new WedgeServerDataRecord();
			m_currentDataRecord.setName(attrValue);
			m_currentRecord.addObject(m_currentDataRecord);
		} else if(attrName.equals("type")) {
			// The type is stored on the section record, not on the data record, so the last record
			// type seen in a section wins.
			m_currentRecord.setRecordType(attrValue);
		} else {
			ParseErrorOfRecordAttribute(attrName,attrValue);
		}
	}

	/** FIELDの属性を構築します。
	 * @param attrName 属性文字列の名前
	 * @param attrValue 属性文字列の内容
	 */
	public void FieldAttribute(String attrName, String attrValue) {
		if(attrName.equals("name")) {
			m_currentData = new WedgeServerData();
			m_currentData.setName(attrValue);
			m_currentDataRecord.addObject(m_currentData);
		} else if(attrName.equals("value")) {
			// Overwrites any earlier value on the same item, so a repeated value attribute keeps
			// the last one.
			m_currentData.setValue(attrValue);
		} else if(attrName.equals("type")) {
			m_currentData.setDataType(attrValue);
		} else {
			ParseErrorOfFieldAttribute(attrName,attrValue);
		}
	}

	/**
	 * 開始タグの解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfStartString(String data) {
		// Only writes a warning; parser state and flags are not changed here.
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfStartString Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * 終了タグの解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfEndString(String data) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfEndString Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * 属性読み取り時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfAttribute(String data) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfAttribute Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * バッファのEOF時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfEndAttributeAndEndElement(String data) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfEndAttributeAndEndElement Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * バッファのEOF時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfEndAttributeAndEndOfStartElement(String data) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfEndAttributeAndEndOfStartElement Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * バッファのEOF時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfEndAttribute(String data) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfEndAttribute Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * 開始タグの発生時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfatStartElement(String data) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfatStartElement Strat")
			.append(newLine).append("data=").append(data).toString());
	}

	/**
	 * 何かに属性の読み取り時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfAttributeFlag(String attrName,String attrValue) {
		// Only the attribute name is written here and in the two handlers below; the attribute
		// value is not included in the message.
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfAttributeFlag Strat")
			.append(newLine).append("data=").append(attrName).toString());
	}

	/**
	 * ＲＥＣＯＲＤの属性の読み取り時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfRecordAttribute(String attrName,String attrValue) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfRecordAttribute Strat")
			.append(newLine).append("data=").append(attrName).toString());
	}

	/**
	 * ＦＩＥＬＤの属性の読み取り時の解析エラーに呼び出されるイベントです。<BR>
	 */
	public void ParseErrorOfFieldAttribute(String attrName,String attrValue) {
		WedgeDBServerMain.wedgeLog.warningLog(
			new StringBuffer("WedgeParserOfDBData ParseErrorOfFieldAttribute Strat")
			.append(newLine).append("data=").append(attrName).toString());
	}
}
