/*
 * Controls a DefaultTable for a Manager. When a cell starts editing it runs the item's
 * before-hook, and when editing ends it runs the item's check and after-hook. It also writes help
 * messages to the manager and turns clicks and configured keys into row insert, copy, move, delete
 * and append actions. editingBefore records the editing row, model column, view column and Item in
 * fields that editingAfter and the getters later read, so editingAfter relies on editingBefore
 * having run. Row commands are the codes "1" insert, "2" copy, "3" move and "4" delete; they come
 * from MethodDialog or from keys, and showMethodDialogSub carries them all out.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.editor.ButtonEditor;
import jp.ne.melrodex.wedge.run.client.component.table.editor.TextFieldEditor;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * Wedgeのテーブル群用Controlerクラス
 * 
 * 直接各項目の実行メソッド（チェック時など）も呼び出しています。
 *
 */
public class DefaultTableControler extends AbstractComponentControler implements KeyListener, MouseListener{

	/**
	 * Result codes of the editing hooks; editingAfter can also return -1 when the item's data
	 * check fails.
	 */
	public static final int OK=1;
	public static final int ERROR=2;
	public static final int CANCEL=4;

	/** 選択中行 */
	protected int selectionRow=0;
	/** 編集中行 */
	public int editingRow=-1;
	/** 編集中列 */
	public int editingColumn=-1;
	/** view上での編集中列 */
	private int viewColumnIndex=-1;
	/** チェックが正常にできたか */
	protected boolean isAfterDone=false;
	/** 表 */
	public DefaultTable table;
	/** 直前の実行実行中の項目 */
	private Item nowEditingItem=null;
	

	/**
	 * テーブル群のコントローラークラスです。
	 * @param _manager manager
	 */
	public DefaultTableControler(Manager _manager,DefaultTable _table){
		super(_manager,_table);
		table=_table;
	}



	/**
	 * テーブルの編集が開始する前に起動します。
	 * @param e 変更イベント
	 */
	public int editingBefore(ChangeEvent e,JTable aTable,Object value,boolean isSelected,int row,int column){
		int returnVal=OK;
		table.setSelectionColumnRow(column,row,false);
		// Unless the managers run after-execution at focus gain, focus is pulled to the table
		// here. If another component was current, its before-execution runs, and any result but OK
		// aborts with ERROR before any editing state is recorded.
		if(!manager.managers.isAfterExecuteWhenFocusGainedBefore()){
			table.requestFocus();
			if(getCurrentComponent() != table
				   && executeBefore(table)!=OK)
				return ERROR;
		}

		editingRow=row;
		editingColumn=column;
		nowEditingItem=table.getItem(column);
		// The model column and the view column can differ once columns are dragged, so the view
		// index is found by matching each view column's identifier to the Item by reference. For
		// example, an item at model column 3 dragged to view position 1 gives 1; with no match the
		// index stays -1.
		viewColumnIndex=-1;
		for(int i=0;i<table.getColumnCount();i++){
			if(table.getColumnModel().getColumn(i).getIdentifier() == nowEditingItem){
				viewColumnIndex=i;
				break;
			}
		}
		// The item's own before-hook result becomes the return value unless the redirect below
		// applies.
		returnVal=nowEditingItem.executeBefore();

		setEnterMessage(column);
		table.repaint();
		//次の項目が移動して在る場合、それに指定。このパターンでは、上記の設定が無視される
		if(manager.getNextFocusComponent() != null // コンポーネント指定あり
				&&manager.managers.isAfterExecuteWhenFocusGainedBefore() // 前実行時
				&&manager.getNextFocusComponent() != table // 直前と同じコンパネ以外が次コンパネ
				){
			// Focus is handed on and the edit is reported as refused with ERROR.
			setFocusToNextItem(manager,null,returnVal);
			return ERROR;
		}
		// Registers the table as the component whose after-execution runs next.
		setNextAfterComponent(manager,table);
		if(manager.getManagers().isSelectAllWhenTab()){
			manager.setSelectAll(table.getNowCellEditor().getComponent());
		}
		return returnVal;
	}

	/**
	 * テーブルの編集が終了した後に起動します。
	 * @param e 変更イベント
	 */
	public int editingAfter(ChangeEvent e,Object value,int row,boolean isButtonAction,boolean isPressTabKey){
		// A button cell's own action skips the data check and the after-hook entirely.
		if(table.getNowCellEditor() instanceof ButtonEditor && isButtonAction)
			return OK;
		return editingAfter(e,value,row,isPressTabKey);
	}

