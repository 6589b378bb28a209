/*
 * One table column, holding its owning table and the Item it shows, with property keys for the
 * table, item, text, width, visibility, editing and cell rendering. The Item is set directly when
 * the table builds the column. fireImportDone can later resolve it again from the parent frame by
 * ITEM_ID.
 */
package jp.ne.melrodex.wedge.common.element;

/** 
 *  処理構造定義ツリーのTableの列に該当するクラス
 */
public class TableColumn extends AbstractElement {
	public static final String TABLEH_ID = "HID"; //$NON-NLS-1$
	public static final String TABLEH_PNAME = "H_PNAME"; //$NON-NLS-1$
	public static final String TABLEH_LNAME = "H_LNAME"; //$NON-NLS-1$

	public static final String ID = "ID"; //$NON-NLS-1$
	public static final String ITEM_ID = "ITEM_ID"; //$NON-NLS-1$
	public static final String ITEM_PNAME = "ITEM_PNAME"; //$NON-NLS-1$
	public static final String ITEM_LNAME = "ITEM_LNAME"; //$NON-NLS-1$
	public static final String TEXT = "TEXT"; //$NON-NLS-1$
	public static final String COLUMNWIDTH = "COLUMNWIDTH"; //$NON-NLS-1$

	public static final String VISIBLE = "VISIBLE"; //$NON-NLS-1$
	public static final String VISIBLE_PNAME = "VISIBLE_PNAME"; //$NON-NLS-1$
	public static final String EDITABLE = "EDITABLE"; //$NON-NLS-1$
	public static final String EDITABLE_PNAME = "EDITABLE_PNAME"; //$NON-NLS-1$
	public static final String CELLRENDERER = "CELLRENDERER"; //$NON-NLS-1$
	public static final String CELLRENDERER_PNAME = "CELLRENDERER_PNAME"; //$NON-NLS-1$
	public static final String CELLEDITOR = "CELLEDITOR"; //$NON-NLS-1$
	public static final String CELLEDITOR_PNAME = "CELLEDITOR_PNAME"; //$NON-NLS-1$

	protected Item item = null;
	protected Table table = null;

	/**
	 * The table is both stored in the field and registered as a parent through addParent.
	 */
	public TableColumn(Table table) {
		super();

		this.table = table;

		this.addParent(table);
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Drops the table and item links before the superclass releases its own state.
	 */
	public void terminate() {
		table = null;
		item = null;
		super.terminate();
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	/** 
	 *  Import完了時に、ITEM_IDに対応するItemを親Frameから取得して結合する
	 */
	public void fireImportDone(Frame parentFrame) {
		// The lookup result replaces any item set earlier by setItem.
		setItem((Item) getElementById(
				getProperty(ITEM_ID), parentFrame.getItems()));
	}

}
