/*
 * Business rule with four modes: plain execute, IfElse, SetCase and SwitchCase. Each reset method
 * writes its mode's base-class ID, name and fixed label into the BASECLASS properties and sets all
 * three flags, so at most one flag is true. Execute mode is the state with none of them set.
 * Execute blocks are added as out records, while case blocks and the case item go in as in
 * records.
 */
package jp.ne.melrodex.wedge.common.element;

/** 
 *  処理構造定義ツリーの実行構造化ルール(Execute/IfElse/SetCase/SwitchCase)に該当するクラス
 */
public class StructureExecute extends BusinessRule {

	private boolean ifelse = false;
	private boolean setcase = false;
	private boolean switchcase = false;

	/**
	 * A new instance starts in execute mode, with all three flags false.
	 */
	public StructureExecute() {
		super();

		resetExecute();
	}

	public void resetIfElse() {
		addProperty("BASECLASS_ID", DEFAULT_BASECLASS_ID_IFELSE); //$NON-NLS-1$
		addProperty("BASECLASS_PNAME", //$NON-NLS-1$
				DEFAULT_BASECLASS_NAME_IFELSE);
		addProperty("BASECLASS_LNAME", //$NON-NLS-1$
				"IfElse\u69cb\u9020\u5316\u30eb\u30fc\u30eb"); //$NON-NLS-1$
		this.ifelse = true;
		this.setcase = false;
		this.switchcase = false;
	}

	public void resetSetCase() {
		addProperty("BASECLASS_ID", DEFAULT_BASECLASS_ID_SETCASE); //$NON-NLS-1$
		addProperty("BASECLASS_PNAME", //$NON-NLS-1$
				DEFAULT_BASECLASS_NAME_SETCASE);
		addProperty("BASECLASS_LNAME", //$NON-NLS-1$
				"AfterEvent\u5b9f\u884c(In\u306e\u5024\u304c\u8a2d\u5b9a\u3055\u308c\u305f\u3089\u7d42\u4e86)"); //$NON-NLS-1$
		this.ifelse = false;
		this.setcase = true;
		this.switchcase = false;

	}

	public void resetSwitchCase() {
		addProperty("BASECLASS_ID", DEFAULT_BASECLASS_ID_SWITCH); //$NON-NLS-1$
		addProperty("BASECLASS_PNAME", //$NON-NLS-1$
				DEFAULT_BASECLASS_NAME_SWITCH);
		addProperty("BASECLASS_LNAME", //$NON-NLS-1$
				"SwitchCase\u69cb\u9020\u5316\u30eb\u30fc\u30eb"); //$NON-NLS-1$
		this.ifelse = false;
		this.setcase = false;
		this.switchcase = true;
	}

	/**
	 * Besides choosing execute mode, this clears any mode set earlier by another reset method.
	 */
	public void resetExecute() {
		addProperty("BASECLASS_ID", DEFAULT_BASECLASS_ID_EXECUTE); //$NON-NLS-1$
		addProperty("BASECLASS_PNAME", //$NON-NLS-1$
				DEFAULT_BASECLASS_NAME_EXECUTE);
		addProperty("BASECLASS_LNAME", //$NON-NLS-1$
				"AfterEvent\u5b9f\u884c(\u8fd4\u308a\u5024 \u5f15\u304d\u7d99\u304e)"); //$NON-NLS-1$
		this.ifelse = false;
		this.setcase = false;
		this.switchcase = false;
	}

	/** 
	 *  AfterEventもしくはIfBlockを実行ブロックとして追加する
	 */
	public void addExecuteBlock(ProcessBlock executeBlock) {
		super.addOutRecord(executeBlock);
	}

	public void addCaseBlock(ProcessBlock caseBlock) {
		super.addInRecord(caseBlock);
	}

	/**
	 * Despite the set prefix, this makes the same addInRecord call as addCaseBlock, so the item
	 * and the case blocks are recorded the same way.
	 */
	public void setCaseItem(Item usageItem) {
		super.addInRecord(usageItem);
	}

	public boolean isIfelse() {
		return ifelse;
	}

	public boolean isSwitchCase() {
		return switchcase;
	}

	public boolean isSetCase() {
		return setcase;
	}

	/**
	 * Derived rather than stored: true only when no other mode flag is set, for example after the
	 * constructor or resetExecute.
	 */
	public boolean isExecute() {
		return (!ifelse && !setcase && !switchcase);
	}

	/**
	 * Base-class IDs and names that the reset methods pair up and write into the BASECLASS
	 * properties.
	 */
	public static final String DEFAULT_BASECLASS_ID_EXECUTE = "4016"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_ID_EXECUTE2 = "949"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_ID_IFELSE = "4004"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_ID_SETCASE = "4061"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_ID_SWITCH = "4062"; //$NON-NLS-1$

	public static final String DEFAULT_BASECLASS_NAME_EXECUTE = "ExecuteAfterTakeOver"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_NAME_IFELSE = "StructureIfElse"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_NAME_SWITCH = "StructureSwicthCase"; //$NON-NLS-1$
	public static final String DEFAULT_BASECLASS_NAME_SETCASE = "ExecuteAfterUntilEmpty"; //$NON-NLS-1$
}
