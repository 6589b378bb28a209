/*
 * Copies log settings from the configuration into a WedgeLog2. Each of the three file names is set
 * only when non-null, so a missing entry keeps the current file. The formatter is passed every
 * time, even when it is null.
 */
package jp.ne.melrodex.wedge.run.library;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * サーバのログ（WedgeLog2）を設定から整える：エラー・警告・情報ログのファイルと、logger@formatter のフォーマッタ。
 */
public class ServerHandlerCreater {

	public void setup(WedgeLog2 wedgeLog, AbstractWedgeConf conf) throws Exception {
		if (conf.getErrorLogFileName() != null) wedgeLog.setErrorLogFileName(conf.getErrorLogFileName());
		if (conf.getWarningLogFileName() != null) wedgeLog.setWarningLogFileName(conf.getWarningLogFileName());
		if (conf.getInformationLogFileName() != null) wedgeLog.setInformationLogFileName(conf.getInformationLogFileName());
		wedgeLog.setLogerFormat(conf.getLogFormatter());
	}
}
