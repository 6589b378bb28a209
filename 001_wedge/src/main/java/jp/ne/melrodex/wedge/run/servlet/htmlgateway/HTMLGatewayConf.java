/*
 * Reads the HTMLGateway module's settings from the conf/HTMLGateway.wdg configuration into fields
 * that the gateway then reads through getters. setProperties pulls each value through the
 * inherited configModule and fills absent ones with defaults, some literal and some taken from
 * WedgeMessage resources. The Repository and Application servers are found in two steps: first a
 * network/server entry names which server it refers to, then that server element's attributes are
 * read. editTraceLevel runs partway through to settle the trace level and its limits. Loading also
 * sets the static URLDecoder.enc, so it reaches beyond this object.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.URLDecoder;

public class HTMLGatewayConf extends AbstractWedgeConf{

	/**
	 * These are matched against the name attribute of network/server entries; each such entry's
	 * refer attribute names the server definition whose protocol and url are then read.
	 */
	protected static final String REF_REPOSITORY_SERVER_NAME	= "Repository";
	protected static final String REF_APPLICATION_SERVER_NAME	= "Application";
	
	/**
	 * setProperties compares config text against these ignoring case, so "TRUE" or "False" count
	 * the same as the lowercase forms.
	 */
	public static final String STRING_TRUE	= "true";
	public static final String STRING_FALSE	= "false";
	
	public static final String				    STRING_HIDDEN								= "hidden"; 				//表示しない
	public static final String				    STRING_SHOW									= "show";				//表示する

	public static final String                  STRING_REPOSITORY_MODE_NET                  = "net";                 //NET接続
	public static final String                  STRING_REPOSITORY_MODE_EXCLUSIVE            = "exclusive";           //排他制御
	/**
	 * Used as the repository mode when the repository mode setting is absent or empty.
	 */
	public static final String                  STRING_REPOSITORY_MODE_BOTH                 = "both";                //排他制御接続
	public static final String                  STRING_REPOSITORY_MODE_RTE                  = "RTE";                 //RTE接続

	/**
	 * Default for returnOutputHtmlProcess when transactionerror/returnhtml has no process
	 * attribute.
	 */
	public static final String                  STRING_PROCESS_NEXT                         = "next";
	public static final String                  STRING_PROCESS_STOP                         = "stop";
	
	public static final String                  SEND_MODE_BYTE_ARRAY                        = "bytearray";
	
	//プロパティ　ここから
	protected String									execMode								= null;
	protected String									classLoadMode							= null;
	protected String									rulePath								= null;
	protected String                                    xmlZipHamcPath                          = null;
    protected String                                    xmlZipHregPath                          = null;
	protected String									logPath									= null;
	protected String									traceLogPath							= null;
	protected String									traceLogPattern							= null;
	/**
	 * Ends up true unless the trace log's append attribute is exactly "false" ignoring case, so a
	 * missing or misspelled value still appends.
	 */
	protected boolean                                   traceLogAppend                          = false;
	protected String									repositoryServerProtocol				= null;
	protected String									repositoryServerUrl						= null;
	protected String									applicationServerProtocol       		= null;
	protected String									applicationServerUrl					= null;
	protected String									applicationServerExchanger  			= null;
	protected String                                    applicationServerTranPerformer          = null;
	protected String									sendMode								= null;
	protected String									profileLogFileName						= null;
	/**
	 * Turned on only by a profile log mode of "ON"; profileLogFileName is read only in that case
	 * and otherwise stays null.
	 */
	protected boolean									profileLogMode						    = false;
	
	protected String                                  	defaultFrame                        	= null;
	protected String                                    defaultExecution                        = null;
	protected String									defaultErrorHTML						= null;
	protected String									inputErrorHTML							= null;
	protected String									informationAddMode						= null;
	protected String									informationAddViewTrace					= null;
	/**
	 * Like traceLogAppend, true unless the tracebutton attribute says "false".
	 */
	protected boolean									informationViewTraceButton				= false;
	
	/**
	 * This and the next boolean options below are true only when their attribute reads "true"
	 * ignoring case; absent or any other text gives false.
	 */
	protected boolean                                   tranErrorGetItem                =   false;
	protected String									returnOutputHtmlProcess                 = null;
	
	protected boolean                                   tranCheckOmit		                =   false;
	protected boolean									returnServerParameterLikeHtml           = false;
	protected boolean                                   returnServerParameterFinallySet         = false;
	protected String 									urlDecodeCharacter						= null;
	protected String 									hregUrlDecodeCharacter					= null;
	protected String									constantFileName						= null;
	
	protected String									kanjiConvertMode						= null;
	protected String 									queryFrame								= null;
	protected String 									queryExecution							= null;
	
	/**
	 * Defaults differ: inputFormat is false when absent, while outputFormat is true when absent.
	 */
	protected boolean									inputFormat					            = false;
	protected boolean									outputFormat					        = false;
    

    protected String                                    defaultEncode                           = null;
    protected String                                    defaultCharset                          = null;
    /**
     * Built from defaultCharset once that is known, never read directly from the configuration.
     */
    protected String                                    defaultContentType                      = null; 
	
	protected String                                    addEvaluationMessageMode                = null;
	/**
	 * Defaults to true when the session create attribute is absent; only text other than "true"
	 * turns it off.
	 */
	protected boolean                                   sessionAutoCreate                       = false;
	protected String									byteLengthCheckCharset					= null;
	protected String									idataListClassName						= null;
	protected String									checkLibraryClassName					= null;
	protected String									checkMessageResource					= null;
	protected String									servletPath								= null;
	protected boolean									autoSanitizing								= false;
	protected boolean									exceedRow								= false;
	//プロパティ　ここまで
	
	protected String                                    executionStartRule                      = null;
	protected String                                    executionEndRule                        = null;
	
	protected String                                    traceLevel                              = null;
	/**
	 * Set to -1 by editTraceLevel unless the level is "option" and a parseable number is given.
	 */
	protected int                                       traceCharMax                            = -1;
	protected int                                       traceRowMax                             = -1;
	
	//コンストラクタ
	public HTMLGatewayConf()
	throws	Exception{

		// These inherited fields name the configuration file and the module section that
		// configModule reads from.
		configFileName	= "conf/HTMLGateway.wdg";
		moduleName		= "HTMLGateway";
	}

	/**
	 * Fills every property field from configModule in a fixed order; editTraceLevel must run here
	 * before the trace getters are used, and defaultCharset must be settled before
	 * defaultContentType is built from it.
	 */
	protected void setProperties()
	throws	WedgeConfigModuleNotDefException,
			WedgeConfigDefNotFoundException,
			WedgeConfigException{

		Element 	referElement		= null;
		Element 	serverElement		= null;
		String		strPath				= null;
		try{
		
			strPath = "execute";
			// The execute mode is the first value read; any exception thrown by these lookups
			// leaves the later fields at their initial values.
			execMode		= configModule.moduleMatchProperty(strPath,"mode", true);
			
//-- Repositoryのモードを取得 START ----------------------------------------------------------------------------------------------

			String strRepositoryMode = configModule.moduleMatchProperty("repository", "mode",false);
			// An empty string is treated like a missing value, so both "" and absence give "both";
			// any other text is kept as written.
			if(strRepositoryMode == null || strRepositoryMode.length() == 0){
				repositoryMode = STRING_REPOSITORY_MODE_BOTH;
			}else{
				repositoryMode = strRepositoryMode;
			}
			
			// Selects the xmlzip/subdir element whose type is HAMC, and on the next line HREG, and
			// reads its path; either may be null.
			xmlZipHamcPath = configModule.moduleMatchProperty("xmlzip/subdir", "type","HAMC", "path", false);
			xmlZipHregPath = configModule.moduleMatchProperty("xmlzip/subdir", "type","HREG", "path", false);
			
//-- Repositoryのモードを取得 END ----------------------------------------------------------------------------------------------

			strPath	= "classload";
			classLoadMode	= configModule.moduleMatchProperty(strPath,"mode", false);
			
			strPath = "rule";
			rulePath		= configModule.moduleMatchProperty(strPath,"path", false);
			
			strPath = "network/server";
			// For example, if the Repository entry has refer="main", the next lines look up
			// config/network/server[@name="main"] and read its protocol and url. The refer value
			// is placed inside the quoted name as is.
			String strServerDefine	= configModule.moduleMatchProperty(strPath,"name",REF_REPOSITORY_SERVER_NAME,"refer",true);
			
			String strFullPath = "config/network/server[@name=\""+strServerDefine+"\"]";
			serverElement = configModule.matchElement(strFullPath, true);
			repositoryServerProtocol	= serverElement.getProperty("protocol");
			repositoryServerUrl	= serverElement.getProperty("url");
			
//-- 	applicationserve の情報取得 START -------------------------------------------------------------------------------------


			String strServerDefine1	= configModule.moduleMatchProperty(strPath,"name",REF_APPLICATION_SERVER_NAME,"refer",true);
			String strFullPath1 = "config/network/server[@name=\""+strServerDefine1+"\"]";

			serverElement = configModule.matchElement(strFullPath1, true);
			applicationServerProtocol		= serverElement.getProperty("protocol");
			applicationServerUrl		= serverElement.getProperty("url");
			// exchanger and tranperformer come from the referenced server element, not from the
			// referring entry.
			applicationServerExchanger	= serverElement.getProperty("exchanger");
			applicationServerTranPerformer  = serverElement.getProperty("tranperformer");
			
			// Unlike the protocol and url, sendmode is read from the referring Application entry
			// itself, not from the server element it points to.
			sendMode = configModule.moduleMatchProperty(strPath, "name",REF_APPLICATION_SERVER_NAME, "sendmode", false);
			
//-- 	applicationserve の情報取得 END -------------------------------------------------------------------------------------
				
			strPath = "log[@type=\"trace\"]";
			// logPath is read with matchProperty from config/log, not from this module's section
			// like the trace settings below.
			logPath		= configModule.matchProperty("config/log","path", true);
			traceLogPath	= configModule.moduleMatchProperty(strPath,"path",  false);
			traceLogPattern	= configModule.moduleMatchProperty(strPath,"pattern",  false);
			{
				String strTraceLogAppend = configModule.moduleMatchProperty(strPath, "append", false); 
				// For example: absent gives true, "FALSE" gives false, "no" gives true.
				if(strTraceLogAppend == null||!strTraceLogAppend.equalsIgnoreCase(HTMLGatewayConf.STRING_FALSE)){
					traceLogAppend = true;
				}else{
					traceLogAppend = false;
				}
			}
			
			// Reads trace/mode on its own and sets traceLevel, traceRowMax and traceCharMax.
			editTraceLevel(); //トレース関係の設定
//------------------------------------------------------------------------------------------------------------------
			strPath = "frame";
			defaultFrame		= configModule.moduleMatchProperty(strPath,"default", false);
				
			strPath = "execution";
			defaultExecution		= configModule.moduleMatchProperty(strPath, "default", false);
			
			strPath = "errorhtml";
			defaultErrorHTML		= configModule.moduleMatchProperty(strPath, "default", false);
			
			strPath = "inputerror";
			inputErrorHTML		= configModule.moduleMatchProperty(strPath, "default", false);
			
			strPath = "informationadd";
			informationAddMode		= configModule.moduleMatchProperty(strPath, "mode", false);
			informationAddViewTrace		= configModule.moduleMatchProperty(strPath, "viewtrace", false);
			{
				String strInformationViewTraceButton = configModule.moduleMatchProperty(strPath, "tracebutton", false);
				if(strInformationViewTraceButton == null||!strInformationViewTraceButton.equalsIgnoreCase(HTMLGatewayConf.STRING_FALSE)){
					informationViewTraceButton = true;
				}else{
					informationViewTraceButton = false;
				}
			}

			{
				// Only "true", ignoring case, sets the flag; null and every other value leave it
				// false.
				String strTTGItem = configModule.moduleMatchProperty("transactionerror/getitem", "mode", false);
				if(strTTGItem == null){
					tranErrorGetItem = false;
				}else if(strTTGItem.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					tranErrorGetItem = true;
				}else{
					tranErrorGetItem = false;	
				}	
			}
			
			// Any configured text is kept unchecked; only absence falls back to "next".
			returnOutputHtmlProcess = configModule.moduleMatchProperty("transactionerror/returnhtml", "process", false);
			if(returnOutputHtmlProcess==null){
				returnOutputHtmlProcess = HTMLGatewayConf.STRING_PROCESS_NEXT;
			}
			
			{
				String strTTCheck = configModule.moduleMatchProperty("transactionerror/defaultcheck", "omitcheck", false);
				if(strTTCheck == null){
					tranCheckOmit = false;
				}else if(strTTCheck.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					tranCheckOmit = true;
				}else{
					tranCheckOmit = false;	
				}	
			}
			
			{
				String strTTSSP = configModule.moduleMatchProperty("transactionerror/returnserverparam","usehtml",false);
				if(strTTSSP == null){
					returnServerParameterLikeHtml = false;
				}else if(strTTSSP.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					returnServerParameterLikeHtml = true;
				}else{
					returnServerParameterLikeHtml = false;	
				}	
			}

			{
				String strTTRSPFS = configModule.moduleMatchProperty("transactionerror/returnserverparam","finallyset",false);
				if(strTTRSPFS == null){
					returnServerParameterFinallySet = false;
				}else if(strTTRSPFS.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					returnServerParameterFinallySet = true;
				}else{
					returnServerParameterFinallySet = false;	
				}	
			}
			
			urlDecodeCharacter = configModule.moduleMatchProperty("requestparameter/decode","character",false);
			if(urlDecodeCharacter == null){
				// When no decode character is configured, the default comes from the HtmlGateway
				// message resource under this key.
				urlDecodeCharacter = WedgeMessage.getHtmlGatewayMessage("HC_DEFAULT_DECODE_CHARACTER");
			}
			
			hregUrlDecodeCharacter = configModule.moduleMatchProperty("htmlregister/decode","character",false);
			if(hregUrlDecodeCharacter == null){
				hregUrlDecodeCharacter = WedgeMessage.getHtmlGatewayMessage("HC_DEFAULT_HREG_DECODE_CHARACTER");
			}
			// A static field, so every user of URLDecoder sees the charset of the configuration
			// loaded last.
			URLDecoder.enc = hregUrlDecodeCharacter;	
			
			//プロファイル情報
			String strP = configModule.moduleMatchProperty("log[@type=\"profile\"]","mode", false);
			// Only "ON", ignoring case, enables profiling; "true" or "1" leave it off.
			if(strP != null && strP.length() > 0 && strP.equalsIgnoreCase("ON")){
				profileLogMode = true;
				profileLogFileName = configModule.moduleMatchProperty("log[@type=\"profile\"]","file", false);	
			}
			
			// Reads the value of the resource file entry named constant; null when no such entry
			// exists.
			constantFileName =configModule.moduleMatchProperty("wedgedef/resource/files/file[@name=\"constant\"]", "value", false);

			{
				String strF = configModule.moduleMatchProperty("format", "input",false);
				if(strF == null){
					inputFormat = false;
				}else if(strF.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					inputFormat = true;
				}else{
					inputFormat = false;	
				}	
			}
			{
				String strF = configModule.moduleMatchProperty("format", "output",false);
				if(strF == null){
					// Absence means true here, so output formatting is on unless the attribute is
					// set to something other than "true".
					outputFormat = true;
				}else if(strF.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					outputFormat = true;
				}else{
					outputFormat = false;	
				}	
			}
			{	//自動入力サニタイジング
				String strF = configModule.moduleMatchProperty("format", "auto_sanitizing",false);
				if(strF == null){
					autoSanitizing = false;
				}else if(strF.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					autoSanitizing = true;
				}else{
					autoSanitizing = false;	
				}			
			}
			{	//exceedRow 切替
				// The exceedrow switch lives under modify, the same element that also holds
				// servletpath.
				String strF = configModule.moduleMatchProperty("modify", "exceedrow" ,false);
				if(strF == null){
					exceedRow = false;
				}else if(strF.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					exceedRow = true;
				}else{
					exceedRow = false;	
				}			
			}
			
			{
				String strF = configModule.moduleMatchProperty("session", "create",false);
				if(strF == null){
					// Absent means sessions are created automatically; only an explicit value
					// other than "true" disables it.
					sessionAutoCreate = true;
				}else if(strF.equalsIgnoreCase(HTMLGatewayConf.STRING_TRUE)){
					sessionAutoCreate = true;
				}else{
					sessionAutoCreate = false;	
				}			
			}
			
            defaultEncode = configModule.moduleMatchProperty("encode","value",false);
            if(defaultEncode == null){
                // Falls back to the HtmlGateway message resource when no encode value is
                // configured.
                defaultEncode = WedgeMessage.getHtmlGatewayMessage("HC_DEFAULT_ENCODE");
            }
            
            defaultCharset = configModule.moduleMatchProperty("charset","value",false);
            if(defaultCharset == null){
                defaultCharset = WedgeMessage.getHtmlGatewayMessage("HC_DEFAULT_CHARSET");
            }
            
            // For example a charset of "UTF-8" gives "text/html; charset=UTF-8"; the string is
            // fixed here, so later changes to defaultCharset do not update it.
            defaultContentType = "text/html; charset="+defaultCharset;
	
			byteLengthCheckCharset = configModule.moduleMatchProperty("bytecheck","charset",false);
			checkLibraryClassName = configModule.moduleMatchProperty("setting/check/checklibrary","class",false);
			checkMessageResource = configModule.moduleMatchProperty("setting/check/checklibrary","resource",false);
			
			idataListClassName = configModule.moduleMatchProperty("wedgedef/resource/idata","list",false);
			// An empty or missing list setting falls back to the class name "java.util.ArrayList".
			if(idataListClassName == null || idataListClassName.length() == 0){
				idataListClassName = "java.util.ArrayList";
			}	
			// The servlet path is taken from the modify element.
			servletPath = configModule.moduleMatchProperty("modify","servletpath",false); 
			
			kanjiConvertMode = configModule.moduleMatchProperty("kanjiconvert", "mode",false);
			queryFrame = configModule.moduleMatchProperty("queryframe", "name",false);
			queryExecution = configModule.moduleMatchProperty("queryexecution", "name",false);
			addEvaluationMessageMode = configModule.moduleMatchProperty("addevaluation", "mode",false);
			// Start and end rule names for executions come from commondefine; both stay null when
			// absent.
			executionStartRule = configModule.moduleMatchProperty("commondefine","startrule",false);
			executionEndRule = configModule.moduleMatchProperty("commondefine","endrule",false);
			
		}finally{
			referElement		= null; 
			serverElement		= null; 
			strPath				= null; 
		}

	}
	
	/**
	 * Reads trace/mode level and normalizes it to one of "full", "option" or "none", setting the
	 * row and character limits to match.
	 */
	protected void editTraceLevel() throws  WedgeConfigModuleNotDefException,
	WedgeConfigDefNotFoundException,
	WedgeConfigException{

		String strPath = "trace/mode";
		
		//トレースを出力するかの判定
		traceLevel = configModule.moduleMatchProperty(strPath,"level", false);
		// A missing or empty level is treated as "full" with both limits -1.
		if(traceLevel==null||traceLevel.length()<1){
			traceLevel = "full";
			traceRowMax = -1;
			traceCharMax = -1;
		}else{
			if(traceLevel.equals("option")){
				
				try{
					// A missing rowmax gives parseInt(null), which throws NumberFormatException;
					// that and any other text that is not a number, such as "abc", are caught and
					// turn into -1.
					traceRowMax = Integer.parseInt(configModule.moduleMatchProperty(strPath,"rowmax", false));
				}catch(Exception ex){
					traceRowMax = -1;
				}
				try{
					traceCharMax = Integer.parseInt(configModule.moduleMatchProperty(strPath,"charmax", false));
				}catch(Exception ex){
					traceCharMax = -1;
				}
				
			}else if(traceLevel.equals("none")){
				traceRowMax = -1;
				traceCharMax = -1;
			}else{
				// The level match is case-sensitive, so "Option", "NONE" or any other unknown text
				// becomes "full".
				traceLevel = "full";
				traceRowMax = -1;
				traceCharMax = -1;
			}
		}
		
	}
	
	
	//アクセサメソッド、ここから
	public String	  getExecuteMode() { return this.execMode; }
	/**
	 * Always returns "false" whatever the configuration says.
	 */
	public String	  getRepositoryCacheMode() { return "false"; }
	public String	  getRepositoryServerProtocol() { return this.repositoryServerProtocol; }
	public String	  getRepositoryServerUrl() { return this.repositoryServerUrl; }
	/**
	 * Returns the repository server url, the same value as getRepositoryServerUrl.
	 */
	public String	  getRepositoryServletPath() { return this.repositoryServerUrl; }
	public String	  getApplicationServerProtocol() { return this.applicationServerProtocol; }
	public String	  getApplicationServerUrl() { return this.applicationServerUrl; }
	public String	  getClassLoadMode() { return classLoadMode; }
	public String	  getRulePath() { return rulePath; }
	public String	  getLogPath() { return logPath; }
	
	/**
	 * Replaces the path read from config/log; only later calls to getLogPath see the new value.
	 */
	public void setLogPath(String strLogPath){
		logPath = strLogPath;
	}
	
	public String	  getTraceLogPath() { return traceLogPath; }
	public String	  getDefaultFrame() { return defaultFrame; }
	public String	  getDefaultExecution() { return defaultExecution; }
	public String	  getDefaultErrorHTML() { return defaultErrorHTML; }
	public String	  getInputErrorHTML() { return inputErrorHTML; }
	public String	  getInformationAddMode() { return informationAddMode; }
	public String	  getInformationAddViewTrace() { return informationAddViewTrace; }
	
	public boolean		  isTranErrorItemGet() { return tranErrorGetItem; }
	public String getProcessWhenReturnOutputHtml()
	{
		return returnOutputHtmlProcess;
	}
	
	public boolean		 isTranCheckOmit() { return tranCheckOmit; }
	
	public boolean		  isServerParameterLikeHtml() { return returnServerParameterLikeHtml; }
	public boolean		  isServerParameterFinallySet() { return returnServerParameterFinallySet; }	
	
	public String		  getUrlDecodeCharacter() { return urlDecodeCharacter;}
	public String		  getHregDecodeCharacter() { return hregUrlDecodeCharacter;}	
	public String getKanjiConvertMode() { return kanjiConvertMode; }
	public String		  getQueryFrame() { return queryFrame; }
	public String		  getQueryExecution() { return queryExecution; }
	
	/**
	 * Returns the repository mode as read or defaulted in setProperties, a string such as "both"
	 * or "net".
	 */
	public String      getIntRepositoryMode(){return repositoryMode;}
	
	public String      getXmlZipHamcPath(){return xmlZipHamcPath;}
	public String      getXmlZipHregPath(){return xmlZipHregPath;}
	
	public String		  getConstantFileName() { return constantFileName; }

	public boolean isInputFormat() { return inputFormat; }
	public boolean isOutputFormat() { return outputFormat; }
	
	public String	  getDefaultEncode() { return defaultEncode; }
	public String	  getDefaultCharset() { return defaultCharset; }
	public String	  getDefaultContentType() { return defaultContentType; }
	
	/**
	 * True only when the profile log mode was "ON".
	 */
	public boolean getProfileLogMode() { return profileLogMode; }
	public String	  getProfileLogFileName() { return profileLogFileName; }
	
	public String      getAddEvaluationMessageMode(){return addEvaluationMessageMode;}

	public boolean isSessionAutoCreate(){return sessionAutoCreate;}

	public String		  getApplicationServerExchanger(){ return applicationServerExchanger;}
	public String		  getApplicationServerTranPerformer(){ return applicationServerTranPerformer;}
	public String		  getByteLengthCheckCharset(){return byteLengthCheckCharset;}
	public String		  getIdataListClassName(){return idataListClassName;}
	/**
	 * -1 whenever the trace level is not "option" or charmax could not be parsed.
	 */
	public int			  getTraceCharMax() { return traceCharMax; }
	public String		  getTraceLevel() { return traceLevel; }
	public int			  getTraceRowMax() { return traceRowMax; }
	public String		  getExecutionEndRule() { return executionEndRule; }
	public String		  getExecutionStartRule() { return executionStartRule; }
	
	public boolean		  isInformationViewTraceButton() { return informationViewTraceButton; }
	public String		  getServletPath() { return servletPath; }
	public boolean		  isAutoSanitizing(){ return autoSanitizing;}
	public String getSendMode(){return sendMode;}
	
	/**
	 * Both of these return inherited configuration objects that this class never assigns.
	 */
	public LogInterfaceConfig getLogIfConfig(){ return logIfConfig; }
	public CommonProcessInterfaceConfig getCommonProcessIfConfig(){ return comProcIfConfig; }
	public String getTraceLogPattern(){ return traceLogPattern; }
	public boolean isTraceLogAppend(){ return traceLogAppend;}
	/**
	 * True only when modify exceedrow is "true", ignoring case.
	 */
	public boolean isExceedRow(){return(exceedRow); }
	
	public String getCheckLibraryClassName(){return checkLibraryClassName;}
	public String getCheckMessageResource(){return checkMessageResource;}
	//アクセサメソッド、ここまで
}
