/*
 * Forwards a web service request to a remote application server over RMI and turns the reply into
 * response beans. The constructor checks whether the Axis or WebSphere endpoint classes can be
 * loaded, and uses that to resolve the config and log file paths under WEB-INF. It then loads
 * CallApServerConf and caches the exchanger class, Idata list class, local IP and server URL in
 * fields. call uses those cached values on each request: it builds a ControlRecord and an Idata
 * list from the RequestBean and serializes them with a new exchanger. It then invokes the remote
 * server and parses the returned control record and data back into a ResponseBean.
 */
package jp.ne.melrodex.wedge.run.ws.ap;

import java.io.File;
import java.net.InetAddress;
import java.rmi.Naming;
import java.util.List;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.xml.rpc.server.ServletEndpointContext;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.ServerHandlerCreater;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.axis.transport.http.ServletEndpointContextImpl;

/**
 * 各種コンテナのServletEndpointContextに依存する箇所を集めたクラス
 *
 */
public class CallApServer {
	/* ログ */
	public static WedgeLog2 wedgeLog = new WedgeLog2();

	/* Java Servletのログファイル名 */
	private static final String SERVLET_LOG_FILENAME = "/WEB-INF/logs/SamcService.log";
	/**
	 * Used as a relative log file name when neither container class can be loaded.
	 */
	private static final String SERVLET_LOG_FILENAME2 = "SamcService.log";

	/* 設定ファイル名 */
	private static final String SERVLET_CONFIG_FILENAME = "/WEB-INF/conf/SamcService.wdg";

	/* Server設定情報 */
	private static CallApServerConf samcServiceConf = null;

	/**
	 * コンストラクタ
	 *
	 */
	public CallApServer() {
		// 実行しているコンテナを調べる
		try {
			// Axisのクラスの有無を調べる
			Class.forName("org.apache.axis.transport.http.ServletEndpointContextImpl");
			// Axis is checked first and WebSphere is probed only when the Axis class is missing,
			// so at most one of isAxis and isWebSphere becomes true.
			System.out.println("[Information]:Container is Axis.");
			isAxis = true;
		} catch (ClassNotFoundException e) {
			// WebSphereのクラスの有無を調べる
			String className = "com.ibm.ws.webservices.engine.transport.http.ServletEndpointContextImpl";
			try {
				Class.forName(className);
				System.out.println("[Information]:Container is WebSphere.");
				isWebSphere = true;
			} catch (ClassNotFoundException e2) {
				// With neither class present both flags stay false, so the config file name comes
				// only from the system property and the log goes to SamcService.log. That relative
				// name resolves against the current directory, which is printed here.
				System.out.println("[Information]:Container is not Axis.");
				File curDir = new File(".");
				System.out.println("[Information]:Current directory is " + curDir.getAbsolutePath());
			}
		}

		// 設定ファイル名の取得
		String configFileName = getConfigFileName();
		// ログファイル名の取得
		String logFileName = getLogFileName();
		// The log file name is set before the try block, so it is already in place when the catch
		// below logs a load failure.
		wedgeLog.setLogFileName(logFileName);

		try {
			// サーバ設定ファイルの読み込み
			samcServiceConf = new CallApServerConf();
			// The path from getConfigFileName replaces the conf/SamcService.wdg default that
			// CallApServerConf's constructor set.
			samcServiceConf.setConfigFileName(configFileName);
			if(isAxis) {
				ServletEndpointContext servletEndpointContext = new ServletEndpointContextImpl();
				String servletPath = servletEndpointContext.getServletContext().getRealPath("/WEB-INF");
				// The macro value is the real path of WEB-INF plus a trailing slash, for example
				// /opt/app/WEB-INF/.
				configDefaultMacroProperty.put("@@ServletPath", servletPath + '/');
			} else if(isWebSphere) {
				ServletEndpointContext servletEndpointContext = new com.ibm.ws.webservices.engine.transport.http.ServletEndpointContextImpl();
				String servletPath = servletEndpointContext.getServletContext().getRealPath("/WEB-INF");
				configDefaultMacroProperty.put("@@ServletPath", servletPath + '/');
			}
			// The macros are handed over before load is called; when no container was detected the
			// property set is empty.
			samcServiceConf.setDefaultOptionalMacro(configDefaultMacroProperty);
			samcServiceConf.load();

			//Wedgeログファイルハンドラの作成
			new ServerHandlerCreater().setup(wedgeLog ,samcServiceConf);
			// Handlerの情報をログ出力する
			ConfigLogRecord acr = new ConfigLogRecord();
			wedgeLog.writerHandlerInformations(acr);

			// 登録メソッドのExchanger情報の取得
			exchangerName = samcServiceConf.getExchanger();
			// An empty or missing exchanger throws into the catch below, which only logs. The
			// object is still created, with exchangerClass, listClass, localIp and runApUrl left
			// null.
			if(exchangerName == null || exchangerName.length() == 0) {
				throw new RuntimeException(WedgeMessage.getRunServerMessage("MS_REGIST_EXCHANGER_NO_SET"));
			}
			// Classes are resolved once here and instantiated per request in call, so a class name
			// that cannot be loaded shows up at construction.
			exchangerClass = Class.forName(exchangerName);

			// セッションに保持するIdataリストクラスの取得
			listName = samcServiceConf.getList();
			listClass = Class.forName(listName);
			
			// 自分のＩＰアドレスを取得
			localIp = InetAddress.getLocalHost().getHostAddress();

			// サーバーＵＲＬの取り出し
			runApUrl = samcServiceConf.getRunApServerUrl();

			acr.message("[Information]:RunApServer=" + runApUrl);
			wedgeLog.writeLog(acr);

		} catch (Exception e) {
			// All configuration errors end here, so construction never throws.
			wedgeLog.errorLog("[Error] Configuration file load error", e);
			e.printStackTrace();
		}
	}

