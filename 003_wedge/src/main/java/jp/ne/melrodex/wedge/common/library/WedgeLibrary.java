package jp.ne.melrodex.wedge.common.library;

import java.awt.Font;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.ListIterator;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Wedgeクライアントライブラリ
 */
public class WedgeLibrary {
    /** ResourceからData読み込みの際に、Classの場所の特定以外には使われない */
    private static WedgeLibrary wedgeLibrary = null;

    /** Applet実行時、UrlからData読み込みの際に使用するCodeBase */
    private static URL codeBase = null;
    /** Javaのバージョン */
    private static double javaSpecificVersion = 0.0;
    /** Appletとして実行されているか */
    private static boolean isApplet = false;

    /**
     * コンストラクタ<br>
     */
    WedgeLibrary() {
    }

    /**
     * 標準Fontを取得する
     *
     * @return Font Font
     */
    public static Font getDefaultFont() {
        // "Dialog" is one of Java's logical font names, which the runtime maps to a physical font.
        // Any exception while building the font yields null, so callers must handle a null result.
        try {
            // Fontの取得
            return new Font("Dialog", Font.PLAIN, 12);
        }catch(Exception e) {
            return null;
        }
    }

    /**
     * 文字列を指定した文字列で分割し、その結果をString[]として取得する<br>
     * @param original 値
     * @param delimiter デリミタ
     * @return String[] 分割されたString[]
     */
    public static String[] strToken(String original, String delimiter) {
        // Null input gives null here, while the char overload returns {""}. Empty input gives one
        // empty element. Matching is literal through indexOf, not a regular expression.
        if(original == null)
            return null;
        if(original.equals(""))
            return new String[]{""};
        // 分割数の特定（オリジナルを変化させないようにする）
        String source = original;
        int dlength = delimiter.length();
        int tokenCount = 0;
        int lastLength = 0;
        // The first pass only counts tokens. Each delimiter found closes one token, and lastLength
        // marks where the text after the latest delimiter starts.
        int index = source.indexOf(delimiter);
        if(index != -1) {
            // 分割数の特定
            while(index != -1) {
                lastLength = index + dlength;
                index = source.indexOf(delimiter, lastLength);
                tokenCount++;
            }
            // 最後がデリミタ以外の場合
            if(source.substring(lastLength).length() > 0) {
                tokenCount++;
            }
        }else {
            tokenCount = 1;
        }
        // set token
        String[] dest = new String[tokenCount];
        // The second pass eats source from the front, one token per step. "a,,b," gives {"a",
        // null, "b"}.
        for(int i = 0; i < tokenCount; i++) {
            index = source.indexOf(delimiter);
            if(index == -1) {
                // 最後のデータ
                dest[i] = source;
                break;
            }else {
                // A delimiter at the front means an empty token, and this overload stores it as
                // null, not "". NewLineToMemoLine, MemoLineToNewLine and TypeCheck_DT8 test for
                // that null.
                if(index == 0) {
                    // null（2連続で入力（,,）されている）の場合
                    dest[i] = null;
                    // 次のデータ
                    source = source.substring(dlength);
                }else {
                    dest[i] = source.substring(0, index);
                    // 次のデータ
                    source = source.substring(index + dlength);
                }
            }
        }
        return dest;
    }

    /**
     * 文字列を項目区切り(\u001f)で分割し、各要素の末尾のレコード区切り(\u001e)を取り除く<br>
     * @param source 値
     * @return String[] 分割されたString[]
     */
    public static String[] TranStrToken(String source) {
        String[] strs=strToken(source,"\u001f");
        for(int i=0;i<strs.length;i++){
            // The null and "" guards come first because substring(length - 1) on an empty string
            // would get -1 and throw.
            if(strs[i]!=null && !strs[i].equals("") && strs[i].substring(strs[i].length()-"\u001e".length()).equals("\u001e")){
                strs[i]=strs[i].substring(0,strs[i].length()-"\u001e".length());
            }
        }
        return strs;
    }

    /**
     * 文字列を指定した文字列で分割し、その結果をString[]として取得する<br>
     * @param original 値
     * @param delimiter デリミタ
     * @return String[] 分割されたString[]
     */
    public static String[] strToken(String original, char delimiter) {
        // Null input gives {""}, not null. Empty pieces become "" in this overload, so the result
        // never holds null elements.
        if(original == null)
            return new String[]{""};
        if(original.equals(""))
            return new String[]{""};
        // 分割数の特定（オリジナルを変化させないようにする）
        String source = original;
        int dlength = 1;
        int tokenCount = 0;
        int lastLength = 0;
        // Same two-pass counting as the String overload with a one-char delimiter. A trailing
        // delimiter adds no token, so "a,,b," gives {"a","","b"}.
        int index = source.indexOf(delimiter);
        if(index != -1) {
            // 分割数の特定
            while(index != -1) {
                lastLength = index + dlength;
                index = source.indexOf(delimiter, lastLength);
                tokenCount++;
            }
            // 最後がデリミタ以外の場合
            if(source.substring(lastLength).length() > 0) {
                tokenCount++;
            }
        }else {
            tokenCount = 1;
        }
        // set token
        String[] dest = new String[tokenCount];
        for(int i = 0; i < tokenCount; i++) {
            index = source.indexOf(delimiter);
            if(index == -1) {
                // 最後のデータ
                dest[i] = source;
                break;
            }else {
                if(index == 0) {
                    // 2連続で入力（,,）されている
                    dest[i] = "";
                    // 次のデータ
                    source = source.substring(dlength);
                }else {
                    dest[i] = source.substring(0, index);
                    // 次のデータ
                    source = source.substring(index + dlength);
                }
            }
        }
        return dest;
    }

    /**
     * 文字列を指定した文字列で分割し、その結果をString[]として取得する<br>
     * @param original 値
     * @param delimiter デリミタ
     * @return String[] 分割されたString[]
     */
    public static String[] oldStrToken(String original, String delimiter) {
        // original must not be null, because it is used at once. The count starts at 1 and adds
        // one per delimiter, so a trailing delimiter leaves a final "". "a,b," gives {"a","b",""},
        // where strToken gives {"a","b"}.
        if(original.equals(""))
            return new String[]{""};
        // 分割数の特定（オリジナルを変化させないようにする）
        String source = original;
        int dlength = delimiter.length();
        int tokenCount = 1;
        int index = source.indexOf(delimiter);
        while(index != -1) {
            tokenCount++;
            index = source.indexOf(delimiter, index + dlength);
        }
        // set token
        String[] dest = new String[tokenCount];
        for(int i = 0; i < tokenCount; i++) {
            index = source.indexOf(delimiter);
            if(index == -1) {
                // 最後のデータ
                dest[i] = source;
                break;
            }else {
                if(index == 0) {
                    // 2連続で入力（,,）されている
                    dest[i] = "";
                    // 次のデータ
                    source = source.substring(dlength);
                }else {
                    dest[i] = source.substring(0, index);
                    // 次のデータ
                    source = source.substring(index + dlength);
                }
            }
        }
        return dest;
    }


    /**
     * 文字列を指定した文字で分割する(引用符の対を認識する)<br>
     * 引用符の対の中のdelimiterは文字として扱う<br>
     * 引用符そのものは結果に含めない<br>
     * 連続したdelimiterの間は空文字の要素となる<br>
     * originalがnullの場合はnullを返す
     *
     * @param original 値
     * @param delimiter デリミタ
     * @param quasiter 引用符
     * @return String[] 分割されたString[]
     */

