/*
 * A DefaultComboBox whose combo editor is a DefaultFormattedTextField. FormattedComboEditor builds
 * the field on top of a MetalComboBoxEditor and wraps the editor's original border in
 * EditorBorder. That wrapper keeps the original painting but reports fixed insets of its own.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ComboBoxEditor;
import javax.swing.JFormattedTextField;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalComboBoxEditor;

import jp.ne.melrodex.wedge.run.client.component.text.DefaultFormattedTextField;

/**
 * 書式付きエディタを持つコンボボックスの定義
 */
public class FormattedEditorComboBox extends DefaultComboBox {
    
    protected DefaultFormattedTextField formattedComboEditor;
    
    /**
     * 書式付きエディタを生成する
     */
    public ComboBoxEditor createComboEditor() {
        // The combo is passed as both the owner and the target.
        return new FormattedComboEditor(this, this);
    }
    
    /**
     * 書式付きテキストフィールドを使うコンボエディタ
     */
    static class FormattedComboEditor extends MetalComboBoxEditor {

        /**
         * エディタコンストラクタ
         * @param oeeType
         * @param comboBox
         */
        public FormattedComboEditor(final FormattedEditorComboBox oeeType, final FormattedEditorComboBox comboBox) {
            super();
            owner = oeeType;
            // EditorBorder reports these insets (top 4, left 2, bottom 4, right 1) in place of the
            // wrapped border's own, so the padding can differ from what the original border would
            // give.
            editorBorderInsets = new Insets(4, 2, 4, 1);
            combo = comboBox;
            // The border is read from the editor that the MetalComboBoxEditor constructor created,
            // before that editor is replaced, so the formatted field draws the same outline.
            Border b = editor.getBorder();
            formattedText = new DefaultFormattedTextField();
            editor = formattedText;
            editor.setBorder(new EditorBorder(this, b));
        }

        /** 書式付きテキストフィールド */
        private JFormattedTextField formattedText;
        
        /** 対象のComboBox */
        private FormattedEditorComboBox combo;

        /** エディタの余白 */
        protected Insets editorBorderInsets;

        /** エディタを持つCombo */
        private final FormattedEditorComboBox owner;

        /**
         * エディタの枠線
         */
        static class EditorBorder extends AbstractBorder {

            /** Comboボックスの枠線*/
            Border border = null;

            /** エディタ */
            private final FormattedComboEditor comboEditor;

            /**
             * 枠線処理
             * @param b
             */
            public EditorBorder(final FormattedComboEditor pcomboEditor, final Border b) {
                super();
                comboEditor = pcomboEditor;
                border = b;
            }

            /**
             * Painting is delegated unchanged to the original border; only getBorderInsets
             * differs.
             */
            public void paintBorder(final Component c, final Graphics g, final int x, final int y,
                final int w, final int h) {
                // 元の枠線を描画する
                border.paintBorder(c, g, x, y, w, h);
            }

            /**
             * エディタの余白を返す
             */
            public Insets getBorderInsets(final Component c) {
                return comboEditor.editorBorderInsets;
            }
        }

    }

}
