/*
 * Converts half-width ASCII digits, letters and symbols, and half-width katakana, in a record's
 * string values to full-width characters, and writes the results into an output record. With no
 * input records, execute converts each output record from its own values. Otherwise it converts
 * input records into output records. The string conversion walks each character in turn. Digits
 * and letters move by fixed code offsets, while katakana and symbols go through lookup tables
 * paired by position. Those tables are static and shared by all instances, and createConvertChars
 * builds them once, guarded by initFlag.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * データに含まれる半角英数記号を全角に変換する
 */
public class FullCharConvert extends AbstractCommon {

    /**
     * Each table pair is matched by index: the half-width character at position i maps to the
     * full-width character at the same position. All tables stay null until createConvertChars
     * fills them.
     */
    static char[] kanaFullChars = null;
    static char[] kanaHalfChars = null;
    static char[] dakuonKanaFullChars = null;
    static char[] dakuonKanaHalfChars = null;
    static char[] handakuonKanaFullChars = null;
    static char[] handakuonKanaHalfChars = null;
    static char[] symbolFullChars = null;
    static char[] symbolHalfChars = null;
    /**
     * Every lookup method checks this before reading the arrays.
     */
    static boolean initFlag = false;

    /**
     * Returns -3 when there are no output records. Returns 1 when there are no input records, or
     * as many input as output records. Returns -4 otherwise, e.g. 2 inputs with 3 outputs.
     */
    public int getIOParameter() {
        if ( getOutRecordCount() == 0 )
            return -3;
        if ( getInRecordCount() == 0 || getInRecordCount() == getOutRecordCount() )
            return 1;
        return -4;
    }

    /**
     * 主処理メソッド
     *
     * @see jp.ne.melrodex.wedge.rule.base.AbstractCommon#execute()
     */
    public int execute() {

        // Without input records, each output record serves as its own source.
        if ( getInRecordCount() == 0 )
            return loopOutRecord();

        return loopInOutRecord();
    }

    /**
     * 出力データのみ処理用
     */
    protected int loopOutRecordSub( DataInterface outRecord, int count ) {
        // The record is both source and target here.
        convert( outRecord, outRecord );

        return 1;
    }

    /**
     * 入出力データ処理用
     */
    protected int loopInOutRecordSub( DataInterface inRecord, DataInterface outRecord, int count ) {
        convert( inRecord, outRecord );

        return 1;
    }

    /**
     * 入力データの各値を全角に変換して出力データに設定する
     */
    public static void convert( DataInterface inRecord, DataInterface outRecord ) {

        // Values are fetched before listClear because source and target may be the same record.
        // One converted string is added per value, in the same order.
        String[] data = inRecord.getStringArray();
        outRecord.listClear();

        for ( int i = 0 ; i < data.length ; i++ ) {
            outRecord.addString( convert( data[i] ) );
        }
    }

    /**
     * @return 変換された文字列
     */
    public static String convert( String source ) {
        // source must not be null because toCharArray is called on it. An empty string returns an
        // empty string.
        char[] src = source.toCharArray();
        StringBuffer sb = new StringBuffer( src.length );
        int movePos = 0;

        for ( int i = 0 ; i < src.length ; i++ ) {
            // Digits and ASCII letters shift by a fixed offset into the full-width block, e.g. 'A'
            // (0x41) gives 0x41-0x41+0xFF21 = 0xFF21, and '5' gives ('5'-'1')+0xFF11 = 4+0xFF11 =
            // 0xFF15.
            if ( src[i] >= '0' && src[i] <= '9' )
                sb.append( (char)( src[i] - '1' + 0xFF11 ) );
            else if ( src[i] >= 'A' && src[i] <= 'Z' )
                sb.append( (char)( src[i] - 'A' + 0xFF21 ) );
            else if ( src[i] >= 'a' && src[i] <= 'z' )
                sb.append( (char)( src[i] - 'a' + 0xFF41 ) );
            else if ( src[i] >= 0xFF66 && src[i] <= 0xFF9D ) {
                // The last character has no successor, so the one-argument lookup reports 1 or 0.
                // Otherwise the following character may be a voiced or semi-voiced mark that is
                // consumed together with this one.
                if ( i == ( src.length - 1 ) )
                	movePos = kanaConvert( sb, src[i] ) ? 1 : 0;
                else
                    movePos = kanaConvert( sb, src[i], src[i + 1] );
                // カナ表にない文字 (ｰ など) は記号として変換する
                if ( movePos == 2 )
                    i++;
                else if ( movePos == 0 && ! symbolConvert( sb, src[i] ) )
                    sb.append( src[i] );
            } else {
            	// Anything else goes to the symbol table, including a voiced or semi-voiced mark
            	// standing alone. Characters found in no table are copied unchanged.
            	if ( ! symbolConvert( sb, src[i] ) )
            	    sb.append( src[i] );
            }
        }

        return sb.toString();
    }