     public static String[] strToken(String original, char delimiter,char quasiter) {
          String[] dest =null;
          Vector<String> vc=null;
          StringBuffer sb=null;
          try {
              //////////////////////////////////////////////
              // nullの場合はnull、空文字の場合は空文字1件を返す
              if(original == null) {
                  dest = null;
                  return dest;
              }
              if(original.equals("")) {
                  dest = new String[]{""};
                  return dest;
              }

              // One pass over the chars. A quote char flips quoted mode and is itself dropped; a
              // delimiter outside quotes closes the token; any other char is appended. With ','
              // and '"', a,"b,c",d gives {"a","b,c","d"}. A doubled quote just flips twice, so
              // a""b gives "ab".
              char chars[]=original.toCharArray();

              boolean is_quasiter=false;
              sb=new StringBuffer();

              vc= new Vector<String>();

              for(int i=0;i<chars.length;i++){

                  // 引用符で囲まれている間はデリミタを文字として扱う
                  if(chars[i]==quasiter){
                      is_quasiter=!is_quasiter;
                      continue;
                  }
                  else if(chars[i]==delimiter){
                      if(is_quasiter){
                          sb.append(chars[i]);
                      }
                      else{
                          vc.add(sb.toString());
                          sb=null;
                          sb=new StringBuffer();
                      }
                  }
                  else{
                      sb.append(chars[i]);
                  }
              }

              // The last token is added only when the final raw char is not the delimiter, quoted
              // or not. "a,b," gives {"a","b"}.
              if(chars[chars.length-1]!=delimiter){
                  vc.add(sb.toString());
              }

              // set token
              dest = new String[vc.size()];

              // The vector is copied into the array before finally clears it, so the returned
              // array is not affected by the clear.
              ListIterator listitr = vc.listIterator();
              int k=0;
              while(listitr.hasNext()){
                  dest[k]= listitr.next().toString();
                  k++;
              }


              return dest;
          }

          catch(Exception e){
              // On any exception the trace is printed and dest is returned. dest is still null
              // unless the failure came after the array was created.
              e.printStackTrace();
              return dest;
          }
          finally{
              sb=null;
              if(vc!=null){
                  vc.clear();
                  vc=null;

              }
          }
     }


     /**
      * 項目区切り(\u001f)をタブに、レコード区切り(\u001e)を改行に変換する
      *************************************************************
      * @param str 値
      * @return String 変換された後に値
      */
     public static String ExportDataToPrintData(String str){
    String str2 = replace(str, "\u001f","\t");
    String str3 = replace(str2, "\u001e","\n");
    return str3;
     }

     /**
      * 改行を"[]"に変換する
      *************************************************************
      * @param str 変換する前の値
      * @return String 変換した後の値
      */
     public static String NewLineToMemoLine(String str){
         // strToken gives null for empty lines and drops a trailing newline. So "a\n\nb" becomes
         // "a[][]b" and "a\n" becomes "a". The last piece gets no "[]" after it.
         String str2[] = WedgeLibrary.strToken(str,"\n");
         int length = str2.length-1;
         StringBuffer sb = new StringBuffer();

         for(int i=0;i<length;i++){
             if(str2[i]!=null) sb.append(str2[i]);
             sb.append("[]");
         }
         if(str2[length]!=null) sb.append(str2[length]);
         return sb.toString();
     }

     /**
      * "[]"を改行に変換する。NewLineToMemoLineと逆の操作
      *************************************************************
      * @param str 変換する前の値
      * @return String 変換した後の値
      */
     public static String MemoLineToNewLine(String str){
         // The reverse mapping: "x[][]y" splits to {"x", null, "y"} and becomes "x\n\ny". Any "[]"
         // typed in the text itself also becomes a newline, since the two cannot be told apart.
         String str2[] = WedgeLibrary.strToken(str,"[]");
         int length = str2.length-1;

         StringBuffer sb2= new StringBuffer();
         for(int i=0;i<length;i++){
             if(str2[i]!=null) sb2.append(str2[i]);
             sb2.append("\n");
         }
         if(str2[length]!=null) sb2.append(str2[length]);
         return sb2.toString();
     }


     /**
      * 配列の要素を項目区切り(\u001f)で連結する
      *
      * @param str 連結する値
      * @return String 連結した値
      */
     public static String StringArrayToCVS(String str[]){
         int col_count = str.length;
         StringBuffer sb = new StringBuffer();
         sb.append(str[0]);
         for(int i=1;i<col_count;i++){
             sb.append("\u001f");
             sb.append(str[i]);
         }
         return sb.toString();
     }

    /**
     * 文字列置換<br>
     *
     * @param str String 置換したい文字列
     * @param old String 置換する前の値
     * @param rep String 置換する後の値
     * @return String 置換された後の値
     */
    public static String replace(String str, String old, String rep) {
        int offset0 = -1;
        int offset1 = 0;
        StringBuffer buf = null;
        // buf is created only at the first match, so when old never occurs the same str is
        // returned. replace("a-b-c","-","+"): the matches at 1 and 3 build "a+" and then "a+b+",
        // and the tail adds "c" to give "a+b+c". The search resumes after each replaced part, so
        // inserted text is never scanned again.
        while( (offset0 = str.indexOf(old, offset1)) >= 0 ) {
            if(buf == null)
                buf = new StringBuffer(str.substring(0, offset0));
            else
                buf.append(str.substring(offset1, offset0));
            buf.append(rep);
            offset1 = offset0 + old.length();
        }
        if(buf != null) {
            buf.append(str.substring(offset1));
            str = buf.toString();
        }
        return str;
    }

    /*
     * <pre>
     * 西暦(yyyy/MM/dd)を和暦に変換する。
     * 年から1988を引く。世紀は考慮しない。
     * </pre>
     *
     * @param seireki 西暦
     * @return 和暦
     */
    public static String FromSeirekiToWareki(String seireki){
        // Needs three slash-separated parts with a numeric first part, or the index or
        // Integer.valueOf throws. The year is lowered by 1988 and the month and day are copied as
        // written: "2005/04/01" gives "17/04/01".
        String[] wks= strToken(seireki,"/");
        String year = String.valueOf(Integer.valueOf(wks[0]).intValue() - 1988);
        String seisekido;
        seisekido=year+"/"+wks[1]+"/"+wks[2];
        return seisekido;
    }

    /*
     * 西暦(yyyy/MM/dd)を区切りなしの和暦に変換する。
     *
     * @param seireki 西暦
     * @return 和暦
     */
    public static String FromSeirekiToWareki6(String seireki){
        // Same year offset, joined without separators: "2005/04/01" gives "170401". The year is
        // not padded, so "1990/04/01" gives "20401".
        String[] wks= strToken(seireki,"/");
        String year = String.valueOf(Integer.valueOf(wks[0]).intValue() - 1988);
        String seisekido;
        seisekido=year+wks[1]+wks[2];
        return seisekido;
    }


    /*
     * <pre>
     * 和暦を西暦に変換する。
     * 年に1988を足す。世紀は考慮しない。
     * </pre>
     *
     * @param wareki 和暦
     * @return 西暦
     */
    public static String FromWarekiToSeireki(String wareki){
        // Inverse of FromSeirekiToWareki: "17/04/01" gives "2005/04/01".
        String[] wks= strToken(wareki,"/");
        String year = String.valueOf(Integer.valueOf(wks[0]).intValue() + 1988);
        String seisekido;
        seisekido=year+"/"+wks[1]+"/"+wks[2];
        return seisekido;
    }



    /**
    * <pre>
    * 小数から整数を補正を行う。
    *
    * 少数点前0は0としている 11.2は11とするが、.3は0とする
    * </pre>
    *
    * @param str_num 数字
    * @return 整数
    */
    public static String FromSyousuuToSeisuu(String str_num){
        // Truncates, never rounds: "11.7" gives "11", ".3" gives "0", and "" gives "0". Text
        // without a point is returned as is. The split result is read only when the point is not
        // the first char.
        String str_seisu = "0";
        if(str_num.equals("")){
            return str_seisu;
        }

        String[] wks= strToken(str_num,".");
        String str  = str_num;
        int    s_p_index = str.indexOf(".");//小数点

        if(s_p_index==-1){
            str_seisu = str;
        }
        else if(s_p_index>0){
            str_seisu = wks[0];
        }
        else{
            str_seisu = "0"; // 小数点が先頭の場合
        }
        return str_seisu;
    }