	/**
	 * デフォルトの設定ファイル名を取得します
	 * @return String 設定ファイル名
	 */
	private String getConfigFileName() {
		// A system property named after the runtime class plus .ConfigFile overrides the container
		// path. Because getClass() is used, a subclass reads its own property name.
		String retValue = System.getProperty(getClass().getName() + ".ConfigFile");
		if(retValue == null) {
			if(isAxis) {
				ServletEndpointContext servletEndpointContext = new ServletEndpointContextImpl();
				retValue = servletEndpointContext.getServletContext().getRealPath(SERVLET_CONFIG_FILENAME);
			} else if(isWebSphere) {
				ServletEndpointContext servletEndpointContext = new com.ibm.ws.webservices.engine.transport.http.ServletEndpointContextImpl();
				retValue = servletEndpointContext.getServletContext().getRealPath(SERVLET_CONFIG_FILENAME);
			}
		}
		return(retValue);
	}

	/**
	 * デフォルトのログファイル名を取得します
	 * @return String ログファイル名
	 */
	private String getLogFileName() {
		// Follows the same order as getConfigFileName with the suffix .LogFile, but falls back to
		// SamcService.log when no container was detected.
		String retValue = System.getProperty(getClass().getName() + ".LogFile");
		if(retValue == null) {
			if(isAxis) {
				ServletEndpointContext servletEndpointContext = new ServletEndpointContextImpl();
				retValue = servletEndpointContext.getServletContext().getRealPath(SERVLET_LOG_FILENAME);
			} else if(isWebSphere) {
				ServletEndpointContext servletEndpointContext = new com.ibm.ws.webservices.engine.transport.http.ServletEndpointContextImpl();
				retValue = servletEndpointContext.getServletContext().getRealPath(SERVLET_LOG_FILENAME);
			} else {
				retValue = SERVLET_LOG_FILENAME2;
			}
		}
		return(retValue);
	}

