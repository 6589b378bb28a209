/*
 * Holds the settings for the ToolApServer4Engine module. The constructor sets two inherited
 * fields: the default file conf/ToolApServer4Engine.wdg and the module name. The settings are the
 * execution mode, the referenced ToolApServer's protocol and URL, the registry server's mode,
 * protocol, URL and RMI port, a name and a path for each of nine XMLZip subdir types, and four log
 * file names. setProperties copies each value out of configModule into these fields, and the
 * getters return them unchanged. Until setProperties has run, every string field is null and
 * rmiPort is -1.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 *  ToolApServer4Engineの設定管理 
 */
public class ToolApServer4EngineConf extends AbstractWedgeConf {

	//<!-- 参照先サーバ名定義 -->
	/** 
	 * ToolAPサーバ定義指定
	 */
	protected static final String REF_TOOL_AP_SERVER_NAME = "ToolApServer";

	/** 
	 * ToolAPエンジン定義指定
	 */
	protected static final String REF_TOOL_AP_ENIGEN_NAME = "ToolApRmiEngine";

	/** 
	 * 実行モード
	 */
	protected java.lang.String execMode = null;

	/** 
	 * 参照先ToolServerサーバのプロトコル種別
	 */
	protected java.lang.String toolApServerProtocol = null;

	/** 
	 * 参照先ToolServerサーバURL
	 */
	protected java.lang.String toolApServerUrl = null;

	/** 
	 * 参照先サーバ種別
	 */
	protected java.lang.String registryServerMode = null;

	/** 
	 * 参照先サーバのプロトコル
	 */
	protected java.lang.String registryServerProtocol = null;

	/** 
	 * 参照先サーバのURL
	 */
	protected java.lang.String registryServerUrl = null;

	/** 
	 * 参照先サーバのPort
	 */
	protected int rmiPort = -1;

	/** 
	 * ファイル名：XMLZip共通データ名
	 */
	protected java.lang.String xmlZipCommonName = null;

	/** 
	 * ファイル名：XMLZip定義サーバ側で使用するデータ名
	 */
	protected java.lang.String xmlZipServerName = null;

	/** 
	 * ファイル名：XMLZip定義クライアント側で使用するデータ名
	 */
	protected java.lang.String xmlZipClientName = null;

	/** 
	 * ファイル名：XMLZip定義バッチ側で実際に使用するデータ名
	 */
	protected java.lang.String xmlZipBatchName = null;

	/** 
	 * ファイル名：XMLZip定義HTML定義
	 */
	protected java.lang.String xmlZipHtmlName = null;

	/** 
	 * ファイル名：XMLZip定義Hubレジスタ定義
	 */
	protected java.lang.String xmlZipHregName = null;

	/** 
	 * ファイル名：XMLZip定義PMCユーザ定義
	 */
	protected java.lang.String xmlZipPmcUserName = null;

	/** 
	 * ファイル名：XMLZip定義PMCデスクトップ定義
	 */
	protected java.lang.String xmlZipPmcDesktopName = null;

	/** 
	 * ファイル名：XMLZip　フォーマット定義
	 */
	protected java.lang.String xmlZipFomaName = null;

	/** 
	 * ファイルパス：XMLZip共通データ名
	 */
	protected java.lang.String xmlZipCommonPath = null;

	/** 
	 * ファイルパス：XMLZip定義サーバ名
	 */
	protected java.lang.String xmlZipServerPath = null;

	/** 
	 * ファイルパス：XMLZip定義クライアント名
	 */
	protected java.lang.String xmlZipClientPath = null;

	/** 
	 * ファイルパス：XMLZipバッチ名
	 */
	protected java.lang.String xmlZipBatchPath = null;

	/** 
	 * ファイルパス：XMLZip　HTML定義
	 */
	protected java.lang.String xmlZipHtmlPath = null;

	/** 
	 * ファイルパス：XMLZip Hubレジスタ定義
	 */
	protected java.lang.String xmlZipHregPath = null;

