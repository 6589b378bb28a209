package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * WEDGEフレームワークの<BR>
 * 動作を制御するデータクラスDef定義ドキュメントの解析クラス.<BR>
 * <BR>
 *
 */
public class WedgeParserOfDefClient extends WedgeAbstractDataParser implements WedgeIObject{
	//自身の名称
	protected String m_Name;

//ドキュメント格納用
	protected java.util.Hashtable m_DefDocument;
	//XMLのコンテナ
	protected WedgeObjectIterator m_currentDocument;
	/**
	 * Record that receives the field entries; it is created by atStartRecord and inserted into the
	 * current document only once its name attribute is seen.
	 */
	protected WedgeParsedRecord m_currentRecord;
	/**
	 * Field entry that later attributes write into; field, append and replace set it, and delete
	 * leaves it null.
	 */
	protected WedgeParsedData m_currentData;


//解析のための各状態フラグ
	protected boolean m_isDocument;
	/**
	 * Exactly one of these mode flags is true at a time, because every start and end handler calls
	 * clearFlag before setting its own flag. atAttribute picks its handler from that flag.
	 */
	protected boolean m_isField;
	protected boolean m_isRecord;
	//差分XMLでの状態フラグ
	protected boolean m_isDeleteOfField;
	/**
	 * Replace fills m_currentData by looking up the field's name, not by creating a new entry. A
	 * replace whose attributes come before name therefore writes into whatever entry was current
	 * before it.
	 */
	protected boolean m_isReplaceOfField;
	protected boolean m_isAppendOfField;


	/**
	 * Sub-parser that this class hands field attributes to; it shares m_currentRecord and
	 * m_currentData through its setters.
	 */
	protected WedgeParserOfDefData m_ParserOfDefData;


//コンストラクタ
	public WedgeParserOfDefClient(AbstractWedgeConf wedgeConf) {
		this.wedgeConf = wedgeConf;
		if (wedgeConf == null) {
			// A null config is only reported here. Initialize still runs, so the failure shows up
			// later, at the first addXML that reads the client path.
			System.out.println("WedgeParserOfClientData: wedgeConf = null.");
		}
		// Initialize must run after wedgeConf is assigned, because it builds the DefData parser
		// from that config.
		Initialize("WedgeParserOfDefClient");
	}


//WEDGE共通規約メソッド


//============================================================================
//Baseインターフェースメソッド群

	/**
	 * インスタンスの初期化メソッド.<BR>
	 * <BR>
	 * @param name 自身に割り当てる名称
	 */
	public void Initialize (String name) {
		m_Name = name;
		// Maps each document name to its record iterator. Initialize discards every document
		// loaded so far.
		m_DefDocument = new java.util.Hashtable();
		m_ParserOfDefData = new WedgeParserOfDefData(wedgeConf);
	}

	/**
	 * インスタンスの終了メソッド.<BR>
	 * <BR>
	 */
	public void Terminate() {
	}
//Baseインターフェースメソッド群
//ここまで


//============================================================================
//オリジナルメソッド群

	/**
	 * 指定された名称の定義ドキュメント(Class or SysServlet)を取り出すメソッド.<BR>
	 * <BR>
	 * @param documentName ドキュメント名称.
	 */
	public WedgeObjectIterator getObject(String documentName) {
		return (WedgeObjectIterator) m_DefDocument.get(documentName);
	}

	/**
	 * ドキュメント数(定義Class数)を取得.<BR>
	 * <BR>
	 */
	public int getSize() {
		return m_DefDocument.size();
	}

	/**
	 * 実際のクラス名（ＪＡＶＡでのクラス名)を取得
	 *
	 * @return クラス名
	 */
	public String getWedgeClassName() {
		return "WedgeParserOfDefClient";
	}


	/**
	 * 自身の名称をセットするメソッド.<BR>
	 * <BR>
	 * @param name 自分につける名称
	 */
	public void setName(String name) {
		m_Name = name;
	}

	/**
	 * 自身の名称を取得するメソッド.<BR>
	 * <BR>
	 * @return 自分の名称
	 */
	public String getName() {
		return m_Name;
	}