	/**
	 * サブルーチンサーバを呼び出すためのメソッドです。<br>
	 * 
	 * @param reqBean ServletリクエストDTO
	 * @return レスポンスDTO
	 */
	public ResponseBean call(RequestBean reqBean) {
		// Call元の情報を取得
		HttpServletRequest servletRequest = null;
		// The caller's HttpServletRequest comes from the current message context of whichever
		// container was detected. When none is found, ipAddress and clientId stay null.
		if(isAxis) {
			MessageContext messageContext = MessageContext.getCurrentContext();
			if(messageContext != null) {
				Object temp = messageContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
				if(temp instanceof HttpServletRequest) {
					servletRequest = (HttpServletRequest)temp;
				}
			}
		}
		if(isWebSphere) {
			com.ibm.ws.webservices.engine.MessageContext messageContext = com.ibm.ws.webservices.engine.MessageContext.getCurrentThreadsContext();
			if(messageContext != null) {
				Object temp = messageContext.getProperty(com.ibm.ws.webservices.engine.transport.http.HTTPConstants.MC_HTTP_SERVLETREQUEST);
				if(temp instanceof HttpServletRequest) {
					servletRequest = (HttpServletRequest)temp;
				}
			}
		}
		String ipAddress = null;
		String clientId  = null;
		if(servletRequest != null) {
			ipAddress = servletRequest.getRemoteAddr();
			// getRemoteHost returns the address string itself when the container does not resolve
			// the host name.
			clientId  = servletRequest.getRemoteHost();
		}

		ResponseBean resBean = null;

		// リクエスト情報からコントロールレコードを作成
		ControlRecord cr = new ControlRecord();
		
		cr.setServerSubName(reqBean.controlRecord.serverSubName);
		cr.setServerTran(reqBean.controlRecord.serverTran);
		String trMode = reqBean.controlRecord.traceMode;
		// Trace mode is switched on only for true or on, in any letter case; any other value,
		// including null, leaves the ControlRecord default.
		if(trMode != null && (trMode.equalsIgnoreCase("true") || trMode.equalsIgnoreCase("on"))) {
			cr.setTraceMode("ON");
		}

		// クライアントの接続アドレスが取れた時は設定
		if(ipAddress != null) {
			// The same remote address goes into both IpAddress_G and IpAddress_P.
			cr.setIpAddress_G(ipAddress);
			cr.setIpAddress_P(ipAddress);
		}

		// ホスト名の設定
		if(clientId != null) {
			cr.setClientId(clientId);
		}
		
		// WebサーバのIPアドレスの設定
		cr.setWebServerIpAddress(localIp);

		// An exception raised before the reply is parsed is logged with the sub name and
		// transaction, and the method returns null, because resBean is assigned only after
		// parsing.
		Object inputObj = null;
		// A new exchanger and a new remote lookup by runApUrl are made on every call, so the
		// settings from setExecInfo and setConnectDirection do not carry between requests.
		try {
			// ExchangerクラスのNew
			ExchangerInterface exchanger = (ExchangerInterface)exchangerClass.newInstance();

			// サーバ側インターフェースのNew
			XI_ServerMain servObj  = (XI_ServerMain)Naming.lookup(runApUrl);

			// IPアドレス一覧の作成
			String outIps[] = new String[2];
			
			// リモートアドレスが取れなかった場合には自分のアドレスを設定
			if(ipAddress == null) {
				// outIps[0] is the client address, or this host's address when the remote address
				// was not available; outIps[1] is always this host.
				outIps[0] = localIp;					// クライアントＩＰアドレス
			} else {
				outIps[0] = ipAddress;					// クライアントＩＰアドレス
			}
			outIps[1] =  localIp;					// Webサーバアドレス

			// Idata用リストの作成
			List idataList = (List)listClass.newInstance();

			// reqBean.dataRecord must not be null. Null entries and entries with null data are
			// skipped, so [A, null, B] gives a list of two Idata.
			DataBean[] data = reqBean.dataRecord;
			int len = data.length;
			for(int i = 0; i < len; i++) {
				if(data[i] != null) {
					if(data[i].data != null) {
						// サーバ用Idataの作成
						String strData[] = data[i].data;
						int size = strData.length;
						Idata idata = new Idata();
						for(int ii = 0; ii < size; ii++) {
							idata.addString(strData[ii]);
						}
						idataList.add(idata);
					}
				}
			}

			// 送信用オブジェクトの作成（接続先・種別・暗号化・圧縮の各指定値）
			exchanger.setExecInfo(10, 1, 101, 201);
			// The result is cast to String for the remote call, so the configured exchanger has to
			// produce a String.
			inputObj = exchanger.createObject(idataList, cr);
			// the built application server takes the 1.0.0 text (the exchanger of the settings: Ver100Iexchanger)
			Object returnObj = servObj.executeXM_ServerMain((String) inputObj, outIps);

			// 受信方向の設定
			exchanger.setConnectDirection(202);

			// The reply's control record is parsed into the same cr built above, and the response
			// fields below are copied from cr after that.
			exchanger.parseControlRecord(returnObj, cr);

			List list = exchanger.parseIdataRecord(returnObj, false);

			int size = list.size();
			DataBean[] outData = null;

			// isNull stays true unless at least one returned Idata holds strings. For sizes 0 and
			// 3 the result is two beans, the first with a zero-length array. An empty list, or one
			// where every entry is empty, gives a null dataRecord.
			boolean isNull = true;
			if(size > 0) {
				outData = new DataBean[size];
				for(int i = 0; i < size; i++) {
					DataInterface dataObj = (DataInterface)list.get(i);
					int strSize = dataObj.getSize();
					if(strSize > 0) {
						isNull = false;
						String strData[] = new String[strSize];
						for(int ii = 0; ii < strSize; ii++) {
							strData[ii] = dataObj.getString(ii);
						}
						DataBean outDataBean = new DataBean();
						outDataBean.data = strData;
						outData[i] = outDataBean;
					} else {
						// データが無い場合は0長の配列を設定する
						String strData[] = new String[0];
						DataBean outDataBean = new DataBean();
						outDataBean.data = strData;
						outData[i] = outDataBean;
					}
				}
			}
			resBean = new ResponseBean();
			// Res bean 設定
			if(isNull) {
				resBean.dataRecord = null;
			} else {
				resBean.dataRecord = outData;
			}

			// レスポンスBeanにセット
			ControlRecordResponseBean resCr = new ControlRecordResponseBean();
			// The client and address fields echo what this method set in cr, unless parsing the
			// reply replaced them.
			resCr.clientId = cr.getClientId();
			resCr.ipAddressP = cr.getIpAddress_P();
			resCr.ipAddressG = cr.getIpAddress_G();
			resCr.webServerIpAddress = cr.getWebServerIpAddress();

			resCr.serverSubName = cr.getServerSubName();
			resCr.serverSubRevision = cr.getServerSubRevision();
			resCr.serverTran = cr.getServerTran();
			resCr.serverStatus = cr.getServerStatus();
			resCr.serverMessage = cr.getServerMessage();
			resCr.detailMessage = cr.getDetailMessage();
			resCr.errorMessage = cr.getExceptionMessage();
			resCr.dbErrorCode = cr.getDbErrorCode();
			resCr.dbStatus = cr.getDbStatus();
			resCr.dbErrorMessage = cr.getDbErrorMessage();
			resCr.updateTargetCount = cr.getUpdateTargetCount();
			resCr.dbAccessCount = cr.getDbAccessCount();
			resCr.dbUpdateCount = cr.getDBUpdatedCount();
			resCr.updateErrorLine = cr.getUpdateErrorLine();
			resCr.physicalErrorName = cr.getPhysicalErrorName();
			resCr.logicalErrorName = cr.getLogicalErrorName();
			resCr.classErrorName = cr.getClassErrorName();
			resCr.serverParameter = cr.getServerParameter();
			resBean.controlRecord = resCr;
		} catch (Exception e) {
			e.printStackTrace();
			String sessionInfo = "RunApServer : serversub = " + cr.getServerSubName() + ", transaction=" + cr.getServerTran();
			wedgeLog.errorLog(sessionInfo, e);
		}

		// Null when constructor setup failed or the request failed before the reply was parsed, so
		// callers have to handle a null response.
		return resBean;
	}

	// サブルーチンサーバＵＲＬ
	String runApUrl = null;

	// LocalのIPアドレス
	private String localIp = null;

	// Exchanger
	private String exchangerName = null;
	
	// Exchangerクラス
	private Class exchangerClass = null;

	// 要求Idata格納用リストのクラス名
	private String listName = null;

	// 要求Idata格納用リストのクラス
	private Class listClass = null;
	
	/** デフォルトのURLマクロ */
	private final Properties configDefaultMacroProperty = new Properties();

	/** Apache Axisコンテナ用のクラスをロードできるか否か */
	private boolean isAxis = false;

	/** WebSphereコンテナ用のクラスをロードできるか否か */
	private boolean isWebSphere = false;
}