    /**
     *  要素情報から取得した型情報の型に基づき、演算する
     *
     * @param str1 STR演算１
     * @param str2 STR演算２
     * @return String 演算結果
     */
    public static String Decimal_Add(String str1,String str2){
        //1.Createdecimal  2.Sum
        BigDecimal a = new BigDecimal(str1);
        // Both strings are parsed by BigDecimal, so non-numeric text throws NumberFormatException.
        // The sum keeps the larger scale: "1.50" + "2" gives "3.50". toString may use exponent
        // form, for example for a value parsed from "1E+3".
        BigDecimal b = new BigDecimal(str2);
        BigDecimal c = a.add(b);
        return c.toString();
    }

    /**
     *  要素情報から取得した型情報の型に基づき、演算する
     *
     * @param str1 STR演算１
     * @param str2 STR演算２
     * @return String 演算結果
     */
    public static String Decimal_Subtract(String str1,String str2){
        //1.Createdecimal  2.減算処理
        BigDecimal a = new BigDecimal(str1);
        // Also keeps the larger scale: "5" - "1.25" gives "3.75".
        BigDecimal b = new BigDecimal(str2);
        BigDecimal c = a.subtract(b);
        return c.toString();
    }

    /**
     *  要素情報から取得した型情報の型に基づき、演算する
     *
     * @param str1 STR演算１
     * @param str2 STR演算２
     * @return String 演算結果
     */
    public static String Decimal_Multiply(String str1,String str2){
        //1.Createdecimal  2.Multiply
        BigDecimal a = new BigDecimal(str1);
        // The product's scale is the sum of both scales, with no rounding: "1.5" * "2.25" gives
        // "3.375".
        BigDecimal b = new BigDecimal(str2);
        BigDecimal c = a.multiply(b);
        return c.toString();
    }




    /**
     *  乗算を行い、指定した小数桁数と丸め方法で丸める
     *
     * @param str1 STR演算１
     * @param str2 STR演算２
     * @param scale 小数桁数
     * @param scaleMode 丸め方法
     * @return String 演算結果
     */
    public static String Decimal_Multiply(String str1,String  str2,String scale ,int scaleMode){
    	// Multiplies first, then rounds through Decimal_setScale. With "1.5", "2.25", scale "2"
    	// and mode 2, the product 3.375 becomes "3.38".
    	return  Decimal_setScale(Decimal_Multiply(str1,str2),scale,scaleMode);
    }


    /**
     *  除算を行い、指定した小数桁数と丸め方法で丸める
     *
     * @param str1 STR演算１
     * @param str2 STR演算２
     * @param scale 小数桁数
     * @param scaleMode 丸め方法
     * @return String 演算結果
     */
    public static String Decimal_Divide(String str1,String str2,String scale,int scaleMode){
    		int intscale=0;
    		// An empty scale means 0 decimal places; any other text must parse as an int.
    		if(scale.equals("")){intscale=0;}
    		else{
    			intscale = Integer.parseInt(scale);
    		}
        //1.Createdecimal  2.Divide
        BigDecimal a = new BigDecimal(str1);
        BigDecimal b = new BigDecimal(str2);
        // Mode codes: 0 and any unknown value truncate toward zero, 1 rounds away from zero, 2
        // rounds half up, and 3 rounds half down, so an exact half is dropped. "1"/"8" at scale
        // "2" gives "0.12" for modes 0 and 3 and "0.13" for modes 1 and 2. A zero divisor throws
        // ArithmeticException.
        BigDecimal c = null;
        //0.切り捨て 1.切り上げ 2.四捨五入 3.五捨六入 その他.切り捨て
        if(scaleMode == 0){
            c = a.divide(b,intscale,BigDecimal.ROUND_DOWN);
        }else if(scaleMode == 1){
            c = a.divide(b,intscale,BigDecimal.ROUND_UP);
        }else if(scaleMode == 2){
            c = a.divide(b,intscale,BigDecimal.ROUND_HALF_UP);
        }else if(scaleMode == 3){
            c = a.divide(b,intscale,BigDecimal.ROUND_HALF_DOWN);
        }else{
            c = a.divide(b,intscale,BigDecimal.ROUND_DOWN);
        }
        return c.toString();
    }


    /**
     *  要素情報から取得した型情報の型に基づき、演算する
     *
     * @param str1 STR演算１
     * @param str2 STR演算２
     * @param scaleMode 丸め方法
     * @return String 演算結果
     */
    public static String Decimal_Divide(String str1,String str2, int scaleMode){
        //1.Createdecimal  2.Divide
        BigDecimal a = new BigDecimal(str1);
        BigDecimal b = new BigDecimal(str2);
        // This overload keeps the dividend's own scale, with the same mode codes: "10"/"3" gives
        // "3" and "10.0"/"3" gives "3.3".
        BigDecimal c = null;
        //0.切り捨て 1.切り上げ 2.四捨五入 3.五捨六入 その他.切り捨て
        if(scaleMode == 0){
            c = a.divide(b,BigDecimal.ROUND_DOWN);
        }else if(scaleMode == 1){
            c = a.divide(b,BigDecimal.ROUND_UP);
        }else if(scaleMode == 2){
            c = a.divide(b,BigDecimal.ROUND_HALF_UP);
        }else if(scaleMode == 3){
            c = a.divide(b,BigDecimal.ROUND_HALF_DOWN);
        }else{
            c = a.divide(b,BigDecimal.ROUND_DOWN);
        }
        return c.toString();
    }

    public static String Decimal_setScale(String str1,String scale){
   		// With no rounding mode, setScale succeeds only when no nonzero digit is lost. "1.5" to
   		// "3" gives "1.500" and "1.20" to "1" gives "1.2", but "1.25" to "1" throws
   		// ArithmeticException. An empty scale means 0.
   		int intscale	= 0;
   		if(scale.equals("")){intscale=0;}
   		else intscale = Integer.parseInt(scale);
        BigDecimal a = new BigDecimal(str1);
        BigDecimal b = a.setScale(intscale);
        return b.toString();

    }


    /**
     *  要素情報から取得した型情報の型に基づき、小数の長さをセットする
     *
     * @param str1 STR演算１
     * @param scale 小数桁数
     * @param scaleMode 丸め方法
     * @return String 演算結果
     */
    public static String Decimal_setScale(String str1,String scale, int scaleMode){
   		int intscale	= 0;
   		if(scale.equals("")){intscale=0;}
   		else intscale = Integer.parseInt(scale);

        BigDecimal a = new BigDecimal(str1);
        // Same mode codes as Decimal_Divide. "2.345" at scale "2" gives "2.34" for modes 0 and 3
        // and "2.35" for modes 1 and 2. Raising the scale pads with zeros whatever the mode.
        BigDecimal b = null;
        //0.切り捨て 1.切り上げ 2.四捨五入 3.五捨六入 その他.切り捨て
        if(scaleMode == 0){
            b = a.setScale(intscale,BigDecimal.ROUND_DOWN);
        }else if(scaleMode == 1){
            b = a.setScale(intscale,BigDecimal.ROUND_UP);
        }else if(scaleMode == 2){
            b = a.setScale(intscale,BigDecimal.ROUND_HALF_UP);
        }else if(scaleMode == 3){
            b = a.setScale(intscale,BigDecimal.ROUND_HALF_DOWN);
        }else{
            b = a.setScale(intscale,BigDecimal.ROUND_DOWN);
        }
        return b.toString();
    }