	/** 
	 * ファイルパス：XMLZip　PMCユーザ定義
	 */
	protected java.lang.String xmlZipPmcUserPath = null;

	/** 
	 * ファイルパス：XMLZip PMCデスクトップ定義
	 */
	protected java.lang.String xmlZipPmcDesktopPath = null;

	/** 
	 * ファイルパス：XMLZip　フォーマット定義
	 */
	protected java.lang.String xmlZipFomaPath = null;

	/** 
	 * Errorログファイル名
	 */
	protected java.lang.String errorLogFileName = null;

	/** 
	 * Warningログファイル名
	 */
	protected java.lang.String warningLogFileName = null;

	/** 
	 * Informationログファイル名
	 */
	protected java.lang.String informationLogFileName = null;

	/** 
	 * Debugログファイル名
	 */
	protected java.lang.String debugLogFileName = null;

	/**
	 *  コンストラクタ
	 */
	public ToolApServer4EngineConf() throws java.lang.Exception {
		// super() runs before the two assignments below, so the values set here replace whatever
		// the base constructor leaves in configFileName and moduleName.
		super();

		//* 標準の設定ファイル格納パスを設定する。
		configFileName = "conf/ToolApServer4Engine.wdg";

		//* モジュールの定義セッションのモジュール名を設定する。
		moduleName = "ToolApServer4Engine";

	}

