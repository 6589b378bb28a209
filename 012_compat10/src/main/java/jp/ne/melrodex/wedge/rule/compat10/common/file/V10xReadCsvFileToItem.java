package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *	public class V10xReadCsvFileToItem
 *		CSVファイルの内容をアイテムに読み込むビジネスルール
 *		<pre>
 *	--- 入力パラメータ
 *	　　 #1 [$($file)]	ファイル名
 *
 *	--- 出力パラメータ
 *	　　 #1 [$(col_1)]	カラム１
 *	　　 ： [$( )]			： カラムｎ
 *
 *	--- 前提条件
 *	　　・サーバに配置されているファイルであること。
 *	　　・入力ファイル名が正しく設定されていること
 *	　　・ファイル名が空の場合は、処理を中断すること。
 *	　　・ファイルがディレクトリの場合は、処理を中断すること。
 *	　　・データの読み込み中にエラーが発生した場合は、処理を中断すること。
 *	　--- 機能概要
 *	　　・パラメータ[$($file)]で指定したCSVファイルが存在するかチェックし、
 *	　　　行単位で読み込みます。
 *	　　・各行をカンマで区切り、カラムごとに出力アイテムへ追加します。
 *	　　　カラムが不足する場合は空文字を追加します。
 *		<pre>
 */
public class V10xReadCsvFileToItem extends	AbstractBusinessRule	{

	//	入力パラメータ
	DataInterface	inFileName	= null;

	//--------------------------------------------------
	/**
	 * 業務処理の内容を記述するメソッドです。
	 * <p>
	 * 処理の開始時に実行されます。
	 * @return
	 * 			 1 : 処理正常<br>
	 * 			 2 : 処理異常<br>
	 * 			 6 : ファイル指定の異常<br>
	 */
	//--------------------------------------------------
	public int execute()	{
		int	result	= 1;
		BufferedReader br = null;	//	FileReader オブジェクト

		try {
		 	//  入力パラメータの取得
			String fileName = inFileName.getValue();

			//  ファイル名が空の場合は処理を中断します。
			if (fileName == null || fileName.length() == 0) {
				// This rule always calls showErrorDialog directly, whatever the execute index.
				showErrorDialog("ファイル名が指定されていません。");
				return 6;
			}
			//  ファイルオブジェクトの生成
			File file = new File(fileName);

			//  ファイルの存在チェック
			if (!file.exists()) {
				showErrorDialog("ファイルが存在しません。(" + fileName + ")");
				return 6;
			}

			//  ディレクトリの場合は処理を行わず失敗します。
			if (file.isDirectory()) {
				showErrorDialog("ディレクトリが指定されました。(" + fileName + ")");
				return 6;
			}
			//	ファイルのオープン
			br	= new BufferedReader( new FileReader( file ) );

			//	出力アイテムを blank に
			for ( int i = 0; i < getOutRecord().size(); ++i ) {
					// Outputs are cleared only after the file checks pass and the file is open, so
					// a return of 6 leaves them untouched.
					getOutRecord( i ).clear();
			}

			for ( String wLine = null; ( wLine = br.readLine() ) != null; ) {
				 //	行末がコンマの時はnullが返ってしまう
				 if ((wLine.endsWith(","))) {
					// Example: "a,b," is passed on as "a,b,,". Any null or missing column becomes
					// a blank below.
					wLine	= wLine + ",";
				 }
			     //	パースして配列に変換
			     String wArray[] = WedgeLibrary.strToken(wLine,",");
			     //	配列メンバをアイテムに記録する
			     for (int i = 0; i < getOutRecord().size(); ++i ) {
					// Every line adds exactly one value to each output item, so all outputs keep
					// the same count. Columns beyond the number of outputs are dropped.
					if (i < wArray.length && wArray[i] != null ) {
							getOutRecord( i ).addValue( wArray[i]);
					}	else {
							//	カラムが無いときは blank を追加
							getOutRecord( i ).addValue( "" );
						}
				 }
			}
			result = 1;
		} 	catch( Exception ex ) {
				//  エラーが発生した場合だけログ出力
				writeLog("ReadCsvFileToItem実行時、エラーが発生しました。", ex);
				// Failures are logged and reported as 2 rather than thrown. Rows added before the
				// failure stay in the outputs.
				result	= 2;
		}	finally {
		  if( br != null ) {
			try {
				br.close();
			} 	catch( Exception ex ) {
				//  エラーが発生した場合だけログ出力
				writeLog("ReadCsvFileToItem実行時、エラーが発生しました。", ex);
			}
		  }
		}

		return result;
	}  //	execute()

	//--------------------------------------------------
	/**
	 * IOパラメータチェックメソッドです。
	 * <p>
	 * 処理の開始時に実行されます。入出力パラメータが
	 * 指定されているかをチェックします。
	 * @return
	 *  		 1 : 処理正常<br>
	 *  		 2 : 処理異常<br>
	 */
	//--------------------------------------------------
	public int getIOParameter()	{
	
		//  入力パラメータの設定
		inFileName	= getInRecord( 0 );

		if(
			inFileName == null
		)	{
			// Only the file name is required here; output items are not checked.
			return 2;
		}

		return 1;
	}

	//--------------------------------------------------
	/**
	 * 終了処理メソッドです。
	 * <p>
	 * 処理の終了時に実行されます。
	 */
	//--------------------------------------------------
	public void exit()	{	
		//  保持データの開放
		inFileName	= null;
	}

}
