/*
 * Loads a rule definition XML file and turns it into WedgeParsedRule objects kept in a table keyed
 * by rule name. setXML reads the file under the configured rule path, resets the inherited parse
 * state and runs executeParse. The element handlers keep exactly one of the document, rule, input
 * or output flags set, and atAttribute uses that flag to route each attribute. A rule's name
 * attribute must come before its input and output attributes, and within input or output the from
 * or to attribute must come first, because those steps create or select the object that later
 * attributes write into.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * ルール定義XMLファイルをパースする<br>
 *
 */
public class WedgeParserOfClientRule
    extends WedgeAbstractDataParser
    implements WedgeIObject {

    protected String                m_Name;
    protected WedgeDataManager      m_DataManager;
    /**
     * Rules keyed by their name attribute; a second rule with the same name replaces the first in
     * this Hashtable.
     */
    protected Hashtable             m_Document;
    /**
     * The rule most recently created by a name attribute; input and output attributes write into
     * its records.
     */
    protected WedgeParsedRule       m_currentRule;
    /**
     * Set only by the from or to attribute; name and transfer attributes write into whichever
     * record it holds at that moment.
     */
    protected WedgeParsedRecord     m_currentRecord;
    /**
     * Each start handler calls clearFlag before setting its own flag, so at most one of these four
     * flags is true at a time.
     */
    protected boolean               m_isDocument;
    protected boolean               m_isRule;
    protected boolean               m_isInput;
    protected boolean               m_isOutput;

    public WedgeParserOfClientRule(AbstractWedgeConf conf) {
        super();
        // wedgeConf must be set here because setXML builds the file path from it.
        wedgeConf = conf;
        Initialize("WedgeParserOfClientRule");
    }

    public void Initialize(String initName) {
        m_Name = initName;
        // A new table is created, so calling Initialize again drops every rule parsed so far;
        // m_DataManager is left as it was.
        m_Document = new Hashtable();
    }

    public void Terminate() {
        m_Name = null;
        // After Terminate, getObject and getSize would dereference a null table, so this object
        // must not be used again.
        m_Document = null;
        if (m_DataManager != null) {
            m_DataManager.Terminate();
            m_DataManager = null;
        }
        if (m_currentRule != null) {
            m_currentRule.Terminate();
            m_currentRule = null;
        }
        if (m_currentRecord != null) {
            m_currentRecord.Terminate();
            m_currentRecord = null;
        }
    }

    public WedgeParsedRule getObject(String key) {
        // Returns null when no rule with this name was parsed.
        return (WedgeParsedRule)m_Document.get(key);
    }

    public int getSize() {
        return m_Document.size();
    }

    public String getWedgeClassName() {
        return "WedgeParserOfClientRule";
    }


    public void setName(String objectName) {
        m_Name = objectName;
    }

    public String getName() {
        return m_Name;
    }

    public void setDataManager(WedgeDataManager manager) {
        m_DataManager = manager;
    }

    public WedgeDataManager getDataManager() {
        return m_DataManager;
    }

    public WedgeObjectIterator executeRule(String ruleName) {
        return null;
    }

    // ルール定義XMLファイルを読み込んでパースする
    public void setXML(String xmlFileName) throws Exception {
        // The configured rule path and the file name are joined directly, with nothing added
        // between them.
        String wbXML = wedgeConf.getWedgeConfXmlRulePath() + xmlFileName;
        String fileBuffer = WedgeLibrary.getStringFromUrl(wbXML);
        // The line counter, the stack and the flags are reset so that state left over from an
        // earlier file does not leak into this parse.
        m_currentLine = 0;
        m_WedgeStack = new WedgeStack();
        clearFlag();
        try {
            // 拡張子(4文字)を除いた名前でパースする
            executeParse(xmlFileName.substring(0, (xmlFileName.length() - 4)), fileBuffer);
        }
        catch(Exception e) {
            // The message reports the line the parser had reached, then the exception is rethrown
            // unchanged.
            System.out.println("ParserOfDefClientRule:" + xmlFileName + "の解析に失敗しました。(" + m_currentLine + ")");
            throw e;
        }
    }

    // フラグのクリア
    public void clearFlag() {
        // Also resets the comment flag inherited from the base parser.
        m_isComment	= false;
        m_isDocument	= false;
        m_isRule		= false;
        m_isInput	= false;
        m_isOutput	= false;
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

    public void ParseErrorOfElementAttribute( String element , String attribute ){ }

    public void atStartDocument(String element, String attribute) {
        clearFlag();
        m_isDocument	= true;
    }
    public void atEndDocument(String element, String attribute){
        clearFlag();
    }

    public void atStartElement(String element) {
        // An unrecognised element name leaves the current flags as they were.
        if( element.equals("rule")    == true ) {
            atStartRule();
        } else if ( element.equals("input")   == true ) {
            atStartInput();
        } else if ( element.equals("output")  == true  ) {
            atStartOutput();
        } else {
            ParseErrorOfatStartElement( element );
        }
    }

    public void atStartRule() {
        clearFlag();
        m_isRule		= true;
    }

    public void atStartInput() {
        clearFlag();
        m_isInput	= true;
    }

    public void atStartOutput() {
        clearFlag();
        m_isOutput	= true;
    }

    public void atEndElement( String element ) {
        // Any end tag clears every flag, so attributes that arrive afterwards fall through to
        // ParseErrorOfAttributeFlag and are ignored.
        clearFlag();
    }

    public void atEndElement() {
        clearFlag();
    }

    public void atAttribute(String element, String attribute) {
        if( m_isDocument == true ) {
            documentAttribute( element , attribute );
        } else  if( m_isRule == true ) {
            RuleAttribute( element , attribute );
        } else  if( m_isInput == true ) {
            InputAttribute( element , attribute );
        } else  if( m_isOutput == true ) {
            OutputAttribute( element , attribute );
        } else {
            ParseErrorOfAttributeFlag( element , attribute );
        }
    }

    // ドキュメント要素の属性は無視する
    public void documentAttribute( String element , String attribute ){ }

    // ルール要素の属性
    public void RuleAttribute( String element , String attribute ) {
        // Example: a name attribute of "calc" creates a rule named "calc" and stores it under key
        // "calc" before any input or output attribute is handled.
        if(element.equals("name")) {
            m_currentRule = new WedgeParsedRule();
            m_currentRule.setName(attribute);
            m_Document.put(attribute,m_currentRule);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // 入力項目のレコードからのマッピング
    public void InputAttribute( String element , String attribute ) {
        // from selects the current rule's input record; name or transfer arriving before from
        // would write into the previously selected record, or fail on null if none has been
        // selected yet.
        if(element.equals("from")) {
            m_currentRecord = m_currentRule.getInputRecord();
            m_currentRecord.setFromRecord(attribute);
        } else if(element.equals("name")){
            m_currentRecord.setName(attribute);
        } else if(element.equals("tranfer") || element.equals("transfer")){
            m_currentRecord.setTransfer(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

    // 出力項目のレコードへのマッピング
    public void OutputAttribute( String element , String attribute ) {
        // Mirrors InputAttribute but selects the rule's output record through the to attribute.
        if(element.equals("to")) {
            m_currentRecord = m_currentRule.getOutputRecord();
            m_currentRecord.setToRecord(attribute);
        } else if(element.equals("name")){
            m_currentRecord.setName(attribute);
        } else if( element.equals("tranfer") || element.equals("transfer")){
            m_currentRecord.setTransfer(attribute);
        } else {
            ParseErrorOfElementAttribute( element , attribute );
        }
    }

}
// end of WedgeParserOfClientRule.java
