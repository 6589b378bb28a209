/*
 * Reads each file named by the input item as raw bytes and stores its Base64 text as one output
 * value, in the same order as the names. execute relies on the two items that getIOParameter
 * binds, and getIOParameter accepts them only when their item types match; exit drops the
 * references again. execute clears the output first. For each name it checks that the name is
 * non-empty, that the file exists and that it is not a directory, returning 6 after a message on
 * the first failure. Each file is streamed through a small fixed buffer and encoded piece by piece
 * instead of being loaded into one byte array.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *	public class V10xReadBinaryToItem
 *		バイナリファイルをＢａｓｅ６４でエンコードしてアイテムに読み込むビジネスルール
 *		<pre>
 *	指定したファイルをバイナリモードで読み込み、その結果をBASE64でエンコードしてアイテムにセットします。
 *
 *	--- 入力パラメータ
 *		     #1 [$($file)]				ファイル名(*1)
 *
 *	--- 出力パラメータ
 *		     #1 [$(read_data)]			読み込んだデータ(BASE64で変換済み)
 *
 *	--- 前提条件
 *		・サーバに配置されているファイルであること。
 *		・読み込み先のファイルのサイズが大きすぎないこと。(大きすぎると結果の文字列を保持できない)
 *		・入力ファイル名が正しく設定されていること
 *		・ファイル名が空の場合は、処理を中断すること。
 *		・ファイルがディレクトリの場合は、処理を中断すること。
 *		・データの読み込み中にエラーが発生した場合は、処理を中断すること。
 *	--- 機能概要
 *		・フォームのデータ上の配列パラメータ[$(file)]で指定されたファイルを読み込みバイナリ
 *		  ストリームとして扱います。読み込んだバイナリデータをＢａｓｅ６４アルゴリズムで文字列に
 *		  変換し、出力アイテムにセットします。
 *		・Ｂａｓｅ６４はいわゆる暗号化では有りません。文字コードの変換に過ぎないことに
 *		  注意してください。
 *		<pre>
 */
public class V10xReadBinaryToItem extends	AbstractBusinessRule
{
	private final String	COLTEXT			= "ct";
	/**
	 * Each read asks for at most READ_BUF_SIZE - off - 1 bytes. With off at 0 that is 508, so at
	 * most 508 bytes are ever held in the buffer.
	 */
	private final int		READ_BUF_SIZE	= 509;			//	ストリームの読み込みバッファのサイズ