    /**
     *   整数部を3桁区切りにし、小数部を指定桁数に揃える
     *
     *
     * @param number 数字
     * @param pattern 小数桁数
     * @return String 編集された数字
     */

    public static String editZZ9Data(String number, String pattern){
        String intstr = "";
        String demistr = "";

        // pattern is a count of decimal places and must parse as an int. zero holds that many '0'
        // chars; it is used for empty input and as the fraction when number has no point.
        String zero = editZero(pattern);

        int scale = Integer.valueOf(pattern).intValue();

        // Empty input gives "0", or for example "0.00" when pattern is "2".
        if(number.length()<1){
            if(scale == 0){ return "0";}
            return "0."+zero;
        }

        String str = number;
        String str2 = "";
        int   p_index = str.indexOf(".");
        String[] lens= strToken(number,".");
        // Without a point the padded zeros act as the fraction, so "12" with pattern "2" gives
        // "12.00". "12." splits to {"12"} alone, so its fraction is "".
        if(p_index == -1){//小数点ない場合
            intstr = str;
            demistr = zero;
        }
        else{
            intstr = lens[0];
            demistr = lens.length > 1 ? lens[1] : "";
        }

        if(scale == 0){
            str2 = editZZ9(intstr);
        }
        else if(demistr.equals("")){
            str2 = editZZ9(intstr);
        }
        else if(demistr.equals("0")){
            str2 = editZZ9(intstr);
        }
        else{
        str2 = editZZ9(intstr)+"."+editScale99(demistr,pattern);
        }
        return  str2;
    }

    /**
     *  整数を3桁区切りにする
     *
     * @param var 数字
     * @return 編集された数字
     */
    public static String editZZ9(String var){
        // The sign comes from BigDecimal, so var must be numeric or NumberFormatException is
        // thrown. A leading '-' is stripped and added back at the end. Grouping works on raw
        // chars, so callers pass only the integer part, as editZZ9Data and editZZZData do.
        String str_num="";
        String str_Result="";
        boolean is_Negative=false;

        // 負の場合
        if(new BigDecimal(var).signum()<0){
            is_Negative=true;
            str_num = var.substring(1,var.length());
        }
        else {
            str_num=var;
        }
        char[] c_array=str_num.toCharArray();
        int strlen = str_num.length();

        //３桁以下の場合
        if(strlen <=3){
            // Up to three chars need no comma: "-123" is returned as "-123".
            if(is_Negative)str_num="-"+str_num;
            return str_num;
        }
        //３桁以下ではない場合
        int array_s=strlen % 3;
        int count=0;

        //余りがある場合
        if(array_s>0){
            str_Result=str_num.substring(0,array_s);
            count=3;
        }

        for (int i=array_s;i<strlen;i++){
            if(count==3){
                str_Result=str_Result+",";
                count=0;
            }
            count++;
            str_Result=str_Result+c_array[i];
        }

        //負数の場合
        if(is_Negative){
            str_Result="-"+str_Result;
        }
        return str_Result;
    }


    /**
     *  数字を3桁区切りにする
     *  数字文字列が空または"0"の場合は空文字を返す
     *
     * @param number 数字
     * @return 編集された数字
     */

    public static String editZZZ(String number){
        // Only "" and exactly "0" become blank. Other spellings of zero, such as "00", still go to
        // editZZ9 and come back as "00".
        if(number.equals("")){
            return "";
        }

        //数字ゼロの場合
        if(number.equals("0")){
            return "";
        }


        return editZZ9(number);
    }

    /**
     *  整数部を3桁区切りにし、小数部はそのまま付ける
     *  小数部が"0"の場合は整数部のみをeditZZZで編集する
     *
     * @param number 数字
     * @param pattern 未使用
     * @return 編集された数字
     */
    public static String editZZZData(String number, String pattern){
        // pattern is never read.
        String intstr = "";
        String demistr = "";

        if(number.length()<1){
            return "";
        }

        int   p_index = number.indexOf(".");
        //小数点ない場合
        if(p_index == -1){
            // Without a point this is plain editZZZ, so "0" gives "".
            return editZZZ(number);

        }
        String[] lens= strToken(number,".");
        intstr = lens[0];
        // A trailing point ("12.") leaves one piece, which counts as fraction "0". A "0" fraction
        // shows only the integer part through editZZZ, so "0.0" gives "". Other fractions are kept
        // as written: "1234.56" gives "1,234.56" and "0.5" gives "0.5".
        demistr = lens.length > 1 ? lens[1] : "0";

        //小数部数字ゼロの場合
        if(demistr.equals("0")){
            return editZZZ(intstr);
        }

        return editZZ9(intstr)+"."+demistr;
    }

    /**
     *  小数部を0で埋めて指定桁数に揃える
     *
     * @param demistr 小数部
     * @param pattern 小数桁数
     * @return 編集された小数部
     */
    public static String editScale99(String demistr,String pattern){

        int scale = Integer.valueOf(pattern).intValue();
        String zero = editZero(pattern);


        if(scale == 0 ){
            return "";
        }

        // Pads with zeros and then cuts to scale chars, so longer fractions are truncated:
        // ("5","2") gives "50" and ("126","2") gives "12". A scale of 0 returns "" before any
        // substring.
        return (demistr+zero).substring(0,scale);
    }

    /**
     * 指定した桁数分のゼロを作る
     *
     * ex. editZero("3")　→　戻る値　==>　"000"
     *
     * @param scale 小数点桁数
     *
     * @return 指定桁数のゼロ
     */
    public static String editZero(String scale) {
        String allzero="";
        // Non-numeric scale throws NumberFormatException. Zero or a negative count gives "".
        int t = Integer.valueOf(scale).intValue();
        for(int i=0;i<t;i++){
            allzero=allzero+"0";
        }
        return  allzero;
    }

