/*
 * Sets up an inherited table action from CreateDcIo so that it adds data items from the input and
 * output definitions of a called transaction. Each selected row's STRAN_PNAME attribute gives the
 * called transaction. The action is enabled only when every selected row has one, and those
 * transactions become the external elements handed back to the parent. For each transaction,
 * GetCallTranIO fills separate in and out lists. createIOMapping then writes one ServerIOMapping
 * per external IO and links it to an Item chosen earlier when one exists at the same index. Item
 * references are edited against the card's own root element.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.table;

import java.util.List;
import java.util.Vector;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.CreateDcIo;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetCallTranIO;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.AbstractReferenceAttributeEditor;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.camc.ItemRefEditor;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElementForDialog;
import jp.ne.melrodex.wedge.tool12.common.element.RootElementImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOMapping;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalTransactionRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.DataD;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalIO;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;

public class CreateCallTranIo  extends CreateDcIo{
	/**
	 * Returning ItemRef makes data references built through the parent item references; it pairs
	 * with getDataFieldNameOfIOElement, which names the ITEM attribute that holds them.
	 */
	protected Class getDataRefClass() {
		return ItemRef.class;
	}


	public String getDataFieldNameOfIOElement() {
		return IOElement.ITEM;
	}


	public CreateCallTranIo() {
		super();

		putValue(Action.NAME, getResourceMessage("samc.table.CreateCallTranIo.001"));	// データ項目追加
		putValue("BUTTON_TEXT", getResourceMessage("samc.table.CreateCallTranIo.002"));	// データ項目追加
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("samc.table.CreateCallTranIo.003"));	// 相手データ項目定義をデータ項目に追加する
	}

	/**
	 * A single selected row with no called transaction disables the action, and an empty selection
	 * passes because the loop never runs.
	 */
	protected boolean _canDo(IElement[] elements) {

		//TODO [★★★] この1個目のElementはSERVER_IOとか汎用に受け取っているが、特定型を指定してあげるとよさそうな気もする
		for (int i = 0; i < elements.length ; i++ ) {
			// 呼び出しトランザクションが未定義だとNG
			ExternalTransactionRef r = (ExternalTransactionRef) elements[i].getAttribute("STRAN_PNAME");
			if (r.getValue() == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 親クラスの getSelectedExternalElementList をオーバライドした。
	 * 各要素のSTRANを取得するようにした。
	 */
	protected List getSelectedExternalElementList(IElement[] elements) {
		// Values are added in selection order, so position i in the result matches elements[i].
		final List<Object> list  = new Vector<Object>();
		final int length = elements.length;
		list.clear();

		for (int i = 0; i < length ; i++ ) {
			list.add(((ExternalTransactionRef)elements[i].getAttribute("STRAN_PNAME")).getValue());
		}

		return list;
	}

	/**
	 * アイテム種類に格納する値を取得する。
	 * Tableのオーナ要素がHAMCだとITEM_TYPE_SERVER、それ以外はITEM_TYPE
	 * @return アイテム種類に格納する値
	 */
	private String getItemType() {
		final Object owner = getTable().getElement().getParent();
		if (owner instanceof Hamc) {
			return "ITEM_TYPE_SERVER";
		}
		else {
			return "ITEM_TYPE";
		}
	}

	/**
	 * 指定したIOMapping要素を作成する。
	 * item 引数は事前に表示したデータ項目選択ダイアログで作成されているので、これを使用する。
	 * @param sameIo
	 * @param i
	 * @param externalEle
	 * @param newIomapping
	 */
	protected void createIOMapping(int sameIo, int i, ExternalIO externalEle, ListElement newIomapping, List itemList) {

		final String logicalname = ((SimpleAttribute)externalEle.getAttribute("SERVERDATA_LNAME")).getValue();
		final String physicalname = ((SimpleAttribute)externalEle.getAttribute("SERVERDATA_PNAME")).getValue();
		final String io_type = ((SimpleAttribute)externalEle.getAttribute("ITEM_TYPE")).getValue();
		DataD dataD = (DataD)((DataDRef)externalEle.getAttribute("DATA_D_ID")).getValue();
		// The DataD id goes into DATA_D_ID below, while DATA_D_LNAME and DATA_D_PNAME reuse the
		// server data names read above rather than names taken from the DataD.
		final String dataDId = (dataD != null)? dataD.getId().getValue() : "";// データ定義がundefまたはlocalだとnullになる。nullを許してないので""に変更。


		// i is both the slot passed to addNew and the index looked up in itemList, so mapping i
		// pairs with chosen item i.
		ServerIOMapping ioMapping = (ServerIOMapping)newIomapping.addNew(i);
		ioMapping.addAttributeAndTerminateOld(
				"LOGICAL_NAME",
				AttributeBuilder.getInstance().createLogicalName(logicalname));

		ioMapping.addAttributeAndTerminateOld(
				"PHYSICAL_NAME",
				AttributeBuilder.getInstance().createPhysicalName(physicalname));

		ioMapping.addAttributeAndTerminateOld(
				"ITEMTYPE",
				// 以下のオーナの種類毎に格納するNameMasterAttributeの種類を分ける
				// 相手システムマスタ 	→ NameMaster "ITEM_TYPE_SERVER"
				// その他システムマスタ	→ NameMaster "ITEM_TYPE"
				AttributeBuilder.getInstance().createNameMasterAttribute(getItemType(), io_type));

		// データ項目選択ダイアログで選択したItemがあれば設定する。
		if (itemList.size() > i ) {
			// Only positions below the size of itemList get ITEMREF and IOMAPPING_TYPE; with 3
			// chosen items and i = 4, for example, the mapping keeps only its names, item type and
			// data definition values.
			final IOElement ioData = (IOElement)itemList.get(i);
			final Item item = (Item)((ItemRef)ioData.getAttribute(IOElement.ITEM)).getValue();

			// ItemRefを格納
			ioMapping.addAttributeAndTerminateOld("ITEMREF",
					AttributeBuilder.getInstance().createAttribute(ItemRef.class,item));
			// IOMappingオンオフにonを格納
			ioMapping.addAttributeAndTerminateOld("IOMAPPING_TYPE",
					AttributeBuilder.getInstance().createNameMasterAttribute(
							"ONOFF",
							"0")
			);

		}


		// データ定義Ref
		ioMapping.addAttributeAndTerminateOld(
				"DATA_D_LNAME",
				AttributeBuilder.getInstance().createSimpleAttribute(logicalname));

		// データ定義
		ioMapping.addAttributeAndTerminateOld(
				"DATA_D_PNAME",
				AttributeBuilder.getInstance().createSimpleAttribute(physicalname));

		// データ定義Id
		ioMapping.addAttributeAndTerminateOld(
				"DATA_D_ID",
				AttributeBuilder.getInstance().createSimpleAttribute(dataDId));
	}

    /**
     * ItemRefを保持しているコンポーネントの「データ項目」を取得する
     *
     * @return Item が保持されている要素
     */
	protected ListElement getDataListElement() {
		// ITEMS is the same list name that IoAddFromText in this package returns as its data list.
		return (ListElement)getCard().getRootElement().getChildAt("ITEMS");
	}

	/**
	 * GetCallTranIO fills both lists, but only the in list is returned, so getExternalOut repeats
	 * the same call and keeps the other list.
	 */
	protected List getExternalIn(IExternalElement element) {
		final ListElementForDialog inList = new ListElementForDialog();
		final ListElementForDialog outList = new ListElementForDialog();
		final GetCallTranIO in = new GetCallTranIO();
		in.setInList(inList);
		in.setOutList(outList);
		in.setCallStran((ExternalTransaction)element);
		in.action(null);

		return inList;
	}

	/**
	 * Same call as getExternalIn, with the out list returned; each call builds its lists afresh
	 * and shares nothing with the other.
	 */
	protected List getExternalOut(IExternalElement element) {
		final ListElementForDialog inList = new ListElementForDialog();
		final ListElementForDialog outList = new ListElementForDialog();
		final GetCallTranIO in = new GetCallTranIO();
		in.setInList(inList);
		in.setOutList(outList);
		in.setCallStran((ExternalTransaction)element);
		in.action(null);

		return outList;
	}

	/**
	 * The title joins SERVERSUB_PNAME and STRAN_PNAME with a slash, e.g. SUB01/TRN01; a null value
	 * is appended by StringBuffer as the text null.
	 */
	protected String getExternalTitle(IExternalElement element) {

		StringBuffer buf = new StringBuffer();
		buf.append(((SimpleAttribute)element.getAttribute("SERVERSUB_PNAME")).getValue());
		buf.append("/");
		buf.append(((SimpleAttribute)element.getAttribute("STRAN_PNAME")).getValue());
		return buf.toString();
	}

	/**
	 * The rootElement argument is not used; the editor is always built on the card's root element.
	 */
	protected AbstractReferenceAttributeEditor createDataRefEditor(IRootElement rootElement) {
		return new MyItemRefEditor((RootElementImpl)getCard().getRootElement());
	}

	/**
	 * getRootElement returns the root fixed at construction for whatever element is passed in.
	 */
	private class MyItemRefEditor extends ItemRefEditor {
		private RootElementImpl root = null;
		public MyItemRefEditor(RootElementImpl root) {
			this.root = root;
		}
		public IRootElement getRootElement(final IElement element) {
			return root;
		}
	}
}
