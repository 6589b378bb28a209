/*
 * Holds, in one eagerly created shared instance, the metadata behind element editing: for each
 * element class, the ordered attribute column names, the child collection names, and a table of
 * per-attribute definitions (name, byte length limit, omit flag, default value) parsed from
 * "xml/Data/<name>.WDG" classpath resources. Each load...Def method runs once and calls
 * loadDataDef for a group of classes. loadDataDef hands the resource reader to createAttributeDef,
 * which stores the parsed table in the static recordRefs map keyed by class. The checks and
 * getDefaultValue read those tables through getAttributeDef, falling back to the Layout table for
 * Component elements. A group must be loaded before its classes are checked; until then lookups
 * return null, lengthCheck and omitCheck pass, and getDefaultValue returns "".
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.CallTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.CallTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.CallTransactionOut;
import jp.ne.melrodex.wedge.tool12.common.element.ClientRule;
import jp.ne.melrodex.wedge.tool12.common.element.ClientRuleIn;
import jp.ne.melrodex.wedge.tool12.common.element.ClientRuleOut;
import jp.ne.melrodex.wedge.tool12.common.element.ClientTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.ClientTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.ClientTransactionOut;
import jp.ne.melrodex.wedge.tool12.common.element.Component;
import jp.ne.melrodex.wedge.tool12.common.element.DecisionDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.DecisionTable;
import jp.ne.melrodex.wedge.tool12.common.element.DecisionType;
import jp.ne.melrodex.wedge.tool12.common.element.ExecuteTiming;
import jp.ne.melrodex.wedge.tool12.common.element.ExecutionD;
import jp.ne.melrodex.wedge.tool12.common.element.ExecutionH;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.FrameIn;
import jp.ne.melrodex.wedge.tool12.common.element.FrameOut;
import jp.ne.melrodex.wedge.tool12.common.element.FrameProperty;
import jp.ne.melrodex.wedge.tool12.common.element.Group;
import jp.ne.melrodex.wedge.tool12.common.element.GroupD;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ItemProperty;
import jp.ne.melrodex.wedge.tool12.common.element.Layout;
import jp.ne.melrodex.wedge.tool12.common.element.Order;
import jp.ne.melrodex.wedge.tool12.common.element.ProcessBlock;
import jp.ne.melrodex.wedge.tool12.common.element.Property;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataController;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerOut;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOMapping;
import jp.ne.melrodex.wedge.tool12.common.element.ServerRule;
import jp.ne.melrodex.wedge.tool12.common.element.ServerRuleIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerRuleOut;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionOut;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.SmcCallTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.SmcDataController;
import jp.ne.melrodex.wedge.tool12.common.element.SmcIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.SmcRule;
import jp.ne.melrodex.wedge.tool12.common.element.SmcRuleIn;
import jp.ne.melrodex.wedge.tool12.common.element.SmcRuleOut;
import jp.ne.melrodex.wedge.tool12.common.element.SmcTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.Table;
import jp.ne.melrodex.wedge.tool12.common.element.TableColumn;
import jp.ne.melrodex.wedge.tool12.common.element.TableProperty;
import jp.ne.melrodex.wedge.tool12.common.element.XRefInfo;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DataH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpDOrder;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpDSelect;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpDWhere;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpIO;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpIn;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpOut;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcpTableH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.RecordD;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.RecordH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcpTableH;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableD;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableDKey;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.TableH;
import jp.ne.melrodex.wedge.tool12.common.element.external.BaseClass;
import jp.ne.melrodex.wedge.tool12.common.element.external.DataD;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalFrame;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalIO;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransactionOut;
import jp.ne.melrodex.wedge.tool12.common.element.external.TestDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlD;
import jp.ne.melrodex.wedge.tool12.common.element.html.HtmlH;
import jp.ne.melrodex.wedge.tool12.common.element.html.UserAgent;
import jp.ne.melrodex.wedge.tool12.common.element.omc.BaseD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.BaseH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.DlcpD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.DlcpH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.NameD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.NameH;
import jp.ne.melrodex.wedge.tool12.common.element.omc.OmcData;
import jp.ne.melrodex.wedge.tool12.common.element.omc.RuleD;
import jp.ne.melrodex.wedge.tool12.common.element.omc.RuleH;
import jp.ne.melrodex.wedge.tool12.common.element.omcrefered.ReferedByAmc;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopUser;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.DesktopUserClass;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.MenuD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.MenuH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.ToolbarD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.ToolbarH;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.User;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.UserClassD;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.UserClassH;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * Stateless lookups (column lists, child lists, character checks) sit beside the loaded definition
 * tables. Those tables live in the static recordRefs map, so every caller sees the same
 * definitions once a group is loaded.
 */
public class ElementDef {

	/**
	 * Created when the class initialises, so getInstance never returns null. This is the only
	 * instance, because the constructor is private.
	 */
	private static ElementDef instance = new ElementDef();

	private ElementDef() {
	}

	/**
	 * loadDataDef also reaches createAttributeDef through this accessor, so definitions always
	 * land in the same shared map.
	 */
	public static ElementDef getInstance() {
		return instance;
	}

