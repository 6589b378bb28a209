package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParserOfClientTran;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * トランザクションマネージャクラス
 *
 */
public class XM_WedgeTransactionManager implements WedgeIObject {
	// トランザクションの管理を行う。
	protected String                      m_Name                ;
	protected XM_WedgeDataManager		  m_DataManager         ;

	protected WedgeParserOfClientTran   m_ParserOfClientTran  ;
	protected XM_WedgeTransaction        m_WedgeTransaction    ;
	
	protected String   msg;
	protected WedgeLog2 WedgeLog;                // ログオブジェクト
	/**
	 * configuration
	 */
	protected AbstractWedgeConf conf;

	protected     String   ToolServretURL       ;    // リモートからのアクセスＵＲＬ

	/**
	 *  Constructor.
	 */
	public XM_WedgeTransactionManager(AbstractWedgeConf c,WedgeLog2 l,String url) {
		this.WedgeLog=l;
		this.conf=c;
		ToolServretURL=url;
		Initialize("XM_WedgeTransactionManager",this.conf,this.WedgeLog);
	}

	/**
	 *  Constructor.
	 *  @param name マネージャ名
	 */
	public XM_WedgeTransactionManager(String name,AbstractWedgeConf c,WedgeLog2 l,String url) {
		this.WedgeLog=l;
		this.conf=c;
		ToolServretURL=url;
		Initialize(name,this.conf,this.WedgeLog);
	}

	/**
	 * Initialize.
	 */
	public void Initialize(String name,AbstractWedgeConf c,WedgeLog2 l){
		m_Name   = name;
		this.WedgeLog=l;
		this.conf=c;
		// The parser and transaction are rebuilt on each Initialize, which drops any XML set
		// earlier.
		m_ParserOfClientTran  = new WedgeParserOfClientTran(this.conf);
		m_WedgeTransaction    = new XM_WedgeTransaction(this.WedgeLog,this.conf);
		
	}

	/**
	 * Terminate.
	 */
	public void Terminate(){
		m_ParserOfClientTran.Terminate();
		m_WedgeTransaction.Terminate();
		
		m_ParserOfClientTran=null;
		m_WedgeTransaction=null;
	}

	/**
	 * 構文解析するXMLセット
	 */
	public void setXML( String xmlStr ) {
		// Parse errors are printed and rethrown as an unchecked exception to the caller.
		try {
			m_ParserOfClientTran.setXML(xmlStr);
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 構文解析するXMLセット
	 */
	public void setXML( String xmlStr, String encoding ) {
		try {
			m_ParserOfClientTran.setXML(xmlStr,encoding);
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new IllegalArgumentException(e);
		}
	}

	/** トランザクション実行
 	 *  @param  tranName_       取得するトランザクション名
     * @ return リザルトコード
	 */
	public String executeTransaction(String tranName_ ){
		// The data manager must be set before this call, because the transaction reads control
		// data from it during the request.
		m_WedgeTransaction.setDataManager       (m_DataManager);
		// The parsed client transaction is looked up by name from the XML set through setXML.
		m_WedgeTransaction.setParsedTransaction (m_ParserOfClientTran.getObject(tranName_));
		return m_WedgeTransaction.executeTransaction( ToolServretURL );
	}
	
	/**
	 * Get the class name
	 */
	public String getWedgeClassName(){
		return "XM_WedgeTransactionManager";
	}
	
	/**
	 * Set the object name
	 * @param name the object name.
	 */
	public void setName(String name){
		m_Name = name ;
	}

	/**
	 * Get the object name
	 * @return the object name.
	 */
	public String getName(){
		return m_Name ;
	}

	/**
	 * Set the DataManager object
	 * @param dataManager the dataManager object.
	 */
	public void setDataManager(XM_WedgeDataManager dataManager){
		m_DataManager = dataManager ;
	}
	
	/**
	 * Get the DataManager object
	 * @return DataManager object.
	 */
	public XM_WedgeDataManager getDataManager(){
		return m_DataManager ;
	}
	
    /**
     * getConf.
     * @return  confオブジェクト
     */
	public AbstractWedgeConf getConf() {
		return conf;
	}

	/**
	 * コントロールレコードにセットされている例外メッセージを受け取る
	 */
	public String getControlErrMessage(){
		// Assumes the control record has a first row; with none, this call throws
		// NullPointerException.
		return m_DataManager.getControlRecord().firstObject().getObject("exceptionmessage").getValue();
	}
	
}
