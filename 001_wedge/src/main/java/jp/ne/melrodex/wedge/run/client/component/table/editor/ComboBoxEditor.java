/*
 * A table cell editor over a JComboBox that maps stored keys (boxKeys) to displayed data
 * (boxDatas) by shared index. initialize, run when the table is set, fills both arrays from enums,
 * so keys and labels match unless setBoxKeys or setBoxDatas later supply parallel arrays. setValue
 * selects by key lookup, getCellEditorValue returns the key at the selected index, and
 * getShowValue turns a key into its display text. The inner combo leaves Enter to the table while
 * its popup is closed, can commit the cell when the popup closes, and can drop focus loss when the
 * selected row has changed.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.InputMap;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * Jtable用ComboBoxEditor
 */
public class ComboBoxEditor extends AbstractEditor  {
	/**
	 * キーコード
	 */
	protected Object boxKeys[];

	/**
	 * データ（キーに対する表示データ）
	 */
	protected Object boxDatas[];

	public ComboBoxEditor(String[] enums,Item item){
		super(enums,item);
	}

	/**
	 * Extension method implementations
	 */
	public JComponent createEditorComponent() {
		return new ComboBoxEditorComp();
	}

	/**
	 * JComboBox拡張クラス
	 * EnterKeyをシグナルとしているBug修正版
	 */
	class ComboBoxEditorComp extends JComboBox implements PopupMenuListener{
		private ComboBoxEditorComp(){
			super();

			//リスナ設置
			addPopupMenuListener(this);

		}

		/**
		 * EnterそのものをEditorのCheckSignalに使用しているのでbug修正
		 */
		public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int conditon, boolean pressed ) {
			// Finds the action name this keystroke is bound to in the look-and-feel input map for
			// the given condition.
			InputMap iMap = SwingUtilities.getUIInputMap(this, conditon);
			Object obj2   = null;
			if (iMap != null) {
				obj2 = iMap.get(ks);
			}
			// イベントが UIInputMap の中に登録されていて、
			// 標準の UIInputMap の "enterPressed" イベントの場合で、
			// ポップアップメニューが表示されていない場合は falseを返す
			if(obj2 != null) {

				// Returning false leaves Enter unconsumed, so bindings higher up, such as the
				// table's, can act on it; with the popup open the combo still handles Enter
				// itself.
				if (((String)obj2).equals("enterPressed")) {
					if(! isPopupVisible()) {
						return false;
					}
				}
			}
			return super.processKeyBinding(ks, e, conditon, pressed);
		}


		public void popupMenuWillBecomeVisible(PopupMenuEvent evt){

		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent evt){
			// With combo stop enabled, closing the popup after a choice commits the cell at once;
			// without a table there is nothing to stop.
			if ( isTableComboStop() && table != null && isValid() ) {
				//.Table combo Stop
				stopCellEditing();
			}
		}

		public void popupMenuCanceled(PopupMenuEvent e) {

		}

