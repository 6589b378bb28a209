/*
 * Adds the rule parameter to every value of each input item and writes the sums to its output
 * item. getIOParameter returns 2 when the input and output record counts differ.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class ParamAdd extends AbstractBusinessRule
{
	public  int getIOParameter()
	{
		if (getInRecord().size() != getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	public int execute() {

		loopInOutRecord();

		return 1;
	}

	protected int loopInOutRecordSub(DataInterface in, DataInterface out,
									 int loop_end) {

		String fig;
		int count = 0;

		count = in.getSize();

		String[] json;
		json = new String[count];

		// The sums are stored before out is cleared, so if out is the same item as in, no value is
		// lost before it is read.
		for(int i = 0; i < count; i++)
		{
			json[i] = WedgeLibrary.Decimal_Add(in.getValue(i), this.getRuleParameter());
		}
	
		out.clear();

			for(int i = 0; i < count; i++)
			{  
				out.addValue(json[i]);
			}  
	
		return 1;
	}

	public void exit() {
	}
}
