package jp.ne.melrodex.wedge.rule.batch.textfile;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractServer;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputFile;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog;

public class OutputTextFileRule extends AbstractServer {
	
	Hashtable stepParameter = null;	//JCLのパラメータを保持
	String filename = null;					//ファイル名保持のための変数
	XM_OutputFile outputfile = null;						//出力ファイルクラス
	String ruleparam = null;			//ruleparameter保持のための変数
	String inpData = null;			//ファイルデータ
	DataInterface result = null;		//リターンコード保持 戻り値は0→正常:1→エラー
	String msg = null;				//メッセージコードの保持
	
	
/**
 *　・ルールのメイン処理
 *  ・ファイルのオープン,1レコードの書き込み,ファイルのクローズ処理
 *
 */
public int execute() {

	// msg is set before each step, so the error log names the step that failed.
	try {

		/** ファイル名の取得 */
		//メッセージID
		msg = WedgeMessage.getRuleMessage("BT_GET_FILE_NAME_FROM_JCL");

		//JCLからファイル名を取得する
		 filename = this.getStepParameter("OUTPUTFILE");
		
		
		/** ルールパラメータを取得 */	
		//メッセージID
		msg = WedgeMessage.getRuleMessage("BT_GET_RULE_PARAMETER");

		//RULEPARAMETERの取得 APPENDが設定されていれば追記モード、なければ新規作成モード
		ruleparam = this.getRuleParameter();

		
		/** ファイルのOPEN処理 */
		//メッセージID
		msg = WedgeMessage.getRuleMessage("BT_OPEN_OUTPUT_FILE");


		//XM_OutputFileクラスオブジェクトの作成
		outputfile = new XM_OutputFile();
		
				// Only the exact value "APPEND" appends; null or any other value opens the file as
				// new.
				if(ruleparam == null){
			/** 新規作成モード */
					//XM_OutputFileクラスの新規ファイルオープンメソッドを実行
					outputfile.openXM_OutputFile(filename);
					
				/** 追記モード */
				} else if(ruleparam.equals("APPEND")){
					//XM_OutputFileクラスの追記書き込みモードメソッドを実行
					outputfile.appendopenXM_OutputFile(filename);
					
				} else {
					//上記以外の場合	新規作成モードでオープン
					outputfile.openXM_OutputFile(filename);
					
				}


				
		/** 入力データの取得   */
		//メッセージID
		msg = WedgeMessage.getRuleMessage("BT_GET_INPUT_DATA");
		
		//入力データを取得する
		//ループインレコードの呼び出し
		loopInRecord();
		
		/** ファイルへの書き込み */
		//メッセージID
		msg = WedgeMessage.getRuleMessage("BT_WRITE_OUTPUT_FILE");

		//XM_OutPutfileクラスのwriteXM_OutputFileメソッドを実行
		//入力データを書き出す
		outputfile.writeXM_OutputFile(inpData,false);


		/**ファイルのクローズ処理 */
		//メッセージID
		msg = WedgeMessage.getRuleMessage("BT_CLOSE");

		//XM_OutputFileクラスのcloseXM_OutputFileメソッドを実行
		outputfile.closeXM_OutputFile();

		//リターンコード
		result.setString("0");	//正常時
	
	} catch (Exception e) {
		// If result is still null this throws a NullPointerException inside the catch, and the log
		// line is skipped.
		result.setString("1");			//エラー
		WedgeLog.errorLog(msg, e);	//ログ出力
	}	
	// Always 1, on success or failure; the outcome is only in result as "0" or "1".
	return 1;
}


    /**
     * ループインレコードを実行する
     * 編集中のレコードが存在する間ループする
     * @param	inpdata 入力データ
     * @param	priorityNum 順番
     */
    
    public int loopInRecordSub(DataInterface inpdata, int priorityNum) {
    	
    	//各項目をタブで区切って連結
    	inpData = (inpData == null) ? inpdata.getString() : inpData + "\t" + inpdata.getString();
  
		// The first field is taken as is; each later field is preceded by a tab.
		return 1;
    }

	/**
	 * IOパラメータをOutRecordから取得する
	 * @return	int 1:正常 / 2:出力先なし
	 */
	public int getIOParameter() {
		
		//出力先がない場合 2 を返す
		//OutRecordからデータを取得するためgetOutRecord
		result = this.getOutRecord(0);
		// A null out record means there is no output target; execute then cannot set a return
		// code.
		if(result == null)
			return 2;
		else
			return 1;
		
	}

	//終了クラス
	public void exit() {
		// Clears all state; outputfile is only dropped here, not closed.
		stepParameter = null;
		filename = null;
		outputfile = null;
		ruleparam = null;
		inpData = null;
		result = null;
		msg = null;
		
	}

}
