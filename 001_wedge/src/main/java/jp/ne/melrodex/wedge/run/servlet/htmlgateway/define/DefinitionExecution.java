/*
 * Carries one execution-pattern definition: four string attributes read from the conf file, plus a
 * DefinitionRule and a DefinitionTran. isRule and isTransaction report only whether each of these
 * two objects is present. createRule and createTransaction turn the held definition into a runtime
 * Hrule or Htransaction bound to the given manager. createRuleDefine builds a rule-only definition
 * for a class name. terminate drops both objects, after which both checks return false.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.define;

import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution.Hrule;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution.Htransaction;

/**
 * HTML-GateWayの実行パターン定義を管理するクラス。
 */
public class DefinitionExecution {
	
	private String htmlName = null;
	private String userError = null;
	private String errorHtmlName = null;
	private String enable = null;
	
	/**
	 * CONFファイルに設定したhtmlNameの属性値をリターンするメソッドです。
	 */
	public String getHtmlName() { return this.htmlName; }
	
	/**
	 * CONFファイルに設定したuserErrorの属性値をリターンするメソッドです。
	 */
	public String getUserError() { return this.userError; }
	
	/**
	 * CONFファイルに設定したerrorHtmlNameの属性値をリターンするメソッドです。
	 */
	public String getErrorHtmlName() { return this.errorHtmlName; }
	
	/**
	 * CONFファイルに設定したenableの属性値をリターンするメソッドです。
	 */
	public String getEnable() { return this.enable; }
	
	/**
	 * CONFファイルのhtmlNameの属性値を設定するメソッドです。
	 */
	public void setHtmlName(String htmlName) {
		
		this.htmlName = htmlName;
	}
	
	/**
	 * CONFファイルのuserErrorの属性値を設定するメソッドです。
	 */
	public void setUserError(String userError) {
		
		this.userError = userError;
	}
	
	/**
	 * CONFファイルのerrorHtmlNameの属性値を設定するメソッドです。
	 */
	public void setErrorHtmlName(String errorHtmlName) {
		
		this.errorHtmlName = errorHtmlName;
	}
	
	/**
	 * 実行制御対象になるかどうかを表す属性値を設定するメソッドです。
	 */
	public void setEnable(String enable) {
		
		this.enable = enable;
	}
	
	/**
	 * Rule and tran are set independently, and nothing here keeps them exclusive: both may be set,
	 * or neither.
	 */
	private DefinitionRule rule = null;
	private DefinitionTran tran = null;
	
	/**
	 * DefinitionRuleオブジェクトを設定するメソッドです。
	 */
	public void setRule(DefinitionRule rule) {
		
		this.rule = rule;
	}
	
	/**
	 * DefinitionRuleオブジェクトをリターンするメソッドです。
	 */
	public DefinitionRule getRule() {
		
		return this.rule;
	}
	
	/**
	 * DefinitionTranオブジェクトを設定するメソッドです。
	 */
	public void setTran(DefinitionTran tran) {
		
		this.tran = tran;
	}
	
	/**
	 * DefinitionTranオブジェクトをリターンするメソッドです。
	 */
	public DefinitionTran getTran() {
		
		return this.tran;
	}
	
	/**
	 * 処理終了するメソッドです。
	 */
	public void terminate() {
		
		this.rule = null;
		this.tran = null;
	}
	
	/**
	 * トランザクション実行するタイプのものか判定するメソッドです。
	 */
	public boolean isTransaction() {
		
		if (this.tran == null) return false;
		else return true;
	}
	
	/**
	 * ルール実行するタイプのものか判定するメソッドです。
	 */
	public boolean isRule() {
		
		if (this.rule == null) return false;
		else return true;
	}
	
	/**
	 * Htransactionオブジェクトをリターンするメソッドです。
	 */
	public Htransaction createTransaction(HTMLGatewayManager manager) {
		
		Htransaction t = new Htransaction();
		// The held definition is passed as it stands, so calling this while isTransaction is false
		// hands initialize a null tran.
		t.initialize(manager,this.tran);
		return t;
	}
	
	/**
	 * Hruleオブジェクトをリターンするメソッドです。
	 */
	public Hrule createRule(HTMLGatewayManager manager) {
		
		Hrule r = new Hrule();
		// Likewise, the rule is passed even when isRule is false.
		r.initialize(manager,this.rule);
		return r;
	}
	
	/**
	 * ルール登録するためにHTML用のDefinitionRuleオブジェクトを作成するメソッドです。
	 */
	public static DefinitionExecution createRuleDefine(String class_name) {
		
		// The rule takes the given class name as its logical, physical and base class name, with
		// an empty parameter. The wrapper is enabled with "1", has empty HTML, error-page and
		// user-error attributes, and has no tran, so isRule is true and isTransaction is false.
		DefinitionRule r = new DefinitionRule();
		r.id = "-1";
		r.logicalName = class_name;
		r.physicalName = class_name;
		r.baseClass = class_name;
		r.param = "";
		DefinitionExecution d = new DefinitionExecution();
		d.setEnable("1");
		d.setHtmlName("");
		d.setErrorHtmlName("");
		d.setUserError("");
		d.setRule(r);
		return d;
	}
}
