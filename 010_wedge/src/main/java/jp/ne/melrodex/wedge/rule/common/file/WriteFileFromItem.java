package jp.ne.melrodex.wedge.rule.common.file;

import java.awt.Container;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <div lang="ja">
 * ファイル出力
 * 
 * 1） 概要 　入力項目をテキストファイルに出力する。
 * <br>
 * 
 * 2） 入力 　Rule共通。 
 * 			 ・フル・ファイル・パス 
 * 			 ・出力対象項目

 * 3） 出力 　無
 * <br>
 * 
 * 4） パラメータ
 * [{ow=[上書きするか]}、
 *	 {encoding=[ファイルを出力するときのエンコード名。省略した場合デフォルトエンコーディングで出力する。]}]
 * <br>
 * 5） 使用例 
 * 1．TXTファイルの作成
 * ｜
 * WriteFileFromItem
 *  <br>
 * 
 * </div>
 * <div lang="en">
 * WriteFileFromItem
 * 1) OutLine : Writes an item to a file
 * 2) Input   : full file path.
 * 				Writing object 
 * 3) Output  : None.
 * 4) Parameter :
 *  	[{ow=[The name of whether will overwrite]}
 * 		 {encoding=[Encoding name when output the file.
 * 		 Default encoding name if omitted.]}]
 * 5) Example : Quit.
 * </div>
 *
 */
public class WriteFileFromItem extends AbstractCommon {
	
	/**
	 * Like the CSV rule, only the presence of "ow" matters.
	 */
	private static final String OVERWRITE 			= "ow";				//上書き可否
	private static final String ENCODING 			= "encoding";		//エンコード

	protected static final String CONSTANT_ENCODING = "jp.ne.melrodex.wedge.rule.common.file.encoding";	//定数：エンコード
	
	//マネージャ
	private Manager manager = null;
	
	//内部変数
	DataInterface	inFileName	=	null;	//ファイルパス
	DataInterface	inItemData	=	null;	//出力データ

	public WriteFileFromItem() {
		super();
	}
	