    /**
     * @return 処理した文字数
     */
    private static int kanaConvert( StringBuffer sb, char c, char next ) {
        // Returns 2 when next is a voiced (0xFF9E) or semi-voiced (0xFF9F) mark that was consumed,
        // 1 when only c was converted, and 0 when c is in no kana table. For example, ｶ followed
        // by ﾞ appends ガ and returns 2.
        if ( initFlag == false )
            createConvertChars();

        if ( next == 0xFF9E ) {
            for ( int i = 0 ; i < dakuonKanaHalfChars.length ; i++ ) {
                if ( c == dakuonKanaHalfChars[i] ) {
                    sb.append( dakuonKanaFullChars[i] );
                    return 2;
                }
            }
            // A kana with no combined voiced form, such as ｱ followed by ﾞ, becomes the full-width
            // kana plus a separate ゛ and still consumes both characters.
            if ( kanaConvert( sb, c ) ) {
                sb.append( "゛" );
                return 2;
            }
        }
        else if ( next == 0xFF9F ) {
            for ( int i = 0 ; i < handakuonKanaHalfChars.length ; i++ ) {
                if ( c == handakuonKanaHalfChars[i] ) {
                    sb.append( handakuonKanaFullChars[i] );
                    return 2;
                }
            }
            if( kanaConvert( sb, c ) ) {
                sb.append( "゜" );
                return 2;
            }
        }
        else if ( kanaConvert( sb, c ) ) {
            return 1;
        }
        // Also reached when a mark follows a character missing from the kana table; the mark is
        // then handled on the caller's next loop pass.
        return 0;
    }

    /**
     * @return 変換判定
     */
    private static boolean kanaConvert( StringBuffer sb, char c ) {
        if ( initFlag == false )
            createConvertChars();

        // Linear search; nothing is appended when c is absent.
        for ( int i = 0 ; i < kanaHalfChars.length ; i++ ) {
            if ( c == kanaHalfChars[i] ) {
                sb.append( kanaFullChars[i] );
                return true;
            }
        }
        return false;
    }

    /**
     * @return 変換判定
     */
    private static boolean symbolConvert( StringBuffer sb, char c ) {
        if ( initFlag == false )
            createConvertChars();

        // Same linear search over the symbol table; false tells the caller to copy c unchanged.
        for ( int i = 0 ; i < symbolHalfChars.length ; i++ ) {
            if ( c == symbolHalfChars[i] ) {
                sb.append( symbolFullChars[i] );
                return true;
            }
        }
        return false;
    }

    /**
     * Synchronized, with initFlag checked again inside, so concurrent first callers build the
     * tables only once.
     */
    private static synchronized void createConvertChars() {
        if ( initFlag )
            return;

        // Each half-width string must keep the same length and order as its full-width partner.
        // The arrays are sized by the full-width length and filled by position from both strings.
        String seme = "ｱｲｳｴｵｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾅﾆﾇﾈﾉﾊﾋﾌﾍﾎﾏﾐﾑﾒﾓﾔﾕﾖﾗﾘﾙﾚﾛﾜｦﾝｧｨｩｪｫｯｬｭｮ";
        String fullSeme = "アイウエオカキクケコサシスセソタチツテトナニヌネノハヒフヘホマミムメモヤユヨラリルレロワヲンァィゥェォッャュョ";
        kanaFullChars = new char[fullSeme.length()];
        kanaHalfChars = new char[fullSeme.length()];
        for ( int i = 0 ; i < fullSeme.length() ; i++ ) {
            kanaFullChars[i] = fullSeme.charAt( i );
            kanaHalfChars[i] = seme.charAt( i );
        }

        // The trailing ｳ pairs with ヴ, the last entry of dakuonFull.
        String dakuon = "ｶｷｸｹｺｻｼｽｾｿﾀﾁﾂﾃﾄﾊﾋﾌﾍﾎｳ";
        String dakuonFull = "ガギグゲゴザジズゼゾダヂヅデドバビブベボヴ";
        dakuonKanaFullChars = new char[dakuonFull.length()];
        dakuonKanaHalfChars = new char[dakuonFull.length()];
        for ( int i = 0 ; i < dakuonFull.length() ; i++ ) {
            dakuonKanaFullChars[i] = dakuonFull.charAt( i );
            dakuonKanaHalfChars[i] = dakuon.charAt( i );
        }

        String handakuon = "ﾊﾋﾌﾍﾎ";
        String handakuonFull = "パピプペポ";
        handakuonKanaFullChars = new char[handakuonFull.length()];
        handakuonKanaHalfChars = new char[handakuonFull.length()];
        for ( int i = 0 ; i < handakuonFull.length() ; i++ ) {
            handakuonKanaFullChars[i] = handakuonFull.charAt( i );
            handakuonKanaHalfChars[i] = handakuon.charAt( i );
        }

        // Half-width ASCII symbols, the space and half-width punctuation and marks, each paired by
        // position with an escaped full-width character in fullSeme2.
        String seme2 = "!\"#$%&'()*+,-./:;<=>?@[\\]^_ {|}~｡｢｣､･ﾞﾟｰ";
        String fullSeme2 = "\uff01\u201d\uff03\uff04\uff05\uff06\u2019\uff08\uff09\uff0a\uff0b\uff0c\u2212\uff0e\uff0f\uff1a\uff1b\uff1c\uff1d\uff1e\uff1f\uff20\uff3b\uffe5\uff3d\uff3e\uff3f\u3000\uff5b\uff5c\uff5d\u301c\u3002\u300c\u300d\u3001\u30fb\u309b\u309c\u30fc";
        symbolFullChars = new char[fullSeme2.length()];
        symbolHalfChars = new char[fullSeme2.length()];
        for ( int i = 0 ; i < fullSeme2.length() ; i++ ) {
            symbolFullChars[i] = fullSeme2.charAt( i );
            symbolHalfChars[i] = seme2.charAt( i );
        }

        // Set only after every table has been filled.
        initFlag = true;
    }

    /**
     * 終了処理メソッド
     */
    public void exit() {
    }
}