	/**
	 *  コンフィグファイルから各プロパティ情報を抜き出し、内部変数にセットする。
	 *
	 * @exception jp.ne.melrodex.wedge.common.exception.WedgeConfigException 各プロパティ情報のセットができなかった場合
	 */
	protected void setProperties() throws WedgeConfigException {

		// ToolApServer情報
		this.execMode =
			configModule.moduleMatchProperty(
				"execute",
				"mode",
				true);

		// This is a two-step lookup. First it reads the refer value of the network/server entry
		// matched by the name ToolApServer. That value then picks a server element under
		// config/network by its name attribute for the protocol and URL below. For example, refer
		// ToolSrv1 builds the path config/network/server[@name="ToolSrv1"].
		String refServerName =
			configModule.moduleMatchProperty(
				"network/server",
				"name",
				REF_TOOL_AP_SERVER_NAME,
				"refer",
				true);
		// matchProperty is given a full path that starts at config/ and is built from the resolved
		// name. The other reads in this method instead pass only a path under the module to
		// moduleMatchProperty.
		this.toolApServerProtocol =
			configModule.matchProperty(
				"config/network/server[@name=\""
					+ refServerName
					+ "\"]",
				"protocol",
				true);
		// Reads the same server element as the protocol above, so both values always come from one
		// definition.
		this.toolApServerUrl =
			configModule.matchProperty(
				"config/network/server[@name=\""
					+ refServerName
					+ "\"]",
				"url",
				true);

		// 登録先の Registry Server 情報
		this.registryServerMode =
			configModule.moduleMatchProperty(
				"network/regist",
				"mode",
				true);
		// The protocol must be read before the url, because its value decides below whether the
		// url is required.
		this.registryServerProtocol =
			configModule.moduleMatchProperty(
				"network/regist",
				"protocol",
				true);
		// プロトコルがrmiの場合のみURLを必須とする
		boolean mandatoryFlag = true;
		// The comparison is case-sensitive. Only the exact string rmi makes url required; a value
		// such as RMI or http reads it as optional, so registryServerUrl may be left unset.
		if (this.registryServerProtocol.equals("rmi")) {
			mandatoryFlag = true;
		} else {
			mandatoryFlag = false;
		}
		// The same call either requires the url or tolerates its absence, depending only on
		// mandatoryFlag.
		this.registryServerUrl =
			configModule.moduleMatchProperty(
				"network/regist",
				"url",
				mandatoryFlag);

		// RMIの指定 (Port番号の指定)
		String rmi_port =
			configModule.moduleMatchProperty(
				"network/rmi",
				"port",
				false);
		// The port is optional. If the value is missing or empty, rmiPort keeps its initial -1, so
		// -1 from getRmiPort means no port was configured.
		if (rmi_port != null && rmi_port.length() > 0) {
			try {
				this.rmiPort = Integer.parseInt(rmi_port);
			} catch (NumberFormatException nfe) {
				// A non-numeric value such as 10x99 is wrapped with its text in
				// WedgeConfigException, so setProperties fails rather than keeping -1. No range is
				// checked, so 0 or 70000 is accepted.
				throw new WedgeConfigException(
					nfe,
					"Illegal number format in network/rmi/port:"
						+ rmi_port);
			}
		}

		// XMLZipファイル情報　ファイル名
		this.xmlZipCommonName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"COMMON",
				"name",
				false);
		// Like the COMMON read above, each subdir type code fills one field: SAMC the server name,
		// CAMC the client name, SMC the batch name, HAMC the HTML name, and HREG, FOMA, PMC_USER
		// and PMC_DESKTOP their matching fields. All nine pass false, so any of them may be left
		// unset.
		this.xmlZipServerName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"SAMC",
				"name",
				false);
		this.xmlZipClientName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"CAMC",
				"name",
				false);
		this.xmlZipBatchName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"SMC",
				"name",
				false);
		this.xmlZipHtmlName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"HAMC",
				"name",
				false);
		this.xmlZipHregName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"HREG",
				"name",
				false);
		// FOMA is read before the PMC entries here but after them in the path block. The reads do
		// not depend on each other, so their order does not change any field.
		this.xmlZipFomaName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"FOMA",
				"name",
				false);
		this.xmlZipPmcUserName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"PMC_USER",
				"name",
				false);
		this.xmlZipPmcDesktopName =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"PMC_DESKTOP",
				"name",
				false);

		// XMLZipファイル情報　ディレクトリ情報
		this.xmlZipCommonPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"COMMON",
				"path",
				false);
		// Paths use the same type codes as the names, but read path instead of name, so each type
		// yields a name and path from one subdir entry. Renaming a type code means changing it in
		// both blocks.
		this.xmlZipServerPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"SAMC",
				"path",
				false);
		this.xmlZipClientPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"CAMC",
				"path",
				false);
		this.xmlZipBatchPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"SMC",
				"path",
				false);
		this.xmlZipHtmlPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"HAMC",
				"path",
				false);
		this.xmlZipHregPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"HREG",
				"path",
				false);
		this.xmlZipPmcUserPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"PMC_USER",
				"path",
				false);
		this.xmlZipPmcDesktopPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"PMC_DESKTOP",
				"path",
				false);
		this.xmlZipFomaPath =
			configModule.moduleMatchProperty(
				"xmlzip/subdir",
				"type",
				"FOMA",
				"path",
				false);

		// Log defineの読み込み
		this.errorLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"error\"]",
				"file",
				true);
		// Unlike the XMLZip entries, all four log file names are read as required. Each comes from
		// the log element whose type is error, warning, info or debug.
		this.warningLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"warning\"]",
				"file",
				true);
		this.informationLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"info\"]",
				"file",
				true);
		this.debugLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"debug\"]",
				"file",
				true);
	}

	/**
	 * 実行モードを返す
	 * 
	 * @return 実行モード
	 */
	public java.lang.String getExecuteMode() {
		return this.execMode;
	}

	/**
	 * 参照先ToolApServerのプロトコル種別を返す
	 * 
	 * @return 参照先ToolApServerのプロトコル種別
	 */
	public java.lang.String getRepositoryServerProtocol() {
		// Despite the Repository in its name, this returns the ToolApServer protocol resolved
		// through the refer lookup.
		return this.toolApServerProtocol;
	}

	/**
	 * 参照先ToolApServerのURLを返す
	 * 
	 * @return 参照先ToolApServerのURL
	 */
	public java.lang.String getRepositoryServletPath() {
		// Returns the url of the referenced server element as read; no servlet path is built here.
		return this.toolApServerUrl;
	}

	/**
	 * 参照先サーバ種別を返す
	 * @return　参照先サーバ種別
	 */
	public java.lang.String getRegistryServerMode() {
		return this.registryServerMode;
	}

	/**
	 * 参照先サーバプロトコル種別を返す
	 * @return　参照先サーバプロトコル種別
	 */
	public java.lang.String getRegistryServerProtocol() {
		return this.registryServerProtocol;
	}
	/**
	 * 参照先サーバURLを返す
	 * @return　参照先サーバURL
	 */
	public java.lang.String getRegistryServerUrl() {
		// setProperties requires this value only when the registry protocol is exactly rmi.
		return this.registryServerUrl;
	}

	/**
	 * 参照先サーバのポート番号を返す
	 * @return　参照先サーバのポート
	 */
	public int getRmiPort() {
		// Returns -1 when network/rmi/port is absent or empty, and otherwise the parsed number,
		// which is not range-checked.
		return this.rmiPort;
	}

	/**
	 * XMLZip 共通データファイル名を返す
	 * @return XMLZip 共通データファイル名
	 */
	public String getXmlZipCommonName() {
		return xmlZipCommonName;
	}
	
	/**
	 * XMLZip サーバ側定義　XMLデータファイル名を返す
	 * @return XMLZip　サーバ側定義データ名
	 */
	public java.lang.String getXmlZipServerName() {
		return xmlZipServerName;
	}

	/**
	 * XMLZip クライアント側で使用するXMLデータファイル名を返す
	 * @return XMLZip クライアント側で使用するデータ名
	 */
	public java.lang.String getXmlZipClientName() {
		return xmlZipClientName;
	}
	
	/**
	 * XMLZip バッチ側で使用するXMLデータファイル名を返す
	 * @return XMLZip バッチエンジン側使用XMLデータ名
	 */
	public java.lang.String getXmlZipBatchName() {
		return xmlZipBatchName;
	}
	
	/**
	 * XMLZip HTML定義XMLデータファイル名を返す
	 * @return XMLZip HTML定義 XMLデータファイル名
	 */
	public java.lang.String getXmlZipHtmlName() {
		return xmlZipHtmlName;
	}

	/**
	 * XMLZip Hubレジスタ定義XMLデータファイル名を返す
	 * @return Hubレジスタ定義
	 */
	public java.lang.String getXmlZipHregName() {
		return xmlZipHregName;
	}
	
	/**
	 * XMLZip PMCユーザ定義データファイル名を返す
	 * @return XMLZip PMCユーザ定義 XMLデータファイル名
	 */
	public java.lang.String getXmlZipPmcUserName() {
		return xmlZipPmcUserName;
	}

	/**
	 * XMLZip PMCデスクトップ定義データファイル名を返す
	 * @return XMLZip PMCデスクトップ定義 XMLデータファイル名
	 */
	public java.lang.String getXmlZipPmcDesktopName() {
		return xmlZipPmcDesktopName;
	}
	
	/**
	 * XMLZip フォーマット定義XMLファイル名を返す
	 * @return XMLファイル名
	 */
	public java.lang.String getXmlZipFomaName() {
		return xmlZipFomaName;
	}

	/**
	 * XMLZip 共通データファイルパスを返す
	 * @return XMLZip 共通データファイルパス
	 */
	public java.lang.String getXmlZipCommonPath() {
		return xmlZipCommonPath;
	}
	
	/**
	 * XMLZip サーバ側データファイルパスを返す
	 * @return XMLパス
	 */
	public java.lang.String getXmlZipServerPath() {
		return xmlZipServerPath;
	}

	/**
	 * XMLZip クライアント側XMLパスを返す
	 * @return XMLZip クライアント側XMLパス
	 */
	public java.lang.String getXmlZipClientPath() {
		return xmlZipClientPath;
	}
	
	/**
	 * バッチエンジン側XMLのパスを返す
	 * @return バッチエンジン側XMLのパス
	 */
	public java.lang.String getXmlZipBatchPath() {
		return xmlZipBatchPath;
	}
	
	/**
	 * XMLZip HTML定義XMLのパスを返す
	 * @return XMLZip HTML定義XMLのパス
	 */
	public java.lang.String getXmlZipHtmlPath() {
		return xmlZipHtmlPath;
	}

	/**
	 * XMLZip HUBレジスタ定義XMLのパスを返す
	 * @return XMLZip HUBレジスタ定義のパス
	 */
	public java.lang.String getXmlZipHregPath() {
		return xmlZipHregPath;
	}
	/**
	 * XMLZip PMCのユーザ定義XMLのパスを返す
	 * @return XMLZip PMCユーザ定義XMLのパス
	 */
	public java.lang.String getXmlZipPmcUserPath() {
		return xmlZipPmcUserPath;
	}

	/**
	 * XMLZip PMCのデスクトップ定義XMLのパスを返す
	 * @return XMLZip PMCのデスクトップ定義XMLのパス
	 */
	public java.lang.String getXmlZipPmcDesktopPath() {
		return xmlZipPmcDesktopPath;
	}


	/**
	 * XMLZip フォーマット定義XMLのパスを返す
	 * @return XMLZip フォーマット定義XMLのパス
	 */
	public java.lang.String getXmlZipFomaPath() {
		return xmlZipFomaPath;
	}

	/**
	 * Errorログファイル名を返す
	 * @return Errorログファイル名
	 */
	public java.lang.String getErrorLogFileName() {
		return this.errorLogFileName;
	}

	/**
	 * Warningログファイル名を返す
	 * @return　Warningログファイル名
	 */
	public java.lang.String getWarningLogFileName() {
		return this.warningLogFileName;
	}

	/**
	 * Infoログファイル名を返す
	 * @return Infoログファイル名
	 */
	public java.lang.String getInformationLogFileName() {
		return this.informationLogFileName;
	}

	/**
	 * Debugログファイル名を返す
	 * @return Debugログファイル名
	 */
	public java.lang.String getDebugLogFileName() {
		return this.debugLogFileName;
	}

	/** 
	 * finalizeメソッド定義。
	 * terminate()メソッドを実行後、スーパークラスのfinalize()を呼ぶ。
	 */
	protected void finalize() throws Throwable {
		// terminate runs first so that this class's values are dropped before the base class
		// finalizes.
		terminate();
		super.finalize();
	}

	/**
	 *  このオブジェクトを破棄した時のtermination処理を行う
	 */
	public void terminate() {
		// terminate only delegates, so calling it and calling releaseObject have the same effect.
		releaseObject();
	}

	/**
	 * 保持している設定値を解放する
	 */
	public void releaseObject() {
		// Nulls the fields listed here; their getters then return null until setProperties runs
		// again.
		this.execMode = null;
		this.toolApServerProtocol = null;
		this.toolApServerUrl = null;
		this.registryServerProtocol = null;
		this.registryServerUrl = null;
		this.xmlZipCommonName = null;
		this.xmlZipServerName = null;
		this.xmlZipClientName = null;
		this.xmlZipBatchName = null;
		this.xmlZipHtmlName = null;
		this.xmlZipHregName = null;
		this.xmlZipPmcUserName = null;
		this.xmlZipPmcDesktopName = null;
		this.xmlZipFomaName = null;
		this.xmlZipCommonPath = null;
		this.xmlZipServerPath = null;
		this.xmlZipClientPath = null;
		this.xmlZipHtmlPath = null;
		this.xmlZipHregPath = null;
		this.xmlZipPmcUserPath = null;
		this.xmlZipPmcDesktopPath = null;
		this.xmlZipFomaPath = null;
		this.xmlZipBatchPath = null;
		this.errorLogFileName = null;
		this.warningLogFileName = null;
		this.informationLogFileName = null;
		this.debugLogFileName = null;

		// Called last, so the base class releases its own state after this class's fields are
		// cleared.
		super.releaseObject();
	}
}