	public int editingAfter(ChangeEvent e,Object value,int row,boolean isPressTabKey){
		int returnVal=OK;
		// editingColumn is -1 until editingBefore records a cell, so nothing is checked before
		// that.
		if(editingColumn<0)
			return OK;
		Item item=nowEditingItem;
		if(item==null)
			return OK;
		TextFieldEditor cellEditor=table.getNowCellEditor();
		String editorValue=cellEditor.getCellEditorValue().toString();
		// The editor text is stored for the editing row before the check, so it stays in the data
		// even when the check fails.
		item.getData().setValue(editorValue,editingRow);
		// The check runs only when the data asks for the default check and the manager is not
		// closing. A failure returns -1 without running the after-hook.
		if(item.getData().isDefaultCheck()
				&& !manager.isClosing()
				&& !item.checkData(OK,editorValue,editingRow)){
			if(manager.getManagers().isSelectAllWhenCheckError()){
				manager.setSelectAll(cellEditor.getComponent());
			}
			return -1;
		}else{
			returnVal=item.executeAfter();
			// The after-hook may change the stored value, so the editor is refreshed from the
			// data; any exception while setting it is ignored.
			String text=item.getData().getValue(editingRow);
			try{cellEditor.setValue(text);}
			catch(Exception exc){}
			if(returnVal != OK) isAfterDone=false;
		}
		return returnVal;
	}


	/**
	 * フォーカスをゲットした時のメッセージを表示します。
	 *
	 */
	public void setFocusMessage(){
		// When focus arrives while a cell is being edited, the edit is cancelled later on the
		// event thread and the table keeps focus. Otherwise the help message for the column at the
		// selection anchor is shown.
		if(table.isFocusEditing()){
			//テーブルからフォーカスがかかったとき
			SwingUtilities.invokeLater(new Runnable(){
				public void run(){
					if(table.isEditing()){
						table.getCellEditor(table.getNowSelectedRow(),table.getNowSelectedColumn()).cancelCellEditing();
					}
					table.requestFocus();
					//表全体がスクロールがあった場合にわずかにスクロールする(keyReleasedイベントの前後で移動しない)
					Rectangle rec=table.getVisibleRect();
					// Scrolling to x 0 keeps the vertical position but brings the view back to the
					// left edge.
					table.scrollRectToVisible(new Rectangle(0,rec.y,rec.width,rec.height));
				}
			});
		}else{
			setColumnSelectedMessage(table.getColumnModel().getSelectionModel().getAnchorSelectionIndex());
		}
	}

	
	/**
	 * 選択された列のヘルプメッセージをセットします。
	 * @param column 列のindex
	 */
	final void setColumnSelectedMessage(int column){
		// A negative index, such as anchor -1 when no column was ever selected, shows nothing. An
		// empty header clears the message; a non-empty one also sets the IME for the item's data
		// type.
		if(column<0) return;
		if(table.getColumnModel().getColumn(column).getHeaderValue().toString().length()>0){
			manager.setMessage(ComponentConstant.getSelectedMessage(table.getColumnModel().getColumn(column).getHeaderValue()));
			ComponentConstant.setIME(table.getItem(column).getDataType(),manager);
		}else{
			manager.setMessage("");
		}
	}

	/**
	 * 編集中行のヘルプメッセージをセットします。
	 * @param column 列のindex
	 */
	public void setEnterMessage(int column){
		if(column<0) return;
		if(table.getColumnModel().getColumn(column).getHeaderValue().toString().length()>0){
			// The column's editor must be a TextFieldEditor; its input method picks the wording of
			// the input message.
			int inputMethod=((TextFieldEditor)table.getColumnModel().getColumn(column).getCellEditor()).getInputMethod();
			manager.setMessage(ComponentConstant.getInputMessage(inputMethod,
					table.getColumnModel().getColumn(column).getHeaderValue()));
		}else{
			manager.setMessage("");
		}
	}

	public void editingCanceled(){
		table.editingCanceled(null);
	}


