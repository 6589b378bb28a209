package jp.ne.melrodex.wedge.common.library;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * BASE64関連クラス
 *
 */
public class Base64 {

	/**
	 * エンコード(byte[] to char[])
	 * @param data    変換対象データ
	 * @return char[] 変換後のデータ
	 * @remarks バイト配列をBASE64文字配列にエンコードする。
	 */
	public char[] encode( byte[] data ) {
		// char[]を生成しencodeメソッドを実行
		return encode( data, 0, data.length );
	}

	/**
	 * エンコード(byte[] to char[]範囲指定)
	 * @param data    変換対象データ
	 * @param offset  変換するデータの開始位置
	 * @param size    変換するデータサイズ
	 * @return char[] 変換後のデータ
	 * @remarks バイト配列をBASE64文字配列にエンコードする。
	 */
	public char[] encode( byte[] data, int offset, int size ) {
		// 変数の宣言
		char[] base64 = null;
		// Encodes size bytes starting at offset. Output length is ceil(size/3)*4. Example: for
		// size 5, (5+2)/3<<2 = 8 characters, 6 from data and 2 from padding.
		int sp = 0x00;
		int index = 0x00;
		byte[] byteData = new byte[0x03];
		int dataCount = 0x00;

		// 引数の確認
		if( data == null ) {
			// 戻り値は、nullを返す。
			return null;
		}

		// 3バイト単位で4文字に変換する
		base64 = new char[( size + 2 ) / 3 << 2];
		// index writes into the output. sp reads the input starting at offset. dataCount counts
		// 0..3 bytes of the current group.
		index = 0x00;
		dataCount = 0;
		sp = offset;

		// バイトデータのループ
		while( sp < offset + size ) {
			// エンコード対象データの準備
			byteData[dataCount++] = data[sp++];

			// 3バイト揃った場合は、変換を実施
			if( dataCount == 0x03 ) {
				// char配列にデータ変換後をセットする。

				// データ変換
				base64[index++] = getEncodedChar( ( byteData[0] & 0xfc ) >> 0x02 );
				// Each group of 3 bytes is split into four 6-bit values: the top 6 bits of byte 0,
				// then 2+4 bits, then 4+2 bits, then the low 6 bits of byte 2.
				base64[index++] = getEncodedChar( ( ( byteData[0] & 0x03 ) << 0x04 ) | ( ( byteData[1] & 0xf0 ) >> 0x04 ) );
				base64[index++] = getEncodedChar( ( ( byteData[1] & 0x0f ) << 0x02 ) | ( ( byteData[2] & 0xc0 ) >> 0x06 ) );
				base64[index++] = getEncodedChar( byteData[2] & 0x3f );

				// バイトデータをクリア
				dataCount = 0;
			}
		}

		// 余りのバイトがある場合
		if( dataCount != 0x00 ) {

			// ３バイトあるはずなので、ヌルを加える
			for( int n = dataCount; n < 0x03; n++ ){
				// Missing bytes are set to zero so the bits shifted in from them are zero.
				byteData[n] = 0x00;
			}

			// base64文字コードにエンコード

			// ６ビットずつの区切りなので、 char[4]分結果がある。

			// 最初は必ずすべて数値があるので、すべて変換する。
			if( dataCount >= 0x01 ) {
				// Remainder 1 gives 2 characters plus "==". Remainder 2 gives 3 characters plus
				// "=". The output is always filled to a multiple of 4.
				base64[index++] = getEncodedChar( ( byteData[0] & 0xfc ) >> 0x02 );
				base64[index++] = getEncodedChar( ( ( byteData[0] & 0x03 ) << 0x04 ) | ( ( byteData[1] & 0xf0 ) >> 0x04 ) );
			}

			// ２バイト目以上あった場合
			if( dataCount >= 0x02 ) {
				base64[index++] = getEncodedChar( ( ( byteData[1] & 0x0f ) << 0x02 ) | ( ( byteData[2] & 0xc0 ) >> 0x06 ) );
			}

			// 余りが１バイトの場合
			if( dataCount == 0x01 ) {
				// パディングを付与
				base64[index++] = '=';
			}

			// 余りが１バイト以上の場合、最後に＝
			if( dataCount >= 0x01 ) {
				// パディングを付与
				base64[index++] = '=';
			}
		}
		// char[]データを返す
		return base64;
	}

