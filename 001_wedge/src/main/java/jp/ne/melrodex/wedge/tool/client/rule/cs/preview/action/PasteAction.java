/*
 * Pastes a saved component tree into the design under the selected tree node, or at the top level
 * when no node is selected or the node cannot take children. actionPerformed resolves the parent,
 * then the five-argument copyRecord walks the SaveComponent tree depth first. For each component
 * it appends one CS_COMPONENT row, one CS_LAYOUT row and one CS_PROPERTY row per saved property.
 * It then fires a copy message and recurses into the children with the new record as their parent.
 * A cut paste keeps the saved ID and names and repoints item, table and group references; a copy
 * gets a fresh ID and numbered names.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DLibrary;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.SaveComponent;

/**
 * マルチデザイン構成ツリーのコンポーネント貼り付けアクション
 */
public class PasteAction extends AbstractMenuAction
{
	/**
	 * コンストラクター。
	 * @param DesignerMainFrame parent 親フレーム
	 */
	public PasteAction(DesignerMainFrame parent)
	{
		super(parent);
	}

	/**
	 * メニュー選択時の処理。
	 * @param ActionEvent event アクションイベント
	 */
	public void actionPerformed(ActionEvent event)
	{
		SaveComponent sComponent = getSaveComponent();
		DComponent parent = null;
		ComponentTreeNode node = getSelectedComponentTreeNode();
		if(sComponent == null)
			return;

		// A node that cannot have children is not a valid paste target, so the paste falls back to
		// the top level with a null parent.
		if((node != null) && (!node.getAllowsChildren()))
			node = null;
		if(node != null) 
			parent = node.getComponent();
		copyRecord(sComponent, parent, true);
		// Clears the cut flag after the first paste, so pasting the same saved component again
		// takes the copy path: a new ID and suffixed names instead of a reused ID.
		sComponent.isCut(false);
	}

