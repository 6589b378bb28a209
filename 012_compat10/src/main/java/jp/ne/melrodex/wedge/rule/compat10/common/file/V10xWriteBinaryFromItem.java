/*
 * Decodes each Base64 value of the data item and writes the bytes to the file named at the same
 * index of the file-name item, one file per value. getIOParameter binds both input items and
 * accepts them only when the name item's type is not below the data item's type; exit releases
 * them. For each index, execute rejects an empty name. It returns 4 when a directory has that
 * name, or when a file exists, the -ow rule parameter is absent and the confirmation returns 1.
 * Otherwise it replaces the file. Failures are logged and reported with 2, and files written for
 * earlier indexes stay on disk.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.File;
import java.io.FileOutputStream;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *	public class V10xWriteBinaryFromItem
 *　　指定したアイテムのバイナリデータを指定したファイルへ書き出すビジネスルール
 *
 *	<pre>
 *	--- 入力パラメータ
 *	　　 #1 [&($file)]	ファイル名
 *	　　 #2 [&($data)]	Ｂａｓｅ６４でエンコードされデータが入っているアイテム
 *	--- 前提条件
 *	　--- 機能概要
 *		指定されたアイテムの内容をＢａｓｅ６４でデコードし、指定したファイルへ出力する。
 *		同名のファイルが存在する場合はオプションがない時に上書きの問い合わせを行う。
 *	--- オプション
 *		[-ow] ファイル名が存在した場合、ファイルを上書きします。
 *　</pre>
 **/
public class V10xWriteBinaryFromItem extends	AbstractBusinessRule	{

	//----------------------------------------
	// [Constants]
	//----------------------------------------
	//  定数定義
	private final String OVERWRITE = "-ow";	// 上書きオプションの文字列
	//----------------------------------------
	// [Internal]
	//----------------------------------------
	DataInterface	inFileName	= null;	// 入力パラメータファイル名
	DataInterface	inItemData	= null;	// 入力パラメータデータアイテム

	//--------------------------------------------------
	/**
	 *	業務処理の内容を記述するメソッドです。
	 *	<p>
	 *	出力先のファイル名を取得し、ファイル出力処理をデータの個数分繰り返します。
	 *	上書きオプションの「-ow」がルールパラメータに設定されている場合は問い合わせを
	 *	行わず上書き処理します。ただし同名のディレクトリがある場合は処理を中断します。
	 *	<p>
	 *	@return	 1 : 処理正常<br>
	 *			 2 : 処理異常<br>
	 *			 4 : 問い合わせ<br>
	 **/
	//--------------------------------------------------
	public int execute()	{
		//	入力パラメータの個数
		int	inputSize	= 0;
		//	サーバ上のファイルを扱うオブジェクト
		File	file	= null;
		//	ファイル出力用ストリーム
		FileOutputStream	stream	= null;

		// One decoder is shared by all values in this call.
		Base64			base64		= new Base64();
		//  出力ファイルへのデータのセットと出力
		//	入力パラメータの個数を取得
		inputSize	= inItemData.getSize();
		//	データの個数分繰り返します
		for (int	cnt	= 0; cnt < inputSize; cnt++ ) {

				//	読み込みデータの取得
				if ( inputSize	==	0) {
					//	入力パラメータが存在しない場合は処理を中断しメッセージを出力する
					_showWarningDialog( "出力するデータがありません。" );
					return 2;
				}
				//  ファイル名の取得
				String fileName = inFileName.getValue( cnt );

				//  ファイル名が空の場合は処理を中断します。
				if( fileName == null || fileName.length() == 0 ) {
					_showErrorDialog( "ファイル名が指定されていません。" );
					// Files already written for lower indexes are kept when this return is taken.
					return 2;
				}
				//  ファイルオブジェクトの作成
				file = new File( fileName );

				//  ファイルの存在チェック
				if( file.exists() ) {
					if( file.isFile() ) {
						//  上書きパラメータのチェック
						if( getRuleParameter().indexOf( OVERWRITE ) == -1 ) {
							//  ファイルが存在する場合に上書きの問い合わせを行います。
							if( _showConfirmDialog( "すでに同名のファイルが存在します。\n上書きしますか。" )	== 1 ) {
								// A confirmation result of 1 stops the whole rule with 4 before
								// this file is written. Remote runs always get 1, so without -ow
								// an existing file always stops them.
								return 4;
							}
						}
					}

					else if( file.isDirectory() ) {
						//  ディレクトリの場合は処理を行わず失敗します。
						_showErrorDialog( "同名のディレクトリが存在するため、ファイルを作成できません。" );
						return 4;
					}
				}

				// FileOutputStream truncates an existing file, so an overwrite replaces the old
				// contents rather than appending.
				try
				{
					//	出力用のストリームを作成
					stream = new FileOutputStream(file);
					//	出力データの取得
					String data = inItemData.getValue(cnt);
					// A null value is passed to the decoder as empty text.
					if(data == null )
						data = "";
					//	バイナリデータに変換して (OutputStream#write(byte [])) 書き込みます。
					stream.write(base64.decode2(data));
				}
				catch(Exception ex)
				{
					writeLog( "", ex );
					_showErrorDialog("エラーが発生しました\n"+ex.getMessage());
					// The finally block still runs after this return and closes the stream.
					return 2;
				}
				finally
				{
					if(stream!=null)
					{
						try {
							  stream.close();
							  // Resetting to null means that if the next index's FileOutputStream
							  // constructor throws, its finally block does not close this stream
							  // again.
							  stream = null;
							}
						catch(Exception ex)
						{
							writeLog( "", ex );
							_showErrorDialog("エラーが発生しました\n"+ex.getMessage());
							return 2;
						}
					}
				}
		}
		return 1;
	}

