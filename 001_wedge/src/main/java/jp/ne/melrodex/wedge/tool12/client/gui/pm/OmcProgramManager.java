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
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * OMC(名称・基本クラス・ロジック・データ)のコンソールのプログラムマネージャ。サブパネルごとの
 * カードをタブに並べるメインフレームを一つ作る。DMC, PMC, HTML登録のコンソールも同じ作り。
 */
public class OmcProgramManager implements IProgramManager {

	private ConsoleImpl console = null;

	private AbstractOmcFrame frame = null;

	private IElement modelRoot = null;

	public void setConsole(ConsoleImpl console) {
		this.console = console;
	}

	public ConsoleImpl getConsole() {
		return console;
	}

	public AbstractOmcFrame getMainFrame() {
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
		loadDef();
		getMainFrame().initialize();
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
		return "SELECT_SYS";
	}

	/**
	 * Per tab (sub panel, in order): the record of the list transaction whose rows it lists, or
	 * null (the tab stays empty).
	 */
	protected String[] getHeaderRecords() {
		return new String[] { "SYS_NAME_H", null, null, "SYS_BUSINESSRULE_H", null };
	}

	/**
	 * Reads a listed header again with its details, where the console has a transaction for it
	 * (none here: the list reads the whole header).
	 */
	public void readDetails(IElement header) {
	}

	/** Names the records of the list transaction that are detail rows of the headers (none). */
	protected void setDetails(GetHeaderLists tran) {
	}

	/**
	 * Reads the header lists of the tabs from the repository and shows them, each as the root of
	 * its tab's card.
	 */
	public void readHeaders() {
		String[] records = getHeaderRecords();
		GetHeaderLists tran = new GetHeaderLists(getHeaderServer(), getHeaderListTransaction());
		ListElement[] roots = new ListElement[records.length];
		for (int i = 0; i < records.length && i < console.getSubPanels().size(); i++) {
			if (records[i] == null)
				continue;
			roots[i] = (ListElement) ElementBuilder.getInstance().createElement(
					console.getSubPanels().get(i).getRootElement());
			tran.setList(records[i], roots[i]);
		}
		setDetails(tran);
		tran.action(null);
		for (int i = 0; i < roots.length; i++) {
			if (roots[i] == null)
				continue;
			RootCard card = getMainFrame().getRootCard(i);
			roots[i].putValue(ViewPolicyCollecter.VIEW_POLICY, card.getViewPolicy());
			IElement old = card.getRootElement();
			card.setEditing(false);
			card.getUndoManager().discardAllEdits();
			card.setElement(roots[i]);
			// the list selected in the tree: its table shows the headers with the list's policy
			card.getPaneTree().setSelectListElementAt(roots[i]);
			if (old != null)
				old.terminate();
		}
		getMainFrame().stateChanged(getMainFrame().getRootCard(getMainFrame().getTabbedPane().getSelectedIndex()));
	}

	/**
	 * Saves the headers of the tabs: per save transaction, the headers of the tabs it takes (those
	 * of the list transaction), under the record names it takes.
	 */
	public void saveHeaders() {
		String[] records = getHeaderRecords();
		SaveHeaderLists tran = new SaveHeaderLists(getHeaderServer(), "SAVE_SYS");
		for (int i = 0; i < records.length; i++) {
			if (records[i] == null)
				continue;
			tran.setRecord(records[i], records[i]);
			for (IElement e : headers(i))
				tran.add(e);
		}
		tran.action(null);
	}

	/** The headers of tab I (none when it shows no list). */
	protected List<IElement> headers(int i) {
		List<IElement> list = new ArrayList<IElement>();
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
