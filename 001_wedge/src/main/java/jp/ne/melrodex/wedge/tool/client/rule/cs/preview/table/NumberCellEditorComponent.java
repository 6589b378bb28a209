package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleConstants;

/**
 * <p>タイトル: NumberCellEditorComponent</p>
 * <p>説明: 数値くらいしか入れさせないようにする</p>
 */
public class NumberCellEditorComponent
extends DefaultCellEditorComponent {
  private NumberDocument document = null;

  /**
   * Clears the filter document first, then lets the parent release its own references.
   */
  public void terminate() {
    document = null;
    super.terminate();
  }
  /**
   * @see java.lang.Object#finalize()
   */
  public void finalize() throws Throwable {
    try {
      terminate();
    }
    finally {
      super.finalize();
    }
  }

  /**
   * NumberCellEditorComponentコンストラクター
   *
   * @param parent 親オブジェクト
   */
  public NumberCellEditorComponent(DCellEditorInterface parent) {
    super(parent);
    // Installing the filtering document makes every insert, typed or pasted, pass through
    // NumberDocument.insertString.
    document = new NumberDocument(this);
    setDocument(document);
  }

  /**
   * noname document as inner class
   */
  static class NumberDocument
      extends PlainDocument {
    /**
     * 親のインスタンス
     */
    private final NumberCellEditorComponent owner;

    /**
     * コンストラクター
     *
     * @param paramDlg 親のインスタンス
     */
    NumberDocument(NumberCellEditorComponent paramDlg) {
      owner = paramDlg;
    }

    /**
     * 文字出力
     *
     * @param offset   Zero based index of where to insert the data.
     * @param str      String to insert.
     * @param a        Attributes to associate with the inserted content.
     * @exception BadLocationException 挿入位置が不正な場合
     */
    public void insertString( int offset, String str, AttributeSet a)
        throws BadLocationException {
      // 変換中の文字は、そのまま処理する。
      boolean bComposedText = false;
      try {
        // Text still being composed by an input method is inserted unfiltered; only committed text
        // is checked, otherwise conversion of Japanese input would be blocked mid-way.
        if (a != null && a.isDefined(StyleConstants.ComposedTextAttribute)) {
          bComposedText = true;
        }
        if (bComposedText) {
          // 変換中の文字は、そのまま処理する。
          super.insertString(offset, str, a);
        }
        else if (owner.isValidChar(str)) {
          // 確定した文字は、数字と'.'のみ処理する。
          super.insertString(offset, str, a);
        }
      }
      finally {
        bComposedText = false;
      }
    }
  }

  /**
   * 入力文字検証
   * @param str String
   * @return boolean
   */
  private boolean isValidChar(String str) {
    // An empty string passes; more than one '.' or a leading '.' are not rejected, so "1..2" is
    // accepted.
    boolean bResult = true;
    int iLen = str.length();
    char c;
    try {
      for (int i = 0; i < iLen; i++) {
        c = str.charAt(i);
        if (('0' <= c && '9' >= c)
            || (0x002e == (int) c)
            ){
          //'.'を入れます
        } else {
          bResult = false;
          break;
        }
      }
      return bResult;
    }
    finally {
    }
  }

}