	//--------------------------------------------------
	// [Internal]
	//--------------------------------------------------
	//	Ｂａｓｅ６４アルゴリズムの実装インスタンス
	Base64	base64	= null;
	//  入力パラメータ
	DataInterface	inFileName	= null;
	//  出力パラメータ
	DataInterface	outItemData	= null;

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
	public int execute() throws Throwable
	{
		//	入力パラメータ個数
		int		inputSize	= 0;
		//	サーバ上のファイルを扱うオブジェクト
		File	file		= null;
		//	データ読み込み用ストリーム
		DataInputStream	stream		= null;

		// A new encoder is made on every call because exit sets this field back to null.
		base64 = new Base64();

		try
		{
			//	入力パラメータの個数を取得
			inputSize = inFileName.getSize();
			// 	出力アイテムを空にする
			outItemData.clear();

			//	ファイル名の個数分繰り返します
			for ( int cnt = 0; cnt < inputSize; cnt++ )
			{
				//  入力ファイル名の取得
				String fileName = inFileName.getValue( cnt );

				//  ファイル名が空の場合は処理を中断します。
				if( fileName == null || fileName.length() == 0 )
				{
					_showErrorDialog( "ファイル名が指定されていません。" );
					// Returning here leaves the values already added for earlier names in the
					// output item.
					return 6;
				}
				//  ファイルオブジェクトの作成
				file = new File( fileName );

				//  ファイルの存在チェック
				if( !file.exists() )
				{
					_showErrorDialog( "ファイルが存在しません。(" + fileName + ")" );
					return 6;
				}

				//  ディレクトリの場合は処理を行わず失敗します。
				if( file.isDirectory() )
				{
					_showErrorDialog( "ディレクトリが指定されました。(" + fileName + ")" );
					return 6;
				}
				//  読み込みバッファ
				byte[]			buf			= new byte[READ_BUF_SIZE];
				//	読み込みデータ
				StringBuffer	result;

				try
				{

					//  ファイルを指定してストリーム初期化
					stream = new DataInputStream( new FileInputStream( file ) );

					//  ３で割り切れる分と割り切れない残りに別けて処理します。
					//	余った部分だけを先頭に再セットして、その後ろに続けて
					//	次々読み込むことができるようにします。
					int off = 0;
					// Each file gets its own buffer and adds exactly one value, so output index n
					// holds the file named at input index n. An empty file ends the loop on its
					// first read and adds an empty string.
					result	= new StringBuffer( );
					//	読み込みが終わるまで連続処理
					for( ; ;)
					{
						//  バッファの空き領域まで読み込みを行います。
						int size = stream.read( buf, off, READ_BUF_SIZE - off - 1 );
						//  ストリームの終端(ＥＯＦ)まで読み込んでいたらループを抜けます。
						if(size < 0)
							break;
		
						//	読み込めた正味のサイズ
						int	sz	= off + size;
		
						//	読み込んだデータを３で割った商と余り
						int quo	= sz / 3;
						// Example: a first read of 508 bytes gives sz = 508, quo = 169 and rem =
						// 1. The first 507 bytes are encoded and 1 byte is carried over. Encoding
						// only whole 3-byte groups matters because Base64 maps every 3 bytes to 4
						// characters without padding, so the encoded pieces join into one
						// continuous encoding.
						int rem	= sz - (quo * 3);
		
						//	結果バッファに読み込めたデータをエンコードして追加
						result.append(base64.encode(buf,0,quo*3));
		
						//	バッファの末尾の未処理のデータを先頭にコピー
						for(int i=0; i < rem; i++) {
							// The leftover 0 to 2 bytes are moved to the front, and the next read
							// appends after them at offset rem.
							buf[0+i] = buf[quo*3+i];
						}
		
						//	次回の読み込み開始位置
						off = rem;
					}
		
					//	まだ未処理のデータがある
					if(off > 0) {
						// The last 1 or 2 bytes form the final group, the only place where Base64
						// padding can appear.
						result.append(base64.encode(buf,0,off));
					}
		
		
					//  ストリームを閉じる
					stream.close();
		
					// 出力アイテムに追加
					outItemData.addValue( new String( result ) );
				}
				catch( Exception e )
				{
					throw e;
				}
				finally
				{
					//  ストリームを閉じます。
					if( stream != null )
					{
						try
						{
							stream.close();
						}
						catch( Exception e )
						{
							throw e;
						}
					}
				}
				//  ストリームオープンをチェックしクローズします。
				if( stream != null )
				{
					try
					{
						stream.close();
						// Clearing the reference means that if opening the next file throws, its
						// finally block finds null rather than this file's stream.
						stream = null;
					}
					catch( Exception ex )
					{
						throw ex;
					}
				}

			}
		}
		catch( Exception e )
		{
			throw e;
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
	 *  		 1 : 処理正常<br>
	 *  		 2 : 処理異常<br>
	 */
	//--------------------------------------------------
	public int getIOParameter()
	{
		//  入力パラメータの設定
		inFileName = getInRecord( 0 );
		outItemData = getOutRecord( 0 );

		if(
			inFileName == null
			|| outItemData == null
		)
		{
			// Both items must be bound, and their item types must be equal, for execute to run
			// against them.
			return 2;
		}

		/* 出力アイテムと入力パラメータのアイテムタイプが同一か */
		if( inFileName.getItemType() != outItemData.getItemType() )
		{
			_showErrorDialog( "入力と出力設定されているアイテムのタイムが一致していません。" );
			return 2;
		}
		else
		{
				return 1;
		}
	}
	//--------------------------------------------------
	/**
	 * 終了処理メソッドです。
	 * <p>
	 * 処理の終了時に実行されます。
	 */
	//--------------------------------------------------
	public void exit()
	{
		//  保持データの開放
		inFileName	= null;
		outItemData	= null;
		base64		= null;
	}
	/**
	 *	アプリケーション・リモートの区別なく出来るようにエラーダイアログメソッドを自前で用意します。
	 *
	 *	@param		aMessage	表示するエラー・メッセージ
	 */
	private void _showErrorDialog( String aMessage )
	{
		if( getExecuteIndex() == 1 )
		{
			// When getExecuteIndex() is 1 the message is shown in a dialog; any other value only
			// writes it to the log.
			showErrorDialog( aMessage );
		}
		else
		{
			writeLog( aMessage );
		}
	}

}
