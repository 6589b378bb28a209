/*
 * Wraps one rule definition so it can be run. initialize copies the identifiers, class name,
 * parameter and the input and output data records, either from a DefinitionRule or from explicit
 * values. execute creates a new instance of the named RuleEngineInterface class by reflection,
 * hands it those values together with the manager's control record, log, user constants and the
 * manager itself, and returns its status. Hexecution obtains these through
 * DefinitionExecution.createRule or its own createRule and runs them as start rules, enabled rules
 * and end rules. Once the rule class is being loaded, failures do not leave execute as exceptions;
 * they become ERROR and are recorded on the control record and the owning execution.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.RuleEngineInterface;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGateway;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.HdataRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionRule;

/**
 * ルール定義のクラス名からRuleEngineInterface実装クラスをリフレクションで生成し、
 * 入出力のHdataRecordを利用してルールを実行するクラスです.
 */
public class Hrule {

	/** ID */
	private String id = null;

	/** ルールの物理名 */
	private String pname = null;

	/** ルールの論理名 */
	private String lname = null;

	/** クラス名 */
	private String className = null;

	/** 入力DataRecord */
	private HdataRecord inRecord = null;

	/** 出力DataRecord */
	private HdataRecord outRecord = null;

	/** ルールの利用パラメータ */
	private String parameter = null;

	/** HTMLGatewayのコントローラ */
	private HTMLGatewayManager manager;

	/**
	 * 利用パラメータのゲッター.<BR>
	 * null時の処理は各ルール実装によります.<BR>
	 * 
	 * @return 利用パラメータ
	 */
	public String getParameter() {
		return this.parameter;
	}

	/**
	 * ルールの物理名称のゲッター.
	 * 
	 * @return ルールの物理名称
	 */
	public String getPname() {
		return this.pname;
	}

	/**
	 * ルールの論理名称のゲッター
	 * 
	 * @return ルールの論理名称
	 */
	public String getLname() {
		return this.lname;
	}

	/**
	 * 実行ルールのクラス名のゲッター.
	 * 
	 * @return 実行ルールのクラス名
	 */
	public String getClassName() {
		return this.className;
	}

	/**
	 * HTMLGatewayのコントローラのセッター.
	 * 
	 * @param manager
	 *                    HTMLGatewayのコントローラ
	 */
	public void setManager(HTMLGatewayManager manager) {
		this.manager = manager;
	}

	/**
	 * HTMLGatewayのコントローラのゲッター.
	 * 
	 * @return HTMLGatewayのコントローラ
	 */
	public HTMLGatewayManager getManager() {
		return this.manager;
	}

	/** スキップするトランザクション・ルールの数 */
	private int skipNumber = 1;

	/** 画面処理結果：処理成功 */
	public static final int OK = Hexecution.OK;

	/** 画面処理結果：システムエラー */
	public static final int ERROR = Hexecution.ERROR;

	/** 画面処理結果：トランザクション/ルールをスキップする */
	public static final int SKIP = Hexecution.SKIP;

	/** 画面処理結果：実行されている処理を中止してHTMLを表示する */
	public static final int CANCEL = Hexecution.CANCEL;

	/** 画面処理結果：画面フレームを閉じる */
	public static final int CLOSE_FRAME = Hexecution.CLOSE_FRAME;

    /** 画面処理結果：ユーザ定義エラー */
    public static final int USERERROR = Hexecution.USERERROR;

    /** 画面処理結果：セッションの無効化 */
    public static final int SYSTEM_EXIT = Hexecution.SYSTEM_EXIT;

	/**
	 * クラスのコンストラクタです.
	 */
	public Hrule() {
	}

	/**
	 * スキップするトランザクション・ルールの数です. skipNumberをセットします.
	 * 
	 * @param skipNumber
	 *                    int
	 */
	public void setSkipNumber(int skipNumber) {
		this.skipNumber = skipNumber;
	}

	/**
	 * スキップするトランザクション・ルールの数です. skipNumberを応答します.
	 * 
	 * @return int
	 */
	public int getSkipNumber() {
		return this.skipNumber;
	}

	/**
	 * 処理ルールをルール定義から初期化する<BR>
	 * 
	 * @param manager
	 *                    HTMLGatewayのコントローラ
	 * @param rule
	 *                    ルール定義
	 */
	public void initialize(HTMLGatewayManager manager, DefinitionRule rule) {
		// execute needs manager and className, so one of the two initialize overloads must run
		// before it.
		this.id = rule.id;
		this.pname = rule.physicalName;
		this.lname = rule.logicalName;
		this.className = rule.baseClass;
		this.parameter = rule.param;
		this.manager = manager;
		this.inRecord = rule.getInRecord();
		this.outRecord = rule.getOutRecord();
	}

