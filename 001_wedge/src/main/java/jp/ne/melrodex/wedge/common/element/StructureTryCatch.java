/*
 * TryCatch business rule. Execute blocks become in records, and error blocks are kept in their own
 * list. getOutItems builds the out records from the error flag followed by the error blocks.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/** 
 *  処理構造定義ツリーのTryCatch構造化ルールに該当するクラス
 */
public class StructureTryCatch extends BusinessRule {

	protected Item errorFlag = null;
	protected List errorBlocks = null;

	public StructureTryCatch() {
		super();

		errorBlocks = new Vector();

		addProperty("BASECLASS_ID", //$NON-NLS-1$
				DEFAULT_BASECLASS_ID);
		addProperty("BASECLASS_PNAME", //$NON-NLS-1$
				DEFAULT_BASECLASS_NAME);
		addProperty(
				"BASECLASS_LNAME", //$NON-NLS-1$
				"TryCatch\u69cb\u9020\u5316\u30eb\u30fc\u30eb"); //$NON-NLS-1$
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Empties and drops the error-block list and the flag before the superclass releases its own
	 * state.
	 */
	public void terminate() {
		if (errorBlocks != null) {
			errorBlocks.clear();
			errorBlocks = null;
		}
		errorFlag = null;
		super.terminate();
	}

	/** 
	 *  AfterEventもしくはIfBlockを実行ブロックとして追加する
	 */
	public void addExecuteBlock(ProcessBlock executeBlock) {
		super.addInRecord(executeBlock);
		executeBlock.addParent(this);
	}

	public void setErrorFlag(Item errorFlag) {
		this.errorFlag = errorFlag;
	}

	public void addErrorBlock(ProcessBlock errorBlock) {
		errorBlocks.add(errorBlock);
		errorBlock.addParent(this);
	}

	/**
	 * The inherited outDatas list is cleared first, so each call rebuilds it instead of adding to
	 * an earlier call's results. The returned list is outDatas itself.
	 */
	public List getOutItems() {
		outDatas.clear();
		addOutRecord(errorFlag);

		ListIterator li = errorBlocks.listIterator();
		try {
			while (li.hasNext())
				addOutRecord((Item) li.next());

			return outDatas;
		} finally {
			li = null;
		}
	}

	public static final String DEFAULT_BASECLASS_ID = "4003"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_NAME = "StructureTryCatch"; //$NON-NLS-1$
}
