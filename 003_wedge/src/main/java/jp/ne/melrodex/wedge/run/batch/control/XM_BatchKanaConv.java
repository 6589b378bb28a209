/*
 * Converts half-width katakana in a string to full-width katakana, then puts a backslash in front
 * of each of the characters & % _ { } #. getXM_Convert runs two passes in a fixed order:
 * getXM_Convert1 converts the kana and getXM_Convert2 does the escaping. Both passes use lookup
 * strings that the constructor builds once. After XM_Terminate those strings are null, so a
 * non-empty input can no longer be converted.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;

/**
 * 半角カナを全角カナへ変換するクラス.
 *
 */
public
class XM_BatchKanaConv{

    //
    // 変数定義
    //

    // サーバー制御情報格納データオブジェクト
    protected XM_ServerControlData	m_ServerControlData ;


	//
	// 清音・濁音・半濁音 変換文字
	//
	protected String LARGE_KANA1 = null ;
	/**
	 * SMALL_KANA1 and LARGE_KANA1 are parallel tables of 56 entries each: the half-width character
	 * at index k maps to the full-width character at the same index.
	 */
	protected String SMALL_KANA1 = null ;
	protected String LARGE_KANA2 = null ;
	/**
	 * SMALL_KANA2 holds two characters per entry, a base kana plus a voiced or semi-voiced mark.
	 * The pair at k and k+1 maps to LARGE_KANA2 at k/2, so SMALL_KANA2 must stay exactly twice as
	 * long (52 against 26).
	 */
	protected String SMALL_KANA2 = null ;

	protected int LARGE_KANA1_SIZE ;
	protected int SMALL_KANA1_SIZE ;
	protected int LARGE_KANA2_SIZE ;
	protected int SMALL_KANA2_SIZE ;


    public
    XM_BatchKanaConv(
		XM_ServerControlData xm_ServerControlData
    ){
        //////////////////////////////<内部処理>/////////////////////////////

        m_ServerControlData = xm_ServerControlData ;



		//
		// 清音，濁音，半濁音の配列設定
		//
		LARGE_KANA1 = "アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンァィゥェォャュョッー" ;
		SMALL_KANA1 = "ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝｧｨｩｪｫｬｭｮｯｰ" ;
		LARGE_KANA2 = "ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポヴ" ;
		SMALL_KANA2 = "ｶﾞｷﾞｸﾞｹﾞｺﾞｻﾞｼﾞｽﾞｾﾞｿﾞﾀﾞﾁﾞﾂﾞﾃﾞﾄﾞﾊﾞﾋﾞﾌﾞﾍﾞﾎﾞﾊﾟﾋﾟﾌﾟﾍﾟﾎﾟｳﾞ" ;

		// The lengths are cached once; getXM_Convert1 uses SMALL_KANA1_SIZE and SMALL_KANA2_SIZE
		// as its loop bounds.
		LARGE_KANA1_SIZE = LARGE_KANA1.length() ;
		SMALL_KANA1_SIZE = SMALL_KANA1.length() ;
		LARGE_KANA2_SIZE = LARGE_KANA2.length() ;
		SMALL_KANA2_SIZE = SMALL_KANA2.length() ;

    }

    
    /**
     * Releases the lookup strings through finalize. A later getXM_Convert on a non-empty string
     * throws a NullPointerException on a nulled table, while an empty string still returns "".
     */
    public void XM_Terminate(){
		//////////////////////////////<内部処理>/////////////////////////////
		finalize() ;
    }


    protected void finalize(){

        //////////////////////////////<内部処理>/////////////////////////////

        // 清音，濁音，半濁音の配列NULL設定
		if( LARGE_KANA1 != null ){ LARGE_KANA1 = null ; }
		if( SMALL_KANA1 != null ){ SMALL_KANA1 = null ; }
		if( LARGE_KANA2 != null ){ LARGE_KANA2 = null ; }
		if( SMALL_KANA2 != null ){ SMALL_KANA2 = null ; }
    }


