/*
 * URL-encodes each value of each input record into the matching output record. Letters, digits and
 * *-.@_ are copied as they are, and a space becomes +. Any other character is turned into its
 * Shift_JIS bytes, each written as % followed by two uppercase hex digits. getIOParameter returns
 * 2 when the counts of input and output records differ.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class URLEncode extends AbstractBusinessRule {
    /**
     * Characters copied without encoding; built on the first convert call and then kept for later
     * values.
     */
    private String except = null;

    public int getIOParameter() {
        //入力のデータ項目数と出力のデータ項目数とが一致していたら1、一致しなければ2
        if ( this.getInRecord().size() != this.getOutRecord().size() ) {
            return 2;
        }
        return 1;
    }

    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {}

    //URLエンコードでは*-.@_はそのまま使用します。


    public int execute() {
        return loopInOutRecord();
    }

    protected int loopInOutRecordSub(DataInterface in, DataInterface out, int index) {
        String [] valueList = RuleLibrary.getItemToStringArray( in );
        out.clear();

        //インデックスは一致しているのでそのままValueListがデータ数となります。        
        //URLエンコード処理*********************************
        for (int i = 0; i < valueList.length; i++) {
	        out.addValue(convert(valueList[i]));
        }

        return 1;

    }

    private void createExcept() {
        StringBuffer buf = new StringBuffer();

        buf.append("abcdefghijklmnopqrstuvwxyz");
        buf.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        buf.append("0123456789");
        buf.append("*-.@_");

        except = buf.toString();
    }

    private String convert( String str ) {
        if (except == null) {
            createExcept();
        }

        // A null value is written as an empty string rather than failing.
        if (str == null) {
            return "";
        }

        StringBuffer buf = new StringBuffer();
        String str2 = "%";
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (except.indexOf(c) >= 0) {
                buf.append(c);
            } else {
                if (c == ' ') {
                    buf.append('+');
                } else {
                    char[] chars = new char[1];
                    chars[0] = c;
                    String s = new String(chars);
                    byte[] b = null;
                    try {
                        // Characters are encoded one at a time, so a double-byte character yields
                        // two %XX groups. If the Shift_JIS charset is not available, the platform
                        // default charset is used instead.
                        b = s.getBytes("SJIS");
                    } catch (UnsupportedEncodingException e) {
                        b = s.getBytes();
                    }
                    for (int k = 0; k < b.length; k++) {
                        buf.append(str2);
                        // The high and low nibbles each become one hex digit, and the & 0xF mask
                        // keeps negative bytes in range. forDigit returns lowercase letters, which
                        // are shifted to uppercase, so '/' (byte 0x2F) becomes %2F.
                        char digit = Character.forDigit((b[k] >> 4) & 0xF, 16);
                        if ('a' <= digit && digit <= 'z') {
                            digit += 'A' - 'a';
                        }
                        buf.append(digit);
                        digit = Character.forDigit((b[k] & 0xF), 16);
                        if ('a' <= digit && digit <= 'z') {
                            digit += 'A' - 'a';
                        }
                        buf.append(digit);
                    }
                }
            }
        }

        return buf.toString();

    }

}
