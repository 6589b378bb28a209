/*
 * Builds the client element graph for one frame from the CS_* record sets of a WedgeDataManager.
 * createElement first loads the frame, components, transactions and business rules, then the
 * items. It then wires inputs, outputs and execute lists by looking up ids in the Vectors kept as
 * fields. Every helper reads those shared Vectors, so the order matters: rules and transactions
 * must exist before items are built, because items attach them to their execute lists, and items
 * must exist before any I/O wiring or table creation. Subclasses supply isProcessBlock, which
 * decides whether an item record becomes a ProcessBlock or a plain Item.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * クライアント用 エレメントクリエーターの基本クラス。
 * 各Vectorの生成／保持／破棄と、エレメント同士の結びつけ、スキーマーから
 * エレメントを作り出すとこまでを行う。
 */
public abstract class AbstractClientElementCreator extends AbstractElementCreator implements ClientElementCreatorInterface {
	// Client用のクラス構成
	protected Frame frame = null;
	/**
	 * Set by createElement and read by createRuleIoElement, createTranIoElement, createItemElement
	 * and createFrameIoElement, so those helpers can only run after createElement has stored it.
	 */
	protected WedgeDataManager dataManager = null;		// 一時的な保持
	/**
	 * Each Vector holds elements of one kind, and every reference in this class is resolved by
	 * searching them with getElementById, so an element that is in none of them cannot be linked
	 * to anything.
	 */
	protected Vector components = null;
	protected Vector layouts = null;
	protected Vector orders = null;
	/**
	 * Holds plain items only; records that isProcessBlock accepts go to processBlocks instead, and
	 * every item lookup tries items first and processBlocks second.
	 */
	protected Vector items = null;					// 通常アイテム
	protected Vector groups = null;
	/**
	 * Holds rules whose BASECLASS_ID matches none of the structure codes; TryCatch, Execute and
	 * IfElse rules are kept in tryCatches, executes and ifElses instead.
	 */
	protected Vector businessRules = null;			// 通常
	protected Vector transactions = null;
	protected Vector tables = null;
	protected Vector processBlocks = null;
	protected Vector tryCatches = null;
	/**
	 * Both executes and ifElses hold StructureExecute objects; createRuleElement tells them apart
	 * only by calling resetExecute or resetIfElse.
	 */
	protected Vector executes = null;
	protected Vector ifElses = null;
	
/**
 * 破棄時に保持している参照を解放する。
 */
public void finalize() throws Throwable {
	// terminate runs before the superclass finalizer, and the finally block still calls
	// super.finalize if terminate throws.
	try {
		terminate();
	} finally {
		super.finalize();
	}
}
/**
 * 保持している参照の解放。
 */
public void terminate() {
	// After this, every getter returns null until initialize or createElement creates new Vectors.
	frame = null;
	dataManager = null;
	components = null;
	layouts = null;
	orders = null;
	items = null;
	groups = null;
	businessRules = null;
	transactions = null;
	tables = null;
	processBlocks = null;
	tryCatches = null;
	executes = null;
	ifElses = null;
	super.terminate();
}
/**
 * エレメントクリエーター。
 * コンストラクター。
 */
public AbstractClientElementCreator() {
	super();
	// Calling initialize here means the getters return empty Vectors, not null, before
	// createElement has run.
	initialize();
}
/**
 * フレームの取得。
 */
public Frame getFrame() {
	return frame;
}
/**
 * ビジネスルールの取得。
 */
public Vector getBusinessRules() {
	// The getters hand out the live Vector rather than a copy, so callers see, and can change, the
	// lists this creator keeps.
	return businessRules;
}
/**
 * コンポーネントの取得。
 */
public Vector getComponents() {
	return components;
}
/**
 * Executeの取得。
 */
public Vector getExecutes() {
	return executes;
}
/**
 * グループの取得。
 */
public Vector getGroups() {
	return groups;
}
/**
 * IfElseの取得。Client用。
 */
public Vector getIfElses() {
	return ifElses;
}
/**
 * アイテムの取得。
 */
public Vector getItems() {
	return items;
}
/**
 * レイアウトの取得。
 */
public Vector getLayouts() {
	return layouts;
}
/**
 * 順序の取得。
 */
public Vector getOrders() {
	return orders;
}
/**
 * ProcessBlockの取得。
 */
public Vector getProcessBlocks() {
	return processBlocks;
}
/**
 * テーブルの取得。
 */
public Vector getTables() {
	return tables;
}
/**
 * トランザクションの取得。
 */
public Vector getTransactions() {
	return transactions;
}
/**
 * TryCatchの取得。
 */
public Vector getTryCatches() {
	return tryCatches;
}
/**
 * エレメントクリエーターの初期化。
 */
public void initialize() {
	// Resets only the lists; frame and dataManager keep whatever they held.
	components = new Vector();
	layouts = new Vector();
	orders = new Vector();
	items = new Vector();
	groups = new Vector();
	businessRules = new Vector();	// Rule
	transactions = new Vector();
	tables = new Vector();
	processBlocks = new Vector();
	tryCatches = new Vector();		// StructureTryCatch
	executes = new Vector();		// StructureExecute
	ifElses = new Vector();			// StructureExecute
}
/**
 * エレメント作成。
 * エレメントクリエーターを使った、開発対象のフレームに対する、各エレメントの作成。
 */
public void createElement(Frame frame, WedgeDataManager dataManager) throws Exception {
	// Only the first row of the CS_FRAME record set is read into the frame; any later rows are
	// ignored.
	this.frame = frame;
	WedgeRecord object = null;

	this.dataManager = dataManager;		// ポインターを保存
	
	// Vectorの作成
	components = new Vector();
	// Recreating the Vectors here makes a second call start from empty lists instead of adding to
	// the first call's elements. components, transactions and tables are later replaced outright
	// by the results of createElementList and createTableList.
	layouts = new Vector();
	orders = new Vector();
	items = new Vector();
	groups = new Vector();
	businessRules = new Vector();	// Rule
	transactions = new Vector();
	tables = new Vector();
	processBlocks = new Vector();
	tryCatches = new Vector();		// StructureTryCatch
	executes = new Vector();		// StructureExecute
	ifElses = new Vector();			// StructureExecute
	
	// フレーム取得
	frame.setFromWedgeDataRecord(dataManager.getObject("CS", "CS_FRAME").firstObject());
	
	// コンポーネント取得
	log(Level.FINE, "コンポーネントの取り込み開始。");
	object = dataManager.getObject("CS", "CS_COMPONENT");
	components = createElementList(Component.class, object);
	log(Level.FINE, "コンポーネントの取り込み終了。件数=" + components.size());

	// トランザクション取得
	// テーブルの動作を定義しているTableProcessListこの時点では設定を追加しない。
	log(Level.FINE, "トランザクションの取り込み開始。");
	object = dataManager.getObject("CS", "CS_CTRAN");
	// Transactions are built before items because createItemProcessList resolves CTRAN_ID against
	// this Vector. Their inputs and outputs are attached later by createTranIoElement, once items
	// exist.
	transactions = createElementList(CallTransaction.class, object);
	log(Level.FINE, "トランザクションの取り込み終了。件数=" + transactions.size());
	
	// ビジネスルール取得
	log(Level.FINE, "ビジネスルールの取り込み開始。");
	object = dataManager.getObject("CS", "CS_CRULE");
	int count = object.getSize();
	// The cursor pattern used throughout the class: index 0 calls firstObject and each later index
	// calls nextObject. With zero rows, no row is read at all. Each rule row is routed by
	// createRuleElement into one of four Vectors, so its return value is not needed here.
	for (int loop1 = 0; loop1 < count; loop1++) {
		createRuleElement((loop1 == 0) ? object.firstObject() : object.nextObject());
	}
	log(Level.FINE, "ビジネスルールの取り込み終了。");
	log(Level.FINE, "  通常 件数=" + businessRules.size());
	log(Level.FINE, "  TryCatch 件数=" + tryCatches.size());
	log(Level.FINE, "  Execute 件数=" + executes.size());
	log(Level.FINE, "  IfElse 件数=" + ifElses.size());

	// アイテムの取り込み(ProcessBlockを含む)
	log(Level.FINE, "アイテムの取り込み開始。");
	object = dataManager.getObject("CS", "CS_ITEM");
	count = object.getSize();
	for (int loop1 = 0; loop1 < count; loop1++) {
		// Items come after all rules and transactions because createItemElement immediately builds
		// each item's execute lists, which look up those elements by id.
		createItemElement((loop1 == 0) ? object.firstObject() : object.nextObject());
	}
	log(Level.FINE, "アイテムの取り込み終了。");
	log(Level.FINE, "  通常 件数=" + items.size());
	log(Level.FINE, "  ProcessBlock 件数=" + processBlocks.size());

	// ビジネスルールのI/O取得。
	log(Level.FINE, "ビジネスルールのI/O取り込み開始。");
	// I/O wiring runs only now that items and processBlocks are both filled, because each input or
	// output id is searched in those two Vectors. Plain rules, executes, ifElses and tryCatches
	// are handled in that order, and only tryCatches get special output handling.
	ListIterator loop2 = businessRules.listIterator();
	while(loop2.hasNext()) {
		BusinessRule element = (BusinessRule)loop2.next();
		createRuleIoElement(element);
	}
	loop2 = executes.listIterator();
	while(loop2.hasNext()) {
		BusinessRule element = (BusinessRule)loop2.next();
		createRuleIoElement(element);
	}
	loop2 = ifElses.listIterator();
	while(loop2.hasNext()) {
		BusinessRule element = (BusinessRule)loop2.next();
		createRuleIoElement(element);
	}
	loop2 = tryCatches.listIterator();
	while(loop2.hasNext()) {
		BusinessRule element = (BusinessRule)loop2.next();
		createRuleIoElement(element);
	}
	
	log(Level.FINE, "ビジネスルールのI/O取り込み終了。");
	
	// トランザクションのI/O設定。
	log(Level.FINE, "トランザクションのI/O取り込み開始。");
	ListIterator loop3 = transactions.listIterator();
	while(loop3.hasNext()) {
		createTranIoElement((CallTransaction)loop3.next());
	}
	log(Level.FINE, "トランザクションのI/O取り込み終了。");
	// フレームのI/O設定
	log(Level.FINE, "フレームのI/O取り込み開始。");
	// Frame inputs and outputs likewise need the finished item Vectors.
	createFrameIoElement();
	log(Level.FINE, "フレームのI/O取り込み終了。");

	// フレームの実行リスト取得
	log(Level.FINE, "フレームの実行リスト取り込み開始。");
	// One CS_EXECUTE_TIMING record set serves both the frame lists here and the table lists below;
	// getExecuteTiming filters it by an id column and a timing code. The frame gets timings 5, 7,
	// 6 and 8, which createFrameProcessList maps to its load, open, close and dispose lists.
	object = dataManager.getObject("CS", "CS_EXECUTE_TIMING");
	Vector etList = null;
	etList = getExecuteTiming(frame.getId(), "FRAME_ID", object, "5");
	createFrameProcessList(etList, "5");
	etList = getExecuteTiming(frame.getId(), "FRAME_ID", object, "7");
	createFrameProcessList(etList, "7");
	etList = getExecuteTiming(frame.getId(), "FRAME_ID", object, "6");
	createFrameProcessList(etList, "6");
	etList = getExecuteTiming(frame.getId(), "FRAME_ID", object, "8");
	createFrameProcessList(etList, "8");
	log(Level.FINE, "フレームの実行リスト取り込み終了。");
	
	// テーブルの生成
	log(Level.FINE, "テーブルの取り込み開始。");
	// Tables are built from the data manager and the finished items Vector, so this step has to
	// follow item creation.
	tables = createTableList(dataManager, items);
	log(Level.FINE, "テーブルの取り込み終了。");	
	log(Level.FINE, "  件数=" + tables.size());

	// テーブルの実行リストを取り込む
	log(Level.FINE, "テーブルの実行リスト取り込み開始。");
	ListIterator loop4 = tables.listIterator();
	while(loop4.hasNext()) {
		Table etable = (Table)loop4.next();
		// For each table, rows are matched on TABLE_H_ID; timing 3 rows fill the click list and
		// timing 4 rows the double-click list.
		etList = getExecuteTiming(etable.getId(), "TABLE_H_ID", object, "3");
		createTableProcessList(etable, etList, "3");
		etList = getExecuteTiming(etable.getId(), "TABLE_H_ID", object, "4");
		createTableProcessList(etable, etList, "4");
	}
	log(Level.FINE, "テーブルの実行リスト取り込み終了。");	
	
	etList = null;
	etList = null;
	etList = null;
	return;
}
/**
 * ビジネスルールエレメントの作成。
 * エレメントの種別を判定して、TryCatch、Execute、IfElse、通常ビジネスルールの作成を行う。
 */
protected BusinessRule createRuleElement(WedgeDataRecord object) {
	BusinessRule ret = null;
	String baseclassId = null;
	
	try {
		baseclassId = object.getObject("BASECLASS_ID").getValue();
		// BASECLASS_ID picks the kind. 4003 gives a StructureTryCatch, 4016 or 949 a
		// StructureExecute reset as Execute, and 4004 a StructureExecute reset as IfElse. Any
		// other value gives a plain BusinessRule. For example, a row with 949 lands in executes,
		// not in businessRules. equals is called on the value, so the column must hold one.
		if (baseclassId.equals("4003")) {
			// [TryCatch]
			log(Level.FINEST, "    TryCatch: " + object.getObject("LOGICAL_NAME").getValue() + " を追加。");
			ret = new StructureTryCatch();
			// Each element is added to its Vector first and filled from the same row by
			// setFromWedgeDataRecord after the branch.
			tryCatches.add(ret);
		} else if (baseclassId.equals("4016") || baseclassId.equals("949")) {
			// [Execute]
			log(Level.FINEST, "    Execute: " + object.getObject("LOGICAL_NAME").getValue() + " を追加。");
			ret = new StructureExecute();
			((StructureExecute)ret).resetExecute();
			executes.add(ret);
		} else if (baseclassId.equals("4004")) {
			// [RuleIf]
			log(Level.FINEST, "    IfElse: " + object.getObject("LOGICAL_NAME").getValue() + " を追加。");
			ret = new StructureExecute();
			((StructureExecute)ret).resetIfElse();
			ifElses.add(ret);
		} else {
			// [Rule]
			log(Level.FINEST, "    Rule: " + object.getObject("LOGICAL_NAME").getValue() + " を追加。");
			ret = new BusinessRule();
			businessRules.add(ret);
		}
		ret.setFromWedgeDataRecord(object);
	} finally {
		baseclassId = null;
	}
	
	return ret;
}
/**
 * ビジネスルールIOエレメントの作成。
 * In/Outの設定をしていく。また、StructureTryCatchの場合で、Out情報がProcessBlockの場合は、
 * TryCatch内部のBlock配列に追加する。
 * また、Out情報がProcessBlock以外の場合は、エラーフラグとして適切な"setter"で参照設定
 * する。
 */
protected void createRuleIoElement(BusinessRule element) {
	int count = 0;
	WedgeRecord object = null;
	WedgeDataRecord object_in = null;
	WedgeDataRecord object_out = null;
	String ruleId = null;
	Item item = null;
	String targetId = null;
	
	try {
		// Each call scans the whole CS_CRULE_IN_RECORD and CS_CRULE_OUT_RECORD sets and keeps only
		// rows whose CRULE_ID equals this rule's id, so the work grows with the number of rules
		// times the number of rows.
		ruleId = element.getId();
		
		log(Level.FINEST, "    Rule I/O: " + element.getLogicalName());
		object = dataManager.getObject("CS", "CS_CRULE_IN_RECORD");
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			object_in = (loop1 == 0) ? object.firstObject() : object.nextObject();
			if(object_in.getObject("CRULE_ID").getValue().equals(ruleId)) {
				targetId = object_in.getObject("ITEM_ID").getValue();
				// The first match wins: items is searched before processBlocks.
				item = (Item)getElementById(targetId, items);		// 通常アイテムに存在している場合
				if (item == null) {
					item = (Item)getElementById(targetId, processBlocks);	// ProcessBlockに存在している場合
				}
				
				if (item == null) {
					// A missing item is logged and skipped rather than stopping the build. 行 is
					// loop1+1, the row's position in the whole record set, not among this rule's
					// rows: the fifth row overall reports 行=5 even when it is the rule's first
					// input.
					log(Level.WARNING, "ビジネスルールに設定するInアイテムが見つかりません。対象=\"" + element.getLogicalName() + "/" + element.getPhysicalName() + " 行=" + (loop1+1) + " 名称=" + object_in.getObject("ITEM_LNAME").getValue());
				} else {
					log(Level.FINEST, "      In: 【" + item.getLogicalName() + "】を追加。");
					element.addInRecord(item);
				}
			}
		}

		object = dataManager.getObject("CS", "CS_CRULE_OUT_RECORD");
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			object_out = (loop1 == 0) ? object.firstObject() : object.nextObject();
			if(object_out.getObject("CRULE_ID").getValue().equals(ruleId)) {
				targetId = object_out.getObject("ITEM_ID").getValue();
				item = (Item)getElementById(targetId, items);			// 通常アイテムに存在している場合
				if (item == null) {
					item = (Item)getElementById(targetId, processBlocks);	// ProcessBlockに存在している場合
				}
				
				if (item == null) {
					log(Level.WARNING, "ビジネスルールに設定するOutアイテムが見つかりません。対象=\"" + element.getLogicalName() + "/" + element.getPhysicalName() + " 行=" + (loop1+1) + " 名称=" + object_out.getObject("ITEM_LNAME").getValue());
				} else {
					log(Level.FINEST, "      Out: 【" + item.getLogicalName() + "】を追加。");
					// For a StructureTryCatch, outputs do not become out records. A ProcessBlock
					// output is added as an error block, and any other item is passed to
					// setErrorFlag. All other kinds, StructureExecute included, use addOutRecord.
					if (element instanceof StructureTryCatch) {		// try、catchの場合は特別処理
						if (item instanceof ProcessBlock) {
							((StructureTryCatch)element).addErrorBlock((ProcessBlock)item);
						} else {
							((StructureTryCatch)element).setErrorFlag(item);			// エラーフラグ設定
						}
					} else {
						element.addOutRecord(item);
					}
				}
			}
		}
	} finally {
		object = null;
		object_in = null;
		object_out = null;
		ruleId = null;
		item = null;
		targetId = null;
	}
}
/**
 * 入出力を構成する。トランザクション専用。
 */