	/**
	 * Returns the ordered attribute names used as columns for the given element class, picked by
	 * exact class equality. A subclass of a listed class therefore falls through to the final
	 * default. Some entries are literals and others come from constants on the element classes;
	 * the values of those constants are defined there. A new array is built on every call, so
	 * callers may modify the result.
	 */
	public String[] getElementAttributes(Class elementClass) {
		String[] ret = null;
		// Item lists its component, data, item type, menu and toolbar references between the name
		// columns and MEMO.
		if (elementClass.equals(Item.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", Item.COMPONENT, Item.DATA_D,
					Item.ITEMTYPE, Item.DEFAULT_CHECK, Item.MENU_D,
					Item.TOOLBAR_D, "MEMO" };

		} else if (elementClass.equals(ProcessBlock.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(Component.class)) {
			// Component carries the Layout position and size columns. This matches the checks
			// below, which fall back to Layout definitions when a Component attribute has no
			// definition of its own.
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "BASECLASS",
					"TEXT", "TOOLTIP_TEXT", Layout.X_POS,
					Layout.Y_POS, Layout.WIDTH, Layout.HEIGHT, Layout.PARENT,
					"MEMO" };

		} else if (elementClass.equals(Group.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", Group.ITEM, Group.DEFAULT_VALUE,
					Group.TEXT, "MEMO" };

		} else if (elementClass.equals(ClientRule.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "TYPE",
					"BASECLASS", "PARAM",
					"ADAPTER_PNAME", "DEFAULT_CHECK",
					"MEMO" };

		} else if (elementClass.equals(ClientTransaction.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "STRAN_PNAME",
					"SERVERSUB_REVISION",
					"HTML", "DEFAULT_CHECK",
					"MEMO" };

		} else if (elementClass.equals(Frame.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "FRAME_TYPE", "MENU_H",
					"TOOLBAR_H", "TITLE", "WIDTH",
					"HEIGHT", "COMPILED",
					"STATUSBAR_POSITION", "STATUSBAR_FORECOLOR",
					"STATUSBAR_BACKCOLOR", "IMAGE_PATH",
					"SAVE_CONTENTS", "REVISION", "MEMO" };

		} else if (elementClass.equals(Table.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", Table.COMPONENT, Table.READONLY,
					Table.INSERTMENU, Table.COPYMENU, Table.DELETEMENU,
					Table.MOVEMENU, Table.ROWHEIGHT, Table.RESIZEMODE,
					"MEMO" };

		} else if (elementClass.equals(ExecuteTiming.class)) {
			ret = new String[] { "ID", "ENABLE",
					"EXECUTE_TIMING", "TYPE",
					"EXECUTABLE", "USER_ERROR",
					"PARAM", "BEFORE_DIALOG",
					"AFTER_DIALOG", "ERROR_DIALOG",
					"NEXT_ITEM_ID" };

		} else if (elementClass.equals(TableColumn.class)) {
			// TableColumn and the other short lists start with ID and carry no name or MEMO
			// columns.
			ret = new String[] { "ID", TableColumn.ITEM,
					TableColumn.TEXT, TableColumn.COLUMNWIDTH,
					TableColumn.VISIBLE, TableColumn.EDITABLE,
					TableColumn.CELLRENDERER, TableColumn.CELLEDITOR };

		} else if (elementClass.equals(Layout.class)) {
			ret = new String[] { "ID", Layout.COMPONENT, Layout.X_POS,
					Layout.Y_POS, Layout.WIDTH, Layout.HEIGHT, Layout.PARENT };

		} else if (elementClass.equals(GroupD.class)) {
			ret = new String[] { "ID", "COMPONENT", "VALUE" };

		} else if (elementClass.equals(Order.class)) {
			ret = new String[] { "ID", Order.PREVIOUS, Order.COMPONENT,
					Order.NEXT };

		} else if (elementClass.equals(IOElement.class)) {
			ret = new String[] { "ID", IOElement.ITEM };

		} else if (elementClass.equals(Property.class)) {
			ret = new String[] { "ID", "PROPERTY",
					"VALUE" };

		} else if (elementClass.equals(DataD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(XRefInfo.class)) {
			ret = new String[] { "ID", "ATTRIBUTENAME",
					"ELEMENT" };

		} else if (elementClass.equals(Smc.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "BATCH_TRAN_TYPE",
					"REVISION", "MEMO" };

		} else if (elementClass.equals(SmcTransaction.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "BATCH_TRAN_PROC",
					"MEMO" };

		} else if (elementClass.equals(SmcDataController.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "DLCP_ID",
					"CONNECTION_DB",
					"SRULE_ID",
					"OUTPUT_DLCP_ID",
					"PARAM",
					"MEMO" };

		} else if (elementClass.equals(SmcRule.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "BASECLASS",
					"PARAM", "MEMO" };

		} else if (elementClass.equals(SmcCallTransaction.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME",
					"CALL_SERVERSUB_PNAME",
					"CALL_STRAN_PNAME",
					"MEMO" };

		} else if (elementClass.equals(SmcIOElement.class)) {
			ret = new String[] { "ID", SmcIOElement.BATCHDATA };

		} else if (elementClass.equals(ServerSub.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "REVISION",
					"MEMO" };

		} else if (elementClass.equals(ServerTransaction.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(ServerData.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", ServerData.DATA_D,
					ServerData.ITEMTYPE, "MEMO" };

		} else if (elementClass.equals(ServerRule.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "BASECLASS",
					"PARAM", "MEMO" };

		} else if (elementClass.equals(DecisionTable.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(DecisionDlcp.class)) {
			ret = new String[] { "ID", "ENABLE",
					"EXECUTABLE", "USER_ERROR" };

		} else if (elementClass.equals(DecisionType.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "DECISION_EXECUTE_TYPE",
					"MEMO" };

		} else if (elementClass.equals(ServerDataController.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "DLCP_ID",
					"CONNECTION_DB",
					"SRULE_ID",
					"MEMO" };

		} else if (elementClass.equals(CallTransaction.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME",
					"CALL_SERVERSUB_PNAME",
					"CALL_STRAN_PNAME",
					"MEMO" };

		} else if (elementClass.equals(ServerIOElement.class)) {
			ret = new String[] { "ID",
					ServerIOElement.SERVERDATA };

		} else if (elementClass.equals(BaseClass.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO",
					"CLASS_NAME", "SEARCH_STRING" };

		} else if (elementClass.equals(ExternalFrame.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO",
					"COMPILED", "REVISION",
					"FRAME_TYPE" };

		} else if (elementClass.equals(ExternalTransactionIn.class)
				|| elementClass.equals(ExternalTransactionOut.class)) {
			// Both transaction directions share one column list, and neither includes an ID
			// column.
			ret = new String[] { "DATA_D_ID",
					"SERVERDATA_LNAME",
					"SERVERDATA_PNAME",
					"ITEM_TYPE" };

		} else if (elementClass.equals(ExternalIO.class)) {
			ret = new String[] { "ID", "DATA_D_ID" };

		} else if (elementClass.equals(ExternalTransaction.class)) {
			// ExternalTransaction has no ID column either. Its first column is STRAN_ID.
			ret = new String[] { "STRAN_ID",
					"STRAN_LNAME",
					"STRAN_PNAME",
					"SERVERSUB_ID",
					"SERVERSUB_LNAME",
					"SERVERSUB_PNAME" };

		} else if (elementClass.equals(ServerIOMapping.class)) {
			// ServerIOMapping also has no ID column. It leads with the mapping type.
			ret = new String[] { "IOMAPPING_TYPE",
					"LOGICAL_NAME",
					"PHYSICAL_NAME",
					"ITEMTYPE", "ITEMREF" };

		} else if (elementClass.equals(NameH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "SEARCH_STRING",
					"MEMO" };

		} else if (elementClass.equals(NameD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "VALUE", "MEMO" };

		} else if (elementClass.equals(BaseH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "SEARCH_STRING",
					"MEMO" };

		} else if (elementClass.equals(BaseD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "CLASS_NAME", "MEMO" };

		} else if (elementClass.equals(RuleH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(RuleD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "CLASS_NAME", "MEMO" };

		} else if (elementClass.equals(DlcpH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "SEARCH_STRING", "MEMO" };

		} else if (elementClass.equals(DlcpD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "CLASS_NAME", "MEMO" };

		} else if (elementClass.equals(OmcData.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "DATA_TYPE",
					"DB_TRANSFER_CLASS", "DB_TRANSFER_PARAM",
					"FORMAT_CLASS", "FORMAT_PARAM",
					"CHECK_CLASS", "MEMO" };

		} else if (elementClass.equals(DataH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "TYPE", "FIX",
					"LENGTH", "SCALE", "DEFAULT_VALUE",
					"OMIT", "ENUM", "FORMAT_CLASS",
					"FORMAT_PARAM", "BYTE_TYPE", "MAXIMUM",
					"MINIMUM", "MEMO" };

		} else if (elementClass
				.equals(jp.ne.melrodex.wedge.tool12.common.element.dmc.DataD.class)) {
			// This branch matches the dmc DataD, named in full because the imported DataD is the
			// external one. The two classes happen to share the same four columns.
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(RecordH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(RecordD.class)) {
			ret = new String[] { "ID", "DATA_D" };

		} else if (elementClass.equals(TableH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "RECORD_H",
					"CONNECTION_DB", "MEMO" };

		} else if (elementClass.equals(TableD.class)) {
			ret = new String[] { "ID", "DATA_D" };

		} else if (elementClass.equals(TableDKey.class)) {
			ret = new String[] { "ID", "DATA_D" };

		} else if (elementClass.equals(SqlDlcp.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "TYPE",
					"SQL_TYPE", "COMM_ID", "SQL",
					"FREE_SQL", "RUNTIME_SQL",
					"TABLE_H", "MEMO" };

		} else if (elementClass.equals(DlcpIO.class)) {
			ret = new String[] { "ID", "DATA_D" };

		} else if (elementClass
				.equals(jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpD.class)) {
			// The dmc DlcpD, again named in full to tell it apart from the imported omc DlcpD,
			// lists condition-building columns such as conjunction, brackets, compare and order
			// value.
			ret = new String[] { "ID", "HID", "TYPE", "CONJUNCTION",
					"BEFORE_BRACKET", "DATA_D", "COMPARE", "CONDITION",
					"VALUE", "AFTER_BRACKET", "ORDER_VALUE" };

		} else if (elementClass.equals(SqlDlcpTableH.class)
				|| elementClass.equals(IoDlcpTableH.class)) {
			// Both table-header classes reuse the SqlDlcp column list through a recursive call.
			// Changing the SqlDlcp branch therefore changes these as well.
			ret = getElementAttributes(SqlDlcp.class);

		} else if (elementClass.equals(UserClassH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(UserClassD.class)) {
			// UserClassD exposes only USER_ID, with no ID column.
			ret = new String[] { "USER_ID" };

		} else if (elementClass.equals(DesktopH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "X",
					"Y", "WIDTH",
					"HEIGHT", "MENU_VISIBLE",
					"TOOLBAR_VISIBLE",
					"TITLE", "IMAGE_PATH",
					"MEMO" };

		} else if (elementClass.equals(DesktopD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MENUBAR_D_ID",
					"FRAME_PHYSICAL_NAME", "TYPE",
					"AUTO_START", "PRELOAD",
					"IMAGE_PATH", "TEXT",
					"TOOLTIP_TEXT", "TEXT_POSITION",
					"MEMO" };

		} else if (elementClass.equals(DesktopUser.class)) {
			ret = new String[] { "ID",
					"USER_ID" };

		} else if (elementClass.equals(DesktopUserClass.class)) {
			ret = new String[] { "ID",
					"CLASS" };

		} else if (elementClass.equals(User.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "PASSWORD",
					"TERMVALIDITY", "MEMO" };

		} else if (elementClass.equals(MenuH.class)) {
			ret = new String[] { "ID",
					"LOGICAL_NAME", "PHYSICAL_NAME",
					"MEMO" };

		} else if (elementClass.equals(MenuD.class)) {
			ret = new String[] { "ID", "MENU_D_ID",
					"LOGICAL_NAME", "PHYSICAL_NAME",
					"TYPE", "IMAGE_PATH", "TEXT",
					"TOOLTIP_TEXT", "TEXT_POSITION",
					"MEMO" };

		} else if (elementClass.equals(ToolbarH.class)) {
			ret = new String[] { "ID",
					"LOGICAL_NAME",
					"PHYSICAL_NAME",
					"MEMO" };

		} else if (elementClass.equals(ToolbarD.class)) {
			ret = new String[] { "ID",
					"LOGICAL_NAME",
					"PHYSICAL_NAME",
					"TYPE", "IMAGE_PATH",
					"TEXT", "TOOLTIP_TEXT",
					"TEXT_POSITION", "MEMO" };

		} else if (elementClass.equals(Hamc.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "COMPILED",
					"REVISION", "MEMO" };

		} else if (elementClass.equals(ExecutionH.class)) {
			ret = new String[] { "ID",
					"LOGICAL_NAME", "PHYSICAL_NAME",
					"MEMO" };

		} else if (elementClass.equals(ExecutionD.class)) {
			ret = new String[] { "ID", "ENABLE",
					"EXECUTABLE", "HTML",
					"USER_ERROR", "ERROR_HTML",
					"MEMO" };

		} else if (elementClass.equals(HtmlH.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "MEMO" };

		} else if (elementClass.equals(HtmlD.class)) {
			ret = new String[] { "ID", "LOGICAL_NAME",
					"PHYSICAL_NAME", "CHARSET",
					"USER_AGENT", "MIME_TYPE",
					"SOURCE", "MEMO" };

		} else if (elementClass.equals(UserAgent.class)) {
			ret = new String[] { "ID",
					"LOGICAL_NAME", "PHYSICAL_NAME",
					"SEARCH_STRING", "CONDITION",
					"MEMO" };
		} else if (elementClass.equals(ReferedByAmc.class)) {
			// ReferedByAmc puts the AMC_ columns ahead of its own ID and name columns.
			ret = new String[] { "AMC_TYPE",
					"AMC_ID", "AMC_LNAME",
					"AMC_PNAME", "ID",
					"LOGICAL_NAME", "PHYSICAL_NAME" };
		} else {
			// Any class not listed above, including subclasses of listed classes, gets a single ID
			// column. The result is never null.
			ret = new String[] { "ID" };

		}
		return ret;
	}

	/**
	 * Looks up the parsed definition in two steps: first the class table, then the attribute
	 * entry. It returns null when the class's group has not been loaded or when the definition
	 * file had no field with that name.
	 */
	public AttributeDef getAttributeDef(Class elementClass, String attributeName) {
		AttributeDef ret = null;
		// The null check is needed because Hashtable.get returns null for a class that was never
		// loaded. Chaining straight into the second get would throw a NullPointerException.
		if (recordRefs.get(elementClass) != null) {
			ret = recordRefs.get(elementClass).get(
					attributeName);
		}
		return ret;
	}

	/**
	 * Returns the names of the child collections for the given class, again by exact class
	 * equality. Unlisted classes fall through to an empty array, so the result is never null.
	 */
	public String[] getElementChilds(Class elementClass) {
		String[] ret = null;
		if (elementClass.equals(Item.class)) {
			ret = new String[] { "CHILD_BEFORES", "CHILD_AFTERS",
					"CHILD_PROPERTIES", "CHILD_XREF" };

		} else if (elementClass.equals(ProcessBlock.class)) {
			ret = new String[] { "CHILD_AFTERS",
					"CHILD_XREF" };

		} else if (elementClass.equals(Component.class)) {
			ret = new String[] { "PROPERTIES", "CHILD_XREF" };

		} else if (elementClass.equals(ClientRule.class)) {
			ret = new String[] { "CHILD_IN", "CHILD_OUT",
					"CHILD_XREF" };

		} else if (elementClass.equals(ClientTransaction.class)) {
			ret = new String[] { "CHILD_IN",
					"CHILD_OUT",
					"CHILD_XREF" };

		} else if (elementClass.equals(Frame.class)) {
			// Frame has the longest list: in/out records, the four lifecycle timing lists, then
			// items, blocks, components, rules, transactions, groups, tables, orders and
			// properties.
			ret = new String[] {

					"CHILD_IN",
					"CHILD_OUT",
					"ONLOADS",
					"ONOPENS",
					"ONCLOSES",
					"ONDISPOSES",
					"CHILD_XREF",
					"ITEMS",
					"PROCESSBLOCK",
					"COMPONENTS",
					"RULES",
					"TRANS",
					"GROUPS",
					"TABLES",
					"ORDERS",
					"PROPERTIES"
			};

		} else if (elementClass.equals(ExecuteTiming.class)) {
			// ExecuteTiming is listed explicitly with no children, which gives the same result as
			// the default branch.
			ret = new String[] {};

		} else if (elementClass.equals(Table.class)) {
			ret = new String[] { "CHILD_COLUMNS", "CHILD_CLICKS",
					"CHILD_DCLICKS", "CHILD_PROPERTIES",
					"CHILD_XREF" };

		} else if (elementClass.equals(Group.class)) {
			ret = new String[] { "CHILD_VALUES", "CHILD_XREF" };

		} else if (elementClass.equals(Smc.class)) {
			ret = new String[] { "CHILD_DC", "CHILD_RULES",
					"CHILD_CALLTRANS", "CHILD_TRANS", "SERVERDATAS",
					"CHILD_XREF" };

		} else if (elementClass.equals(SmcTransaction.class)) {
			ret = new String[] { "CHILD_DTABLES",
					"CHILD_XREF" };

		} else if (elementClass.equals(SmcDataController.class)) {
			ret = new String[] { "CHILD_IN",
					"CHILD_OUT", "CHILD_XREF" };

		} else if (elementClass.equals(SmcRule.class)) {
			ret = new String[] { "CHILD_IN", "CHILD_OUT",
					"CHILD_XREF" };

		} else if (elementClass.equals(SmcCallTransaction.class)) {
			ret = new String[] { "CHILD_IN",
					"CHILD_OUT", "CHILD_XREF" };

		} else if (elementClass.equals(ServerSub.class)) {
			ret = new String[] { "CHILD_DC", "CHILD_RULES",
					"CHILD_CALLTRANS", "CHILD_TRANS",
					"SERVERDATAS", "CHILD_XREF" };

		} else if (elementClass.equals(ServerTransaction.class)) {
			ret = new String[] { "CHILD_DTABLES",
					"CHILD_IN", "CHILD_OUT",
					"CHILD_XREF" };

		} else if (elementClass.equals(CallTransaction.class)) {
			ret = new String[] { "CHILD_IN",
					"CHILD_OUT", "CHILD_XREF" };

		} else if (elementClass.equals(ServerData.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(ServerRule.class)) {
			ret = new String[] { "CHILD_IN",
					"CHILD_OUT", "CHILD_XREF" };

		} else if (elementClass.equals(DecisionTable.class)) {
			ret = new String[] { "CHILD",
					"CHILD_XREF" };

		} else if (elementClass.equals(DecisionDlcp.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(DecisionType.class)) {
			ret = new String[] { "CHILD",
					"CHILD_XREF" };

		} else if (elementClass.equals(ServerDataController.class)) {
			ret = new String[] { "CHILD_IN",
					"CHILD_OUT",
					"CHILD_XREF" };

		} else if (elementClass.equals(NameH.class)) {
			ret = new String[] { "CHILD" };

		} else if (elementClass.equals(BaseH.class)) {
			ret = new String[] { "CHILD" };

		} else if (elementClass.equals(RuleH.class)) {
			ret = new String[] { "CHILD" };

		} else if (elementClass.equals(DlcpH.class)) {
			ret = new String[] { "CHILD" };

		} else if (elementClass.equals(UserClassH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(UserClassD.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(User.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(DesktopH.class)) {
			ret = new String[] { "CHILD", "CHILD_USER_CLASS",
					"CHILD_USER", "CHILD_XREF" };

		} else if (elementClass.equals(DesktopD.class)
				|| elementClass.equals(DesktopUser.class)
				|| elementClass.equals(DesktopUserClass.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(MenuH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(MenuD.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(ToolbarH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(ToolbarD.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(Hamc.class)) {
			ret = new String[] { "EXECUTIONS", "TRANS",
					"RULES", "ITEMS", "PROCESSBLOCK",
					"PROPERTIES", "CHILD_XREF" };

		} else if (elementClass.equals(ExecutionH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(HtmlH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(HtmlD.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(UserAgent.class)) {
			ret = new String[] { "CHILD_XREF" };

		} else if (elementClass.equals(DataH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(RecordH.class)) {
			ret = new String[] { "CHILD", "CHILD_XREF" };

		} else if (elementClass.equals(TableH.class)) {
			ret = new String[] { "CHILD", "CHILD_KEY",
					"CHILD_XREF" };

		} else if (elementClass.equals(SqlDlcpTableH.class)) {
			// SqlDlcpTableH splits its children by statement kind (insert, update, delete, query).
			// Its columns, by contrast, come from SqlDlcp.
			ret = new String[] { "CHILD_INSERT",
					"CHILD_UPDATE", "CHILD_DELETE",
					"CHILD_QUERY" };

		} else if (elementClass.equals(SqlDlcp.class)) {
			ret = new String[] { "CHILD_D_SELECT", "CHILD_D_WHERE",
					"CHILD_D_ORDER", "CHILD_IN",
					"CHILD_OUT", "CHILD_FREE" };

		} else if (elementClass.equals(IoDlcp.class)) {
			ret = new String[] { "CHILD_IN", "CHILD_OUT" };

		} else {
			// Unknown classes report no children, so callers iterating the result simply do
			// nothing.
			ret = new String[] {};

		}
		return ret;
	}

	/**
	 * @proccessing オブジェクト属性定義ファイル読み込み
	 */
	public void createAttributeDef(BufferedReader reader, Class elementClass)
			throws IOException {
		// Scans the whole reader line by line. Every field tag becomes one AttributeDef keyed by
		// its name. The finished table then replaces whatever table was stored for elementClass.
		String line = null;
		// The table for this class is built fresh on every call. It holds String name to
		// AttributeDef entries.
		Hashtable tab = new Hashtable();
		while ((line = reader.readLine()) != null) {
			// A line counts only when "<field name=" occurs after at least one leading character,
			// as in an indented line. A tag starting in the first column is skipped.
			if (line.indexOf("<field name=") > 0) {
				AttributeDef rec = new AttributeDef();
				// Keeps the text from "name=" up to, but not including, "/>". For example, `
				// <field name="CODE" length="10" omit="false" default="0"/>` becomes `name="CODE"
				// length="10" omit="false" default="0"`.
				line = line.substring(line.indexOf("name="), line.indexOf("/>"));
				// Splitting on single spaces yields one key=value token per attribute.
				// String.split drops trailing empty tokens, so a space before "/>" adds nothing.
				String[] items = line.split(" ");
				int idx = -1;
				// Tokens are handled in order but all update the same rec. The name token can
				// therefore appear anywhere in the tag; it only decides the key under which rec is
				// stored.
				for (int i = 0; i < items.length; i++) {
					// The key is everything before the first '='. For the token length="10", idx
					// is 6, giving the key "length" and the value 10.
					idx = items[i].indexOf('=');
					String space = items[i].substring(0, idx);
					String data = null;
					// If a token is too short for the quote stripping, the substring call throws.
					// The token and stack trace are printed, data stays null, and the loop
					// continues.
					try {
						// skip '=' and the opening quote, drop the closing quote
						data = items[i]
								.substring(idx + 1 + 1, items[i].length() - 1);
					} catch (Exception e) {
						System.out.println(items[i]);
						e.printStackTrace();
					}
					// Keys are matched case-insensitively. Keys other than name, length, omit and
					// default are ignored.
					if (space.equalsIgnoreCase("name")) {
						rec.setName(data);
						// The record is stored as soon as its name is seen. Attributes set later
						// in the same tag still reach it because the table holds the same object.
						tab.put(data, rec);
					} else if (space.equalsIgnoreCase("length")) {
						// A length that is not an integer makes setLength throw
						// NumberFormatException. That aborts the whole read, and loadDataDef wraps
						// it.
						rec.setLength(data);
					} else if (space.equalsIgnoreCase("omit")) {
						rec.setOmit(data);
					} else if (space.equalsIgnoreCase("default")) {
						rec.setDefaultValue(data);
					}
					// Clearing each token and then the array only drops references. It does not
					// change the result.
					items[i] = null;
				}
				items = null;
			}
		}
		// Put replaces an earlier table for the same class. Loading a class twice keeps only the
		// second file's definitions.
		recordRefs.put(elementClass, tab);
		tab = null;
	}

	/**
	 * Shared by all lookups: element class to attribute name to definition. Hashtable synchronises
	 * each get and put individually.
	 */
	private static Hashtable<Class, Hashtable<String, AttributeDef>> recordRefs = new Hashtable<Class, Hashtable<String, AttributeDef>>();

	/**
	 * One attribute's definition as read from a field tag. Only name, length, omit and default are
	 * filled in by createAttributeDef.
	 */
	private class AttributeDef {
		/**
		 * An attribute counts as omittable unless its tag says otherwise, so a missing omit
		 * attribute never makes a value required.
		 */
		private boolean omit = true;

		/**
		 * Byte limit checked by lengthCheck. A field with no length attribute keeps 0, so
		 * lengthCheck rejects any non-empty value for it.
		 */
		private int length = 0;

		private String name = null;

		private Class attributeClass = null;

		private NameMaster.SearchString searchString = null;

		private Class refClass = null;

		/**
		 * Stays null when the field tag has no default attribute. getDefaultValue then returns
		 * null rather than "".
		 */
		private String defaultValue = null;

		/**
		 * @return Returns the defaultValue.
		 */
		public String getDefaultValue() {
			return defaultValue;
		}

		/**
		 * @param defaultValue
		 *            The defaultValue to set.
		 */
		public void setDefaultValue(String defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * @return Returns the attributeClass.
		 */
		public Class getAttributeClass() {
			return attributeClass;
		}

		/**
		 * @param attributeClass
		 *            The attributeClass to set.
		 */
		public void setAttributeClass(Class attributeClass) {
			this.attributeClass = attributeClass;
		}

		public int getLength() {
			return length;
		}

		/**
		 * Parses the text from the definition file. Non-numeric text throws NumberFormatException,
		 * which ends createAttributeDef.
		 */
		public void setLength(String length) {
			this.length = Integer.parseInt(length);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public boolean isOmit() {
			return omit;
		}

		/**
		 * Only "true", in any letter case, makes the attribute omittable. Any other text, such as
		 * "false" or "yes", makes it required.
		 */
		public void setOmit(String omit) {
			if (omit.equalsIgnoreCase("true")) {
				this.omit = true;
			} else {
				this.omit = false;
			}
		}

		/**
		 * @return Returns the refClass.
		 */
		public Class getRefClass() {
			return refClass;
		}

		/**
		 * @param refClass
		 *            The refClass to set.
		 */
		public void setRefClass(Class refClass) {
			this.refClass = refClass;
		}

		/**
		 * @return Returns the searchString.
		 */
		public NameMaster.SearchString getSearchString() {
			return searchString;
		}

		/**
		 * @param searchString
		 *            The searchString to set.
		 */
		public void setSearchString(NameMaster.SearchString searchString) {
			this.searchString = searchString;
		}

	}

	/**
	 * @proccessing 文字数チェック
	 */
	public boolean lengthCheck(SimpleAttribute attribute, IElement element,
			String attributeName, ErrorList errorList) {
		// The check passes unless a definition exists and the value is non-null and longer than
		// the limit.
		boolean ret = true;
		// Lookup is by the element's runtime class, so a subclass needs its own loaded definition
		// or it gets none.
		AttributeDef record = getAttributeDef(element.getClass(),
				attributeName);
		// Component attributes not in its own table, such as the layout columns, are checked
		// against the Layout definitions instead.
		if (record == null && element instanceof Component) {
			record = getAttributeDef(Layout.class, attributeName);
		}
		// A null value skips the length check. Required-ness is omitCheck's job.
		String checkValue = attribute.getValue();
		if (checkValue != null && record != null) {
			int attributeLength = record.getLength();
			// The limit is compared with the byte count in the platform default charset, not the
			// character count. In UTF-8, a single "あ" counts as 3 bytes.
			int dataLength = checkValue.getBytes().length;
			// With a limit of 10 and a 12-byte value, this returns false and logs the column name,
			// a colon, then message TCE0006 with the arguments "12" and "10".
			if (dataLength > attributeLength) {
				ret = false;
				errorList.add(element,
						StaticPolicy.getAttributeColumnName(element,
								attributeName)
								+ ":"
								+ WedgeMessage.getToolClientMessage(
										"TCE0006",
										new Object[] {
												String
														.valueOf(dataLength),
												String
														.valueOf(attributeLength) }),
						Level.SEVERE);
			}
		}
		return ret;
	}

	/**
	 * @proccessing 必須チェック
	 */
	public boolean omitCheck(IAttribute attribute, IElement element,
			String attributeName, ErrorList errorList) {
		// Finds the definition the same way as lengthCheck, including the Layout fallback for
		// Component elements.
		AttributeDef record = getAttributeDef(element.getClass(),
				attributeName);
		if (record == null && element instanceof Component) {
			record = getAttributeDef(Layout.class, attributeName);
		}
		// With no definition the attribute counts as omittable, so this check passes.
		boolean omit = record == null || record.omit;
		boolean ret = true;
		// Any value type can be checked. Only String values are also tested for emptiness.
		Object checkObj = attribute.getValue();
		// For a required String attribute, an empty string fails just like a missing value. A
		// non-String, non-null value always passes.
		if (checkObj instanceof String) {
			if (!omit && checkObj == null) {
				ret = false;
			} else if (!omit && ((String) checkObj).length() == 0) {
				ret = false;
			}
		} else if (!omit && checkObj == null) {
			ret = false;
		}
		// A failure is reported once as message TCE0001, with the column name as its only
		// argument, at SEVERE level.
		if (!ret) {
			errorList
					.add(
							element,
							WedgeMessage
									.getToolClientMessage(
											"TCE0001",
											new Object[] { StaticPolicy
													.getAttributeColumnName(
															element,
															attributeName) }),
							Level.SEVERE);
		}
		return ret;
	}

	/**
	 * @proccessing 初期値返却
	 */
	public String getDefaultValue(IElement element, String attributeName) {
		// Uses the same lookup and Component-to-Layout fallback as the checks, so defaults for
		// layout columns come from CS_LAYOUT.
		AttributeDef record = getAttributeDef(element.getClass(),
				attributeName);
		if (record == null && element instanceof Component) {
			record = getAttributeDef(Layout.class, attributeName);
		}
		// A missing definition is logged only at FINER, so a wrong attribute name shows up
		// silently as an empty default.
		if (record == null) {
			Log.log(Level.FINER, "getAttributeDef() is null. - " + element
					+ ":" + attributeName, null);
		}
		// Returns "" when no definition exists. When the definition exists but had no default
		// attribute, the result is null.
		return record == null ? "" : record.getDefaultValue();
	}

	/**
	 * Strict form: null and empty values fail.
	 */
	public boolean numberCheck(SimpleAttribute attribute) {
		return numberCheck(attribute, false);
	}

	/**
	 * @param zeroFlag
	 *            nullとBlankを許す
	 */
	public boolean numberCheck(SimpleAttribute attribute, boolean zeroFlag) {
		// Only checks the form of the value; nothing is added to an error list.
		boolean ret = true;
		String checkValue = attribute.getValue();
		// With zeroFlag set, null or empty is accepted before any parsing.
		if (zeroFlag
				&& (checkValue == null || checkValue.length() == 0)) {
			ret = true;
		} else {
			try {
				// Accepts an optional sign followed by decimal digits within the long range. "12"
				// and "-5" pass, while "1.5", " 3", "" and values beyond the long range fail.
				// Long.parseLong throws NumberFormatException for null too, so null fails when
				// zeroFlag is false.
				Long.parseLong(checkValue);
			} catch (NumberFormatException e) {
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Guards loadCamcDef. Each load method has its own flag, so groups load independently and at
	 * most once each.
	 */
	private boolean camcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadCamcDef() throws ToolException {
		// Repeat calls return at once, so callers may call this before every use.
		if (camcDefLoaded) {
			return;
		}
		// The flag is set before loading. If a load throws, later calls still return immediately
		// and do not retry.
		camcDefLoaded = true;

		// Each call reads one resource and replaces that class's table. A failure stops the
		// remaining loads in this group.
		loadDataDef(Frame.class, "CS_FRAME");
		loadDataDef(FrameIn.class, "CS_FRAME_IN_RECORD");
		loadDataDef(FrameOut.class, "CS_FRAME_OUT_RECORD");
		loadDataDef(Component.class, "CS_COMPONENT");
		loadDataDef(FrameProperty.class, "CS_PROPERTY");
		// One file, CS_PROPERTY, is parsed separately for each of the four property classes,
		// giving each class its own table with equal contents.
		loadDataDef(Property.class, "CS_PROPERTY");
		loadDataDef(ItemProperty.class, "CS_PROPERTY");
		loadDataDef(TableProperty.class, "CS_PROPERTY");
		loadDataDef(Item.class, "CS_ITEM");
		loadDataDef(Table.class, "CS_TABLE_H");
		loadDataDef(TableColumn.class, "CS_TABLE_D");
		loadDataDef(Group.class, "CS_GROUP_H");
		loadDataDef(GroupD.class, "CS_GROUP_D");
		loadDataDef(Order.class, "CS_ORDER");
		loadDataDef(ClientTransaction.class, "CS_CTRAN");
		loadDataDef(ClientTransactionIn.class, "CS_CTRAN_IN_RECORD");
		loadDataDef(ClientTransactionOut.class, "CS_CTRAN_OUT_RECORD");
		loadDataDef(ClientRule.class, "CS_CRULE");
		loadDataDef(ClientRuleIn.class, "CS_CRULE_IN_RECORD");
		loadDataDef(ClientRuleOut.class, "CS_CRULE_OUT_RECORD");
		loadDataDef(ExecuteTiming.class, "CS_EXECUTE_TIMING");
		// Layout must be loaded for the Component fallback in the checks to find anything.
		loadDataDef(Layout.class, "CS_LAYOUT");
		// ProcessBlock shares Item's definition file.
		loadDataDef(ProcessBlock.class, "CS_ITEM");
	}

	/**
	 * Guards loadSamcDef in the same once-only, set-before-load way.
	 */
	private boolean samcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadSamcDef() throws ToolException {
		if (samcDefLoaded) {
			return;
		}
		samcDefLoaded = true;

		// Shared files here are CS_DLCP, used by both ServerDataController and TestDlcp.
		loadDataDef(ServerSub.class, "CS_SERVERSUB");
		loadDataDef(ServerData.class, "CS_SERVERDATA");
		loadDataDef(ServerDataController.class, "CS_DLCP");
		loadDataDef(ServerDataControllerIn.class, "CS_DLCP_IN_RECORD");
		loadDataDef(ServerDataControllerOut.class, "CS_DLCP_OUT_RECORD");
		loadDataDef(ServerTransaction.class, "CS_STRAN");
		loadDataDef(ServerTransactionIn.class, "CS_STRAN_IN_RECORD");
		loadDataDef(ServerTransactionOut.class, "CS_STRAN_OUT_RECORD");
		loadDataDef(CallTransaction.class, "CS_CALL_STRAN");
		loadDataDef(CallTransactionIn.class,
				"CS_CALL_STRAN_IN_RECORD");
		loadDataDef(CallTransactionOut.class,
				"CS_CALL_STRAN_OUT_RECORD");
		loadDataDef(ServerRule.class, "CS_SRULE");
		loadDataDef(ServerRuleIn.class, "CS_SRULE_IN_RECORD");
		loadDataDef(ServerRuleOut.class, "CS_SRULE_OUT_RECORD");
		loadDataDef(DecisionTable.class, "CS_DECISION_TABLE");
		loadDataDef(DecisionType.class, "CS_DECISION_TYPE");
		loadDataDef(DecisionDlcp.class, "CS_DECISION_DLCP");
		loadDataDef(TestDlcp.class, "CS_DLCP");
	}

	/**
	 * Guards loadSmcDef.
	 */
	private boolean smcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadSmcDef() throws ToolException {
		if (smcDefLoaded) {
			return;
		}
		smcDefLoaded = true;

		// Smc, SmcDataController and SmcTransaction read BAT_ files.
		loadDataDef(Smc.class, "BAT_SUB");
		// The three SmcRule classes reuse the server rule files, so their tables match those
		// loaded by loadSamcDef.
		loadDataDef(SmcRule.class, "CS_SRULE");
		loadDataDef(SmcRuleIn.class, "CS_SRULE_IN_RECORD");
		loadDataDef(SmcRuleOut.class, "CS_SRULE_OUT_RECORD");
		loadDataDef(SmcDataController.class, "BAT_DLCP");
		loadDataDef(SmcTransaction.class, "BAT_TRAN");
	}

	/**
	 * Guards loadOmcDef.
	 */
	private boolean omcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadOmcDef() throws ToolException {
		if (omcDefLoaded) {
			return;
		}
		omcDefLoaded = true;

		// Header and detail classes are loaded in pairs from the SYS_ files, followed by OmcData.
		loadDataDef(NameH.class, "SYS_NAME_H");
		loadDataDef(NameD.class, "SYS_NAME_D");
		loadDataDef(BaseH.class, "SYS_BASE_H");
		loadDataDef(BaseD.class, "SYS_BASE_D");
		loadDataDef(DlcpH.class, "SYS_DLCP_H");
		loadDataDef(DlcpD.class, "SYS_DLCP_D");
		loadDataDef(RuleH.class, "SYS_BUSINESSRULE_H");
		loadDataDef(RuleD.class, "SYS_BUSINESSRULE_D");
		loadDataDef(OmcData.class, "OMC_DATA");
	}

	/**
	 * Guards loadDmcDef.
	 */
	private boolean dmcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadDmcDef() throws ToolException {
		if (dmcDefLoaded) {
			return;
		}
		dmcDefLoaded = true;
		// The dmc DataD and DlcpD are named in full to load the dmc classes rather than the
		// imported ones of the same simple name.
		loadDataDef(DataH.class, "DAT_DATA_H");
		loadDataDef(
				jp.ne.melrodex.wedge.tool12.common.element.dmc.DataD.class,
				"DAT_DATA_D");
		loadDataDef(RecordH.class, "DAT_RECORD_H");
		loadDataDef(RecordD.class, "DAT_RECORD_D");
		loadDataDef(TableH.class, "DAT_TABLE_H");
		loadDataDef(TableD.class, "DAT_TABLE_D");
		loadDataDef(SqlDlcp.class, "DAT_DLCP_H");
		loadDataDef(jp.ne.melrodex.wedge.tool12.common.element.dmc.DlcpD.class,
				"DAT_DLCP_D");
		// The three DlcpD variants, order, select and where, each get their own parse of
		// DAT_DLCP_D. DlcpIn and DlcpOut share DAT_DLCP_DATA_D.
		loadDataDef(DlcpDOrder.class, "DAT_DLCP_D");
		loadDataDef(DlcpDSelect.class, "DAT_DLCP_D");
		loadDataDef(DlcpDWhere.class, "DAT_DLCP_D");
		loadDataDef(DlcpIn.class, "DAT_DLCP_DATA_D");
		loadDataDef(DlcpOut.class, "DAT_DLCP_DATA_D");
		// IoDlcp shares SqlDlcp's header file.
		loadDataDef(IoDlcp.class, "DAT_DLCP_H");
	}

	/**
	 * Guards loadHamcDef.
	 */
	private boolean hamcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadHamcDef() throws ToolException {
		if (hamcDefLoaded) {
			return;
		}
		hamcDefLoaded = true;

		// Hamc uses the same CS_FRAME definitions as Frame.
		loadDataDef(Hamc.class, "CS_FRAME");
		loadDataDef(ExecutionH.class, "CS_EXECUTION_H");
		loadDataDef(ExecutionD.class, "CS_EXECUTION_D");
	}

	/**
	 * Guards loadHtmlDef.
	 */
	private boolean htmlDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadHtmlDef() throws ToolException {
		if (htmlDefLoaded) {
			return;
		}
		htmlDefLoaded = true;
		loadDataDef(HtmlH.class, "HREG_HTML_H_ALL");
		loadDataDef(HtmlD.class, "HREG_HTML_D_ALL");
		loadDataDef(UserAgent.class, "HREG_UA_ALL");
	}

	/**
	 * Guards loadPmcDef.
	 */
	private boolean pmcDefLoaded = false;

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	public void loadPmcDef() throws ToolException {
		if (pmcDefLoaded) {
			return;
		}
		pmcDefLoaded = true;

		loadDataDef(UserClassH.class, "PMC_USER_CLASS");
		loadDataDef(UserClassD.class, "PMC_USER_CLASS_USER");
		loadDataDef(User.class, "PMC_USER");
		loadDataDef(DesktopH.class, "PMC_DESKTOP_MENUBAR_H");
		loadDataDef(DesktopD.class, "PMC_DESKTOP_MENUBAR_D");
		loadDataDef(DesktopUser.class, "PMC_DESKTOP_USER");
		loadDataDef(DesktopUserClass.class, "PMC_DESKTOP_USER_CLASS");
		loadDataDef(MenuH.class, "PMC_MENU_H");
		loadDataDef(MenuD.class, "PMC_MENU_D");
		loadDataDef(ToolbarH.class, "PMC_TOOLBAR_H");
		loadDataDef(ToolbarD.class, "PMC_TOOLBAR_D");
	}

	/**
	 * @proccessing 属性定義ファイルの読み込み
	 */
	private static void loadDataDef(Class element, String name) {
		// Reads "xml/Data/<name>.WDG" through this class's class loader and decodes it as UTF-8.
		// The result goes into the shared map for element.
		try {
			// A missing resource, an unreadable stream or a bad length value throws inside this
			// call and reaches the catch below.
			getInstance().createAttributeDef(
					new BufferedReader(new InputStreamReader(ElementDef.class
							.getClassLoader().getResourceAsStream(
									"xml/Data/" + name + ".WDG"), "UTF-8")),
					element);
			Log.log(Level.CONFIG, "loadDataDef:" + element + ":"
					+ name, null);
		} catch (Exception e) {
			// Any failure is logged at CONFIG with the class and file name before being rethrown.
			Log.log(Level.CONFIG, "loadDataDef failed. :" + element
					+ ":" + name, null);
			// The cause is wrapped with code TCE0013. This method declares no checked exceptions,
			// so ToolException is unchecked and passes through the load methods to their callers.
			throw new ToolException("TCE0013", e);
		}
	}

	/**
	 * Rejects text containing a double quote, or ending in a backslash, and reports message
	 * TC12E002 after the column name.
	 */
	public boolean invalidateStringCheck(SimpleAttribute attribute,
			IElement element, String attributeName, ErrorList errorList) {
		boolean ret = true;
		String checkValue = attribute.getValue();
		// Null or empty text passes with no error and returns early.
		if (checkValue == null || checkValue.length() == 0) {
			return ret;
		} else if (checkValue.indexOf('"') >= 0) {
			// A double quote anywhere fails, as in `say "hi"`.
			ret = false;
		} else if (checkValue.indexOf('\\') >= 0
				&& checkValue.endsWith("\\")) {
			// A backslash fails only at the very end. "C:\dir" passes and "C:\dir\" fails; the
			// indexOf test always holds when endsWith does.
			ret = false;
		}
		if (!ret) {
			errorList.add(element, StaticPolicy
					.getAttributeColumnName(element, attributeName)
					+ ":"
					+ WedgeMessage.getToolClientMessage("TC12E002"),
					Level.SEVERE);
		}
		return ret;
	}

	/**
	 * Returns false as soon as one of the listed characters is found, and true otherwise. An empty
	 * string is valid, and value must not be null because its length is read.
	 */
	public static boolean isValidFileName(String value) {
		boolean ret = true;
		int i = 0;
		// Walks the string one char at a time.
		while (i < value.length()) {
			switch (value.charAt(i)) {
			case 0x2f:// '/'
			case 0x5C:// '\'
			case 0x2C:// ','
			case 0x3A:// ':'
			case 0x3B:// ';'
			case 0x22:// '"'
			case 0x2A:// '*'
			case 0x3F:// '?'
			case 0x7C:// '|'
			case 0x3C:// '<'
			case 0x3E:// '>'
				// This break only leaves the switch. The test after it is what ends the loop.
				ret = false;
				break;
			}
			// Stops at the first forbidden character. For "a:b", the scan stops at index 1 and
			// returns false.
			if(ret == false){
				break;
			}
			i++;
		}
		// True only when no forbidden character was seen.
		return ret;
	}
}
