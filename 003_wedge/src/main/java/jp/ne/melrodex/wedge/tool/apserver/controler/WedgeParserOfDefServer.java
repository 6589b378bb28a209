/*
 * Builds an in-memory model of server definitions from XML files, with one WedgeParsedServer per
 * parsed document kept in the static list m_DefDocument and found later by name through getObject.
 * addXML resets the parse state and hands the text to the inherited executeParse. The atStart*,
 * atAttribute and atEnd* handlers below build the model as elements and attributes are reported.
 * Each element start clears every flag, raises its own flag and points the m_current* fields at
 * the object it builds or edits, so atAttribute routes each attribute by the one raised flag.
 * Elements must come in nesting order, tran before dlcp and dlcp before its records and rules,
 * because later handlers use objects set by earlier ones.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeAbstractDataParser;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParserOfDefData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeStack;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.apserver.main.ToolApServerMain;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

/**
 * WEDGEサーバー定義解析フレーム
 */
public class WedgeParserOfDefServer extends WedgeAbstractDataParser implements WedgeIObject {
	/**
	 * オブジェクト名
	 */
	protected String m_Name;
	/**
	 * コントールレコード作業領域
	 */
	static WedgeParsedRecord m_ControlRecord;
	/**
	 * WEDGEサーバー定義
	 */
	static WedgeObjectIterator m_DefDocument;
	/**
	 * 現在のWEDGEサーバー定義
	 */
	protected WedgeParsedServer m_currentServer;
	/**
	 * 現在のWEDGEトランザクション
	 */
	protected WedgeParsedServerTran m_currentServerTran;
	/**
	 * 現在のトランザクションレコード一覧
	 */
	protected WedgeObjectIterator m_currentTranRecord;
	/**
	 * 現在のレコード
	 */
	protected WedgeParsedRecord m_currentRecord;
	/**
	 * 現在のdlcp
	 */
	protected WedgeParsedDlcp m_currentDlcp;
	/**
	 * 現在のルール一覧
	 */
	protected WedgeObjectIterator m_currentRules;
	/**
	 * 現在のサーバールール
	 */
	protected WedgeParsedServerRule m_currentServerRule;
	/**
	 * 現在のfield
	 */
	protected WedgeParsedData m_currentData;
	/**
	 * SQL文
	 */
	protected WedgeDataIterator m_currentSQL;
	//文字列の開始、終了判断用のフラグ
	/**
	 * documentフラグ
	 */
	protected boolean m_isDocument;
	/**
	 * コントロールレコードフラグ
	 */
	protected boolean m_isControlRecord;
	/**
	 * トランザクションタグフラグ
	 */
	protected boolean m_isTran;
	/**
	 * トランザクション内の入力タグフラグ
	 */
	protected boolean m_isTranInput;
	/**
	 * トランザクション内の出力タグフラグ
	 */
	protected boolean m_isTranOutput;
	/**
	 * トランザクション内のワーキングタグフラグ
	 */
	protected boolean m_isWorking;
	/**
	 * トランザクション内のレコードタグフラグ
	 */
	protected boolean m_isTranRecord;
	/**
	 * DLCPタグフラグ
	 */
	protected boolean m_isDlcp;
	/**
	 * DLCPの入力タグフラグ
	 */
	protected boolean m_isInput;
	/**
	 * DLCPのWhereタグフラグ
	 */
	protected boolean m_isWhere;
	/**
	 * DLCP内の出力タグフラグ
	 */
	protected boolean m_isOutput;
	/**
	 * DLCP内のソートタグフラグ
	 */
	protected boolean m_isSort;
	/**
	 * DLCP内のSQLタグフラグ
	 */
	protected boolean m_isSQL;