	/**
	 * Same assignments as the DefinitionRule overload, with the values passed in directly; lname
	 * comes before pname in the parameter list.
	 */
	public void initialize(HTMLGatewayManager manager, String id, String lname,
			String pname, String className, String parameter,
			HdataRecord inRecord, HdataRecord outRecord) {
		this.id = id;
		this.pname = pname;
		this.lname = lname;
		this.className = className;
		this.parameter = parameter;
		this.manager = manager;
		this.inRecord = inRecord;
		this.outRecord = outRecord;
	}

	/**
	 * 1実行アクションクラスのみを実行します.
	 * 
	 * @return 実行結果<BR>
	 *         OK : 実行成功<BR>
	 *         ERROR : 異常発生<BR>
	 *         SKIP : スキップ <BR>
	 *         CANCEL : キャンセル
	 * @exception Exception
	 */

	public int execute() throws Exception {
		// スキップ数を初期化する
		this.skipNumber = 1;
		// The skipNumber reset above happens on every run. It is this object's own count, separate
		// from the Hexecution skipNumber that Hexecution.execute uses for SKIP.
		ControlRecord controlRecord = this.manager.getControlRecord();
		// 例外メッセージの追加先
		Hexecution parentHexecution = this.manager.getExecution();
		// エラー発生時のためにルール情報をセットする
		controlRecord.setPhysicalErrorName(this.pname);
		// The rule's names are written to the control record as error names before the class is
		// even loaded, so if anything fails they stay there. Only a normal return clears them back
		// to empty strings.
		controlRecord.setLogicalErrorName(this.lname);
		controlRecord.setClassErrorName(this.className);
		RuleEngineInterface rei = null;
		int result;
		try {
			// A new instance of the configured class is created on every run, so it needs a public
			// no-argument constructor. A missing or unsuitable class, or a failed cast, ends up in
			// the catch blocks as ERROR.
			rei = (RuleEngineInterface) Class.forName(this.className)
					.newInstance();
			// ルール毎のパラメーターを設定する。
			rei.setInRecord(this.inRecord);
			rei.setOutRecord(this.outRecord);
			rei.setRuleParameter(this.parameter);
			rei.setControlRecord(controlRecord);
			rei.setWedgeLog(this.manager.getWedgeLog());
			rei.setExecuteType(5);
			rei.setId(this.id);
			rei.setLogicalName(this.lname);
			rei.setPhysicalName(this.pname);
	        rei.setUserConstant(HTMLGateway.userConstant);
			rei.setHtmlManager(this.manager);
			result = rei.executeRule();
			// Only ERROR also sets the server status to "2"; other results such as SKIP or CANCEL
			// are returned unchanged without touching it.
			if (result == ERROR) {
				controlRecord.setServerStatus(String.valueOf(ERROR));
			}
			// 正常処理時はエラー情報を設定しない
			controlRecord.setPhysicalErrorName("");
			controlRecord.setLogicalErrorName("");
			controlRecord.setClassErrorName("");
		} catch (Exception e) {
			// ルール実行メソッドexecuteRule()内で例外がスローされていた場合、エラーとする
			this.manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("RU_EXECUTE_ERROR"), e);
			// Exceptions and any other Throwable, such as a linkage error, are handled alike. Each
			// is logged, its stack trace is appended to the current Hexecution fetched from the
			// manager, the server status is set to ERROR and the message to e.toString(), and
			// ERROR is returned with the error names left set.
			parentHexecution.addExceptionMessage(WedgeLibrary.stackTraceToString(e));
			controlRecord.setServerStatus(String.valueOf(ERROR));
			controlRecord.setServerMessage(e.toString());
			return ERROR;
		} catch (java.lang.Throwable e) {
			this.manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("RU_EXECUTE_ERROR"), e);
			parentHexecution.addExceptionMessage(WedgeLibrary.stackTraceToString(e));
			controlRecord.setServerStatus(String.valueOf(ERROR));
			controlRecord.setServerMessage(e.toString());
			return ERROR;
		}
		// Reached only on a normal return from executeRule, whose value is passed through as is.
		return result;
	}

	/**
	 * ルールの利用するインプットレコードのゲッター.
	 * 
	 * @return 入力データ構造
	 */
	public HdataRecord getInRecord() {
		return this.inRecord;
	}

	/**
	 * ルールの利用するアウトプットレコードのゲッター.
	 * 
	 * @return 出力用データ構造
	 */
	public HdataRecord getOutRecord() {
		return this.outRecord;
	}
}