	public void mouseClicked(MouseEvent e){
		// Clicks on the scroll pane hit viewport space outside the rows. After committing any edit
		// and confirming focus, they offer to append a row when appending is allowed and the table
		// is not read-only.
		if(e.getComponent() instanceof JScrollPane){
			//viewPort上のclickなので、isEditing=>stopCellEditing
			if(table.getNowCellEditor() != null && table.isEditing() && ! table.getNowCellEditor().stopCellEditing()) return;
			if(!table.isVisible() || !table.isEnabled()) return;
			if(getCurrentComponent() != table && !isRequestFocus(manager,table)) return;
			if(table.isAppendEnabled && !table.isReadOnly){
				showAddDialog(true);
			}
		}else if(table.getSelectedColumn()==0 && table.isRowHeaderVisibled()){
			if(isMethodDialog()){
				//editingCanceledを行う
				table.editingCanceled(null);
				showMethodDialog();
			}
		}else{
			if(!table.isVisible() || !table.isEnabled()) return;
			// Swing reports a double click as click count 1 then 2, so a double click runs
			// executeRowClick first and then executeRowWClick. Higher counts do nothing.
			if(e.getClickCount()==1 ){
				//editingCanceledを行う
				table.editingCanceled(null);
				if (manager.getConfig().getDetailDebugInfo()) System.out.println("Table Click! ");
				table.executeRowClick();
			}else if ( e.getClickCount()==2){
				//editingCanceledを行う
				table.editingCanceled(null);
				if (manager.getConfig().getDetailDebugInfo()) System.out.println("Table DoubleClick! ");
				table.executeRowWClick();
			}
		}
	}
	public void mousePressed(MouseEvent e){

	}
	public void mouseReleased(MouseEvent e){

	}
	public void mouseEntered(MouseEvent e){

	}
	public void mouseExited(MouseEvent e){

	}
	
	/**
	 * 表の項目の挿入/削除/移動/コピーを行うダイアログを表示します。
	 *
	 */
	public void showMethodDialog(){
		// The first and last selected rows bound the command; rows[0] is read, so at least one row
		// must be selected.
		int[] rows = table.getSelectedRows();
		int firstrow=rows[0];
		int lastrow=rows[rows.length-1];
		String command;
		command=MethodDialog.firstColumnTableDialog(manager.getContainer(),firstrow,table.getEnableButtons());
		showMethodDialogSub(command,firstrow, lastrow);
	}
	
	/**
	 * Runs a command code from the dialog or from a key. Any other code, such as the empty string
	 * from a dismissed dialog, only cancels the edit.
	 */
	public void showMethodDialogSub(String command,int firstrow,int lastrow){
		//編集中のセルをキャンセル
		table.editingCanceled(null);
		//挿入
		if(command.equals("1")){
			table.getTableModel().insertRow(firstrow);
			table.setSelectionRow(firstrow);
			//コピー
		}else if(command.equals("2")){
			JTextField textField=new JTextField();
			int option=MethodDialog.copyTableDialog(manager.getContainer(),firstrow,table.getRowCount(),textField);
			int copyRow=0;
			switch(option){
			case 0:// 入力行
				// The typed number is 1-based, so entering 3 copies to index 2. The dialog has
				// already rejected non-numbers and values outside 1 to rowCount+1.
				copyRow=Integer.parseInt(textField.getText())-1;
				break;
			case 1:// 先頭
				copyRow=0;
				break;
			case 2:// 最後
				// Last uses the row count itself, one past the final index.
				copyRow=table.getRowCount();
				break;
			default: return;
			}
			table.getTableModel().copyRow(firstrow,copyRow);
			table.setSelectionRow(copyRow);
			//削除
		}else if(command.equals("4")){
			// Only choice 0 deletes. The dialog message shows getSelectedRow, while the row
			// removed is firstrow.
			int option=MethodDialog.deleteTableDialog(manager.getContainer(),table.getSelectedRow());
			if(option==0){
				table.getTableModel().removeRow(firstrow);
				table.setSelectionRow(firstrow);
			}
			//移動
		}else if(command.equals("3")){
			JTextField textField=new JTextField();
			int option=MethodDialog.moveTableDialog(manager.getContainer(),firstrow,table.getRowCount(),textField);
			int moveRow=0;
			switch(option){
			case 0:// 入力行 
				// Unlike copy, the typed 1-based number (1 to rowCount, as checked by the dialog)
				// is passed unchanged, and First uses 1 rather than 0.
				moveRow=Integer.parseInt(textField.getText());
				break;
			case 1:// 先頭
				moveRow=1;
				break;
			case 2: // 最後
				moveRow=table.getRowCount();
				break;
			default: return;
			}
			table.getTableModel().moveRow(firstrow,lastrow,moveRow);
			// The target is made 0-based for selection, so moving to 3 selects index 2.
			if(moveRow>=0) moveRow--;
			table.setSelectionRow(moveRow);
		}
	}
	
	/**
	 * 表の行を追加するダイアログを表示します。
	 *
	 */
	public void showAddDialog(){
		// Appends without asking for confirmation.
		showAddDialog(false);
	}
	
