/*
 * Provides a table cell editor whose text field is backed by a LimitedDocument sized from the
 * item's entry length, with limit checking switched on. createEditorComponent builds the inner
 * TextFieldEditorLimited, whose constructor creates that document and stores it in the outer
 * editor's doc field, which getLimitedDocument then hands out. The inner field takes over Tab and
 * Enter presses while the table is editing: it feeds itself a synthetic F2 press, then passes
 * navigation to the table unless the manager reports a check error.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor.limited;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * バイト数チェックを行うテーブルセルエディタです。
 * <p>Title: WEDGE-P</p>
 */
public class ByteLimitedTextFieldEditor extends TextFieldEditor
{
  /**
   * <p>doc は LimitedDocument のインスタンスです。</p>
   */
  LimitedDocument doc = null;

  /**
   * <p>コンストラクタ:ByteLimitedTextFieldEditor</p>
   *
   * @param values 選択肢リスト
   * @param item Itemクラス
   */
  public ByteLimitedTextFieldEditor( String[] values, Item item ) {
    super( values, item );
  }

  /**
   * <p>文字列クラス用のtextFieldを生成します。</p>
   * @return 生成したJTextField
   */
  public JTextField createEditorComponent() {
    // Each call creates a new field and, through its constructor, replaces doc with a new
    // LimitedDocument.
    return new TextFieldEditorLimited( this );
  }

  /**
   * <p>doc のゲッターです。</p>
   * @return LimitedDocument のインスタンス
   */
  public LimitedDocument getLimitedDocument() {
    // Stays null until createEditorComponent has run at least once.
    return doc;
  }

  /**
   * <p>ウィジェットに合わせて LimitedDocument を生成し、textFieldへ設定します。</p>
   */
  static class TextFieldEditorLimited extends JTextField
  {
    private final ByteLimitedTextFieldEditor owner;

    /**
     * <p>コンストラクタ:TextFieldEditorLimited</p>
     * <p>ウィジェットに合わせて LimitedDocument を生成し、textFieldへ設定します。</p>
     * @param owner ByteLimitedTextFieldEditor
     */
    TextFieldEditorLimited( ByteLimitedTextFieldEditor owner ) {
      super( "" );

      //所有する ByteLimitedTextFieldEditor の参照
      this.owner = owner;

      //LimitedDocumentの生成
      owner.doc = new LimitedDocument( owner.item.getEntryLength() );
      // The document is installed with setDocument after limit checking is on, so the field edits
      // exactly the instance returned by getLimitedDocument.
      owner.doc.isLimitCheck( true );

      //JTextField への LimitedDocumentの設定
      this.setDocument( owner.doc );
    }

    /**
     * <p>JTextField にキーイベントを発生させます。</p>
     * @param ke KeyEvent
     */
    protected void processKeyEvent( KeyEvent ke ) {
      //ＴＡＢ、ＥＮＴＥＲで次の項目に移る
      if ( ke.getKeyCode() == KeyEvent.VK_TAB ) {
        if ( owner.table.isEditing() && ke.getID() == KeyEvent.KEY_PRESSED ) {
          //編集不可にします。
          super.processKeyEvent( new KeyEvent( owner.table, KeyEvent.KEY_PRESSED, 8L, 0, KeyEvent.VK_F2 ) );
          // When the manager's isCheckError flag is set, no navigation happens, yet the press is
          // still consumed and skips the field's default handling.
          if ( !owner.table.getManager().managers.isCheckError ) owner.table.processTabKeyEvent( ke );
          ke.consume();
          return;
        }
      }
      else if ( ke.getKeyCode() == KeyEvent.VK_ENTER) {
        // Only KEY_PRESSED while editing is intercepted; the released and typed events of Enter
        // and Tab fall through to the default handling below.
        if ( owner.table.isEditing() && ke.getID() == KeyEvent.KEY_PRESSED ) {
          //編集不可にします。
          super.processKeyEvent( new KeyEvent( owner.table, KeyEvent.KEY_PRESSED, 8L, 0, KeyEvent.VK_F2 ) );
          if ( !owner.table.getManager().managers.isCheckError ) owner.table.processEnterKeyEvent( ke );
          return;
        }
      }

      //テキストフィールドパネルにキーイベント実行
      super.processKeyEvent( ke );

      //ＥＳＣキーでテーブルにフォーカスを戻します
      if ( ke.getKeyCode() == KeyEvent.VK_ESCAPE ) owner.table.requestFocus();

    }

  }
}
