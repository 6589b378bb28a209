/*
 * Writes all input values as one tab-joined line to the file named by the step parameter
 * OUTPUTFILE. getIOParameter must run first, because it stores output record 0 in result and
 * returns 2 when that record is missing. execute opens the file in append mode only when the rule
 * parameter is "APPEND", collects the input through loopInRecord, writes once and closes. It then
 * sets result to "0", or to "1" on an exception, which is logged with msg naming the step reached.
 */
package jp.ne.melrodex.wedge.rule.batch.textfile;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputFile;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog;

public class OutputTextFileRule extends AbstractBusinessRule {

	Hashtable stepParameter = null;		//パラメータテーブル
	String filename = null;				//出力ファイル名
	XM_OutputFile outputfile = null;	//出力ファイルクラス
	String ruleparam = null;			//業務ルールパラメータ
	String inpData = null;
	DataInterface result = null;
	String msg = null;


	/**
	 * 入力データをタブ区切りで出力ファイルに書き込みます。<br>
	 */
	public int execute() {

		try {

			msg = "get file name from jcl";
			stepParameter = this.getStepParameter();		//パラメータを取得
			filename = (String)stepParameter.get( "OUTPUTFILE" );

			msg = "get rule parameter";
			ruleparam = this.getRuleParameter();

			//出力ファイルのオープン
			// APPENDが指定された場合は一番後ろにデータが追加されます。
			msg = "open output file";
			outputfile = new XM_OutputFile();
			if (ruleparam == null){
				outputfile.openXM_OutputFile( filename );
			} else if (ruleparam.equals("APPEND")){
				outputfile.appendopenXM_OutputFile(filename);
			} else {
				outputfile.openXM_OutputFile( filename );
			}

			msg = "get input data";
			loopInRecord();				//入力の読み込み

			msg = "write output file";
			outputfile.writeXM_OutputFile( inpData , false);

			msg = "close ";
			outputfile.closeXM_OutputFile();	//出力ファイルクローズ

			result.setValue( "0" );			//ルール復帰値を"0"とします。

		} catch (Exception e) {
			result.setValue( "1" );			//ルール復帰値を"1":異常とします。
			WedgeLog.errorLog(msg,e);
		}
	  	// Returns 1 even after a failure; the outcome is passed only through result.
	  	return 1;
	}

	public int loopInRecordSub(DataInterface inRecord, int i) {

		// Every value is preceded by a tab, including the first, so the inputs "A" and "B" give
		// "\tA\tB".
		inpData = (inpData == null ? "" : inpData) + "\t" + inRecord.getValue();

		return 1;
	}

	public int getIOParameter() {
		result = this.getOutRecord( 0 );
		if (result == null){
			return 2;
		}else{
			return 1;
		}
	}
	
	public void exit() {
		 stepParameter = null;		//パラメータテーブル
		 filename = null;				//出力ファイル名
		 outputfile = null;	//出力ファイルクラス
		 ruleparam = null;			//業務ルールパラメータ
		 inpData = null;
		 result = null;
		 msg = null;
	}

}
