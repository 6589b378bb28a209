/*
 * Merges duplicate data items in the table once the user confirms. Items are grouped by a key
 * built from physical name, item type, data definition id and component id, and the first item
 * with each key stays as the master. A later duplicate with no before, after or property children
 * has every reference to it repointed at the master and is then deleted. All of these updates and
 * deletes are queued in one CommandsImpl tied to the card's undo manager and run together. Each
 * merged or skipped item is reported in the frame's error list.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.table;

import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.CommandsImpl;
import jp.ne.melrodex.wedge.tool12.client.command.ICommands;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.UpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Component;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.XRefInfo;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ComponentRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.DataD;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;

/**
 * 重複しているアイテムを統合する(&C)...
 */
public class ItemConsolidating extends AbstractTableAction<DetailTable> {

	/** コンストラクタ*/
	public ItemConsolidating() {
		super();
		putValue(Action.NAME, getResourceMessage("TCH0019")); //重複データ項目を統合する(&C)...
		putValue("BUTTON_TEXT", getValue(Action.NAME));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getItemConsolidatingImage());
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("camc.table.ItemConsolidating.001")); // 重複しているアイテムを統合します。
	}

	/**
	 * アクション実行処理
	 * @param e は省略可能
	 */
	public void action(final ActionEvent e) throws Exception {

		// 重複しているアイテムを統合します。よろしければＯＫを選択してください。
		int selected = JOptionPane.showConfirmDialog(getProgramManager().getMainFrame(),
			getResourceMessage("TCQ0018"), getResourceMessage("TCT0012"),JOptionPane.YES_NO_OPTION);

		// With YES_NO_OPTION the Yes button returns YES_OPTION, which has the same value as
		// OK_OPTION, so Yes proceeds and No or closing the dialog stops here.
		if (selected != JOptionPane.OK_OPTION) {
			// 確認ダイアログでＯＫしてない場合、処理断念
			return;
		}

		// マスタ用Hashtable をつくる
		final Hashtable masterHash = new Hashtable();

		// エラーリストを初期化して
		final Frame frame = (Frame)getCard().getRootElement();
		// Clearing first means the task panel later shows only the messages from this run.
		final ErrorList errorList = frame.getErrorList();
		errorList.clear();

		int count = 0; // 統合処理件数
		// Nothing changes during the scan; reference updates queued while scanning and the deletes
		// queued afterwards all run at commands.execute below.
		final ICommands commands = new CommandsImpl((String)getValue(Action.NAME), getProgramManager(), getCard().getUndoManager());

		// 重複したアイテムリスト
		final List items = new Vector();

		// アイテムリスト
		for (final ListIterator listIterator = getTable().getElement().listIterator();
			 listIterator.hasNext(); ) {

			// データ項目要素
			final Item item = (Item)listIterator.next();

			final String type = ((NameMasterAttribute)item.getAttribute(Item.ITEMTYPE)).getValue();
			final String physical = ((SimpleAttribute)item.getAttribute("PHYSICAL_NAME")).getValue();
			final DataD   dataD   = (DataD)((DataDRef)item.getAttribute(Item.DATA_D)).getValue();
			final Component component = (Component)((ComponentRef)item.getAttribute(Item.COMPONENT)).getValue();

			// Null parts become empty strings so the key can always be built; physical A, no type,
			// no DataD and component id C1 give the key A, tab, tab, tab, C1.
			final String wType = (type == null ? "" : type);
			final String wPhysical = (physical == null ? "" : physical);


			final String wDataD = (dataD == null ? "" : dataD.getId().getValue());
			final String wComponent = (component == null ? "" : component.getId().getValue());


			// 物理名と要素ごとの項目種類、データ定義名、コンポーネントIDごとに判定する
			final String key = wPhysical + "\t" + wType + "\t" +  wDataD + "\t" + wComponent;

			// マスタHashTableから探してみる
			final Item master = (Item)masterHash.get(key);

			// The first item seen with a key becomes its master and is never deleted; only later
			// items with an equal key string are duplicates.
			if (master == null) {
				// 見つからない場合、作成されたItemを登録して、次へ
				masterHash.put(key,item);
				continue;
			}

			final ListElement before = (ListElement)item.getChildAt("CHILD_BEFORES");
			final ListElement after  = (ListElement)item.getChildAt("CHILD_AFTERS");
			final ListElement properties = (ListElement)item.getChildAt("CHILD_PROPERTIES");


			// 見つかればこのアイテムは重複なので、関連付けを変更する予約をする
			if (before.size() > 0 || after.size() > 0 || properties.size() > 0) {
				//	<td>統合対象のデータ項目はデータ属性定義を持つため、統合することができません。</td>
				errorList.add(item, getResourceMessage("camc.table.ItemConsolidating.002"), Level.INFO);
				// A duplicate with attribute children stays in the table with its references
				// unchanged and is not counted.
				continue;
			}

			// 重複Itemの参照先をマスタに付け替える。
			changeItemRef(commands, item,master);

			// The item is only collected here; deletion waits until the table list is no longer
			// being iterated.
			items.add(item);

			// 統合処理件数カウントアップ
			count ++;

			// <td>データ項目番号[{0}]を統合しました。</td>
			errorList.add(item, getResourceMessage("camc.table.ItemConsolidating.003", new Object[]{wPhysical}), Level.INFO);
		}

		//エラーリスト画面に表示する。
		getCard().getTaskPanel().refresh(errorList);

		// count covers merged items only, so if every duplicate was skipped no commands were
		// queued and nothing runs.
		if (count == 0) {
			// 統合カウントが０件の時は未統合データ項目あり表示
			// <td>統合対象のデータ項目が存在しません。</td>
			JOptionPane.showMessageDialog(getConsoleFrame(), getResourceMessage("camc.table.ItemConsolidating.004"),
					getResourceMessage("TCT0009"),JOptionPane.INFORMATION_MESSAGE);

		}
		else {
			// 重複した要素を後ろから削除する。
			for (int i = items.size(); i > 0; i--) {
				// Working backwards keeps the computed indexes valid: items at 2 and 5 are queued
				// as 5 then 2, so deleting row 5 does not shift row 2.
				final Item item = (Item)items.get(i-1);
				final int index = item.getParent().getIndex(item);
				commands.addCommand(new DeleteCommand(index, index, (ListElement)item.getParent()));
			}
			commands.execute();

			JOptionPane.showMessageDialog(getConsoleFrame(),
				// <td>データ項目を[{0}]件統合しました。</td>
				getResourceMessage("camc.table.ItemConsolidating.005",
					new Object[]{String.valueOf(count)}),getResourceMessage("TCT0009"),JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * 統合するITEMを変更します
	 * @param commands
	 * @param item
	 * @param master
	 */
	private void changeItemRef(final ICommands commands, final Item item, final Item master) {
		// Each XRefInfo names an element and one of its attributes that points at the duplicate;
		// the same attribute is queued to receive a new ItemRef to the master, and these updates
		// are queued ahead of the deletes.
		for (final ListIterator listIterator = item.getReferences().listIterator(); listIterator.hasNext();) {
			final XRefInfo ref = (XRefInfo)listIterator.next();
			final IElement element = ref.getElement();
			final String attributeName = ref.getAttributeName();
			final UpdateCommand command = new UpdateCommand(attributeName,
					 AttributeBuilder.getInstance().createAttribute(ItemRef.class,master),
					 element);
			commands.addCommand(command);
		}
	}
}
