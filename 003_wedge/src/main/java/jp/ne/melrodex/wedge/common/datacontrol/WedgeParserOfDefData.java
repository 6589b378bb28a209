package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * フレームワークの動作を制御するデータクラスの定義ドキュメントの解析クラス.<BR>
 * <BR>
 *
 */
public class WedgeParserOfDefData extends WedgeAbstractDataParser implements WedgeIObject{
	//自身の名称
	protected String m_Name;

//コンテナ
	//XMLのコンテナ
	protected WedgeParsedRecord m_currentRecord;
	/**
	 * Field entry that FieldAttribute writes into. When called from the client parser, it is the
	 * instance that parser passed in through setParsedData.
	 */
	protected WedgeParsedData m_currentData;



//解析のための各状態フラグ
	protected boolean m_isDocument;
	/**
	 * Exactly one flag is set at a time; attributes are only handled while m_isField is set.
	 */
	protected boolean m_isData ;
	protected boolean m_isField;


//コンストラクタ
	public WedgeParserOfDefData(AbstractWedgeConf wedgeConf) {
		this.wedgeConf = wedgeConf;
		Initialize("WedgeParserOfDefData");
	}


//===============================================================
//Baseインターフェースメソッド群

	/**
	 * インスタンスの初期化メソッド.<BR>
	 * <BR>
	 * @param name 自身に割り当てる名称
	 */
	public void Initialize (String name) {
		m_Name = name;
	}

	/**
	 * インスタンスの終了メソッド.<BR>
	 * <BR>
	 */
	public void Terminate() {
	}
//Baseインターフェースメソッド群
//ここまで


//================================================================
//オリジナルメソッド群

