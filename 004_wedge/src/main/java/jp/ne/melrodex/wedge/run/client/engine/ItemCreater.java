/*
 * Turns each CS_ITEM record into an Item backed by a Data object and registers both with the
 * manager. setProperty stores the record's 23 columns as strings. createComponent builds the Data
 * (types, length, scale, bounds, defaults, check class) and attaches a format object made from a
 * class name. It then initialises the Item against the component already registered under
 * componentId and adds the item to the menu and toolbar when those ids are set. Reflection
 * failures are reported through manager.setFatalError. importComponent builds a bare Item and
 * registers nothing.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;

public final class ItemCreater extends AbstractCreater {

	String id = null;

	String logicalName = null;

	String physicalName = null;

	String componentId = null;

	String itemType = null;

	String datadId = null;

	String dataType = null;

	String length = null;

	String scale = null;

	String defaultValue = null;

	String omit = null;

	String enum_ = null;

	String minimum = null;

	String maximum = null;

	String menuId = null;

	String toolId = null;

	String defaultCheck = null;

	String fix = null;

	String formatClass = null;

	String formatParam = null;

	String omcFormatClass = null;

	String omcFormatParam = null;

	String checkClass = null;

	public ElementList getElementList(Element root) {
		return root.match("./record[@name=\"CS_ITEM\"]");
	}

	public void createComponent() throws Throwable {

		Data data = createData(manager);
		ComponentInterface tmpComp =
			(ComponentInterface) manager.components.get(componentId);

		// An empty or null formatClass falls back to the omc pair, so the record's own format wins
		// when both are given.
		if ((formatClass == null || formatClass.length() == 0)) {
			formatClass = omcFormatClass;
			formatParam = omcFormatParam;
		}
		// The format is built after createData, so createFormat can copy the finished length,
		// scale, bounds and flags from data.
		data.setFormat(createFormat(manager, formatClass, data, formatParam));

		Item item = new Item(manager);
		item.setId(id);
		item.setPhysicalName(physicalName);
		item.setLogicalName(logicalName);
		item.initialize(data, tmpComp);
		manager.addItem(item);

		// An empty id or "0" means no menu entry, and the same rule applies to toolId; both
		// columns must be set, since equals is called on them directly.
		if (!menuId.equals("") && !menuId.equals("0")) {
			manager.addMenuItem(menuId, item);
		}

		if (!toolId.equals("") && !toolId.equals("0")) {
			manager.addToobarItem(toolId, item);
		}

	}

	/**
	 * kind indexes the record's columns 0 to 22; any other value is ignored.
	 */
	public void setProperty(int kind, String data) {

		switch (kind) {

			case 0 :
				this.id = data;
				break;
			case 1 :
				this.logicalName = data;
				break;
			case 2 :
				this.physicalName = data;
				break;
			case 3 :
				this.componentId = data;
				break;
			case 4 :
				this.itemType = data;
				break;
			case 5 :
				this.datadId = data;
				break;
			case 6 :
				this.dataType = data;
				break;
			case 7 :
				this.length = data;
				break;
			case 8 :
				this.scale = data;
				break;
			case 9 :
				this.defaultValue = data;
				break;
			case 10 :
				this.omit = data;
				break;
			case 11 :
				this.enum_ = data;
				break;
			case 12 :
				this.minimum = data;
				break;
			case 13 :
				this.maximum = data;
				break;
			case 14 :
				this.menuId = data;
				break;
			case 15 :
				this.toolId = data;
				break;
			case 16 :
				this.defaultCheck = data;
				break;
			case 17 :
				this.fix = data;
				break;
			case 18 :
				this.formatClass = data;
				break;
			case 19 :
				this.formatParam = data;
				break;
			case 20 :
				this.omcFormatClass = data;
				break;
			case 21 :
				this.omcFormatParam = data;
				break;
			case 22 :
				this.checkClass = data;
				break;
			default :
				return;
		}

	}

	private Data createData(final Manager manager) {

		Data data = null;
		try {
			data = new Data(manager);
			data.setId(datadId);
			try {
				// A missing or non-numeric itemType falls back to 1.
				data.setItemType(new Integer(this.itemType).intValue());
			} catch (Exception ex1) {
				data.setItemType(1);
			}
			try {
				// A bad dataType leaves whatever type new Data starts with.
				data.setDataType(new Integer(this.dataType).intValue());
			} catch (Exception ex1) {
			}
			// omit is compared with Data.OMIT_TRUE ignoring case, while fix below is compared
			// exactly as written.
			if (this.omit.toLowerCase().equals(Data.OMIT_TRUE)) {
				data.setOmit(true);
			} else {
				data.setOmit(false);
			}
			data.setDefault(defaultValue);
			// Length defaults to 30 and scale to 0 when the column is not an integer; e.g. length
			// "abc" gives 30.
			data.setLength(getNumber(length, 30));
			data.setScale(getNumber(scale, 0));
			data.setEnum(enum_);
			data.setMaximum(maximum);
			data.setMinimum(minimum);
			// Default checking is only ever switched off here, so Data's initial setting holds
			// unless the column matches Data.FALSE ignoring case.
			if (defaultCheck.toLowerCase().equals(Data.FALSE)) {
				data.setDefaultCheck(false);
			}
			data.setDefaultValue();
			if (this.fix.equals(Data.TRUE)) {
				data.setFix(true);
			}

			// createCheck never returns null, so every Data gets a checker.
			data.setCheckClass(createCheck(manager, checkClass, data));
			manager.addData(data);
			return data;

		} catch (Throwable ex1) {
			// Any failure while building, including a null omit, defaultCheck or fix column, is
			// reported as fatal error WEE0001 with the item's physical name and id, and null is
			// returned.
			manager.setFatalError(
				"WEE0001",
				7,
				"",
				physicalName,
				id,
				"",
				ex1);
			return null;
		}
	}

	/**
	 * Parses num as a decimal int and returns defaultNo for null or non-numeric text; e.g. "12"
	 * gives 12, and "1.5" gives defaultNo.
	 */
	private static int getNumber(String num, final int defaultNo) {
		int retInt = defaultNo;
		try {
			retInt = java.lang.Integer.parseInt(num);
		} catch (Exception ex1) {
		}
		return retInt;

	}

	private static DataFormatInterface createFormat(
		final Manager manager,
		final String formatClass,
		final Data data,
		final String formatParam) {

		DataFormatInterface formatClass_ = null;
		try {
			// An empty class name means no format, and null is returned without an error.
			if (formatClass.equals("")) {
				return null;
			}
			// The class needs an accessible no-argument constructor and must implement
			// DataFormatInterface; otherwise instantiation or the cast fails into the Throwable
			// branch.
			Object c = ((Class) Class.forName(formatClass)).newInstance();
			formatClass_ = (DataFormatInterface) c;

			if (formatClass_ != null) {
				formatClass_.setId(data.getId());
				formatClass_.setPhysicalName(data.getPhysicalName());
				formatClass_.setLogicalName(data.getLogicalName());
				formatClass_.setLength(data.getLength());
				formatClass_.setScale(data.getScale());
				formatClass_.setDataType(data.getDataType());
				formatClass_.setDefault(data.getDefault());
				formatClass_.setEnum(data.getEnum());
				formatClass_.setItemType(data.getItemType());
				formatClass_.setFix(data.isFix());
				formatClass_.setOmit(data.isOmit());
				formatClass_.setMaximum(data.getMaximum());
				formatClass_.setMinimum(data.getMinimum());

				formatClass_.applyPattern(formatParam);

			}

		} catch (java.lang.ClassNotFoundException e) {
			// A missing class is reported as CLE0001 and any other failure as CLE0000; code 15
			// marks a format class here, and createCheck uses 14 for a check class.
			manager.setFatalError(
				"CLE0001",
				15,
				formatClass,
				e);
			return null;

		} catch (Throwable e) {
			manager.setFatalError(
				"CLE0000",
				15,
				formatClass,
				e);

			return null;
		}

		return formatClass_;
	}

	/**
	 * Instantiates checkClass by name, or returns a DefaultDataCheck when the name is null or
	 * empty or when loading fails, after reporting CLE0001 or CLE0000 with code 14.
	 */
	private static DataCheckInterface createCheck(
		final Manager manager,
		final String checkClass,
		final Data data) {

		DataCheckInterface checkClass_ = null;

		try {
			if (checkClass == null || checkClass.equals("")) {
				checkClass_ = new DefaultDataCheck();
				return checkClass_;
			}

			Object c = (Class.forName(checkClass)).newInstance();
			checkClass_ = (DataCheckInterface) c;

		} catch (java.lang.ClassNotFoundException e) {
			checkClass_ = null;
			manager.setFatalError(
				"CLE0001",
				14,
				checkClass,
				e);
		} catch (Throwable e) {
			checkClass_ = null;
			manager.setFatalError(
				"CLE0000",
				14,
				checkClass,
				e);

		}

		if (checkClass_ == null) {
			checkClass_ = new DefaultDataCheck();
		}

		return checkClass_;
	}

	public int getComponentType() {
		return 7;
	}

	/**
	 * コンポーネントの直接インポートを行う: 名前(1)、ID(2)、項目種別(4)だけのアイテムを返す
	 * (マネージャーには登録しない。マネージャーは無くてもよい)
	 */
	public Object importComponent() {
		Data data = new Data(manager);
		// itemType falls back to 1 when it is not numeric, the same default createData uses.
		data.setItemType(getNumber(itemType, 1));
		Item item = new Item(manager);
		item.setLogicalName(logicalName);
		item.setPhysicalName(physicalName);
		item.setData(data);
		return item;
	}

	public void terminate() {
		this.id = null;
		this.logicalName = null;
		this.physicalName = null;
		this.componentId = null;
		this.itemType = null;
		this.datadId = null;
		this.dataType = null;
		this.length = null;
		this.scale = null;
		this.defaultValue = null;
		this.omit = null;
		this.enum_ = null;
		this.minimum = null;
		this.maximum = null;
		this.menuId = null;
		this.toolId = null;
		this.defaultCheck = null;
		this.fix = null;
		this.formatClass = null;
		this.formatParam = null;
		this.omcFormatClass = null;
		this.omcFormatParam = null;
		this.checkClass = null;
		super.terminate();
	}
}
