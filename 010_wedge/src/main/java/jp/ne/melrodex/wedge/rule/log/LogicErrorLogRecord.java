/*
 * A log record for a business rule that returned an error value: on top of the rule and engine
 * manager kept by LogicLogRecord, it holds the message code and the rule's integer return value.
 */
package jp.ne.melrodex.wedge.rule.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 * 業務ロジックがエラーの戻り値を返したときのログのレコード。
 */
public class LogicErrorLogRecord extends LogicLogRecord {

	// エラーメッセージのコード
	private String errorCode;
	// ルールの戻り値
	private int returnValue;

	public LogicErrorLogRecord(Level level, String message, BusinessRuleInterface logicClass, Object engineManager,
			String errorCode, int returnValue) {
		super(level, message, logicClass, engineManager);
		this.errorCode = errorCode;
		this.returnValue = returnValue;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public int getReturnValue() {
		return returnValue;
	}
}