	/**
	 * XMLファイルを読み込む場合に呼び出されるメソッド.<BR>
	 * <BR>
	 * Def定義ファイルの内容を読み込んで内部に保持するメソッド.<BR>
	 * <BR>
	 * @param xmlName 読み込むファイルの名称.
	 */
	public void addXML(String xmlName) throws Exception {
		String xmlString = null;
		try {
			// The file is read from the client XML path with xmlName appended; the parse state is
			// reset only after the read succeeds.
			xmlString = WedgeLibrary.getStringFromUrl(wedgeConf.getWedgeConfXmlClientPath() + xmlName);
			//解析中のファイルの現在位置
			m_currentLine = 0;
			//スタック環境をクリアしておく
			m_WedgeStack = new WedgeStack();
			// Resetting the line counter, stack and flags keeps state from an earlier failed parse
			// out of the next document.
			this.clearFlag();

			//ファイル名から拡張子(末尾4文字)を除いたものをドキュメント名とする
			String itemString = xmlName.substring(0, xmlName.length() - 4);

			//レキシカルパーサの実行と解析メソッドの呼び出し
			executeParse(itemString, xmlString);
		} catch (Exception e) {
			// The failure is logged along with the line that was reached, then rethrown so that
			// callers still see it.
			e.printStackTrace();
			System.out.println("ParserOfDefClient:" + xmlName + "の解析に失敗しました。(" + m_currentLine + ")");
			throw e;
		}
	}

	/**
	 * ドキュメントの消去を行う
	 */
	public void removeXML(String documentName){
		m_DefDocument.remove(documentName);
	}

	/**
	 * DefClientドキュメントの解析を行う場合に呼び出されるメソッド.<BR>
	 * <BR>
	 * Def定義ファイルの内容を読み込んで内部に保持するメソッド.<BR>
	 * <BR>
	 * @param documentName ドキュメント名.
	 * @param documentString ドキュメントＸＭＬ.
	 * @throws Exception
	 */
	public void addXML_Document(String documentName, String documentString) throws Exception {
		//解析中のファイルの現在位置
		m_currentLine = 0;
		//スタック環境をクリアしておく
		m_WedgeStack = new WedgeStack();
		// Same reset as addXML, but the document name is used as given, with no 4-character suffix
		// stripped.
		this.clearFlag();
		try {
			//レキシカルパーサの実行と解析メソッドの呼び出し
			executeParse(documentName, documentString);
		} catch (Exception e) {
			System.out.println("ParserOfDefClient:" + documentName + "の解析に失敗しました。(" + m_currentLine + ")");
			throw e;
		}
	}

//ここまで
//オリジナルメソッド群
//============================================================================


	/**
	 * 各解析フラグを初期化するメソッド.<BR>
	 * <BR>
	 */
	public void clearFlag(){
		m_isComment = false;

		m_isDocument = false;
		m_isRecord = false;
		m_isField = false;

		m_isDeleteOfField = false;
		m_isReplaceOfField = false;
		m_isAppendOfField = false;
	}

	/**
	 * DataDefの解析を委譲するメソッド.<BR>
	 * <BR>
	 * @param xmlString 解析するＸＭＬ文字列
	 * @throws Exception
	 */
	public void executeSubParse(String xmlString) throws Exception {
		//ParserOfDefDataに現在解析中のRecordインスタンスをセットする
		m_ParserOfDefData.setParsedRecord(m_currentRecord);
		//ParserOfDefDataの解析メソッドを呼び出し、解析を委譲する
		m_ParserOfDefData.addXML(xmlString);
	}


	/**
	 * 定義ドキュメントの開始タグの解析を行うメソッド.<BR>
	 * <BR>
	 * @param numberTag タグ名称
	 * @param elementTag タグ中の文字列
	 */
	public void atStartDocument(String numberTag, String elementTag) {
		// Each start-document tag registers a new empty list under numberTag. A name that is
		// already registered has its earlier list replaced, so parsing the same name twice
		// overwrites the first result.
		m_currentDocument = new WedgeObjectList().getIterator();
		m_DefDocument.put(numberTag, m_currentDocument);
		this.clearFlag();
		m_isDocument = true;
	}

	/**
	 * 定義ドキュメントの終了タグの解析を行うメソッド.<BR>
	 * <BR>
	 * @param numberTag タグ名称
	 * @param elementTag タグ中の文字列
	 */
	public void atEndDocument(String numberTag, String elementTag) {
		this.clearFlag();
	}



	/**
	 * 定義ドキュメントの要素タグの解析を行うメソッド.<BR>
	 * <BR>
	 * @param elementTag タグ名称
	 */
	public void atStartElement(String elementTag) {
		// An unknown tag only calls the empty error hook; unlike the DefData parser, this one does
		// not throw.
		if(elementTag.equals("record")) {
			atStartRecord();
		} else
		if(elementTag.equals("field")) {
			atStartField();
		} else
		if(elementTag.equals("delete")) {
			atStartDeleteOfField();
		} else
		if(elementTag.equals("replace")) {
			atStartReplaceOfField();
		} else
		if(elementTag.equals("append")) {
			atStartAppendOfField();
		} else {
			ParseErrorOfatStartElement(elementTag);
		}
	}