	/**
	 * フィールドタグフラグ
	 */
	protected boolean m_isField;
	/**
	 * フィールド削除タグフラグ
	 */
	protected boolean m_isDeleteOfField;
	/**
	 * フィールド置き換えタグフラグ
	 */
	protected boolean m_isReplaceOfField;
	/**
	 * フィールド追加タグフラグ
	 */
	protected boolean m_isAppendOfField;
	/**
	 * ビフォールールタグフラグ
	 */
	protected boolean m_isBefore;
	/**
	 * アフタールールタグフラグ
	 */
	protected boolean m_isAfter;
	/**
	 * ルール内の入力タグフラグ
	 */
	protected boolean m_isRuleInput;
	/**
	 * ルール内の出力タグフラグ
	 */
	protected boolean m_isRuleOutput;
	//拡張タグ用定義
	/**
	 * レコード解析処理
	 */
	protected WedgeParserOfDefData m_ParserOfDefData;
	/**
	 * コンストラクタ
	 * @param wedgeConf 汎用定義オブジェクト
	 */
	public WedgeParserOfDefServer(AbstractWedgeConf wedgeConf) {
		// The configuration is stored before Initialize runs, because Initialize passes it on to
		// the nested record parser.
		this.wedgeConf = wedgeConf;
		Initialize("WedgeParserOfDefServer");
	}
	/**
	 * 初期化
	 * @param name
	 */
	public void Initialize(String name) {
		m_Name = name;
		// m_ControlRecord and m_DefDocument are static, so creating any new instance replaces them
		// for every instance of this class, together with whatever servers were already loaded.
		m_ControlRecord = new WedgeParsedRecord();
		m_ParserOfDefData = new WedgeParserOfDefData(wedgeConf);
		m_ParserOfDefData.setWedgeCommonConf(wedgeConf);
		// Starts with an empty server list; atStartDocument appends one entry per parsed document.
		m_DefDocument = (new WedgeObjectList()).getIterator();
	}

	/**
	 * WEDGEサーバー定義XMLデータ解析処理終了
	 */
	public void Terminate() {
		m_Name = null;
		// These two fields are static, so clearing and nulling them here affects every instance,
		// and getObject or getSize would then hit a null list until Initialize runs again.
		m_ControlRecord.clear();
		m_ControlRecord = null;
		m_DefDocument.clear();
		m_DefDocument = null;
		// The nested record parser is terminated and dropped as well, so this object cannot parse
		// again without a new Initialize.
		m_ParserOfDefData.Terminate();
		m_ParserOfDefData = null;
		m_currentServer = null;
		m_currentServerTran = null;
		m_currentDlcp = null;
		m_currentRecord = null;
		m_currentRules = null;
		m_currentServerRule = null;
		m_currentData = null;
		m_currentSQL = null;
	}
	/**
	 * クラス名の取得
	 */
	public String getWedgeClassName() {
		return "WedgeParserOfDefServer";
	}
	/**
	 * オブジェクト名の設定
	 */
	public void setName(String name) {
		m_Name = name;
	}
	/**
	 * オブジェクト名の取得
	 * @return m_Name
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * コントロールレコードの取得
	 * @return ControlRecord
	 */
	public WedgeParsedRecord getControlRecord() {
		// Returns the static control record that every instance shares.
		return m_ControlRecord;
	}

	/**
	 * WEDGEサーバー定義の取得
	 * @param svrName
	 * @return WedgeParsedServer
	 */
	public synchronized WedgeParsedServer getObject(String svrName) {
		// Looks up a server by name in the list built by atStartDocument; the cast relies on that
		// list holding only the WedgeParsedServer objects inserted by this class.
		return (WedgeParsedServer)m_DefDocument.getObject(svrName);
	}
	/**
	 * WEDGEサーバー定義数の取得
	 * @return int
	 */
	public synchronized int getSize() {
		// Counts the servers loaded so far across all documents, and across instances too, since
		// the list is static.
		return m_DefDocument.size();
	}
	/**
	 * パース開始
	 * @param filename
	 * @param file
	 * @throws java.lang.Exception
	 */
	public synchronized void addXML(String filename,String file) throws Exception {
		// The line counter, element stack and flags are reset on each call, so one instance can
		// parse several files in turn while the server list keeps growing.
		m_currentLine = 0;
		m_WedgeStack = new WedgeStack();
		clearFlag();
		try {
			executeParse(filename,file);
		} catch(Exception e) {
			// The file name and current line are logged and the same exception is rethrown; when
			// it came from one of the ParseError methods below, the error is logged twice.
			WedgeLog.errorLog("WedgeParserOfDefServer.addXml("+filename+")"+"("+m_currentLine+")",e);
			throw e;
		}
	}

