package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcGetDetailAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.GetHeaderLists;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.SaveHeaderLists;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * OMC(名称・基本クラス・ロジック・データ)のコンソールのプログラムマネージャ。サブパネルごとの
 * カードをタブに並べるメインフレームを一つ作る。DMC, PMC, HTML登録のコンソールも同じ作り。
 */
public class OmcProgramManager implements IProgramManager {

	private ConsoleImpl console = null;

	private AbstractOmcFrame frame = null;

	/**
	 * This is kept apart from the cards' roots, and only clearElement terminates it.
	 */
	private IElement modelRoot = null;

	public void setConsole(ConsoleImpl console) {
		this.console = console;
	}

	public ConsoleImpl getConsole() {
		return console;
	}

	public AbstractOmcFrame getMainFrame() {
		// The frame is made on first use, and every later call returns the same frame.
		if (frame == null) {
			frame = new AbstractOmcFrame(this) {
				/** 文書はカードごとのルートが持つので、フレームには設定しない */
				public void setElement(IElement e) {
				}
			};
		}
		return frame;
	}

	/**
	 * 属性定義を読み込み、メインフレームのカードを作ります。
	 */
	public void initialize() throws Exception {
		// Definitions are loaded before the frame is initialized. Subclasses change only what
		// loadDef loads.
		loadDef();
		getMainFrame().initialize();
		// Without a static policy the frame keeps its default size.
		if (StaticPolicy.getInstance() != null)
			getMainFrame().setSize(StaticPolicy.getInstance().getFrameWidth(),
					StaticPolicy.getInstance().getFrameHeight());
		getMainFrame().setDetailAction(new OmcGetDetailAction());
		// the menu's frame actions act on the shown tab's card (the first, until a tab change)
		if (console.getSubPanels().size() > 0)
			getMainFrame().stateChanged(getMainFrame().getRootCard(0));
	}

	/** The repository server of this console's header transactions. */
	protected String getHeaderServer() {
		return "SYS";
	}

	/** The transaction that lists the headers of the tabs. */
	protected String getHeaderListTransaction() {
		return "SELECT_OMC";
	}

	/**
	 * Per tab (sub panel, in order): the record of the list transaction whose rows it lists, or
	 * null (the tab stays empty).
	 */
	protected String[] getHeaderRecords() {
		return new String[] { "SYS_NAME_H", "SYS_BASE_H", "SYS_DLCP_H", "SYS_BUSINESSRULE_H", "OMC_DATA" };
	}

	/**
	 * Reads a listed header again with its details, where the console has a transaction for it
	 * (none here: the list reads the whole header).
	 */
	public void readDetails(IElement header) {
	}

	/** Names the records of the list transaction that are detail rows of the headers. */
	protected void setDetails(GetHeaderLists tran) {
		tran.setDetail("SYS_NAME_D", "CHILD");
		tran.setDetail("SYS_BASE_D", "CHILD");
		tran.setDetail("SYS_DLCP_D", "CHILD");
		tran.setDetail("SYS_BUSINESSRULE_D", "CHILD");
	}

	/**
	 * Reads the header lists of the tabs from the repository and shows them, each as the root of
	 * its tab's card.
	 */
	public void readHeaders() {
		String[] records = getHeaderRecords();
		GetHeaderLists tran = new GetHeaderLists(getHeaderServer(), getHeaderListTransaction());
		ListElement[] roots = new ListElement[records.length];
		// Tabs beyond the sub panels and records beyond the tabs are skipped, as are null records.
		// Their roots stay null and are not shown.
		for (int i = 0; i < records.length && i < console.getSubPanels().size(); i++) {
			if (records[i] == null)
				continue;
			// Each root is a fresh element of the sub panel's root type. The one list transaction
			// below fills all of them.
			roots[i] = (ListElement) ElementBuilder.getInstance().createElement(
					console.getSubPanels().get(i).getRootElement());
			tran.setList(records[i], roots[i]);
		}
		// All lists and detail rows come from a single action call, which runs even when every
		// record is null.
		setDetails(tran);
		tran.action(null);
		for (int i = 0; i < roots.length; i++) {
			if (roots[i] != null)
				show(i, roots[i]);
		}
		// The roots were just replaced, so the menu's frame actions are pointed again at the
		// selected tab's card.
		getMainFrame().stateChanged(getMainFrame().getRootCard(getMainFrame().getTabbedPane().getSelectedIndex()));
	}

	/** Shows ROOT as the root of tab I's card. */
	protected void show(int i, ListElement root) {
		RootCard card = getMainFrame().getRootCard(i);
		// The new root takes the card's view policy before it is attached.
		root.putValue(ViewPolicyCollecter.VIEW_POLICY, card.getViewPolicy());
		IElement old = card.getRootElement();
		// Editing stops and the undo history is discarded before the root changes, since the
		// recorded edits refer to the old root.
		card.setEditing(false);
		card.getUndoManager().discardAllEdits();
		card.setElement(root);
		// the list selected in the tree: its table shows the headers with the list's policy
		card.getPaneTree().setSelectListElementAt(root);
		// The old root is terminated only after the card holds the new one.
		if (old != null)
			old.terminate();
	}

