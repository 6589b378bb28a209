/*
 * Builds two parsers from a configuration and routes record lookup, import, export and XML
 * definition loading through them. The definition parser holds the loaded XML definitions. The
 * client-data parser is linked to it and to this manager, creates records named after loaded
 * definitions, and serves lookups by record type and name. Construction loads CONTROL_RECORD.WDG
 * and calls append() on the control record, and each import first hands that control record to the
 * client-data parser. The manager also issues negative dummy IDs counting down from zero and can
 * push that counter below IDs already present in a record type.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * データコントローラー<BR>
 */
public class WedgeDataManager implements WedgeIObject {

    protected String m_Name;
    protected WedgeParserOfDefClient m_ParserOfDefClient;
    protected WedgeParserOfClientData m_ParserOfClientData;
    /**
     * Set and cleared only through the three final methods; nothing else in this class reads it.
     */
    protected boolean busy = false;
    public final boolean isbusy() { return busy; }
    public final void setBusy() { busy = true; }
    public final void unsetBusy() { busy = false; }

    /**
     * Last dummy ID handed out; starts at 0 and only ever decreases through getDummyId and
     * updateDummyId.
     */
    protected int dummyId = 0;

    protected AbstractWedgeConf config = null;
    /**
     * constracter
     */
    public WedgeDataManager(AbstractWedgeConf conf) throws Exception {
    	// A null config only prints a message; construction continues and both parsers are built
    	// with null.
    	if (conf == null) {
    		System.out.println("WedgeDataManager: config=null.");
    	}
    	this.config = conf;
    	try {
    		Initialize( "WedgeDataManager");
    	} catch(Exception e) {
    		// Any failure in Initialize is rethrown with this fixed message only.
    		throw new Exception("DataManager.INITIALIZE ERROR");
    	}
    }
    
    /**
     * Initialize.
     */
     public void Initialize( String name ) throws Exception {
        m_Name = name;
        m_ParserOfDefClient = new WedgeParserOfDefClient(this.config);
        m_ParserOfClientData = new WedgeParserOfClientData(this.config);
        
        // Wired before addXML below, which already calls createRecord on this parser.
        m_ParserOfClientData.setParserOfDefClient( m_ParserOfDefClient );
        m_ParserOfClientData.setDataManager( this );
        try {
        	this.addXML("CONTROL_RECORD.WDG");
        	// getControlRecord looks up type CONTROL_RECORD, name control_record; if that returns
        	// null, the call throws and is reported as the exception below.
        	getControlRecord().append();
        } catch(Exception e) {
            throw new Exception("DataManager.addXml CONTROL_RECORD");
        } 
    }

    /**
     * Terminate.
     */
     public void Terminate() {
    }

    /**
     * レコードタイプとレコードNameでオブジェクトを取得
     * @return record object, nullあり
     */
     public WedgeRecord getObject(String recordType, String recordObName) {
        return m_ParserOfClientData.getObject(recordType, recordObName );
    }


    /**
     * m_ContorolRecordsからレコードタイプでレコードオブジェクトを取得
     * @return record object, nullあり
     */
    public WedgeObjectIterator getObject(String recordType) {
        return m_ParserOfClientData.getObject(recordType);
    }

    /**
     * 定義パーサーのサイズを返す
     */
    public int getSize() {
        return  m_ParserOfDefClient.getSize();
    }

    public void Import(WedgeParsedTransaction pt, String text) throws Exception {
    	// Each import first gives the parser the current control record.
    	m_ParserOfClientData.setControlRecord( getControlRecord() );
        m_ParserOfClientData.Import( pt, text);
    }
     /**
      * extend to parse
      */
    public void Import(String recordType, String text) throws Exception {
    	m_ParserOfClientData.setControlRecord( getControlRecord() );
        m_ParserOfClientData.Import( recordType, text);
    }

    /**
     * レコードタイプ毎のエクスポート
     * @return エクスポート文字列
     */
    public String Export( String recordType ) {
        return m_ParserOfClientData.Export( recordType );
    }

