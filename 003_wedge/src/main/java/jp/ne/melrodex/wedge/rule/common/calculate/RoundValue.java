/*
 * Rounds each value of every input item to a number of places taken from the rule parameter,
 * writing the results to its output item. getIOParameter always accepts.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class RoundValue extends AbstractBusinessRule
{


	public int execute(){
		return this.loopInOutRecord();
	}

	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int loop_end)
	{
		
		String fig;
		String tmp;
		double fig_tmp;
		int count = in.getSize();
		
		String[] json = RuleLibrary.getItemToStringArray(in);
		
		out.clear();

		String keta;
		int kt;
		
		for(int i = 0; i < count; i++)
		{

			tmp = json[i];
			if((tmp == null) || (tmp.equals("")) )
			{
				// A null or empty value returns 6, with out already cleared and holding only the
				// earlier results.
				return 6;
			}
			fig_tmp = Double.parseDouble(tmp);
			String pattern = this.getRuleParameter();
			
			if(( pattern == null) || (pattern.equals("")) )
			{
				pattern = "1";
				
			}
			
			
			// A parameter p (default "1") rounds to p - 1 decimal places with Math.round, which
			// rounds halves upward. For example, "1.26" with "2" gives 1.3, and "-2.5" with "1"
			// gives -2. A parameter of zero or less copies the value unchanged.
			if(Integer.parseInt(pattern) > 0 )
			{				
			
			
				double pas = 1;
				for(int m = 0; m < Integer.parseInt(pattern) - 1 ; m++)
				{
					pas = pas * 10;
				}
				fig = BigDecimal.valueOf((((double)Math.round(fig_tmp * pas)) / pas)).toPlainString();
				
				
				// When rounding to a whole number, the trailing ".0" from toPlainString is cut, so
				// 3.0 becomes "3".
				if (pattern.equals("1")){
					if (fig.endsWith(".0")){
						fig = fig.substring(0,fig.length()-2);
					}
				}
				out.addValue( fig );				
			}
			else
			{
				out.addValue( tmp );		
			}

        }

        return 1;
    }

    public  int getIOParameter(){
        return 1;
    }


	public void exit(){
	}

}
