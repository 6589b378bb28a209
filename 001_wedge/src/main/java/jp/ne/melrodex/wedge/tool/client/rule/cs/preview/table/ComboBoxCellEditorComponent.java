package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;

/**
 * JTableのセルを編集するコンボボックス構成のエディタ。
 */
public class ComboBoxCellEditorComponent extends JComboBox
	implements DCellEditorComponentInterface, ActionListener, ItemListener, KeyListener
{
	/** コンテントから送られた編集イベントを取りまとめるエディタ */
	protected DCellEditorInterface editor = null;
	/** 編集対象の値 */
	protected Object value = null;
	/** 編集開始のクリック回数。1の場合はシングルクリックでの編集 */	
	protected int clickCountToStart = 1;
	
	/**
	 * コンストラクター。
	 * 親となるエディタを定義します。
	 * @param DCellEditorInterface editor エディターインターフェース
	 */
	public ComboBoxCellEditorComponent(DCellEditorInterface editor)
	{
		super();
		this.editor = editor;
		addActionListener(this);
		addItemListener(this);
		addKeyListener(this);
	}
		
	/**
	 * 自身のオブジェクトメモリを開放します。
	 */
	public void terminate()
	{
		// The key listener stays registered. It is harmless, because clearing editor leaves the
		// callbacks referring to nothing.
		removeItemListener(this);
		removeActionListener(this);
		this.value = null;
		this.editor = null;
	}
	
	/**
	 * デストラクター。
	 */
	public void finalize() throws Throwable
	{
		try
		{
			terminate();
		}
		finally
		{
		  super.finalize();
		}
	}
	
	/**
	 * コンボボックスに追加された項目をクリアするのと同時に、
	 * 項目に空項目を登録します。
	 */
	public void removeAllItems()
	{
		super.removeAllItems();
		// The list always keeps a blank first entry after clearing, so the user can choose an
		// empty value.
		addItem("");
	}
	
	/**
	 * 現在選択されている値を返します。
	 * @return Object 編集内容
	 */
	public Object getCellEditorValue()
	{
		return getSelectedItem();
	}
	
	/**
	 * 引数の値を選択状態に設定します。
	 * @param Object value 設定する値
	 */
	public void setValue(Object value)
	{
		// setSelectedItem fires item and action events, which reach stopCellEditing while editor
		// is still set. Setting a value can therefore end the edit immediately.
		this.value = value;
		setSelectedItem(value);
	}
	
	/**
	 * JTableのセルを編集可能かどうかを判断します。
	 * 判断根拠は、引数のイベントが連鎖のクリック回数に達しているかとなります。
	 * @param EventObject event 判断対象となるイベント
	 * @return boolean 判断結果
	 */
	public boolean isCellEditable(EventObject event)
	{
		if (event instanceof MouseEvent)
		{
			// Mouse events start editing only once the click count reaches clickCountToStart. Any
			// other event, such as a key press, starts editing straight away.
			if(((MouseEvent)event).getClickCount() >= clickCountToStart) return true;
		}
		else
			return true;
		return false;
	}
	
	/**
	 * JTableのセルを選択状態にするかどうかを判断します。
	 * 判断根拠は、引数のイベントがドラッグイベントかどうかとなります。
	 * @param EventObject event 判断対象となるイベント
	 * @return boolean 判断結果
	 */
	public boolean shouldSelectCell(EventObject event)
	{
		if (event instanceof MouseEvent)
		{
			// A drag inside the cell does not select it, so dragging the combo popup does not
			// change the table selection.
			if(((MouseEvent)event).getID() != MouseEvent.MOUSE_DRAGGED) return true;
		}
		else
			return true;
		return false;
	}
	
	/**
	 * 編集開始時に呼び出されます。
 	 * @param EventObject eo イベント
	 */
	public boolean startCellEditing(EventObject eo)
	{
		return true;
	}
	
	/**
	 * エディタの編集処理停止を呼びだします。
	 * @return boolean true
	 */
	public boolean stopCellEditing()
	{
		// This fails with a NullPointerException if it is called after terminate has cleared
		// editor.
		editor.fireEditingStopped();
		return true;
	}
	
	/**
	 * エディタの編集処理の中止を呼びだします。
	 */
	public void cancelCellEditing()
	{
		editor.fireEditingCanceled();
	}
	
	/**
	 * ActionListenerのactionPerformed発生時の処理を編集終了とします。
	 * @param ActionEvent event アクションイベント
	 */
	public void actionPerformed(ActionEvent event)
	{
		stopCellEditing();
	}

	/**
	 * ItemListenerのitemStateChanged発生時の処理を編集終了とします。
	 * @param ItemEvent event アイテムイベント
	 */
	public void itemStateChanged(ItemEvent event)
	{
		stopCellEditing();
	}
	
	/**
	 * 押下されたキーコードがDeleteキーならば編集キャンセルとします。
	 * @param KeyEvent event キー押下イベント
	 */
	public void keyPressed(KeyEvent event) 
	{ 
		// The Delete key cancels the edit rather than clearing the selection.
		if(event.getKeyCode() == KeyEvent.VK_DELETE) cancelCellEditing();
	}
	/** キーリリースイベントは無処理 */
	public void keyReleased(KeyEvent event){}
	/** キータイプイベントは無処理 */
	public void keyTyped(KeyEvent event) {}
}