    /**
     * 新しくXMLファイルを加える
     */
    public void addXML( String xmlFileName ) throws Exception {
              
        try {        
            m_ParserOfDefClient.addXML( xmlFileName );
            // The record is named after the file with its last four characters cut off, so
            // CONTROL_RECORD.WDG becomes CONTROL_RECORD; a name under four characters makes
            // substring throw, rethrown below.
            m_ParserOfClientData.createRecord( xmlFileName.substring(0,xmlFileName.length()-4) );
        } catch(Exception e) {
            throw new Exception("DataManager.addXml failed.(xml=" + xmlFileName + ")" + e.toString());
        }
    }
    
    /**
     * XMLファイルを取り除く
     */
    public void removeXML( String xmlFileName ) {
        m_ParserOfDefClient.removeXML( xmlFileName );
        // deleteRecord is passed the file name as given, extension and all.
        m_ParserOfClientData.deleteRecord( xmlFileName );
    }

	/**
	 * 外部からＤＯＭをいれてみる
	 */
	public void addXML_Document( String xmlName, String xmlDocument) throws Exception {
		try {        
            m_ParserOfDefClient.addXML_Document( xmlName, xmlDocument);
            // Here the record takes the name as given, with nothing stripped.
            m_ParserOfClientData.createRecord( xmlName );
        } catch(Exception e) {
            throw new Exception("DataManager.addXml failed.(xml=" + xmlName + ")" + e.toString());
        } 
	}

    /**
     * 仮のレコードを作る
     */
    public WedgeRecord createRecord( String recordName, String recordType ) {
        return m_ParserOfClientData.createRecord( recordName, recordType );
    }


	/**
	 * クラス名の問い合わせ
	 * @return intarfaceのクラス名を問い合わせる
	 */
    public String getWedgeClassName() {
        return "WedgeDataManager";
    }

    public void setName(String name) {
    	m_Name = name;
    }

    /**
     * インスタンス名の問い合わせ
     * @return Wedgeインスタンスの名前を問い合わせる
     */
    public String  getName() {
        return m_Name;
    }

    /**
     * 同期をとる
     * @param レコードタイプ
     * @param レコード名
     * @param キー
     * @param レコードイメージ
     */
    public void synchro(String recordType, String recordName, String key, WedgeDataRecord oiRecord) {
        WedgeRecord record = getObject(recordType, recordName);
        if ( record != null ) {
            // Does nothing when no record of that type and name exists.
            record.synchro(key, oiRecord);
        }
    }

    /**
     * ダミーＩＤを返す
     */
    public String getDummyId() {
    	// Pre-decrement, so the first call returns -1 and the next -2.
    	return String.valueOf(--dummyId);
    }
    /**
     * 指定レコードタイプの全レコードのIDのうち最小の負のIDまでダミーＩＤを進める
     * （取り込んだダミーＩＤと、以後に払い出すダミーＩＤが重ならないようにする）
     */
    public void updateDummyId(String recordType) {
        WedgeObjectIterator records = getObject(recordType);
        for (int i = 0; records != null && i < records.size(); i++) {
            WedgeRecord record = (WedgeRecord) records.getObject(i);
            for (int j = 0; j < record.getSize(); j++) {
                WedgeData id = record.getObject(j).getObject("ID");
                try {
                    // Only IDs below the counter move it, so it ends at the lowest ID found or
                    // stays put. Example: counter -2 with IDs 5, -7 and abc ends at -7, and the
                    // next getDummyId returns -8.
                    if (id != null && Integer.parseInt(id.getValue()) < dummyId) {
                        dummyId = Integer.parseInt(id.getValue());
                    }
                } catch (NumberFormatException e) {
                    // 数値でないIDは対象外
                }
            }
        }
    }

    /**
     * コントロールレコードを返す
     */
    public WedgeRecord getControlRecord() {
    	return getObject("CONTROL_RECORD", "control_record");
    }

	/**
	 * コントロールレコードの先頭データレコードを返す
	 * @return
	 */
	public WedgeDataRecord getControlDataRecord() {
		// Throws NullPointerException when getControlRecord returns null.
		return getControlRecord().firstObject();
	}

}
