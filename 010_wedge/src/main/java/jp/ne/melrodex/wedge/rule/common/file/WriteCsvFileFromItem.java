package jp.ne.melrodex.wedge.rule.common.file;

import java.awt.Container;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.OutputStreamWriter;
import java.util.Arrays;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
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
 * 1） 概要 　入力レコードをCSVファイルに出力する。
 * <br>
 * 
 * 2） 入力 　Rule共通。 
 * 			 ・フル・ファイル・パス 
 * 			 ・出力対象項目 １
 * 			   ：
 * 			 ・出力対象項目 Ｎ

 * 3） 出力 　無
 * <br>
 * 
 * 4） パラメータ
 * [{ow=[上書きするか]}、
 *	 {encoding=[ファイルを出力するときのエンコード名。省略した場合デフォルトエンコーディングで出力する。]}、 
 *   {lineseparator=[出力時の行区切り文字にCR、LF、CRLF、DEFAULTのどれかを使用する。[省略した場合はLFを使用]}
 * 	]
 * <br>
 * 5） 使用例 
 * 1．CSVファイルの作成
 * ｜
 * WriteCsvFileFromItem
 *  <br>
 * 
 * </div>
 * <div lang="en">
 * WriteCSVFile
 * 1) OutLine : Writes to a delimited file
 * 2) Input   : full file path.
 * 				Writing objects <1 .. N> 
 * 3) Output  : None.
 * 4) Parameter :
 *  	[{ow=[The name of whether will overwrite]}
 * 		 {encoding=[Encoding name when output the file]},
 * 		 Default encoding name if omitted.]}
 *       {lineseparator=[line separators (CR, LF, CRLF, DEFAULT). 
 *       LF is used if omitted.]
 * 		
 * 5) Example : Quit.
 * </div>
 *
 */
public class WriteCsvFileFromItem extends AbstractCommon {
	
	/**
	 * A present "ow" key alone allows overwriting; its value is never read.
	 */
	protected static final String	OVERWRITE		= "ow";				//上書き可否
	protected static final String	ENCODING		= "encoding";		//エンコード
	protected static final String	LINE_SEPARATOR	= "lineseparator";	//出力時の行区切り文字
	

	/**
	 * Project-wide constant consulted only when the rule parameter has no "encoding" key.
	 */
	protected static final String	CONSTANT_ENCODING			= "jp.ne.melrodex.wedge.rule.common.file.encoding";			//定数：エンコード
	protected static final String	CONSTANT_LINE_SEPARATOR	= "jp.ne.melrodex.wedge.rule.common.file.lineseparator";	//定数：改行コード
	
	/**
	 * Values are written as they are, joined by this separator.
	 */
	protected static final String	SEPARATOR	= ",";	//区切り文字

	//manager、フレーム、内容パネル
	protected Manager	manager			= null;

	/**
	 * Number of output columns: the input record count minus the leading file-path record.
	 */
	protected int				inCount			= 0;	//In数― 1;
	protected DataInterface	outFileName		= null;	//書き込むファイルパス
	protected DataInterface[]	inData			= null; //テキスト

	public WriteCsvFileFromItem() {
		super();
	}

