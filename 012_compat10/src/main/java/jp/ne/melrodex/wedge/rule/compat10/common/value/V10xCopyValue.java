/*
 * Copies each input item into the output at the same position, and getIOParameter refuses a setup
 * whose counts differ. When both items are type 11 or higher, the output is cleared and refilled
 * value by value, so it ends with the input's size. If either side is lower, only the single value
 * from getValue() is copied.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * テキスト，コーティシーを問はずに入から出へ値をコピーする
 * 
 * IO_TABLEアイテムの場合には全行をコピーする．
 * 
 */
public class V10xCopyValue extends AbstractBusinessRule {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#execute()
	 */
	public int execute() {
		loopInOutRecord();
		return RETURN_SUCCESS;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	public int loopInOutRecordSub(
		DataInterface inItem,
		DataInterface outItem,
		int recordCount) {
			String inBuffer = "";
			// Both sides must be type 11 or above for the full copy. A pair where only one side
			// qualifies takes the single-value branch, so its other values are not carried over.
			if((inItem.getItemType() >= 11) && (outItem.getItemType() >= 11)){
				outItem.clear();
				int countMax = inItem.getSize();
				for(int count=0; count<countMax; count++){
					inBuffer = inItem.getValue(count);
					outItem.addValue(inBuffer);
				}
			}else{
				inBuffer =  inItem.getValue();
				outItem.setValue(inBuffer);
			}
			
		

		return RETURN_SUCCESS;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface#exit()
	 */
	public void exit() {

	}
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		if(this.getInRecord().size() != this.getOutRecord().size()){
			return IO_ERROR;
		}
		return IO_LOOP;
	}
}
