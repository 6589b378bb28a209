/*
 * Holds one execution step's fields as strings and decides from them whether the step is a
 * transaction or a rule. Creation of either is handed to the owning Execution, whose definition
 * records are queried.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

/**
 * 実行定義クラス
 * 実行IDで紐づく実行定義の詳細を保持する
 **/

public class ExecutionDetail implements ExecutionInterface{

	//HTML ID
	private String htmlName					= null;
	//USER_ERROR
	private String userError					= null;
	//ErrorHTML ID
	private String errorHtmlName				= null;
	//有効無効
	private String enable					= null;
	//取引ID・ルールID
	private String tranId					= null;
	private String ruleId					= null;

	public String getHtmlName(){	return htmlName;	}
	public void setHtmlName(String htmlName){	this.htmlName		= htmlName;	}
	public String getUserError(){	return userError;	}
	public void setUserError(String userError){	this.userError		= userError;	}

	public String getErrorHtmlName(){	return errorHtmlName;	}
	public void setErrorHtmlName(String errorHtmlName){	this.errorHtmlName		= errorHtmlName;	}

	public String getEnable(){	return enable;	}
	public void setEnable(String enable){	this.enable		= enable;	}

	//取引ID
	public String getTranId(){	return tranId;	}
	public void setTranId(String tranId){	this.tranId		= tranId;	}

	//ルールID
	public String getRuleId(){	return ruleId;	}
	public void setRuleId(String ruleId){	this.ruleId		= ruleId;	}

	private Execution execution				= null;

	public ExecutionDetail(Execution execution) {
		this.execution		= execution;
	}

	/**
	 * 取引IDがセットされているかどうかを評価するメソッド
	 **/
	public boolean isTransaction(){

		//tranIdが入っているか？
		if(tranId != null && !tranId.equals("") && !tranId.equals("0")){
			// An ID that is null, empty or "0" counts as unset; when both IDs are set, execute
			// checks isTransaction first, so the rule does not run.
			return true;
		}
		return false;
	}

	/**
	 * ルールIDがセットされているかどうかを評価するメソッド
	 **/
	public boolean isRule(){

		//ruleIdが入っているか？
		if(ruleId != null && !ruleId.equals("")&& !ruleId.equals("0")){
			return true;
		}
		return false;
	}

	/**
	 * 取引を生成するためのメソッド
	 **/
	public Transaction createTransaction(HTMLGatewayManager manager){

		// The transaction is built through the Execution given to the constructor, keyed by
		// tranId.
		return execution.createTransaction(tranId);
	}

	/**
	 * ルールを生成するためのメソッド
	 **/
	public Rule createRule(HTMLGatewayManager manager){

		// Rules are looked up by their ID field, so createRule's re-keying step does not apply
		// here.
		return execution.createRule("ID", ruleId);
	}
}
