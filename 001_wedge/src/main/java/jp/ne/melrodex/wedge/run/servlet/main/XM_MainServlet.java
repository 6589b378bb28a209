/*
 * Receives client requests over HTTP, relays them to a remote application server looked up through
 * RMI, and writes that server's reply back to the client. init reads a configuration once into a
 * shared static RunServletConf, resolves two exchanger classes by name, and optionally creates
 * access-log and common-process plug-ins. For each request, _service builds a RunServletManager
 * and uses the regist exchanger to read and parse the client data. It calls the plug-in hooks in
 * request, response and finally order around the remote call, and uses the apServer exchanger to
 * encode that call and parse its result. Failures are logged with a ControlRecord built by
 * getControlRecord and answered to the client through putXM_ErrorMessage.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Handler;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunServletInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunServletRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunServletResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletFinallyCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletInitCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletRequestCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.RunServletResponseCommonProcessRecordImpl;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletRequest;
import jp.ne.melrodex.wedge.run.common.refer.ReferToHttpServletResponse;
import jp.ne.melrodex.wedge.run.common.refer.ReferToOutputStream;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunServletAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunServletAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.executer.RunServletCommonProcess;
import jp.ne.melrodex.wedge.run.library.ServerHandlerCreater;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;

/**
 * One servlet instance serves concurrent requests, so per-request state lives in locals and the
 * RunServletManager, while the fields below are set in init or filled lazily under
 * synchronization.
 */
@SuppressWarnings("serial")
public class XM_MainServlet extends HttpServlet {

	/**
	 * Static, so every instance of this servlet in the class loader writes through the same
	 * logger.
	 */
	public static WedgeLog2 WedgeLog = new WedgeLog2(".runservlet");

	/**
	 * Resolved against the servlet context in init and used as the log target before the
	 * configuration has been read.
	 */
	private static final String tempLogFileName = "/WEB-INF/logs/RunServlet.log";

	/**
	 * Used only when the "conf" init parameter is absent or empty.
	 */
	public static final String defaultConfigFileName = "/WEB-INF/conf/RunServlet.wdg";

	/**
	 * Shared across instances and filled once by getRunServletConf; later callers get the already
	 * loaded object.
	 */
	public static RunServletConf runServletConf = null;

	public static String errLogFile = null;

	/**
	 * The class fields start null and are resolved from the names in init, or on the first request
	 * if init did not reach that step.
	 */
	private String apServerExchangerName = null;
	private Class apServerExchangerClass = null;

	private String registExchangerName = null;
	private Class registExchangerClass = null;

	/**
	 * Any send mode other than "bytearray" (case-insensitive), including null, is normalized to
	 * "object" in init.
	 */
	private String sendMode = null;
	private boolean isByteArraySendMode = false;


    /**
     * Non-null only when the configuration has a log interface section, which lets the access-log
     * helpers call getLogIfConfig().getParam() without a null check.
     */
    private RunServletAccessLog accessLogger = null;

    /**
     * Non-null only when the configuration has a common-process section; _service creates a fresh
     * implementer from it for every request.
     */
    private CommonProcessInterfaceConfig comProcConf = null;

	/**
	 * Every Throwable is caught and logged, so the servlet stays deployed even when the
	 * configuration fails to load; later steps of init are then skipped and the exchanger classes
	 * are resolved lazily in _service.
	 */
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		ServletContext sc = getServletContext();