	/**
	 * <div lang="ja">
	 * パラメータを取得し、入力項目をファイルに書き込む。
	 * <br>
	 * 
	 * </div>
	 * <div lang="en">
	 * </div>
	 *
	 * @return 処理結果
	 */
	public int execute(){
			
	    BufferedWriter	writer	= null;
	    String			fileName= null;
	    
	    try{
	    	
	    	//パラメータ取得
            ParamReader	param		= new ParamReader(getRuleParameter());
            
            String			enc				= null;
            
            if(param.isData(ENCODING)){
            	enc = param.getData(ENCODING);
            }else{
            	//定数取得
            	enc = getConstantValue(CONSTANT_ENCODING);
            }
            
            
	        // 出力対象なし
	        if (inItemData.getSize() == 0) {
	            // Unlike the CSV rule, an empty item shows a warning dialog and returns an error
	            // instead of writing an empty file.
	            RuleLibrary.showWarningDialog(getContentPane(), WedgeMessage.getRuleMessage("FL_NO_OUTPUT_DATA"));
	            return RULE_RET_ERROR;
	        }
	        // ファイル名取得
	        fileName = inFileName.getString();
	        if (fileName == null || fileName.length() == 0) {
	            showErrorDialog(WedgeMessage.getRuleMessage("FL_FILE_NAME_NULL"));
	            return RULE_RET_ERROR;
	        }
	        // Same overwrite rules as WriteCsvFileFromItem.fileCheck, inlined here. Every refusal
	        // returns RULE_RET_NO_MATCH.
	        File file = new File(fileName);
	        
	        // ファイルが存在する
	        if (file.exists()) {
	            // ファイルか
	            if (file.isFile()) {
	                // 上書きと判断しない
	                if (!param.isData(OVERWRITE)) {
	                    // EXE
	                    if (getExecuteType() == CONDITIONTYPE_EXE) {
	
	                        // 確認ダイアログを表示
	                        if (RuleLibrary.showConfirmDialog(getContentPane(), WedgeMessage
	                                .getRuleMessage("FL_QUESTION_OVER_WRITE")) == JOptionPane.NO_OPTION) {
	                            return RULE_RET_NO_MATCH;
	                        }
	                    }
	                    // EXE以外
	                    else {
	                        setServerParameter(WedgeMessage.getRuleMessage("FL_SAME_NAME_FILE"));
	                        return RULE_RET_NO_MATCH;
	                    }
	                }
	            }
	            // ディレクトリか
	            else if (file.isDirectory()) {
	                showErrorDialog(WedgeMessage.getRuleMessage("FL_SAME_NAME_DIRECTORY"));
	                return RULE_RET_NO_MATCH;
	            }
	        }

	        if (enc != null) {
	            // This writer never appends, so an existing file is truncated. With no encoding,
	            // the platform default charset is used.
	            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),enc));

	        } else {
	            writer = new BufferedWriter(new FileWriter(file));
	        }
	        
	        // A text item is written as one value with no trailing line break. Any other item
	        // writes each element followed by the platform line separator.
	        if(inItemData.isText()){
	        	//テキストの場合
	        	String str = inItemData.getString();
	        	// A null value is written as an empty string.
	        	if(str == null) str = "";
	        	writer.write(str);
	        
	        }else{
	        	//複数行の場合は1行ずつ出力
	        	int size = inItemData.getSize();
	        	
	        	for(int i=0;i<size;i++){
	        		String str = inItemData.getString(i);
	        		if(str == null) str = "";
	        		writer.write(str);
	        		writer.newLine();
	        	}
	        }

	        return RULE_RET_OK;

	    }catch(Exception e){
	    	writeLog(WedgeMessage.getRuleMessage("FL_HAPPEN_ERROR" , e.getMessage()), e);
	        return RULE_RET_ERROR;
	    } finally {
	        try {
	            if (writer != null) {
	                writer.close();
	            }
	        }catch (Exception e) {
    	        writeLog(WedgeMessage.getRuleMessage("FL_HAPPEN_ERROR" , e.getMessage()), e);
    	        // A failed close overrides a successful return with RULE_RET_ERROR.
    	        return RULE_RET_ERROR;
    	    } finally {
		        writer = null;	        	
            }
        }		
	}
	
	
	//IO
	public int getIOParameter() {
		inFileName	= getInRecord(0);
		inItemData	= getInRecord(1);
		
		// getInRecord returning null for either slot means too few inputs were wired.
		if(inFileName == null || inItemData == null){
			return RULE_IO_IN_COUNT_ERROR;
		}else{
			return RULE_IO_OK;
		}
	}

	/**
	 * <div lang="ja">
	 * ルールの終了処理
	 * <br>
	 * </div>
	 * <div lang="en">
	 * </div>
	 *
	 */
	public void exit() {
		inFileName	= null;
		inItemData	= null;
	}
	
	/**
	 * 親クラスのsetManagerからこのメソッドが呼ばれるのでここで設定。<br>
	 * Managerを設定。<br>
	 * 
	 * @param manager 
	 */
	public void setManager(Manager manager) {
		this.manager = manager;
		super.setManager(manager);
	}

	/**
	 * 接続しているコンテナを戻す。<br>
	 * <br>
	 * 
	 * @return コンポーネント
	 */
	public Container getContentPane() {
		if (manager == null) {
			return null;
		}
		if (manager.getFrame() == null) {
			return null;
		}
		return manager.getFrame().getContentPane();
	}


	/**
	 * <div lang="ja">
	 * ルールの破棄処理
	 * Managerをnullにする。<br>
	 * <br>
	 * 
	 * </div>
	 * <div lang="en">
	 * </div>
	 *
	 */
	public void dispose()
	{
		manager = null;
	}

	
}