		/**
		 * Table row selected when this combo last gained permanent focus; it starts at 0.
		 */
		private int lastFocusGainRow = 0;
		protected void processFocusEvent(FocusEvent e){
			//■処理中断・チェックを行わない
			if ( ! e.isTemporary() ) {
				if ( e.getID() == FocusEvent.FOCUS_GAINED ) {
					lastFocusGainRow = table.getSelectedRow();
				} else if ( e.getID() == FocusEvent.FOCUS_LOST ) {
					// エディット行とフォーカス行が異なる場合、filedCheck OFF の場合はクリックエディットをブロック
					if ( (lastFocusGainRow != table.getSelectedRow() && !isTableEditCheck() && isShowing()) ) {
						// Example: focus gained on row 2, row 5 now selected, edit check off and
						// still showing; this focus loss is dropped and JComboBox never sees it.
						return;
					}
				}
			}
			super.processFocusEvent(e);
		}
	}

	/**
	 * Extension method implementations
	 */
	public EditorDelegate createEditorDelegate(JComponent editorComponent){
		final JComboBox combo = (JComboBox) editorComponent;
		return new ComboEditorDelegate(combo);
	}

	/**
	 * リアルタイムCheck可否
	 */
	public boolean isRealTimeCheck(){
		// Real-time checking is always off for this editor; the setter ignores its argument.
		return false;
	}
	public void setRealTimeCheck(boolean isRealTimeCheck){
	}

	public class ComboEditorDelegate implements EditorDelegate{

		final JComboBox combo;

		public ComboEditorDelegate(JComboBox combo) {
			super();
			this.combo = combo;
		}

		public void setValue(Object value){
			// A key not in boxKeys gives index -1, which clears the selection.
			setDataValue(value);
		}

		public Object getCellEditorValue() {
			return getCellEditorDataValue();
		}

		/**
		 * 編集終了 Check
		 */
		public boolean isAfterWhenEditDone(){
			//■ combo は EditableなしのComboでstate変更のTriggers emit
			return true;
		}

		/**
		 * Editing Start There check 
		 */
		public boolean isBeforeWhenEditStart(){
			return true;
		}

	}

	public void initialize(JComponent component){
		// Both arrays come from the same enums, so list position i matches boxKeys[i]; with null
		// enums both stay unset and the combo stays empty.
		setBoxDatas(enums);// Initial data
		setBoxKeys(enums);// Initial key
	}

	public void setBoxKeys(Object[] keys){
		if(keys == null){
			return;
		}

		this.boxKeys = keys;
	}

	public void setBoxDatas(Object[] datas){
		JComboBox editBox = (JComboBox)editorComponent;

		if(datas == null){
			return;
		}

		this.boxDatas = datas;
		// Clearing first keeps a repeated call from appending duplicate entries.
		editBox.removeAllItems();
		for(int i = 0;i < datas.length;i++){
			editBox.addItem(datas[i]);
		}

	}


	/**
	 * JComboBoxの選択データ(表示データ)を設定
	 * setSelectedIndex を使う点に注意
	 * @param value Object
	 */
	public void setDataValue(Object value){
		((JComboBox)editorComponent).setSelectedIndex(getKeyIndex(value));
	}

	/**
	 * JComboBoxの選択データのキー(programデータ)を戻す
	 */
	public Object getCellEditorDataValue(){
		int index = ((JComboBox)editorComponent).getSelectedIndex();
		// Without a selection the value is an empty string rather than null.
		if(index >= 0)
			return boxKeys[index];
		else
			return "";
	}

	/**
	 * JComboBoxの表示データを戻す
	 */
	public Object getShowValue(Object data){
		int index = -1;
		int length = boxKeys.length;
		for(int i = 0;i < length;i++){
			// The first equal key wins; for keys {"A","B"} and data "B" the index is 1 and
			// boxDatas[1] is shown.
			if(boxKeys[i].equals(data)){
				index = i;
				break;
			}
		}

		if(index >= 0)
			return boxDatas[index];
		else
			return "";
	}

	/**
	 * JComboBox の Indexを戻す
	 * @return index(0～)、未選択は(-1)
	 */
	private int getKeyIndex(Object data){
		int length = boxKeys.length;
		for(int i = 0;i < length;i++){
			if(boxKeys[i].equals(data)){
				return i;
			}
		}

		// The same first-match scan as getShowValue; -1 means no key matched.
		return -1;
	}


	/**
	 * ComboBoxの入力モード
	 */
	public int getInputMethod(){
		return 2;
	}

	/**
	 * @see AbstractEditor#isCellEditable(EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return super.isCellEditable(anEvent);
	}

	/**
	* @see AbstractEditor#shouldSelectCell(EventObject)
	*/
	public boolean shouldSelectCell(EventObject anEvent) {
		return super.shouldSelectCell(anEvent);
	}

	/**
	 * IME制御メソッド
	 * ComboBoxの場合は編集可否を基準に制御
	 */
	public void setAutoIME(){
		if(this.table != null){
			//comboboxの場合、編集可のみ従来流
			if(getComponent() instanceof JComboBox && !((JComboBox)getComponent()).isEditable()){
				ComponentConstant.setCharacterSubsets(table.getInputContext(),null);// 半角
			}else{
				super.setAutoIME();
			}
		}
	}
}
