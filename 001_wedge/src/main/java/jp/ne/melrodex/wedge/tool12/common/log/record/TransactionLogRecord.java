/*
 * Log record that carries a transaction object of any type beside its level and message; the field
 * is transient and not serialized.
 */
package jp.ne.melrodex.wedge.tool12.common.log.record;

import java.util.logging.Level;
import java.util.logging.LogRecord;

/**
 * リポジトリのトランザクションを添えるログレコード。
 */
public class TransactionLogRecord extends LogRecord {

	private static final long serialVersionUID = 1L;

	private transient Object transaction;

	public TransactionLogRecord(Object transaction, Level level, String msg) {
		super(level, msg);
		this.transaction = transaction;
	}

	public Object getTransaction() {
		return transaction;
	}
}
