package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base;

import java.util.Properties;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;

/**
 * 共通処理機能IF<br>
 */
public interface CommonProcessRecord {
	
	/**
	 * 管理情報を取得します。
	 * @return 管理情報
	 */
	public ControlRecordInterface getControlRecord();
	
	/**
	 * 動作パラメータを取得します。
	 * @return 動作パラメータ
	 */
	public Properties getParameter();

	/**
	 * EngineManagerを取得します。
	 *
	 * @return EngineManager
	 */
	public EngineManagerInterface getManager();

	/**
	 * このトランザクションが保持するオプショナルデータを取得します。
	 * 
	 * @return オプショナルデータ
	 */
	public OptionalDataMap getOptionalData();

}