    /**
     * 全ての文字の文字コードが127未満かチェックする<br>
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_CODE(String var){
        boolean		isOK	= true;
        char[]		chars	= var.toCharArray();
        for(int i = 0; i < chars.length; i++){
            // Char values from 127 up fail, so only the ASCII range without DEL passes. The empty
            // string passes because the loop never runs.
            if(chars[i] >= 127){
                isOK = false;
                break;
            }
        }
        return isOK;
    }

    /**
     *	英字、英数チェック(半角数字のみ半角英字のみの文字列チェック)<br>
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_ALPHABET_NUMBER(String var){
        boolean		isOK	= true;
        char[]		chars	= var.toCharArray();
        for(int i = 0; i < chars.length; i++){
            // ASCII ranges only, so full-width letters and digits fail. The empty string passes.
            if(!(('0' <= chars[i] && chars[i] <= '9')
             || ('A' <= chars[i] && chars[i] <= 'Z')
             || ('a' <= chars[i] && chars[i] <= 'z'))){
                isOK = false;
                break;
            }
        }
        return isOK;
    }

    /**
     *	数値チェック<br>
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_NUMBER(String var){
        boolean		isOK	= true;
        char[]		chars	= var.toCharArray();
        boolean		isDot	= false;
        for(int i = 0; i < chars.length; i++){
            // Allows one sign at index 0 and at most one '.': "-12.5" passes, while "1.2.3" and
            // "1e5" fail. The test is per char only, so "", "-" and "." also pass.
            if(!('0' <= chars[i] && chars[i] <= '9')){
                if(i == 0 && (chars[i] == '-' || chars[i] == '+')){
                    // 先頭の符号は許可
                }else if(!isDot && chars[i] == '.'){
                    isDot = true;	// ピリオド
                }else{
                    isOK = false;
                    break;
                }
            }
        }
        return isOK;
    }

    /**
     *	0以上の数値かチェック<br>
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_POSITIVE_NUMBER(String var){
        boolean		isOK	= true;
        try{
            // Zero counts as valid. BigDecimal syntax applies, so "1E3" passes and "12a" fails
            // through the caught NumberFormatException.
            if(new BigDecimal(var).signum() < 0) {
                isOK = false;
            }
        }catch(NumberFormatException nfe){
            isOK = false;
        }
        return isOK;
    }

    /**
     *	英字チェック<br>
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_ALPHABET(String var){
        boolean		isOK	= true;
        char[]		chars	= var.toCharArray();
        for(int i = 0; i < chars.length; i++){
            // ASCII letters only. The empty string passes.
            if(!(('A' <= chars[i] && chars[i] <= 'Z')
             || ('a' <= chars[i] && chars[i] <= 'z'))){
                isOK = false;
                break;
            }
        }
        return isOK;
    }

    /**
     * 要素型はDATETIMEがどうかチェックする<br>
     * 許可形式はYYYYMMDDHHMMSS
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_DATETIME(String var){
        if(var.length() != 14){
            return false;
        }
        try{
            int year	= Integer.parseInt(var.substring(0, 4));
            int month	= Integer.parseInt(var.substring(4, 6));	// 01～12
            int day		= Integer.parseInt(var.substring(6, 8));	// 01～31
            int hour	= Integer.parseInt(var.substring(8, 10));	// 00～23
            int minute	= Integer.parseInt(var.substring(10, 12));	// 00～59
            int second	= Integer.parseInt(var.substring(12, 14));	// 00～59
            // month - 1 because Calendar months start at 0. The fields go into a lenient
            // GregorianCalendar in the default time zone and are formatted back; out-of-range
            // values roll over, so the text changes and the check fails. "20010230120000":
            // February 30 rolls to March 2, formats as "20010302120000", and returns false.
            java.util.Date date = new java.util.GregorianCalendar(
                 year,
                 month - 1,
                 day,
                 hour,
                 minute,
                 second).getTime();
            java.text.SimpleDateFormat df
                = new java.text.SimpleDateFormat("yyyyMMddHHmmss");
            String dstr = df.format(date);
            if(dstr.equals(var)){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }

        /**
     * 要素型はDATEがどうかチェックする<br>
     * 許可形式はYYYYMMDD
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_DATE(String var){
        if(var.length() != 8){
            return false;
        }
        try{
            int year	= Integer.parseInt(var.substring(0, 4));
            int month	= Integer.parseInt(var.substring(4, 6));	// 01～12
            int day		= Integer.parseInt(var.substring(6, 8));	// 01～31
            // Same round trip at midnight: "20000229" passes, while "20010229" rolls to "20010301"
            // and fails.
            java.util.Date date = new java.util.GregorianCalendar(
                 year,
                 month - 1,
                 day,
                 0,
                 0,
                 0).getTime();
            java.text.SimpleDateFormat df
                = new java.text.SimpleDateFormat("yyyyMMdd");
            String dstr = df.format(date);
            if(dstr.equals(var)){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }

    /**
     * 要素型はTIMEがどうかチェックする<br>
     * 許可形式はHHMMSS
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_TIME(String var){
        if(var.length() != 6){
            return false;
        }
        try{
            int hour	= Integer.parseInt(var.substring(0, 2));	// 00～23
            int minute	= Integer.parseInt(var.substring(2, 4));	// 00～59
            int second	= Integer.parseInt(var.substring(4, 6));	// 00～59
            // The fixed date only carries the time. "240000" rolls into the next day, formats as
            // "000000", and fails.
            java.util.Date date = new java.util.GregorianCalendar(
                 2000,
                 0,
                 1,
                 hour,
                 minute,
                 second).getTime();
            java.text.SimpleDateFormat df
                = new java.text.SimpleDateFormat("HHmmss");
            String dstr = df.format(date);
            if(dstr.equals(var)){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }

    /**
     *	半角カナチェック<br>
     *
     * @param var 検証する値
     * @return true:要素型でOK　　false：要素型外
     */
    public static boolean	typeCheck_HALF_KANA(String var){
        boolean isOK = true;
        char[]		chars	= var.toCharArray();
        for(int i = 0; i < chars.length; i++){
            // Each char must lie in U+FF61 to U+FF9F of the Unicode halfwidth forms block. The
            // empty string passes.
            if(!(0xFF61 <= chars[i] && chars[i] <= 0xFF9F)){
                isOK = false;
                break;
            }
        }
        return isOK;
    }


    //////////////////////////////////////////////
    // 以下Typeチェックはリターンコード(int)を戻す(1:正常 2:エラー)


    public static int TypeCheck_CDE(String str){
        // Accepts any value, even null, since str is never read.
        return 1;
    }
    public static int TypeCheck_DT8(String str){
        // Expects yyyy/MM/dd. strToken gives null for an empty piece and drops a trailing '/', so
        // "2001//01" fails the null test and "2001/01/" fails the count of three.
        String[] wks= strToken(str,"/");
        if(wks.length != 3) return 2;
        String wY = wks[0];
        String wM = wks[1];
        String wD = wks[2];
        if(wY == null || wM == null || wD == null) return 2;
        // Exact widths are required, so "2001/1/01" fails even though it would parse.
        if(wY.length()!= 4) return 2;
        if(wM.length()!= 2) return 2;
        if(wD.length()!= 2) return 2;

        try {
            int y = Integer.valueOf(wY).intValue();
            int m = Integer.valueOf(wM).intValue();
            int d = Integer.valueOf(wD).intValue();
            // Any year below 1998 returns 2.
            if(y < 1998) return 2;
            if(m < 1 || 12 < m) return 2;
            if(d < 1 || 31 < d) return 2;
            GregorianCalendar cl_date = new GregorianCalendar();
            // Leap years follow GregorianCalendar.isLeapYear: "2000/02/29" passes and "2001/02/29"
            // fails. April, June, September and November stop at 30.
            boolean isLeap = cl_date.isLeapYear(y);//閏年の場合
            if(m == 2){
                if(isLeap){

                    if(d > 29){
                        return 2;
                    }
                }else{
                    if(d > 28){
                        return 2;
                    }
                }
            }else if(m == 4 || m == 6 || m == 9 || m == 11){
                if(d > 30){
                    return 2;
                }
            }else{
                if(d > 31){
                    return 2;
                }
            }


            return 1;
        }catch(Exception e){
            // Number parsing failures end here as 2.
            return 2;
        }
    }
    public static int TypeCheck_DT6(String str){
        // Takes yyyy/MM and checks it as the first day of that month, so "2001/13" returns 2.
        String wstr = str + "/01";
        return TypeCheck_DT8(wstr);

    }

    public static int TypeCheck_DT4(String str){
        // Takes MM/dd and checks it in 1999, which is not a leap year, so "02/29" returns 2.
        String wY = "1999";
        String wM=str;
        String tmp = wY + "/" + wM;
        return TypeCheck_DT8(tmp);
    }

    public static int TypeCheck_DT2(String str){

        try{
            // A bare day number from 1 to 31, with no month to check against.
            int wD = Integer.parseInt(str);
            if(wD < 1 || 31 < wD) return 2;
            return 1;
        }catch(NumberFormatException nfe){
            return 2;
        }
    }
    public static int TypeCheck_IGC(String str){
        // Accepts any value, like TypeCheck_CDE.
        return 1;
    }