	/**
	 * データクラス名を取得.<BR>
	 * <BR>
	 * @return クラス名
	 */
	public String getWedgeClassName() {
		return "WedgeParserOfDefData";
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
	 * parsedRecordを所有インスタンスにセットするメソッド.<BR>
	 * <BR>
	 * @param parsedRecord
	 */
	public void setParsedRecord(WedgeParsedRecord parsedRecord) {
		// The client parser sets the record before calling addXML, so the fields parsed here are
		// added to that caller's record.
		this.m_currentRecord = parsedRecord;
	}

	/**
	 * 解析が終了したParsedRecordを取得するメソッド.<BR>
	 * <BR>
	 * @return parsedRecord
	 */
	public WedgeParsedRecord getParsedRecord() {
		return m_currentRecord;
	}

	/**
	 * parsedDataを所有インスタンスにセットするメソッド.<BR>
	 * <BR>
	 * @param parsedData
	 */
	public void setParsedData(WedgeParsedData parsedData) {
		this.m_currentData = parsedData;
	}

	/**
	 * 解析が終了したParsedDataを取得するメソッド.<BR>
	 * <BR>
	 * @return parsedData
	 */
	public WedgeParsedData getParsedData() {
		return m_currentData;
	}

	/**
	 * Def定義ファイルの内容を読み込んで内部に保持するメソッド.<BR>
	 * <BR>
	 * @param itemString 読み込むファイルの名称.
	 */
	public void addXML(String itemString) throws Exception {
		String xmlString;
		// The name is appended to the data path and must include its extension, because the last 4
		// characters are cut off below. For example, "abc.xml" becomes the document name "abc"; a
		// name shorter than 4 characters throws.
		xmlString = WedgeLibrary.getStringFromUrl(wedgeConf.getWedgeConfXmlDataPath() + itemString);
		//解析中のファイルの現在位置
		m_currentLine = 0;
		//スタック環境をクリアしておく
		m_WedgeStack = new WedgeStack();
		// Resets the line counter, stack and flags so that state left by a previous parse does not
		// carry over.
		this.clearFlag();
		try {
			//ファイル名から拡張子(末尾4文字)を除いたものをドキュメント名とする
			String tmpItem = itemString.substring(0, itemString.length() - 4);
			//レキシカルパーサの実行と解析メソッドの呼び出し
			executeParse(tmpItem, xmlString);
		} catch (Exception e) {
			System.out.println("ParserOfDefData:" + itemString + "の解析に失敗しました。(" + m_currentLine + ")");
			e.printStackTrace();
			throw e;
		}
	}

//ここまで
//オリジナルメソッド群


	/**
	 * 各解析フラグを初期化するメソッド.<BR>
	 * <BR>
	 */
	public void clearFlag(){
		m_isComment = false;

		m_isDocument = false;
		m_isData = false;
		m_isField = false;
	}


	/**
	 * 定義ドキュメントの開始タグの解析を行うメソッド.<BR>
	 * <BR>
	 * @param numberTag タグ名称
	 * @param elementTag タグ中の文字列
	 */
	public void atStartDocument(String numberTag, String elementTag) {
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
	 * @param elementTag 解析中のタグ
	 */
	public void atStartElement(String elementTag) {
		if(elementTag.equals("data")) {
			atStartData();
		} else
		if(elementTag.equals("field")) {
			atStartField();
		} else {
			ParseErrorOfatStartElement(elementTag);
			//例外の送出
			throw new RuntimeException("ParserErrorOfStartElement: " + elementTag);
		}
	}


	/**
	 * データ要素タグの解析を開始するメソッド.<BR>
	 * <BR>
	 */
	public void atStartData(){
		this.clearFlag();
		m_isData = true;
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
	 * 定義ドキュメントの要素終了タグの解析を行うメソッド.<BR>
	 * <BR>
	 * @param elementTag 解析中のタグ
	 */
	public void atEndElement(String elementTag) {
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
	 * <BR>
	 * @param attrName 属性名称
	 * @param attrValue 属性値
	 */
	public void atAttribute(String attrName, String attrValue) {
		// Attributes on document and data elements are accepted without effect. Any attribute
		// outside a document, data or field element throws.
		if(m_isDocument) {
			//何もしない
		} else

		if(m_isData) {
			//何もしない
		} else

		//フィールドの処理
		if(m_isField) {
			this.FieldAttribute(attrName, attrValue);
		} else
			{
			ParseErrorOfAttributeFlag(attrName, attrValue);
			//例外の送出
			throw new RuntimeException("ParserErrorOfAttributeFlag: " + attrName + "=" + attrValue);
		}
	}


	/**
	 * フィールド要素内の属性を解析するメソッド.<BR>
	 * <BR>
	 * @param attrName 属性名称
	 * @param attrValue 属性値
	 */
	public void FieldAttribute(String attrName, String attrValue) {
		if(attrName.equals("name")){
			// The entry is added to the record as soon as its name is set, and a second name
			// attribute adds it a second time. When the client parser delegates to this method,
			// name is handled there and does not reach this branch.
			m_currentData.setName(attrValue);
			m_currentRecord.addObject(m_currentData);
		} else
		if(attrName.equals("type")) {
			m_currentData.setDataType(attrValue);
		} else
		if(attrName.equals("length")) {
			m_currentData.setLength(attrValue);
		} else
		if(attrName.equals("scale")) {
			m_currentData.setScale(attrValue);
		} else
		if(attrName.equals("default")) {
			m_currentData.setDefault(attrValue);
		} else
		if(attrName.equals("omit")) {
			m_currentData.setOmit(attrValue);
		} else
		if(attrName.equals("enum")) {
			m_currentData.setEnum(attrValue);
		} else
		if(attrName.equals("maximum")) {
			m_currentData.setMaximum(attrValue);
		} else
		if(attrName.equals("minimum")) {
			m_currentData.setMinimum(attrValue);
		} else
		if(attrName.equals("href")) {
			m_currentData.setHref(attrValue);
		} else
		if(attrName.equals("tablename")) {
			m_currentData.setTableName(attrValue);
		} else
		if(attrName.equals("columnname")) {
			m_currentData.setColumnName(attrValue);
		} else
		if(attrName.equals("lookupstring")) {
			m_currentData.setLookupString(attrValue);
		} else
		if(attrName.equals("connection")) {
			m_currentData.setConnection(attrValue);
		} else
		if(attrName.equals("order")) {
			m_currentData.setOrder(attrValue);
		} else
		if(attrName.equals("input")) {
			m_currentData.setInput(attrValue);
		} else
		if(attrName.equals("condition")) {
			m_currentData.setCondition(attrValue);
		} else
		if(attrName.equals("value")) {
			// value is stored as the default, exactly like the default attribute. Whichever of the
			// two comes later wins.
			m_currentData.setDefault(attrValue);
		} else
		if(attrName.equals("fkey")) {
			//何もしない
		} else
		if(attrName.equals("searchstr")) {
			//何もしない
		} else
		if(attrName.equals("sort")) {
			//何もしない
		} else {
			ParseErrorOfFieldAttribute(attrName, attrValue);
			//例外の送出
			throw new RuntimeException("ParserErrorOfFieldAttribute:(" + m_currentLine + ")" + attrName + "=" + attrValue);
		}
	}


//解析エラー処理メソッド
	/**
	 * 開始文字列エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString
	 */
	 public void ParseErrorOfStartString(String leftString) {
	 }

	/**
	 * 終了文字列エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString
	 */
	public void ParseErrorOfEndString(String leftString) {
	}


	/**
	 * 属性エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString
	 */
	public void ParseErrorOfAttribute(String leftString) {
	}

	/**
	 * 終了属性、終了要素の混交状態(エラー)を解析するメソッド.<BR>
	 * <BR>
	 * @param leftString
	 */
	public void ParseErrorOfEndAttributeAndEndElement(String leftString){
	}

	/**
	 * 終了属性、開始要素終了の混交状態(エラー)を解析するメソッド.<BR>
	 * <BR>
	 * @param leftString
	 */
	public void ParseErrorOfEndAttributeAndEndOfStartElement(String leftString){
	}

	/**
	 * 属性終了エラー時に呼び出されるメソッド.<BR>
	 * <BR>
	 * @param leftString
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
	 * @param attrName
	 * @param attrValue
	 */
	public void ParseErrorOfAttributeFlag(String attrName, String attrValue) {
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
