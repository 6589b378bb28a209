/*
 * Acts as the controller for one table panel and turns each table action into a Before step, a
 * main step and an After step. The actions are user menus, create new, add, insert, delete, save,
 * save as, record copy, up, down, refresh and apply. Before steps run the panel's before rules and
 * may veto the action. Main steps run rules, server transactions and row edits. After steps run
 * after rules, set change flags and mark the program modified. Every rule runs by name through an
 * action list from the panel's ProgramManager, using the panel and a record as arguments. The
 * synchro helpers copy the IDs of added or deleted rows into other XML records. The fields
 * methodName, bOk and the change flags are shared by all handlers, and setControlClear resets the
 * flags.
 */
package jp.ne.melrodex.wedge.tool.client.controler;

import java.awt.Component;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.StringLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ActionList;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.component.table.TableDataColumn;
import jp.ne.melrodex.wedge.tool.client.component.table.TableEditor;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.client.dialog.DialogMainPanel;
import jp.ne.melrodex.wedge.tool.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainLeftPanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.rule.RuleInterface;
import jp.ne.melrodex.wedge.tool.client.rule.SetTranID;

/**
 * このクラスは、TablePanelに対するデフォルトのコントローラです。
 */

public class DefaultTablePanelControler extends AbstractTablePanelControler {
	///////////////////////////////////////////////////////////////////////////
	//
	// 宣言エリア
	//
	///////////////////////////////////////////////////////////////////////////
	int row					= -1;
	int column				= -1;
	boolean isEditing		= true;
	// このクラス(デバッグ用)
	private static final String className	= "DefaultTablePanelControler";
	/**
	 * Each handler assigns its own name here before doing work, so that Debug.printErr messages
	 * name the step. The field is shared, so a nested call overwrites it: add calls addAfter in
	 * its loop, and an error in add after that point is reported under "addAfter". saveBefore
	 * never assigns it, so its errors carry the previous handler's name.
	 */
	private String methodName				= "";
	/**
	 * This prefix is joined to every rule name before it goes to addAction. For example,
	 * "SetTranID" becomes "jp.ne.melrodex.wedge.tool.client.rule.SetTranID". Transaction names in
	 * runTransaction and runTransactionSetTranId are passed without it.
	 */
	private String ruleClassPath			= "jp.ne.melrodex.wedge.tool.client.rule.";
	/**
	 * These change flags are set by editDialog, setValueAt and the After handlers (addAfter,
	 * insertAfter, deleteAfter, upAfter, downAfter, recordCopyAfter). setControlClear clears all
	 * of them together.
	 */
	protected boolean isAdded				= false;
	protected boolean isInserted			= false;
	protected boolean isDeleted				= false;
	protected boolean isUpped				= false;
	protected boolean isDowned				= false;
	protected boolean isEdited				= false;
	/**
	 * Holds the result of the last rule call in whichever handler ran most recently. Each handler
	 * assigns it before testing it, so no value carries from one handler to the next.
	 */
	private boolean bOk;

	/**
	 * Finds the userMenu element whose type matches menuType and collects the name property of
	 * each of its before_rule children. It then runs those rules with no record. The result is
	 * true when the menu is not defined, when it has no before_rule children, or when the rules
	 * pass.
	 */
	public boolean userMenuBefore(String menuType){
		boolean result = true;
		jp.ne.melrodex.wedge.common.dom.Element menuDef = getUserMenuDef(menuType);
		
		if(menuDef != null){
			jp.ne.melrodex.wedge.common.dom.Element[] childDefs = menuDef.getChilds("before_rule");
			if(childDefs != null && childDefs.length > 0){
				String[] ruleNames = new String[childDefs.length];
				for (int i = 0; i < childDefs.length; i++) {
					ruleNames[i] = childDefs[i].getProperty("name");
					childDefs[i] = null;
				}
				result = runBeforeRule(null, ruleNames);
				
				ruleNames = null;
			}
			
			childDefs = null;
		}
		
		menuDef = null;
		return result;
	}
	
	/**
	 * Works like userMenuBefore but reads the "rule" children and runs them through runRule. The
	 * empty default rule means a menu without rules still returns true.
	 */
	public boolean userMenuClicked(String menuType){
		boolean result = true;
		jp.ne.melrodex.wedge.common.dom.Element menuDef = getUserMenuDef(menuType);
		
		if(menuDef != null){
			jp.ne.melrodex.wedge.common.dom.Element[] childDefs = menuDef.getChilds("rule");
			if(childDefs != null && childDefs.length > 0){
				String[] ruleNames = new String[childDefs.length];
				for (int i = 0; i < childDefs.length; i++) {
					ruleNames[i] = childDefs[i].getProperty("name");
					childDefs[i] = null;
				}
				result = runRule(null, ruleNames, "");
				
				ruleNames = null;
			}
			
			childDefs = null;
		}
		
		menuDef = null;
		return result;
	}
	
	/**
	 * Works like userMenuBefore but reads the after_rule children. runAfterRule ignores the rule
	 * status, so this step cannot fail the menu action.
	 */
	public void userMenuAfter(String menuType){
		jp.ne.melrodex.wedge.common.dom.Element menuDef = getUserMenuDef(menuType);
		
		if(menuDef != null){
			jp.ne.melrodex.wedge.common.dom.Element[] childDefs = menuDef.getChilds("after_rule");
			if(childDefs != null && childDefs.length > 0){
				String[] ruleNames = new String[childDefs.length];
				for (int i = 0; i < childDefs.length; i++) {
					ruleNames[i] = childDefs[i].getProperty("name");
					childDefs[i] = null;
				}
				runAfterRule(null, ruleNames);
				
				ruleNames = null;
			}
			
			childDefs = null;
		}
		
		menuDef = null;
	}
	
	/**
	 * Searches the panel's definition root for a userMenu element whose type attribute equals
	 * menuType. The three callers treat a null result as a menu with no rules.
	 */
	private jp.ne.melrodex.wedge.common.dom.Element getUserMenuDef(String menuType) {
		jp.ne.melrodex.wedge.common.dom.Element root = super.tablePanel.getDefinition();
		jp.ne.melrodex.wedge.common.dom.Element menuDef = root.getElement("userMenu", "type", menuType);

		return menuDef;
	}
	///////////////////////////////////////////////////////////////////////////
	//
	// 行イベント
	//
	///////////////////////////////////////////////////////////////////////////
	public void rowSelectionChanged(WedgeDataRecord previousRecord, WedgeDataRecord currentRecord) {
		// 行が変わった時にテーブルの編集状態を解除する
		if (((JTable)super.table).getEditingRow() != ((JTable)super.table).getSelectedRow() ) {
			((JTable)super.tablePanel.getTable()).editingStopped(null);
		}
		// AfterRule実行
		runAfterRule(previousRecord,super.tablePanel.rowChangedRuleName);

		// 罫線表示
		super.tablePanel.setFormat();
	}
	/**
	 * Runs the panel's rowWClickedRuleName rules for the record. Nothing happens when that list is
	 * null or empty.
	 */
	public void rowWClicked(WedgeDataRecord dataRecord) {
		// AfterRuleが存在しているなら実行
		runAfterRule(dataRecord,super.tablePanel.rowWClickedRuleName);
	}
	public void rowClicked(WedgeDataRecord dataRecord) {
		// AfterRuleが存在しているなら実行
		runAfterRule(dataRecord,super.tablePanel.rowClickedRuleName);
	}
	///////////////////////////////////////////////////////////////////////////
	//
	// 編集時イベント
	//
	///////////////////////////////////////////////////////////////////////////
	public void editBefore(WedgeDataRecord record, String columnName) {
		super.table.columnModel.getColumnIndex(columnName);
		// カラムのコレクションから、該当するカムラムを取得する
		TableDataColumn dataColumn = (TableDataColumn)super.table.columnModel.dataColumns.get(columnName);

		// BeforeRuleが存在しているなら実行
		runBeforeRule(record,dataColumn.beforeRuleName);
	}
	/**
	 * Opens the named dialog through the control dialog. That dialog is fetched from the desktop
	 * on first use and reused afterwards. Only the first returned record is used. Its valueName
	 * field goes into the edited column and the editor, and each enabled href slot copies its
	 * hrefValueName field into the hrefFieldName field of this row. Then the column's synchro rule
	 * runs and isAdded is set.
	 */
	public void editDialog(WedgeDataRecord record, String columnName, String dialogName, TableEditor editor) {
		if (super.controlDialog == null) {
			super.controlDialog = super.tablePanel.pm.desktop.getControlDialog();
		}
		super.controlDialog.setDataManager(super.dataManager);
		WedgeObjectIterator editIterator = super.controlDialog.ExecuteDialog(dialogName);

		// カラムのコレクションから、該当するカムラムを取得する
		TableDataColumn dataColumn = (TableDataColumn)super.table.columnModel.dataColumns.get(columnName);

		// A null or empty dialog result cancels the edit, so the cell keeps its previous value and
		// no synchro rule runs.
		if (editIterator != null && editIterator.size() >= 1) {
			try {
				record.getObject(columnName).setValue(((WedgeDataRecord)editIterator.getObject(0)).getObject(dataColumn.valueName).getValue());
				editor.setValue(((WedgeDataRecord)editIterator.getObject(0)).getObject(dataColumn.valueName).getValue());
				for (int i = 0; i < dataColumn.hrefEnable.length; i++) {
					if (dataColumn.hrefEnable[i]) {
						WedgeData data = record.getObject(dataColumn.hrefFieldName[i]);
						if (data == null) {
							System.out.println("DefaultTablePanelControler.editDialog - !!!ERROR:hrefにて指定された["+dataColumn.hrefFieldName[i]+"]のカラムは存在しません。"+"tableName["+super.tablePanel.tableName+"]");
							// This return still passes through the finally block below, so editing
							// is stopped and the refresh flag is set. The synchro rule and isAdded
							// are skipped, and later href slots are not copied.
							return;
						}
						try {
							String value = ((WedgeDataRecord)editIterator.getObject(0)).getObject(dataColumn.hrefValueName[i]).getValue();
							record.getObject(dataColumn.hrefFieldName[i]).setValue(value);
							data = null;
						}  catch (Exception e) {
							System.out.println("!ERROR:hrefにて指定された、fieldName=["+dataColumn.hrefFieldName[i]+"] dialogField=["+dataColumn.hrefValueName[i]+"]の指定が間違っています"+"tableName["+super.tablePanel.tableName+"]");
							data = null;
						} finally {
							data = null;
						}
					}
					// The repaint sits inside the loop, so it runs once per href slot, whether the
					// slot is enabled or not.
					super.tablePanel.repaint();
				}
				// 同期してるレコードにaddする
				runSynchroRule(dataColumn.synchroRuleName,dataColumn.synchroTranName,dataColumn.synchroCardName,dataColumn.synchroTableIndex);
				isAdded = true;
			} catch (Exception e) {
				// Any exception in the copy lands here. For example, the first dialog record may
				// lack the valueName field, so getObject returns null and the following getValue
				// call fails.
				Debug.printErr(e,"DefaultTablePanelControler","editDialog","!ERROR:DIALOGからのレコードに、columnName=["+dataColumn.valueName+"] が存在しません",0);
			} finally {
				// テーブルを編集終了にする
				setCellEdited();
				super.tablePanel.editingStopped();
				editIterator = null;
				dataColumn = null;
				super.table.refresh = true;
			}
		} else {
			super.tablePanel.editingCanceled();
		}
	}