	/**
	 * デコード(byte[] from char[])
	 * @param data    変換対象データ
	 * @return byte[] 変換後のデータ
	 * @remarks  BASE64文字配列からバイト配列にデコードする。
	 */
	public byte[] decode( char[] data ) throws IOException {
		// 変数の宣言
		byte [] bin = null;
		byte [] rslt = null;
		int sp = 0;
		int ip = 0;
		int i = 0;

		// 引数チェック
		if( data == null ) {
			// nullを返す。
			return null;
		}

		// char -> byteの変換の場合は、char数に対し長さは0.75倍

		bin = new byte[4];
		sp = 0;
		i = 0;
		// The buffer holds 3 bytes per 4 characters plus 2. The result is trimmed to the bytes
		// actually written, so 8 characters ending in "==" give 4 bytes.
		rslt = new byte[((data.length/4)*3) + 2];

		ip = 0;
		i = 0;

		// Decoding stops at the first '='; the padding itself is not used.
		while( sp < data.length && data[sp] != '=' ) {

			// CR and LF are skipped, so line-wrapped input decodes. They count toward
			// data.length only for the working buffer.
			if (data[sp] == 0x0D || data[sp] == 0x0A) {
				sp++;
				continue;
			}

			// Characters outside the alphabet map to 0 and are not rejected.
			bin[i++] = getDecodedByte( data[sp++] );

			// 4文字そろったら
			if( i == 4 ) {
				// 初期化
				i = 0;

				// ８ビットでデータ変換を実施
				// 最初の２ビット＋２文字目　６ビット分
				rslt[ip++] = (byte)( ( bin[0] << 0x02 ) | ( bin[1] & 0x30 ) >> 0x04 );
				// ２文字目＋３文字目　６ビット分
				rslt[ip++] = (byte)( ( bin[1] & 0x0f ) << 0x04 | ( bin[2] & 0x3c ) >> 0x02 );
				// ３文字目＋４文字目　６ビット分
				rslt[ip++] = (byte)(( bin[2] & 0x03 ) << 0x06 | bin[3] );
			}
		}

		// 余りのクリア
		for( int n = i; n < 4; n++ ) {
			// クリア
			bin[n] = 0x00;
		}

		// 最後の余り処理
		if( i >= 0x02 ) {
			// ８ビットでデータ変換を実施
			// 最初の２ビット＋２文字目　６ビット分
			rslt[ip++] = (byte)(( bin[0] << 0x02 ) | ( bin[1] & 0x30 ) >> 0x04 );
		}
		// ３文字目まであった場合
		if( i >= 0x03 ) {
			// ８ビットでデータ変換を実施
			// ２文字目＋３文字目　６ビット分
			rslt[ip++] = (byte)(( bin[1] & 0x0f ) << 0x04 | ( bin[2] & 0x3c ) >> 0x02 );
		}
		// すべてある場合
		if( i == 0x04 ) {
			// 8 bitでデータ変換を実施
			// ３文字目＋４文字目　６ビット分
			rslt[ip++] = (byte)(( bin[2] & 0x03 ) << 0x06 | bin[3] );
		}

		// 結果を返す
		return Arrays.copyOf( rslt, ip );
	}

	/**
	 * デコード(byte[] from String)
	 * @param data    変換対象データ
	 * @return byte[] 変換後のデータ
	 * @remarks  BASE64文字列からバイト配列にデコードする。
	 */
	public byte[] decode2( String data ) throws IOException {
		// 変数の宣言
		byte [] bin = null;
		byte [] rslt = null;
		int sp = 0;
		int ip = 0;
		int i = 0;

		// 引数チェック
		if( data == null ) {
			// nullを返す。
			return null;
		}

		// char -> byteの変換の場合は、char数に対し長さは0.75倍

		bin = new byte[4];
		sp = 0;
		i = 0;
		// Works the same as decode(char[]), but reads from the String directly without copying it
		// to an array.
		rslt = new byte[((data.length()/4)*3) + 2];

		ip = 0;
		i = 0;

		while( sp < data.length() && data.charAt(sp) != '=' ) {

			if (data.charAt(sp) == 0x0D || data.charAt(sp) == 0x0A) {
				sp++;
				continue;
			}

			bin[i++] = getDecodedByte( data.charAt(sp++) );

			// 4文字そろったら
			if( i == 4 ) {
				// 初期化
				i = 0;

				// ８ビットでデータ変換を実施
				// 最初の２ビット＋２文字目　６ビット分
				rslt[ip++] = (byte)( ( bin[0] << 0x02 ) | ( bin[1] & 0x30 ) >> 0x04 );
				// ２文字目＋３文字目　６ビット分
				rslt[ip++] = (byte)( ( bin[1] & 0x0f ) << 0x04 | ( bin[2] & 0x3c ) >> 0x02 );
				// ３文字目＋４文字目　６ビット分
				rslt[ip++] = (byte)(( bin[2] & 0x03 ) << 0x06 | bin[3] );
			}
		}

		// 余りのクリア
		for( int n = i; n < 4; n++ ) {
			// クリア
			bin[n] = 0x00;
		}

		// 最後の余り処理
		if( i >= 0x02 ) {
			// ８ビットでデータ変換を実施
			// 最初の２ビット＋２文字目　６ビット分
			rslt[ip++] = (byte)(( bin[0] << 0x02 ) | ( bin[1] & 0x30 ) >> 0x04 );
		}
		// ３文字目まであった場合
		if( i >= 0x03 ) {
			// ８ビットでデータ変換を実施
			// ２文字目＋３文字目　６ビット分
			rslt[ip++] = (byte)(( bin[1] & 0x0f ) << 0x04 | ( bin[2] & 0x3c ) >> 0x02 );
		}
		// すべてある場合
		if( i == 0x04 ) {
			// 8 bitでデータ変換を実施
			// ３文字目＋４文字目　６ビット分
			rslt[ip++] = (byte)(( bin[2] & 0x03 ) << 0x06 | bin[3] );
		}

		// 結果を返す
		return Arrays.copyOf( rslt, ip );
	}

