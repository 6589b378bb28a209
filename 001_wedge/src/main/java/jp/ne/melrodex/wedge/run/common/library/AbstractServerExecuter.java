/*
 * Base for server executers: passes the execution id and server control data to XM_ServerExecute
 * and exposes the control record taken from that control data.
 */
package jp.ne.melrodex.wedge.run.common.library;

import jp.ne.melrodex.wedge.run.data.ControlRecord;

/**
 * 2系（001）のサーバ実行クラス（run.server.executer.ServerRuleExecuter 等）の基底。名前、クラス名、
 * コントロールデータ、ログは1系の実行クラス XM_ServerExecute のものを使う。
 */
public abstract class AbstractServerExecuter extends XM_ServerExecute {

	public AbstractServerExecuter(String execId, XM_ServerControlData serverControlData) {
		super(execId, serverControlData);
	}

	/** 実行（実行クラスが上書きし、初めに呼ぶ） */
	public String execute() throws Exception, Throwable {
		// The base version does nothing and returns null.
		return null;
	}

	/** 実行中のコントロールレコード */
	public ControlRecord getControlRecord() {
		return m_ServerControlData.getControlRecord();
	}
}
