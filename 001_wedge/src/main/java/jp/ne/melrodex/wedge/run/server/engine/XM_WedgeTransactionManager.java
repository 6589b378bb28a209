/*
 * Parses client transaction XML and runs a named transaction from it, returning the result string.
 * Each constructor stores the configuration and the tool servlet URL, then Initialize builds a new
 * WedgeParserOfClientTran and XM_WedgeTransaction from that configuration. Callers load XML with
 * setXML and supply a data manager with setDataManager, then call executeTransaction. That call
 * hands the data manager and the parsed object for the given transaction name to the transaction
 * runner, and runs it with the stored servlet URL. Terminate releases both helpers and nulls them,
 * so no setXML or executeTransaction call may follow it.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParserOfClientTran;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * クライアントトランザクションを展開して実行し、実行結果を返す.
 * クライアントから受け取ったXMLの実行を行う.
 *
 */
public class XM_WedgeTransactionManager	implements	WedgeIObject {

	/** オブジェクト名 */
	protected	String						m_Name					;
	/** WEDGEデータマネージャ **/
	protected	XM_WedgeDataManager			m_DataManager			;
	/** クライアントトランザクション **/
	protected	WedgeParserOfClientTran				m_ParserOfClientTran	;
	/** クライアントのトランザクション実行器 */
	protected	XM_WedgeTransaction			m_WedgeTransaction		;
	/** エラーメッセージ */
	protected	String msg					;
	/** WEDGE設定オブジェクト */
	protected	AbstractWedgeConf conf;
	/** shtmlで指定されたサーブレットパラメータ */
	protected	String						ToolServretURL			;

	/**
	 * コンストラクタ
	 *
	 */
	public XM_WedgeTransactionManager(AbstractWedgeConf conf,String ToolServretURL){

		// The URL must be stored here because Initialize does not set it, and executeTransaction
		// passes it to every run.
		this.conf = conf;
		this.ToolServretURL = ToolServretURL;

		// クラス名をオブジェクト名としてセット
		Initialize("XM_WedgeTransactionManager", this.conf);

	}

	/**
	 * コンストラクタ.
	 * 使用するオブジェクトのインスタンスを作成する.
	 */
	public	XM_WedgeTransactionManager(String name, AbstractWedgeConf conf,String ToolServretURL) {

		this.conf = conf;
		this.ToolServretURL = ToolServretURL;

		// オブジェクト名をセット
		Initialize(name, this.conf);
	}

	/**
	 * WedgeTransactionManagerの初期化を行う.
	 * 独自の設定や操作を行う場合はオーバーライドする。
	 * @param name		オブジェクト名
	 */
	public	void Initialize(String name, AbstractWedgeConf conf) {

		// Calling Initialize again replaces both helpers, which discards any XML already loaded
		// into the old parser.
		m_Name = name;
		this.conf = conf;

		// パーサーのインスタンス生成
		m_ParserOfClientTran = new WedgeParserOfClientTran(this.conf);

		// クライアントトランザクションの処理インスタンス生成
		m_WedgeTransaction = new XM_WedgeTransaction(this.conf);
	}

	/**
	 * 終了処理.
	 * 使用が終わったインスタンスを開放する.
	 */
	public	void Terminate() {
		m_ParserOfClientTran.Terminate();
		m_WedgeTransaction.Terminate();

		// nullをセット
		m_ParserOfClientTran = null;
		m_WedgeTransaction = null;
	}

	/**
	 * XMLの再定義.
	 * @param xml	XML定義
	 */
	public void setXML(String xml) {
		// Any parse error is printed to standard error and not rethrown, so the caller is not told
		// that loading failed.
		try	{
			// XMLをtransactionにセット
			m_ParserOfClientTran.setXML(xml);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * XMLの再定義.
	 * @param xml	XML定義
	 */
	public void setXML(String xml, String option) {
		// Works like setXML(String) but also forwards the option string to the parser; errors are
		// likewise printed and not rethrown.
		try	{
			// XMLをtransactionにセット
			m_ParserOfClientTran.setXML(xml, option);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * クライアント設定トランザクションを実行する
	 * @param transaction	トランザクション名
	 * @return	実行結果
	 * @throws Throwable
	 */
	public	String executeTransaction(String transaction) throws Throwable {
		// データマネージャーをセット
		m_WedgeTransaction.setDataManager(m_DataManager);

		// クライアントトランザクマネージャークラスから結果の値オブジェクトを取得し、
		// トランザクション実行処理を行う
		m_WedgeTransaction.setParsedTransaction(m_ParserOfClientTran.getObject(transaction));

		// トランザクションを実行し結果を返す
		return	m_WedgeTransaction.executeTransaction(this.ToolServretURL);
	}

	/**
	 * クラス名取得
	 */
	public	String getWedgeClassName() {
		return	"XM_WedgeTransactionManager";
	}

	/** オブジェクト名を設定する */
	public void setName(String name) {
		m_Name = name;
	}

	/** オブジェクト名を取得する */
	public String getName() {
		return m_Name;
	}

	/**
	 * データマネージャーを設定する.
	 * @param dataManager		データマネージャー
	 */
	public void setDataManager(XM_WedgeDataManager dataManager) {
		m_DataManager = dataManager;
	}

	/**
	 * データマネージャーを取得します.
	 */
	public XM_WedgeDataManager getDataManager() {
		return	m_DataManager;
	}

	/*** WEDGE設定オブジェクト */
	public AbstractWedgeConf getConf(){
		return this.conf;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject#getControlErrMessage()
	 */
	public	String getControlErrMessage() {

		// The message is the value of the exceptionmessage item in the first object of the data
		// manager's control record, so setDataManager must have been called before this.
		String msg = "";

		// 制御項目のエラーメッセージを取得する
		msg = m_DataManager.getControlRecord().firstObject().getObject("exceptionmessage").getValue();

		return	msg;
	}
}
