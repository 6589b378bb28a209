/*
 * Replaces the OUTPUTFILE entry in the step parameter table with this rule's parameter. If an
 * exception occurs, for example Hashtable.put rejecting a null parameter, it is logged and execute
 * returns 2 instead of 1.
 */
package jp.ne.melrodex.wedge.rule.batch.textfile;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.library.WedgeLog;

/**
 * 出力ファイルのファイルを変更します。<br>
 */
public class ChangeOutputFileRule extends AbstractBusinessRule {

	Hashtable stepParameter = null;		//パラメータテーブル


	/**
	 * ファイル名を変更します。 <br>
	 */
	public int execute() {

		try {
			stepParameter = this.getStepParameter();
			stepParameter.remove( "OUTPUTFILE" );
			stepParameter.put( "OUTPUTFILE" , this.getRuleParameter() );

			return  1 ;

		} catch (Exception e) {
			WedgeLog.errorLog("param set exception abnormal end",e);
			return 2;
		}
	}

	public int getIOParameter() {
		return 1 ;
	}
	
	public void exit() {
		stepParameter = null;		//パラメータテーブル
	}

}