	/**
	 * レコード要素タグの解析を開始するメソッド.<BR>
	 * <BR>
	 */
	public void atStartRecord(){
		this.clearFlag();
		//レコード要素ごとにインスタンスを新規作成する
		m_isRecord = true;
		// A new record starts empty, and its fields are added only through name attributes that
		// follow.
		m_currentRecord = new WedgeParsedRecord();
	}

	/**
	 * フィールド要素タグの解析を開始するメソッド.<BR>
	 * <BR>
	 */
	public void atStartField(){
		this.clearFlag();
		m_isField = true;
		m_currentData = new WedgeParsedData();
	}

	/**
	 * フィールド要素タグの差分ＸＭＬ削除要素を解析開始するメソッド.<BR>
	 * <BR>
	 */
	public void atStartDeleteOfField(){
		this.clearFlag();

		m_isDeleteOfField = true;
	}

	/**
	 * フィールド要素タグの差分ＸＭＬ置換要素を解析開始するメソッド.<BR>
	 * <BR>
	 */
	public void atStartReplaceOfField(){
		this.clearFlag();

		m_isReplaceOfField = true;
	}

	/**
	 * フィールド要素タグの差分ＸＭＬ追加要素を解析開始するメソッド.<BR>
	 * <BR>
	 */
	public void atStartAppendOfField(){
		this.clearFlag();

		m_isAppendOfField = true;

		// The entry created here is replaced again when the name attribute arrives; any attribute
		// that comes before name goes into this unattached instance.
		m_currentData = new WedgeParsedData();
	}


	/**
	 * 定義ドキュメントの要素終了タグの解析を行うメソッド.<BR>
	 * <BR>
	 * @param elementTag タグ名称
	 */
	public void atEndElement(String elementTag) {
		// Closing any element returns to a state where no flag is set, so attributes after a close
		// tag reach the flag-error hook.
		this.clearFlag();

	}

	/**
	 * 定義ドキュメントの要素終了タグの解析を行うメソッド.<BR>
	 * <BR>
	 */
	public void atEndElement() {
		this.clearFlag();
	}


	/**
	 * 要素タグ内の属性の解析を行うメソッド.<BR>
	 * DefFile要素毎に呼び出される各メソッドを呼び出して実際の処理を行う.<BR>
	 * @param attrName 属性名称
	 * @param attrValue 属性値
	 */
	public void atAttribute(String attrName, String attrValue) {
		//DefFileならばここで処理してしまう.
		if(m_isDocument) {
			// Document-level attributes are accepted and ignored.
			this.documentAttribute(attrName, attrValue);
		} else
		//DataDefの処理について
		if(m_isRecord) {
			this.recordAttribute(attrName, attrValue);
		} else
		if(m_isField) {
			this.FieldAttribute(attrName, attrValue);
		} else
		//差分XML解析について
		if(m_isDeleteOfField) {
			this.DeleteOfFieldAttribute(attrName, attrValue);
		} else
		if(m_isReplaceOfField) {
			this.ReplaceOfFieldAttribute(attrName, attrValue);
		} else
		if(m_isAppendOfField) {
			this.AppendOfFieldAttribute(attrName, attrValue);
		} else {
			ParseErrorOfAttributeFlag(attrName, attrValue);
		}

	}