	/**
	 * Runs the column's after rules for the edited record. Then it runs the column's synchro rule,
	 * except for dialog columns, because editDialog has already run it for those.
	 */
	public void editAfter(WedgeDataRecord record, String columnName) {
		// カラムのコレクションから、該当するカムラムを取得する
		super.table.columnModel.getColumnIndex(columnName);
		TableDataColumn dataColumn = (TableDataColumn)super.table.columnModel.dataColumns.get(columnName);

		// AfterRuleが存在しているなら実行
		runAfterRule(record,dataColumn.afterRuleName);

		// inputType must not be null; the equals call is made on it directly.
		if (!dataColumn.inputType.equals("dialog")) {
			// 同期してるレコードにaddする
			runSynchroRule(dataColumn.synchroRuleName,dataColumn.synchroTranName,dataColumn.synchroCardName,dataColumn.synchroTableIndex);
		}
	}
	///////////////////////////////////////////////////////////////////////////
	//
	// データ周りイベント
	//
	///////////////////////////////////////////////////////////////////////////
	public WedgeObjectIterator queryData(WedgeDataRecord parentRecord) {
		// Builds a debug label for the parent record. PHYSICAL_NAME is used first, then ID, then
		// the record's own string form, and "parentRecord=null" is used when there is no parent.
		StringBuffer debug = new StringBuffer();
		debug.append(((Component)super.tablePanel).getName());
		debug.append("[DefaultTablePanelControler.queryData]");
		if (parentRecord == null) {
			debug.append("parentRecord=null ");
		} else if (parentRecord.getObject("PHYSICAL_NAME") == null) {
			if (parentRecord.getObject("ID") != null) {
				debug.append("parentRecord=" + parentRecord.getObject("ID").getValue());
			} else {
				debug.append("parentRecord=" + parentRecord);
			}
		} else {
			debug.append("parentRecord=" + parentRecord.getObject("PHYSICAL_NAME").getValue());
		}
		Debug.printTableInfo(debug.toString());
		// Runs the panel's getRule list, or StdQueryData when that list is null or empty. The
		// query result is the first output object of the last action, or null.
		WedgeObjectIterator returnIterator = runQueryData(parentRecord,super.tablePanel.getRule,"StdQueryData");
		return returnIterator;
	}
	/**
	 * Removes each record whose auto-set fields do not match the configured values. The first
	 * record is read with firstObject and the rest with nextObject until atEnd. A null or empty
	 * iterator returns at once.
	 */
	private void reFilter(WedgeObjectIterator iterator) {
		if (iterator == null || iterator.size() < 1) {
			return;
		}
		WedgeDataRecord dataRecord = null;

		// 親LISTを取り出す
		WedgeObjectIterator objectList = iterator;

		dataRecord = (WedgeDataRecord)objectList.firstObject();
		if (!_reFilter(dataRecord)) {
			objectList.delete();
		}
		// オブジェクトを走査する
		while (! objectList.atEnd()) {
			dataRecord = (WedgeDataRecord)objectList.nextObject();
			if (!_reFilter(dataRecord)) {
				objectList.delete();
			}
		}
	}

	/**
	 * Returns true only when every autoSetFields value equals the matching autoSetValues entry,
	 * and stops at the first mismatch. With fields {"KIND"} and values {"A"}, a record whose KIND
	 * is "B" gives false. With no fields the result is true.
	 */
	private boolean _reFilter(WedgeDataRecord dataRecord) {
		boolean result = true;
		for (int i=0; i<super.tablePanel.autoSetFields.length; i++) {
			String data = dataRecord.getObject(super.tablePanel.autoSetFields[i]).getValue();
			if (!data.equals(super.tablePanel.autoSetValues[i])) {
				result = false;
				break;
			}
		}

		return result;
	}

