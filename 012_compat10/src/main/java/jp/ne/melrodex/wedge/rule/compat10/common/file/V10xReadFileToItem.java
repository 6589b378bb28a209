/*
 * Reads one text file, named by the input item's value, into the output item. The name must be
 * non-empty, exist and not be a directory, and each failed check returns 6 after a message. If the
 * output item's type is below 11, the whole file becomes one string set with setValue. Otherwise
 * the item is cleared and receives one value per line. getIOParameter must bind both items first,
 * and exit releases them; read and close exceptions are rethrown to the caller.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *	public class V10xReadFileToItem
 *		テキストファイルをアイテムに読み込むビジネスルール
 *		<pre>
 *	--- 入力パラメータ
 *	　　 #1 [$($file)]			ファイル名
 *	--- 出力パラメータ
 *	　　 #1 [$(data)]				ファイルの内容
 *	--- 前提条件
 *	　　・サーバに配置されているファイルであること。
 *	　　・読み込み先のファイルのサイズが大きすぎないこと。(大きすぎると結果の文字列を保持できない)
 *	　　・入力ファイル名が正しく設定されていること
 *	　　・ファイル名が空の場合は、処理を中断すること。
 *	　　・ファイルがディレクトリの場合は、処理を中断すること。
 *	　　・データの読み込み中にエラーが発生した場合は、処理を中断すること。
 *	　--- 機能概要
 *	　　出力アイテムが単一値のアイテムの場合はファイル全体を１つの文字列としてセットします。
 *	　　それ以外の場合は出力アイテムを空にし、ファイルの各行を１件ずつ追加します。
 *		<pre>
 */
public class V10xReadFileToItem extends	AbstractBusinessRule	{

	private final String	COLTEXT			= "ct";
	/**
	 * Chunk size in chars for the whole-file read; it limits each read call, not the file size.
	 */
	private final int		READ_BUF_SIZE	= 256 * 2;		//	ストリームの読み込みバッファのサイズ

	//	入力パラメータ
	DataInterface	inFileName	= null;
	//	出力パラメータ
	DataInterface	inItemData	= null;


	//--------------------------------------------------
	/**
	 * 業務処理の内容を記述するメソッドです。
	 * <p>
	 * 処理の開始時に実行されます。
	 * @return
	 * 			 1 : 処理正常<br>
	 * 			 6 : ファイル指定の異常<br>
	 */
	//--------------------------------------------------
	public int execute() throws Throwable	{
		BufferedReader br = null;	//	FileReader オブジェクト

		try {
		 	//  入力パラメータの取得
			String fileName = inFileName.getValue();

			//  ファイル名が空の場合は処理を中断します。
			if (fileName == null || fileName.length() == 0) {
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

			// FileReader decodes with the platform default charset.
			br	= new BufferedReader( new FileReader( file ) );

			// The output item type alone chooses between a single value and one value per line.
			if	( inItemData.getItemType() < 11 ) {
			//
			//		ファイル全体を１つのテキストデータとして読み込む
			//
				StringBuffer		sb			= new StringBuffer();
				char[]				cbuf		= new char[READ_BUF_SIZE];

				// read returns the number of chars it filled, or -1 at end. Only that count is
				// appended, because the last chunk is usually partial. A 1000-char file is read as
				// 512 and then 488.
				for (int read; (read = br.read(cbuf)) != -1; ) {
    				sb.append(cbuf,0,read);
				}
				inItemData.setValue(new String(sb));
			}	else {
			//
			//		それ以外は行ごとにリストデータに追加
			//
				inItemData.clear();
				// readLine strips line terminators, so "a\nb\n" adds "a" and "b" with no trailing
				// empty value.
				for ( String wLine = null; ( wLine = br.readLine() ) != null; ) {
					inItemData.addValue( wLine );
				}
			}
		}	catch( Exception ex ) {
			throw ex;
		}	finally {
				//	ファイルクローズ処理
			if( br != null ) {
			   try {
				br.close();
			   }	catch( Exception ex )	{
				throw ex;
			   }
			}
		}

		return 1;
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
		inItemData	= getOutRecord( 0 );

		if(
			inFileName == null
			||
			inItemData == null
		)	{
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
		inItemData	= null;
	}

}