protected void createTranIoElement(ExecutableInterface element) {
	// Matches rows on CTRAN_ID in the CS_CTRAN in and out record sets, with the same lookup order
	// and warnings as createRuleIoElement. There is no special case for outputs: every item found
	// goes to addOutRecord.
	int count = 0;
	WedgeRecord object = null;
	WedgeDataRecord object_in = null;
	WedgeDataRecord object_out = null;
	String ruleId = null;
	Item item = null;
	String targetId = null;

	try {
		ruleId = element.getId();
		
		log(Level.FINEST, "    Tran I/O: " + element.getLogicalName());
		object = dataManager.getObject("CS", "CS_CTRAN_IN_RECORD");
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			object_in = (loop1 == 0) ? object.firstObject() : object.nextObject();
			if(object_in.getObject("CTRAN_ID").getValue().equals(ruleId)) {
				targetId = object_in.getObject("ITEM_ID").getValue();
				item = (Item)getElementById(targetId, items);			// 通常アイテムに存在している場合
				if (item == null) {
					item = (Item)getElementById(targetId, processBlocks);	// ProcessBlockに存在している場合
				}
				
				if (item == null) {
					log(Level.WARNING, "トランザクションに設定するInアイテムが見つかりません。対象=\"" + element.getLogicalName() + "/" + element.getPhysicalName() + " 行=" + (loop1+1) + " 名称=" + object_in.getObject("ITEM_LNAME").getValue());
				} else {
					log(Level.FINEST, "      In: 【" + item.getLogicalName() + "】を追加。");
					element.addInRecord(item);
				}
			}
		}

		object = dataManager.getObject("CS", "CS_CTRAN_OUT_RECORD");
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			object_out = (loop1 == 0) ? object.firstObject() : object.nextObject();
			if(object_out.getObject("CTRAN_ID").getValue().equals(ruleId)) {
				targetId = object_out.getObject("ITEM_ID").getValue();
				item = (Item)getElementById(targetId, items);			// 通常アイテムに存在している場合
				if (item == null) {
					item = (Item)getElementById(targetId, processBlocks);	// ProcessBlockに存在している場合
				}
				
				if (item == null) {
					log(Level.WARNING, "トランザクションに設定するOutアイテムが見つかりません。対象=\"" + element.getLogicalName() + "/" + element.getPhysicalName() + " 行=" + (loop1+1) + " 名称=" + object_out.getObject("ITEM_LNAME").getValue());
				} else {
					log(Level.FINEST, "      Out: 【" + item.getLogicalName() + "】を追加。");
					element.addOutRecord(item);
				}
			}
		}
	} finally {
		object = null;
		object_in = null;
		object_out = null;
		ruleId = null;
		item = null;
		targetId = null;
	}
}
/**
 * アイテムエレメントの取得。
 * エレメントの種別を判定して、ProcessBlock、通常Itemの何れかを作成する。
 */
