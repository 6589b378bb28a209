/*
 * A java.util.logging record for the general log output of a business rule. Along with the level
 * and message, it carries the rule that logged and the manager of the engine running it, so
 * handlers can read both.
 */
package jp.ne.melrodex.wedge.rule.log;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 * 業務ロジック（ビジネスルール）が出力する一般ログのレコード。
 */
public class LogicLogRecord extends LogRecord {

	// ログを出力したルール
	private BusinessRuleInterface logicClass;
	// ルールを実行しているエンジンのマネージャー
	private Object engineManager;

	public LogicLogRecord(Level level, String message, BusinessRuleInterface logicClass, Object engineManager) {
		super(level, message);
		this.logicClass = logicClass;
		this.engineManager = engineManager;
	}

	public BusinessRuleInterface getLogicClass() {
		return logicClass;
	}

	public Object getEngineManager() {
		return engineManager;
	}
}