	/**
	 * XMLタグ用 フラグクリア
	 */
	public void clearFlag() {
		// m_isComment is inherited and is cleared together with the tag flags.
		m_isComment = false;
		
		m_isDocument = false;
		m_isControlRecord = false;

		m_isTran = false;
		m_isTranInput = false;
		m_isTranOutput = false;
		m_isWorking = false;

		m_isTranRecord = false;

		m_isDlcp = false;
		m_isInput = false;
		m_isWhere = false;
		m_isOutput = false;
		m_isSort = false;
		m_isSQL = false;

		m_isField = false;
		m_isDeleteOfField = false;
		m_isReplaceOfField = false;
		m_isAppendOfField = false;

		m_isBefore = false;
		m_isAfter = false;
		m_isRuleInput = false;
		m_isRuleOutput = false;
	}
	/**
	 * 埋め込みタグ処理
	 * @param file
	 * @throws java.lang.Exception
	 */
	public synchronized void executeSubParse(String file) throws Exception {
		// In test mode each embedded file name is echoed to standard output.
		if (ToolApServerMain.config.getExecuteMode().equals("test")) {
			System.out.println("    loading..."+file);
		}
		// The sql flag stays raised only until the next element start or end, because every
		// handler clears all flags. An embedded file at that point is read as SQL text, and
		// anywhere else it is parsed as record fields.
		if (m_isSQL) {
			// The SQL file location is the configured SQL path joined directly to the file name,
			// with no separator added.
			String wkSQL = WedgeLibrary.getStringFromUrl(ToolApServerMain.config.getWedgeConfXmlSqlPath()+file);
			if ((wkSQL != null) && (!wkSQL.equals(""))) {
				wkSQL.replace(' ', '@');
				// The text goes to the front of the dlcp's SQL list obtained in atStartSQL; a null
				// or empty result aborts the parse with an exception.
				m_currentSQL.insertFirst(wkSQL);
			} else {
				throw new RuntimeException("Sql definition is no data.");
			}
		} else {
			// The nested parser receives the current record first, so fields in the embedded file
			// are added to whichever record the last element selected, such as a tran record or a
			// dlcp where record.
			m_ParserOfDefData.setParsedRecord(m_currentRecord);
			m_ParserOfDefData.addXML(file);
		}
	}
	/**
	 * パースドキュメント開始処理
	 * @param file
	 * @param id
	 */
	public void atStartDocument(String file,String id) {
		//パースしたデータをセット
		m_currentServer = new WedgeParsedServer(file);
		// Each document gets its own server entry in the shared list, and that entry becomes the
		// target that tran name attributes register into.
		m_DefDocument.insertAfter(m_currentServer);
		clearFlag();
		// Raising only the document flag routes the document's own attributes to
		// documentAttribute, which ignores them.
		m_isDocument = true;
	}
	/**
	 * パースドキュメント終了処理
	 * @param file
	 * @param id
	 */
	public void atEndDocument(String file,String id) {
		// Ending a document only clears flags; the server stays in the list, and m_currentServer
		// keeps pointing at it until the next document starts.
		clearFlag();
	}
	/**
	 * タグ開始処理
	 * @param name
	 */
	public void atStartElement(String name) {
		// Element names are matched exactly and case-sensitively; any other name ends the parse
		// through ParseErrorOfatStartElement.
		if (name.equals("control_record")) {
			atStartControlRecord();
		} else if (name.equals("tran")) {
			atStartTran();
		} else if (name.equals("traninput")) {
			atStartTranInput();
		} else if (name.equals("tranoutput")) {
			atStartTranOutput();
		} else if (name.equals("working")) {
			atStartWorking();
		} else if (name.equals("record")) {
			atStartTranRecord();
		} else if (name.equals("dlcp")) {
			atStartDlcp();
		} else if (name.equals("input")) {
			atStartInput();
		} else if (name.equals("where")) {
			atStartWhere();
		} else if (name.equals("output")) {
			atStartOutput();
		} else if (name.equals("sort")) {
			atStartSort();
		} else if (name.equals("sql")) {
			atStartSQL();
		} else if (name.equals("before")) {
			atStartBefore();
		} else if (name.equals("after")) {
			atStartAfter();
		} else if (name.equals("ruleinput")) {
			atStartRuleInput();
		} else if (name.equals("ruleoutput")) {
			atStartRuleOutput();
		} else if (name.equals("field")) {
			atStartField();
		} else if (name.equals("delete")) {
			atStartDeleteOfField();
		} else if (name.equals("replace")) {
			atStartReplaceOfField();
		} else if (name.equals("append")) {
			atStartAppendOfField();
		} else {
			ParseErrorOfatStartElement(name);
		}
	}
	/**
	 * コントロールレコードの開始
	 */
	public void atStartControlRecord() {
		//フラグのクリア
		clearFlag();
		m_isControlRecord = true;
		// The static control record is edited in place, so control_record elements in different
		// documents all write to that one record.
		m_currentRecord = m_ControlRecord;
	}
	/**
	 * トランザクションの開始
	 */
	public void atStartTran() {
		clearFlag();
		m_isTran = true;
		// A new tran is not attached to the server here; TranAttribute attaches it when its name
		// attribute arrives.
		m_currentServerTran = new WedgeParsedServerTran();
	}
	/**
	 * トランザクション入力の開始
	 */
	public void atStartTranInput() {
		clearFlag();
		m_isTranInput = true;
		// traninput, tranoutput and working only choose which of the tran's record lists later
		// record elements append to, so each of them needs a preceding tran.
		m_currentTranRecord = m_currentServerTran.getInputRecord();
	}
	/**
	 * トランザクション出力の開始
	 */
	public void atStartTranOutput() {
		clearFlag();
		m_isTranOutput = true;
		m_currentTranRecord = m_currentServerTran.getOutputRecord();
	}
	/**
	 * トランザクションワーキングの開始
	 */
	public void atStartWorking() {
		clearFlag();
		m_isWorking = true;
		m_currentTranRecord = m_currentServerTran.getWorkingRecord();
	}
	/**
	 * レコードの開始
	 */
	public void atStartTranRecord() {
		clearFlag();
		m_isTranRecord = true;
		m_currentRecord = new WedgeParsedRecord();
		// Each record element creates a fresh record and appends it to the list chosen by the last
		// traninput, tranoutput or working element.
		m_currentTranRecord.insertAfter(m_currentRecord);
	}
	/**
	 * DLCPの開始
	 */
	public void atStartDlcp() {
		clearFlag();
		m_isDlcp = true;
		// As with tran, the dlcp is linked to its tran only when DlcpAttribute sees its name.
		m_currentDlcp = new WedgeParsedDlcp();
	}
	/**
	 * 入力の開始
	 */
	public void atStartInput() {
		clearFlag();
		m_isInput = true;
		// input, where, output and sort point m_currentRecord at one of the dlcp's fixed records,
		// so the field elements that follow edit that record; each of them needs a preceding dlcp.
		m_currentRecord = m_currentDlcp.getInputRecord();
	}
	/**
	 * Whereの開始
	 */
	public void atStartWhere() {
		clearFlag();
		m_isWhere = true;
		m_currentRecord = m_currentDlcp.getWhereRecord();
	}
	/**
	 * 出力の開始
	 */
	public void atStartOutput() {
		clearFlag();
		m_isOutput = true;
		m_currentRecord = m_currentDlcp.getOutputRecord();
	}
	/**
	 * ソートの開始
	 */
	public void atStartSort() {
		clearFlag();
		m_isSort = true;
		m_currentRecord = m_currentDlcp.getSortRecord();
	}
	/**
	 * SQLの開始
	 */
	public void atStartSQL() {
		clearFlag();
		m_isSQL = true;
		// Every sql element switches the dlcp's create-SQL setting off and makes the dlcp's SQL
		// list the target for executeSubParse.
		m_currentDlcp.setCreateSQL(false);
		m_currentSQL = m_currentDlcp.getSQL();
	}