protected Item createItemElement(WedgeDataRecord object) {
	Item ret = null;
	String baseclassId = null;
	String itemId = null;
	Vector etList1 = null;
	Vector etList2 = null;

	
	try {
		// DATA_D_ID is used only in the log lines below. The element kind comes from
		// isProcessBlock, and ID is the key for the execute timing lookup.
		baseclassId = object.getObject("DATA_D_ID").getValue();
		itemId = object.getObject("ID").getValue();

		// アイテムの実行リストを取得し、ここで ProcessBlock or Item を調べる。
		etList1 = getExecuteTiming(itemId, "ITEM_ID", dataManager.getObject("CS", "CS_EXECUTE_TIMING"), "1");
		// Timing 1 rows become the before list, and timing 2 rows the after list, or for a
		// ProcessBlock its own rule list. Both are fetched before the kind is decided, so their
		// counts can appear in either log line.
		etList2 = getExecuteTiming(itemId, "ITEM_ID", dataManager.getObject("CS", "CS_EXECUTE_TIMING"), "2");
		if (isProcessBlock(dataManager, object)) {
			// [ProcessBlock]
			log(Level.FINEST, "    ProcessBlock: " + object.getObject("LOGICAL_NAME").getValue() + "(" + baseclassId + ") を追加。実行リスト件数 = " + etList1.size() + ", " + etList2.size());
			ret = new ProcessBlock();
			processBlocks.add(ret);		// ProcessBlock
		} else {
			// [Item]
			log(Level.FINEST, "    Item: " + object.getObject("LOGICAL_NAME").getValue() + "(" + baseclassId + ") を追加。実行リスト件数 = " + etList1.size() + ", " + etList2.size());
			ret = new Item();
			items.add(ret);				// 通常アイテムList
		}
		// Fields are set after the element joins its Vector and before createItemProcessList runs,
		// so the process lists are attached to a filled element.
		ret.setFromWedgeDataRecord(object);			// 実際のセット。
			
		createItemProcessList(ret, etList1, "1");	// 実行リスト構成(before)
		createItemProcessList(ret, etList2, "2");	// 実行リスト構成(after)
	} finally {
		// Clearing empties only the temporary Vectors that getExecuteTiming returned for this
		// call. The null checks cover an exception thrown before they were assigned.
		if (etList1 != null) { etList1.clear(); etList1 = null; }
		if (etList2 != null) { etList2.clear(); etList2 = null; }
		baseclassId = null;
		itemId = null;
		etList1 = null;
		etList2 = null;
	}
	
	return ret;
}
/**
 * アイテムの実行リスト構成。
 */
