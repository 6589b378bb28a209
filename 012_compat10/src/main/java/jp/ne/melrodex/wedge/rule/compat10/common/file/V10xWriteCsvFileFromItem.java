/*
 * Writes the values of several input items as comma-separated rows to one file whose name comes
 * from input item 0. getIOParameter collects items 1..n into inData and counts them in inCount.
 * execute builds every row in memory, one row per value of the first data item with columns in
 * parameter order, and writes the text in a single call. Results are reported through
 * setServerParameter messages with codes 6 (no data items), 2 (empty name or I/O error), 4 (file
 * exists without -ow) and 1; exit clears the stored references.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *	public class V10xWriteCsvFileFromItem
 *　　アイテムの内容をCsvファイルへ出力するビジネスルール
 *
 *	--- 入力パラメータ
 *			[outFileName]	#1		ファイル名(CSVファイル名)
 *			[inData]		#2以降	パラメータ
 *　　
 *　　--- 出力パラメータ
 *　　
 *　　--- 前提条件
 *　　	--- 機能概要
 *　　		Csvファイルを作成するルール
 *	--- オプション
 *		[-ow] ファイル名が存在した場合、ファイルを上書きします。
 **/
public class V10xWriteCsvFileFromItem extends	AbstractBusinessRule	{

	//	定数定義
	private final String OVERWRITE = "-ow";	// 上書きオプションの文字列
	private final String SEPARATOR = ",";	// カラムの区切り(セパレータ)
	/**
	 * Rows end with "\n" whatever the platform's line separator is.
	 */
	private final String NEWLINE   = "\n";	// 改行を表す文字列

	//	内部プロパティ定義
	int				inCount		= 0;		// 入力パラメータの個数
	DataInterface	outFileName	= null;
	Object[]		inData		= null;
	StringBuffer	outData		= null;

	//--------------------------------------------------
	/**
	 * Csvファイルへ保存するルール。
	 * <pre>
	 * データ保存機能の実装をおこないます。
	 * </pre>
	 * @return		実行結果
	 */
	//--------------------------------------------------
	public int execute()	{
	//
	//	Output CSV FORM DATA
	//
	BufferedWriter fw = null;
	//
	try {

		if (inCount == 0)	{
				setServerParameter("対象データは存在しません。");
				// Only the file-name parameter was given, so there are no columns to write.
				return 6;
		}
		//	ファイル名
		String filename = outFileName.getValue();

		//  ファイル名が空の場合は処理を中断します。
		if (filename == null || filename.length() == 0) {
			setServerParameter("ファイル名が指定されていません。");
			return 2;
		}
		
		//	サーバ上のファイルを扱うオブジェクトの作成
		File file	= new File(filename);

		//	配列をカンマ区切りにする準備
		outData	= new StringBuffer();

		//  ファイルの存在チェック
		if (file.exists()) {
			//  ファイルの場合のみ上書きをチェックします。
			if (file.isFile()) {
		   	   //  上書きパラメータのチェック
		       if (getRuleParameter().indexOf(OVERWRITE) == -1) {
			  //  上書きでない場合エラーステータスを返す
				setServerParameter("すでに同名のファイルが存在します。");
				// Returning here happens before the file is opened, so the existing file is left
				// untouched.
				return 4;
		       }
			}
		}
		//	入力アイテムのデータ数分ループ
		int	dataCount	= ((DataInterface) inData[0]).getSize();
		// i is declared outside the loop so that after the inner loop it indexes the last column.
		// With inCount 1 the inner loop does not run and i stays 0.
		int i = 0;	//	for カウンタ
		// The row count comes from the first data item only. Example: items with values a1,a2 and
		// b1,b2 produce "a1,b1\na2,b2\n". Values are joined as they are, with no quoting.
		for (int a = 0;a	< dataCount ;a++)	{
				//	最終カラムの前までに対し処理
				for(i = 0; i < inCount - 1; i++) {
					//	インデックスごとにカンマを付けた文字列を作成
					outData.append(((DataInterface) inData[i]).getValueNullToSpace(a) + SEPARATOR);
				}
				//	最終のデータに対しては改行のみを付けた文字列を作成
				outData.append(((DataInterface) inData[i]).getValueNullToSpace(a) + NEWLINE);
		}

		//	ファイル出力用ストリームの作成
   		fw = new BufferedWriter(new FileWriter(file));
		//	出力
		fw.write(outData.toString());
	}		catch(Exception ex)		{
			writeLog( "", ex );
			setServerParameter("エラーが発生しました\n"+ex.getMessage());
			return 2;
	}		finally		{
			//	ストリームを閉じる
		  if( fw != null )	{
		   try
		   {
			  // Closing the BufferedWriter flushes the buffered text, so a write failure can
			  // surface here and still returns 2.
			  fw.close();
		   }
		   catch(Exception ex)
		   {
				writeLog( "", ex );
				setServerParameter("エラーが発生しました\n"+ex.getMessage());
				return 2;
		   }
		}
	}
	return 1;
	}

	//--------------------------------------------------
	/**
	 * IOパラメータチェックメソッドです。
	 * <p>
	 * 処理の開始時に実行されます。入出力パラメータが
	 * 指定されているかをチェックします。
	 * @return
	 * 			 1 : 処理正常
	 *			 2 : 処理異常
	 */
	//--------------------------------------------------
	public int getIOParameter()	{

		//	入力パラメータのテーブルを作成
		inCount = getInRecordCount()-1;
		// The array holds every parameter after the file name, in parameter order.
		inData	= new Object[inCount];
		// 出力ファイルアイテムの設定
		outFileName		= getInRecord( 0 );
		//	入力パラメータのテーブルを設定
		for( int cnt = 1; cnt <= inCount; cnt++ )	{
			inData[cnt-1]	= getInRecord( cnt );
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
		//	出力ファイル名の開放
		outFileName		= null;
		//	保持データの開放
		outData			= null;
		//	入力パラメータテーブルの開放
		for( int cnt = 0; cnt < inCount; cnt++ )	{
			inData[cnt]	= null;
		}
	}
}