	//--------------------------------------------------
	/**
	 *	IOパラメータチェックメソッドです。
	 *	<p>
	 *	処理の開始時に実行されます。入出力パラメータが
	 *	指定されているかをチェックします。
	 *	@return
	 *	 <br>		 1 : 処理正常
	 *	 <br>		 2 : 処理異常
	 **/
	//--------------------------------------------------
	public int getIOParameter()	{

		//  入力パラメータの設定
		inFileName	= getInRecord( 0 );
		inItemData	= getInRecord( 1 );

		if(
			inFileName == null
			||
			inItemData == null
		)	{
			return 2;
		}

		//	転送アイテムタイプとの整合性を確認します。
		if(  inFileName.getItemType() >= inItemData.getItemType() ) {	//	OK: アイテムタイプの整合
				return 1;
		} else {							//	NG: アイテム・タイプの不整合
				_showErrorDialog("入力設定されているアイテムのタイムが一致していません。");
				return 2;
		}
	}

	//--------------------------------------------------
	/**
	 * 終了処理メソッドです。
	 * <p>
	 * 処理の終了時に実行されます。
	 **/
	//--------------------------------------------------
	public void exit()	{
		// 入力パラメータの参照を外す
		inFileName	= null;
		// 入力パラメータの参照を外す
		inItemData	= null;
	}
	
	/**
	 *	アプリケーション・リモートの区別なく出来るように警告ダイアログメソッドを自前で用意します。
	 *
	 *	@param		aMessage	表示する警告・メッセージ
	 **/
	private void _showWarningDialog( String aMessage )	{
		if( getExecuteIndex() == 1 ) {
			RuleLibrary.showWarningDialog(getContentPane(),aMessage);
		} else {
			writeLog( aMessage );
		}
	}

	/**
	 *	アプリケーション・リモートの区別なく出来るようにエラーダイアログメソッドを自前で用意します。
	 *
	 *	@param		aMessage	表示するエラー・メッセージ
	 **/
	private void _showErrorDialog( String aMessage )	{
		if( getExecuteIndex() == 1 ) {
			showErrorDialog( aMessage );
		} else {
			writeLog( aMessage );
		}
	}

	/**
	 *	アプリケーション・リモートの区別なく出来るように確認ダイアログメソッドを自前で用意します。
	 *
	 *	@param		aMessage	表示する確認・メッセージ
	 *	@return		ダイアログの結果(リモート実行時は 1)
	 **/
	private int _showConfirmDialog( String aMessage )	{
		if( getExecuteIndex() == 1 ) {
			return RuleLibrary.showConfirmDialog(getContentPane(),aMessage);
		} else {
			writeLog( aMessage );
			// Remote execution logs the question and answers 1, which execute treats as a stop.
			return 1;
		}
	}
}