protected void createItemProcessList(Item item, Vector processList, String timing) {
	ExecutableInterface element = null;
	String targetId = null;
	ExecuteTiming et = null;
	WedgeDataRecord object = null;
	int count = 0;

	try {
		// Each row is resolved by CRULE_ID in businessRules, tryCatches, executes and ifElses, in
		// that order. Only if none of these matches is CTRAN_ID looked up in transactions.
		// CTRAN_ID is read for every row, even when a rule was already found, so both columns must
		// be present.
		ListIterator loop1 = processList.listIterator();
		while(loop1.hasNext()) {
			// count is the 1-based position within processList and is used only in the warning;
			// the third entry of the list reports 行=3.
			count ++;
			object = (WedgeDataRecord)loop1.next();		// ProcessRecordをセット
			targetId = object.getObject("CRULE_ID").getValue();
			element = (ExecutableInterface)getElementById(targetId, businessRules);
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, tryCatches);
			}
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, executes);
			}
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, ifElses);
			}
			targetId = object.getObject("CTRAN_ID").getValue();
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, transactions);
			}

			if (element == null) {
				log(Level.WARNING, "アイテム実行リストに設定する実行モジュールが見つかりません。対象=\"" + item.getLogicalName() + "/" + item.getPhysicalName() + " 行=" + count);
				log(Level.WARNING, object.Export());
			} else {
				// Timing "1" goes to the before list. Any other timing goes to the after side,
				// where a ProcessBlock uses addBusinessRule and a plain Item uses
				// addAfterBusinessRule.
				if (timing.equals("1")) {
					log(Level.FINEST, "      ProcessList(Before): " + item.getLogicalName() + "に " + element.getLogicalName() + " を追加。");
					et = item.addBeforeBusinessRule(element);
				} else {
					log(Level.FINEST, "      ProcessList(After): " + item.getLogicalName() + "に " + element.getLogicalName() + " を追加。");
					if (item instanceof ProcessBlock) {
						et = ((ProcessBlock)item).addBusinessRule(element);
					} else {
						et = item.addAfterBusinessRule(element);
					}
				}
				// The ExecuteTiming returned by the add call is filled from the same timing row,
				// so each link keeps that row's settings.
				et.setFromWedgeDataRecord(object);
			}
		}
	} finally {
		element = null;
		targetId = null;
		et = null;
		object = null;
		count = 0;
	}
}
/**
 * フレームの実行リスト構成。
 */
