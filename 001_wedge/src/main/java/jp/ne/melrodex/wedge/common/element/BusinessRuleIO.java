/*
 * Value object for one input or output item of a business rule. It declares the key strings for
 * the rule, the item, the item type and the data detail. It can be built alone or tied to a parent
 * BusinessRule, and it calls terminate when finalized.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * The value object of business rule's input or output item.
 * 
 */
public class BusinessRuleIO extends AbstractIO implements IOInterface {

	/**
	 * Each key's text equals its constant name, so a key written as plain text matches the
	 * constant exactly.
	 */
	public static final String	CRULE_ID		= "CRULE_ID";
	public static final String	CRULE_PNAME	= "CRULE_PNAME";
	public static final String	CRULE_LNAME	= "CRULE_LNAME";
	public static final String	ITEM_ID		= "ITEM_ID";
	public static final String	ITEM_PNAME	= "ITEM_PNAME";
	public static final String	ITEM_LNAME	= "ITEM_LNAME";
	
	public static final String	ITEM_TYPE		= "ITEM_TYPE";
	public static final String	ITEM_TYPE_PNAME	= "ITEM_TYPE_PNAME";
	
	public static final String	DATA_D_ID		= "DATA_D_ID";
	public static final String	DATA_D_PNAME	= "DATA_D_PNAME";
	public static final String	DATA_D_LNAME	= "DATA_D_LNAME";


	public BusinessRuleIO() {
		super();
	}
	
	/**
	 * The no-argument constructor runs first, so base setup is done before the inherited parent
	 * field is assigned.
	 */
	public BusinessRuleIO(BusinessRule parent) {
		this();
		this.parent = parent;
	}
	
/**
 * @see java.lang.Object#finalize()
 */
public void finalize() throws Throwable {
	// terminate sits inside try so that super.finalize still runs if terminate throws.
	try {
		terminate();
	}
	finally {
		super.finalize();
	}
}
}
