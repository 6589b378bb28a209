/*
 * Loads a dialog definition file, builds a "dialog_data" document with an upper record, a lower
 * record (suffix "2") and a find-key record, and fills the upper record either from a server
 * select transaction or by copying rows from another data manager. ExecuteDialog(String) runs
 * these steps: analyzeXML, table and tree setup, initialize, search tabs, data load, then showing
 * the panel; closeDialog sets ReturnIterator from the lower record. The main constructor also
 * builds a companion instance in mode 6 and keeps it in FindDialog; that companion later mirrors a
 * dialog through ExecuteDialog(DialogManager). Filters passed to setFilter are cleared at the end
 * of every ExecuteDialog(String) call, so they apply to one run only.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.TreePanel;

/**
 * [CLS] 管理ダイアログを制御する
 */
public class ControlDialog extends DialogManager {

	/**
	 * Null for an instance built by the first constructor; for the companion it is the creating
	 * dialog, whose desktop is reused and whose main panel is repainted by
	 * ExecuteDialog(DialogManager).
	 */
	public ControlDialog parentPm;//親マネージャ

	//共通系
	public WedgeObjectIterator ReturnIterator;//ダイアログクローズ時の戻りオブジェクト
	/**
	 * Companion ControlDialog built by the first constructor; it is held as Object, so each use
	 * casts it, and ExecuteDialog(String) sets its mode back to 6 after every run.
	 */
	public Object FindDialog;
	public int ExecMode;//モード　1:マスタ選択（既存のTreeあり）
						//モード　2:マスタ選択（サーバーのみ）
						//モード　3:マスタ選択（ツリーなし）
						//モード　4:データ抽出（ダイアログ自身が検索条件画面を持つ）
						//モード　5:ファイル選択
						//モード　6:SUB-DIALOG
						//モード　7:SUB-DIALOG(LIST)

	//検索条件系
	public Vector ListConditionCard;//リスト型・マスタ選択　の表示カード情報

	//サーバーアクセス系
	public String ExecServerName;
	public String ExecServerTran;

	//-------- 各Node系

	private String Dialog_xlmName;
	/**
	 * Raw text of the dialog definition file, filled by analyzeXML; CreateFindTab scans it, so
	 * analyzeXML must run first.
	 */
	private String DialogForm;//実行するダイアログXMLフォーム

	public boolean FindDialogShowFlag = false;

	/**
	 * Table and tree defaults are loaded before initialize(this) runs, and the companion is
	 * created last with mode 6, so it can take its desktop from this instance.
	 */
	public ControlDialog(Desktop desktop,WedgeDataManager readDataManager) {
		curXmlName = "dialog_data";
		curRecordName = "detail_record";
		this.desktop = desktop;
		parentPm = null;
		ReadWedgeData = readDataManager;
		ListConditionCard = new Vector();
		ExecMode = 0;

		DialogType = "SELECT";

		setInitialTableDefine();//TABLE初期化
		setInitialTreeDefine();//TREE　初期化

		//ダイアログの初期化
		initialize(this);

		//詳細検索用のダイアログを作成する
		FindDialog = new ControlDialog(this,ReadWedgeData,6);
	}

	/**
	 * No default table or tree is loaded here; the main panel is shown and hidden once while
	 * modality is off, then modality is restored, so it has been displayed before any later modal
	 * use.
	 */
	public ControlDialog(ControlDialog findDialog,WedgeDataManager readDataManager,int find) {
		//詳細検索用ダイアログの作成
		parentPm = findDialog;
		desktop = parentPm.desktop;
		curXmlName = "dialog_data";
		curRecordName = "detail_record";
		ReadWedgeData = readDataManager;
		ListConditionCard = null;
		ExecMode = find;

		DialogType = "FIND";

		//ダイアログの初期化
		initialize(this);
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		DialogMainPanel.setModal(false);
		DialogMainPanel.setVisible(true);
		DialogMainPanel.setVisible(false);
		DialogMainPanel.setModal(true);
	}

	public void setDataManager(WedgeDataManager readDataManager) {
		ReadWedgeData = readDataManager;
	}

	/**
	 * The four arrays are stored by reference and read in parallel by index in
	 * getServerManagerData, so each must be at least as long as Filter_field.
	 */
	public void setFilter(String[] Filter_field,String[] Filter_value,String[] Filter_dataType,String[] Filter_tableName) {
		this.Filter_fields = Filter_field;
		this.Filter_values = Filter_value;
		this.Filter_DataTypes = Filter_dataType;
		this.Filter_TableNames = Filter_tableName;
	}