protected void createFrameProcessList(Vector processList, String timing) {
	ExecutableInterface element = null;
	String targetId = null;
	ExecuteTiming et = null;
	WedgeDataRecord object = null;
	int count = 0;

	try {
		// Resolution follows createItemProcessList: the four rule Vectors by CRULE_ID first, then
		// transactions by CTRAN_ID.
		ListIterator loop1 = processList.listIterator();
		while(loop1.hasNext()) {
			count ++;
			object = (WedgeDataRecord)loop1.next();		// ProcessRecordをセット
			targetId = object.getObject("CRULE_ID").getValue();
			element = (ExecutableInterface)getElementById(targetId, businessRules);
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, tryCatches);
			}
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, executes);
			}
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, ifElses);
			}
			targetId = object.getObject("CTRAN_ID").getValue();
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, transactions);
			}

			if (element == null) {
				log(Level.WARNING, "フレーム実行リストに設定する実行モジュールが見つかりません。対象=\"" + frame.getLogicalName() + "/" + frame.getPhysicalName() + " 行=" + count);
				log(Level.WARNING, object.Export());
			} else {
				// Maps 5 to load, 7 to open, 6 to close and 8 to dispose. et is assigned only in
				// these branches, and createElement passes only these four codes.
				if (timing.equals("5")) {
					log(Level.FINEST, "      フレーム ProcessList(Load): に " + element.getLogicalName() + " を追加。");
					et = frame.addLoadBusinessRule(element);
				} else if (timing.equals("7")) {
					log(Level.FINEST, "      フレーム ProcessList(Open): に " + element.getLogicalName() + " を追加。");
					et = frame.addOpenBusinessRule(element);
				} else if (timing.equals("6")) {
					log(Level.FINEST, "      フレーム ProcessList(Close): に " + element.getLogicalName() + " を追加。");
					et = frame.addCloseBusinessRule(element);
				} else if (timing.equals("8")) {
					log(Level.FINEST, "      フレーム ProcessList(Dispose): に " + element.getLogicalName() + " を追加。");
					et = frame.addDisposeBusinessRule(element);
				}
				et.setFromWedgeDataRecord(object);
			}
		}
	} finally {
		element = null;
		targetId = null;
		et = null;
		object = null;
		count = 0;
	}
}
/**
 * テーブルの実行リスト構成。特定の実行リストのみを構成する。
 */
