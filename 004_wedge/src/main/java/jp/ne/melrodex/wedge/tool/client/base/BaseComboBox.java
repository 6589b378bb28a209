/*
 * An editable combo box whose editor is a BaseTextField and whose look comes from BaseComboUI.
 * Every constructor runs _initialize, which installs the UI, the editor and an action handler and
 * applies the FontManager font. Key and mouse-motion listeners added to the box also go to the
 * UI's arrow button once it exists. terminate drops the editor, handler and UI references, so the
 * box must not be used afterwards.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

public class BaseComboBox extends JComboBox implements BaseInterface {
    private BaseComboUI comboUi = null;

	public void initialize(ProgramManager pm) {}

	public void terminate() {
	    editor=null;
	    handler=null;
	    comboUi=null;
	}
	

	public BaseComboBox() {
		super();
		_initialize();
	}

	public BaseComboBox(ComboBoxModel aModel) {
		super(aModel);
		_initialize();
	}

	public BaseComboBox(Object[] items) {
		super(items);
		_initialize();
	}

	public BaseComboBox(Vector items) {
		super(items);
		_initialize();
	}

	/**
	 * The editor and handler fields are set by their initializers before the constructor body
	 * calls this, so both are non-null here.
	 */
	private void _initialize() {
		_setUI();
		setEditor(editor);
		setEditable(true);
		// Clicks do not request focus for the box itself.
		setRequestFocusEnabled(false);
		addActionListener(handler);

		setFont(FontManager.getFont());
	}

	private void _setUI() {
		// The UI instance is made once and kept, so the button used by the listener overrides
		// stays the same.
		if (comboUi == null)
			comboUi = new BaseComboUI(this);
		setUI(comboUi);
	}

	/**
	 * カスタムUIにKeyListener,MouseMotionListenerをAddする
	 */
	public void addKeyListener(KeyListener aListener) {
		// The UI may not have made its arrow button yet, so the button is used only when present.
		super.addKeyListener(aListener);
		// The listener is also added to the arrow button, once the UI has made it, so key and
		// mouse-motion events there reach it too.
		if (comboUi != null && comboUi.getButton() != null)
			comboUi.getButton().addKeyListener(aListener);
	}

	public void addMouseMotionListener(MouseMotionListener aListener) {
		super.addMouseMotionListener(aListener);
		if (comboUi != null && comboUi.getButton() != null)
			comboUi.getButton().addMouseMotionListener(aListener);
	}

	public Font getFont() {
		return FontManager.getFont();
	}

	/**
	 * Each combo box gets its own editor, bound to this box.
	 */
	private MyEditor editor = new MyEditor(this);
	private ComboHandler handler = new ComboHandler();

	static class MyEditor extends BaseTextField implements ComboBoxEditor{
		private final BaseComboBox combo;

		public MyEditor(BaseComboBox combo) {
			this.combo = combo;
		}

		public Component getEditorComponent() {
			return (this);
		}

		/**
		 * The editor shows the selected item as its text, and the text typed into it is the item
		 * it gives back.
		 */
		public void setItem(Object object) {
			setText(object == null ? "" : object.toString());
		}

		public Object getItem() {
			return (getText());
		}

		/**
		 * Does nothing, so the editor's text is not selected when the combo box asks for it.
		 */
		public void selectAll() {
		}

		public void addActionListener(ActionListener listener) {
			super.addActionListener(listener);
		}

		public void removeActionListener(ActionListener listener) {
			super.removeActionListener(listener);
		}
	}

	class ComboHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Every action event stores the current selection again as the selected item.
			setSelectedItem(getSelectedItem());
		}
	}

}
