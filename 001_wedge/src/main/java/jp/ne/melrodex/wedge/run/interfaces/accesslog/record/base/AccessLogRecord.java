/*
 * Shared base of the request and response log records: the control record, the configured
 * parameters, and the engine manager that holds the request's option data.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base;

import java.util.Properties;

import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;

/**
 * アクセスログ実装クラスへ渡すレコードの共通部分
 */
public interface AccessLogRecord {

	/** コントロールレコード */
	public ControlRecordInterface getControlRecord();

	/** 設定（interface/accesslog）のパラメータ */
	public Properties getParameter();

	public EngineManagerInterface getManager();
}