protected void createTableProcessList(Table table, Vector processList, String timing) {
	ExecutableInterface element = null;
	String targetId = null;
	ExecuteTiming et = null;
	WedgeDataRecord object = null;
	int count = 0;

	try {
		// Resolution follows the same order as createItemProcessList, and count is again the
		// 1-based position within processList for the warning.
		ListIterator loop1 = processList.listIterator();
		while(loop1.hasNext()) {
			count ++;
			object = (WedgeDataRecord)loop1.next();		// ProcessRecordをセット
			targetId = object.getObject("CRULE_ID").getValue();
			element = (ExecutableInterface)getElementById(targetId, businessRules);
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, tryCatches);
			}
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, executes);
			}
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, ifElses);
			}
			targetId = object.getObject("CTRAN_ID").getValue();
			if (element == null) {
				element = (ExecutableInterface)getElementById(targetId, transactions);
			}

			if (element == null) {
				log(Level.WARNING, "テーブル実行リストに設定するビジネスルールが見つかりません。対象=\"" + table.getLogicalName() + "/" + table.getPhysicalName() + " 行=" + count);
				log(Level.WARNING, object.Export());
			} else {
				// Maps 3 to the click list and 4 to the double-click list. createElement calls
				// this only with these two codes, the only ones that assign et.
				if (timing.equals("3")) {
					log(Level.FINEST, "      ProcessList(Click): " + table.getLogicalName() + "に " + element.getLogicalName() + " を追加。");
					et = table.addClickBusinessRule(element);
				} else if (timing.equals("4")) {
					log(Level.FINEST, "      ProcessList(DoubleClick): " + table.getLogicalName() + "に " + element.getLogicalName() + " を追加。");
					et = table.addDoubleClickBusinessRule(element);
				}
				et.setFromWedgeDataRecord(object);
			}
		}
	} finally {
		element = null;
		targetId = null;
		et = null;
		object = null;
		count = 0;
	}
}
/**
 * 個別のアイテム実行リストをVector形式で取得する。
 */
