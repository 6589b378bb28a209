/*
 * Wraps a definition parser and a client-data parser that Initialize creates together from one
 * configuration and links, so client data is read against the definitions. Lookups, import, export
 * and record creation are delegated to these parsers. Initialize must precede any delegating call.
 * Terminate ends both parsers and clears them, so later calls need a fresh Initialize. The control
 * record set through setControlRecord is pushed into the client-data parser at each Import, and
 * failures in Import and addXML are printed and swallowed, so callers get no error back.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedTransaction;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParserOfClientData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParserOfDefClient;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 定義データ パーサとクライアントデータ パーサを束ねるデータマネージャ.<BR>
 */
public class XM_WedgeDataManager
	implements	WedgeIObject {


	/**
	 * Control record handed to the client-data parser on every Import; it stays null until
	 * setControlRecord is called.
	 */
	private WedgeRecord             m_ControlRecord     = null;    /* コントロールレコード */
	/**
	 * Only stored and returned by its accessors; no other method of this class reads it.
	 */
	private WedgeDataRecord         m_ControlDataRecord = null;    /* コントロールレコード */
	private String                  m_Name;                        /* オブジェクト名       */
	private WedgeParserOfDefClient  m_ParserOfDefClient;           /* 定義データ パーサ     */
	private WedgeParserOfClientData m_ParserOfClientData;          /* クライアントデータ パーサ    */
	protected XM_ControlRecord     XM_ControlRecord; // OMP コントローラレコード
	protected String msg;



	/**
	 * Leaves both parsers null; Initialize must follow before any delegating call.
	 */
	public XM_WedgeDataManager() {
	}





	/**
	 * 初期化.<BR>
	 * このクラスのインスタンス変数をセットする.<BR>
	 * @param name オブジェクト名.
	 * @param conf パーサに渡す設定オブジェクト.
	 * @param XM_ControlRecord OMP コントローラレコード
	 */
	public void Initialize( String name, AbstractWedgeConf conf ,XM_ControlRecord XM_ControlRecord ) {

		m_Name = name;                                            /* オブジェクト名       */
		this.XM_ControlRecord  = XM_ControlRecord;
		m_ParserOfDefClient   = new WedgeParserOfDefClient( conf );      /* 定義データ パーサ     */
		m_ParserOfClientData  = new WedgeParserOfClientData( conf );     /* クライアントデータ パーサ    */
		// Linking lets the client-data parser resolve records against the definitions; a parser
		// set later through setParserOfClientData is relinked the same way.
		m_ParserOfClientData.setParserOfDefClient( m_ParserOfDefClient ) ;

	}

	/**
	 * Terminate 終了操作.
	 */
	public void Terminate() {

		m_ParserOfDefClient.Terminate();
		m_ParserOfClientData.Terminate();
		// Cleared after Terminate, so any later delegating call throws NullPointerException until
		// Initialize runs again.
		m_ParserOfDefClient = null;
		m_ParserOfClientData= null;

	}

	/**
	 * Transaction Data で定義されてるレコード名を元に Transaction
	 * Data データから返送先のレコード、フィールドの情報を含んだデータを返す。
	 * @param name String
	 * @param type String
	 * @return WedgeRecord
	 */
	public  WedgeRecord getObject( String name ,String type) {
		return m_ParserOfClientData.getObject( name ,type);
	}

	/**
	 * Transaction Data で定義されてるレコード名を元に Transaction
	 * Data データから返送先のレコード、フィールドの情報を含んだデータを返す。
	 * @param name String
	 * @return WedgeObjectIterator
	 */
	public  WedgeObjectIterator getObject( String name ) {
			return m_ParserOfClientData.getObject( name );
	}


	/**
	* 定義サイズの取得.
	*/
	public int getSize() {

		return m_ParserOfDefClient.getSize();    /* 定義レコード サイズ  */

	}


	/**
	* Import.
	* @param  data_block   WedgeParsedTransaction
	* @param  umodeName    String
	*/
	public void Import( WedgeParsedTransaction data_block,String umodeName ) {
		try {
			// Set on every call so that a control record replaced since the last import takes
			// effect.
			m_ParserOfClientData.setControlRecord( m_ControlRecord  );
			m_ParserOfClientData.Import( data_block,umodeName );
		}catch( Exception e ){
			// The exception is only printed, and the caller sees a normal return.
			e.printStackTrace();
		}
	}

	/**
	 * データブロックからレコード取得.
	 * @param data_block  String
	 * @param umodeName   String
	 */
	public void Import( String data_block ,String umodeName ) {
		try {
			m_ParserOfClientData.setControlRecord( m_ControlRecord  );
			m_ParserOfClientData.Import( data_block,umodeName );
		}catch( Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Export.
	 * @param umode_name string
	 * @return String
	 */
	public String Export( String umode_name ) {

			return m_ParserOfClientData.Export( umode_name );

	}


	/**
	 * 定義オブジェクトにレコードの定義情報を追加する. .<BR>
	 * <PRE>
	 * 定義名の末尾 4 文字を除いた名前でレコードを作成する
	 * </PRE>
	 * @param definition 定義名
	 */
	public void addXML( String definition ) {
		try {

			m_ParserOfDefClient.addXML( definition );
			// The record name drops the last four characters of the definition name, e.g.
			// "Sample.xml" gives "Sample". A name shorter than four characters throws here and is
			// caught below, after addXML has already run.
			m_ParserOfClientData.createRecord( definition.substring( 0, definition.length() - 4 ) );



		}catch(Exception e) {
			e.printStackTrace();
		}

	}


	/**
	 * 定義名とモード名からレコードを作成する. .<BR>
	 */
	public WedgeRecord createRecord( String defName, String umode_name ) {

		return m_ParserOfClientData.createRecord( defName, umode_name );

	}



		public String getWedgeClassName(){
				return "XM_WedgeDataManager";
		}


		public void setName( String argname ){
				m_Name = argname;
		}

		public String getName(){
				return m_Name;
		}

		public void setControlRecord( WedgeRecord  controlrecord ){
				m_ControlRecord = controlrecord;
		}

		public WedgeRecord getControlRecord(){
				return m_ControlRecord;
		}


		public void setControlDataRecord( WedgeDataRecord  controldatarecord ){
				m_ControlDataRecord = controldatarecord;
		}

		public WedgeDataRecord getControlDataRecord(){
				return m_ControlDataRecord;
		}


		/**
		 * Replacing the definition parser does not relink the current client-data parser; call
		 * setParserOfClientData afterwards to link it.
		 */
		public void setParserOfDefClient( WedgeParserOfDefClient  parserofdefclient ){
				m_ParserOfDefClient = parserofdefclient;
		}

		public WedgeParserOfDefClient getParserOfDefClient(){
				return m_ParserOfDefClient;
		}


		/**
		 * Links the new parser to whichever definition parser is current, so set the definition
		 * parser first when replacing both. A null argument throws NullPointerException.
		 */
		public void setParserOfClientData( WedgeParserOfClientData client ) {
			m_ParserOfClientData = client;
			m_ParserOfClientData.setParserOfDefClient( m_ParserOfDefClient );
		}

		public WedgeParserOfClientData getParserOfClientData(){
				return m_ParserOfClientData;
		}




		/**
		  * OMP コントローラレコードを返す. .<BR>
		  */
		public XM_ControlRecord getXM_ControlRecord( ) {

			return  XM_ControlRecord ;
		}


}
