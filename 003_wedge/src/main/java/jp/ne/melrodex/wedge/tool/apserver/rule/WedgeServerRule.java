/*
 * Base for server-side rules: it holds a rule's name plus the records and parsed data the rule
 * works on, all handed in through setters, and a default executeRule that returns an empty string.
 * The constructor reads the execute mode from ToolApServerMain.config, so that config must exist
 * before any rule is built. A caller sets the input and output records and then runs executeRule,
 * which subclasses override to read m_InputRecord and fill m_OutputRecord. The caller ends with
 * Terminate.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.ToolApServerMain;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

/**
 * サーバ側ルールのベースクラス
 *
 */
public class WedgeServerRule implements WedgeIServerRuleObject {
	/** ルール名 */
	protected String						m_Name;
	/** 親データレコード */
	protected WedgeServerRecord				m_InputRecord;
	/** 処理結果の中間レコード */
	protected WedgeServerRecord				m_OutputRecord;
	/** 転送ファイルの解析オブジェクト */
	protected WedgeParserOfServerData		m_ServerData;	
	/** DLCPファイルの解析オブジェクト */
	protected WedgeParsedDlcp				m_Dlcp;
	/** 親の転送ファイル解析値 */
	protected WedgeParsedRecord				m_InputParsedRecord;
	/** 中間処理データの解析ずみデータ */
	protected WedgeParsedRecord				m_OutputParsedRecord;

	/**
	 * デバッグの方法切り替え用：現在は未使用
	 */
	protected WedgeServerDataRecord			control=null;
	/**
	 * True only when the configured execute mode equals "test"; it is fixed at construction.
	 */
	protected boolean						isTestMode=false;
	
	/**
	 * デバッグの方法切り替え用：現在は未使用
	 */
	public final void setControlRecord(WedgeServerDataRecord data) {
		control = data;
	}
	
	/**
	 * コンストラクタ
	 */
	public WedgeServerRule() {
		// The null check lets a missing mode mean normal running instead of a
		// NullPointerException.
		if ( ToolApServerMain.config.getExecuteMode() != null  &&
			 ToolApServerMain.config.getExecuteMode().equals("test") ) {	
			isTestMode = true;
		}
	}
	
	/**
	 * 初期化
	 * @param log the log file
	 */
	public void Initialize(WedgeApServerLogFile log, String name) {
		m_Name = name;
		if(isTestMode) {
		}
	}
	
	/**
	 * Finalize
	 */
	public void Terminate() {
		if(isTestMode) {
		}
		// Only the name, the two records and control are cleared; the server data, DLCP and parsed
		// records keep their references.
		m_Name = null;
		m_InputRecord = null;
		m_OutputRecord = null;
		control = null;
	}

	/**
	 * @return WedgeServerRule
	 */
	public String getWedgeClassName() {
		// This returns a fixed literal; the subclasses shown here do not override it, so they
		// report the same name.
		return "WedgeServerRule";
	}
	
	/**
	 * 親のルールオブジェクトとの連携用
	 */
	public void setName(String name) {
		m_Name = name;
	}
	public String getName() { return m_Name; }
	
	/**
	 * 入力データレコードオブジェクトのセット
	 */
	public void setInputRecord(WedgeServerRecord input) {
		m_InputRecord = input;
	}
	
	/**
	 * 結果出力用のデータレコードのセット
	 */
	public void setOutputRecord(WedgeServerRecord output) {
		m_OutputRecord = output;
	}
	
	/**
	 * 解析サーバデータオブジェクトのセット
	 */
	public void setServerData(WedgeParserOfServerData data) {
		m_ServerData = data;
	}
	
	/**
	 * DlcpFileオブジェクトのセット
	 */
	public void setDlcp(WedgeParsedDlcp data) { m_Dlcp = data; }
	
	/**
	 * 転送ファイル（以下セットファイル）解析結果オブジェクトのセット
	 */
	public void setInputParsedRecord(WedgeParsedRecord data) {
		m_InputParsedRecord = data;
	}

	/**
	 * セットファイルの解析結果オブジェクトをセット
	 */
	public void setOutputParsedRecord(WedgeParsedRecord data) {
		m_OutputParsedRecord = data;
	}

	/**
	 * ルール実行
	 * @return	処理結果コード（ベースクラスでは空文字列）
	 */
    public String executeRule()
	   {
		// Callers get "" here, which is none of the codes "1", "2" or "5" that the subclasses
		// return.
		return "";
	}

	
}
