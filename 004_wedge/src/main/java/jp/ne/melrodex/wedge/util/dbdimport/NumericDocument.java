/*
 * Plain text document that drops every non-digit character from inserted text, so pasting "12a3"
 * inserts "123".
 */
package jp.ne.melrodex.wedge.util.dbdimport;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 数値のみの入力を認めるドキュメント。
 */
public class NumericDocument
  extends PlainDocument
{
  private final String validValues = "01234567890";

  /**
   * コンストラクタ。
   */
  public NumericDocument()
  {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void insertString(int offs, String str, AttributeSet _as)
  {
    StringBuffer sa = new StringBuffer();
    String temp;
    for(int i = 0;i < str.length();i++)
    {
      temp = str.substring(i, i + 1);
      if(validValues.indexOf(temp) >= 0)
      {
        sa.append(temp);
      }
    }

    // When nothing passes the filter, the insert is skipped and no document event fires.
    if(sa.length() == 0)
    {
      return;
    }
    try
    {
      super.insertString(offs, sa.toString(), _as);
    } catch (BadLocationException badlocationexception)
    {
      // A bad offset is printed and the insert is discarded instead of being rethrown.
      System.out.println(badlocationexception);
    }
  }
}