protected Vector getExecuteTiming(String id, String item_id, WedgeRecord object, String timing) {
	int count = 0;
	WedgeDataRecord processRecord = null;
	// A fresh Vector is built on every call, so a caller may clear it without touching other
	// callers' lists.
	Vector ret = new Vector();

	try {
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			processRecord = (loop1 == 0) ? object.firstObject() : object.nextObject();
			// A row is kept when the column named by item_id (FRAME_ID, ITEM_ID or TABLE_H_ID in
			// this class) equals id and EXECUTE_TIMING equals timing. For example, for one item
			// with timing "2", only that item's after rows are returned, in record order. If
			// nothing matches, the Vector stays empty.
			if (processRecord.getObject(item_id).getValue().equals(id) && processRecord.getObject("EXECUTE_TIMING").getValue().equals(timing)) {
				ret.add(processRecord);
			}
		}
	} finally {
		processRecord = null;
	}
	
	return ret;
}
/**
 * フレームエレメントのI/O設定。
 */
protected void createFrameIoElement() {
	int count = 0;
	Item item = null;
	String targetId = null;
	WedgeDataRecord object_in = null;
	WedgeDataRecord object_out = null;
	WedgeRecord object = null;
	
	try {
		log(Level.FINEST, "    Frame I/O: " + frame.getLogicalName());
		// Unlike rule and transaction I/O, these rows are not filtered by any id: every row of
		// CS_FRAME_IN_RECORD and CS_FRAME_OUT_RECORD is attached to the current frame.
		object = dataManager.getObject("CS", "CS_FRAME_IN_RECORD");
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			object_in = (loop1 == 0) ? object.firstObject() : object.nextObject();
			targetId = object_in.getObject("ITEM_ID").getValue();
			// Same lookup order as elsewhere: items first, then processBlocks. A miss is logged
			// with the 1-based row position and skipped.
			item = (Item)getElementById(targetId, items);			// 通常アイテムに存在している場合
			if (item == null) {
				item = (Item)getElementById(targetId, processBlocks);	// ProcessBlockに存在している場合
			}
			
			if (item == null) {
				log(Level.WARNING, "フレームに設定するInアイテムが見つかりません。 行=" + (loop1+1));
			} else {
				log(Level.FINEST, "      In: 【" + item.getLogicalName() + "】を追加。");
				frame.addInRecord(item);
			}
		}

		object = dataManager.getObject("CS", "CS_FRAME_OUT_RECORD");
		count = object.getSize();
		for (int loop1 = 0; loop1 < count; loop1++) {
			object_out = (loop1 == 0) ? object.firstObject() : object.nextObject();
			targetId = object_out.getObject("ITEM_ID").getValue();
			item = (Item)getElementById(targetId, items);			// 通常アイテムに存在している場合
			if (item == null) {
				item = (Item)getElementById(targetId, processBlocks);	// ProcessBlockに存在している場合
			}
			
			if (item == null) {
				log(Level.WARNING, "フレームに設定するOutアイテムが見つかりません。対象=\"" + " 行=" + (loop1+1));
			} else {
				log(Level.FINEST, "      Out: 【" + item.getLogicalName() + "】を追加。");
				frame.addOutRecord(item);
			}
		}
	} finally {
		object = null;
		object_in = null;
		object_out = null;
		targetId = null;
		item = null;
	}
}
/**
 * アイテムのレコードがProcessBlockかどうかを判定する。
 */
protected abstract boolean isProcessBlock(WedgeDataManager dataManager, WedgeDataRecord record);
}