	/**
	 * SaveComponent内のレコードを新たなレコードにコピーして
	 * CS_COMPONENT, CS_LAYOUT,　CS_PROPERTY　に追記し、
	 * 対象となるコンポーネントの再描画メッセージを送信します。
	 * @params SaveComponent sComponent 
	 * @params String rootParentId 親のルートになるID
	 * @params String parentComponentId 本コンポーネントの親のID
	 * @params String parentLName 本コンポーネントの親の論理名
	 * @params String parentPName 本コンポーネントの親の物理名
	 */
	private void copyRecord
	 (SaveComponent sComponent, String rootParentId, String parentComponentId, String parentLName, String parentPName, boolean copyProperty)
	{
		WedgeDataRecord lRecord = null;
		WedgeDataRecord lRecord2 = null;

		//全記録。コンポーネントテーブル
		lRecord = getProgramManager().data.getObject("CS", "CS_COMPONENT").append();
		//固有のID
		String dummyKeyId = getProgramManager().data.getDummyId();
		//重複しないための数値。カットされたか、もしくは新たにコピーされたか？
		String strNo = "";
		// A cut reuses the saved component's ID and leaves strNo empty, so the names stay
		// unchanged. A copy takes a dummy ID and appends the next unique number to both names; for
		// example, "btnOk" with unique number 3 becomes "btnOk3", and the counter then moves on to
		// 4.
		if(sComponent.isCut())
			dummyKeyId = sComponent.getComponent().get("ID").toString();
		else
		{
			strNo = String.valueOf(getUniqueNo());	//重複しないための数値を取得
			inclementUniqueNo();
		}
		lRecord.getObject("ID").setValue(dummyKeyId);
		// LINE is taken after append(), so it reflects the table size including the new row; for
		// example, it is 5 when four components already existed.
		lRecord.getObject("LINE").setValue( 
		 String.valueOf(getProgramManager().data.getObject("CS", "CS_COMPONENT").getSize()));
		lRecord.getObject("PHYSICAL_NAME").setValue(sComponent.getComponent().get("PHYSICAL_NAME").toString() + strNo);
		lRecord.getObject("LOGICAL_NAME").setValue(sComponent.getComponent().get("LOGICAL_NAME").toString() + strNo);
		lRecord.getObject("BASECLASS_ID").setValue(sComponent.getComponent().get("BASECLASS_ID").toString());
		lRecord.getObject("BASECLASS_PNAME").setValue(sComponent.getComponent().get("BASECLASS_PNAME").toString());
		lRecord.getObject("BASECLASS_TYPE").setValue(sComponent.getComponent().get("BASECLASS_TYPE").toString());
		lRecord.getObject("TEXT").setValue(sComponent.getComponent().get("TEXT").toString());

		//全記録。レイアウトテーブル
		lRecord2 = getProgramManager().data.getObject("CS", "CS_LAYOUT").append();
		lRecord2.getObject("ID").setValue(getProgramManager().data.getDummyId());
		lRecord2.getObject("LINE").setValue(
		 String.valueOf(getProgramManager().data.getObject("CS", "CS_LAYOUT").getSize()));
		// The layout row reads ID and names back from the new component record, so it carries the
		// suffixed names of a copy.
		lRecord2.getObject("COMPONENT_ID").setValue(getStringNN(lRecord, "ID"));
		lRecord2.getObject("COMPONENT_LNAME").setValue(getStringNN(lRecord, "LOGICAL_NAME"));
		lRecord2.getObject("COMPONENT_PNAME").setValue(getStringNN(lRecord, "PHYSICAL_NAME"));
		lRecord2.getObject("PARENT_COMPONENT").setValue(parentComponentId);
		lRecord2.getObject("PARENT_LNAME").setValue(parentLName);
		lRecord2.getObject("PARENT_PNAME").setValue(parentPName);
		lRecord2.getObject("WIDTH").setValue(sComponent.getLayout().get("WIDTH").toString());
		lRecord2.getObject("HEIGHT").setValue(sComponent.getLayout().get("HEIGHT").toString());
		// The top-level call passes the same pId string for both arguments, so the pasted root
		// lands at [0,0] in its new parent; other components are meant to keep their saved X_POS
		// and Y_POS relative to their pasted parent.
		if(parentComponentId == rootParentId)	//貼り付け先直下のコンポーネントは[0,0]
		{
			lRecord2.getObject("X_POS").setValue("0");
			lRecord2.getObject("Y_POS").setValue("0");
		}
		else
		{
			lRecord2.getObject("X_POS").setValue(sComponent.getLayout().get("X_POS").toString());
			lRecord2.getObject("Y_POS").setValue(sComponent.getLayout().get("Y_POS").toString());
		}

		// Every property copy is tied to the new component's ID and names, not the saved ones.
		if(copyProperty)
		{
			sComponent.getProperty();
			Vector idata = sComponent.getProperty();
			int h = idata.size();
			for(int j = 0; j < h; j++)
			{
				Hashtable property = (Hashtable)idata.get(j);
				//全記録。プロパティテーブル
				WedgeDataRecord cp = getProgramManager().data.getObject("CS", "CS_PROPERTY").append();
				cp.getObject("COMPONENT_ID").setValue(getStringNN(lRecord, "ID"));
				cp.getObject("COMPONENT_PNAME").setValue(getStringNN(lRecord, "PHYSICAL_NAME"));
				cp.getObject("COMPONENT_LNAME").setValue(getStringNN(lRecord, "LOGICAL_NAME"));
				cp.getObject("PROPERTY").setValue(property.get("PROPERTY").toString());
				cp.getObject("PROPERTY_PNAME").setValue(property.get("PROPERTY_PNAME").toString());
				cp.getObject("VALUE").setValue(property.get("VALUE").toString());
			}
		}
		//カットの場合のみ参照の更新
		if(sComponent.isCut())
		{
			//itemレコード
			WedgeDataRecord item = null;
			// Only a cut repoints item records, and only those whose IDs the saved component
			// lists; IDs with no matching CS_ITEM record are skipped.
			String[] rIId = sComponent.getRefItemId();
			for(int j = 0; j < rIId.length; j++)
			{
				item = DLibrary.findWedgeDataRecord(getProgramManager().data.getObject("CS", "CS_ITEM"), "ID", rIId[j]);
				if(item != null)
				{
					item.getObject("COMPONENT_ID").setValue(getStringNN(lRecord, "ID"));
					item.getObject("COMPONENT_PNAME").setValue(getStringNN(lRecord,"PHYSICAL_NAME"));
					item.getObject("COMPONENT_LNAME").setValue(getStringNN(lRecord, "LOGICAL_NAME"));
				}
			}
			//テーブル構造。参照更新
			WedgeDataRecord table = null;
			// Table header references listed by the saved component get the same repointing;
			// missing records are ignored.
			String[] rTId = sComponent.getRefTableId();
			for(int j = 0; j < rTId.length; j++)
			{
				table = DLibrary.findWedgeDataRecord(
				 getProgramManager().data.getObject("CS", "CS_TABLE_H"), "ID", rTId[j]);
				if(table != null)
				{
					table.getObject("COMPONENT_ID").setValue(getStringNN(lRecord, "ID"));
					table.getObject("COMPONENT_PNAME").setValue(getStringNN(lRecord,"PHYSICAL_NAME"));
					table.getObject("COMPONENT_LNAME").setValue(getStringNN(lRecord, "LOGICAL_NAME"));
				}
			}
			//グループ明細。参照更新
			WedgeDataRecord group = null;
			// Group detail references are repointed the same way.
			String[] rGD = sComponent.getRefGroupD();
			for(int j = 0; j < rGD.length; j++)
			{
				group = DLibrary.findWedgeDataRecord(
				 getProgramManager().data.getObject("CS", "CS_GROUP_D"), "ID", rGD[j]);
				if(group != null)
				{
					group.getObject("COMPONENT_ID").setValue(getStringNN(lRecord, "ID"));
					group.getObject("COMPONENT_PNAME").setValue(getStringNN(lRecord,"PHYSICAL_NAME"));
					group.getObject("COMPONENT_LNAME").setValue(getStringNN(lRecord, "LOGICAL_NAME"));
				}
			}
		}

		//変更メッセージの送信
		fireCompCopied(lRecord.getObject("ID").getValue(), lRecord, lRecord2);

		//子のコンポーネントを再帰的に処理する
		SaveComponent[] component = sComponent.getchildren();
		// Each child is pasted under the record just created, with the same rootParentId and
		// always with properties. Children are pasted only after the parent's copy message has
		// been fired.
		for(int j = 0; j < component.length; j++) 
		{
			copyRecord(component[j], rootParentId, 
			 getStringNN(lRecord, "ID"), getStringNN(lRecord, "LOGICAL_NAME"), 
			 getStringNN(lRecord, "PHYSICAL_NAME"), true);
		}
	} //copyRecord

	/**
	 * SaveComponent内のレコードを新たなレコードにコピーして
	 * CS_COMPONENT, CS_LAYOUT,　CS_PROPERTY　に追記し、
	 * 対象となるコンポーネントの再描画メッセージを送信します。
	 * @params SaveComponent sComponent 
	 * @params DComponent parent 親コンポーネント
	 */
	private void copyRecord(SaveComponent sComponent, DComponent parent, boolean copyProperty)
	{
		// With a null parent these stay empty strings, which become the parent ID and names of a
		// top-level paste.
		String pId = "";
		String pLName = "";
		String pPName = "";
		if(parent != null)
		{
			WedgeDataRecord lRecord2 = parent.getLayoutRecord();
			pId = lRecord2.getObject("COMPONENT_ID").getValue();
			pLName = lRecord2.getObject("COMPONENT_LNAME").getValue();
			pPName = lRecord2.getObject("COMPONENT_PNAME").getValue();
		}
		// The parent's ID is passed both as root and as direct parent, which marks this call as
		// the top of the pasted tree.
		copyRecord(sComponent, pId, pId, pLName, pPName, copyProperty);
	} //copyRecord
} //PasteAction
