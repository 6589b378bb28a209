/*
 * Reacts to a tree node being activated in the dialog: it shows the node's path in the right
 * panel, clears the status message and reloads the upper table for that node. With SelectingType
 * THIS, the node's own record names its XML and record, and these become the manager's current
 * ones before data is fetched. With DB, the node's ID is written to the record named by the
 * tree-id definition and used as the server query condition. Any other SelectingType only prints a
 * message.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultTreePanelControler;
import jp.ne.melrodex.wedge.tool.client.panel.MainLeftPanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;

/**
 * 左ツリーパネルに関するイベント処理を実装するクラス
 *
 *
 */
public class DialogTreePanelControler extends DefaultTreePanelControler {


	public DialogTreePanelControler() {
		super();
	}

	/**
	 * Returns true on both exits.
	 */
	public boolean nodeActivated(BaseNode current, BaseNode old) {

		MainLeftPanel left = (MainLeftPanel)	((ControlDialog)pm).component.get("left");
		MainRightPanel right = (MainRightPanel)	pm.component.get("right");
		String Path = left.getActiveTreePanel().getFullPath();

		((DialogMainPanel)pm.component.get("main")).setStatusMessage("");
		
		right.setFullPath(Path);

		if(((ControlDialog)pm).SelectingType.equals("THIS")){
			//選択されたXMLの内容で、レコードを更新する
			WedgeDataRecord data = current.getDataRecord();
	
			//いったん、クリアし、自分のレコードを登録する
			((DialogManager)pm).curXmlName = data.getObject("PHYSICAL_NAME").getValue();
			((DialogManager)pm).curRecordName = data.getObject("RECORD_NAME").getValue();
			((DialogManager)pm).curRecordXml = data.getObject("RECORD_XML").getValue();	
		
			((ControlDialog)pm).resetWedgeRecord(((DialogManager)pm).curXmlName,((DialogManager)pm).curRecordName);
		
			((ControlDialog)pm).clearTopTableData(data.getObject("PHYSICAL_NAME").getValue(), data.getObject("RECORD_NAME").getValue());


			((ControlDialog)pm).getApplicationManagerData(((DialogManager)pm).XmlName,data.getObject("RECORD_NAME").getValue(),
				data.getObject("PHYSICAL_NAME").getValue(),
				data.getObject("RECORD_NAME").getValue(),
				null, null);

			((ControlDialog)pm).setTopTableData(data.getObject("PHYSICAL_NAME").getValue(), data.getObject("RECORD_NAME").getValue());

		
		} else if(((ControlDialog)pm).SelectingType.equals("DB")){
		
			// Stays empty when the node has no data record or there is no tree-id definition, so
			// the query then runs with an empty ID.
			String MenuId = "";
			Object[] tempselect = null;
			String[]  fields = null;
			String[]  TNames = null;
			String[]  values = null;

			Element elm = view.getDefinition().getElement("tree-id");
			

			try{
				// Both the node's record and the definition are needed; the target record is
				// cleared first so it holds exactly one row carrying the ID.
				if ((current.getDataRecord() != null) && (elm != null)) {
					WedgeRecord rec = 
						this.pm.data.getObject(elm.getProperty("xml"),
						elm.getProperty("record"));

					rec.clear();
					WedgeDataRecord wdr = rec.append();
					
					MenuId = current.getDataRecord().getObject("ID").getValue();
					wdr.getObject("ID").setValue(MenuId);

				}

			}finally{
				elm = null;
				tempselect = null;
				// Resetting the cursor in finally restores it even if reading the record throws.
				pm.resetTimerCursor();
			}
			// Builds a single-condition filter, field ID equal to the node's ID with an empty
			// table name; for example, node ID 42 gives fields [ID], values [42] and TNames [""].
			fields 	= new String[1];
			fields[0]	= "ID";
			values	= new String[1];
			values[0]	= MenuId;
			TNames	= new String[1];
			TNames[0]	= "";
		
			((ControlDialog)pm).ExecServerName = ((ControlDialog)pm).ServerName;
			((ControlDialog)pm).ExecServerTran = ((ControlDialog)pm).ServerTran;

			((ControlDialog)pm).clearTopTableData("dialog_data", "detail_record");
			((ControlDialog)pm).getManagerData(fields,values,TNames);
			((ControlDialog)pm).setTopTableData("dialog_data", "detail_record");
			
			
		}else{
			System.out.println("Dialog Xml [selecting_type] No Match "); 
			return true;
		}
		
		
		
		return true;
	}
}