    //////////////////////////////////////////////////////////////////////
    //
    // 機能 : 半角カナ・濁音文字を全角カナへ変換し、特殊文字をエスケープする処理
    //
    // @params	 ： input			String 変換前文字列
    // @returns	 ： result			String 変換後文字列
    //
    //////////////////////////////////////////////////////////////////////
	public
	String getXM_Convert(
		String input
	)throws Exception, Throwable{

		String convert = null ;

		try {
			m_ServerControlData.XM_setDetailMsg( this, "XM_BatchKanaConv getXM_Convert start") ;

			// Kana conversion runs first. A null input makes input.length() throw inside
			// getXM_Convert1, and that exception passes unchanged through both catch blocks.
			convert = getXM_Convert1( input ) ;

			String result = getXM_Convert2( convert ) ;

			return result ;
		}
		catch(Exception exception){
			throw exception ;
		}
		catch(Throwable throwable){
			throw throwable ;
		}
		finally{

			if( convert != null ){ convert = null ; }
		}
	}


	private
	String getXM_Convert1(
		String input
	)throws Exception, Throwable{

		StringBuffer buf = null ;

		try {
			m_ServerControlData.XM_setDetailMsg( this, "XM_BatchKanaConv getXM_Convert1 start") ;

			boolean findFlag ;
			int length = input.length() ;
			buf = new StringBuffer(length) ;
			for (int i = 0;i < length; i++) {
				findFlag = false ;
				//
				// 濁音，半濁音の文字を判別する。（2文字1組で比較）
				//
				if( i < length-1 ){
					// Two-character entries are tried before single ones so that "ｶﾞ" becomes "ガ"
					// rather than "カ" followed by an unmatched mark. k steps by 2 to land on the
					// start of each pair.
					for (int k = 0; k < SMALL_KANA2_SIZE; k=k+2) {
						if( input.charAt(i) == SMALL_KANA2.charAt(k)
							&& input.charAt(i+1) == SMALL_KANA2.charAt(k+1) ){

							buf.append( LARGE_KANA2.charAt(k/2) ) ;
							findFlag = true ;
							// Skips the mark that has just been consumed, so the loop's own i++
							// moves past the whole pair.
							i++ ;
							break ;
						}
					}
				}

				//
				// 濁音，半濁音以外は、清音の文字を判別する。
				//
				if( findFlag == false ){
					// Reached for characters that are not part of a pair and for the last
					// character; for example, "ｱ" at index 0 becomes "ア".
					for (int k = 0; k < SMALL_KANA1_SIZE; k++) {
						if( input.charAt(i) == SMALL_KANA1.charAt(k)){
							buf.append( LARGE_KANA1.charAt(k) ) ;
							findFlag = true ;
							break;
						}
					}
				}

				//
				// 全角カナ文字が存在しない場合は、文字列のまま
				//
				if( findFlag == false ){
					// Anything in neither table, such as a lone "ﾞ" or input that is already
					// full-width, is copied unchanged. The output is therefore never longer than
					// the input.
					buf.append(input.charAt(i)) ;
				}
			}

			return buf.toString() ;

		}
		catch(Exception exception){
			throw exception ;
		}
		catch(Throwable throwable){
			throw throwable ;
		}
		finally{

			if( buf != null ){ buf = null ; }
		}
	}


	private
	String getXM_Convert2(
		String input
	)throws Exception, Throwable{

		StringBuffer buf = null ;

		try {
			m_ServerControlData.XM_setDetailMsg( this, "XM_BatchKanaConv getXM_Convert2 start") ;

			// Each of these six characters gets a backslash in front of it; for example, "ガ&_"
			// becomes "ガ\&\_", which is one character longer for each match.
			String chkStr = "&%_{}#" ;
			int chkSize = chkStr.length() ;

			boolean findFlag ;
			int length = input.length() ;
			// The capacity is only a starting size; escaping can make the result longer than the
			// input.
			buf = new StringBuffer(length) ;
			for (int i = 0;i < length; i++) {
				findFlag = false ;
				//
				// エスケープ対象の文字を判別し、前に「\」を付加する。
				//
				for (int k = 0; k < chkSize; k++) {
					if( input.charAt(i) == chkStr.charAt(k)){
						buf.append( "\\" ) ;
						buf.append( input.charAt(i) ) ;
						findFlag = true ;
						break;
					}
				}

				if( findFlag == false ){
					buf.append(input.charAt(i)) ;
				}
			}

			return buf.toString() ;

		}
		catch(Exception exception){
			throw exception ;
		}
		catch(Throwable throwable){
			throw throwable ;
		}
		finally{

			if( buf != null ){ buf = null ; }
		}
	}

}