	/**
	 * エンコード(String to String)
	 * @param data    変換対象データ
	 * @return String 変換後のデータ
	 * @remarks 文字列をBASE64文字列にエンコードする。
	 *          内部でデフォルトの文字コードが利用されるので、バイト+文字コードを
	 *          BASE64エンコードする場合は、encode( byte[] )もしくはencode( byte[], int, int )
	 *          で変換した結果を文字コード指定でnewする事を勧める。
	 */
	public String encode( String data ) {
		// 変数の宣言
		char[] work = null;

		// 引数の確認
		if( data == null ) {
			// 戻り値は、nullを返す。
			return null;
		}

		// char配列にデータ変換
		work = encode( data.getBytes() );

		// 文字列を返す
		return new String( work );
	}

	/**
	 * エンコード(String to String)
	 * @param data    変換対象データ
	 * @param enc     変換文字コード
	 * @return String 変換後のデータ
	 * @remarks 文字列をBASE64文字列にエンコードする。
	 */
	public String encode( String data, String enc ) throws UnsupportedEncodingException {
		// 変数の宣言
		char[] work = null;

		// 引数の確認
		if( data == null ) {
			// 戻り値は、nullを返す。
			return null;
		}

		// char配列にデータ変換
		work = encode( data.getBytes(enc) );

		// 文字列を返す
		return new String( work );
	}

	/**
	 * デコード(String from String)
	 * @param data    変換対象データ
	 * @return String 変換後のデータ
	 * @remarks  BASE64文字列からの文字列にデコードする。
	 *           内部でデフォルトの文字コードが利用されるので、バイトにデコード後文字コードを
	 *           指定して文字列化する場合は、decode( char[] )で変換した結果を
	 *           文字コード指定でnewする事を勧める。
	 */
	public String decode( String data ) throws IOException {
		// 変数の宣言
		byte [] work = null;

		// 引数チェック
		if( data == null ) {
			// nullを返す。
			return null;
		}

		// byte配列にデータ変換
		work = decode( data.toCharArray() );

		// 文字列を返す
		return new String( work );
	}

	/**
	 * デコード(String from String)
	 * @param data    変換対象データ
	 * @param enc     変換文字コード
	 * @return String 変換後のデータ
	 * @remarks  BASE64文字列からの文字列にデコードする。
	 */
	public String decode( String data, String enc )
			throws UnsupportedEncodingException, IOException {

		// 変数の宣言
		byte [] work = null;

		// 引数チェック
		if( data == null ) {
			// nullを返す。
			return null;
		}

		// byte配列にデータ変換
		work = decode( data.toCharArray() );

		// 文字列を返す
		return new String( work, enc );
	}

	/**
	 * Base64文字コードに変換する
	 * @param d 変換数値
	 * @return dに対応する文字コード
	 * @exception なし
	 */
	protected char getEncodedChar( int d ) {
		// 文字
		char ec = ' ';

		// 数値を確認し、対応する文字をセットする。
		if( 0 <= d && d <= 25 ) {
			// 0-25 map to A-Z, 26-51 to a-z, 52-61 to 0-9, 62 to '+' and 63 to '/'. Any other
			// value gives a space.
			ec = (char)('A'+d);
		} else if( 26 <= d && d <= 51 ) {
			ec = (char)('a'+d-26);
		} else if( 52 <= d && d <= 61 ) {
			ec = (char)('0'+d-52);
		} else if( d == 62 ) {
			ec = '+';
		} else if( d == 63 ) {
			ec = '/';
		}

		// 結果を返す。
		return ec;
	}

	/**
	 * Base64文字コードから変換する
	 * @param c 変換文字コード
	 * @return cに対応する数値
	 * @exception なし
	 */
	protected byte getDecodedByte( char c ) {
		// 変数の宣言
		int d = 0;

		// 対応する値を取得
		if( 'A' <= c && c <= 'Z' ){
			// This is the inverse of getEncodedChar. Any character outside the alphabet returns 0.
			d = (int)(c-'A');
		} else if( 'a' <= c && c <= 'z' ) {
			d = (int)(c-'a'+26);
		} else if( '0' <= c && c <= '9' ) {
			d = (int)(c-'0'+52);
		} else if( c == '+' ) {
			d = 62;
		} else if( c == '/' ) {
			d = 63;
		}
		// 結果を返す
		return (byte)d;
	}
}