		try {
			// Detaches every handler currently on the logger before the temp log file is set and
			// ServerHandlerCreater attaches handlers from the configuration.
			Handler[] hs = WedgeLog.getLogger().getHandlers();
			for(int i=0;i<hs.length;i++){
				WedgeLog.removeHandler(hs[i]);
			}

			// Set before the configuration is loaded so that load errors reach WedgeLog.errorLog
			// in the catch below.
			WedgeLog.setLogFileName(sc.getRealPath(XM_MainServlet.tempLogFileName));

			String configFileName = null;

			// A missing or empty "conf" parameter falls back to the default path, resolved through
			// RunServletConf.getServletFilePath.
			if( (config.getInitParameter("conf")== null) || config.getInitParameter("conf").length() <= 0) {
				configFileName = RunServletConf.getServletFilePath(sc, XM_MainServlet.defaultConfigFileName);
			} else {
				configFileName = config.getInitParameter("conf");
			}

			// Passing null as servletPath makes getRunServletConf derive it from the context's
			// WEB-INF directory.
			runServletConf = getRunServletConf(sc,configFileName,null);

			new ServerHandlerCreater().setup(WedgeLog,runServletConf);

			ConfigLogRecord cl = new ConfigLogRecord();
	        registExchangerName = runServletConf.getRegistExchanger();
	        cl.message("REGIST_EXCHANGER_NAME = " + registExchangerName);

	        apServerExchangerName = runServletConf.getRunApServerExchanger();
	        cl.message("APSERVER_EXCHANGER_NAME = " + apServerExchangerName);

	        // Example: "ByteArray" sets byte-array mode and keeps the value, while "xml" or null
	        // becomes "object" with the flag false.
	        sendMode = runServletConf.getSendMode();
	        if (sendMode != null && sendMode.equalsIgnoreCase("bytearray")) {
	        	isByteArraySendMode = true;
	        } else {
	        	isByteArraySendMode = false;
	        	sendMode = "object";
	        }
	        cl.message("SEND_MODE = " + sendMode);

			WedgeLog.writerHandlerInformations(cl);

			WedgeLog.writeLog(cl);

			// Uses the list class name from the configuration, set once here for all requests.
			Idata.setListClass(runServletConf.getIdataListClassName());

			getRegistExchangerClass();
			getApServerExchangerClass();

	        // Instantiates the configured logger class reflectively; its onInit hook runs only
	        // when that logger implements RunServletAccessLogN.
	        this.accessLogger = getAccessLogInterfaceImplementer(runServletConf);

	        if (this.accessLogger != null) {
	        	accessLogOnInit(config, runServletConf);
	        }

	        // A separate implementer instance is created here just for the init hook; requests do
	        // not reuse it.
	        comProcConf = runServletConf.getCommonProcessIfConfig();

	        if (comProcConf != null) {
	        	RunServletCommonProcess comProc = getCommonProcessImplementer(comProcConf);

	        	commonProcessOnInit(comProc, config, runServletConf, "Exec common process on init");
	        }



		} catch (Throwable se) {
			// Logged both to the container log and to WedgeLog because WedgeLog may not be set up
			// when the failure happens.
			log("[Error] Configuration file load error:" + se.toString());
			WedgeLog.errorLog("[Error] Configuration file load error",se);
			se.printStackTrace();
		}
	}

	/**
	 * Builds and loads the configuration only on the first call; later calls return the cached
	 * object and ignore configName and servletPath.
	 */
	public static RunServletConf getRunServletConf(ServletContext sc, String configName, String servletPath) throws Exception {
		// The check-then-create is not synchronized, so it relies on being called first from init.
		if(XM_MainServlet.runServletConf == null) {
	        Properties p = new Properties();

			XM_MainServlet.runServletConf = new RunServletConf();
			XM_MainServlet.runServletConf.setConfigFileName(configName);
			if(sc != null) {
				sc.log("Configuration file=" + configName);
			}

			// With a context, the macro value is the real path of WEB-INF, for example
			// "/srv/app/WEB-INF/".
			if(servletPath == null && sc != null){
				servletPath = sc.getRealPath("WEB-INF");
			}

			// The "@@ServletPath" macro is defined only when a path is known and always ends with
			// '/'.
			if(servletPath != null) {
				p.put("@@ServletPath",servletPath + '/');
			}
			XM_MainServlet.runServletConf.setDefaultOptionalMacro(p);

			XM_MainServlet.runServletConf.load();
		}
		return XM_MainServlet.runServletConf;
	}

	public void destroy() {
		super.destroy();
	}

	/**
	 * Swallows every failure after logging it; by then _service has already tried to write an
	 * error reply in its finally block.
	 */
	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		try{
			_service(request, response);
		} catch (Exception e) {
			WedgeLog.errorLog("RunServlet", e);
		}catch (Throwable e) {
			WedgeLog.errorLog("RunServlet", e);
		}
	}


	/**
	 * Steps run in a fixed order: create exchangers, read and parse the input, access log and
	 * common process on request, then either the remote call or a skipped transaction, then the
	 * response hooks, and finally the write back through the regist exchanger.
	 */
	public void _service(HttpServletRequest request, HttpServletResponse response) throws Exception, Throwable {

		String ipAddress = request.getRemoteAddr();
		String webServerIpAddress = request.getRemoteHost();

		ControlRecord ctrlRec = null;
		// Stays 1 on the normal path and on the early return after a lookup failure, which already
		// wrote its own error reply; the catch blocks set it to 0 so that the finally block sends
		// one.
		int norm = 1;

		String LocPoint = "";
		XI_ServerMain XM_ApServer = null;
		Object exchangerObjectIn = null;

		// the latest exchanged object, used for error reporting
		Object currentObject = null;

		// Passed with every remote call: the client address, this host's address and the
		// normalized send mode.
		String[] serverInfo = new String[3];
		serverInfo[0] = request.getRemoteAddr();
		serverInfo[1] = InetAddress.getLocalHost().getHostAddress();
		serverInfo[2] = sendMode;

		ExchangerInterface registExchanger = null;
		ExchangerInterface apServerExchanger = null;

		// Holds the request's ControlRecord and optional data map shared by both exchangers and
		// the plug-ins, and is terminated in the innermost finally.
		RunServletManager manager = new RunServletManager(request, response, WedgeLog);

		manager.setControlRecord(new ControlRecord());
		manager.setServletContext(getServletContext());

		boolean isSkipTransaction = false;

		RunServletCommonProcess comProc = null;

		try {


            norm = 1;


            LocPoint = "XM_MainServlet CreateExchanger";


			// Covers the case where init failed before resolving the classes; the synchronized
			// getters throw if the names were never set.
			if(registExchangerClass == null) {
				getRegistExchangerClass();
			}
			if(apServerExchangerClass == null) {
				getApServerExchangerClass();
			}

			// New exchanger instances are made per request because each holds the shared manager
			// and its own exec info.
			registExchanger = (ExchangerInterface) registExchangerClass.newInstance();
			registExchanger.setManager(manager);
			registExchanger.setExecInfo(3, 0, 102, 201);

			apServerExchanger = (ExchangerInterface) apServerExchangerClass.newInstance();
			apServerExchanger.setManager(manager);
			apServerExchanger.setExecInfo(3, 1, 101, 201);

			LocPoint = "XM_MainServlet service get data from client";

			exchangerObjectIn = registExchanger.readInputStream(new ReferToHttpServletRequest(request));
			currentObject = exchangerObjectIn;

			// The origin module read here is applied to the regist exchanger and reused when the
			// reply's exec info is set.
			int originalModule = registExchanger.getOriginModule(exchangerObjectIn);

			registExchanger.setRunModule(originalModule);

			// Fills the manager's ControlRecord in place; the optional data map is parsed into the
			// exchanger without the manager argument that the apServer call uses.
			registExchanger.parseControlRecord(exchangerObjectIn, manager.getControlRecord());
			registExchanger.parseOptionalDataMap(exchangerObjectIn);

			if(accessLogger != null) {
				accessLogOnRequest(manager, request, ipAddress, webServerIpAddress,
					exchangerObjectIn, "Output access log on request", registExchanger);
			}

			// The common-process hook may ask to skip the remote call; its decision is read right
			// after execOnRequest.
			if(comProcConf != null) {
	        	comProc = getCommonProcessImplementer(comProcConf);
	        	commonProcessOnRequest(comProc, manager, request, exchangerObjectIn, "Exec common process on request",
						registExchanger, apServerExchanger);

	        	isSkipTransaction = comProc.isSkipTransaction();
			}

			Object exchangerObjectOut = null;

			// Skipped transactions need no RMI lookup and answer with a copy of the request built
			// by createSendObjectFromInData.
			if(isSkipTransaction) {
				exchangerObjectOut = createSendObjectFromInData((SendObject) exchangerObjectIn);

			} else {

				// Lookup failures are answered here and the method returns, so the outer catch
				// blocks and their error reply are not reached.
				try {
					LocPoint = this.getClass().getName() + " Connect RunApServer:" +
								runServletConf.getRunApServerUrl() + "\n XM_MainServlet service Remote Object Lookup Exception";
					XM_ApServer = this.getXM_APServer(LocPoint);

					if(XM_ApServer == null) {
						throw new Exception(LocPoint);
					}

				} catch (Exception e) {
					// If building the ControlRecord throws, lCtrlRec stays null and
					// putXM_ErrorMessage replaces it with an empty record.
					ControlRecord lCtrlRec = null;
					try{
						lCtrlRec = this.getControlRecord(registExchanger, exchangerObjectIn,ipAddress,webServerIpAddress,LocPoint);
						WedgeLog.errorLog(lCtrlRec,e);
					}catch (Exception se) {
						WedgeLog.errorLog(LocPoint,e);
						WedgeLog.errorLog("WriteLogException",se);
					}
					this.putXM_ErrorMessage(response, registExchanger, lCtrlRec, exchangerObjectIn);
					return;
				}catch (Throwable se) {
					ControlRecord lCtrlRec = null;
					try{
						lCtrlRec = this.getControlRecord(registExchanger, exchangerObjectIn,ipAddress,webServerIpAddress, LocPoint);
						WedgeLog.errorLog(lCtrlRec,se);
					}catch (Exception e) {
						WedgeLog.errorLog(LocPoint,se);
						WedgeLog.errorLog("WriteLogException",e);
					}
					this.putXM_ErrorMessage(response, registExchanger, lCtrlRec, exchangerObjectIn);

					return;
				}

                LocPoint = "XM_MainServlet service executeXM_ServerMain \n";

                // Marks the outgoing object with origin module 3 and the manager's optional data
                // before it leaves this servlet.
                apServerExchanger.setOriginModule(exchangerObjectIn, 3);

                apServerExchanger.setOptionalDataMap(exchangerObjectIn, manager.getOptionalDataMap());

                // In byte-array mode the request is encoded by the apServer exchanger into memory
                // and the remote call receives the bytes; otherwise the object itself is passed.
                if (isByteArraySendMode){

                	java.io.ByteArrayOutputStream baos = new java.io.ByteArrayOutputStream();
                	apServerExchanger.writeOutputStream(exchangerObjectIn, new ReferToOutputStream(baos));
                	exchangerObjectOut = XM_ApServer.executeXM_ServerMain(baos.toByteArray(), serverInfo);
                } else {
            		exchangerObjectOut = XM_ApServer.executeXM_ServerMain(exchangerObjectIn, serverInfo);
                }

                // The exec info is switched before parsing because the result is read in the reply
                // direction.
                apServerExchanger.setExecInfo(3, 1, 101, 202);

                apServerExchanger.parseControlRecord(exchangerObjectOut, manager.getControlRecord());

                apServerExchanger.parseOptionalDataMap(exchangerObjectOut, manager.getOptionalDataMap());
			}

			currentObject = exchangerObjectOut;

			LocPoint = "XM_MainServlet service put data to client \n";

			ReferToHttpServletResponse out = new ReferToHttpServletResponse(response);

        	// comProc is non-null only when the request hook ran, so the response hook never runs
        	// without it.
        	if(comProcConf != null && comProc != null) {

        		commonProcessOnResponse(comProc, manager, request, response,
        				exchangerObjectIn, exchangerObjectOut, "Exec common process on response", registExchanger, apServerExchanger);

        	}

            if(accessLogger != null) {

            	accessLogOnResponse(manager, request, response,
            			ipAddress, webServerIpAddress,
            			LocPoint, exchangerObjectIn, exchangerObjectOut, registExchanger);
            }

            // The reply is written with the origin module captured from the request, after the
            // hooks have had a chance to change the output's control record.
            registExchanger.setExecInfo(3, originalModule, 102, 202);

            registExchanger.setOriginModule(exchangerObjectOut, 3);

            registExchanger.setOptionalDataMap(exchangerObjectOut, manager.getOptionalDataMap());

            registExchanger.writeOutputStream(exchangerObjectOut, out);

    }catch (IOException ie) {
    	// I/O failures are logged with the latest exchanged object and rethrown, and the finally
    	// block still sends an error reply.
    	norm = 0;

    	LocPoint = LocPoint + " XM_MainServlet service IOException";
    	try{
        	ctrlRec = this.getControlRecord(registExchanger, currentObject,ipAddress,webServerIpAddress, LocPoint);
        	WedgeLog.errorLog(ctrlRec,ie);
    	}catch (Exception se) {
    		WedgeLog.errorLog(LocPoint,ie);
    		WedgeLog.errorLog("WriteLogException",se);
    	}
		throw ie;
    }catch(Exception e) {
    	norm = 0;

    	LocPoint = LocPoint + " XM_MainServlet service Exception";
    	try{
        	ctrlRec = this.getControlRecord(registExchanger, currentObject,ipAddress,webServerIpAddress, LocPoint);
        	WedgeLog.errorLog(ctrlRec,e);
    	}catch (Exception se) {
    		WedgeLog.errorLog(LocPoint,e);
    		WedgeLog.errorLog("WriteLogException",se);
    	}
		throw e;
    }catch(Throwable e) {
    	norm = 0;

    	LocPoint = LocPoint + " XM_MainServlet service Throwable";
    	try{
        	ctrlRec = this.getControlRecord(registExchanger, currentObject, ipAddress,webServerIpAddress,LocPoint);
        	WedgeLog.errorLog(ctrlRec,e);
    	}catch (Exception se) {
    		WedgeLog.errorLog(LocPoint,e);
    		WedgeLog.errorLog("WriteLogException",se);
    	}
		throw e;
    }finally{

    	// Nested finally blocks make sure the finally hook, the error reply and manager.terminate
    	// each run even when the step before them throws.
    	try {
			if(comProcConf != null && comProc != null) {
				commonProcessOnFinally(comProc, runServletConf, "Exec common process on finally");
			}

		} finally {

	    	try {

		        // The error reply carries a fixed message followed by LocPoint, which by now names
		        // the step that failed and the kind of failure.
		        if (0 == norm) {
		        	putXM_ErrorMessage(response, registExchanger,
		        			getControlRecord(registExchanger, currentObject, ipAddress, webServerIpAddress,
		                		"XM_MainServletにてエラーが発生しました。 詳細はlogを参照してください。 \n" + LocPoint),
		               	 	currentObject);
		        }

	    	} finally {


		    	// Runs last so the manager stays available to the finally hook and to the error
		    	// reply.
		    	if(manager != null) {
		    		manager.terminate();
		    		manager = null;
		    	}
	    	}
		}

    }
	}

	/**
	 * Replies with an empty HashVector plus the control record; a null record is replaced by an
	 * empty one, so the catch block always has a record to annotate before rethrowing.
	 */
	public void putXM_ErrorMessage(HttpServletResponse response, ExchangerInterface exchanger, ControlRecord ctrlRec, Object in) throws Exception {

		try {
	    	HashVector clientReceiveClass = new HashVector();

	        if (ctrlRec == null) {
	        	ctrlRec = new ControlRecord();
	        }

	        // Sets the same reply-direction exec info that the regist exchanger uses for normal
	        // replies, apart from the module value.
	        exchanger.setExecInfo(3, 0, 102, 202);

	        exchanger.writeOutputStream(
	        		exchanger.createObject(clientReceiveClass, ctrlRec),
	        		new ReferToHttpServletResponse(response));

		} catch (Exception e) {
			ctrlRec.setDetailMessage("XM_MainServlet putXM_ErrorMessage Exception ");
        	WedgeLog.errorLog(ctrlRec,e);
        	throw e;
		}
	}

	/**
	 * Looks the server up by the configured RMI URL; each lookup failure is rethrown unchanged to
	 * the caller.
	 */
	public XI_ServerMain getXM_APServer(String LocPoint) throws Exception, Throwable {

		XI_ServerMain ApServer = null;

		try {
			LocPoint = "XM_MainServlet getXM_APServer Get  ApServer IP Address "	;

			LocPoint = this.getClass().getName() + " Connect RunApServer:" +
					runServletConf.getRunApServerUrl() ;

	        ApServer = (XI_ServerMain) Naming.lookup(runServletConf.getRunApServerUrl());

		} catch (NotBoundException ne) {
			LocPoint =
				"Exception: Remote Object Registry Not Found \n" + LocPoint;
			throw ne;

		} catch (RemoteException re) {
			LocPoint = "Exception: Remote Object Create Miss \n" +  LocPoint;
			throw re;

		} catch (MalformedURLException ue) {
			LocPoint = "Exception: APServer URL miss \n" +  LocPoint;
			throw ue;
		}

		return ApServer;
	}


	/**
	 * Builds a fresh record for error logging, filled from the exchanged object when there is one,
	 * so the logs keep the client's control data.
	 */
	public ControlRecord getControlRecord(ExchangerInterface exchanger,Object in, String ip1,String ip2, String LocCmnt) throws Exception, Throwable {

		ControlRecord lCtrlRec = new ControlRecord();

		if(in != null) {
			exchanger.parseControlRecord(in, lCtrlRec);
		}

		lCtrlRec.setIpAddress_G(ip1);
		lCtrlRec.setWebServerIpAddress(ip2);
		// The detail message and the server parameter both receive the same location text.
		lCtrlRec.setServerStatus("2");
		lCtrlRec.setDetailMessage(LocCmnt);
		lCtrlRec.setServerParameter(LocCmnt);
		return lCtrlRec;
	}


	/**
	 * Synchronized with a null check first, so concurrent first requests load the class once; a
	 * missing name throws a RuntimeException with a configured message.
	 */
	private synchronized void getRegistExchangerClass() throws ClassNotFoundException {

		if ( registExchangerClass != null ) return;

        if(registExchangerName == null || registExchangerName.length() == 0 ){
        	throw new RuntimeException(WedgeMessage.getRunServerMessage("MS_REGIST_EXCHANGER_NO_SET"));
        }

		registExchangerClass = Class.forName(registExchangerName);
	}

	private synchronized void getApServerExchangerClass() throws ClassNotFoundException {

		if ( apServerExchangerClass != null ) return;

        if(apServerExchangerName == null || apServerExchangerName.length() == 0 ){
        	throw new RuntimeException(WedgeMessage.getRunServerMessage("MS_APSERVER_EXCHANGER_NO_SET"));
        }

        apServerExchangerClass = Class.forName(apServerExchangerName);
	}


	/**
	 * Returns null when the configuration has no log interface section; otherwise the named class
	 * must have a public no-argument constructor.
	 */
	protected RunServletAccessLog getAccessLogInterfaceImplementer(RunServletConf conf) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		RunServletAccessLog logger = null;

		LogInterfaceConfig config = conf.getLogIfConfig();
		if (config != null) {
			logger = (RunServletAccessLog)Class.forName(config.getClassName()).newInstance();
		}

		return logger;
	}

	/**
	 * Plain RunServletAccessLog implementers get no init call; only the extended
	 * RunServletAccessLogN interface has execOnInit.
	 */
	protected void accessLogOnInit(ServletConfig sconf, RunServletConf conf) throws Exception {

		if (accessLogger instanceof RunServletAccessLogN) {
			RunServletAccessLogN loggerN = (RunServletAccessLogN)accessLogger;

			LogInterfaceConfig config = conf.getLogIfConfig();

			if(config != null) {

				RunServletInitAccessLogRecordImpl record = new RunServletInitAccessLogRecordImpl(sconf, conf, getServletContext(), config.getParam());

				loggerN.execOnInit(record);
			}
		}

	}

	/**
	 * Failures of the logger, including a ClassCastException when the input is not a SendObject,
	 * are logged and not rethrown, so logging never stops the request.
	 */
	protected void accessLogOnRequest(
			RunServletManager manager,
			HttpServletRequest request, String ip1, String ip2,
			Object dataIn, String LocCmnt, ExchangerInterface exchanger) throws Throwable {

		LogInterfaceConfig config = runServletConf.getLogIfConfig();

		try{

			// The record is built from the SendObject's own control record vector, separate from
			// the manager's ControlRecord.
			SendObject sendObject = (SendObject)dataIn;

			ControlRecord ctrlRec = new ControlRecord();
			ctrlRec.setAllValue(sendObject.getControlRecordVector());

			RunServletRequestAccessLogRecordImpl record = new RunServletRequestAccessLogRecordImpl(manager,
					ctrlRec, request, getServletContext(), config.getParam(), sendObject);

			accessLogger.execOnRequest(record);

		}catch (Exception e) {
			ControlRecord lCtrlRec = this.getControlRecord(exchanger, dataIn,ip1,ip2,LocCmnt);
			WedgeLog.errorLog(lCtrlRec,e);
		}
	}

	/**
	 * Logs with the control record of the outgoing object, while the error path still describes
	 * the incoming one.
	 */
	protected void accessLogOnResponse(
			RunServletManager manager,
			HttpServletRequest request, HttpServletResponse response, String ip1, String ip2,
			String LocCmnt, Object dataIn, Object dataOut, ExchangerInterface exchanger) throws Exception, Throwable {

		LogInterfaceConfig config = runServletConf.getLogIfConfig();

		try{

			SendObject sendObjectIn = (SendObject)dataIn;
			SendObject sendObject = (SendObject)dataOut;

			ControlRecord ctrlRec = new ControlRecord();
			ctrlRec.setAllValue(sendObject.getControlRecordVector());

			RunServletResponseAccessLogRecordImpl record = new RunServletResponseAccessLogRecordImpl(manager,
					ctrlRec, request, response, getServletContext(), config.getParam(), sendObjectIn, sendObject);

			accessLogger.execOnResponse(record);

		}catch (Exception e) {
			ControlRecord lCtrlRec = this.getControlRecord(exchanger, dataIn, ip1,ip2,LocCmnt);
			WedgeLog.errorLog(lCtrlRec,e);
		}
	}


	/**
	 * The str argument is not used; the record carries the common-process parameters from the
	 * configuration.
	 */
	protected void commonProcessOnInit(
			RunServletCommonProcess commonProcess,
			ServletConfig sconf, RunServletConf conf, String str) throws Throwable {

            RunServletInitCommonProcessRecordImpl record = new RunServletInitCommonProcessRecordImpl(sconf, conf,
                    getServletContext(), comProcConf.getParam());

            commonProcess.execOnInit(record);
    }

    protected void commonProcessOnFinally(
            RunServletCommonProcess commonProcess, RunServletConf conf, String str) throws Throwable {

            RunServletFinallyCommonProcessRecordImpl record = new RunServletFinallyCommonProcessRecordImpl(conf,
                    getServletContext(), comProcConf.getParam());

            commonProcess.execOnFinally(record);
    }

	/**
	 * Unlike the access-log hooks, exceptions here propagate into _service and lead to an error
	 * reply.
	 */
	protected void commonProcessOnRequest(RunServletCommonProcess commonProcess,
			RunServletManager manager,
			HttpServletRequest request,
			Object dataIn, String LocCmnt,
			ExchangerInterface registExchanger,
			ExchangerInterface apServerExchanger) throws Throwable {

		SendObject sendObject = (SendObject)dataIn;

		// The control record vector is copied into a new Vector before it is given to the record's
		// ControlRecord.
		Vector vec = new Vector();
		vec.addAll(sendObject.getControlRecordVector());
		ControlRecord ctrlRec = new ControlRecord();
		ctrlRec.setAllValue(vec);

		RunServletRequestCommonProcessRecordImpl record = new RunServletRequestCommonProcessRecordImpl(manager,
				registExchanger, apServerExchanger,
				ctrlRec, request, getServletContext(), comProcConf.getParam(), sendObject, runServletConf);

		commonProcess.execOnRequest(record);
	}

	/**
	 * After the hook runs, the server status and server parameter it requests are written into the
	 * outgoing SendObject's control record vector.
	 */
	protected void commonProcessOnResponse(
			RunServletCommonProcess commonProcess,
			RunServletManager manager,
			HttpServletRequest request, HttpServletResponse response,
			Object dataIn, Object dataOut,
			String string,
			ExchangerInterface registExchanger,
			ExchangerInterface apServerExchanger) throws Throwable {

		SendObject sendObjectIn = (SendObject)dataIn;
		SendObject sendObject = (SendObject)dataOut;

		Vector vec = new Vector();
		vec.addAll(sendObject.getControlRecordVector());
		ControlRecord ctrlRec = new ControlRecord();
		ctrlRec.setAllValue(vec);

		RunServletResponseCommonProcessRecordImpl record = new RunServletResponseCommonProcessRecordImpl(manager,
				registExchanger, apServerExchanger,
				ctrlRec, request, response, getServletContext(),
				comProcConf.getParam(), sendObjectIn, sendObject, runServletConf);

		commonProcess.execOnResponse(record);

		// The response record points at the same outgoing SendObject that the control record
		// changes below update.
		record.setResponseSendObj(sendObject);

		ControlRecord ctrlRecOut = null;

		// ctrlRecOut is built at most once from the outgoing vector, so with both flags set, both
		// values land in one record.
		if(commonProcess.isSetServerStatus()) {
			if(ctrlRecOut == null) {
				ctrlRecOut = new ControlRecord();
				ctrlRecOut.setAllValue(sendObject.getControlRecordVector());
			}
			ctrlRecOut.setServerStatus(commonProcess.getServerStatus());
		}

		if(commonProcess.isSetServerParameter()) {
			if(ctrlRecOut == null) {
				ctrlRecOut = new ControlRecord();
				ctrlRecOut.setAllValue(sendObject.getControlRecordVector());
			}
			ctrlRecOut.setServerParameter(commonProcess.getServerParameter());
		}

		// The vector is replaced only when the hook set at least one of the two values; otherwise
		// the output is left as it was.
		if(ctrlRecOut != null){
			sendObject.setControlRecordVector(ctrlRecOut.getAllValue());
		}

	}

	/**
	 * A new implementer is created on every call, so a request's hooks share one instance while
	 * separate requests never do.
	 */
	protected RunServletCommonProcess getCommonProcessImplementer(CommonProcessInterfaceConfig config) throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		RunServletCommonProcess commonProcess = null;

		if (config != null) {
			commonProcess = (RunServletCommonProcess)Class.forName(config.getClassName()).newInstance();
		}

		return commonProcess;
	}

	/**
	 * Copies the request's parts into a new SendObject used as the reply when the remote call is
	 * skipped.
	 */
	protected SendObject createSendObjectFromInData(SendObject dataIn) {

		SendObject result = new SendObject();

		// the incoming control record is reused with field 15 set to "1"
		Vector ctrlRecVector = dataIn.getControlRecordVector();
		// The control record vector must have at least 16 entries, or Vector.set throws
		// ArrayIndexOutOfBoundsException and the request takes the error path.
		ctrlRecVector.set(15, "1");

		result.setControlRecordVector(ctrlRecVector);
		result.setOptionalData(dataIn.getOptionlData());
		result.setOrigin(dataIn.getOrigin());
		result.setReserve(dataIn.getReserve());
		result.setObjectMejorVersion(dataIn.getObjectMejorVersion());
		result.setObjectMinorVersion(dataIn.getObjectMinorVersion());

		return result;
	}

}