    /**
     *   バイト長と0以上の数値であるかをチェックする
     * @param str チェックする値
     * @return 1:正常 2:エラー
     */
    public static int TypeCheck_NBR(String str){

        try{
            // LengthCheck returns 1 or 2, so 2 here means some char takes more than one SJIS byte,
            // and that 2 is passed on. The value must then parse and be zero or more: "-1" gives 2
            // and "0" gives 1.
            int byteLeng = LengthCheck_LengthByteLength(str);
            if( byteLeng==2) return byteLeng;
            BigDecimal num = new BigDecimal(str);
            int sig = num.signum();
            if(sig<0)return 2;
            return 1;

        }catch(NumberFormatException nfe){
            return 2;
        }
    }
    public static int TypeCheck_PCT(String str){
        try{
        int byteLeng = LengthCheck_LengthByteLength(str);
        if( byteLeng==2) return byteLeng;
            // Only the syntax is checked; the parsed value is not used.
            BigDecimal num = new BigDecimal(str);

            return 1;

        }catch(NumberFormatException nfe){
            return 2;
        }
    }

    public static int TypeCheck_PCT(String str, String syousuProperty){
        // Rejects more decimal places than syousuProperty. With "2", "1.25" passes and "1.250"
        // fails, because trailing zeros count toward scale. A non-numeric syousuProperty also
        // lands in the catch and gives 2.
        int byteLeng = LengthCheck_LengthByteLength(str);
        if( byteLeng==2) return byteLeng;
        try{
            BigDecimal num = new BigDecimal(str);
            int scale1 = num.scale();
            int scale2  = Integer.valueOf(syousuProperty).intValue();

            if(scale1 > scale2 ) return 2;

            return 1;
        }catch(NumberFormatException nfe){
            return 2;
        }
    }
    /**
     * Same rules as the one-argument TypeCheck_PCT.
     */
    public static int TypeCheck_QTY(String str){
       try{
               int byteLeng = LengthCheck_LengthByteLength(str);
               if( byteLeng==2) return byteLeng;
            BigDecimal num = new BigDecimal(str);

            return 1;

           }catch(NumberFormatException nfe){
               return 2;
           }
       }
    public static int TypeCheck_QTY(String str, String syousuProperty){
       int byteLeng = LengthCheck_LengthByteLength(str);
       if( byteLeng==2) return byteLeng;
       try{
           // Same scale rule as TypeCheck_PCT(String, String): with "2", "1.250" gives 2.
           BigDecimal num = new BigDecimal(str);
           int scale1 = num.scale();
           int scale2  = Integer.valueOf(syousuProperty).intValue();

           if(scale1 > scale2 ) return 2;

            return 1;
        }catch(NumberFormatException nfe){
            return 2;
        }
    }
    public static int TypeCheck_STS(String str){
        // Only the SJIS byte test applies; the value's content is not checked.
        int byteLeng = LengthCheck_LengthByteLength(str);
        if( byteLeng==2) return byteLeng;
        return 1;
    }

    /**
     *
     * <pre>
     *  フィールドに入力された時刻の文字列を検証する
     *  バイト長のみチェックする
     * </pre>
     *
     * @param str チェックするフィールド
     *  @return 1:正常 2:エラー
     */

    public static int TypeCheck_TME(String str){
        int byteLeng = LengthCheck_LengthByteLength(str);
        if( byteLeng==2) return byteLeng;
        return 1;
    }

    /**
     *
     * <pre>
     *  フィールドに入力された文字列の検証を行う
     *  バイト長のみチェックする
     * </pre>
     *
     * @param str チェックするフィールド
     *  @return 1:正常 2:エラー
     */

    public static int TypeCheck_TXT(String str){
        int byteLeng = LengthCheck_LengthByteLength(str);
        if( byteLeng==2) return byteLeng;
        return 1;
    }

    public static int TypeCheck_VAL(String str){
        try{

            int byteLeng = LengthCheck_LengthByteLength(str);
            if( byteLeng==2) return byteLeng;
            BigDecimal num = new BigDecimal(str);
            // Only scale 0 passes: "10" is valid and "10.0" is not. "1E+3" has scale -3, so it is
            // rejected too.
            int scale=num.scale();
            // 小数部がない場合のみ正常

            if(scale == 0 ){
                return 1;
            }

           return 2;

        }
        catch(NumberFormatException nfe){
            return 2;
        }
    }

    public static int TypeCheck_FIXTXT(String str,String propStr){

        try{
            // Compares the char count, not SJIS bytes, with propStr. A non-numeric propStr or a
            // null str is caught and gives 2.
            if(str.length()!=Integer.parseInt(propStr)){
                return 2;
            }
            return 1;
        }
        catch(Exception e){
            return 2;
        }
    }

    ////////////////////////////////////////////////////////////////
    // 長さチェック

    /**
     * 文字数とSJISでのバイト数が一致するかチェックする
     *
     *  @param str チェックするフィールド
     *  @return 1:正常 2:エラー
     */
    public static int LengthCheck_LengthByteLength(String str){
        try{
            // Every char must take exactly one SJIS byte, so ASCII and halfwidth katakana pass
            // while "あ", two bytes, fails. An unknown charset or a null str is caught and gives 2.
            byte[] wbuff = str.getBytes("SJIS");
            if( str.length()==wbuff.length ){
                return 1;
            }
            return 2;
        }
        catch(Exception e){
            return 2;
        }
    }

    /**
     *   	文字列を圧縮する
     *
     * @param str 圧縮されるデータ
     * @return 圧縮されたデータ
     */
    public static byte[] executeDeflater(String str) {
    		WedgeLogFile.writeWedgeLogFile("\tWedgeLibrary executeDeflater start");
        byte b[] = new byte[0];

        Deflater def = new Deflater();
        // Encodes with the platform default charset; executeInflater decodes with the default too,
        // so both sides must share the same default.
        def.setInput(str.getBytes());
        def.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte buf[] = new byte[1024];
        // finish() marks all input as given, so deflate runs in 1024-byte steps until the whole
        // zlib stream is written. end() then frees the native compressor.
        while(!def.finished()){
            int n = def.deflate(buf);
            bos.write(buf, 0, n);
        }
        def.end();
        b = bos.toByteArray();
        return b;

    }

    /**
     *   	データを展開する
     *
     * @param b 展開されるデータ
     * @return 展開されたデータ(失敗時は"2")
     */
    public static String executeInflater(byte b[]) {
    		WedgeLogFile.writeWedgeLogFile("\tWedgeLibrary executeInflater start");
        byte wb[] = new byte[0];
        try{
            Inflater infl = new Inflater();
            infl.setInput(b);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte buf[] = new byte[1024];
            while(!infl.finished()){
                int n = infl.inflate(buf);
                // Zero bytes while more input or a preset dictionary is needed means the data is
                // cut short or needs a dictionary. Breaking stops an endless loop and keeps what
                // was expanded so far.
                if(n == 0 && (infl.needsInput() || infl.needsDictionary())) break;
                bos.write(buf, 0, n);
            }
            infl.end();
            wb = bos.toByteArray();
        }catch(Exception e){
            // Malformed data and other errors return the text "2" instead of throwing.
            return "2";
        }
        // Decoded with the platform default charset, matching executeDeflater.
        return new String(wb);

    }
    /**
     *   	現在の日時を yyyy/MM/dd HH:mm:ss 形式で返す
     */
    public static String getCurrentDateTimeStr(){
        // Formats in the default time zone, with a new formatter made on each call.
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        return f.format(new Date());
    }


    /**
    * スタックトレースを文字列として取得する
    *
    * @param throwable
    * @return String
    */
       public static String stackTraceToString(Throwable throwable){
           StringWriter localObject1	= null;
        String str			= null;
        try{
            localObject1 = new StringWriter();
               // printStackTrace writes into the StringWriter through a PrintWriter. If that
               // fails, str stays null and null is returned.
               throwable.printStackTrace(new PrintWriter(localObject1));
            str = localObject1.toString();
        }catch(Exception e1){
            e1.printStackTrace();
        }finally{
            try{
                if(localObject1 != null){
                    // Closing a StringWriter has no effect, so the text already taken is kept.
                    localObject1.close();
                    localObject1 = null;
                }
            }catch(Exception e2){
                e2.printStackTrace();
            }
        }
        return str;
    }

