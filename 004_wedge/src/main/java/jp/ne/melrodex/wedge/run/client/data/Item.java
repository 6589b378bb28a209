/*
 * Item ties one Data value store to the Swing component that shows it, and routes each value
 * change through fireDataChanged so the component refreshes. Values are read and written either as
 * a single text or as indexed rows, and Data converts them between raw and formatted forms. On
 * focus entry, executeBefore sets the IME and runs beforeExecutions. On focus exit, executeAfter
 * checks the input and then runs afterExecutions, and both publish the current object, timing and
 * item in manager.managers first. initialize must run before any check because it wires the check
 * class to this item and to manager, and terminate nulls the item's collections.
 */
package jp.ne.melrodex.wedge.run.client.data;

import java.awt.Component;
import java.awt.Font;
import java.util.EventObject;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public final class Item implements ItemInterface, ExecutionConstant {
	protected String physicalName;
	protected String logicalName;
	protected String id;

	protected ComponentInterface m_ParentComponent = null; //親：HashBox,TabbedPane
	protected int m_ParentOrder = 0; //親内での Order 値
	protected Data m_Data = null;
	protected ComponentInterface m_Component = null; //データをセットする Component

	/**
	 * Parallel lists for button groups: the value at index i of groupComponentsValue is what
	 * fireSetComponentValue stores when button i of groupComponents is selected.
	 */
	protected Vector groupComponents = new Vector();
	protected Vector groupComponentsValue = new Vector();
	protected String groupDefaultValue;

	/**
	 * beforeExecutions run in executeBefore and afterExecutions in executeAfter; terminate calls
	 * terminate on each entry in both lists.
	 */
	protected Vector beforeExecutions = new Vector();
	protected Vector afterExecutions = new Vector();
	protected HashVector properties = new HashVector();

	protected Manager manager;
	/**
	 * Created once with this item as the source and reused for every fireDataChanged notification.
	 */
	protected EventObject itemEventObject = null;

	public Item(Manager manager){
		this.manager = manager;
		//Item のイベントEventObject は持たせておく
		itemEventObject =  new EventObject(this);
	}

	/**
	 * data must not be null, since its check class is dereferenced unconditionally, and that check
	 * class must be a DefaultDataCheck or the cast throws ClassCastException. The component is
	 * told about this item so it can reach it later.
	 */
	public void initialize(Data data, ComponentInterface component){
		m_Data = data;
		m_Component = component;
		if(m_Component != null){
			m_Component.setItem(this);
		}
		m_Data.getCheckClass().setData(this);
		((DefaultDataCheck)m_Data.getCheckClass()).setManager(manager);
	}

	/**
	 * After this, groupComponents, the execution lists and properties are null, so setEnable,
	 * setVisible, addGroupComponent or addProperty would throw NullPointerException; treat it as
	 * the last call on the item.
	 */
	public void terminate(){
		physicalName = null;
		logicalName = null;
		id = null;

		m_ParentComponent = null; //親：HashBox,TabbedPane

		if(m_Data != null){
			m_Data.terminate();
			m_Data = null;
		}
		//データをセットする Component
		m_Component = null;

		if (groupComponents != null) {
			groupComponents.clear();
			groupComponents = null;
		}
		if (groupComponentsValue != null) {
			groupComponentsValue.clear();
			groupComponentsValue = null;
		}
		groupDefaultValue = null;

		if (beforeExecutions != null) {
			Iterator ite = beforeExecutions.iterator();
			while(ite.hasNext()){
				((Execution)ite.next()).terminate();
			}
			beforeExecutions.clear();
			beforeExecutions = null;
		}
		if (afterExecutions != null) {
			Iterator ite = afterExecutions.iterator();
			while(ite.hasNext()){
				((Execution)ite.next()).terminate();
			}
			afterExecutions.clear();
			afterExecutions = null;
		}
		if (properties != null) {
			properties.clear();
			properties = null;
		}

	}

//setter

	public void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	public void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The argument must implement ComponentInterface, otherwise the cast throws
	 * ClassCastException.
	 */
	public void setComponent(Object object) {
		m_Component = (ComponentInterface)object;
	}

	public void setData(Data data) {
		m_Data = data;
	}

	public void addBeforeExecutions(Execution execution) {
		beforeExecutions.add(execution);
	}

	public void addAfterExecutions(Execution execution) {
		afterExecutions.add(execution);
	}

//	parent component information
	public void setParentComponent(Object object, int ParentOrder) {
		m_ParentComponent = (ComponentInterface)object;
		m_ParentOrder = ParentOrder;
	}

//getter
//	Methods about this class's information
	public String getPhysicalName() {
		return physicalName;
	}

	public String getLogicalName() {
		return logicalName;
	}

	public String getId() {
		return id;
	}

	//parent component information
	public Object getParentComponent() {
		return m_ParentComponent;
	}

	public int getParentOrder() {
		return m_ParentOrder;
	}

	public Data getData() {
		return m_Data;
	}

	public Vector getBeforeExecutions() {
		return beforeExecutions;
	}

	public Vector getAfterExecutions() {
		return afterExecutions;
	}

	public String getLabel() {
		if(getComponent() != null){
			return ((ComponentInterface)getComponent()).getLabel();
		} else {
			return WedgeMessage.getRunClientMessage("CHECK_ERROR_NOCOMP_LABEL", new Object[]{getPhysicalName()});
		}
	}

	/**
	 * A DefaultButtonGroup is not itself a visible JComponent, so its first registered button
	 * stands in for it. Any exception, such as an empty group making get(0) fail or a failed cast,
	 * yields null.
	 */
	public JComponent getComponent() {
		try{
			if(m_Component instanceof DefaultButtonGroup){
				return (JComponent)groupComponents.get(0);
			}
			return (JComponent)m_Component;
		}catch (Exception e) {
			return null;
		}
	}

	public Vector getGroupComponents() {
		return groupComponents;
	}

	/**
	 * For a button group the first button is reached both through getComponent and through the
	 * loop, so it gets the same value twice.
	 */
	public void setEnable(boolean enable) {
		if (getComponent() != null) {
			getComponent().setEnabled(enable);
		}
		for (int i=0; i<groupComponents.size(); i++){
			((JComponent)groupComponents.get(i)).setEnabled(enable);
		}
	}

	public void setVisible(boolean isVisible) {
		if (getComponent() != null){
			getComponent().setVisible(isVisible);
		}
		for (int i=0; i<groupComponents.size(); i++){
			((JComponent)groupComponents.get(i)).setVisible(isVisible);
		}
	}

	public void setFont(Font font){
		if (getComponent() != null) {
			getComponent().setFont(font);
		}
	}

	//Properties for Component
	public void addProperty(Object key, Object code) {
		properties.add(key, code);
	}

	public Object getProperty(Object key) {
		return properties.get(key);
	}

	/**
	 * properties becomes null here, so later addProperty or getProperty calls throw
	 * NullPointerException.
	 */
	public void clearProperty() {
		properties.clear();
		properties = null;
	}

	public void addGroupComponent(JComponent component) {
		groupComponents.add(component);
	}

	public void addGroupComponentValue(String value) {
		groupComponentsValue.add(value);
	}

	public void setGroupDefaultValue(String value) {
		groupDefaultValue = value;
	}

	public String getGroupDefaultValue() {
		return groupDefaultValue;
	}

	public void requestFocus(){
		if(getComponent() != null){
			((ComponentInterface)getComponent()).requestFocus();
		}
	}

	public void setFormat(String value){
		setFormat(value, 0);
	}

	/**
	 * The size is read once before the loop; each row is replaced by its formatted form, and each
	 * write fires a change notification.
	 */
	public void setFormat(){
		if(getData() == null) return;

		int max = getSize();

		for (int i = 0; i < max; i++) {
			setFormat(i);
		}
	}

	/**
	 * Reads the raw value at index, formats it through Data and writes it back with setValue,
	 * which notifies the component.
	 */
	public void setFormat(int index) {
		if(getData() == null) return;
		setValue(getFormat(getData().getValue(index)), index);
	}

	public void setFormat(String value, int index){
		if(getData() == null) return;
		setValue(getFormat(value), index);
	}

	public void addFormat(String value){
		if(getData() == null) return;
		addValue(getFormat(value));
	}

	/**
	 * The reverse of setFormat(): each row is replaced by its unformatted form.
	 */
	public void setUnFormat(){
		if(getData() == null) return;

		int max = getSize();
		for (int i = 0; i < max; i++) {
			setUnFormat(i);
		}
	}

	public void setUnFormat(String value){
		setUnFormat(value, 0);
	}

	/**
	 * Needs no Data check of its own, because getValue returns "" and setValue returns early when
	 * Data is missing.
	 */
	public void setUnFormat(int index){
		setUnFormat(getValue(index), index);
	}

	public void setUnFormat(String value, int index){
		setValue(getUnFormat(value), index);
	}

	/**
	 * Requires Data, because unlike most accessors here it has no null guard.
	 */
	public String getFormat() {
		return getData().getFormat(getValue());
	}

	public String getFormat(String value){
		return getData().getFormat(value);
	}

	public String getFormat(int index){
		return getData().getFormat(index);
	}

	public String getUnFormat(){
		return getUnFormat(0);
	}

	public String getUnFormat(int index){
		if(getData() == null) return "";
		return getData().getUnFormat(index);
	}

	public String getUnFormat(String value){
		if(getData() == null) return "";
		return getData().getUnFormat(value);
	}

	public String[] getAllFormat(){
		return null;
	}

	public String[] getAllUnFormat(){
		return null;
	}

	public void setAllFormat(){
	}

	public void setAllUnFormat(){
	}

//Methods about this class's information

	public void setValue(String value){
		if(getData() == null) return;
		getData().setValue(value);
		fireDataChanged();
	}

	public void setValue(String value, int index){
		if(getData() == null) return;
		getData().setValue(value, index);
		fireDataChanged();
	}

	public String getValue(){
		if(getData() == null) return "";
		return getData().getValue();
	}

	/**
	 * フォーマットクラス
	 */
	public Object getFormatClass(){
		return getData() == null ? null : getData().getFormat();
	}

	/**
	 * データ型のIMEを設定する
	 */
	public void setIME(java.awt.im.InputContext inputContext){
		ComponentConstant.setIME(getDataType(), inputContext);
	}

	public String getValue(int index){
		if(getData() == null) return "";
		return getData().getValue(index);
	}

	public String getValueByDelimiter(String delimiter){
		if(getData() == null) return "";
		return getData().getValueByDelimiter(delimiter);
	}

	public void addValue(String value){
		if(getData() == null) return;
		getData().addValue(value);
		fireDataChanged();
	}

	public void addValue(String value, int index){
		if(getData() == null) return;
		getData().addValue(value, index);
		fireDataChanged();
	}

	/**
	 * A null value removes the row at diffIndex instead of inserting one; either way the component
	 * is notified.
	 */
	public void insertRow(String value, int diffIndex){
		if(getData() == null) return;
		if(value == null){
			getData().removeValue(diffIndex);
		}else{
			getData().insertRow(value, diffIndex);
		}
		fireDataChanged();
	}

	/**
	 * index is one-based here, so insertValue("x", 1) passes index 0 to Data.addValue.
	 */
	public void insertValue(String value, int index){
		if(getData() == null) return;
		getData().addValue(value, index-1);
		fireDataChanged();
	}

	public void removeValue(int index){
		if(getData() == null) return;
		getData().removeValue(index);
		fireDataChanged();
	}
	public void clear(){
		if(getData() == null) return;
		getData().clear();
		fireDataChanged();
	}

	public int getSize(){
		if(getData() == null) return 0;
		return getData().getSize();
	}

	/**
	 * Falls back to 1 without Data; importValue treats item type 1 as a single value.
	 */
	public int getItemType(){
		int result = 1;
		if(getData() != null) result = getData().getItemType();
		return result;
	}

	public int getDataType(){
		int result = 3;
		if(getData() != null) result = getData().getDataType();
		return result;
	}

	public String getDefaultValue(){
		if(getData() != null) return getData().getDefault();
		return "";
	}

	public int getLength(){
		if(getData() != null) return getData().getLength();
		// With no Data, 30 is reported as the length, which is the maximum per the inline note.
		return 30;//Max
	}

	public int getScale(){
		if(getData() != null) return getData().getScale();
		return 0;
	}

	public boolean isOmit(){
		if(getData() != null) return getData().isOmit();
		return false;
	}

	public String getMinimum(){
		if(getData() != null) return getData().getMinimum();
		return "";
	}

	public String getMaximum(){
		if(getData() != null) return getData().getMaximum();
		return "";
	}

	public String[] getEnum(){
		if(getData() != null) return getData().getEnum();
		return null;
	}

	public boolean isFix(){
		if(getData() != null) return getData().isFix();
		return false;
	}

	public DataCheckInterface getCheckClass(){
		if(getData() != null) return getData().getCheckClass();
		return null;
	}

	/**
	 * The decimal point needs its own position. For example, length 5 and scale 2 give 5 + 2 + 1 =
	 * 8; with scale 0 the length is returned unchanged.
	 */
	public int getEntryLength(){
		int length = getLength();
		if(getScale() > 0){
			length += getScale() + 1; //+1 is for '.'
		}
		return length;
	}

// Mehtods about this class's activities
	public void importValue(String s){
		try{
			getData().clear();
			if(getData() != null){
				String[] data = WedgeLibrary.strToken(s, "\u001e");
				if(getItemType() == 1){
					if (data == null || data.length == 0){
						getData().setValue("");
					} else if (data[0] == null) {
						getData().setValue("");
					} else {
						getData().setValue(data[0]);
					}
				}else{
					if(data != null){
						for(int i=0; i<data.length; i++){
							if(data[i] != null){
								getData().addValue(data[i]);
							}else{
								getData().addValue("");
							}
						}
					}else{
						getData().clear();
					}
				}
			}else if(getItemType() == 1){
				getData().setValue("");
			}
			if(getItemType() != 16){
				fireDataChanged();
			}
		}catch(Exception e){
			manager.setFatalError("DATA importValue name=" + physicalName + ",data=" + s, e);
		}
	}
	public String exportValue() {
		String result = "";
		try{
			StringBuffer sb = new StringBuffer();
			int max = getSize();
			for(int i=0; i<max; i++){
				String value = getValue(i);
				if(value != null){
					sb.append(value).append("\u001e");
				}else{
					sb.append("\u001e");
				}
			}
			result = sb.toString();
		}catch(Exception  e){
			manager.setFatalError("DATA exportValue name=" + physicalName,e);
		}finally{
			return result;
		}
	}

	/**
	 * The current component is recorded as the expected next one, so focus can be restored there
	 * if a check later fails (NG Focus Restore).
	 */
	public int executeBefore(){
		//NG Focus Restore用
		manager.setExpectNextComponent(manager.getCurrentComponent());
		if(manager.getConfig().getDetailDebugInfo()){
			System.out.print(getPhysicalName() + " Before! ");
			System.out.println("       Current="+ ComponentConstant.getComponentPhysicalName(manager.getCurrentComponent()));
		}

		//IME ON
		ComponentInterface comp = (ComponentInterface)getComponent();
		if (comp instanceof JTextComponent) {
			ComponentConstant.setIME(getDataType(), manager);
		} else if (comp instanceof DefaultTable) {
			DefaultTable table = (DefaultTable)comp;
			Component tc =  table.getNowCellEditor().getComponent();
			if(tc != null){
				if(tc instanceof JTextComponent){
					ComponentConstant.setIME(getDataType(), manager);
				} else {
					ComponentConstant.setIME(3, manager);
				}
			}
		}

		//GetExecuteInfo

		//どのオブジェクトで
		manager.managers.executeObject = getComponent();
		//どんなタイミングで
		manager.managers.executeTiming = 1;
		//対象アイテムは何だ
		manager.managers.executeItem = this;

		//処理を実行
		return ExecutionExecuter.execute(beforeExecutions, manager, false);
	}
	/**
	 * A result of 1 lets processing go on. A failed check sets -1 and skips afterExecutions
	 * entirely. Table items are not checked here, because the inline note says a table keeps its
	 * in-edit check on the component. The check runs only when Data reports isDefaultCheck.
	 */
	public int executeAfter(){
		if(manager.getConfig().getDetailDebugInfo()){
			System.out.print(getPhysicalName() + " After! ");
			System.out.print("       Current="+ ComponentConstant.getComponentPhysicalName(manager.getCurrentComponent()));
			System.out.println(" , ExpectNext="+ ComponentConstant.getComponentPhysicalName(manager.getExpectNextComponent()));
		}
		//ItemがコンポーネントがDefaultTableの場合の編集中Checkはコンポーネント自身に保持
		int result = 1;
		if(!((ComponentInterface)getComponent() instanceof DefaultTable)){
			//check
			if(getData() != null && getData().isDefaultCheck()){
				if(checkData(1) == false){
					result = -1;
				}
			}
		}

		if(result == 1){
			//どのオブジェクトで
			manager.managers.executeObject = getComponent();
			//どんなタイミングで
			manager.managers.executeTiming = 2;
			//対象アイテムは何だ
			manager.managers.executeItem = this;

			// Passes true, where executeBefore passes false.
			result = ExecutionExecuter.execute(afterExecutions, manager, true);
		}
		return result;
	}

	public boolean checkData(int checkTiming){
		return checkData(checkTiming, null, -1);
	}

	/**
	 * Returns true without checking when there is no Data, when checks are switched off
	 * (isCheckError is also cleared then), or while the manager is closing. A non-null value is
	 * checked by its string form at index; otherwise Data's own values are checked. A Throwable
	 * from the check class is reported as fatal and leaves result true. On failure, this item
	 * becomes the next focus target and the error index and message are stored for the status bar;
	 * on success these are reset to null, -1 and "".
	 */
	public boolean checkData(int checkTiming, Object value, int index){
		if (m_Data == null) {
			return true;
		}

		if (!manager.managers.isCheckExecute) {
			manager.managers.isCheckError = false;
			return true;
		}

		if(manager.isClosing()) return true;
		boolean result = true;

		try {
			if (value != null) {
				result = getCheckClass().checkData(checkTiming, value.toString(), index);
			} else {
				result = getCheckClass().checkData(checkTiming);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			manager.setFatalError("DataCheckClass ERROR", e);
		}
		if (result == false) {
			//エラー発生
			//メッセージ、エラーフラグをセットして戻る
			String message = getCheckClass().getErrorMessage();
			//エラーの場合だけ入れておく
			manager.setNextFocusItem(this);
			manager.managers.isCheckError = true;
			//check error index 
			manager.managers.checkErrorIndex = getCheckClass().getErrorIndex();
			//エラーメッセージ保存
			//ステータスバーで使われるので
			manager.managers.checkErrorMessage = message;
		} else {
			manager.setNextFocusItem(null);
			manager.managers.checkErrorIndex = -1;
			manager.managers.isCheckError = false;
			manager.managers.checkErrorMessage = "";
		}
		return result;
	}

	/**
	 * Acts only when the component is a ButtonGroup. The first selected button's parallel value is
	 * copied into Data, and the method returns true only if it differs from the previous value or
	 * that value was null. For example, Data "A" with the selected button's value "B" stores "B"
	 * and returns true. With no selection, Data is unchanged and the result is false.
	 */
	public boolean fireSetComponentValue(EventObject e){
		boolean result = false;

		if (m_Component instanceof ButtonGroup) {
			String dataValue = getData().getValue();
			// Button の場合、一つが選択されている状態になっているので、その値を取得
			int max = groupComponents.size();
			for (int i = 0; i < max; i++) {
				if (((AbstractButton) groupComponents.get(i)).isSelected()) {
					String nowValue = groupComponentsValue.get(i).toString();
					if (dataValue == null || !dataValue.equals(nowValue)) {
						result = true;
					}
					getData().setValue(nowValue);
					break;
				}
			}
		}
		return result;
	}

	/**
	 * The component is not notified for data types 16 and 17. Text components get the caret moved
	 * to 0 so the start of the value is shown. This needs Data to be set whenever a component is
	 * present.
	 */
	public void fireDataChanged(){
		//データの変更通知
		if(m_Component != null){
			if(getData().getDataType() != 16 && getData().getDataType() != 17){
				m_Component.fireDataChanged(itemEventObject);
			}
			//set cursor postion top
			if(m_Component instanceof JTextComponent){
				JTextComponent component = (JTextComponent) m_Component;
				component.setCaretPosition(0);
			}
		}
	}

	/**
	 * getValue already turns a missing Data into "".
	 */
	public String getValueNullToSpace(){
		return getValue();
	}

	public String getValueNullToSpace(int index) {
		return getValue(index);
	}


	//==============================================================================
	//  ２系のルールが使う呼び名。入力チェックの設定はDataに渡す。
	//==============================================================================
	public void setOmit(boolean isOmit){
		getData().setOmit(isOmit);
	}

	public void setFix(boolean isFix){
		getData().setFix(isFix);
	}

	public void setEnum(String strEnum){
		getData().setEnum(strEnum);
	}

	public void setLength(int length){
		getData().setLength(length);
	}

	public void setMaximum(String maximum){
		getData().setMaximum(maximum);
	}

	public void setMinimum(String minimum){
		getData().setMinimum(minimum);
	}

	/** 値の一覧 */
	public Vector getDatas(){
		Vector datas = new Vector();
		for(int i = 0; i < getSize(); i++){
			datas.add(getValue(i));
		}
		return datas;
	}

	/** 値を設定する（コンポーネントへの変更通知をしない） */
	public void setStringNoCompEvent(String value, int index){
		if(getData() == null) return;
		getData().setValue(value, index);
	}

	//==============================================================================
	//  新しい系(ItemInterface)の呼び名。値は文字列で持つ。
	//==============================================================================
	public boolean isText(){
		// Any item type other than Data.TYPE_TEXT counts as a column.
		return getItemType() == Data.TYPE_TEXT;
	}

	public boolean isColumn(){
		return !isText();
	}

	public Object getObject(){
		return getValue();
	}

	public Object getObject(int index){
		return getValue(index);
	}

	/**
	 * null is passed through to setValue as null rather than converted to text.
	 */
	public void setObject(Object value){
		setValue(value == null ? null : value.toString());
	}

	public void setObject(Object value, int index){
		setValue(value == null ? null : value.toString(), index);
	}

	public void addObject(Object value){
		addValue(value == null ? null : value.toString());
	}

	public void addString(String value){
		addValue(value);
	}

	public void remove(int index){
		removeValue(index);
	}

	public void dataClear(){
		clear();
	}

	/** 値の一覧 "[値1],[値2],..." */
	public String getDataInformation(){
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < getSize(); i++){
			if(i != 0) sb.append(',');
			sb.append('[').append(getValue(i)).append(']');
		}
		return sb.toString();
	}
}