	/**
	 * 表の行を追加するダイアログを表示します。
	 *
	 */
	public void showAddDialog(boolean isAfterCheck){
		
		// The user is asked only when isAfterCheck is set, as for a viewport click; any answer but
		// 0 cancels.
		if(isAfterCheck){
			if(0!=MethodDialog.addTableDialog(manager.getContainer())) return;
		}
		table.editingCanceled(null);
		table.getTableModel().addRow();
		// The new row is the last one, so it is selected at index rowCount-1.
		table.setSelectionRow(table.getRowCount() - 1);
	}
	
	

	/**
	 * 表でダイアログを表示できるかをチェックします。
	 * @return ダイアログを表示できる
	 */
	public boolean isMethodDialog() {
		// Dialogs need the table editable, visible and enabled, with at least two enabled buttons.
		if(table.isReadOnly
				|| table.getEnableButtons().size()<=1
				|| !table.isVisible()
				|| !table.isEnabled()
				)
			return false;
		else
			return true;
	}



	public void keyTyped(KeyEvent e){
	}


	public void keyPressed(KeyEvent e){
	}

	/**
	 * getTableMask()に設定されているmaskとイベントのモディファイアーが
	 * 一致した場合に、キーが押すと表の１行を追加/コピー/移動/削除ダイアログを表示させます。
	 * マスクが指定されていない場合、すべてのキーが起動されます。
	 * @param e イベント
	 */
	public void keyReleased(KeyEvent e){
		// A negative table mask in the config matches any modifiers; otherwise the modifiers must
		// equal it exactly. The command keys are tried in the order insert, move, copy, delete,
		// and at most one runs.
		if(isMethodDialog()	//ダイアログが表示できる状態
				&&(manager.managers.config.getTableMask()<0
						||e.getModifiers()==manager.managers.config.getTableMask())
		){
			int firstrow = table.getSelectedIndex();
			int lastrow = firstrow;
			String command;
			if(table.isInsertEnabled
					&& e.getKeyCode()==manager.managers.config.getTableInsertKey()){
				if(firstrow < 0) firstrow = 0 ;//選択されていない場合、一行目へ。
				command="1";
				showMethodDialogSub(command,firstrow, lastrow);
			}else if(table.isMoveEnabled
					&& e.getKeyCode()==manager.managers.config.getTableMoveKey()){
				// Move, copy and delete run only when firstrow is non-negative, that is when a row
				// is selected.
				if(0<=firstrow){
					command="3";
					showMethodDialogSub(command,firstrow, lastrow);
				}
			}else if(table.isCopyEnabled
					&& e.getKeyCode()==manager.managers.config.getTableCopyKey()){
				if(0<=firstrow){
					command="2";
					showMethodDialogSub(command,firstrow, lastrow);
				}
			}else if(table.isDeleteEnabled
					&& e.getKeyCode()==manager.managers.config.getTableDeleteKey()){
				if(0<=firstrow){
					command="4";
					showMethodDialogSub(command,firstrow, lastrow);
				}
			}
		}
		
		//追加ボタン実行
		if((manager.managers.config.getTableMask()<0
				||e.getModifiers()==manager.managers.config.getTableMask())
		){
			if(!table.isReadOnly
					&& table.isAppendEnabled
					&& table.isVisible()
					&& table.isEnabled()
					&& e.getKeyCode()==manager.managers.config.getTableAppendKey()){
				showAddDialog();
			}
		}
	}

	
	/**
	 * コンポーネントにフォーカスされたときのメッセージを表示します。
	 */
	public void focusGained(FocusEvent e){
		// The table is repainted after the base class handles each focus change.
		super.focusGained(e);
		table.repaint();
	}
	
	/**
	 * コンポーネントからフォーカスが抜けたときのメッセージを消します。
	 */
	public void focusLost(FocusEvent e){
		super.focusLost(e);
		table.repaint();
	}


	/**
	 * 現在編集中の行のindex（最初スタート）を返します。
	 * @return row 行
	 */
	public int getNowEditingRowIndex(){
		// -1 until the first editingBefore; after that it keeps the last edited row, since nothing
		// here resets it.
		return editingRow;
	}

	/**
	 * 現在編集中の列のindex（最初スタート）を返します。
	 * @return col 列
	 */
	public int getNowEditingColumnIndex(){
		// Model column index, -1 until the first editingBefore.
		return editingColumn;
	}

	/**
	 * 現在編集中の列のview上でのindex（最初スタート）を返します。
	 * @return col 列
	 */
	public int getNowEditingColumnViewIndex(){
		// -1 when the edited item was not found among the view columns.
		return viewColumnIndex;
	}


	public Item getNowEditingItem(){
		return nowEditingItem;
	}

}