    public static String stackTraceToEncodedString(Throwable th){
            // The one-argument URLEncoder.encode uses the platform default charset. Spaces become
            // '+', and line breaks and tabs become percent escapes, so the whole trace is one
            // encoded token.
            return URLEncoder.encode(stackTraceToString(th));
    }



    /**
     * Units built step by step: 1000 ms per second, 60000 per minute, 3600000 per hour, 86400000
     * per day. GMTplus9h is 32400000, the shift used by getCurrentTimeByCurrentTimeMillis.
     */
    private static long milliPerSecond	= 1000;
    private static long milliPerMinutes	= milliPerSecond * 60;
    private static long milliPerHour	= milliPerMinutes * 60;
    private static long milliPerDay 	= milliPerHour * 24;
    private static long GMTplus9h		= milliPerHour * 9;
    /**
     * Char buffer size for both readers that load text from a URL.
     */
    private static final int READ_CHAR_BUF_SIZE = 1024;

    /**
     * ミリ秒の時刻をGMT+9の時刻部分(H:m:s.ミリ秒)に変換する
     *
     * @param _current 1970年からの経過ミリ秒
     * @return 時刻文字列
     */
    public static String getCurrentTimeByCurrentTimeMillis(long _current){
        // Shifts epoch millis by 9 hours, removes whole days, then takes off hours, minutes,
        // seconds and millis. There is no zero padding: 0 gives "9:0:0.0" and 1500 gives
        // "9:0:1.500". The day count is only used to subtract; the date itself is dropped.
        long i = _current + GMTplus9h;
        long day		= 0;
        long hour		= 0;
        long minutes	= 0;
        long second		= 0;
        long milli		= 0;
        day				= (i / milliPerDay);
        i				= i - (day * milliPerDay);
        hour			= (i / milliPerHour);
        i				= i - (hour * milliPerHour);
        minutes			= (i / milliPerMinutes);
        i				= i - (minutes * milliPerMinutes);
        second			= (i / milliPerSecond);
        milli		    = i - (second * milliPerSecond);
        return
            hour + ":" +
            minutes + ":" +
            second +
            "." +
            milli;
    }






    /**
     * URLまたはローカルファイルから文字列を取得<br>
     *
     * strがローカルファイル名（URLでないもの）の場合は、
     * Resourceから読み込む<br>
     * strがURLの場合はそのURLへアクセス<br>
     * strがローカルファイル名なおかつResource内部にない場合<br>
     * CodeBaseの値を使ってローカルに存在しないか、確認して存在すれば取得<br>
     *
     * @param str データの取得先URL、またはローカルファイル名
     * @return 取得したデータ(文字列)
     * @throws IOException
     */
    public static String getStringFromUrl(String str) throws IOException{
        URL data = null;
        String url = null;
        // ProtocolStrを取り出す<br
        url = getProtocolStrInUrl(str);
        if (url == null) {
            // ローカルのリソースに存在するか確認する<br
            data = getResource(str);
            if (data == null) {
                // codeBaseが設定されていない場合は見つからないものとする<br
                if (codeBase == null) {
                    throw new FileNotFoundException(str);
                } else {
                    // codeBase URLを使う<br
                    data = new URL(codeBase + str);
                }
            }
        } else if (url.equalsIgnoreCase("resource")) {
            // ClassPath上のリソースを取得する<br
            data = getResource(str.substring("resource:".length()));
            // A "resource:" prefix forces a classpath lookup of the rest of the name, with no
            // codeBase fallback.
            if (data == null) {
                throw new FileNotFoundException(str);
            }
        } else {
            // Any other scheme goes to URL, which throws MalformedURLException when no handler
            // exists for it.
            data = new URL(str);
        }
        return getStringFromUrl(data);
    }