	/**
	 * Empties the search cards before dropping the Vector and clears the return value and all
	 * filter arrays.
	 */
	public void terminate() {
		clearVectorCard();
		if (ListConditionCard != null) {
			ListConditionCard = null;
		}
		if (ReturnIterator != null) {
			ReturnIterator = null;
		}
		Filter_fields = null;
		Filter_values = null;
		Filter_DataTypes = null;
		Filter_TableNames = null;
	}

	/**
	 * Exceptions from any step are printed, not rethrown; the method then returns whatever
	 * ReturnIterator holds, which closeDialog sets.
	 */
	public WedgeObjectIterator ExecuteDialog(String XmlName) {
		try {
			Dialog_xlmName = XmlName;
			//大項目の情報を取得する
			analyzeXML(XmlName);
			//TABLE初期化
			setTableDefine(TableXml);
			// Restores the default document and record names read by the table methods and
			// closeDialog, since ExecuteDialog(DialogManager) can overwrite them.
			curXmlName = "dialog_data";
			curRecordName = "detail_record";
			//TREE　初期化
			if (DialogType.equals("SELECT")) {
				try {
						tran.setXML("DIALOG_TREE.WDG");
						setTreeDefine();
				} catch (Throwable StartErr) {
					StartErr.printStackTrace();
				}
			}
			//ダイアログの初期化
			initialize(this);
			CreateFindTab();//検索条件の設定
			DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
			DialogMainPanel.resetDialogMainPanel();
			// getInitialManagerData fills detail_record, the upper table is then bound to it, and
			// the lower record is emptied so each run starts with no chosen rows.
			getInitialManagerData();
			setTopTableData("dialog_data", "detail_record");
			clearBottomTableData("dialog_data", "detail_record");
			setBottomTableData();
			DialogMainPanel.setStatusMessage("");
			DialogMainPanel.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Throwable ee) {
			ee.printStackTrace();
		} finally {
			((ControlDialog)FindDialog).ExecMode = 6;
			Filter_fields = null;
			Filter_values = null;
			Filter_DataTypes = null;
			Filter_TableNames = null;
		}
		return ReturnIterator;
	}

	/**
	 * Copies the definition fields of the given dialog so this instance mirrors it; findDialog
	 * must be a ControlDialog because of the cast, and parentPm must be non-null for the repaint.
	 * It always returns null.
	 */
	public WedgeObjectIterator ExecuteDialog(DialogManager findDialog) {
		this.ReadWedgeData = findDialog.ReadWedgeData;
		this.DialogTitle = findDialog.DialogTitle;
		this.DialogType = "FIND";
		this.XmlName = findDialog.XmlName;
		this.RecordXml = findDialog.RecordXml;
		this.RecordName = findDialog.RecordName;
		this.SelectingType = findDialog.SelectingType;
		this.PaternType = findDialog.PaternType;
		this.TableXml = findDialog.TableXml;
		this.ServerTran = findDialog.ServerTran;
		this.ServerName = findDialog.ServerName;
		this.curXmlName = findDialog.curXmlName;
		this.curRecordName = findDialog.curRecordName;
		this.curRecordXml = findDialog.curRecordXml;
		this.Filter_fields = findDialog.Filter_fields;
		this.Filter_values = findDialog.Filter_values;
		this.Filter_DataTypes = findDialog.Filter_DataTypes;
		this.Filter_TableNames = findDialog.Filter_TableNames;
		this.ListConditionCard = ((ControlDialog)findDialog).ListConditionCard;
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		// The panel is reset only on the first switch into mode 7; later calls keep its state.
		if (ExecMode != 7) {
			DialogMainPanel.resetDialogMainPanel();
			ExecMode = 7;
		}
		Dimension dm = new Dimension();
		dm = DialogMainPanel.getSize();
		// Only the height is forced to 150; the width keeps the panel's current value.
		dm.height = 150;
		DialogMainPanel.setSize(dm);
		DialogMainPanel.setVisible(true);
		((DialogMainPanel)parentPm.component.get("main")).repaint();
		return null;
	}