	/**
	 * Loads SetTranID by class name and initializes it with the ProgramManager. It receives four
	 * objects: the parent card, the header TRAN_ID record, the detail data record and the detail
	 * SELECT_ID record. After it executes and terminates, the panel is reactivated. If the class
	 * lookup fails, ruleClass stays null, so the next block fails and its catch reports it.
	 */
	private void setTranIDToID() {
		Class ruleClass = null;
		WedgeObjectIterator iterator = null;
		String ruleClassName = "jp.ne.melrodex.wedge.tool.client.rule.SetTranID";

		try {
			methodName = "setTranIDToID";
  			//指定されたルールに相当するクラスfileを読み込む
			ruleClass = Class.forName(ruleClassName);
		} catch ( ClassNotFoundException ex) {
			Debug.printErr(ex,className,methodName,"className=\"" + ruleClassName + "\"",0);
		}
		SetTranID rule = null;
		try {
			//指定されたルールをインスタンス化
			rule = (SetTranID)ruleClass.newInstance();
			//初期化
			rule.initialize(super.tablePanel.pm);
			//このクラス特有の設定
			Object[] objects = {super.tablePanel.getParentCard(),super.dataManager.getObject(super.tablePanel.headerXmlName,"TRAN_ID"),super.dataManager.getObject(super.tablePanel.detailXmlName,super.tablePanel.dataRecordName),super.dataManager.getObject(super.tablePanel.detailXmlName,"SELECT_ID")};
			// A missing SELECT_ID record is only printed. The rule still runs with a null fourth
			// argument.
			if (super.dataManager.getObject(super.tablePanel.detailXmlName,"SELECT_ID") == null) {
				System.out.println("xml:["+super.tablePanel.detailXmlName+"]に SELECT_ID がありません。");
			}
			rule.setObject(objects);
			// 実行
			rule.execute();
			rule.terminate();
			super.tablePanel.activate();
		} catch (Exception ex) {
			Debug.printErr(ex,className,methodName,"Rule \"" + ruleClassName + "\" 実行失敗。",0);
		} finally {
			rule = null;
		}
		ruleClass = null;
		iterator = null;
		ruleClassName = null;
	}
	/**
	 * Runs the panel's getAfterRule list with no record and returns the query result unchanged.
	 */
	public WedgeObjectIterator queryAfterData(WedgeObjectIterator record) {
		methodName = "queryAfterData";
		runAfterRule(null,super.tablePanel.getAfterRule);
		return record;
	}
	/**
	 * Stops at the first failure. createNewBeforeRuleName is checked first. Then, for a header
	 * table with createNewClear set, editing stops on every table of the parent card and the card
	 * is cleared. Last comes addBefore, so addBeforeRuleName must pass as well.
	 */
	public boolean createNewBefore() {
		bOk = runBeforeRule(null,super.tablePanel.createNewBeforeRuleName);
		if (!bOk) {
			return false;
		}
		methodName = "createNewBefore";
		// 親Card全てのクリア。
		if (super.tablePanel.createNewClear && super.tablePanel.tableType.equals("header")) {
			// 実行前に各データの編集を終了してクリアする
			super.tablePanel.getParentCard().allTableEditingStopped(); //全テーブルのイベントを止める
			// The card is cleared only after editing has stopped, so no open cell editor writes
			// back into a cleared record.
			super.tablePanel.getParentCard().clear();
		}
		if (!addBefore()) {
			return false;
		}
		return true;
	}
	/**
	 * Runs createNewRuleName and then appends a blank row. LOGICAL_NAME and PHYSICAL_NAME are
	 * filled only when the row has those fields.
	 */
	public boolean createNew() {
		methodName = "createNew";
		// ルールが存在しているなら実行
		bOk = runRule(null,super.tablePanel.createNewRuleName,"");
		if (!bOk) {
			return false;
		}

		Debug.printTreeInfo("[Table]空行追加");
		WedgeDataRecord newRecord = super.tablePanel.addRow();
		// LogicalとPhysicalだけ設定する
		if (newRecord.getObject("LOGICAL_NAME") != null) {
			newRecord.getObject("LOGICAL_NAME").setValue("新規");
		}
		if (newRecord.getObject("PHYSICAL_NAME") != null) {
			newRecord.getObject("PHYSICAL_NAME").setValue("New");
		}
		newRecord = null;

		return true;
	}
	/**
	 * Does the setup for the row that createNew appended: field format, copies in synchro records,
	 * selection events, and the fireAdded notice. It then points the active tree panel at the new
	 * row's ID and runs createNewAfterRuleName. Any exception is logged at level 2 and the
	 * remaining steps are skipped.
	 */
	public void createNewAfter() {
		WedgeObjectIterator iterator = null;
		WedgeDataRecord record = null;
		String dummyValue = null;
		BaseTreePanel treePanel = null;
		try {
			methodName = "createNewAfter";
			Debug.printTreeInfo("[Table]Synchroしているレコードに追加");
			iterator = super.tablePanel.getData();
			record = (WedgeDataRecord)iterator.getObject(iterator.size());
			// フィールド書式の設定
			stdAddDataFormat(record,super.tablePanel.parentRecord);
			// Sync付き処理
			setAddSynchroData(record);
			Debug.printTreeInfo("[Table]rowSelectionChanged(record,record)");
			rowSelectionChanged(record,record);
			Debug.printTreeInfo("[Table]tablePanel.wedgeRecord.fireAdded(record)");
			super.tablePanel.wedgeRecord.fireAdded(record);

			//いったんmodifyを無しの状態へ
			super.tablePanel.pm.resetModified();
			// The row's ID value is the key passed to setSelectedNode on the active tree panel.
			dummyValue = record.getObject("ID").getValue();
			treePanel = ((MainLeftPanel)((Hashtable)super.tablePanel.pm.component).get("left")).getActiveTreePanel();
			// treePanelにSelectIDを移す
			Debug.printTreeInfo("[Table]treePanel.setSelectedNode(dummyValue)");
			treePanel.setSelectedNode(dummyValue);

			// AfterRule実行
			runAfterRule(record,super.tablePanel.createNewAfterRuleName);
			// 編集フラグをクリアする
			setControlClear();
			super.tablePanel.pm.setModified();
			record = null;

			iterator = null;
			dummyValue = null;
			treePanel = null;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"createNewAfter実行時エラー",2);
		} finally {
			record = null;
			iterator = null;
			dummyValue = null;
			treePanel = null;
		}
		return;
	}


	/**
	 * Stops editing before the rules run, so a pending cell value is committed into the record the
	 * rules read.
	 */
	public boolean addBefore() {
		try {
			methodName = "addBefore";
			super.tablePanel.editingStopped();
			bOk = runBeforeRule(null,super.tablePanel.addBeforeRuleName);
			if (!bOk) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"addBefore実行時エラー",2);
			return false;
		}
	}

	/**
	 * After addRuleName passes, a "blank" addType appends one empty row. A "dialog" addType
	 * appends one row per record chosen in addDialogName. Any other addType adds no row but still
	 * runs the synchro rule and returns true.
	 */
	public boolean add() {
		WedgeDataRecord insertRecord = null;
		WedgeObjectIterator addIterator = null;
		WedgeDataRecord selectedRecord = null;
		try {
			methodName = "add";

			// ルールが存在しているなら実行
			bOk = runRule(null,super.tablePanel.addRuleName,"");
			if (!bOk) {
				return false;
			}

			if (super.tablePanel.addType.equals("blank")) {
				insertRecord = super.tablePanel.addRow();
			} else if (super.tablePanel.addType.equals("dialog")) {
				if (super.controlDialog == null) {
					super.controlDialog = super.tablePanel.pm.desktop.getControlDialog();
				}
				super.controlDialog.setDataManager(super.dataManager);
				addIterator = super.controlDialog.ExecuteDialog(super.tablePanel.addDialogName);
				// A null or empty dialog result returns false and adds no row. The finally block
				// still sets the refresh flag.
				if (addIterator == null) {
					return false;
				}
				if (addIterator.size() == 0) {
					return false;
				} else {
					int size = addIterator.size();

					for( int i=0; i < size; i++ ) {
						selectedRecord = super.tablePanel.addRow();
						// copyWedgeDataRecord returns null when the href arrays are null. In that
						// case setAutoLineNo below receives null and returns at once.
						selectedRecord = copyWedgeDataRecord(selectedRecord,(WedgeDataRecord)addIterator.getObject(i),super.tablePanel.addHrefFieldName,super.tablePanel.addHrefFieldValue);
						// フィールド書式の設定
						stdAddDataFormat(super.table.getSelectedRecord(),super.tablePanel.parentRecord);
						// 行番号の自動設定
						setAutoLineNo(selectedRecord);

						// addAfter runs here for every chosen record except the last. With three
						// records it runs after rows 0 and 1 only.
						if (i != addIterator.size() - 1) {
							addAfter();
						}
					}
					selectedRecord = null;
					addIterator = null;
				}
			}

			// 同期してるレコードにaddする
			runSynchroRule(super.tablePanel.addSynchroRuleName,super.tablePanel.addSynchroTranName,super.tablePanel.addSynchroCardName,super.tablePanel.addSynchroTableIndex);
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"addAfter実行時エラー",2);
			return false;
		} finally {
			insertRecord = null;
			addIterator = null;
			selectedRecord = null;

			super.table.refresh = true;
		}
	}

	/**
	 * Reactivates the panel and takes the selected row. It runs addAfterRuleName, applies the
	 * parent-based format, copies the row's ID into the synchro records and fires the added
	 * notice. It then raises a selection change and, for detail tables, focuses the start editing
	 * column.
	 */
	public void addAfter() {
		WedgeDataRecord record = null;

		try {
			methodName = "addAfter";

			super.tablePanel.activate();
			record = super.table.getSelectedRecord();

			// AfterRule実行
			runAfterRule(record,super.tablePanel.addAfterRuleName);
			// フィールド書式の設定
			stdAddDataFormat(record,super.tablePanel.parentRecord);
			// Sync付き処理
			setAddSynchroData(record);
			super.tablePanel.wedgeRecord.fireAdded(record);
			// The record one row below the selection is passed as the previous record, and the
			// selected record as the current one.
			rowSelectionChanged(super.table.getRecord(((JTable)super.table).getSelectedRow() +1),record);

			// 明細テーブルなら編集開始カラムにフォーカスをセットする
			if (super.tablePanel.getData().size() > 0 && super.tablePanel.tableType.equals("detail")) {
				super.tablePanel.setEditingColumn(super.table.getStartEditingColumnIndex());
			}
			isAdded = true;
			super.tablePanel.pm.setModified();

			record = null;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"addAfter実行時エラー",2);
		} finally {
			record = null;
		}
	}

	/**
	 * Stops editing on every table of the parent card, not only this one, before
	 * saveBeforeRuleName runs.
	 */
	public boolean saveBefore() {
		try {
			// 全テーブルのイベントを止める
			super.tablePanel.getParentCard().allTableEditingStopped();
			bOk = runBeforeRule(null,super.tablePanel.saveBeforeRuleName);
			if (!bOk) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"saveAsBefore実行時エラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Sets the line number on the selected record and runs saveRuleName. It then runs saveTranName
	 * one transaction at a time, refreshing TRAN_ID when saveIsTranId is set. Finally it
	 * synchronizes the selected record into every synchro target. Any failing step returns false
	 * and skips the steps after it.
	 */
	public boolean save() {
		String[] tranName = null;
		ProgramManager pm = null;
		try {
			methodName = "save";

			// 行番号をセットする
			setAutoLineNo(super.table.getSelectedRecord());
			// ルールが存在しているなら実行
			bOk = runRule(null,super.tablePanel.saveRuleName,"");
			if (!bOk) {
				return false;
			}

			bOk = runTransactionSetTranId(super.tablePanel.saveTranName,super.tablePanel.saveIsTranId);

			if (!bOk) {
				return false;
			}

			// An empty column name turns off the field filter in setSynchroData, so every target
			// except the panel's own record is synchronized.
			setSynchroData(super.table.getSelectedRecord(),"");
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"Save実行時エラー",2);
			return false;
		} finally {
			tranName = null;
			pm = null;
		}
	}

	/**
	 * Runs saveAfterRuleName and then clears every change flag and the modified state.
	 */
	public void saveAfter() {
		try {
			methodName = "saveAfter";
			runAfterRule(null,super.tablePanel.saveAfterRuleName);
			// 編集フラグをクリアする
			setControlClear();
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[保存]実行【後】イベントでエラー",2);
		} finally {
		}
	}


	/**
	 * Before saveAsBeforeRuleName runs, every row of every table in the parent card gets a fresh
	 * dummy ID from the data manager. Header rows also get " (COPY)" appended to their names, so
	 * "ORDER" becomes "ORDER (COPY)". If the before rule then fails, the rows keep the new IDs and
	 * names.
	 */
	public boolean saveAsBefore() {
		try {
			// 全テーブルのイベントを止める
			super.tablePanel.getParentCard().allTableEditingStopped();
			BaseCard card = super.tablePanel.getParentCard();
			if (card == null) {
				System.out.println("saveAsBeforeにてcardが取得できませんでした。");
				return false;
			}
			WedgeObjectIterator dummyIterator;
			WedgeDataRecord addDataRecord;
			WedgeData data;
			BaseTablePanel dummyTablePanel;
			if (card.tables != null) {

				for (int i=0; i<card.tables.length; i++) {
					// 各レコードのIDをダミーIDにし、ヘッダの名称に (COPY) を付ける
					dummyTablePanel = card.getTable(i);
					dummyIterator = card.getTable(i).getData();

					for (int j = 0; j < dummyIterator.size(); j++) {
						addDataRecord = (WedgeDataRecord)dummyIterator.getObject(j);
						data = addDataRecord.getObject("ID");
						if (data != null) {
							data.setValue(super.dataManager.getDummyId());
						}
						if (dummyTablePanel.tableType.equals("header")) {
							data = addDataRecord.getObject("PHYSICAL_NAME");
							if (data != null) {
								data.setValue(data.getValue() + " (COPY)");
							}
							data = addDataRecord.getObject("LOGICAL_NAME");
							if (data != null) {
								data.setValue(data.getValue() + " (COPY)");
							}
						}
					}
				}
			}
			bOk = runBeforeRule(null,super.tablePanel.saveAsBeforeRuleName);
			if (!bOk) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"saveAsBefore実行時エラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Runs saveAsRuleName and sets the line number. It then registers the selected record's ID in
	 * the synchro records, runs the save-as transactions and synchronizes the record. The order
	 * differs from save: the rule runs before the line number is set, and the synchro rows are
	 * appended before the transactions run.
	 */
	public boolean saveAs() {
		String[] tranName = null;
		ProgramManager pm = null;
		try {
			methodName = "saveAs";
			// ルールが存在しているなら実行
			bOk = runRule(null,super.tablePanel.saveAsRuleName,"");
			if (!bOk) {
				return false;
			}

			// 行番号をセットする
			setAutoLineNo(super.table.getSelectedRecord());
			setAddSynchroData(super.table.getSelectedRecord());

			bOk = runTransactionSetTranId(super.tablePanel.saveAsTranName,super.tablePanel.saveAsIsTranId);
			if (!bOk) {
				return false;
			}

			setSynchroData(super.table.getSelectedRecord(),"");
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"SaveAs実行時エラー",2);
			return false;
		} finally {
			tranName = null;
			pm = null;
		}
	}


	/**
	 * Fires the added notice for the selected record and clears the change flags. It then selects
	 * row 0 and reactivates and repaints the panel.
	 */
	public void saveAsAfter() {
		WedgeDataRecord record = null;
		try {
			methodName = "saveAsAfter";
			//Rule処理
			record = super.table.getSelectedRecord();
			runAfterRule(null,super.tablePanel.saveAsAfterRuleName);
			super.tablePanel.wedgeRecord.fireAdded(record);
			// 編集フラグをクリアする
			setControlClear();
			super.table.setSelectionRow(0);
			super.tablePanel.activate();
			super.tablePanel.repaint();
			record = null;

		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[別名で保存]実行【後】イベントでエラー",2);
		} finally {
			record = null;
		}
	}


	/**
	 * A null record shows message TCE0073 and refuses the delete. When deleteBeforeRuleName
	 * passes, a new row holding the record's ID is appended to the SELECT_ID record. Any failure
	 * in that step is ignored, for example when the XML has no SELECT_ID record. Editing stops
	 * last.
	 */
	public boolean deleteBefore(WedgeDataRecord selectedRecord) {
		try {
			methodName = "delete (selectedRrecord="+selectedRecord+")";
			if (selectedRecord == null) {
				StandardDialog.showMessageDialog(null,WedgeMessage.getToolClientMessage("TCE0073"));
				return false;
			}
			bOk = runBeforeRule(selectedRecord,super.tablePanel.deleteBeforeRuleName);
			if (!bOk) {
				return false;
			}

			// 削除対象のIDをSELECT_IDに登録する
			try {
				WedgeRecord record = super.dataManager.getObject(super.tablePanel.xmlName,"SELECT_ID");
				WedgeDataRecord dataRecord = record.append();
				dataRecord.getObject("ID").setValue(selectedRecord.getObject("ID").getValue());
			} catch (Exception e) {

			} finally {
			}
			super.tablePanel.editingStopped();
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[削除]実行イベントでエラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Runs in this order: deleteRuleName, the deleteTranName transactions, removal of the ID from
	 * the synchro records, the delete synchro rule, a reset of the modified state, removal of the
	 * row, and a selection change. Because the transactions run first, a failed transaction leaves
	 * the row and the synchro records untouched.
	 */
	public boolean delete(WedgeDataRecord selectedRecord) {
		// レコードの削除
		try {
			methodName = "delete (selectedRrecord="+selectedRecord+")";

			// テーブルごとのdeleteRuleの実行
			bOk = runRule(selectedRecord,super.tablePanel.deleteRuleName,"");
			if (!bOk) {
				return false;
			}

			// 削除実行TransactionName;の実行
			bOk = runTransaction(super.tablePanel.deleteTranName);
			if (!bOk) {
				return false;
			}

			// 同期してるレコードにremoveする
			setDeleteSynchroData(selectedRecord);

			// 削除後Rule
			runSynchroRule(super.tablePanel.deleteSynchroRuleName,super.tablePanel.deleteSynchroTranName,super.tablePanel.deleteSynchroCardName,super.tablePanel.deleteSynchroTableIndex);

			//いったんmodifyを無しの状態へ
			super.tablePanel.pm.resetModified();

			super.tablePanel.deleteRow(selectedRecord);

			// The deleted record is passed as the previous record and the newly selected row as
			// the current one, so the row-change rules see both.
			rowSelectionChanged(selectedRecord,super.tablePanel.getTable().getSelectedRecord());
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[削除]実行イベントでエラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Marks the program modified and runs deleteAfterRuleName. A detail table is reactivated, and
	 * a selection change is raised if any rows remain. Any other table type moves the left tree
	 * panel up one level through upPath.
	 */
	public void deleteAfter() {
		// レコードの削除
		try {
			methodName = "deleteAfter";
			//いったんmodifyを有りの状態へ
			super.tablePanel.pm.setModified();
			// AfterRule実行
			runAfterRule(null,super.tablePanel.deleteAfterRuleName);

			if (super.tablePanel.tableType.equals("detail")) {
				// 活性化
				super.tablePanel.activate();
				isDeleted = true;

				if (((JTable)super.tablePanel.getTable()).getRowCount() > 0) {
					rowSelectionChanged(super.tablePanel.getTable().getSelectedRecord(),super.tablePanel.getTable().getSelectedRecord());
				}
			} else {
				MainLeftPanel treePanel = (MainLeftPanel)((Hashtable)super.tablePanel.pm.component).get("left");
				treePanel.upPath();
				treePanel = null;
			}
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[削除]実行【後】イベントでエラー",2);
		} finally {
		}
	}

	/**
	 * Uses addBeforeRuleName, so insert shares its before rules with add.
	 */
	public boolean insertBefore(WedgeDataRecord selectedRecord) {
		try {
			methodName = "insertBefore (selectedRecord="+selectedRecord+")";
			super.tablePanel.editingStopped();
			bOk = runBeforeRule(null,super.tablePanel.addBeforeRuleName);
			if (!bOk) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[挿入]実行【前】イベントでエラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Uses the add configuration (addRuleName, addType, addDialogName and the add href and synchro
	 * names) but inserts rows relative to selectedRecord. A null or empty dialog result returns
	 * false. insertAfter runs for every chosen record except the last.
	 */
	public boolean insert(WedgeDataRecord selectedRecord) {
		WedgeObjectIterator insertIterator = null;
		try {
			methodName = "insert (selectedRecord="+selectedRecord+")";
			// 選択したレコードの上に空行を追加し、その中にSelectedRecordをコピーする
			// ルールが存在しているなら実行
			bOk = runRule(selectedRecord,super.tablePanel.addRuleName,"");
			if (!bOk) {
				return false;
			}

			if (super.tablePanel.addType.equals("blank")) {
				super.tablePanel.insertRow(selectedRecord);
			} else if (super.tablePanel.addType.equals("dialog")) {
				if (super.controlDialog == null) {
					super.controlDialog = super.tablePanel.pm.desktop.getControlDialog();
				}
				super.controlDialog.setDataManager(super.dataManager);
				insertIterator = super.controlDialog.ExecuteDialog(super.tablePanel.addDialogName);
				WedgeDataRecord insertRecord = null;
				if (insertIterator != null) {
					int size = insertIterator.size();
					if (insertIterator.size() == 0) {
						return false;
					}
					for( int i=0; i < size; i++ ) {
						insertRecord = super.tablePanel.insertRow(selectedRecord);
						insertRecord = copyWedgeDataRecord(insertRecord,(WedgeDataRecord)insertIterator.getObject(i),super.tablePanel.addHrefFieldName,super.tablePanel.addHrefFieldValue);
						// フィールド書式の設定
						stdAddDataFormat(insertRecord,super.tablePanel.parentRecord);
						// 行番号の自動設定
						setAutoLineNo(insertRecord);

						if (i != insertIterator.size() - 1) {
							insertAfter(insertRecord);
						}
					}
				} else {
					return false;
				}
			}
			// A failing synchro rule is caught here, so insert still returns true.
			try {
				// 同期してるレコードにaddする
				String[] dummy = super.tablePanel.addSynchroRuleName;
				if (dummy != null) {
					runSynchroRule(super.tablePanel.addSynchroRuleName,super.tablePanel.addSynchroTranName,super.tablePanel.addSynchroCardName,super.tablePanel.addSynchroTableIndex);
				}
			} catch (Exception e) {
				Debug.printTableInfo("DefaultTablePanelControler.delete - !ERROR:SynchroRule実行にてエラー");
				e.printStackTrace();
			} finally {
			}

			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[挿入]実行イベントでエラー",2);
			return false;
		} finally {
			insertIterator = null;
		}
	}

	/**
	 * Delegates to addAfter and then sets isInserted. The record parameter appears only in
	 * methodName.
	 */
	public void insertAfter(WedgeDataRecord selectedRecord) {
		try {
			methodName = "insertAfter (selectedRecord="+selectedRecord+")";

			addAfter();
			isInserted = true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[挿入]実行【後】イベントでエラー",2);
		} finally {
		}
	}
	/**
	 * The rules run before editing stops here, which is the reverse of addBefore.
	 */
	public boolean recordCopyBefore() {
		try {
			methodName = "recordCopyBefore";
			bOk = runBeforeRule(null,super.tablePanel.recordCopyBeforeRuleName);
			if (!bOk) {
				return false;
			}
			super.tablePanel.editingStopped();
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[挿入]実行【後】イベントでエラー",2);
			return false;
		} finally {
		}
	}
	/**
	 * Runs recordCopyRuleName when it is set, then opens the recordCopyXmlName dialog. The ID of
	 * the first chosen record goes into recordCopyID. A detail table gets one new row per chosen
	 * record, filled through the href fields. Other tables copy href fields from the first chosen
	 * record into the selected row and then run the record-copy synchro rule.
	 */
	public boolean recordCopy() {
		WedgeObjectIterator recordCopyIterator = null;
		WedgeDataRecord selectedRecord = null;
		String fieldName = null;
		String fieldValue = null;
		WedgeData data = null;
		WedgeData copyData = null;
		try {

			methodName = "recordCopy";
			// ルールが存在しているなら実行
			if (super.tablePanel.recordCopyRuleName != null) {
				bOk = runRule(null,super.tablePanel.recordCopyRuleName,"");
				if (!bOk) {
					return false;
				}
			}

			if (super.controlDialog == null) {
				super.controlDialog = super.tablePanel.pm.desktop.getControlDialog();
			}
			super.controlDialog.setDataManager(super.dataManager);
			recordCopyIterator = super.controlDialog.ExecuteDialog(super.tablePanel.recordCopyXmlName);

			// A null or empty dialog result fails here before any row changes, and the catch makes
			// recordCopy return false.
			super.recordCopyID = ((WedgeDataRecord)recordCopyIterator.getObject(0)).getObject("ID").getValue();

			WedgeRecord recordIdRecord = super.dataManager.getObject(super.tablePanel.xmlName,"DAT_RECORD_ID");


			if (recordIdRecord != null) {
				recordIdRecord.append();
				// After the append, the copied ID is written into the first field of the record's
				// first row.
				recordIdRecord.getObject(0).getObject(0).setValue(super.recordCopyID);
			}
			if (recordCopyIterator != null) {
				if (super.tablePanel.tableType.equals("detail")) {
					int size = recordCopyIterator.size();

					for( int i=0; i < size; i++ ) {
						super.tablePanel.addRow();
						selectedRecord = super.table.getSelectedRecord();
						selectedRecord = copyWedgeDataRecord(selectedRecord,(WedgeDataRecord)recordCopyIterator.getObject(i),super.tablePanel.recordCopyHrefFieldName,super.tablePanel.recordCopyHrefFieldValue);
						// フィールド書式の設定
						stdAddDataFormat(selectedRecord,super.tablePanel.parentRecord);
					}
				} else {
					if (super.tablePanel.recordCopyHrefFieldName != null) {
						for (int i=0; i<super.tablePanel.recordCopyHrefFieldName.length; i++) {
							data = null;
							copyData = null;
							data = super.table.getSelectedRecord().getObject(super.tablePanel.recordCopyHrefFieldName[i]);
							copyData = ((WedgeDataRecord)recordCopyIterator.getObject(0)).getObject(super.tablePanel.recordCopyHrefFieldValue[i]);
							if (data != null && copyData != null) {
								data.setValue(copyData.getValue());
							} else {
								// This message is printed when either named field is missing; the
								// loop then continues with the next pair.
								System.out.println("TABLE定義XML:menu:record_copyの属性の指定が間違っています。table_name["+super.tablePanel.tableName+"],field_name["+super.tablePanel.recordCopyHrefFieldName[i]+"]"+"field_value["+super.tablePanel.recordCopyHrefFieldValue[i]+"]");
							}
						}
					}

					// 同期してるレコードにaddする
					runSynchroRule(super.tablePanel.recordCopySynchroRuleName,super.tablePanel.recordCopySynchroTranName,super.tablePanel.recordCopySynchroCardName,super.tablePanel.recordCopySynchroTableIndex);
				}
			}

			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[レコードコピー]実行イベントでエラー",2);
			return false;
		} finally {
			recordCopyIterator = null;
			selectedRecord = null;
			fieldName = null;
			fieldValue = null;
			data = null;
			copyData = null;
		}
	}

	/**
	 * Runs recordCopyAfterRuleName and stops editing. It then refires the tree selection so the
	 * card reloads, and sets isEdited for detail tables or isAdded for other tables.
	 */
	public void recordCopyAfter() {
		try {
			methodName = "recordCopyAfter";
			runAfterRule(null,super.tablePanel.recordCopyAfterRuleName);
			super.tablePanel.editingStopped();
			setMyCardActivate();
			if (super.tablePanel.tableType.equals("detail")) {
				isEdited = true;
			} else {
				isAdded = true;
			}
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[レコードコピー]実行【後】イベントでエラー",2);
		} finally {
		}
	}

	public boolean upBefore(WedgeDataRecord selectedRecord, WedgeDataRecord prevRecord) {
		try {
			methodName = "upBefore";

			super.tablePanel.editingStopped();
			bOk = runBeforeRule(selectedRecord,super.tablePanel.upBeforeRuleName);
			if (!bOk) {
				return false;
			}
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[上へ]実行【前】イベントでエラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Moves the row above prevRecord only when upRuleName passes.
	 */
	public boolean up(WedgeDataRecord selectedRecord, WedgeDataRecord prevRecord) {
		try {
			methodName = "up";
			// ルールが存在しているなら実行
			bOk = runRule(selectedRecord,super.tablePanel.upRuleName,"");
			if (!bOk) {
				return false;
			}
			super.tablePanel.upRow(selectedRecord, prevRecord);
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[上へ]実行イベントでエラー",2);
			return false;
		} finally {
		}
	}

	/**
	 * Sets isUpped, runs upAfterRuleName, reactivates the panel and marks the program modified.
	 */
	public void upAfter(WedgeDataRecord selectedRecord) {
		try {
			methodName = "upAfter";
			this.isUpped = true;
			if (super.tablePanel.upAfterRuleName != null) {
				runAfterRule(selectedRecord,super.tablePanel.upAfterRuleName);
			}

			super.tablePanel.activate();

			this.isUpped = true;
			super.tablePanel.pm.setModified();
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[上へ]実行【後】イベントでエラー",2);
		} finally {
		}
	}
	/**
	 * Always returns true, even when an exception occurs. downBeforeRuleName still runs, but its
	 * result is only stored in bOk.
	 */
	public boolean downBefore(WedgeDataRecord selectedRecord, WedgeDataRecord nextRecord) {
		try {

			methodName = "downBefore";

			super.tablePanel.editingStopped();
			bOk = runBeforeRule(selectedRecord,super.tablePanel.downBeforeRuleName);

			// ルールの結果に関わらず続行する
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[上へ]実行【後】イベントでエラー",2);
			return true;
		} finally {
		}
	}
	/**
	 * Moves the row only when downRuleName passes, yet returns true either way, including after an
	 * exception.
	 */
	public boolean down(WedgeDataRecord selectedRecord, WedgeDataRecord nextRecord) {
		try {

			methodName = "down";
			// ルールが存在しているなら実行
			bOk = runRule(selectedRecord,super.tablePanel.downRuleName,"");
			if (bOk) {
				super.tablePanel.downRow(selectedRecord, nextRecord);
			}
			// ルールの結果に関わらず続行する
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[下へ]実行イベントでエラー",2);
			return true;
		} finally {
		}
	}

	/**
	 * Runs downAfterRuleName, reapplies the grid format, sets isDowned and marks the program
	 * modified.
	 */
	public void downAfter(WedgeDataRecord selectedRecord) {
		try {
			methodName = "downAfter";
			runAfterRule(selectedRecord,super.tablePanel.downAfterRuleName);

			super.tablePanel.setFormat();
			this.isDowned = true;
			super.tablePanel.pm.setModified();
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[下へ]実行【後】イベントでエラー",2);
		} finally {
		}
	}


	/**
	 * Refresh and apply follow the same pattern. Each Before and main step runs its rules and
	 * returns true whatever the rule status is, so neither action can be vetoed.
	 */
	public boolean refreshBefore() {
		try {

			methodName = "refreshBefore";

			super.tablePanel.editingStopped();
			bOk = runBeforeRule(null,super.tablePanel.refreshBeforeRuleName);

			// ルールの結果に関わらず続行する
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[更新]実行【前】イベントでエラー",2);
			return true;
		} finally {
		}
	}
	public boolean refresh() {
		try {

			methodName = "refresh";
			// ルールが存在しているなら実行
			bOk = runRule(null,super.tablePanel.refreshRuleName,"");

			// ルールの結果に関わらず続行する
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[更新]実行イベントでエラー",2);
			return true;
		} finally {
		}
	}

	public void refreshAfter() {
		try {
			methodName = "refreshAfter";
			runAfterRule(null,super.tablePanel.refreshAfterRuleName);
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[更新]実行【後】イベントでエラー",2);
		} finally {
		}
	}


	public boolean applyBefore() {
		try {

			methodName = "applyBefore";

			super.tablePanel.editingStopped();
			bOk = runBeforeRule(null,super.tablePanel.applyBeforeRuleName);

			// ルールの結果に関わらず続行する
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[反映]実行【前】イベントでエラー",2);
			return true;
		} finally {
		}
	}
	public boolean apply() {
		try {
			methodName = "apply";
			// ルールが存在しているなら実行
			bOk = runRule(null,super.tablePanel.applyRuleName,"");

			// ルールの結果に関わらず続行する
			return true;
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[反映]実行イベントでエラー",2);
			return true;
		} finally {
		}
	}

	/**
	 * Only the After step of apply marks the program modified.
	 */
	public void applyAfter() {
		try {
			methodName = "applyAfter";
			runAfterRule(null,super.tablePanel.applyAfterRuleName);
			super.tablePanel.pm.setModified();
		} catch (Exception e) {
			Debug.printErr(e,className,methodName,"[反映]実行【後】イベントでエラー",2);
		} finally {
		}
	}

	/**
	 * Copies every row of this panel into table 1 of the "dialog_card" card of the main dialog
	 * panel. The first row is read with firstObject and the rest by index. Exceptions are
	 * discarded, so a missing card or table stops the copy without a message.
	 */
	public void allDown() {
		try {

			//全て下ろす
			DialogMainPanel main = (DialogMainPanel)((Hashtable)super.tablePanel.pm.component).get("main");
			BaseTablePanel detailTablePanel = (DetailTablePanel)main.getMainRightPanel().getCard("dialog_card").getTable(1);
			WedgeDataRecord dataRecord = null;
			WedgeDataRecord fromDataRecord = null;
			WedgeObjectIterator myIterator = super.tablePanel.getData();
			int size = myIterator.size();
			for (int i=0; i<size; i++) {
				if (i == 0) {
					fromDataRecord = (WedgeDataRecord)myIterator.firstObject();
				} else {
					fromDataRecord = (WedgeDataRecord)myIterator.getObject(i);
				}
				dataRecord = detailTablePanel.getTable().addRow();
				WedgeRecord.copyData(fromDataRecord, dataRecord);
			}
		} catch (Exception ex) {
		} finally {
		}
	}

	/**
	 * Asks for confirmation and proceeds only on "YES". It clears table 1 of the dialog card and
	 * then deletes this panel's rows through deleteBefore, delete and deleteAfter. The refresh
	 * flag stays false during the loop and is set back to true in the finally block.
	 */
	public void allClearForDialog() {
		Dialog dl = null;
		WedgeObjectIterator iterator = null;
		WedgeDataRecord record = null;
		try {
			dl = new Dialog();
			dl.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
			dl.setMessage(WedgeMessage.getToolClientMessage("TCQ0003"));
			dl.setOptionType(0);
			dl.setMessageType(3); //?マークを表示
			String resultValue = dl.show("NO_YES");
			if (resultValue.equals("YES")) {
				DialogMainPanel main = (DialogMainPanel)((Hashtable)super.tablePanel.pm.component).get("main");
				BaseTablePanel detailTablePanel = (DetailTablePanel)main.getMainRightPanel().getCard("dialog_card").getTable(1);
				detailTablePanel.wedgeRecord.clear();
				iterator = super.tablePanel.getData();
				super.table.refresh = false;
				int size = iterator.size();
				//逆からまわす
				for( int i=size-1; i >= 0; i-- ) {
					super.tablePanel.getTable().setSelectionRow(i);
					//イベント起動
					record = (WedgeDataRecord)iterator.getObject(i);
					// A refusal stops the loop with the remaining rows still present. The dialog
					// card's table has already been cleared, and resetModified is skipped.
					if (!deleteBefore(record)) {
						return;
					}
					if (!delete(record)) {
						return;
					}
					deleteAfter();
				}
				super.tablePanel.pm.resetModified();
			}
		} catch (Exception ex) {
		} finally {
			dl = null;
			iterator = null;
			record = null;
			super.table.refresh = true;
		}
	}

	///////////////////////////////////////////////////////////////////////////
	//
	// ユーティリティ
	//
	///////////////////////////////////////////////////////////////////////////
	public void setPanelObject(BaseTablePanel panel) {
		super.tablePanel = panel;
	}

	/**
	 * The format is reapplied after the data is replaced so the grid matches the new rows.
	 */
	public void setData(WedgeObjectIterator iterator) {
		super.tablePanel.setData(iterator);
		super.tablePanel.setFormat();
	}

	public void setValueAt(Object aValue, WedgeDataRecord  record, String columnName) {
		super.table.setValueAt(aValue,  record,  columnName);
	}

	/**
	 * Only this row-and-column overload sets isEdited; the record-and-name overload above does
	 * not.
	 */
	public void setValueAt(Object aValue, int row, int column) {
		((JTable)super.table).setValueAt(aValue,   row,   column);
		isEdited = true;
	}

	// 自動追加項目の設定
	public WedgeDataRecord stdAddDataFormat(WedgeDataRecord record, WedgeDataRecord parentRecord) {
		// With no record or no parent, the record is returned unchanged.
		if (record == null || parentRecord == null) {
			return record;
		}
		WedgeData data = null;
		String parentValue = null;

		// フィルタフィールド
		if(super.tablePanel.filterFields != null && super.tablePanel.autoDataSet){
			for (int i=0; i<super.tablePanel.filterFields.length; i++) {
				data = parentRecord.getObject(super.tablePanel.filterParentFields[i]);
				if (data != null) { 
					// IDは親レコードからコピーしない
					if (!super.tablePanel.filterFields[i].equals("ID")) {
						record.getObject(super.tablePanel.filterFields[i]).setValue(data.getValue());
					}
				} else {
					// 親レコードにフィールドが無い場合はPropertiesから値を取得する
					parentValue = StringLibrary.getProperty(parentRecord.getProperties(), super.tablePanel.getFilterParentFields()[i]);
					record.getObject(super.tablePanel.filterFields[i]).setValue(parentValue);
				}
			}
		}

		// Auto-set values are written after the filter copies, so they take precedence when both
		// name the same field.
		if (super.tablePanel.autoSetFields != null) {
			// 指定の値を固定する。
			for (int i=0; i<super.tablePanel.autoSetFields.length; i++) {
				record.getObject(super.tablePanel.autoSetFields[i]).setValue(super.tablePanel.autoSetValues[i]);
			}
			return record;
		}
		return record;
	}

	private void setStatusBarText(String string) {
		// A null or empty text is replaced with three spaces before it is written into the
		// TIMEPANEL slot of the main panel's status bar.
		if (string == null || string.length() == 0) {
			string = "   ";
		}
		((MainPanel)((Hashtable)super.tablePanel.pm.component).get("main")).statusBar.setText("TIMEPANEL" ,string);
	}
	 /////////////////////////////////////////////////////////
	 // 同期データセット
	 //
	 // 指定されたXMLどうしのデータを同期する。
	 /////////////////////////////////////////////////////////
	 private void setSynchroData(WedgeDataRecord record, String editColumnName) {
		 // The data manager is taken from the ProgramManager when it has not been set yet.
		 if (super.dataManager == null) {
			 super.dataManager = super.tablePanel.pm.data;
		 }
		 String myRecordName = super.tablePanel.dataRecordName;

		 if (super.tablePanel.synchroXmlName != null) {
			 for (int i=0; i<super.tablePanel.synchroXmlName.length; i++) {
				 // 自身のXML・レコードはスキップ
				 if (super.tablePanel.xmlName.equals(super.tablePanel.synchroXmlName[i]) && myRecordName.equals(super.tablePanel.synchroRecordName[i])) {
					 continue;
				 }
				 // A non-empty column name limits synchronization to targets whose synchro field
				 // equals that column. For example, "NAME" reaches only targets whose field is
				 // NAME, while "" reaches all targets.
				 if (!editColumnName.equals(super.tablePanel.synchroFieldName[i]) && !editColumnName.equals("")) {
					 continue;
				 }

				 super.dataManager.synchro(super.tablePanel.synchroXmlName[i],super.tablePanel.synchroRecordName[i],"ID",record);
			 }
		 }
		 myRecordName = null;
	 }

	 /**
	  * For each other synchro target, appends a row holding only the record's ID and fires its
	  * added notice. It then calls synchro with "ID" as the key to fill the rest of that row.
	  */
	 private void setAddSynchroData(WedgeDataRecord record) {
		 if (super.tablePanel.synchroXmlName != null) {
			 for (int i=0; i<super.tablePanel.synchroXmlName.length; i++) {
				 // 自身のXML・レコードはスキップ
				 if (super.tablePanel.xmlName.equals(super.tablePanel.synchroXmlName[i]) && super.tablePanel.dataRecordName.equals(super.tablePanel.synchroRecordName[i])) {
					 continue;
				 }

				 WedgeRecord dummyWedgeRecord = super.dataManager.getObject(super.tablePanel.synchroXmlName[i],super.tablePanel.synchroRecordName[i]);
				 WedgeDataRecord dummyWedgeDataRecord = null;

				 dummyWedgeDataRecord = dummyWedgeRecord.append();
				 dummyWedgeDataRecord.getObject("ID").setValue(record.getObject("ID").getValue());
				 dummyWedgeRecord.fireAdded(dummyWedgeDataRecord);

				 super.dataManager.synchro(super.tablePanel.synchroXmlName[i],super.tablePanel.synchroRecordName[i],"ID",record);
			 }
		 }
	 }

	 /**
	  * Works like setAddSynchroData but only appends the ID row. It fires no notice and does not
	  * call synchro.
	  */
	 private void setInsertSynchroData(WedgeDataRecord selectedRecord,WedgeDataRecord record) {
		 if (super.tablePanel.synchroXmlName != null) {
			 for (int i=0; i<super.tablePanel.synchroXmlName.length; i++) {
				 // 自身のXML・レコードはスキップ
				 if (super.tablePanel.xmlName.equals(super.tablePanel.synchroXmlName[i]) && super.tablePanel.dataRecordName.equals(super.tablePanel.synchroRecordName[i])) {
					 continue;
				 }

				 WedgeRecord dummyWedgeRecord = super.dataManager.getObject(super.tablePanel.synchroXmlName[i],super.tablePanel.synchroRecordName[i]);
				 WedgeDataRecord dummyWedgeDataRecord = null;

				 dummyWedgeDataRecord = dummyWedgeRecord.append();
				 dummyWedgeDataRecord.getObject("ID").setValue(record.getObject("ID").getValue());
			 }
		 }
	 }

	 private void setDeleteSynchroData(WedgeDataRecord record) {
		 if (super.tablePanel.synchroXmlName != null) {
			 String searchId;
			 // For each other synchro target, scans the rows for one whose ID equals the record's
			 // ID. The first match is deleted and the labeled continue moves on to the next
			 // target, so later duplicates stay.
			 L1: for (int i=0; i<super.tablePanel.synchroXmlName.length; i++) {
				 // 自身のXML・レコードはスキップ
				 if (super.tablePanel.xmlName.equals(super.tablePanel.synchroXmlName[i]) && super.tablePanel.dataRecordName.equals(super.tablePanel.synchroRecordName[i])) {
					 continue;
				 }

				 WedgeRecord dummyWedgeRecord = super.dataManager.getObject(super.tablePanel.synchroXmlName[i],super.tablePanel.synchroRecordName[i]);

				 searchId = record.getObject("ID").getValue();
				 WedgeObjectIterator iterator = dummyWedgeRecord.getObject();
				 WedgeDataRecord dataRecord = null;
				 iterator.reset();
				 while (!iterator.atEnd()) {
					 // dataRecord is null only on the first pass, which is how the loop chooses
					 // firstObject once and nextObject afterwards.
					 if (dataRecord != null) {
						 dataRecord = (WedgeDataRecord)iterator.nextObject();
					 } else {
						 dataRecord = (WedgeDataRecord)iterator.firstObject();
					 }
					 if (dataRecord.getObject("ID").getValue().equals(searchId)) {
						 dummyWedgeRecord.delete(dataRecord);
						 continue L1;
					 }
				 }
			 }
		 }
	 }

	 ///////////////////////////////////////////////////////////////////////////
	 //
	 // カードの活性化
	 //
	 ///////////////////////////////////////////////////////////////////////////
	 private void setMyCardActivate() {
		 // Refires the tree selection on the active tree panel of the left panel, so the selected
		 // node's card reloads its data.
		 BaseTreePanel treePanel = ((MainLeftPanel)((Hashtable)super.tablePanel.pm.component).get("left")).getActiveTreePanel();
		 treePanel.fireTreeSelectionChanged();
		 treePanel = null;
	 }


	 private WedgeDataRecord copyWedgeDataRecord(WedgeDataRecord toRecord, WedgeDataRecord fromRecord, String[] hrefFieldName, String[] hrefFieldValue) {
		 // Missing records return null with a message. Missing href arrays return null without
		 // one.
		 if (toRecord == null || fromRecord == null) {
			 System.out.println("copyWedgeDataRecord - toRecordがNullです fromRecord is="+fromRecord);
			 return null;
		 }
		 if (hrefFieldName == null || hrefFieldValue == null) {
			 return null;
		 }
		 WedgeData fromdata;
		 WedgeData todata;
		 String name = "";
		 if (hrefFieldName != null) {
			 // The two arrays are paired by index, and hrefFieldValue must be at least as long as
			 // hrefFieldName. With names {"ITEM_ID"} and values {"ID"}, the target's ITEM_ID
			 // receives the source's ID. A missing field is printed and that pair is skipped.
			 for (int i=0; i<hrefFieldName.length; i++) {
				 fromdata = fromRecord.getObject(hrefFieldValue[i]);
				 todata = toRecord.getObject(hrefFieldName[i]);
				 if (fromdata == null) {
					 System.out.println("[DefaultTablePanelControler.copyWedgeDataRecord]転送元field:"+hrefFieldValue[i]+"が存在しません。");
				 } else if (todata == null) {
					 System.out.println("[DefaultTablePanelControler.copyWedgeDataRecord]転送先field:"+hrefFieldName[i]+"が存在しません。");
				 } else {
					 todata.setValue(fromdata.getValue());
				 }
			 }
		 } else {
			 return toRecord;
		 }

		 return toRecord;
	 }

	 private void setAutoLineNo(WedgeDataRecord record) {
		 String xmlName = null;
		 String recordName = null;
		 String fieldName = null;
		 WedgeRecord dummyRecord = null;
		 WedgeData dummyData = null;
		 ProgramManager pm = null;
		 try {
			 if (record == null) {
				 return;
			 }

			 // IDが採番済みならスキップする
			 int id = Integer.parseInt(record.getObject("ID").getValue());
			 if (id > 0) {
				 return;
			 }

			 if (super.tablePanel.autoLineNoFieldName != null) {
				 for (int i=0; i<super.tablePanel.autoLineNoFieldName.length; i++) {
					 xmlName       = super.tablePanel.autoLineNoXmlName[i];
					 recordName    = super.tablePanel.autoLineNoRecordName[i];
					 fieldName     = super.tablePanel.autoLineNoFieldName[i];
					 dummyRecord   = super.dataManager.getObject(xmlName,recordName);
					 dummyData     = record.getObject(super.tablePanel.autoLineNoFieldName[i]);

					 if (dummyData == null) {
						 System.out.println("Table定義上のAutoLineno.field_name="+fieldName+"がレコード上に存在しません");
					 } else {
						 // レコード件数を行番号としてセットする
						 Integer dummyInt = new Integer(0);
						 // The line number is the current row count of the configured record, so a
						 // record holding 4 rows gives the value "4".
						 dummyData.setValue(Integer.toString(dummyRecord.getSize()));
					 }
				 }
			 }
		 } catch (Exception ex) {
			 System.out.println("Table定義のAutoLineにて指定されている xmlName="+xmlName +",recordName="+recordName + "が存在しません");
			 ex.printStackTrace();
		 } finally {
			 dummyRecord = null;
			 dummyData = null;
			 xmlName = null;
			 recordName = null;
			 fieldName = null;
			 pm = null;
		 }
	 }
	 ///////////////////////////////////////////////////////////////////////////
	 //
	 // 各種ルール実行
	 //
	 ///////////////////////////////////////////////////////////////////////////
	 private WedgeObjectIterator runQueryData(WedgeDataRecord parentRecord, String[] rules, String defaultRule) {
		 ProgramManager pm = null;
		 ActionList actionList = null;
		 Object[] objects = {super.tablePanel,parentRecord};
		 Object[] returnObjects;
		 WedgeObjectIterator returnIterator = null;

		 try {
		     // ルールが指定されていない場合はデフォルトルールを使う
				if (rules == null) {
					rules=new String[1];
					rules[0]=defaultRule;
				}
				if (rules.length == 0) {
					rules=new String[1];
					rules[0]=defaultRule;
				}
				pm = super.tablePanel.pm;
				actionList = pm.createActionList();
				((Vector)actionList).clear();
				for (int i=0;i<rules.length;i++) {
					actionList.addAction(1, ruleClassPath+rules[i], objects);
				}
				actionList.execute();

				// The query result is the first output object of the last action, or null when it
				// produced none.
				if (actionList.getLastActionOutObjects().length > 0) {
					returnIterator = (WedgeObjectIterator)actionList.getLastActionOutObjects()[0];
				}
				pm.removeActionList(actionList);
				return returnIterator;
		 } catch (Exception ex) {
			 ex.printStackTrace();
		 } finally {
			 objects = null;
			 returnObjects = null;
			 pm = null;
			 actionList = null;
		 }
		 return null;
	 }

	 /**
	  * The four arrays are read in parallel by index. A non-empty tableIndex picks the target
	  * table in the card "card_" plus cardName, or in the parent card when that name is absent or
	  * not found. Each action receives the transaction name, this panel and that table. The rule
	  * status is ignored.
	  */
	 public void runSynchroRule(String[] ruleName, String[] tranName, String[] cardName, String[] tableIndex) {
		 RuleInterface rule = null;
		 BaseTablePanel hrefTablePanel = null;
		 ProgramManager pm = null;
		 ActionList actionList = null;

		 if (ruleName == null) {
			 return;
		 }
		 if (ruleName.length == 0) {
			 return;
		 }

		 Integer dummyInt;
		 try {

			 pm = super.tablePanel.pm;
			 actionList = pm.createActionList();
			 ((Vector)actionList).clear();
			 BaseCard card;
			 for (int i=0; i<ruleName.length; i++) {

				 if (tableIndex[i] != null && !tableIndex[i].equals("")) {
					 // A non-numeric table index throws here, before execute, so none of the
					 // synchro rules run.
					 dummyInt = new Integer(tableIndex[i]);
					 if (cardName[i] != null) {
						 card = (BaseCard)((Hashtable)super.tablePanel.pm.component).get("card_"+cardName[i]);
						 if (card != null) {
							 hrefTablePanel = card.getTable(dummyInt);
						 } else {
							 System.out.println("SynchroRuleで、指定されたカードが存在しませんでした。card["+cardName[i]+"]");
							 try {
								 hrefTablePanel = super.tablePanel.parentCard.getTable(dummyInt);
							 } catch (Exception ex) {

							 }
						 }
					 } else {
						 hrefTablePanel = super.tablePanel.parentCard.getTable(dummyInt);
					 }
				 }

				 // When tableIndex is empty, hrefTablePanel keeps the value from the previous
				 // index, which is null on the first.
				 Object[] objects = {tranName[i],super.tablePanel,hrefTablePanel};
				 Debug.printTableInfo("[RULE]runSynchroRule= "+ruleName[i]+" をAdd");
				 actionList.addAction(1, ruleClassPath+ruleName[i], objects);
			 }
			 actionList.execute();
		 } catch (Exception ex) {
			 ex.printStackTrace();
		 } finally {
			 rule = null;
			 hrefTablePanel = null;
			 dummyInt = null;
			 pm.removeActionList(actionList);
			 actionList = null;
			 pm = null;
		 }
		 return ;
	 }

	 /**
	  * A null or empty rule list passes. Otherwise every rule is queued on one action list with
	  * the same panel and record. Only the last action's status decides the result: any value
	  * other than 0, or an exception, returns false.
	  */
	 public boolean runBeforeRule(WedgeDataRecord record, String[] ruleName) {
		 Object[] objects = {super.tablePanel,record};
		 Object[] returnObjects = null;
		 ProgramManager pm = null;
		 ActionList actionList = null;
		 if (ruleName == null) {
			 return true;
		 }
		 if (ruleName.length == 0) {
			 return true;
		 }

		 try {
			 pm = super.tablePanel.pm;
			 actionList = pm.createActionList();
			 ((Vector)actionList).clear();
			 for (int i=0; i<ruleName.length; i++) {
				 Debug.printTableInfo("[RULE]BeforeRule= "+ruleName[i]+" をAdd");
				 actionList.addAction(1, ruleClassPath+ruleName[i], objects);
			 }
			 actionList.execute();
			 int result = actionList.getLastActionStatus();
			 // 実行結果が正常でない場合は停止
			 if (0 != result) {
				 return false;
			 }
		 } catch (Exception ex) {
			 ex.printStackTrace();
			 return false;
		 } finally {
			 objects = null;
			 returnObjects = null;
			 pm.removeActionList(actionList);
			 actionList = null;
			 pm = null;
		 }
		 return true;
	 }

	 /**
	  * ルールを実行し、正常終了したかどうかを返す
	  */
	 public boolean runRule(WedgeDataRecord record, String[] ruleName, String defaultRule) {
		 Object[] objects = {super.tablePanel,record};
		 Object[] returnObjects = null;
		 ProgramManager pm = null;
		 ActionList actionList = null;

		 // Every caller in this file passes "" as the default, so a null or empty list simply
		 // returns true.
		 if (ruleName == null && defaultRule.length() != 0) {
			 ruleName=new String[1];
			 ruleName[0]=defaultRule;
		 }
		 if (ruleName == null) {
			 return true;
		 }
		 if (ruleName.length == 0 && defaultRule.length() != 0) {
			 ruleName=new String[1];
			 ruleName[0]=defaultRule;
		 }
		 if (ruleName.length == 0) {
			 return true;
		 }

		 try {
			 pm = super.tablePanel.pm;
			 actionList = pm.createActionList();
			 ((Vector)actionList).clear();
			 for (int i=0; i<ruleName.length; i++) {
				 Debug.printTableInfo("[RULE]Rule= "+ruleName[i]+" をAdd");
				 actionList.addAction(1, ruleClassPath+ruleName[i], objects);
			 }
			 if (ruleName.length > 0) {
				 actionList.execute();
				 int result = actionList.getLastActionStatus();
				 if (0 != result) {
					 return false;
				 }
			 }
		 } catch (Exception ex) {
			 ex.printStackTrace();
			 return false;
		 } finally {
			 objects = null;
			 returnObjects = null;
			 pm.removeActionList(actionList);
			 actionList = null;
			 pm = null;
		 }
		 return true;

	 }

	 /**
	  * Runs the rules like runBeforeRule, but the status is read and discarded and exceptions are
	  * only printed, so After steps never block their action.
	  */
	 public void runAfterRule(WedgeDataRecord record,String[] ruleName) {
		 Object[] objects = {super.tablePanel,record};
		 Object[] returnObjects = null;
		 ProgramManager pm = null;
		 ActionList actionList = null;

		 if (ruleName == null) {
			 return;
		 }
		 if (ruleName.length == 0) {
			 return;
		 }

		 try {
			 pm = super.tablePanel.pm;
			 actionList = pm.createActionList();
			 ((Vector)actionList).clear();
			 for (int i=0; i<ruleName.length; i++) {
				 Debug.printTableInfo("[RULE]AfterRule= "+ruleName[i]+" をAdd"+record);
				 actionList.addAction(1, ruleClassPath+ruleName[i], objects);
			 }
			 actionList.execute();
			 actionList.getLastActionStatus();
		 } catch (Exception ex) {
			 ex.printStackTrace();
		 } finally {
			 objects = null;
			 returnObjects = null;
			 pm.removeActionList(actionList);
			 actionList = null;
			 pm = null;
		 }
	 }



	 /************************************************************************
	  *
	  *  トランザクション実行部
	  *
	  ***********************************************************************/

	 public boolean runTransaction(String[] tranName) {
		 ProgramManager pm = null;
		 ActionList actionList = null;

		 if (tranName == null) {
			 return true;
		 }
		 if (tranName.length == 0) {
			 return true;
		 }

		 try {

			 pm = super.tablePanel.pm;
			 actionList = pm.createActionList();
			 ((Vector)actionList).clear();
			 for (int i=0; i<tranName.length; i++) {
				 Debug.printTableInfo("[TRAN] "+tranName[i]+" をAdd");
				 actionList.addAction(2, tranName[i], null);
			 }
			 actionList.execute();
			 int result = actionList.getLastActionStatus();
			 // 実行結果が正常でない場合は停止
			 if (0 != result) {
				 return false;
			 }
		 } catch (Exception ex) {
			 ex.printStackTrace();
			 return false;
		 } finally {
			 pm.removeActionList(actionList);
			 actionList = null;
			 pm = null;
		 }
		 return true;
	 }

	 /**
	  * Runs the transactions one at a time instead of as a single batch. With isTranId set, the
	  * header TRAN_ID record is cleared before each one and SetTranID runs after each one. With
	  * {"A","B"}, A runs, is checked and gets SetTranID before B is queued. A failure on B leaves
	  * A's work done.
	  */
	 private boolean runTransactionSetTranId(String[] tranName,boolean isTranId) {
		 ProgramManager pm = null;
		 ActionList actionList = null;

		 if (tranName == null) {
			 return true;
		 }
		 if (tranName.length == 0) {
			 return true;
		 }

		 try {
			 pm = super.tablePanel.pm;
			 actionList = pm.createActionList();
			 ((Vector)actionList).clear();
			 for (int i=0; i<tranName.length; i++) {
				 if (isTranId) {
					 super.dataManager.getObject(super.tablePanel.headerXmlName,"TRAN_ID").clear();
				 }

				 actionList.addAction(2, tranName[i], null);
				 actionList.execute();
				 int result = actionList.getLastActionStatus();
				 // 実行結果が正常でない場合は停止
				 if (0 != result) {
					 return false;
				 }

				 if (isTranId) {
					 setTranIDToID();
				 }

				 // The list is removed and emptied so the next transaction runs alone; the finally
				 // block removes it once more.
				 pm.removeActionList(actionList);
				 ((Vector)actionList).clear();
			 }
		 } catch (Exception ex) {
			 ex.printStackTrace();
			 return false;
		 } finally {
			 pm.removeActionList(actionList);
			 actionList = null;
			 pm = null;
		 }
		 return true;
	 }

	 ///////////////////////////////////////////////////////////////////////////
	 //
	 // 各種フラグクリア
	 //
	 ///////////////////////////////////////////////////////////////////////////
	 private void setControlClear() {
		 // Called by createNewAfter, saveAfter and saveAsAfter. It resets every change flag along
		 // with the ProgramManager's modified state.
		 this.isAdded = false;
		 this.isInserted = false;
		 this.isDeleted = false;
		 this.isUpped = false;
		 this.isDowned = false;
		 this.isEdited = false;
		 super.tablePanel.pm.resetModified();
	 }
}