    /**
     * URLから文字列を読み込む<br>
     * 指定されたURLへ接続し、その応答を文字列として返す<br>
     *
     * @param url アクセスするURLのインスタンス
     * @return 取得したレスポンス(文字列)
     * @throws IOException
     */
    public static String getStringFromUrl(URL url) throws IOException {
        BufferedReader reader = null;
        StringBuffer urlData = null;
        String data = null;
        try {
            char[] buffer = new char[READ_CHAR_BUF_SIZE];
            int    numBytesRead = 0;
            URLConnection connection = url.openConnection();
            // getInputStream opens the connection itself, so the later connect() has no effect.
            // The content length is only a capacity hint, 8192 chars when none is given. Text is
            // decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(
                         connection.getInputStream()));
            connection.connect();
            int len = connection.getContentLength();
            if (len == -1) {
                len = 8 * 1024;
            }
            urlData = new StringBuffer(len);
            while((numBytesRead = reader.read(buffer)) != -1) {
                urlData.append(buffer, 0, numBytesRead);
            }
        } finally {
            // The reader is closed even when reading fails; close errors are printed, not thrown.
            if (reader != null) {
                try {
                    reader.close();
                } catch(IOException ioe) {
                    ioe.printStackTrace();
                }
                reader = null;
            }
        }
        // If the stream cannot be opened, the exception leaves the method before this line.
        data = new String(urlData);
        return data;

    }

    /**
     * 指定された文字列のMD5ダイジェストを計算し、16進数をスペース区切りにした文字列を得る。
     *
     *
     * @param passwd String 対象のパスワード
     *
     * @return ダイジェストの16進数文字列
     */
    public static String getPassword(String passwd)throws NoSuchAlgorithmException{


        MessageDigest digest = null;
                StringBuffer hexString = null;

                try{

                        // MD5 over passwd.getBytes() in the platform default charset.
                        digest = MessageDigest.getInstance("MD5");

                        digest.update(passwd.getBytes());
                        byte[] byteData = digest.digest();

                                hexString = new StringBuffer();
                                // 16進数文字列に変換する(負の値は下位2桁のみ)
                                if(Integer.toHexString(byteData[0]).startsWith("ffffff")){
                                        hexString.append(Integer.toHexString(byteData[0]).substring(6));
                                }else{
                                    	hexString.append(Integer.toHexString(byteData[0]));
                                }

                                // Each later byte is preceded by one space.
                                for(int i=1;i<byteData.length;i++) {
                                        if(Integer.toHexString(byteData[i]).startsWith("ffffff")){
                                                hexString.append(" "+Integer.toHexString(byteData[i]).substring(6));
                                        }else{
                                        		hexString.append(" "+Integer.toHexString(byteData[i]));
                                        }
                                }
                }finally{
                        digest = null;
                }
                return hexString.toString();
    }

    /**
     * スキーマ(プロトコル)文字列を取り出す<br>
     * 与えられたURL文字列から、スキーマを取り出す<br>
     * スキーマがないときは、nullを返す<br>
     *
     * @param urlStr URL(文字列)
     */
    public static String getProtocolStrInUrl(String urlStr) {
        String protocolStr = null;
        int schemeStart = 0;
        // A leading "url:" in any case is skipped before the scheme search.
        int urlStrLength = urlStr.length();
        // "url:"が存在するかチェック<br
        if (urlStr.regionMatches(true, schemeStart, "url:", 0, 4)) {
            // "url:"が存在すれば、その後ろから判定する<br
            schemeStart += 4;
        }
        // アンカーかどうかチェック<br
        // アンカーなら’：’が含まれることがあるようなのでprotocolStrを
        // 抽出対象外とする<br
        if (schemeStart < urlStrLength && urlStr.charAt(schemeStart) == '#') {
            // Text starting with '#' is an anchor and has no scheme.
            return null;
        }
        // スキーマは必ず/(スラッシュ）より前にあるから<br
        // スラッシュまでの間でコロンを検索する<br
        char c;
        for (int pos = schemeStart; pos < urlStrLength && (c = urlStr.charAt(pos)) != '/'; pos++) {
            if (c == ':') {
                // スキーマのある文字列を取り出す<br
                // スキーマは大文字、小文字は区別しない<br
                protocolStr = urlStr.substring(schemeStart, pos).toLowerCase();
                int length;
                // An empty scheme, as in ":x", gives null.
                if ((length = protocolStr.length()) < 1) {
                    return null;
                }
                // The first char must be a letter and later chars letters, digits, '.', '+' or
                // '-'. Character.isLetter also accepts non-ASCII letters.
                if (!Character.isLetter(protocolStr.charAt(0))) {
                    return null;
                }
                // 0～9 A～Z a～Z ’.’’-’’+’が使用できる<br
                for (int i = 1; i < length; i++) {
                    char ch = protocolStr.charAt(i);
                    // 英数字かをチェック<br
                    if (!Character.isLetterOrDigit(ch) && ch != '.' &&
                        ch != '+' && ch != '-') {
                        return null;
                    }
                }
                return protocolStr;
            }
        }
        // 該当するスキーマ文字列がなかった<br
        return null;
    }

    /**
     * リソース(jarファイル)内のファイルポインタ取得<br>
     * リソースへのパスからファイルポインタを取得する<br>
     * ファイルが存在しないなどの場合の場合はnullを返す<br>
     *
     * @param resourcePath リソースのパス
     * @return 取得したデータ(ファイルポインタ)
     */
    public static URL getResource(String resourcePath) {
        // The instance only serves to reach a class loader and is made once, then reused. The
        // loader returns null when nothing is found; getStringFromUrl turns that into its codeBase
        // fallback or FileNotFoundException.
        if (wedgeLibrary == null) {
            wedgeLibrary = new WedgeLibrary();
        }
        return wedgeLibrary.getClass().getClassLoader().getResource(resourcePath);
    }

    /**
     * リソースから文字列を読み込む<br>
     * デフォルトのエンコードで文字列を取得する<br>
     *
     * @param url アクセスするURLのインスタンス
     * @return 取得したレスポンス(文字列)
     * @throws IOException
     */
    public static String getStringFromResource(URL url) throws IOException {
        String data = null;
        try {
            // A null encode selects the default-charset reader, so this catch only prints. Other
            // IOExceptions still propagate, and data stays null only if the catch ran.
            data = getStringFromResource( url, null);
        } catch (UnsupportedEncodingException e) {
            // エンコード指定なしのため、未サポートエラーは無視する
            e.printStackTrace();
        }
        return data;
    }

    /**
     * リソースから文字列を読み込む<br>
     * 指定されたURLへ接続し、その応答を文字列として返す<br>
     *
     * @param url アクセスするURLのインスタンス
     * @param encode エンコード(nullの場合はデフォルト)
     * @return 取得したレスポンス(文字列)
     * @throws IOException
     */
    public static String getStringFromResource(URL url, String encode) throws IOException, UnsupportedEncodingException {
        BufferedReader reader = null;
        StringBuffer urlData = null;
        String data = null;
        try {
            char[] buffer = new char[READ_CHAR_BUF_SIZE];
            int    numBytesRead = 0;
            URLConnection connection = url.openConnection();
            // Unlike getStringFromUrl(URL), connect() runs before the stream is taken.
            connection.connect();
            // An unknown encode name makes InputStreamReader throw UnsupportedEncodingException.
            if( encode == null ) {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            }
            else {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), encode));
            }

            int len = connection.getContentLength();
            if (len == -1) {
                len = 8 * 1024;
            }
            urlData = new StringBuffer(len);
            while((numBytesRead = reader.read(buffer)) != -1) {
                urlData.append(buffer, 0, numBytesRead);
            }
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch(IOException ioe) {
                    ioe.printStackTrace();
                }
                reader = null;
            }
        }
        data = new String(urlData);
        return data;

    }


     /**
     * CodeBase値の設定
     *
     * @param codeBase
     */
    public static void setCodeBase(URL codeBase) {
        // Stored for every later getStringFromUrl call; null turns off the codeBase fallback.
        WedgeLibrary.codeBase = codeBase;
    }


    /**
     * java.specification.versionの値を数値で取得する
     * 数値に変換できない場合は0.0を返す
     * @return Javaのバージョン
     */
    public static double getJavaSpecificationVersion(){
        // 0.0 doubles as the not-yet-read marker. The property is parsed once and cached: "1.8"
        // gives 1.8 and "11" gives 11.0. A value that fails to parse leaves 0.0, so the lookup
        // repeats on each call.
        if(javaSpecificVersion == 0.0){
            String str_jsv = System.getProperty("java.specification.version");
            try{
                javaSpecificVersion = Double.parseDouble(str_jsv);
            }catch(NumberFormatException nfe){
                // 変換できない場合は0.0のまま
            }
        }
        return javaSpecificVersion;
    }

    public static void setIsApplet(boolean isWebApp){
        // Only stored here; isApplet() returns it.
        isApplet = isWebApp;
    }

    public static boolean isApplet(){
        return isApplet;
    }

    public static boolean isValidFileName(String str){

        // The name is rejected if any char is one of the eleven listed. All other chars pass,
        // including control chars, and an empty string returns true.
        for (int i = 0; i < str.length(); i++) {

            switch (str.charAt(i)) {
            case '\\':
            case '/':
            case ':':
            case '*':
            case '?':
            case '\"':
            case '<':
            case '>':
            case '|':
            case ';':
            case ',':
                return false;
            }

        }
        return true;
    }

	/**
	 * リソースのプロパティファイルから値を取得します。
	 * 
	 * @param descriptorFile プロパティファイルのリソース名
	 * @param key キー
	 * @param defaultValue 見つからない場合の値
	 * @return 値
	 */
	public static String getPropertyValueFromResource(String descriptorFile, String key,
			String defaultValue) {
		String ret = defaultValue;
		InputStream is = null;
		try {
			Properties prop = new Properties();
			// A missing resource, a printed exception while loading, or an absent key all leave
			// defaultValue as the result.
			URL url = WedgeLibrary.getResource(descriptorFile);
			if (url != null) {
				is = url.openStream();
				if (is != null) {
					prop.load(is);

					ret = prop.getProperty(key, defaultValue);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether or not loading succeeded.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				is = null;
			}
		}
		return ret;
	}

	/**
	 * 項目の一覧の行数を取得します。
	 * 一覧の項目はすべて同じ行数でなければならない。一覧の項目がなければ1。
	 *
	 * @param idatas DataInterfaceのリスト
	 * @return 行数
	 */
	public static int getIdatasRows(java.util.List idatas) {
		// An empty list gives 0, while a list with no column items gives 1.
		int size = idatas.size();
		if (size == 0) {
			return 0;
		} else {
			int rows = -1;
			for (int i = 0; i < size; i++) {
				// Each element must be a DataInterface, or ClassCastException is thrown. Only
				// items whose isColumn() is true count: the first one's getSize() sets rows, and a
				// later one with another size throws RuntimeException with the WL_COL_CNT_DIFFER
				// message. Sizes 3 and 3 give 3; sizes 3 and 4 throw.
				jp.ne.melrodex.wedge.run.interfaces.DataInterface idata1 =
					(jp.ne.melrodex.wedge.run.interfaces.DataInterface) idatas.get(i);
				if (idata1.isColumn()) {
					if (rows == -1) {
						rows = idata1.getSize();
					} else {
						//カラム数は、同じでなければならない
						if (rows != idata1.getSize()) {
							throw new RuntimeException(WedgeMessage
									.getCommonMessage("WL_COL_CNT_DIFFER"));
						}
					}
				}
			}
			//全てカラムでない場合はX軸が1とする
			if (rows == -1) {
				rows = 1;
			}
			return rows;
		}
	}
}
