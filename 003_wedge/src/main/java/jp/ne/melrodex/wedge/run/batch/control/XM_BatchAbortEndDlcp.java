package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerAbortEndDlcp;

/**
 *
 * <p>Title: eSerAp System</p>
 * <p>Description: バッチ異常終了プロシージャ</p>
 * <p>
 * 	(1). 実行時例外が発生したときに実行する。
 * </p>
 *
 */
public class XM_BatchAbortEndDlcp extends XM_ServerAbortEndDlcp {

	/**
	 * コンストラクタ
	 *
	 * プロシージャ名を指定する。
	 */
	public XM_BatchAbortEndDlcp() {
		// Passes this class's own name as the procedure name.
		super("XM_BatchAbortEndDlcp");
	}
	
	/**
	 * Lets subclasses give their own procedure name.
	 */
	public XM_BatchAbortEndDlcp(String procName){
	    super(procName);
	}

}
