/*
 * Table-cell combo box editor that adds one behaviour to its parent: releasing the Delete key
 * clears the combo's selection. The listener is attached in initialize, after the parent has
 * prepared the editor component.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 
 *         コンボボックスを表セルで利用するためのクラスです。 Delキーで選択をクリアする。
 * 
 */
public final class ComboBoxEditor_Clear extends ComboBoxEditor {

	/**
	 * コンストラクタ
	 * 
	 * @param value
	 *            表示する値のリスト
	 * @param item
	 *            項目定義情報
	 */
	public ComboBoxEditor_Clear(String[] value, Item item) {
		super(value, item);
	}

	public void initialize(JComponent component) {
		super.initialize(component);

		// The cast relies on super.initialize having already made editorComponent a JComboBox, so
		// this must stay after that call.
		JComboBox comboBox = (JComboBox) editorComponent;
		comboBox.addKeyListener( new MyKeyListener() );

		
	}

    /***
     * Deleteキーリスナ
     *
     */
    class MyKeyListener implements KeyListener{
        public void keyTyped(KeyEvent e) {
        }
        public void keyPressed(KeyEvent e) {
        }
        public void keyReleased(KeyEvent e) {
            //Deleteキーを押したのなら
            if  (e.getKeyCode() == KeyEvent.VK_DELETE) {
                ((JComboBox)editorComponent).setSelectedIndex(-1);
            }

        }

    }

}