	/**
	 * ビフォールールの開始
	 */
	public void atStartBefore() {
		clearFlag();
		m_isBefore = true;
		m_currentRules = m_currentDlcp.getBeforeRule();
		m_currentServerRule = new WedgeParsedServerRule();
		// Each before element appends a new rule to the dlcp's before list; ruleinput and
		// ruleoutput then fill in that latest rule.
		m_currentRules.insertAfter(m_currentServerRule);
	}
	/**
	 * アフタールールの開始
	 */
	public void atStartAfter() {
		clearFlag();
		m_isAfter = true;
		m_currentRules = m_currentDlcp.getAfterRule();
		m_currentServerRule = new WedgeParsedServerRule();
		m_currentRules.insertAfter(m_currentServerRule);
	}
	/**
	 * ルール入力の開始
	 */
	public void atStartRuleInput() {
		clearFlag();
		m_isRuleInput = true;
		// Must follow a before or after element, since it reads the rule created there.
		m_currentRecord = m_currentServerRule.getInputRecord();
	}
	/**
	 * ルール出力の開始
	 */
	public void atStartRuleOutput() {
		clearFlag();
		m_isRuleOutput = true;
		m_currentRecord = m_currentServerRule.getOutputRecord();
	}
	/**
	 * フィールドの開始
	 */
	public void atStartField() {
		clearFlag();
		m_isField = true;
		// This object receives only the attributes that come before name; FieldAttribute replaces
		// it with a new named object once name is seen.
		m_currentData = new WedgeParsedData();
	}
	/**
	 * フィールド削除の開始
	 */
	public void atStartDeleteOfField() {
		clearFlag();
		// No object is prepared here; DeleteOfFieldAttribute looks up its target by name.
		m_isDeleteOfField = true;
	}
	/**
	 * フィールド置き換えの開始
	 */
	public void atStartReplaceOfField() {
		clearFlag();
		m_isReplaceOfField = true;
	}
	/**
	 * フィールド追加の開始
	 */
	public void atStartAppendOfField() {
		clearFlag();
		m_isAppendOfField = true;
		// As with field, a name attribute replaces this object with a new named one.
		m_currentData = new WedgeParsedData();
	}
	/**
	 * エレメントの終了
	 * @param name
	 */
	public void atEndElement(String name) {
		//フラグのクリア
		clearFlag();
	}
	/**
	 * エレメントの終了
	 */
	public void atEndElement() {
		//フラグのクリア
		clearFlag();
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void atAttribute(String attr,String value) {
		// Each start handler leaves at most one flag raised, so the order of these tests does not
		// change which branch runs; an attribute that arrives when no flag is raised goes to
		// ParseErrorOfAttributeFlag.
		if (m_isDocument) {
			documentAttribute(attr,value);
		} else if (m_isControlRecord) {
			// The control record, tran records, dlcp records and rule records all share
			// RecordAttribute, which edits whatever m_currentRecord points at.
			RecordAttribute(attr,value);
		} else if (m_isTran) {
			TranAttribute(attr,value);
		} else if (m_isTranInput) {
			TranInputAttribute(attr,value);
		} else if (m_isTranOutput) {
			TranOutputAttribute(attr,value);

		} else if (m_isWorking) {
			WorkingAttribute(attr,value);
		} else if (m_isTranRecord) {
			RecordAttribute(attr,value);
		} else if (m_isDlcp) {
			DlcpAttribute(attr,value);
		} else if (m_isInput) {
			RecordAttribute(attr,value);
		} else if (m_isWhere) {
			RecordAttribute(attr,value);
		} else if (m_isOutput) {
			RecordAttribute(attr,value);
		} else if (m_isSort) {
			RecordAttribute(attr,value);
		} else if (m_isBefore) {
			RuleAttribute(attr,value);
		} else if (m_isAfter) {
			RuleAttribute(attr,value);
		} else if (m_isRuleInput) {
			RecordAttribute(attr,value);
		} else if (m_isRuleOutput) {
			RecordAttribute(attr,value);
		} else if (m_isField) {
			FieldAttribute(attr,value);
		} else if (m_isDeleteOfField) {
			DeleteOfFieldAttribute(attr,value);
		} else if (m_isReplaceOfField) {
			ReplaceOfFieldAttribute(attr,value);
		} else if (m_isAppendOfField) {
			AppendOfFieldAttribute(attr,value);
		} else {
			ParseErrorOfAttributeFlag(attr,value);
		}
	}
	/**
	 * atStartDocument 属性の処理 
	 * @param attr
	 * @param value
	 */
	public void documentAttribute(String attr,String value) {
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void TranAttribute(String attr,String value) {
		// Setting the name also registers the tran with the current server, so this code does not
		// register a tran that has no name attribute.
		if (attr.equals("name")) {
			m_currentServerTran.setName(value);
			m_currentServer.setDefDocument(m_currentServerTran);
		} else {
			ParseErrorOfTranAttribute(attr,value);
		}
	}
	/**
	 * 入力の属性の処理
	 * @param attr
	 * @param value
	 */
	public void TranInputAttribute(String attr,String value) {
	}
	/**
	 * 出力の属性の処理
	 * @param attr
	 * @param value
	 */
	public void TranOutputAttribute(String attr,String value) {
	}
	/**
	 * ワーキングの属性の処理
	 * @param attr
	 * @param value
	 */
	public void WorkingAttribute(String attr,String value) {
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void DlcpAttribute(String attr,String value) {
		// The name attribute adds the dlcp to the current tran; the other attributes only set
		// properties and may come in any order.
		if (attr.equals("name")) {
			m_currentDlcp.setName(value);
			m_currentServerTran.addDefDocument(m_currentDlcp);
		} else if (attr.equals("tablename")) {
			m_currentDlcp.setTableName(value);
		} else if (attr.equals("type")) {
			m_currentDlcp.setDlcpType(value);
		} else if (attr.equals("log")) {
			m_currentDlcp.setLogMode(value);
		} else if (attr.equals("no-history")) {
			// Only the value true, in any letter case, sets the no-history mode; any other value
			// is ignored.
			if ((value != null) && value.equalsIgnoreCase("true")) m_currentDlcp.setNoHistory();
		} else {
			ParseErrorOfDlcpAttribute(attr,value);
		}
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void RecordAttribute(String attr,String value) {
		// name should come before from and to, because setDataIterator looks up the referenced
		// record by the current record's name.
		if (attr.equals("name")) {
			m_currentRecord.setName(value);
		} else if (attr.equals("type")) {
			m_currentRecord.setRecordType(value);
		} else if (attr.equals("from")) {
			m_currentRecord.setFromRecord(value);
			// After the source name is stored, the record also receives the data iterator of the
			// record with the same name in the tran; see setDataIterator.
			setDataIterator(attr,value);
		} else if (attr.equals("to")) {
			m_currentRecord.setToRecord(value);
			setDataIterator(attr,value);
		} else if (attr.equals("transfer")) {
			m_currentRecord.setTransfer(value);
		} else {
			ParseErrorOfRecordAttribute(attr,value);
		}
	}
	/**
	 * setDataIterator
	 * @param attr
	 * @param value
	 */
	public void setDataIterator(String attr , String value) {
		// Looks up a record with the current record's own name in one of the current tran's lists:
		// traninput picks the input list, working picks the working list, and any other value
		// picks the output list. For example, a record named A with from="working" receives the
		// data iterator of record A in the tran's working records.
		String recordName = m_currentRecord.getName();
		WedgeParsedRecord wk;
		WedgeObjectIterator wi=null;
		if (value.equals("traninput")) wi = m_currentServerTran.getInputRecord();
		else if (value.equals("working")) wi = m_currentServerTran.getWorkingRecord();
		else wi = m_currentServerTran.getOutputRecord();
		wk = (WedgeParsedRecord)wi.getObject(recordName);
		if (wk == null) {
			// A missing record is logged as a warning showing the attribute, the value and the
			// record name.
			WedgeLog.warningLog("Record attribute error. name="+attr+" value="+value+" record name="+recordName);
		}
		WedgeObjectIterator it = wk.getDataIterator();
		m_currentRecord.setDataIterator(it);
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void RuleAttribute(String attr,String value) {
		if (attr.equals("name")) {
			m_currentServerRule.setName(value);
		} else {
			ParseErrorOfRuleAttribute(attr,value);
		}
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void FieldAttribute(String attr,String value) {
		// name creates the field and adds it to the record, while other attributes go to the
		// nested parser, which applies them to m_currentData; those attributes therefore belong
		// after name in the element.
		if (attr.equals("name")) {
			m_currentData = new WedgeParsedData();
			m_currentData.setName(value);
			m_currentRecord.addObject(m_currentData);
		} else {
			m_ParserOfDefData.setParsedData(m_currentData);
			// Attribute names that this class does not handle are passed to
			// WedgeParserOfDefData.FieldAttribute.
			m_ParserOfDefData.FieldAttribute(attr,value);
		}
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void DeleteOfFieldAttribute(String attr,String value) {
		if (attr.equals("name")) {
			// Only name is acted on; the other attributes of a delete element are ignored.
			m_currentData = m_currentRecord.getObject(value);
			if (m_currentData == null) {
				// When the field is missing, the record's name and size are printed to standard
				// output before the parse is aborted.
				System.out.println("  name='"+value+"' is not found in "+m_currentRecord.getName());
				int size = m_currentRecord.getSize();
				System.out.println(m_currentRecord.getName()+" size="+size);
				for(int i=0;i<size;i++) {
					System.out.println(i+"="+m_currentRecord.getObject("i").getName());
				}
				throw new RuntimeException("  name='"+value+"' is not found in "+m_currentRecord.getName());
			}
			// After the delete, m_currentData is cleared so the removed field no longer counts as
			// the current data.
			m_currentRecord.delete(m_currentData);
			m_currentData = null;
		}
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void ReplaceOfFieldAttribute(String attr,String value) {
		if (attr.equals("name")) {
			// name selects an existing field in the current record, and later attributes are
			// applied to it in place through the nested parser.
			m_currentData = m_currentRecord.getObject(value);
		} else {
			m_ParserOfDefData.setParsedData(m_currentData);
			m_ParserOfDefData.FieldAttribute(attr,value);
		}
	}
	/**
	 * 属性の処理
	 * @param attr
	 * @param value
	 */
	public void AppendOfFieldAttribute(String attr,String value) {
		if (attr.equals("name")) {
			m_currentData = new WedgeParsedData();
			m_currentData.setName(value);
			// The record's position is moved to its last object before the new field is added.
			m_currentRecord.lastObject();
			m_currentRecord.addObject(m_currentData);
		} else {
			m_ParserOfDefData.setParsedData(m_currentData);
			m_ParserOfDefData.FieldAttribute(attr,value);
		}
	}
	/**
	 * スタート文字列 エラー処理
	 * @param msg
	 */
	public void ParseErrorOfStartString(String msg) {
		// Each ParseError method logs a message that includes the parse context from getCurrent
		// and then throws a RuntimeException with the same text, which stops the parse and reaches
		// addXML.
		WedgeLog.errorLog("ParseErrorOfStartString data = "+ msg+getCurrent());
		throw new RuntimeException("ParseErrorOfStartString data = "+ msg+getCurrent());
	}
	/**
	 * エンド文字列 エラー処理
	 * @param msg
	 */
	public void ParseErrorOfEndString(String msg) {
		WedgeLog.errorLog("ParseErrorOfEndString data = "+ msg+getCurrent());
		throw new RuntimeException("ParseErrorOfEndString data = "+ msg+getCurrent());
	}
	/**
	 * エラー処理
	 * @param msg
	 */
	public void ParseErrorOfAttribute(String msg) {
		WedgeLog.errorLog("ParseErrorOfAttribute data = "+ msg+getCurrent());
		throw new RuntimeException("ParseErrorOfAttribute data = "+ msg+getCurrent());
	}
	/**
	 * エレメント終了タグの抜け エラー処理
	 * @param name
	 */
	public void ParseErrorOfEndAttributeAndEndElement(String name) {
		WedgeLog.errorLog("ParseErrorOfEndAttributeAndElement data = "+ name+getCurrent());
		throw new RuntimeException("ParseErrorOfEndAttributeAndElement data = "+ name+getCurrent());
	}
	/**
	 * エレメント終了タグの抜け エラー処理
	 * @param name
	 */
	public void ParseErrorOfEndAttributeAndEndOfStartElement(String name) {
		WedgeLog.errorLog("ParseErrorOfEndAttributeAndEndOfStartElement data = "+ name+getCurrent());
		throw new RuntimeException("ParseErrorOfEndAttributeAndEndOfStartElement data = "+ name+getCurrent());
	}
	/**
	 * エラー処理
	 * @param msg
	 */
	public void ParseErrorOfEndAttribute(String msg) {
		WedgeLog.errorLog("ParseErrorOfEndAttribute data = "+ msg+getCurrent());
		throw new RuntimeException("ParseErrorOfEndAttribute data = "+ msg+getCurrent());
	}
	/**
	 * 開始文字列終了 エラー処理
	 * @param msg
	 */
	public void ParseErrorOfatStartElement(String msg) {
		WedgeLog.errorLog("ParseErrorOfEndAtStartElement data = "+ msg+getCurrent());
		throw new RuntimeException("ParseErrorOfEndAtStartElement data = "+ msg+getCurrent());
	}
	/**
	 * 属性エラーフラグ エラー処理
	 * @param attr
	 * @param value
	 */
	public void ParseErrorOfAttributeFlag(String attr,String value) {
		// The attribute-level errors also put the current line counter into the message.
		WedgeLog.errorLog("ParseErrorOfAttributeFlag data("+m_currentLine+")= "+ attr + " value = " + value+getCurrent());
		throw new RuntimeException("ParseErrorOfAttributeFlag data("+m_currentLine+")= "+ attr + " value = " + value+getCurrent());
	}
	/**
	 * TRANタグ属性 エラー処理
	 * @param attr
	 * @param value
	 */
	public void ParseErrorOfTranAttribute(String attr,String value) {
		WedgeLog.errorLog("ParseErrorOfTranAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
		throw new RuntimeException("ParseErrorOfTranAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
	}
	/**
	 * DLCPタグ属性 エラー処理
	 * @param attr
	 * @param value
	 */
	public void ParseErrorOfDlcpAttribute(String attr,String value) {
		WedgeLog.errorLog("ParseErrorOfDlcpAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
		throw new RuntimeException("ParseErrorOfDlcpAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
	}
	/**
	 * レコードタグ属性 エラー処理
	 * @param attr
	 * @param value
	 */
	public void ParseErrorOfRecordAttribute(String attr,String value) {
		WedgeLog.errorLog("ParseErrorOfRecordAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
		throw new RuntimeException("ParseErrorOfRecordAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
	}
	/**
	 * ルールタグ属性 エラー処理
	 * @param attr
	 * @param value
	 */
	public void ParseErrorOfRuleAttribute(String attr,String value) {
		WedgeLog.errorLog("ParseErrorOfRuleAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
		throw new RuntimeException("ParseErrorOfRuleAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
	}
	/**
	 * フィールドタグ属性 エラー処理
	 * @param attr
	 * @param value
	 */
	public void ParseErrorOfFieldAttribute(String attr,String value) {
		WedgeLog.errorLog("ParseErrorOfFieldAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
		throw new RuntimeException("ParseErrorOfFieldAttribute data("+m_currentLine+")= "+ attr +" value = " + value+getCurrent());
	}
	
	/**
	 * 現在の解析位置情報の取得
	 * @return String
	 */
	private String getCurrent() {
	   // Builds a context block that starts with a newline and adds one indented line for each
	   // current object that is set. For example, with only a server named S and a tran named T
	   // set, the result is a newline followed by "  server = S" and "  tran = T", each ending in
	   // a newline.
	   StringBuffer buf = new StringBuffer();
	   buf.append("\n");
	   if (m_currentServer != null) {
		 buf.append("  server = ").append(m_currentServer.getName()).append("\n");   
	   }
	   if (m_currentServerTran != null) {
		 buf.append("  tran = ").append(m_currentServerTran.getName()).append("\n");   
	   }
	   if (m_currentRecord != null) {
		 buf.append("  record = ").append(m_currentRecord.getName()).append("\n");   
	   }
	   if (m_currentDlcp != null) {
		 buf.append("  dlcp = ").append(m_currentDlcp.getName()).append("\n");   
	   }
	   if (m_currentServerRule != null) {
		 buf.append("  serverrule = ").append(m_currentServerRule.getName()).append("\n");   
	   }
	   if (m_currentData != null) {
		 buf.append("  data = ").append(m_currentData.getName()).append("\n");   
	   }
	   return buf.toString();	
	}
}