	/**
	 * <div lang="ja">
	 * パラメータを取得し、入力項目をCSVファイルに書き込む。
	 * <br>
	 * 
	 * </div>
	 * <div lang="en">
	 * </div>
	 *
	 * @return 処理結果
	 */
	public int execute() {

		ParamReader	param		= null;
		BufferedWriter	writer		= null;
		String			enc			= null;

		//出力時の行区切り文字
		String			lineSeparator	= null;

		File			file		= null;
		String			fileName	= null;
		
		//行数
		int rows	= 0;
		int	i		= 0;	//ループ変数
		int j		= 0;	//ループ変数

		// Any exception in here, including an unrecognised line separator from
		// convertLineSeparator, is logged and turns into RULE_RET_ERROR.
		try {
			//パラメータ取得
			param = new ParamReader(getRuleParameter());

			//パラメータにlineSeparatorの指定がある場合はパラメータを使用
			if(param.isData(LINE_SEPARATOR)){
				// Line separator precedence: rule parameter, then project constant, then LF. An
				// explicit value must be CR, LF, CRLF or DEFAULT, in any letter case, or the rule
				// fails.
				lineSeparator = convertLineSeparator( param.getData(LINE_SEPARATOR) );
			//無い場合は定数を取得して存在すればそれを使用
			} else {
				lineSeparator = getConstantValue(CONSTANT_LINE_SEPARATOR);
			     //定数にlineSeparatorが未指定のときはデフォルト改行（LF）をセット
				if(lineSeparator != null) {
					lineSeparator = convertLineSeparator( lineSeparator );
				} else {
					lineSeparator = "\n";
				}
			}

			//encoding
			if(param.isData(ENCODING)){
				enc = param.getData(ENCODING);

			} else {
				//定数を取得（取得できない場合はnullが返る）
				enc = getConstantValue(CONSTANT_ENCODING);
			}

			//レコード数チェック
			if (inCount == 0) {
				// getIOParameter sets inCount to at least 1, so this only triggers if execute runs
				// without a successful getIOParameter.
				setServerParameter(WedgeMessage.getRuleMessage("FL_DATA_NOT_EXIST"));
				return 6;
			}

		    //ファイル名取得
		    fileName = outFileName.getString();
		    if (fileName == null || fileName.length() == 0) {
		        setServerParameter(WedgeMessage.getRuleMessage("FL_FILE_NAME_NULL"));
		        return RULE_RET_ERROR;
		    }
		    file = new File(fileName);
		    // When the user declines, or a same-named file or directory blocks the write, the
		    // result is RULE_RET_NO_MATCH rather than an error.
		    if(!fileCheck(file,param.isData(OVERWRITE))){
		    	return RULE_RET_NO_MATCH;	//同名ファイルあり
		    }


			//writer作成
			if (enc == null) {			
				// With no encoding, FileWriter uses the platform default charset. The second
				// argument comes from isAppend, so a subclass can switch both writer paths to
				// appending.
				writer = new BufferedWriter(new FileWriter(file, isAppend()));
			} else {
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, isAppend()),enc));
			}

			//行数取得
			rows = WedgeLibrary.getIdatasRows( Arrays.asList(inData) );
				
			//データ書き込み
			if( lineSeparator.equals("DEFAULT") ){
				//システムの改行を使用
				for(i=0;i<rows;i++){
					// The loop stops one column short, so j is left at inCount-1 for the last
					// column, which gets no trailing comma. With 3 columns of "a", null, "c" the
					// row is "a,,c".
					for(j=0;j<inCount-1;j++){
						writer.write(nullConv(inData[j].getString(i)) + SEPARATOR);
					}
					writer.write(nullConv(inData[j].getString(i)));
					writer.newLine();
				}
			}else{
				//指定された行区切り文字を使用
				for(i=0;i<rows;i++){
					for(j=0;j<inCount-1;j++){
						writer.write(nullConv(inData[j].getString(i)) + SEPARATOR);
					}
					writer.write(nullConv(inData[j].getString(i)) + lineSeparator);
				}
			}			
			return RULE_RET_OK;

		} catch (Exception e) {
			// Close still runs in finally after this return.
			writeLog(WedgeMessage.getRuleMessage("FL_HAPPEN_ERROR" , e.getMessage()), e);
			return RULE_RET_ERROR;

		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (Exception e) {
					writeLog(WedgeMessage.getRuleMessage("FL_HAPPEN_ERROR" , e.getMessage()), e);
					// A return from this catch replaces any earlier return value, so a failed
					// close turns a successful write into RULE_RET_ERROR.
					return RULE_RET_ERROR;
				} finally {
					writer = null;
				}
			}
		}
	}

    
	//同名ファイルチェック、確認、上書可否フラグ
    public boolean fileCheck(File file,boolean owFlag){
        //同名ファイルが存在する
        if (file.exists()) {
            //ファイルの場合
            if (file.isFile()) {
                //上書き不許可の場合
                if (!owFlag) {
                    //EXEの場合
                    if (getExecuteType() == CONDITIONTYPE_EXE) {
                        //確認ダイアログを表示
                    	if (RuleLibrary.showConfirmDialog(getContentPane(), WedgeMessage
                                .getRuleMessage("FL_QUESTION_OVER_WRITE")) == JOptionPane.NO_OPTION) {
                            return false;
                        }
                    } else {
                    	//同名ファイル存在エラー
                        setServerParameter(WedgeMessage.getRuleMessage("FL_SAME_NAME_FILE"));
                        return false;
                    }
                }
            }
            //ディレクトリの場合
            else if (file.isDirectory()) {
                //同名ディレクトリ存在エラー
                showErrorDialog(WedgeMessage.getRuleMessage("FL_SAME_NAME_DIRECTORY"));
                return false;
             }
        }
        return true;
    	
    }

	//追加書き込みするかそうでないか
    public boolean isAppend(){
    	// Always false here, so an existing file is truncated. Subclasses may override this to
    	// append.
    	return false;
    }
    
	//区切り文字変換・チェック メソッド
	public String convertLineSeparator(String lineSeparator){
		if(lineSeparator != null){ 
			if(lineSeparator.equalsIgnoreCase("CR") ) {
				lineSeparator = "\r";
			}else if(lineSeparator.equalsIgnoreCase("LF") ){
				lineSeparator = "\n";
			}else if(lineSeparator.equalsIgnoreCase("CRLF") ){
				lineSeparator = "\r\n";
			}else if(lineSeparator.equalsIgnoreCase("DEFAULT") ){
				lineSeparator = "DEFAULT";
			}else{
				throw new RuntimeException(WedgeMessage.getRuleMessage("FL_WRONG_LINE_SEPARATOR" ,lineSeparator));
			}
		} else {
			throw new RuntimeException(WedgeMessage.getRuleMessage("FL_WRONG_LINE_SEPARATOR" ,lineSeparator));
		}
		return lineSeparator;
	}
	
	/**
	 * Null cells become empty fields, so the column count per row stays fixed.
	 */
	public String nullConv(String str){
		if(str == null){
			return "";
		} else {
			return str;
		}
	}
	
	
	/**
	 * <div lang="ja">
	 * IOParameterをチェック。
	 *  - inRecord[0]     : ファイルパス
	 *  - inRecord[1..N]  : 出力対象項目
	 * <br>
	 * 
	 * </div>
	 * <div lang="en">
	 * </div>
	 *
	 */
	public int getIOParameter() {
		//入力数チェック
		if (getInRecordCount() < 2) {
			// At least a path plus one column is required.
			return RULE_IO_IN_COUNT_ERROR;
		}

		// In[0] is the path and In[1..N] are the columns. For example, 4 inputs give inCount 3,
		// with inData[0..2] = In[1..3].
		inCount	= getInRecordCount() - 1;	//In数― 1;
		inData	= new DataInterface[inCount];

		//ファイル名取得
		outFileName	= getInRecord(0);

		//書き込むテキスト
		for (int i = 1; i <= inCount; i++) {
			inData[i-1] = getInRecord(i);
		}
		return RULE_IO_OK;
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
		outFileName = null;
		for (int i = 0; i < inCount; i++) {
			inData[i] = null;
		}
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
		// Returns null when there is no manager or frame, so dialogs are shown without a parent.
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
