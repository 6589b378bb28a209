package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.util.Arrays;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.GetHeaderLists;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.SaveHeaderLists;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcps;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcps;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * DMC(データ・レコード・テーブル・マッパー)のコンソールのプログラムマネージャ。
 */
public class DmcProgramManager extends OmcProgramManager {

	@Override
	protected void loadDef() {
		ElementDef.getInstance().loadDmcDef();
	}

	@Override
	protected String getHeaderServer() {
		return "DAT";
	}

	@Override
	protected String getHeaderListTransaction() {
		return "SELECT_DAT";
	}

	/** data, records, tables; the mapper tabs stay empty */
	@Override
	protected String[] getHeaderRecords() {
		// Five tabs in order: data, record, table, SQL mapper, IO mapper. The last two are filled
		// by readHeaders through show.
		return new String[] { "DAT_DATA_H", "DAT_RECORD_H", "DAT_TABLE_H", null, null };
	}

	/** the mapper lists by the DLCP's TYPE: 1 insert, 2 update, 3 delete, 4 select */
	private static final String[] SQL_LISTS = { "CHILD_INSERT", "CHILD_UPDATE", "CHILD_DELETE", "CHILD_QUERY" };

	/** rows no tab shows, sent back as read by a save: table keys and their items, DLCP items, DLCPs of no mapper tab */
	private ListElement kept = new ListElement();

	/**
	 * Reads the tabs' lists, then the DLCPs (DAT_DLCP#SELECT_DC_LIST): the SQL mapper tab has one
	 * entry per table, its DLCPs in the list of their TYPE; the IO mapper tab the DLCPs of TYPE 10
	 * (the IO DC of the first tool's Data program).
	 */
	@Override
	public void readHeaders() {
		super.readHeaders();
		ListElement dlcps = new ListElement();
		dlcps.setChildClass(SqlDlcp.class);
		GetHeaderLists tran = new GetHeaderLists("DAT_DLCP", "SELECT_DC_LIST");
		tran.setList("DAT_DLCP_H", dlcps);
		tran.action(null);
		ListElement root = (ListElement) ElementBuilder.getInstance().createElement(SqlDlcps.class);
		// Tab 2 is the table list (DAT_TABLE_H).
		for (IElement table : headers(2)) {
			// Appending at size() keeps the mappers in table order.
			IElement mapper = (IElement) root.addNew(root.size());
			for (String name : new String[] { "ID", "PHYSICAL_NAME", "LOGICAL_NAME" })
				mapper.addAttributeAndTerminateOld(name, table.getAttribute(name).clone());
			mapper.setStatus(1);
			// The loop works on a copy because adding a DLCP to a mapper list moves it out of
			// dlcps.
			for (IElement dlcp : new java.util.ArrayList<IElement>(dlcps)) {
				// String.valueOf allows non-string values. Any TYPE other than 1 to 4 gives -1 and
				// is skipped, as is a DLCP whose TABLE_H_ID matches no table.
				int type = Arrays.asList("1", "2", "3", "4").indexOf(String.valueOf(dlcp.getAttribute("TYPE").getValue()));
				if (type >= 0 && table.getId().getValue().equals(dlcp.getAttribute("TABLE_H_ID").getValue()))
					((ListElement) mapper.getChildAt(SQL_LISTS[type])).add(dlcp);
			}
		}
		show(3, root);
		// the DLCPs neither mapper tab shows go back with a save as read
		for (IElement dlcp : dlcps)
			if (dlcp.getParent() == dlcps && !"10".equals(dlcp.getAttribute("TYPE").getValue()))
				kept.add(dlcp);
		// they belong to the mapper tabs and kept now: the dropped list must not terminate them
		dlcps.clear();
		ListElement io = (ListElement) ElementBuilder.getInstance().createElement(IoDlcps.class);
		// The DLCPs are read a second time into a separate IoDlcps list for the IO tab.
		tran = new GetHeaderLists("DAT_DLCP", "SELECT_DC_LIST");
		tran.setList("DAT_DLCP_H", io);
		tran.action(null);
		// The copy allows removing from io while iterating.
		for (IElement dlcp : new java.util.ArrayList<IElement>(io))
			if (!"10".equals(dlcp.getAttribute("TYPE").getValue()))
				io.remove(dlcp);
		show(4, io);
	}

	/** the data items of a data definition and the rows of a record; the rows no tab shows */
	@Override
	protected void setDetails(GetHeaderLists tran) {
		tran.setDetail("DAT_DATA_D", "CHILD");
		tran.setDetail("DAT_RECORD_D", "CHILD");
		// kept is renewed on each read, so rows from an earlier read are not sent again.
		kept = new ListElement();
		for (String r : new String[] { "DAT_TABLE_KEY_H", "DAT_TABLE_KEY_D", "DAT_DLCP_D" })
			tran.setList(r, kept);
	}

	/**
	 * Saves with SAVE_DAT, which replaces all nine DAT record kinds: every header is sent with its
	 * detail rows, the mapper tabs' DLCPs and the rows no tab shows as read. KEEP_ID: the stored rows
	 * keep their IDs (SAMC/SMC DLCPs and the DCs' IO rows refer to them); the new ones are numbered.
	 */
	@Override
	public void saveHeaders() {
		SaveHeaderLists tran = new SaveHeaderLists("DAT", "SAVE_DAT") {
			public void createRequest(StringBuffer request) throws Exception {
				super.createRequest(request);
				// The KEEP_ID record is appended after the records written by super.
				request.append("<record name=\"KEEP_ID\">\n<field name=\"KEEP_ID\" value=\"1\"/>\n</record>\n");
			}
		};
		String[] records = { "DAT_DATA_H", "DAT_DATA_D", "DAT_RECORD_H", "DAT_RECORD_D", "DAT_TABLE_H", "DAT_TABLE_KEY_H",
				"DAT_TABLE_KEY_D", "DAT_DLCP_H", "DAT_DLCP_D" };
		for (String r : records)
			tran.setRecord(r, r);
		// the rows carry their header's ID (a new one's too: the save's rule moves it with the header)
		for (int i = 0; i < 3; i++) {
			for (IElement e : headers(i)) {
				setHid(e);
				tran.add(e);
			}
		}
		// The IO tab's DLCPs come first, then each mapper's lists in SQL_LISTS order, then the
		// kept rows.
		List<IElement> dlcps = headers(4);
		for (IElement mapper : headers(3))
			for (String list : SQL_LISTS)
				dlcps.addAll((ListElement) mapper.getChildAt(list));
		dlcps.addAll(kept);
		for (IElement e : dlcps)
			tran.add(e);
		tran.action(null);
	}
}
