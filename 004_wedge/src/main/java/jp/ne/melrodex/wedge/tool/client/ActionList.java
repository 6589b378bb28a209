/*
 * Runs a Vector of Action objects in the order they were added. addAction creates each Action and
 * wires it to this list's ProgramManager and to the list itself, so initialize must be called
 * before any action is added. execute walks the list, resets each action's status, runs those
 * enabled for execution, and stops at the first one that ends in error, stop or transaction error.
 * It calls that action's onError routine and, for a general error, fills the shared error dialog
 * text and shows it.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;

/**
 * アクションリスト
 * 
 * 順次処理となるルール・トランザクションをまとめて
 * 制御を行う。
 */

public class ActionList extends Vector
{
	//	ProgramManager の参照
	private ProgramManager pm = null;


//---------------------------------------------------------------------------
//	参照アクセッサ
//---------------------------------------------------------------------------

	//現在実行中のAction
	private Action currentAction = null;

	//最後に実行された実行結果
	private int lastActionStatus = Action.STATUS_NOERROR;
	//	リストのアクセッサ
	public int getLastActionStatus(){return currentAction.getStatus();}

	//最後に実行された実行結果
	private Object[] lastActionOutObjects = null;
	//	リストのアクセッサ
	public Object[] getLastActionOutObjects(){return currentAction.getOutObjects();}


//---------------------------------------------------------------------------
//	初期化／後処理
//---------------------------------------------------------------------------

	public void initialize(ProgramManager pm){
		// Actions receive pm when they are created, so calling this again later does not update
		// actions already in the list.
		this.pm = pm;
	}



	/**
	 * clear removes every Action from the list. The last-action getters read currentAction, which
	 * is now null.
	 */
	public void terminate(){
		/****
		//ターミネート
		/****/
		pm = null;
		currentAction = null;
		lastActionOutObjects = null;

		clear();
	}

	public void finalize() throws Throwable{
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}


//---------------------------------------------------------------------------
//	追加
//---------------------------------------------------------------------------
	public Action addAction(int type, String name, Object[] inObjects){
		// The new action gets this list's pm and a back-reference to the list, is appended at the
		// end, and is returned so the caller can adjust it, for example with setExecute.
		Action action = new Action(type, name, inObjects);
		action.initialize(pm);
		action.setActionList(this);
		super.add(action);
		return action;
	}


//---------------------------------------------------------------------------
//	追加
//---------------------------------------------------------------------------
	public Action addAction(int type, String name, Object[] inObjects, String actionNameOnError){
		Action action = new Action(type, name, inObjects, actionNameOnError);
		action.initialize(pm);
		action.setActionList(this);
		super.add(action);
		return action;
	}



//---------------------------------------------------------------------------
//	リスト実行
//---------------------------------------------------------------------------
	public void execute(){
		boolean goToNext = true;
		Action action = null;
		// currentAction tracks the action being visited, so after a run the getters report on the
		// action where the loop ended, even a skipped one.
		ListIterator listIter = super.listIterator();
		while(listIter.hasNext() && goToNext){
			action = (Action)listIter.next();
			currentAction = action;

			//実行結果を初期化
			currentAction.setStatus(Action.STATUS_NOERROR);

			// Disabled actions are passed over with status STATUS_NOERROR and never stop the loop.
			if (action.isExecute()){
				action.execute();

				//実行結果を参照
				lastActionStatus = action.getStatus();
				lastActionOutObjects = action.getOutObjects();

				// STATUS_NOERROR and any unlisted value fall through, and the loop moves on to the
				// next action.
				switch(lastActionStatus){
				// onError runs before the dialog text is read, so if the error rule itself fails,
				// its exception and message are what get shown. The stack trace is preferred. Next
				// comes a non-empty message, and last the TCD0005 text followed by " -
				// actionName=" and the name.
				case Action.STATUS_ERROR:
					/****
					//エラー処理の後、ダイアログを表示する
					/****/
					goToNext = false;
					//エラールーチン
					action.onError();
					if (ProgramManager.dialog != null){
						if (action.getException() != null){
							/****
							//例外発生の場合
							/****/
							Dialog.MSG_ERROR = WedgeLibrary.stackTraceToString(action.getException());
							ProgramManager.dialog.show("ERROR");
						}else{
							String str = action.getMessage();
							if (str != null &&
								str.length() > 0){
								Dialog.MSG_ERROR = action.getMessage();
							}else{
								Dialog.MSG_ERROR = WedgeMessage.getToolClientMessage("TCD0005") + " - actionName=" + action.getName();
							}
							ProgramManager.dialog.show("ERROR");
						}
					}
					break;

				// Only a transaction that did not return "1" runs its error routine. A rule that
				// set STOP just halts the list, and no dialog is shown.
				case Action.STATUS_STOP:
					//トランザクションの場合のみエラールーチン
					if (action.getType() == Action.TYPE_TRANSACTION){
						//エラールーチン
						action.onError();
					}
					goToNext = false;
					//ダイアログは表示しない
					break;

				// Transaction errors stop the list and run the error routine, but show no dialog.
				case Action.STATUS_TRAN_ERROR:
					goToNext = false;
					//エラールーチン
					action.onError();
					break;

				}
			}

			// Printed once, at the action that stopped the run. The while condition then ends the
			// loop.
			if (!goToNext){
				//中断メッセージを出力
				System.out.println(WedgeMessage.getToolClientMessage("TCD0005"));

			}
		}
	}


}