	/**
	 * Returns at once when the Vector is null, as in the companion before it is given the parent's
	 * Vector.
	 */
	private void clearVectorCard() {
		if (ListConditionCard == null) {
			return;
		}
		for (int i = 0;i < ListConditionCard.size(); i++) {
			SearchConditionCard searchCard = (SearchConditionCard)ListConditionCard.get(i);
			searchCard = null;
		}
		ListConditionCard.clear();
	}

	/**
	 * Each attribute is found by plain text search: for dialog_type="LIST" the value starts after
	 * the opening quote and ends at the next quote, giving "LIST". An attribute that is absent
	 * leaves "" in its slot. The order of TagFlag must match the assignments from resultset below.
	 */
	private void analyzeXML(String XmlName) throws Exception,Throwable {
		//大項目の情報を取得する
		int nth;// 開始位置
		int endTag;// 終了タグの位置
		int i;

		String TagFlag[] = { "dialog_Title=\"","dialog_type=\"","xml_name=\"",
				             "record_xml=\"","record_name=\"","patern_type=\"","selecting_type=\"",
				             "servertran_xml=\"","tran_name=\"","table_name=\"","file_type=\"",
				             "table_xml=\"","tree_xml=\"","tree_client_data_xml=\""
		                   };
		String endTagFlag = "\"";
		String resultset[] = { "","","","","","","","","","","","","","" };
		nth = 0;
		i = 0;

		DialogForm = WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlDialogPath() + XmlName);

		// An empty definition only prints a message; parsing continues and every field becomes "".
		if (DialogForm.equals("")) {
			System.out.println("Dialog Xml none");
		}

		//大項目の情報を取得する
		for (int loop = 0;loop < TagFlag.length; loop++) {
			// Only the first occurrence counts; if no closing quote follows, endTag is -1 and
			// substring throws, which leaves analyzeXML.
			i = DialogForm.indexOf(TagFlag[loop]);
			if (i >= 0) {
				nth = i + TagFlag[loop].length();//項目が存在した開始位置
				endTag = DialogForm.indexOf(endTagFlag,nth);//終了タグの位置
				resultset[loop] = DialogForm.substring(nth,endTag);
			}
		}
		DialogTitle = resultset[0];
		DialogType = resultset[1];
		this.XmlName = resultset[2];
		RecordXml = resultset[3];
		RecordName = resultset[4];
		PaternType = resultset[5];
		SelectingType = resultset[6];
		ServerName = resultset[7];
		ServerTran = resultset[8];
		TableName = resultset[9];
		FileType = resultset[10];
		TableXml = resultset[11];
		TreeXml = resultset[12];
		TreeDataXml = resultset[13];
		curRecordXml = RecordXml;

