/*
 * Abstract log record for send objects; subclasses supply text for the optional data and reserve
 * data.
 */
package jp.ne.melrodex.wedge.run.common.log;

import java.util.logging.Level;

/**
 * 送信オブジェクトの情報ログレコード。オプショナルデータと予約データの中身を文字列でかえす。
 */
public abstract class SendObjectLogRecord extends WedgeLogRecord {

	public SendObjectLogRecord(Level level, String msg) {
		super(level, msg);
	}

	public abstract String getOptionalDataInformation();

	public abstract String getReserveInformation();
}
