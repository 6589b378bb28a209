/*
 * Shifts every date value of an input item forward by the number of months in the rule parameter
 * and writes the results, in order, to the output item. execute returns whatever the inherited
 * loopInOutRecord returns.
 */
package jp.ne.melrodex.wedge.rule.common.date;

import java.util.Calendar;
import java.util.GregorianCalendar;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class MonthNext extends AbstractBusinessRule {
	public int getIOParameter(){
		return 1;
	}
	public int execute(){
		return loopInOutRecord();
	}
	
	protected int loopInOutRecordSub(DataInterface InItem,DataInterface OutItem,int count){
		String []  names = new String[InItem.getSize()];
		int size = InItem.getSize();
		
		for(int i = 0; i < size; i++){
			names[i] = InItem.getValue(i);
		}//for i end
		
		
		OutItem.clear();
		
		Calendar c = new GregorianCalendar();
		DateValue value = new DateValue();
		for(int i = 0; i < size; i++) {
			value.setValue(names[i]);
			value.getCalendar(c);
			do{
				if(c == null) return 1;
				int month = 1;
				// An empty or unparsable parameter means one month, and a negative number moves
				// backwards.
				if(this.getRuleParameter().length() > 0) {
					try{
						month = Integer.parseInt(this.getRuleParameter());
					}catch(Exception e){
						month = 1;
					}//try end
				}//if end
				// Calendar.add clamps the day to the target month, so 2024-01-31 plus one month is
				// 2024-02-29.
				c.add(Calendar.MONTH,month);
				OutItem.addValue(value.getStringDate(c));
			}while(false);
		}//for i end
		
		
		return 1;
	}
	public void exit(){
	
	}
	
}