	/**
	 * Saves the headers of the tabs, each save transaction replacing its tables whole: names and
	 * logic classes (SAVE_SYS, the name values too; the logic classes' classes SAVE_RULE_D), base
	 * classes (SAVE_BASE), mapper classes (SAVE_DLCP), data classes (SAVE_OMC_DATA).
	 */
	public void saveHeaders() {
		// The order matters. Tab 3 is sent twice, and SAVE_SYS runs first and clears the rows of
		// new headers into pending, so SAVE_RULE_D does not keep them back a second time.
		// savePending runs last.
		saveWhole("SAVE_SYS", new int[] { 0, 3 }, "SYS_NAME_H", "SYS_NAME_D", "SYS_BUSINESSRULE_H");
		saveWhole("SAVE_RULE_D", new int[] { 3 }, "SYS_BUSINESSRULE_D");
		saveWhole("SAVE_BASE", new int[] { 1 }, "SYS_BASE_H", "SYS_BASE_D");
		saveWhole("SAVE_DLCP", new int[] { 2 }, "SYS_DLCP_H", "SYS_DLCP_D");
		saveWhole("SAVE_OMC_DATA", new int[] { 4 }, "OMC_DATA");
		// This runs only after every tab is saved, so the re-read finds the IDs the repository
		// gave the new headers.
		savePending();
	}

	/** detail rows of new headers kept back from a save: {tab, header's physical name, rows} */
	private final List<Object[]> pending = new ArrayList<Object[]>();

	/**
	 * Sends the headers of the TABS, with their detail rows, as RECORDS to the save transaction
	 * TRANSACTION. The rows of a stored header get its ID as HID; those of a new header are kept
	 * back until savePending (the save moves the HID of rows sent with their new header, but the
	 * logic classes' classes go in another transaction, SAVE_RULE_D, which cannot follow it).
	 */
	protected void saveWhole(String transaction, int[] tabs, String... records) {
		SaveHeaderLists tran = new SaveHeaderLists(getHeaderServer(), transaction);
		// Each record name maps to itself.
		for (String r : records)
			tran.setRecord(r, r);
		for (int tab : tabs) {
			for (IElement e : headers(tab)) {
				IElement rows = e.getChildAt("CHILD");
				// Headers without a CHILD list are sent as they are, with no HID set.
				if (rows instanceof ListElement) {
					String id = e.getId().getValue();
					// For a new header (ID starting with "-") that has rows, the rows are copied
					// to pending and cleared, so the header goes without them. An empty new header
					// is sent as is.
					if (id.startsWith("-") && !((ListElement) rows).isEmpty()) {
						pending.add(new Object[] { tab, e.getPhysicalName().getValue(), new ArrayList<IElement>((ListElement) rows) });
						((ListElement) rows).clear();
					}
					// For a new header the list was just cleared, so only rows of stored headers
					// get an HID.
					setHid(e);
				}
				tran.add(e);
			}
		}
		tran.action(null);
	}

	/** Gives the detail rows of HEADER its ID as HID. */
	protected void setHid(IElement header) {
		if (header.getChildAt("CHILD") instanceof ListElement) {
			// Every row's HID is replaced and the old attribute terminated, even when it already
			// holds the same ID.
			for (IElement row : (ListElement) header.getChildAt("CHILD"))
				row.addAttributeAndTerminateOld("HID", AttributeBuilder.getInstance().createSimpleAttribute(header.getId().getValue()));
		}
	}

	/**
	 * Reads the lists again, gives the rows kept back to their headers (by physical name, now with
	 * the repository's IDs) and saves again.
	 */
	protected void savePending() {
		if (pending.isEmpty())
			return;
		// The re-read replaces every tab's root, so the headers matched below are the
		// repository's, with stored IDs.
		readHeaders();
		for (Object[] p : pending) {
			for (IElement e : headers((Integer) p[0])) {
				// Headers are matched by physical name and the first match wins. Rows whose header
				// is not found are lost when pending is cleared.
				if (e.getPhysicalName().getValue().equals(p[1])) {
					for (IElement row : (List<IElement>) p[2])
						((ListElement) e.getChildAt("CHILD")).add(row);
					e.setStatus(3);
					break;
				}
			}
		}
		// Pending is cleared before saving again, so the nested save ends. The re-read headers
		// have stored IDs, nothing is kept back, and savePending returns at once.
		pending.clear();
		// This calls the overridable saveHeaders, so a subclass's whole save runs a second time.
		saveHeaders();
	}

	/** The headers of tab I (none when it shows no list). */
	protected List<IElement> headers(int i) {
		List<IElement> list = new ArrayList<IElement>();
		// The result is a copy, so a caller may replace the card's root while iterating over it.
		IElement root = getMainFrame().getRootCard(i).getRootElement();
		if (root instanceof ListElement)
			list.addAll((ListElement) root);
		return list;
	}

	/** このコンソールの要素の属性定義を読み込みます。 */
	protected void loadDef() {
		ElementDef.getInstance().loadOmcDef();
	}

	public IElement getModelRoot() {
		return modelRoot;
	}

	public void setModelRoot(IElement root) {
		this.modelRoot = root;
	}

	public void clearElement() {
		if (modelRoot != null)
			modelRoot.terminate();
		modelRoot = null;
	}
}
