package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTextField;

/**
 * JTableの有効なセルをJTextFieldのコンポーネントに置き換え
 * 編集することが出来る「セルエディタ」インターフェースの実装です。
 */
public class DefaultCellEditorComponent extends JTextField
	implements DCellEditorComponentInterface, ActionListener, ItemListener
{
	/** 編集要求を出すエディタ */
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
	public DefaultCellEditorComponent(DCellEditorInterface editor)
	{
		super();
		this.editor = editor;
		// Only the action listener is registered, which fires on Enter, so itemStateChanged is
		// never triggered by this field itself.
		addActionListener(this);
	}
		
	/**
	 * 自身のオブジェクトメモリを開放します。
	 */
	public void terminate()
	{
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
	 * 現在入力されている値を返します。
	 * @return Object 編集内容
	 */
	public Object getCellEditorValue()
	{
		return getText();
	}
	
	/**
	 * 引数の値をテキストに設定します。
	 * nullの場合はブランクを設定します。
	 * @param Object value 設定する値
	 */
	public void setValue(Object value)
	{
		// null becomes an empty string, so getCellEditorValue never returns null for this editor.
		setText((value != null) ? value.toString() : "");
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
			if(((MouseEvent)event).getClickCount() >= clickCountToStart) return true;
			return false;
		}
		return true;
	}
	
	/**
	 * JTableのセルを選択状態にするかどうかを判断します。
	 * 常に選択状態とします。
	 * @param EventObject event 判断対象となるイベント
	 * @return boolean 判断結果
	 */
	public boolean shouldSelectCell(EventObject event)
	{
	
		return true;
	}
	
	/**
	 * 編集開始時に呼び出されます。
	 * @param EventObject eo 編集キッカケのイベント
	 * @return boolean 編集開始結果
	 */
	public boolean startCellEditing(EventObject eo)
	{
		return true;
	}
	
	/**
	 * 編集終了時に呼び出され、エディタ終了を親に伝えるために用います。
	 * @return boolean 編集終了結果
	 */
	public boolean stopCellEditing()
	{
 	  // This fails with a NullPointerException if it is called after terminate has cleared editor.
 	  editor.fireEditingStopped();
		return true;
	}
	
	/**
	 * 編集中止時に呼び出され、エディタ中止を親に伝えるために用います。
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
	
}
