/*
 * An Item whose constructor overwrites the type to "1"/"TEXT" and the default check to "0"/"X",
 * and whose rules all go to the after list through addBusinessRule. Calling addBeforeBusinessRule
 * or addAfterBusinessRule directly throws, and so does the inherited addExecutable, which
 * dispatches to them.
 */
package jp.ne.melrodex.wedge.common.element;

public class ProcessBlock extends Item
{
	public ProcessBlock()
	{
		this.addProperty(ITEM_TYPE, "1");
		this.addProperty(ITEM_TYPE_PNAME, "TEXT");
		this.addProperty(DEFAULT_CHECK, "0");
		this.addProperty(DEFAULT_CHECK_PNAME, "X");
	}

	public ExecuteTiming addBusinessRule(ExecutableInterface businessRule)
	{
		// Calls super to get past the throwing override below.
		businessRule.addParent(this);
		return super.addAfterBusinessRule(businessRule);
	}

	public ExecuteTiming addBeforeBusinessRule(ExecutableInterface businessRule)
	{
		throw new UnsupportedOperationException(getLogicalName());
	}

	public ExecuteTiming addAfterBusinessRule(ExecutableInterface businessRule)
	{
		throw new UnsupportedOperationException(getLogicalName());
	}

	public int getBusinessRuleCount()
	{
		return super.getAfterBusinessRuleCount();
	}

	public boolean isBaseClassSearch()
	{
		return false;
	}

}