	/**
	 * 定義ドキュメントの属性解析を行うメソッド.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void documentAttribute(String attrName, String attrValue){
		return;
	}

	/**
	 * Record要素内の属性を解析するメソッド.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void recordAttribute(String attrName, String attrValue) {
		if(attrName.equals("name")) {
			// The record is inserted into the document when its name is seen, so a record with no
			// name attribute is never stored. A second name attribute would insert the same record
			// again.
			m_currentRecord.setName(attrValue);
			m_currentDocument.insertAfter(m_currentRecord);
		} else
		if(attrName.equals("type")) {
			m_currentRecord.setRecordType(attrValue);
		} else {
			ParseErrorOfrecordAttribute(attrName, attrValue);
		}
	}

	/**
	 * field要素内の属性を解析するメソッド.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void FieldAttribute(String attrName, String attrValue) {
		// A name attribute creates and attaches a fresh entry. Attributes before name therefore
		// apply to the instance made by atStartField, which is then dropped.
		if(attrName.equals("name")){
			//新しいWedgeParsedDataを現在のレコードに追加
			m_currentData = new WedgeParsedData();
			m_currentData.setName(attrValue);
			m_currentRecord.addObject(m_currentData);
		} else {
			//ParserOfDefDataのメソッドの呼び出し(ParserOfDefDataによる属性の解析)
			//setParsedDataメソッドでＤｅｆＤａｔａパーサーにインスタンスを受け渡した
			//後は個々の属性がＤｅｆＤａｔａパーサーで解析され
			//即座にm_currentDataのインスタンス内にセットされる。
			m_ParserOfDefData.setParsedData(m_currentData);

			m_ParserOfDefData.FieldAttribute(attrName, attrValue);
		}
	}


	/**
	 * 差分DefFileDeleteOfField要素内の属性差分パーサメソッド.<BR>
	 * name属性のみ、記述されたnameと同一の名称を持つfieldをレコードから削除する.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void DeleteOfFieldAttribute(String attrName, String attrValue) {
		if(attrName.equals("name")){
			// getObject looks up the field by name, and delete removes that entry from the record.
			// Clearing m_currentData afterwards keeps later attributes from editing an entry that
			// has been removed.
			m_currentData = m_currentRecord.getObject(attrValue);
			//差分フィールドに記述されたnameのオブジェクトをm_currentRecordから削除する.
			m_currentRecord.delete(m_currentData);
			m_currentData = null;
		}
	}

	/**
	 * 差分DefFileReplaceOfField要素内の属性差分パーサメソッド.<BR>
	 * name属性で、記述されたnameと同一の名称を持つfieldを取り出す.<BR>
	 * その他の属性を記述することでオブジェクトを上書する.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void ReplaceOfFieldAttribute(String attrName, String attrValue) {
		if(attrName.equals("name")){
			// Later attributes on the replace element overwrite the named entry in place; the
			// entry keeps its position in the record.
			m_currentData = m_currentRecord.getObject(attrValue);
		} else {
			//ParserOfDefDataのメソッドの呼び出し
			//setParsedDataメソッドでＤｅｆＤａｔａパーサーにインスタンスを受け渡した
			//後は個々の属性がＤｅｆＤａｔａパーサーで解析され
			//即座にm_currentDataのインスタンス内にセットされる。
			m_ParserOfDefData.setParsedData(m_currentData);

			m_ParserOfDefData.FieldAttribute(attrName, attrValue);
		}
	}

	/**
	 * 差分DefFileAppend要素内の属性差分パーサメソッド.<BR>
	 * field要素の属性解析とやっていることは同じ.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void AppendOfFieldAttribute(String attrName, String attrValue) {
		// This step matches FieldAttribute, so an appended field is added at the end of the
		// current record.
		if(attrName.equals("name")){
			//新しいWedgeParsedDataを現在のレコードに追加
			m_currentData = new WedgeParsedData();
			m_currentData.setName(attrValue);
			m_currentRecord.addObject(m_currentData);
		} else {
			//ParserOfDefDataのメソッドの呼び出し(ParserOfDefDataによる属性の解析)
			//setParsedDataメソッドでＤｅｆＤａｔａパーサーにインスタンスを受け渡した
			//後は個々の属性がＤｅｆＤａｔａパーサーで解析され
			//即座にm_currentDataのインスタンス内にセットされる。
			m_ParserOfDefData.setParsedData(m_currentData);

			m_ParserOfDefData.FieldAttribute(attrName, attrValue);
		}
	}


//解析エラー処理メソッド
	/**
	 * 開始文字列エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString 残りの文字列
	 */
	 public void ParseErrorOfStartString(String leftString) {
	 }

	/**
	 * 終了文字列エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString 残りの文字列
	 */
	public void ParseErrorOfEndString(String leftString) {
	}


	/**
	 * 属性エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString 残りの文字列
	 */
	public void ParseErrorOfAttribute(String leftString) {
	}

	/**
	 * 終了属性、終了要素の混交状態(エラー)を解析するメソッド.<BR>
	 * <BR>
	 * @param leftString 残りの文字列
	 */
	public void ParseErrorOfEndAttributeAndEndElement(String leftString){
	}

	/**
	 * 終了属性、開始要素終了の混交状態(エラー)を解析するメソッド.<BR>
	 * <BR>
	 * @param leftString 残りの文字列
	 */
	public void ParseErrorOfEndAttributeAndEndOfStartElement(String leftString){
	}

	/**
	 * 属性終了エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString 残りの文字列
	 */
	public void ParseErrorOfEndAttribute(String leftString) {
	}

	/**
	 * 開始要素エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param elementTag 要素タグ
	 */
	public void ParseErrorOfatStartElement(String elementTag) {
	}

	/**
	 * 属性フラグエラーが発生した時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param attrName 属性名
	 * @param attrValue 属性値
	 */
	public void ParseErrorOfAttributeFlag(String attrName, String attrValue) {
	}

	/**
	 * レコード属性にエラーが発生した場合に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void ParseErrorOfrecordAttribute(String attrName, String attrValue) {
	}

	/**
	 * フィールド属性にエラーが発生した場合に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param attrName
	 * @param attrValue
	 */
	public void ParseErrorOfFieldAttribute(String attrName, String attrValue) {
	}
}
