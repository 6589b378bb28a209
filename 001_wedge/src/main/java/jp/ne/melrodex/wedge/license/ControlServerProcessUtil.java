/*
 * Builds a control client from command-line options and sends single commands through it. The
 * constructor parses the arguments, loads a ControlServletConf from the file named by -conf (or
 * the default path) and copies its log settings into the static logger. request then wraps one
 * command as "Command.0" and hands it to an IOControlServerForControl built on that configuration.
 * Because conf and wedgeLog are static, a constructor call must come before request, and a later
 * construction replaces the configuration used by every instance.
 */
package jp.ne.melrodex.wedge.license;

import java.io.IOException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.license.local.IOControlServerForControl;
import jp.ne.melrodex.wedge.license.local.IOControlServerForLocal;
import jp.ne.melrodex.wedge.license.servlet.ControlServletConf;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * FBWの制御機能に対してコマンドを発行するクラスです。<br>
 * <br>
 * コンストラクタの引数は以下の通りです。<br>
 * <br>
 * -conf: 任意項目 指定がない場合は conf/ControlServerControl.wdg が利用されます<br>
 * -quiet: 任意項目 指定された場合、設定ファイルの読み込みを quiet モードで行います<br>
 * 
 * @see java.util.Properties
 */
public class ControlServerProcessUtil {

	private static final String DEFAULT_CONFIG_FILE = "conf/ControlServerControl.wdg";
	public static WedgeLog2 wedgeLog = new WedgeLog2(".controlservlet");
	public static ControlServletConf conf = null;

	public ControlServerProcessUtil(String[] args) throws Exception {
		ArgList argList = new ArgList();
		argList.getArgs(args);
		String confFile = (String) argList.getProperty("conf");
		// An empty -conf value falls back to the default path, the same as an absent one.
		if (confFile == null || confFile.length() == 0) {
			confFile = DEFAULT_CONFIG_FILE;
		}
		boolean quiet = false;
		// Only whether the property is present matters; its value is not examined.
		if ((String) argList.getProperty("quiet") != null) {
			quiet = true;
		}

		conf = new ControlServletConf();
		conf.setConfigFileName(confFile);
		conf.setModuleName("ControlServerControl");
		conf.load(quiet);

		// Formatter, resource bundle and handler are overridden only when the configuration gives
		// a non-empty value; otherwise the logger keeps its existing setting.
		if (conf.getLogFormatter() != null && conf.getLogFormatter().length() > 0) {
			wedgeLog.setLogerFormat(conf.getLogFormatter());
		}

		if (conf.getLogResource() != null && conf.getLogResource().length() > 0) {
			wedgeLog.setLoggerResourceBundle(conf.getLogResource());
		}

		if (conf.getLogHandler() != null && conf.getLogHandler().length() > 0) {
			wedgeLog.setHandlerClassName(conf.getLogHandler());
		}

		// The four file names are applied unconditionally, even when null, and the debug log name
		// goes to the access file setting.
		wedgeLog.setErrorLogFileName(conf.getErrorLogFileName());
		wedgeLog.setInformationLogFileName(conf.getInformationLogFileName());
		wedgeLog.setWarningLogFileName(conf.getWarningLogFileName());
		wedgeLog.setAccessFileName(conf.getDebugLogFileName());

	}

	/**
	 * 管理サーバに対して、指定されたコマンドのリクエストを発行し、結果を返します。<br>
	 * 
	 * @param aCommand 実行するコマンドの種類
	 * @return コマンドの実行結果
	 */
	public Properties request(String aCommand) throws IOException, Throwable {
		// コマンドを発行して、結果を返す
		Properties ret = null;
		// Only sequence number 0 is sent, so each request carries exactly one command.
		Properties commandPro = new Properties();
		commandPro.setProperty("Command.0", aCommand);

		IOControlServerForLocal service = null;
		IOControlServerForControl routine = null;

		// A new IOControlServerForControl is created for each request on the shared static conf
		// and wedgeLog, and it is used through its IOControlServerForLocal type.
		routine = new IOControlServerForControl(conf, wedgeLog);
		service = routine;

		ret = service.ioExecute(commandPro);

		return ret;

	}

}
