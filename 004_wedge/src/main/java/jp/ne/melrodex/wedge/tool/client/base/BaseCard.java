/*
 * A Swing panel that builds itself from a definition element. initialize reads the card's name,
 * label, icon, nolevel flag and container link. guiInitialize then creates one table panel per
 * "table" child and lays one to three of them out with nested split panes; a flag lets it do its
 * work only once. activate shows the card, either on the main right panel or through its container
 * card, and notifies registered CardListeners. Row, click and edit events from each table reach
 * the same listeners through an inner controller, and terminate releases tables, definitions,
 * splits and listeners.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultTablePanelControler;
import jp.ne.melrodex.wedge.tool.client.listener.CardListener;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.HeaderTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;

public class BaseCard
	extends BasePanel
	implements BaseInterface, BaseViewInterface
{
	/**
	 * Set by initialize and used for the wait cursor, the component registry (keys "card_" plus a
	 * card name, and "right"), the program-wide table definitions and the active-card record;
	 * terminate sets it to null.
	 */
	public ProgramManager					pm						= null;
	/**
	 * One panel per "table" child of the definition, at the same index as tableDefinitions; null
	 * until guiInitialize runs.
	 */
	public BaseTablePanel[]					tables					= null;
	public Element[]						tableDefinitions		= null;
	/**
	 * Holds one pane for two tables and two panes for three, with index 0 the outer pane; it stays
	 * null for any other table count.
	 */
	public BaseSplitPane[]					splits					= null;
	/**
	 * CardListeners, notified in the order they were added by every fire method and by the inner
	 * controller.
	 */
	protected Vector						listeners				= new Vector();

	/**
	 * Used as the key when this card is shown on the right panel or in its container, and compared
	 * in getContainer.
	 */
	protected String						name					= "";
	/**
	 * Empty means a top-level card; otherwise it is the href of the container element and names
	 * the registry entry "card_" plus that value.
	 */
	public String							containerName			= "";
	public String							controlerClassName		= "";
	public String							label					= "";
	public Icon								icon					= null;
	
	
	protected boolean						refreshed				= false;
	/**
	 * Set at the end of guiInitialize; activate, refreshData and both fire methods test it to
	 * build the GUI on first use.
	 */
	protected boolean						guiInitialized			= false;
	protected boolean          splitInited = false;
	/**
	 * Once true, splitInit leaves orientation and divider positions untouched.
	 */
	protected boolean splitInitedAfterShown = false;
	
	
	
	protected boolean noLevel=false;
	public boolean isNoLevel(){
		return noLevel;
	}
	
	/**
	 * Passed to Debug.printErr when reporting errors; initialize and terminate overwrite
	 * methodName with their own names.
	 */
	private     String className="BaseCard";
 private         String methodName="";
 
	/**
	 * Must be given through setDefinition before initialize or guiInitialize, since both read it
	 * without a null check.
	 */
	protected Element definition	= null;
		public  WedgeDataRecord getParentRecord(){
			return currentParentRecord;
		}
	/******************************************************************************
	 * インスタンス関連
	 ******************************************************************************/
	public BaseCard() {
		super();

		setLayout(new BorderLayout());

		setBorder(null);

		// Each time the card becomes visible the listener runs splitInit again, because
		// proportional divider positions and the header-height rule need the panes to have a real
		// size.
		addComponentListener(new MyComponentListener(this));
	}

	/******************************************************************************
	 * 初期化
	 ******************************************************************************/
	public void initialize(ProgramManager pm) {
		methodName="initialize";
		this.pm = pm;
		name = definition.getProperty("name");
		label = WedgeMessage.getNaming(definition.getProperty("label"));
		icon = IconManager.getIcon(definition.getProperty("icon"));
	
			// Only the text "true", in any letter case, turns noLevel on.
			noLevel=definition.getProperty("nolevel").equalsIgnoreCase("true");
		

		

		// The container href is kept so that activate and getContainer can look the container card
		// up in the registry later.
		if (definition.getElement("container") != null) {
			containerName = definition.getElement("container").getProperty("href");

			BaseCard container = (BaseCard) pm.component.get("card_" + containerName);
		}

		if (definition.getElement("controler") != null) {
			controlerClassName = definition.getElement("controler").getProperty("name");
		
		}
	}

	/******************************************************************************
	 * 終了
	 ******************************************************************************/
	public void terminate() {
		methodName="terminate";
		// Each table panel, definition element and split pane is terminated and its array slot
		// cleared before the array itself is dropped; any exception is caught and reported at
		// level 3 instead of being thrown.
		try {
			if (tables != null) {
				//BaseTablePanelをterminate
				for (int i = 0; i < tables.length; i++) {
					if (tables[i] != null) {
						tables[i].terminate();
					}
	
					//Array関連のmemory解放
					tables[i] = null;
				}
	
				//Array関連のmemory解放
				tables = null;
			}
	
			if (tableDefinitions != null) {
				for (int i = 0; i < tableDefinitions.length; i++) {
					//Elementをterminate
					if (tableDefinitions[i] != null) {
						tableDefinitions[i].terminate();
					}
	
					//Array関連のmemory解放
					tableDefinitions[i] = null;
				}
	
				tableDefinitions = null;
			}
	
			if (splits != null) {
				for (int i = 0; i < splits.length; i++) {
					//Componentをterminate
					if (splits[i] != null) {
						splits[i].terminate();
					}
	
					//Array関連のmemory解放
					splits[i] = null;
				}
	
				splits = null;
			}
	
			if (listeners != null) {
				listeners.clear();
			}
	
			listeners = null;
			name = null;
			containerName = null;
			label = null;
	
			definition = null;
	
			pm = null;
	
			// The base panel is terminated last, after this card's own fields have been released.
			super.terminate();
		}
		catch (Exception e) { 
			Debug.printErr(e,className,methodName,"error",3);
		}
	}

	/******************************************************************************
	 * GUI初期化
	 ******************************************************************************/
	public void guiInitialize() {
		if (guiInitialized) {
			return;
		}

		// The wait cursor stays on while the panels are built and is reset after splitInit.
		pm.setTimerCursor();
		
		tableDefinitions = definition.getChilds("table");
		tables = new BaseTablePanel[tableDefinitions.length];

		int length = tables.length;

		for (int i = 0; i < length; i++) {
			String tableName="";
			String tableType="";
			BaseTablePanel table=null;
			String type = tableDefinitions[i].getProperty("type");
			String href = tableDefinitions[i].getProperty("href");
			// The card-level entry names its table through href, which is matched against the name
			// property of the program-wide table definitions.
			Element def = pm.tableDefinition.getElement("table", "name", href);
			Element controlerElement = null;

			//isolate class instance
			StringBuffer className = new StringBuffer("jp.ne.melrodex.wedge.tool.client.panel.");

			//Detail Table
			if (type.toLowerCase().equals("detail")) {
				className.append("DetailTablePanel");
				tables[i] = new DetailTablePanel();
				
				}
			//Header Table
			else if (type.toLowerCase().equals("header")) {
				className.append("HeaderTablePanel");
				tables[i] = new HeaderTablePanel();
			}

			//Other Table
			else {
				className.append(type);

				try {
					Class tableClass = Class.forName(className.toString());
					tables[i] = (BaseTablePanel) tableClass.newInstance();
				}
				catch (ClassNotFoundException cnf) {
					// When loading fails, the slot stays null and the error is reported at level
					// 6; the loop then moves on to the next table.
					Debug.printErr(cnf,className.toString(),methodName,href,6);

				}
				catch (Exception e) {
					Debug.printErr(e,className.toString(),methodName,href,6);
				}
			}

			// Null slots are skipped here. A missing definition is reported, but the panel is
			// still set up, with a null definition.
			if (tables[i] != null) {
				if (def == null) {
					Debug.printErr(null,className.toString(),methodName,"定義エラー - Card[" + name + "] 内の Table 定義 \"" + href + "\" は存在しません。",6);
				}

				tables[i].setDefinition(def);
				tables[i].initialize(pm);
				// Each panel gets its own TablePanelControler, so forwarded events name the table
				// they came from.
				tables[i].setParentCard(this);

				//デフォルトのコントローラーを使う
				TablePanelControler controler = new TablePanelControler(tables[i]);
				tables[i].addListener(controler);

				tables[i].setName(href);
			}
		}
		//テーブル数に応じたレイアウトを作成
		if (length == 1) {
			add(tables[0]);
		}
		else if (length == 2) {
			splits = new BaseSplitPane[length - 1];
			splits[0] = new BaseSplitPane();
			splits[0].setOrientation(JSplitPane.VERTICAL_SPLIT);
			splits[0].setTopComponent(tables[0]);
			splits[0].setBottomComponent(tables[1]);
			add(splits[0], BorderLayout.CENTER);
			// A proportional location set before the pane is shown may not take effect; splitInit
			// and the shown listener apply it again later.
			splits[0].setDividerLocation(0.5);
		}
		else if (length == 3) {
			splits = new BaseSplitPane[length - 1];
			splits[1] = new BaseSplitPane();
			splits[1].setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			splits[1].setLeftComponent(tables[1]);
			splits[1].setRightComponent(tables[2]);
			splits[0] = new BaseSplitPane();
			splits[0].setOrientation(JSplitPane.VERTICAL_SPLIT);
			splits[0].setTopComponent(tables[0]);
			splits[0].setBottomComponent(splits[1]);
			add(splits[0], BorderLayout.CENTER);
			splits[1].setDividerLocation(0.5);
			splits[0].setDividerLocation(0.5);
		}

		// The flag is set before splitInit, which needs the splits built here.
		guiInitialized = true;
		splitInit();
		pm.resetTimerCursor();
	}

	/******************************************************************************
	 * Cardが持つTablePanelをクリア
	 ******************************************************************************/
	public void clear() {
		if (tables != null) {
			for (int i = 0; i < tables.length; i++) {
				tables[i].clear();
			}
		}
	}

	/******************************************************************************
	 * 終了処理
	 ******************************************************************************/
	protected void finalize() throws Throwable {
		// Called when the card is garbage collected; the finally block makes sure the superclass
		// finalizer still runs.
		try {
			//自カード情報のfinalize
			terminate();
		}
		finally {
			super.finalize();
		}
	}

	/******************************************************************************
	 * Card関連
	 ******************************************************************************/
	public void addCard(String cardName, BaseCard child) {}

	/******************************************************************************
	 * 
	 ******************************************************************************/
	public BaseCard getCard(
		String cardName) {
		return null;
	}

	/**
	 * Shows the named child card; only container cards hold children.
	 */
	public void setActiveChild(String cardName) {}

	/**
	 * Needs guiInitialize to have built at least one table.
	 */
	public BaseTablePanel getFirstTable(){
		return tables[0];
	}

	/******************************************************************************
	 * カード名を取得
	 ******************************************************************************/
	public String getName() {
		return (name);
	}

	/**
	 * Set by activate(WedgeDataRecord) and refreshData and returned by getParentRecord.
	 */
	protected WedgeDataRecord currentParentRecord = null;

	/**
	 * A static nested class that holds its card explicitly; it is registered in the constructor.
	 */
	static class MyComponentListener extends ComponentAdapter {
		private final BaseCard owner;

		MyComponentListener(BaseCard card) {
			owner = card;
		}

		/**
		 * The result of splitInit decides whether later show events still re-apply the split
		 * layout.
		 */
		public void componentShown(ComponentEvent ce) {
				if(owner.splitInit())
						owner.splitInitedAfterShown = true;
		}
	}

	public String getLabel() {
		return (label);
	}

	/**
	 * The argument is not read: the method clears splitInited and runs splitInit again.
	 */
	public void splitInit(boolean force) {
		splitInited = false;
		splitInit();
	}

	/**
	 * First applies each "orientation" child: its index picks the pane, and a value of
	 * "horizontal" in any letter case gives a horizontal split, while any other value gives a
	 * vertical one. Then the divider positions are set, either by the proportion rules or by the
	 * header-height rule below.
	 */
	public boolean splitInit() {
		boolean ret = false;
		if(splitInitedAfterShown == false) {
			//init splits
			if ((splits != null) && (splits.length > 0)) {
				Element[] childs = definition.getChilds("orientation");
				if (childs != null && childs.length > 0) {
					for (int i = 0; i < childs.length; i++) {
						String index = childs[i].getProperty("index");
						String value = childs[i].getProperty("value").toLowerCase();
						int idx = Integer.parseInt(index);
						// A bad index, such as 2 when only one pane exists, throws here and is
						// ignored.
						try {
							if (value.equals("horizontal"))
								splits[idx].setOrientation(JSplitPane.HORIZONTAL_SPLIT);
							else
								splits[idx].setOrientation(JSplitPane.VERTICAL_SPLIT);
						}
						catch (Exception _ee) {
						} finally {
							value = null;
							index = null;
							childs[i] = null;
						}
					}
					childs = null;
				}

				// Without a header table on top, every divider is reset to the middle, and then
				// each "dividerlocation" child overrides one pane.
				if (!(splits[0].getTopComponent() instanceof HeaderTablePanel)) {
					for (int i = 0; i < splits.length; i++) {
						splits[i].setDividerLocation(0.5);
					}
					Element[] eles = definition.getChilds("dividerlocation");
					if (eles != null && eles.length > 0) {
						for (int i = 0; i < eles.length; i++) {
							String index = eles[i].getProperty("index");
							String value = eles[i].getProperty("value");
							int idx = Integer.parseInt(index);
							double d = new Double(value).doubleValue();
							// Values above 1 are pixels and the rest are proportions, so "200"
							// puts the divider 200 pixels in, while "0.3" puts it at 30 percent.
							if (d > 1)
								splits[idx].setDividerLocation((int) d);
							else
								splits[idx].setDividerLocation(d);
						}
					}
				}
				else {
					HeaderTablePanel headerPanel = (HeaderTablePanel) splits[0].getTopComponent();
					// Before layout, the table height is 0, so nothing happens here until a later
					// call. For example, a 60-pixel table, a 25-pixel toolbar and a 4-pixel margin
					// place the divider at 89.
					if (headerPanel.getTable().getHeight() > 0) {
						int h = headerPanel.getTable().getHeight() + headerPanel.getToolbar().getHeight() + 4;
						splits[0].setDividerLocation(h);
					}
				}
			}
		}
		
		return ret;
	}

	/******************************************************************************
	 * 
	 ******************************************************************************/
	public BaseCard getContainer(
		String containerName) {
		// Returns this card when the name matches. Otherwise it looks up "card_" plus the given
		// name and lets that card answer, which returns itself when its own name matches. It
		// returns null when no such card is registered.
		if (containerName.equals(name)) {
			return this;
		}
		else {
			BaseCard card = (BaseCard) pm.component.get("card_" + containerName);
			return (card == null ? null : card.getContainer(containerName));
		}
	}

	/******************************************************************************
	 * Cardを選択(カードが含まれるTreeNodeを指定)
	 ******************************************************************************/
	public void activate(
		BaseNode node) {
		// A null node is ignored. The local variable shadows the field; the overload stores the
		// record.
		if (node != null) {
			WedgeDataRecord currentParentRecord = node.getDataRecord();
			activate(currentParentRecord);
		}
	}

	/**
	 * Cardを選択(表示状態にする+そのCardの子CardのRecord_IDをRetrieveする)
	 */
	public void activate(WedgeDataRecord currentParentRecord) {
		// The record is stored first, so listeners and getParentRecord see it. Next, fireActivated
		// builds the GUI if needed, and only then is the card shown.
		this.currentParentRecord = currentParentRecord;
		fireActivated(this.currentParentRecord);

		activate();
	}

	/**
	 * CardのRecord_IDをRetrieveする
	 */
	public void refreshData(WedgeDataRecord currentParentRecord) {
		// Unlike activate, this does not show the card; it only stores the record and asks the
		// listeners to refresh.
		if (guiInitialized == false)
			guiInitialize();
		
		this.currentParentRecord = currentParentRecord;
		fireRefreshQueried(this.currentParentRecord);
	}

	/**
	 * Cardを選択(表示状態にするのみ)
	 */
	public void activate() {
		// A top-level card asks the right panel to show it by name. A nested card first activates
		// its container, which repeats this up the chain, and then asks the container to show it
		// as a child. Focus then goes to the first table, and the card is recorded as the active
		// one.
		if (guiInitialized == false)
			guiInitialize();
		if (containerName.equals("")) {
			MainRightPanel mainRightPanel = (MainRightPanel) pm.component.get("right");
			mainRightPanel.setActiveCard(name);
		}
		else {
			((BaseCard) pm.component.get("card_" + containerName)).activate();
			((BaseCard) pm.component.get("card_" + containerName)).setActiveChild(name);
		}

		if(tables!=null && tables.length>0) tables[0].getTable().requestFocus();
		
		pm.setActiveCard(this);
	}

	/**
	 * Cardを非選択状態にする
	 */
	public void deactivate() {
		if (tables != null) {
			for (int i = 0; i < tables.length; i++) {
				tables[i].deactivate();
			}
		}
	}

	/**
	 * 全ての table を EditingStopped する
	 */
	public void allTableEditingStopped() {
		if (tables != null) {
			for (int i = 0; i < tables.length; i++) {
				tables[i].editingStopped();
			}
		}
	}

	/******************************************************************************
	 * CardProperty関連
	 ******************************************************************************/
	 
	public void setDefinition(
		Element definition) {
		this.definition = definition;
	}

	public Element getDefinition() {
		return (definition);
	}

	/**
	 * Index 0 is the outer pane and index 1 the inner pane of a three-table card; these setters
	 * work only after guiInitialize has built splits.
	 */
	public void setDividerLocation(
		int index,
		int location) {
		splits[index].setDividerLocation(location);
	}

	public void setDividerLocation(
		int index,
		double location) {
		splits[index].setDividerLocation(location);
	}

	public void setOrientation(
		int index,
		int orientation) {
		splits[index].setOrientation(orientation);
	}

	public BaseTablePanel getTable(
		int index) {
		// Returns null before guiInitialize; otherwise the index must lie within the table count.
		return (tables == null ? null : tables[index]);
	}

	public BaseTablePanel getTable(
		String name) {
		String tableName = "";
		int tableId = -1;

		// Matches against the name property of the card-level table entries (not their href) and
		// returns the panel at the first matching index, so the name must exist.
		for (int i = 0; i < tableDefinitions.length; i++) {
			if (tableDefinitions[i].getProperty("name").equals(name)) {
				tableId = i;
				break;
			}

			tableName = null;
		}

		return (tables[tableId]);
	}

	/******************************************************************************
	 * イベント関連
	 ******************************************************************************/
	public void addListener(
		CardListener listener) {
		listeners.add(listener);
		// The listener is given this card as its view when it is added.
		listener.setView(this);
	}

	public void removeListener(
		CardListener listener) {
		listeners.remove(listener);
	}

	public void removeListener() {
		listeners.clear();
	}

	public void fireActivated(
		WedgeDataRecord r) {
		// The GUI is built first, so listeners can reach the tables when they react.
		if (guiInitialized == false)
			guiInitialize();
		CardListener listener = null;
		

		for (int i = 0; i < listeners.size(); i++) {
			listener = (CardListener) listeners.get(i);
			listener.activated(r);
		}
	}

	public void fireRefreshQueried(
		WedgeDataRecord r) {
		if (guiInitialized == false)
			guiInitialize();
		CardListener listener = null;
		

		for (int i = 0; i < listeners.size(); i++) {
			listener = (CardListener) listeners.get(i);
			listener.refreshQueried(r);
		}
	}

	/******************************************************************************
	 * TableControler
	 ******************************************************************************/
	public class TablePanelControler extends DefaultTablePanelControler {
		/******************************************************************************
		 * 行選択リスナー
		 ******************************************************************************/
		BaseTablePanel			table	= null;

		/**
		 * This is a non-static inner class, so it reads the card's listeners. Each handler runs
		 * the default handling first, then forwards the event, together with the table this
		 * controller was made for, to every CardListener.
		 */
		public TablePanelControler(
			BaseTablePanel table) {
			this.table = table;
		}

		public void rowSelectionChanged(
			WedgeDataRecord oldRecord,
			WedgeDataRecord newRecord) {
			super.rowSelectionChanged(oldRecord, newRecord);

			for (int i = 0; i < listeners.size(); i++) {
				CardListener listener = (CardListener) listeners.get(i);
				// Listeners receive the new record first and then the old one, the reverse of this
				// method's parameters.
				listener.rowSelectionChanged(newRecord, oldRecord, table);
			}
		}

		public void rowWClicked(
					WedgeDataRecord oldRecord) {
					super.rowWClicked(oldRecord);
		
					for (int i = 0; i < listeners.size(); i++) {
						CardListener listener = (CardListener) listeners.get(i);
						listener.rowWClicked(oldRecord, table);
					}
				}

		/******************************************************************************
		 * 行クリックリスナー
		 ******************************************************************************/
		public void rowClicked(
			WedgeDataRecord oldRecord) {
			super.rowClicked(oldRecord);

			for (int i = 0; i < listeners.size(); i++) {
				CardListener listener = (CardListener) listeners.get(i);
				listener.rowClicked(oldRecord, table);
			}
		}

		/******************************************************************************
		 * セル編集リスナー
		 ******************************************************************************/
		public void editBefore(
			WedgeDataRecord oldRecord,
			String propertyName) {
			super.editBefore(oldRecord, propertyName);

			for (int i = 0; i < listeners.size(); i++) {
				CardListener listener = (CardListener) listeners.get(i);
				listener.editBefore(oldRecord, propertyName, table);
			}
		}

		public void editAfter(
			WedgeDataRecord oldRecord,
			String propertyName) {
			super.editAfter(oldRecord, propertyName);

			for (int i = 0; i < listeners.size(); i++) {
				CardListener listener = (CardListener) listeners.get(i);
				listener.editAfter(oldRecord, propertyName, table);
			}
		}

		/******************************************************************************
		 * Query
		 ******************************************************************************/
		public WedgeObjectIterator queryData(
			WedgeDataRecord preRecord) {
			// Both query methods only delegate to the default controller.
			return (super.queryData(preRecord));
		}

		public WedgeObjectIterator queryAfterData(
			WedgeObjectIterator oi) {
			return (super.queryAfterData(oi));
		}
	}
}