		// Both records are cleared, the document is removed and rebuilt with the new record XML,
		// and the tables are rebound. On failure the default table definition and dialog are
		// restored before the error is rethrown to ExecuteDialog.
		try { //重要なのでやり直し可能にする
			data.getObject("dialog_data","detail_record").clear();
			data.getObject("dialog_data","detail_record2").clear();
			data.removeXML("dialog_data");
			data.addXML_Document("dialog_data",CreateDialogWedgDataXml("dialog_data","detail_record",curRecordXml));
			resetWedgeRecord("dialog_data","detail_record");
			((DialogCard)((DialogMainPanel)component.get("main")).getMainRightPanel().getCard("dialog_card")).RemoveTable();
		} catch (Throwable RecErr) {
			System.out.println("Dialog Record の作成に失敗しました。" + "[ " + curRecordXml + " ]");
			setInitialTableDefine();//TABLE初期化
			initialize(this);
			throw RecErr;
		}
	}

	/**
	 * Clears the old cards and returns when the definition has no findTabs element.
	 */
	private void CreateFindTab() {
		String tag;// 開始タグ
		String endTag;// 終了タグ
		int i;
		clearVectorCard();
		tag = "<findTabs>";
		endTag = "</findTabs>";
		i = DialogForm.indexOf(tag);
		int j = DialogForm.indexOf(endTag);
		if (i < 0) {//定義がない場合は抜ける
			return;
		}
		if (i > j) {
			System.out.println("Dialog Xml [findTabs] No Match");
		}
		// Starting at i + 1 leaves "findTabs>" at the front of Tabs, so no findTab can sit at
		// index 0, which analyzeTab's i > 0 test would skip.
		String Tabs = DialogForm.substring(i + 1,j);
		analyzeTab(Tabs);
	}

	/**
	 * Each "<findTab " starts one card whose attribute text runs up to the next "/", so tabs must
	 * be self-closing and their values must not contain "/".
	 */
	private void analyzeTab(String tabs) {
		SearchConditionCard searchCard;//検索タブの作成
		String start = "<findTab ";
		String end = "/";

		int nth = 0, i = 0, endNth = 0;
		boolean flag = true;
		clearVectorCard();//既存のタブを消す
		while (flag == true) {
			i = tabs.indexOf(start,nth);
			if (i > 0) {
				searchCard = new SearchConditionCard();
				ListConditionCard.add(searchCard);//タブの情報をVectorに追加する
				endNth = tabs.indexOf(end,i);
				analyzeAttribute(searchCard,tabs.substring(i + start.length(),endNth));
				nth = endNth + 1;
			} else {
				flag = false;
			}
		}
	}

	/**
	 * The name is the text between the previous closing quote and the next "=\"". For `
	 * name="Code" key_field="CD"` the first pass gives name "name" and value "Code", then k moves
	 * past that quote and the second pass gives "key_field" and "CD".
	 */
	private void analyzeAttribute(SearchConditionCard searchCard,String attribute) {
		String start = "=\"";
		String end = "\"";
		String name = "";
		int i = 0, j = 0, k = 0;
		boolean flag = true;
		while (flag == true) {
			i = attribute.indexOf(start,k);
			if (i > 0) {
				name = attribute.substring(j,i).trim();
				j = attribute.indexOf(end,i + start.length());
				SetProparty(searchCard,name,attribute.substring(i + start.length(),j).trim());
				k = j + 1;
				j = k;
			} else {
				flag = false;
			}
		}
	}

	/**
	 * Only the name, tran_name and key_field attributes are applied; any other attribute is
	 * ignored.
	 */
	private void SetProparty(SearchConditionCard searchCard,String name,String value) {
		String sourceTable[] = new String[] { "LOGICAL_NAME" };
		String table[] = new String[] { "" };
		if (name.equals("name")) {
			searchCard.setConditionCard(value);
		} else if (name.equals("tran_name")) {
			searchCard.setServerTranName(value);
		} else if (name.equals("key_field")) {
			searchCard.setKeyFieldName(value);
		}
	}

	/**
	 * Builds dialog_data on the DIALOG_DUMMY record and loads the default table; any failure is
	 * silently ignored.
	 */
	public void setInitialTableDefine() {
		// TABLE初期化
		Parser p = new Parser();
		try {
			data.addXML_Document("dialog_data",CreateDialogWedgDataXml("dialog_data","detail_record","DIALOG_DUMMY"));
			setTableDefine("DIALOG_TABLE");
		} catch (Throwable TableDataErr) {
		}
	}

	public void setTableDefine() {
		setTableDefine("DIALOG_TABLE");
	}

	/**
	 * An empty name falls back to DIALOG_TABLE. The card definition is always reloaded from
	 * DIALOG_CARD_MULTI, and each parse failure is printed on its own, so one definition can load
	 * while the other keeps its previous value.
	 */
	public void setTableDefine(String file_name) {
		if (file_name.equals("")) {
			file_name = "DIALOG_TABLE";
		}
		Parser p = new Parser();
		try {
			Debug.printManagerInfo("DIALOG_CARD_MULTI.WDG");
			cardDefinition = p.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlCardPath() + "DIALOG_CARD_MULTI" + ".WDG"));
		} catch (Throwable TableDataErr) {
			TableDataErr.printStackTrace();
		}
		try {
			Debug.printManagerInfo(file_name);
			tableDefinition = p.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTablePath() + file_name + ".WDG"));
		} catch (Throwable TableDataErr) {
			TableDataErr.printStackTrace();
		}
	}

	public void setInitialTreeDefine() {
		TreeXml = "DIALOG_INITIAL_TREE";
		TreeDataXml = "DIALOG_INITIAL_TREE_DATA";
		setTreeDefine();
	}

	/**
	 * Reads TreeXml and TreeDataXml, so these must be set first, by setInitialTreeDefine or
	 * analyzeXML; the tree data is added before the tree definition is parsed.
	 */
	public void setTreeDefine() {
		// Tree初期化
		Parser p = new Parser();
		try {
			data.addXML(TreeDataXml + ".WDG");
			Debug.printManagerInfo(TreeXml + ".WDG");
			treeDefinition = p.parse(
					WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTreePath() + TreeXml + ".WDG"));
		} catch (Throwable ee) {
			ee.printStackTrace();
		} finally {
			p = null;
		}
	}

	/**
	 * Table 0 is bound to recordName and table 1 to recordName + "2"; any error is swallowed, for
	 * example when the panel or card is not yet built.
	 */
	public void resetWedgeRecord(String xmlName,String recordName) {
		try {
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		DetailTablePanel dTable = (DetailTablePanel)DialogMainPanel.getMainRightPanel().getCard("dialog_card").getTable(0);
		dTable.resetWedgeRecord(xmlName,recordName);
		dTable = (DetailTablePanel)DialogMainPanel.getMainRightPanel().getCard("dialog_card").getTable(1);
		dTable.resetWedgeRecord(xmlName,recordName + "2");
		} catch (Throwable e) {

		}
	}

	/**
	 * For recordXml "ITEM" both the upper and lower records include the entity &ITEM.WDG;, and the
	 * third record, findkey_record, always includes DIALOG_FINDKEY.
	 */
	public String CreateDialogWedgDataXml(String xmlName,String recordName,String recordXml) {
		StringBuffer s = new StringBuffer(256);
		s.append("<client_data name=\"")
				.append(xmlName)
				.append("\">\n");
		s.append("\t<record name=\"")
				.append(recordName)
				.append("\" type=\"column\">\n");
		s.append("\t\t&")
				.append(recordXml)
				.append(".WDG")
				.append(";\n");
		s.append("\t</record>\n");
		s.append("\t<record name=\"")
				.append(recordName)
				.append("2\" type=\"column\">\n");
		s.append("\t\t&")
				.append(recordXml)
				.append(".WDG")
				.append(";\n");
		s.append("\t</record>\n");
		s.append("\t<record name=\"")
				.append("findkey_record")
				.append("\" type=\"column\">\n");
		s.append("\t\t&")
				.append("DIALOG_FINDKEY")
				.append(".WDG")
				.append(";\n");
		s.append("\t</record>\n");
		s.append("</client_data>\n");
		return s.toString();
	}

	/**
	 * Builds one select transaction that sends all of findkey_record and writes all results into
	 * detail_record; a null server or transaction name is appended as the text "null".
	 */
	public String CreateDialogTransactionXml() {
		StringBuffer s = new StringBuffer(256);
		s.append("<client_transaction name=\"")
				.append(ExecServerName)
				.append("\">");

		s.append(" <tran name=\"")
				.append(ExecServerTran)
				.append("\"")
				.append(" type=\"select\"")
				.append(" trigger=\"\"");

		s.append(" server=\"")
				.append(ExecServerName)
				.append("\"");
		s.append(" servertran=\"")
				.append(ExecServerTran)
				.append("\">");

		s.append(" <traninput name=\"search_input\">");
		s.append(" <record from=\"dialog_data\"");
		s.append(" name=\"findkey_record\"");
		s.append(" transfer=\"all\"");
		s.append("/>");
		s.append(" </traninput>");

		s.append(" <tranoutput name=\"search_output\">");
		s.append(" <record to=\"dialog_data\"");
		s.append(" name=\"detail_record\"");
		s.append(" transfer=\"all\"");
		s.append("/>");
		s.append(" </tranoutput>");

		s.append(" </tran>");

		s.append(" </client_transaction>");

		return s.toString();
	}

	public void setTopTableData(String xmlName,String recordName) {
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		WedgeObjectIterator dataIt = data.getObject(xmlName,recordName).getObject();
		DetailTablePanel dTable = (DetailTablePanel)DialogMainPanel.getMainRightPanel().getCard("dialog_card").getTable(0);
		dTable.setData(dataIt);
		dTable.activate();
	}

	/**
	 * Selects the last row, so with 3 rows row 2 is selected; nothing is selected when the table
	 * is empty.
	 */
	public void setBottomTableData() {
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		WedgeObjectIterator dataIt = data.getObject(curXmlName,curRecordName + "2").getObject();
		DetailTablePanel dTable = (DetailTablePanel)DialogMainPanel.getMainRightPanel().getCard("dialog_card").getTable(1);
		dTable.setData(dataIt);
		int cnt = dTable.getTable().getRowCount();
		if (cnt > 0) {
			dTable.getTable().setSelectionRow(cnt - 1);
		}
		dTable.setAutoScroll();
		dTable.activate();
	}

	public void clearTopTableData(String xmlName,String recordName) {
		data.getObject(xmlName,recordName).clear();
	}

	public void clearBottomTableData(String xmlName,String recordName) {
		data.getObject(xmlName,recordName + "2").clear();
	}

	/**
	 * On OK the lower record's rows are returned, but an empty record becomes null, so a caller
	 * sees null both after cancel and after OK with nothing chosen.
	 */
	public void closeDialog(boolean confirmStatus) {
		//OKの場合は戻り値を設定する
		if (confirmStatus) {
			ReturnIterator = data.getObject(curXmlName,curRecordName + "2").getObject();
			if (ReturnIterator.size() == 0) {
				ReturnIterator = null;
			}
		} else {
			ReturnIterator = null;
		}
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		DialogMainPanel.saveSize();
		DialogMainPanel.setVisible(false);
	}

	private String getDialogXML(String filename) {
		StringBuffer sb = new StringBuffer(256);
		BufferedReader objFile = null;
		String data = "";
		try {
			objFile = new BufferedReader(new FileReader(filename));
			while ((data = objFile.readLine()) != null) {
				sb.append(data + "\n");
			}
			objFile.close();
		} catch (IOException e) {
		}
		return sb.toString();
	}

	/**
	 * For LIST a single empty key is passed, which getServerManagerData skips, so the server
	 * receives only the base row and any filters. SELECT fires activation on the tree component;
	 * FIND and FILE load nothing.
	 */
	public void getInitialManagerData() {
		String[] FindKey_fields = new String[] { "" };
		String[] FindKey_values = new String[] { "" };
		String[] FindKey_DataTypes = new String[] { "" };
		ExecServerName = ServerName;
		ExecServerTran = ServerTran;

		if (DialogType.equals("LIST")) {
			//一覧
			getManagerData(FindKey_fields,FindKey_values,FindKey_DataTypes);
		} else {
			if (DialogType.equals("SELECT")) {
				//マスタ選択型
				((TreePanel)component.get(TreeName)).fireActivated();
			} else if (DialogType.equals("FIND")) {
				//疑似型
			} else if (DialogType.equals("FILE")) {
				//ファイル選択形
			} else {
				System.out.println("Dialog Xml DialogType none");
			}
		}
	}

	public void resetManagerData() {
		clearTopTableData("dialog_data","detail_record");//上段のテーブルをクリアする
		getInitialManagerData();//マネージャの値を再設定する
		setTopTableData("dialog_data","detail_record");
		DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
		DialogMainPanel.setStatusMessage("");
	}

	/**
	 * A SelectingType other than DB or THIS loads nothing.
	 */
	public void getManagerData(String[] FindKey_fields,String[] FindKey_values,String[] FindKey_DataTypes) {
		boolean status = true;
		//DBからデータを抽出する場合
		if (SelectingType.equals("DB")) {
			status = getServerManagerData(FindKey_fields,FindKey_values,FindKey_DataTypes);
			//アプリケーション内から抽出する場合
		} else if (SelectingType.equals("THIS")) {
			status = getApplicationManagerData(FindKey_fields,FindKey_values);
		} else {
			return;
		}
	}

	/**
	 * The first row always has empty field, value and type plus TableName; each non-empty key adds
	 * a row with TableName, and each non-empty filter adds a row with its own table name. With
	 * keys {""} and one filter "CODE", two rows are sent.
	 */
	public boolean getServerManagerData(String[] FindKey_fields,String[] FindKey_values,String[] FindKey_DataTypes) {
		WedgeRecord findKey = data.getObject("dialog_data","findkey_record");
		findKey.clear();
		// From here on data names this local record, not the data manager used on the line above.
		WedgeDataRecord data;
		data = findKey.append();
		data.getObject("FIELD_NAME").setValue("");//詳細・優先タブを無効にする
		data.getObject("VALUE").setValue("");
		data.getObject("DATA_TYPE").setValue("");
		data.getObject("TABLE_NAME").setValue(TableName);
		for (int i = 0;i < FindKey_fields.length; i++) {
			if (!FindKey_fields[i].equals("")) {
				data = null;
				data = findKey.append();
				data.getObject("FIELD_NAME").setValue(FindKey_fields[i]);
				data.getObject("VALUE").setValue(FindKey_values[i]);
				data.getObject("DATA_TYPE").setValue(FindKey_DataTypes[i]);
				data.getObject("TABLE_NAME").setValue(TableName);
			}
		}

		if (Filter_fields != null) {
			for (int i = 0;i < Filter_fields.length; i++) {
				if (!Filter_fields[i].equals("")) {
					data = null;
					data = findKey.append();
					data.getObject("FIELD_NAME").setValue(Filter_fields[i]);
					data.getObject("VALUE").setValue(Filter_values[i]);
					data.getObject("DATA_TYPE").setValue(Filter_DataTypes[i]);
					data.getObject("TABLE_NAME").setValue(Filter_TableNames[i]);
				}
			}
		}

		return ExecuteTransaction();
	}

	/**
	 * The generated transaction is registered under ExecServerName and then run; a result other
	 * than "1" is only printed. The method returns true only when detail_record ends up with at
	 * least one row.
	 */
	private boolean ExecuteTransaction() {
		WedgeObjectIterator dataIt = null;

		try {
			tran.setXML(ExecServerName,CreateDialogTransactionXml());
			String ret = tran.executeTransaction(ExecServerTran);
			//エラーのときは何もしない
			if (!ret.equals("1")) {
				System.out.println("*** ERROR Server Name:" + ExecServerName + "  Transaction Name:" + ExecServerTran);
				System.out.println("*** Dialog Server Data Transaction abnormal end ***");
			}

			DialogMainPanel DialogMainPanel = (DialogMainPanel)component.get("main");
			dataIt = data.getObject("dialog_data","detail_record").getObject();
		} catch (Throwable ee) {
			System.out.println("\t\tDialog Server Data Transaction Throwable");
			System.out.println("*** Dialog Server Data Transaction abnormal end ***");
			return false;
		}
		if (dataIt == null) {
			return false;
		} else if (dataIt.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Copies from XmlName and RecordName of the read data manager into the current dialog record,
	 * detail_record by default.
	 */
	public boolean getApplicationManagerData(String[] brPtn,String[] bgPtn) {
		return getApplicationManagerData(XmlName,RecordName,curXmlName,curRecordName,brPtn,bgPtn);
	}

	/**
	 * A null mask, an empty mask or a first entry of "" copies every row; otherwise getObject_mask
	 * filters them. Copy failures are printed, and the result depends only on whether the source
	 * iterator has rows.
	 */
	public boolean getApplicationManagerData(String xmlName,String recordName,String pasteXmlName,String pasteRecordName,String[] brPtn,String[] bgPtn) {
		WedgeObjectIterator it = null;
		try {
			if (brPtn == null) {
				it = ReadWedgeData.getObject(xmlName,recordName).getObject();
			} else if (brPtn.length == 0 || brPtn[0].equals("")) {
				it = ReadWedgeData.getObject(xmlName,recordName).getObject();
			} else {
				it = ReadWedgeData.getObject(xmlName,recordName).getObject_mask(brPtn,bgPtn);
			}
			addcopyDataRecord(pasteXmlName,pasteRecordName,it);
		} catch (Throwable WedgDataErr) {
			System.out.println("Dialog 表示データ の取得に失敗しました。" + "[ " + xmlName + " ] , RECORD = " + recordName);
		}
		if (it == null) {
			return false;
		} else if (it.size() == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Copies the current record while atEnd is false, then copies the record that is current once
	 * the loop stops; null or empty input copies nothing.
	 */
	public void addcopyDataRecord(String xlmName,String recordName,WedgeObjectIterator it) {
		WedgeDataRecord dataRecord = null;
		if (it == null) {
			return;
		} else if (it.size() == 0) {
			return;
		}
		dataRecord = (WedgeDataRecord)it.firstObject();
		while (it.atEnd() == false) {
			copyDataForRecord(xlmName,recordName,dataRecord);
			dataRecord = (WedgeDataRecord)it.nextObject();
		}
		copyDataForRecord(xlmName,recordName,dataRecord);
	}

	/**
	 * Appends one row and copies values by position, so the source must have its fields in the
	 * same order and at least as many as the target row.
	 */
	public void copyDataForRecord(String xlmName,String recordName,WedgeDataRecord dataRecord) {
		WedgeDataRecord dataRecord2 = null;
		dataRecord2 = data.getObject(xlmName,recordName).append();
		dataRecord2.firstObject().setValue(dataRecord.firstObject().getValue());
		while (dataRecord2.atEnd() == false) {
			dataRecord2.nextObject().setValue(dataRecord.nextObject().getValue());
		}
	}
}
