/*
 * Wraps one step of a run: either a rule, looked up by name in the ProgramManager's clientRule
 * table, or a named transaction run through the ProgramManager. ActionList builds each Action,
 * gives it the ProgramManager through initialize and itself through setActionList, then calls
 * execute and reads the status, message, exception and output objects afterwards. Failures are not
 * thrown to the caller. They are recorded in status, message and exception. onError can run one
 * more rule with the same inputs when an error-action name was given at construction.
 */
package jp.ne.melrodex.wedge.tool.client;

import jp.ne.melrodex.wedge.tool.client.rule.RuleInterface;

/**
 * アクション
 *
 * ルールまたはトランザクションを実行する処理単位。
 */

public class Action
{
	//実行するルール名またはトランザクション名
	private String name = "";
	//	ActionList のアクセッサ
	public String getName(){return this.name;}

	//実行するアクションタイプ
	public static final int TYPE_RULE = 1;
	/**
	 * execute sends TYPE_RULE and TYPE_STD_RULE down the same rule path. Only TYPE_TRANSACTION
	 * goes through the ProgramManager.
	 */
	public static final int TYPE_TRANSACTION = 2;
	public static final int TYPE_STD_RULE = 3;	//標準ルールセット
	/**
	 * Every constructor sets this. A value other than the three TYPE_ constants makes execute do
	 * nothing and leaves status unchanged.
	 */
	private int type = 0;
	//	ActionList のアクセッサ
	public int getType(){return this.type;}

	//現在のステータス
	public static final int STATUS_NOERROR = 0;	//正常
	/**
	 * Action's own methods assign only STATUS_NOERROR, STATUS_STOP and STATUS_ERROR.
	 * STATUS_TRAN_ERROR can arrive only through setStatus, and ActionList stops the list on it.
	 */
	public static final int STATUS_ERROR = 1;	//一般エラー。以降の処理はしない
	public static final int STATUS_STOP = 2;	//処理中断。以降の処理はしない
	public static final int STATUS_TRAN_ERROR = 3;	//トランザクションエラー。以降の処理はしない
	private int status = STATUS_NOERROR;
	//	アクセッサ
	public void setStatus(int status){this.status = status;}
	//	アクセッサ
	public int getStatus(){return this.status;}

	//エラー発生時の実行アクション名
	private String actionNameOnError = null;
	//	アクセッサ
	public void setActionNameOnError(String actionNameOnError){this.actionNameOnError = actionNameOnError;}

	//メッセージ
	private String message = "";
	//	アクセッサ
	public void setMessage(String message){this.message = message;}
	//	アクセッサ
	public String getMessage(){return this.message;}

	//エラー発生時の例外
	private Exception errorEx = null;
	//	アクセッサ
	public void setException(Exception errorEx){this.errorEx = errorEx;}
	//	アクセッサ
	public Exception getException(){return this.errorEx;}

//---------------------------------------------------------------------------
//	Object[]変数アクセッサ
//---------------------------------------------------------------------------
	//ルールへの入力
	private Object[] inObjects = null;

	//ルールからの出力
	private Object[] outObjects = null;
	//	アクセッサ
	public Object[] getOutObjects(){return this.outObjects;}


	//実行制御(false で実行をスキップする)
	private boolean execute = true;
	//	アクセッサ
	public boolean isExecute(){return execute;}
	/**
	 * ActionList checks this flag before running the action. A skipped action still has its status
	 * reset to STATUS_NOERROR first.
	 */
	public void setExecute(boolean execute){this.execute = execute;}

//---------------------------------------------------------------------------
//	参照アクセッサ
//---------------------------------------------------------------------------
	//	アクションリストのアクセッサ
	private ActionList actionList = null;
	/**
	 * Handed on to the rule in executeRule, so the rule can see the list that is running it.
	 */
	public void setActionList(ActionList actionList){this.actionList = actionList;}

	/**
	 * Must be set through initialize before execute or onError. Both execution paths dereference
	 * it.
	 */
	private ProgramManager pm = null;
	//	ProgramManager のアクセッサ
	public void initialize(ProgramManager pm) {this.pm = pm;}


//---------------------------------------------------------------------------
//	初期化／後処理
//---------------------------------------------------------------------------
	public void terminate(){
		/****
		//ターミネート
		/****/
		actionNameOnError = null;
		// Drops every reference, including pm, so the action cannot be run again after terminate.
		message = null;
		name = null;
		inObjects = null;
		outObjects = null;
		pm = null;
	}

	/**
	 * Runs terminate when the object is collected. super.finalize still runs in finally if
	 * terminate throws.
	 */
	public void finalize() throws Throwable{
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}


//---------------------------------------------------------------------------
//	コンストラクタ
//---------------------------------------------------------------------------
	public Action(int type, String name, Object[] inObjects){
		this.type = type;
		this.name = name;
		this.inObjects = inObjects;
	}


	public Action(int type, String name, Object[] inObjects, String actionNameOnError){
		this.type = type;
		this.name = name;
		this.inObjects = inObjects;
		this.actionNameOnError = actionNameOnError;
	}



//---------------------------------------------------------------------------
//	実行
//---------------------------------------------------------------------------
	public void execute(){
		// Neither branch throws. Each private executor records its outcome in status, message and
		// errorEx.
		switch(this.type){
		case TYPE_RULE:
		case TYPE_STD_RULE:
			/****
			//ルール処理
			/****/
			this.executeRule();;
			break;

		case TYPE_TRANSACTION:
			/****
			//トランザクション処理
			/****/
			this.executeTransaction();
			break;

		}
	}

	public void onError(){
		// A null or empty error-action name means there is nothing extra to run.
		if (this.actionNameOnError != null && (!actionNameOnError.equals(""))){
			/****
			//エラー発生時の追加処理として、ルール処理を実行する。
			//引数は変更しない。
			/****/
			String tmpname = this.name;
			// executeRule looks the rule up by this.name, so the name is swapped in for the call.
			// executeRule catches every exception, so the original name is always restored
			// afterwards. A failing error rule overwrites status, message and errorEx with its own
			// failure.
			this.name = this.actionNameOnError;
			this.executeRule();
			this.name = tmpname;
		}
	}

//---------------------------------------------------------------------------
//	トランザクション実行
//---------------------------------------------------------------------------
	private void executeTransaction(){
		try{
			//結果 "1" が正常終了
			if (pm.executeTransaction(this.name).equals("1")){
				status = STATUS_NOERROR;
			}else{
				status = STATUS_STOP;
			}
		}catch(Exception ex){
			status = STATUS_ERROR;
			message = ex.getMessage();
			errorEx = ex;
		}
	}


//---------------------------------------------------------------------------
//	ルール実行
//---------------------------------------------------------------------------
	private void executeRule(){
		RuleInterface ri = null;

		// A name with no registered rule leaves ri null. The first call in the try then throws,
		// and the step is recorded as STATUS_ERROR.
		ri = pm.clientRule.get(this.name);

		try{
			// The rule gets its context and its inputs, then runs before, main and after phases in
			// that order. outObjects is replaced only when all phases succeed, so on failure it
			// keeps its earlier value.
			ri.setAction(this);
			ri.setActionList(actionList);
			//引数の設定をする
			ri.setObject(inObjects);
			//executeBefore を実行する
			ri.executeBefore();
			//execute を実行する
			ri.execute();
			//executeAfter を実行する
			ri.executeAfter();
			//結果を取得する
			outObjects = ri.getObject();
		}catch(Exception ex){
			status = STATUS_ERROR;
			message = ex.getMessage();
			errorEx = ex;
		}
	}

}
