/*
 * Swing plain-text document that can reject insertions which would make the text longer than a
 * limit, counted in bytes or in characters. The limit is enforced only after isLimitCheck(true) is
 * called.
 */
package jp.ne.melrodex.wedge.run.client.component;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;

public class LimitedDocument extends PlainDocument {
  /**
   * Maximum size allowed by insertString, in the unit chosen by isByteCheck.
   */
  int limit = 0;
  boolean isByteCheck = true;
  boolean isLimitCheck = false;

  public LimitedDocument(int limit) {
    this.limit = limit;
  }

  public LimitedDocument() {
    isLimitCheck(false);
  }

  public LimitedDocument(int limit, boolean isByteCheck) {
    this.limit = limit;
    this.isByteCheck = isByteCheck;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public int getLimit() {
    return this.limit;
  }

  public boolean isLimitCheck() {
    return isLimitCheck;
  }

  //チェックするかを設定
  public void isLimitCheck(boolean isLimitCheck) {
    this.isLimitCheck = isLimitCheck;
  }

  /**
   * Composed text from an input method, and any insert while checking is off, goes in
   * unconditionally. Otherwise the whole string is dropped silently if it would exceed the limit:
   * with a limit of 10, existing text of 8 and an insert of 3, the total is 11 and nothing is
   * inserted.
   */
  public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {

    try {
      boolean isComposed =
          (a != null && a.isDefined(StyleConstants.ComposedTextAttribute));

      if (isComposed || !isLimitCheck()) {
        super.insertString(offs, str, a);
        return;
      }

      String t = getText(0, getLength());
      if (getSize(t) + getSize(str) <= limit) {
        super.insertString(offs, str, a);
      }
      return;
    } finally {
    }
  }

  public int getSize(String text) {
    if (isByteCheck) {
      // Bytes use the platform default charset, so one character can count as several.
      return text.getBytes().length;
    }
    return text.length();
  }
}
