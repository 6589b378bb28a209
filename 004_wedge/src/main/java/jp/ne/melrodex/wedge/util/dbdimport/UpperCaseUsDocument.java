/*
 * Filters text typed or pasted into a Swing component. Each character is upper-cased, and only
 * characters found in the allowed set are inserted.
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** 入力文字のうち、A-Z,0-9,_のみ入力許可して、小文字の場合は大文字に変換する */
public class UpperCaseUsDocument extends PlainDocument {
    private final String validValues = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789_";  // 入力許可文字
    /**
     * Characters are checked one at a time, so "ab-1" is inserted as "AB1".
     */
    public void insertString(int offset, String str, AttributeSet a) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < str.length(); i++) {
            String s = str.substring(i, i + 1).toUpperCase(); // 大文字化
            if(validValues.indexOf(s) >= 0) b.append(s);    // 許可文字のみ格納
        }
        // If every character was rejected, as with "-?", nothing is inserted.
        if(b.length()==0) return;
        try {
            super.insertString(offset, b.toString(), a);
        } catch (BadLocationException e) {
            // An invalid offset is only printed, and the caller is not told that the text was
            // dropped.
            System.out.println(e);
        }
    }
}
