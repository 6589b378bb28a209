package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ファイル書き込み（1.x との互換用）<br>
 *<br>
 * ルールのIOパラメータで指定されたインターフェースの1軸目のレコード
 * からファイル名を取得し、2軸目のレコードから文字列を取得し、ファイ
 * ルへ出力します。<br>
 * ルールパラメータに -ow を含む場合は、確認なしで上書きします。<br>
 * ・例<br>
 *   ファイル名＝ c:\Temp\test.txt<br>
 *   指定文字列＝
 *     test1<br>
 *     test2<br>
 *     test3<br>
 *<br>
 * c:\Temp\test.txtへ以下の文字列が1行ずつ出力されます。<br>
 * 単項目の場合は、値を改行なしで出力します。<br>
 * <br>
 *   test1<br>
 *   test2<br>
 *   test3<br>
 *<br>
 */

public class V10xWriteFileFromItem extends AbstractBusinessRule	{
	
	/**
	 * 上書き指定文字列
	 * <br>
	 */
	private final String OVERWRITE = "-ow";
	
	/**
	 * 入力ファイル名のインターフェース
	 * <br>
	 */
	DataInterface inFileName = null;
	
	/**
	 * 入力データインターフェース
	 * <br>
	 */
	DataInterface inItemData = null;

	/**
	 * Execute the rule.<br>
	 * 
	 * @return A jump position.
	 */
	public int execute()	{
		//カウンタ
		int i = 0;
		BufferedWriter bw = null;
		
		try	{
			int myCount = 0;
			String outData = null;
			
			// The empty-data check comes before the file name is read, so an empty input returns 2
			// without creating or truncating any file.
			myCount = inItemData.getSize();
			if(myCount == 0)	{
				//出力データなしを表示
				RuleLibrary.showWarningDialog( getContentPane(),
								"出力するデータがありません。" );
				return 2;
			}
			String fileName  = inFileName.getValue();
			if(fileName == null || 0 == fileName.length()){
				showErrorDialog("ファイル名が指定されていません。");
				return 2;
			}
			File myFile = new File(fileName);
			if(myFile.exists() == true)	{
				// 同名のファイルが存在する場合は上書き確認
				if(myFile.isFile())	{
					//	上書き指定があるか
					if(getRuleParameter().indexOf(OVERWRITE) == -1)	{
						//	確認ダイアログを表示
						int rc = RuleLibrary.showConfirmDialog( getContentPane(), "すでに同名のファイルが存在します。\n上書きしますか。");
						if(rc == 1)	{
							//	中止
							return 4;
						}
					}
				} else if(myFile.isDirectory())	{
					// 同名のディレクトリが存在する場合はエラー
					showErrorDialog( "同名のディレクトリが存在するため、ファイルを作成できません。");
					// A directory with the same name ends with 4, like a cancel, rather than the
					// error code 2.
					return 4;
				}
			}
			//	ファイルオープン
			bw = new BufferedWriter(new FileWriter(myFile));
			
			// 単項目の場合と多項目の場合では処理を切り替え
			if(inItemData.getItemType() < 11)	{
				// 単項目の処理
				outData = inItemData.getValue();
				// An item type below 11 is written as one value with no line break. A null value
				// still creates the file, but leaves it empty.
				if(outData == null)		outData = "";
				bw.write(outData);
			} else	{
				// 多項目の処理をする
				for(i = 0 ; i < myCount ; i++)	{
					outData = inItemData.getValue(i);
					if(outData == null)		outData = "";
					bw.write(outData);
					// Every value in the multi-item case, including the last, is followed by the
					// platform line separator.
					bw.newLine();
				}
			}
			return 1;
		}
		catch(Exception err)	{
			//	例外ログ出力
			writeLog( "", err );
			showErrorDialog("エラーが発生しました\n"+ err.getMessage());
			return 2;
		} finally	{
			//	ライターをクローズする
			try	{
				if(bw != null)	{
					bw.close();
					bw = null;
				}
			}
			catch(Exception err)	{
				//	例外ログ出力
				writeLog( "", err );
				showErrorDialog("エラーが発生しました\n"+ err.getMessage());
				// A return in finally replaces the try's return 1. A close failure, which includes
				// flushing the buffered text, therefore reports 2.
				return 2;
			}
		}
	}

	/**
	 * Get an I/O interface.<br>
	 * 
	 * @return Whether this method success.(1=normal,2=error)
	 */
	public int getIOParameter() {
		//	インターフェースの作成
		inFileName = getInRecord(0);
		// Record 0 holds the file name and record 1 the data. Both are required.
		inItemData = getInRecord(1);
		
		if(inFileName == null ||
		   inItemData == null)	 		return 2;
		
		return 1;
	}

	/**
	 * Exit the rule and respond your resources.<br>
	 * 
	 */
	public void exit() {
		inFileName = null;
		inItemData = null;
	}
}
