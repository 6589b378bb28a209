/*
 * A log record for an exception thrown in a business rule: besides the rule and engine manager of
 * LogicLogRecord, it holds the message code and puts the exception in the standard LogRecord
 * thrown slot.
 */
package jp.ne.melrodex.wedge.rule.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 * 業務ロジックで例外が発生したときのログのレコード。
 */
public class LogicExceptionLogRecord extends LogicLogRecord {

	// エラーメッセージのコード
	private String errorCode;

	public LogicExceptionLogRecord(Level level, String message, BusinessRuleInterface logicClass, Object engineManager,
			String errorCode, Throwable thrown) {
		super(level, message, logicClass, engineManager);
		this.errorCode = errorCode;
		setThrown(thrown);
	}

	public String getErrorCode() {
		return errorCode;
	}
}
