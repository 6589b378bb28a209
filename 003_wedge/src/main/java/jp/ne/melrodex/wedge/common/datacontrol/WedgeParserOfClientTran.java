/*
 * Builds WedgeParsedTransaction objects, keyed by name, from a transaction definition XML, which
 * it reads either from the configured tran path or from a string the caller passes in. Start
 * handlers set flags telling which element is open; record, field, before and after elements count
 * as input or output depending on whether m_isInput is still set from traninput. atAttribute then
 * sends each attribute to the handler for the open element. Those handlers add records to the
 * transaction's input or output list, add fields to the current record and register before and
 * after names, passing other after attributes on to a WedgeParserOfDefData. Attribute order
 * matters: the tran name comes first, the traninput or tranoutput name selects the record list,
 * and a record's from or to comes before its fields.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * トランザクション定義XMLファイルからそのクライアントの入出力インターフェースを定義する.
 *
 */
public class WedgeParserOfClientTran
    extends WedgeAbstractDataParser
    implements WedgeIObject {

    protected String                            m_Name;
    /**
     * Transactions keyed by their name attribute; a repeated name replaces the earlier entry.
     */
    protected Hashtable                         m_Document;
    /**
     * The transaction most recently created by a tran name attribute; every later attribute
     * handler writes into it.
     */
    protected WedgeParsedTransaction            m_currentTransaction;
    /**
     * The input or output record list of the current transaction, chosen by the name attribute of
     * traninput or tranoutput; new records are inserted into it.
     */
    protected WedgeObjectIterator	              m_currentTranRecord;
    /**
     * The record most recently created by a from or to attribute; fields are added to it.
     */
    protected WedgeParsedRecord                 m_currentRecord;
    /**
     * The field most recently created by a name attribute; after attributes other than name are
     * applied to it through m_ParserOfDefData.
     */
    protected WedgeParsedData                   m_currentData;
    protected boolean                           m_isDocument;
    protected boolean                           m_isTransaction;
    /**
     * Unlike the other flags, m_isInput is kept when inner elements end and is only cleared at the
     * end of traninput or when another element clears the flags.
     */
    protected boolean                           m_isInput;
    protected boolean                           m_isInputRecord;
    protected boolean                           m_isInputField;
    protected boolean                           m_isInputBefore;
    protected boolean                           m_isInputAfter;
    protected boolean                           m_isOutput;
    protected boolean                           m_isOutputRecord;
    protected boolean                           m_isOutputField;
    protected boolean                           m_isOutputBefore;
    protected boolean                           m_isOutputAfter;
    /**
     * Helper parser that applies field attributes found on after elements to m_currentData.
     */
    protected WedgeParserOfDefData              m_ParserOfDefData;

    public WedgeParserOfClientTran(AbstractWedgeConf conf) {
        super();
        // wedgeConf must be assigned before Initialize, which passes it to the
        // WedgeParserOfDefData it creates.
        wedgeConf	= conf;
        Initialize("WedgeParserOfClientTran");
    }

    public void Initialize(String initName) {
        m_Name = initName;
        // A new table drops any transactions parsed before, and a new helper parser is created for
        // field attributes.
        m_Document = new Hashtable();
        m_ParserOfDefData = new WedgeParserOfDefData(wedgeConf);
    }

    public void Terminate() {
        m_Name = null;
        // After this the table and helper are null, so the object cannot be used for further
        // parsing or lookups.
        m_Document = null;
        if (m_currentTransaction != null) {
            m_currentTransaction.Terminate();
            m_currentTransaction = null;
        }
        if (m_currentTranRecord != null) {
            m_currentTranRecord.clear();
            m_currentTranRecord = null;
        }
        if (m_currentRecord != null) {
            m_currentRecord.Terminate();
            m_currentRecord = null;
        }
        if (m_currentData != null) {
            m_currentData.Terminate();
            m_currentData = null;
        }
        if (m_ParserOfDefData != null) {
            m_ParserOfDefData.Terminate();
            m_ParserOfDefData = null;
        }
    }

    public WedgeParsedTransaction getObject(String key) {
        // Returns null when no transaction with that name was parsed.
        return (WedgeParsedTransaction)m_Document.get(key);
    }

    public int getSize() {
        return m_Document.size();
    }

    public String getWedgeClassName() {
        return "WedgeParserOfClientTran";
    }

    public void setName(String objectName) {
        m_Name = objectName;
    }

    public String getName() {
        return m_Name;
    }

    // デフォルトのtranファイルから要素を生成
    public void setXML(String xmlFileName) throws Exception {
        // The configured tran path and the file name are joined directly, with nothing added
        // between them.
        String wbXML = wedgeConf.getWedgeConfXmlTranPath() + xmlFileName;
        String fileBuffer = WedgeLibrary.getStringFromUrl(wbXML);
        m_currentLine = 0;
        m_WedgeStack = new WedgeStack();
        clearFlag();
        try {
            // 拡張子(4文字)を除いた名前でパースする
            executeParse(xmlFileName.substring(0, (xmlFileName.length() - 4)), fileBuffer);
        }
        catch(Exception e) {
            System.out.println("ParserOfClientTran:" + xmlFileName + "の解析に失敗しました。(" + m_currentLine + ")");
            throw e;
        }
    }

    // 渡された文字列から要素を生成
    public void setXML(String xmlFileName, String fileBuffer) throws Exception {
        // Unlike the one-argument form, no file is read and the name is used as given, without
        // removing an extension.
        m_currentLine = 0;
        m_WedgeStack = new WedgeStack();
        clearFlag();
        try {
            executeParse(xmlFileName, fileBuffer);
        }
        catch(Exception e) {
            System.out.println("ParserOfDefClientTran:" + xmlFileName + "の解析に失敗しました。(" + m_currentLine + ")");
            throw e;
        }
    }

    public void clearFlag() {
        // This also clears m_isInput, so handlers that must keep it save the value first and
        // restore it after the call.
        m_isComment	= false;
        m_isDocument	= false;
        m_isTransaction	= false;
        m_isInput	= false;
        m_isInputRecord	= false;
        m_isInputField	= false;
        m_isInputBefore	= false;
        m_isInputAfter	= false;
        m_isOutput	= false;
        m_isOutputRecord= false;
        m_isOutputField = false;
        m_isOutputBefore= false;
        m_isOutputAfter = false;
    }

    // パースエラーは何もしない
    public void ParseErrorOfStartString( String element ){ }

    public void ParseErrorOfEndString( String element){ }

    public void ParseErrorOfAttribute( String element ){ }

    public void ParseErrorOfEndAttributeAndEndElement( String element ){ }

    public void ParseErrorOfEndAttributeAndEndOfStartElement( String element ){ }

    public void ParseErrorOfEndAttribute( String element ){ }

    public void ParseErrorOfatStartElement( String element ){ }

    public void ParseErrorOfAttributeFlag( String element,  String value ){ }

    public void ParseErrorOfElementAttribute( String element, String attribute ){ }

    // ドキュメント開始でドキュメントフラグを設定する
    public void atStartDocument(String element, String attribute) {
        clearFlag();

        m_isDocument	= true;
    }



    public void atEndDocument(String element, String attribute){
        clearFlag();
    }



    // 要素名に応じて到達フラグを設定する
    public void atStartElement(String element) {
        if( element.equals( "tran" ) == true ) {
            atStartTran();
        } else if ( element.equals("traninput") == true ) {
            atStartInput();
        } else if ( element.equals("tranoutput") == true ) {
            atStartOutput();
        } else if ( element.equals("record") == true ) {
            // The input branch applies only while m_isInput is set. It is set from the start of
            // traninput until the end tag of traninput. Outside traninput, record, field, before
            // and after elements are treated as output.
            if( m_isInput ) {
                atStartInputRecord();
            } else {
                atStartOutputRecord();
            }
        } else if ( element.equals("field") == true ) {
            if( m_isInput ) {
                atStartInputField();
            } else {
                atStartOutputField();
            }
        } else if ( element.equals("before") == true ) {
            if( m_isInput ) {
                atStartInputBefore();
            } else {
                atStartOutputBefore();
            }
        } else if ( element.equals("after") == true ) {
            if( m_isInput ) {
                atStartInputAfter();
            } else {
                atStartOutputAfter();
            }
        } else {
            // An unknown element leaves the current flags as they were.
            ParseErrorOfatStartElement( element );
        }
    }

    public void atStartTran() {
        clearFlag();
        m_isTransaction = true;
    }

    public void atStartInput() {
        clearFlag();
        m_isInput	= true;
    }

    public void atStartOutput() {
        clearFlag();
        m_isOutput	= true;
    }

    public void atStartInputRecord() {
        clearFlag();
        // m_isInput is set again after clearFlag so that following field, before and after
        // elements are still classified as input.
        m_isInput	= true;
        m_isInputRecord = true;
    }

    public void atStartOutputRecord() {
        clearFlag();
        // m_isOutput is set for atAttribute's fallback routing; output classification in
        // atStartElement does not depend on it.
        m_isOutput	= true;
        m_isOutputRecord	= true;
    }

    public void atStartInputField() {
        clearFlag();
        m_isInput	= true;
        m_isInputField  = true;
    }

    public void atStartOutputField() {
        clearFlag();
        m_isOutput	= true;
        m_isOutputField = true;
    }

    public void atStartInputBefore() {
        clearFlag();
        m_isInput	= true;
        m_isInputBefore	= true;
    }

    public void atStartOutputBefore() {
        clearFlag();
        m_isOutput	= true;
        m_isOutputBefore	= true;
    }

    public void atStartInputAfter() {
        clearFlag();
        m_isInput	= true;
        m_isInputAfter	= true;
    }

    public void atStartOutputAfter() {
        clearFlag();
        m_isOutput	= true;
        m_isOutputAfter	= true;
    }

    // 要素の終了でフラグをクリアする
    public void atEndElement( String element ) {
        // Example: inside traninput, the end of a record yields isInput true, so m_isInput
        // survives; the end of traninput yields false and clears it.
        boolean isInput = m_isInput && !element.equals("traninput");
        clearFlag();
        m_isInput = isInput;
    }

    /**
     * 要素の終了で関連するフラグをすべてオフにする。
     * m_isInput stays set, as in atEndElement(String), until the end tag of traninput.
     */
    public void atEndElement() {
        // Without the element name this form cannot detect the end of traninput, so it always
        // keeps m_isInput.
        boolean isInput = m_isInput;
        clearFlag();
        m_isInput = isInput;
    }

    public void atAttribute(String element, String attribute) {
        // The specific record, field, before and after flags are checked before the plain
        // m_isInput and m_isOutput flags, because inside an input record both m_isInput and
        // m_isInputRecord are true and the record handler must win.
        if( m_isDocument == true ) {
            documentAttribute( element , attribute );
        } else if( m_isTransaction == true ) {
            TranAttribute( element , attribute );
        } else if( m_isInputRecord == true ) {
            InputRecordAttribute( element , attribute );
        } else if( m_isOutputRecord == true ) {
            OutputRecordAttribute( element , attribute );
        } else if( m_isInputField == true ) {
            InputFieldAttribute( element , attribute );
        } else if( m_isOutputField == true ) {
            OutputFieldAttribute( element , attribute );
        } else if( m_isInputBefore == true ) {
            InputBeforeAttribute( element , attribute );
        } else if( m_isOutputBefore == true ) {
            OutputBeforeAttribute( element , attribute );
        } else if( m_isInputAfter == true ) {
            InputAfterAttribute( element , attribute );
        } else if( m_isOutputAfter == true ) {
            OutputAfterAttribute( element , attribute );
        } else if( m_isInput == true ) {
            InputAttribute( element , attribute );
        } else if( m_isOutput == true ) {
            OutputAttribute( element , attribute );
        } else {
            ParseErrorOfAttributeFlag( element , attribute );
        }
    }

    // ドキュメント要素の属性は無視する
    public void documentAttribute( String element,	String attribute ){ }

    public void TranAttribute( String element, String attribute ) {
        // The name attribute must come first, since type, trigger, server and servertran all write
        // into the transaction it creates.
        if(element.equals("name")) {
            m_currentTransaction = new WedgeParsedTransaction();
            m_currentTransaction.setName(attribute);
            m_Document.put(attribute,m_currentTransaction);
        } else if(element.equals("type")) {
            m_currentTransaction.setTranType(attribute);
        } else if(element.equals("trigger")) {
            m_currentTransaction.setTrigger(attribute);
        } else if(element.equals("server")) {
            m_currentTransaction.setServer(attribute);
        } else if(element.equals("servertran")) {
            m_currentTransaction.setServerTran(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    public void InputAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // The name attribute only selects the current transaction's input record list; its
            // value is not stored.
            m_currentTranRecord = m_currentTransaction.getInputRecord();
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    public void OutputAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // Selects the current transaction's output record list; the attribute value is not
            // stored.
            m_currentTranRecord = m_currentTransaction.getOutputRecord();
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }
    public void InputRecordAttribute( String element, String attribute ) {
        // from creates a new record and inserts it into the list selected by traninput, so that
        // list must be chosen before any record appears.
        if(element.equals("from")) {
            m_currentRecord = new WedgeParsedRecord();
            m_currentRecord.setFromRecord(attribute);
            m_currentTranRecord.insertAfter(m_currentRecord);
        } else if(element.equals("name")){
            m_currentRecord.setName(attribute);
        } else if(element.equals("tranfer") || element.equals("transfer")){
            m_currentRecord.setTransfer(attribute);
        } else {
        	ParseErrorOfElementAttribute( element , attribute );
        }
    }

    public void OutputRecordAttribute( String element, String attribute ) {
        // Both from and to each start a new record, so an element carrying both produces two
        // records, and later name attributes apply to the second.
        if(element.equals("from")) {
            m_currentRecord = new WedgeParsedRecord();
            m_currentRecord.setFromRecord(attribute);
            m_currentTranRecord.insertAfter(m_currentRecord);
        } else if( element.equals("to") ) {
            m_currentRecord = new WedgeParsedRecord();
            m_currentRecord.setToRecord(attribute);
            m_currentTranRecord.insertAfter(m_currentRecord);
        } else if( element.equals("name") == true ) {
            m_currentRecord.setName(attribute);
        } else if( element.equals("transfer") == true ) {
            m_currentRecord.setTransfer(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // フィールド要素の属性をパースする
    public void InputFieldAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // Each name attribute creates a new field appended to the current record; type then
            // applies to that newest field.
            m_currentData = new WedgeParsedData();
            m_currentData.setName(attribute);
            m_currentRecord.addObject(m_currentData);
        } else if(element.equals("type")){
            m_currentData.setDataType(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // フィールド要素の属性をパースする
    public void OutputFieldAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // Same as the input case: the new field is appended to the record most recently
            // created under tranoutput.
            m_currentData = new WedgeParsedData();
            m_currentData.setName(attribute);
            m_currentRecord.addObject(m_currentData);
        } else if(element.equals("type")){
            m_currentData.setDataType(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // before要素の属性をパースする
    public void InputBeforeAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // The name is added to the current transaction's input-side before list; no record or
            // field is involved.
            m_currentTransaction.addInputBefore(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // before要素の属性をパースする
    public void OutputBeforeAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // Adds the name to the current transaction's output-side before list.
            m_currentTransaction.addOutputBefore(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // after要素の属性をパースする
    public void InputAfterAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // name registers an input-side after entry; any other attribute is applied to the most
            // recently parsed field.
            m_currentTransaction.addInputAfter(attribute);
        } else {
            // setParsedData must come before FieldAttribute so that the helper writes into the
            // current field rather than an earlier one.
            m_ParserOfDefData.setParsedData(m_currentData);
            m_ParserOfDefData.FieldAttribute(element,attribute);
        }
    }

    // after要素の属性をパースする
    public void OutputAfterAttribute( String element, String attribute ) {
        if(element.equals("name")) {
            // Registers an output-side after entry on the current transaction.
            m_currentTransaction.addOutputAfter(attribute);
        } else {
            // パース中の項目を渡す
            m_ParserOfDefData.setParsedData(m_currentData);
            m_ParserOfDefData.FieldAttribute(element,attribute);
        }
    }

}
// end of WedgeParserOfClientTran.java
