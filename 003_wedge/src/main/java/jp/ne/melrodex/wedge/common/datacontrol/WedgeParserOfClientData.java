/*
 * Holds client-side data documents and fills them from text or writes them back out. Each document
 * is an XML name mapped to a list of WedgeRecord objects, built from definitions supplied by the
 * WedgeParserOfDefClient. The createRecord methods build those records. The Import overloads clear
 * the target records, reset parse state and pass the text to executeParse, whose callbacks
 * (atStartDocument, atStartElement, atAttribute and the rest) route each record and field
 * attribute into the current record and data record; which record receives data depends on flags
 * each Import overload sets before parsing. Export writes a document back as text, and
 * setParserOfDefClient must be called before createRecord, and setControlRecord before the
 * transaction Import.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeAppConstant;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;

public class WedgeParserOfClientData extends WedgeAbstractDataParser implements WedgeIObject {

	//--------------------------------------------------------
	//	インスタンス変数定義
	//--------------------------------------------------------
	protected String m_Name;
	/**
	 * Source of parsed record definitions, looked up by XML name in both createRecord methods, so
	 * it must be set before either is called.
	 */
	protected WedgeParserOfDefClient	m_ParserOfDefClient;
	/**
	 * Record that receives data for a record element named control_record during a transaction
	 * import; it is cleared at the start of that import.
	 */
	protected WedgeRecord m_ControlRecord;
	/**
	 * Maps each XML name to the WedgeObjectIterator of WedgeRecord objects created for it; filled
	 * by createRecord(String) and read by every Import, Export and lookup.
	 */
	protected Hashtable	m_Document;

	// XMLインポート用
	protected String m_currentXML;
	/**
	 * Name of the record being filled during a transaction import; a record element with this same
	 * name appends to m_currentRecord instead of switching.
	 */
	protected String m_currentRecordName;
	/**
	 * Counts record switches in a transaction import: reset to 0 by the first output record and
	 * incremented on each switch.
	 */
	protected int  m_currentRecordNo;
	/**
	 * Document whose records are being filled; the transaction import sets it to null so the first
	 * record element takes case 5 in recordAttribute.
	 */
	protected WedgeObjectIterator m_currentDocument;
	/**
	 * Targets of the parse: the record, the data record appended to it, and the field chosen by
	 * the last field name attribute.
	 */
	protected WedgeRecord	m_currentRecord;
	protected WedgeDataRecord	m_currentDataRecord;
	protected WedgeData			m_currentData;
	/**
	 * Flags naming the element whose attributes are being read; clearFlag resets them and each
	 * start callback sets one.
	 */
	protected boolean m_isDocument;
	protected boolean m_isRecord;
	protected boolean m_isField;

	/**
	 * Set only by the XML-name import, so recordAttribute looks records up by name in
	 * m_currentDocument.
	 */
	protected boolean m_isTest;
	/**
	 * Set by the record and data-record imports, which fix the target record before parsing; the
	 * data-record import also sets m_isWedgeDataRecord.
	 */
	protected boolean m_isWedgeRecord;
	protected boolean m_isWedgeDataRecord;

	/**
	 * Transaction whose output record list maps record names to their target XML documents during
	 * the transaction import.
	 */
	protected WedgeParsedTransaction m_ParsedTransaction;

	/**
	 * @param dataManager セットする dataManager
	 */
	public void setDataManager(WedgeDataManager dataManager) {
		this.dataManager = dataManager;
	}
	
	/**
	 * @return dataManager
	 */
	public WedgeDataManager getDataManager() {
		return dataManager;
	}
	
	protected WedgeDataManager dataManager = null;
	//--------------------------------------------------------
	//	コンストラクタ(インターフェース用)
	//--------------------------------------------------------
	public WedgeParserOfClientData (AbstractWedgeConf inst) {
		this.wedgeConf = inst;
		// Initialize sets the name and an empty document table, so no document exists until
		// createRecord(String) runs.
		Initialize("WedgeParserOfClientData");
	}

	//--------------------------------------------------------
	//	初期化
	//--------------------------------------------------------
	public void Initialize (String name ) {
		m_Name	= name ;
		m_Document	= new Hashtable() ;
	}

	//--------------------------------------------------------
	//	終了処理
	//--------------------------------------------------------
	public void Terminate () {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData Terminate start") ;
	}

	//--------------------------------------------------------
	//	xmlに対応するレコードの生成
	//--------------------------------------------------------
	public void createRecord(String xml) {
		// Builds one WedgeRecord per parsed record definition for xml and stores the list under
		// xml in m_Document, replacing any earlier entry since Hashtable.put overwrites.
		WedgeObjectList	aParsedRecordIterators =  new WedgeObjectList();
		WedgeObjectIterator aParsedRecordIterator =  aParsedRecordIterators.getIterator();

		WedgeObjectIterator aParseRecordList = m_ParserOfDefClient.getObject(xml);
		WedgeParsedRecord aFirstPRecord = (WedgeParsedRecord )aParseRecordList.firstObject();

		// The definition current when atEnd() reports true is not built inside the loop; the block
		// after the loop builds it, so each definition is handled once.
		while(aParseRecordList.atEnd() == false) {
			WedgeParsedRecord aParsedRecord = aFirstPRecord;
			WedgeRecord aRecord = new WedgeRecord();
			// Each record takes its number from WedgeAppConstant.getWedge_RecordNumber();
			// setCurrentRecord later matches records by this number.
			aRecord.setAllInfo(
						aParsedRecord.getName(),
						aParsedRecord.getRecordType(),
						xml,
						WedgeAppConstant.getWedge_RecordNumber(),
						aParsedRecord,
						this
					);
			aParsedRecordIterator.insertAfter(aRecord);

			aFirstPRecord = (WedgeParsedRecord )aParseRecordList.nextObject();
		}

		WedgeParsedRecord aParsedRecord = aFirstPRecord;
		WedgeRecord aRecord = new WedgeRecord();
		aRecord.setAllInfo(
					aParsedRecord.getName(),
					aParsedRecord.getRecordType(),
					xml,
					WedgeAppConstant.getWedge_RecordNumber(),
					aParsedRecord,
					this
				);
		aParsedRecordIterator.insertAfter(aRecord);

		m_Document.put(xml, aParsedRecordIterator);
	}

	//--------------------------------------------------------
	//	要求に対応したレコードの生成
	//--------------------------------------------------------
	public WedgeRecord createRecord(String xml, String name) {

		// ワークデータの生成
		WedgeObjectIterator aParseRecordList = m_ParserOfDefClient.getObject(xml);
		// Builds a single record from the named definition; unlike createRecord(String), the
		// result is returned to the caller and not stored in m_Document.
		WedgeParsedRecord aParsedRecord = (WedgeParsedRecord ) aParseRecordList.getObject(name);

		WedgeRecord aRecord = new WedgeRecord();
		aRecord.setName(aParsedRecord.getName());
		aRecord.setRecordType(aParsedRecord.getRecordType());
		aRecord.setXMLName(xml);
		aRecord.setNumber(WedgeAppConstant.getWedge_RecordNumber());
		aRecord.setParsedRecord(aParsedRecord);
		aRecord.setParserOfClientData(this);

		return aRecord;
	}

	//--------------------------------------------------------
	//	xmlに対応したレコードの削除
	//--------------------------------------------------------
	public void deleteRecord(String xml) {
		m_Document.remove(xml);
	}

	//--------------------------------------------------------
	//	レコードの取得
	//--------------------------------------------------------
	public WedgeRecord getObject(String xml, String name) {
		// Unknown XML names throw here, whereas getObject(String) below returns null for them.
		WedgeObjectIterator theDocument  = (WedgeObjectIterator ) m_Document.get(xml);
		if (theDocument == null) {
			throw new RuntimeException("ParserOfClientData: There is no xml. - xml=["+xml+"]");
		}
		return (WedgeRecord ) theDocument.getObject(name);
	}

	//--------------------------------------------------------
	//	ドキュメントの取得
	//--------------------------------------------------------
	public WedgeObjectIterator getObject(String xml) {
		return (WedgeObjectIterator ) m_Document.get(xml);
	}

	//--------------------------------------------------------
	//	XMLイメージからのインポート
	//--------------------------------------------------------
	public void Import(WedgeParsedTransaction parsedTran, String xml_data) throws Exception {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData Import start") ;
		WedgeLogFile.writeWedgeLogFile("		xml_data = "+xml_data) ;

		// 制御レコードの情報を初期化
		m_ControlRecord.clear();

		// xmlのインポートに必要な情報のセット
		m_ParsedTransaction	= parsedTran;

		// 出力レコードに該当するXMLレコードをすべてクリア
		WedgeObjectIterator anOutputRecords = m_ParsedTransaction.getOutputRecord();
		// Clears each output record of the transaction in the document named by its to-record; a
		// record not found is reported on standard output and skipped.
		int numberOfOutputRecord = anOutputRecords.size();
		for (int i=0; i<numberOfOutputRecord; i++) {

			WedgeParsedRecord anOutputRecord = (WedgeParsedRecord ) anOutputRecords.getObject(i);
			String          to_record        = anOutputRecord.getToRecord();
			String          recordName       = anOutputRecord.getName();

			WedgeObjectIterator   whole_doc        = (WedgeObjectIterator   )m_Document.get(to_record);
			WedgeRecord aRecord          = (WedgeRecord )whole_doc.getObject(recordName);
			if (aRecord != null) {
			} else {
				System.out.println(to_record+"::"+recordName+" \u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002");
				continue;
			}
			aRecord.clear();
		}

		// 各xmlのインポートに必要な情報のリセット
		m_currentLine	= 0;
		m_WedgeStack		= new WedgeStack();
		clearFlag();
		m_isWedgeRecord		= false;
		m_isWedgeDataRecord	= false;
		m_isTest			= false;
		m_currentXML		= "";
		m_currentDocument	= null;

		try {
			// The parse is named server here; a failure is printed with its stack trace and
			// rethrown to the caller.
			executeParse("server",xml_data);
		}
		catch (Exception e) {
			e.printStackTrace() ;
			System.out.println("\u89e3\u6790\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			throw e;
		}
	}

	public void Import(String xml_name, String xml_data) throws Exception {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData Import start") ;
		WedgeLogFile.writeWedgeLogFile("		xml_name = "+xml_name) ;
		WedgeLogFile.writeWedgeLogFile("		xml_data = "+xml_data) ;

		// 指定されたxmlのクリア
		WedgeObjectIterator doc     = (WedgeObjectIterator)m_Document.get(xml_name);
		// Clears every record in the named document before parsing; the record current when
		// atEnd() turns true is cleared by the line after the loop.
		WedgeRecord theRecord=    (WedgeRecord )doc.firstObject();
		while (doc.atEnd() == false) {
			theRecord.clear();
			theRecord = (WedgeRecord )doc.nextObject();
		}
		theRecord.clear();

		// 各xmlのインポートに必要な情報のリセット
		m_currentLine        = 0;
		m_WedgeStack       = new WedgeStack();
		clearFlag();
		m_isWedgeRecord        = false;
		m_isWedgeDataRecord    = false;
		// m_isTest routes each record element to the record of the same name in doc (case 4).
		m_isTest = true;
		m_currentXML = xml_name;
		m_currentDocument = doc;
		try {
			executeParse(xml_name, xml_data);
		}
		catch (Exception e) {
			System.out.println(xml_name+"\u306e\u89e3\u6790\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			throw e;
		}
	}
	
	/**
	 * Resets all element flags, including the inherited comment flag, so no element is active
	 * until the next start callback.
	 */
	public void clearFlag() {
		m_isComment	= false;
		m_isDocument	= false;
		m_isRecord	= false;
		m_isField	= false;
	}

	public void Import(WedgeRecord record, String xml_data) throws Exception {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData Import start") ;
		WedgeLogFile.writeWedgeLogFile("		WedgeRecord = "+record.getName()) ;
		WedgeLogFile.writeWedgeLogFile("		xml_data = "+xml_data) ;

		// 各xmlのインポートに必要な情報のリセット
		setCurrentRecord(record);
		record.clear();
		m_currentLine        = 0;
		m_WedgeStack       = new WedgeStack();
		clearFlag();
		m_isWedgeRecord        = true;
		m_isWedgeDataRecord    = false;

		try {
			String theXMLName = record.getXMLName();
			executeParse(theXMLName, xml_data);
		}
		catch (Exception e) {
			System.out.println(record.getXMLName()+"\u306e\u89e3\u6790\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			throw e;
		}
	}


	public void Import(WedgeDataRecord dataRecord, String xml_data) throws Exception {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData Import start") ;
		WedgeLogFile.writeWedgeLogFile("		WedgeDataRecord = "+dataRecord.getName()) ;
		WedgeLogFile.writeWedgeLogFile("		xml_data = "+xml_data) ;

		// 各xmlのインポートに必要な情報のリセット
		setCurrentRecord(dataRecord.getParent());
		// Must follow setCurrentRecord, because setCurrentDataRecord searches the children of
		// m_currentRecord; field values then go straight into the matched data record (case 1).
		setCurrentDataRecord(dataRecord);
		m_currentLine = 0;
		m_WedgeStack = new WedgeStack();
		clearFlag();
		m_isWedgeRecord     = true;
		m_isWedgeDataRecord = true;

		try {
			String theXMLName = dataRecord.getParent().getXMLName();
			executeParse(theXMLName, xml_data);
		}
		catch (Exception e) {
			System.out.println(dataRecord.getParent().getXMLName()+"\u306e\u89e3\u6790\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002");
			throw e;
		}
	}

	public void setCurrentRecord(WedgeRecord record) {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData setCurrentRecord start") ;
		WedgeLogFile.writeWedgeLogFile("		WedgeRecord = "+record.getName()) ;

		// Matches by number within the document of the record's XML name; if nothing matches,
		// m_currentRecord keeps its previous value.
		String aNumber = record.getNumber();
		String aXMLName = record.getXMLName();
		WedgeObjectIterator aWholeDocument = (WedgeObjectIterator )m_Document.get(aXMLName);

		WedgeRecord aRecord = (WedgeRecord )aWholeDocument.firstObject();
		while (aWholeDocument.atEnd() == false) {
			String aRecordNumber = aRecord.getNumber();
			if (aNumber.equals(aRecordNumber)) {
				m_currentRecord = aRecord;
				return;
			}
			aRecord = (WedgeRecord )aWholeDocument.nextObject();
		}
		String aRecordNumber = aRecord.getNumber();
		if (aNumber.equals(aRecordNumber)) {
			m_currentRecord = aRecord;
			return;
		}
	}

	public void setCurrentDataRecord(WedgeDataRecord dataRecord) {
		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData setCurrentDataRecord start") ;
		WedgeLogFile.writeWedgeLogFile("		WedgeDataRecord = "+dataRecord.getName()) ;

		String aNumber = dataRecord.getNumber();
		// Uses m_currentRecord itself as the iterator over its data records and matches by number;
		// with no match m_currentDataRecord is left unchanged.
		WedgeDataRecord aChild = m_currentRecord.firstObject();
		while (m_currentRecord.atEnd() == false) {
			String aRecordNumber = aChild.getNumber();
			if (aNumber.equals(aRecordNumber)) {
				m_currentDataRecord = aChild;
				return;
			}
			aChild = m_currentRecord.nextObject();
		}

		String aRecordNumber = aChild.getNumber();
		if (aNumber.equals(aRecordNumber)) {
			m_currentDataRecord = aChild;
			return;
		}
	}

	//--------------------------------------------------------
	//	xmlイメージへのエクスポート(インプリ)
	//--------------------------------------------------------
	public String Export(String xmlName) {

		WedgeLogFile.writeWedgeLogFile("	WedgeParserOfClientData Export start") ;
		WedgeLogFile.writeWedgeLogFile("		xml_name = "+xmlName) ;

		// Wraps the document's records in an element named xmlName and appends only records whose
		// size is above zero; for records of sizes 2, 0 and 1, the output holds the first and
		// third.
		StringBuffer output = new StringBuffer("<"+xmlName+">"+"\n");
		WedgeObjectIterator   xmlDoc 		   = (WedgeObjectIterator   )m_Document.get(xmlName);

		WedgeRecord aFirstRecord = (WedgeRecord )xmlDoc.firstObject();
		while (xmlDoc.atEnd() == false) {
			if (aFirstRecord.getSize() > 0) {
				output.append(aFirstRecord.Export());
			}
			aFirstRecord = (WedgeRecord )xmlDoc.nextObject();
		}
		if (aFirstRecord.getSize() > 0) {
			output.append(aFirstRecord.Export());
		}

		output.append("</"+xmlName+">"+"\n");

		return output.toString();
	}

	//--------------------------------------------------------
	//	  インスタンス変数へのアクセス・ユーティリティ 
	//--------------------------------------------------------
	public String getWedgeClassName() { return "WedgeParserOfClientData" ; }

	public void setName(String name) { m_Name = name; }
	public String getName() { return m_Name; }

	public void setParserOfDefClient(WedgeParserOfDefClient client) { m_ParserOfDefClient = client; }
	public WedgeParserOfDefClient getParserOfDefClient() { return m_ParserOfDefClient; }

	public void setControlRecord(WedgeRecord record) { m_ControlRecord = record; }


	//--------------------------------------------------------
	//	ここからはパーサーから呼び出されるイベント処理
	//--------------------------------------------------------
	public void atStartDocument(String version, String encoding) {
		if (m_isWedgeRecord) { atStartElement(encoding); }
		// After clearFlag only the document flag is set, so attributes seen before the first
		// element reach documentAttribute, which ignores them.
		clearFlag();
		m_isDocument	= true;
	}

	public void atEndDocument(String version, String encoding) {
		clearFlag();
	}

	//--------------------------------------------------------
	//	要素名に応じたフラグを立てる。
	//	未知の要素名はエラーとして記録する。
	//--------------------------------------------------------
	public void atStartElement(String name) {
		// Only record and field elements set a flag; any other name is logged and leaves all flags
		// cleared, so its attributes go to ParseErrorOfAttributeFlag.
		if (				name.equals("record")	) { 
			atStartRecord();
		}
		else if (		name.equals("field")) {
			atStartField();
		}
		else {
			ParseErrorOfatStartElement(name); 
		}
	}

	public void atStartRecord() { clearFlag();	m_isRecord = true ;}

	public void atStartField() { clearFlag(); m_isField	= true;}

	public void atEndElement(String name) {   clearFlag();}

	public void atEndElement () { clearFlag();}
	//--------------------------------------------------------
	//	属性データ の 属性名 に対応する。
	//		名称と属性値の保持
	//		レコード情報や属性のセット
	//--------------------------------------------------------
	public void atAttribute(String attr_name, String attr_val) {

		// Dispatches on the flag set by the latest start callback; an exception from a handler is
		// printed and swallowed, so parsing goes on with the next attribute.
		try {

			// 各フラグから属性名を取得する。
			if (m_isDocument) {
				documentAttribute (attr_name,attr_val);
			} else if (m_isRecord) {
				recordAttribute   (attr_name,attr_val);
			} else if (m_isField) {
				FieldAttribute    (attr_name,attr_val);
			} else {
				ParseErrorOfAttributeFlag(attr_name,attr_val);
			}

		} catch(Exception e) {
			System.out.println("PatserOfClientData.atAttribute() error name="+attr_name+" value="+attr_val);
		}
	}

	public void    documentAttribute(String name, String value){}

	public void    recordAttribute(String name, String value) {
		// Only the name attribute selects a target, and the checks run in order. The data-record
		// import, which sets both Wedge flags, takes case 1 before case 2, and the control record
		// name is tested before the XML-name and transaction cases.
		if (				name.equals("name")) {
			if (m_isWedgeDataRecord) {
				//case 1 (データレコード指定のインポート)
			} else if (m_isWedgeRecord) {
				//case 2 (レコード指定のインポート)
				m_currentDataRecord = m_currentRecord.append();

			} else if (value.equals("control_record")) {
				//case 3 (制御レコード)
				m_currentRecord     = m_ControlRecord; 
				m_currentDataRecord = m_currentRecord.append();
			} else if (m_isTest == true) {
				//case 4 (xml名指定のインポートから呼び出されたとき)
				m_currentDataRecord = ((WedgeRecord )m_currentDocument.getObject(value)).append();
				
			} else if (null == m_currentDocument) {
				//case 5 (最初の出力レコード)
				m_currentRecordNo    = 0;
				// For output records A then B, elements named A, A and B give case 5 for the
				// first, an append to the same record for the second, and case 6 with
				// m_currentRecordNo 1 for the third.
				WedgeParsedRecord parsedRecord = (WedgeParsedRecord )m_ParsedTransaction.getOutputRecord().getObject(value);
				m_currentXML         = parsedRecord.getToRecord();
				m_currentRecordName  = parsedRecord.getName();
				m_currentDocument    = (WedgeObjectIterator )m_Document.get(m_currentXML);
				m_currentRecord      = (WedgeRecord )m_currentDocument.getObject(m_currentRecordName);
				m_currentDataRecord  = m_currentRecord.append();

			} else if (m_currentRecordName.equals(value)) {
				// Consecutive record elements with the current name each append a new data record
				// to the same record.
				m_currentDataRecord  = m_currentRecord.append();
			} 
			else {
				//case 6 (次の出力レコードへの切り替え)
				m_currentRecordNo++;
				// Switching looks the new name up in the transaction's output records and throws
				// if it is absent; the target document and record are then replaced and a new data
				// record is appended.
				WedgeParsedRecord parsedRecord = (WedgeParsedRecord )m_ParsedTransaction.getOutputRecord().getObject(value);
				if (parsedRecord != null) {
				} else {
					throw new RuntimeException("Record:"+value+" is not found in OutputRecord of Transaction." );
				}
				m_currentXML         = parsedRecord.getToRecord();
				m_currentRecordName  = parsedRecord.getName();
				m_currentDocument    = (WedgeObjectIterator )m_Document.get(m_currentXML);
				m_currentRecord      = (WedgeRecord )m_currentDocument.getObject(m_currentRecordName);
				m_currentDataRecord  = m_currentRecord.append();
			}
		} else { ParseErrorOfrecordAttribute(name, value); }
	}

	public void FieldAttribute    (String name, String value) {
		if (				name.equals("name")) {
			// The name attribute must come before value in each field element, because value is
			// written to the field the last name selected.
			m_currentData = m_currentDataRecord.getObject(value);
		} else if (name.equals("value"))	{   
			m_currentData.setValue(value);
		} else { 
			ParseErrorOfFieldAttribute(name, value);
		}
	}

	//--------------------------------------------------------
	//	エラーメソッド群
	//		解析中にステートが一致しないときに
	//		呼び出され、ログに記録する。
	//--------------------------------------------------------
	//  文字列データの特定に失敗したステート
	public void    ParseErrorOfStartString  (String name) {
		// Each error handler only writes its own name and the first argument to the log; parsing
		// is not stopped.
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfStartString start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  エンドタグが特定できないステート
	public void    ParseErrorOfEndString    (String name) {
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfEndString start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  タグ中のアタイビュートの指定が不正の時のステート
	public void    ParseErrorOfAttribute  (String name) {
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfAttribute start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  <abc def=""/>の'/'に続いて'>'が見つからないとき
	public void    ParseErrorOfEndAttributeAndEndElement  (String name) {	
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfEndAttributeAndEndElement start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  <abc def="">の'>'が見つからないとき
	public void    ParseErrorOfEndAttributeAndEndOfStartElement  (String name) {
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfEndAttributeAndEndOfStartElement start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  <abc def="ghi"の''"'(ダブルコーテーションマークが見つからないとき)
	public void    ParseErrorOfEndAttribute(String name) {
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfEndAttribute start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  未知の要素名のとき
	public void    ParseErrorOfatStartElement(String name) {
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfatStartElement start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}
	//  どの要素にも属さない属性のとき
	public void    ParseErrorOfAttributeFlag(String name,String value){
		// Only the attribute name is logged; the value argument is not written.
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfAttributeFlag start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}

	//  record要素の未知の属性名のとき
	public void    ParseErrorOfrecordAttribute (String name,String value){
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfrecordAttribute start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}

	//  field要素の未知の属性名のとき
	public void    ParseErrorOfFieldAttribute (String name,String value){
		WedgeLogFile.writeWedgeLogFile("	????? WedgeParserOfClientData ParseErrorOfFieldAttribute start") ;
		WedgeLogFile.writeWedgeLogFile("		data = "+name) ;
	}

}
