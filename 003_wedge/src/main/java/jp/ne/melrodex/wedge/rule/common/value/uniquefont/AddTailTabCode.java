/*
 * Appends a tab to every value of each item. The input comes from input record 0 when it exists;
 * otherwise each output item is rewritten in place, because loopOutRecordSub passes it as both
 * input and output.
 */
package jp.ne.melrodex.wedge.rule.common.value.uniquefont;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class AddTailTabCode extends AbstractBusinessRule {
	public void exit(){
	}

	public int getIOParameter() {
		return 1;
	}

	public int execute() {

		if(getInRecord(0)==null){
			return loopOutRecord();
		}else{
			return loopInOutRecord();
		}
	}

	protected int loopInOutRecordSub(DataInterface inItem,DataInterface outItem,int count){
		int cnt=inItem.getSize();
		if(inItem.getItemType()!=1){
			// The values are copied before clear because in the in-place case the same item is
			// read and rewritten.
			String[] before=new String[cnt];
			for (int k=0;k<cnt;k++){
				before[k]=inItem.getValue(k);
			}
			outItem.clear();
			for (int k=0;k<cnt;k++){
				outItem.addValue(before[k]+"\t");
			}
		}else{
			String value=inItem.getValue();
			//値がnullの場合には空文字をセットしておく。
			if(value==null)value="";
			outItem.setValue(value+"\t");
		}
		return 1;
	}

	protected int loopOutRecordSub(DataInterface outItem,int count){
		return loopInOutRecordSub(outItem,outItem,count);
	}
}
