/*
 * Appends a newline to every value of each item. When input record 0 is absent, loopOutRecordSub
 * rewrites each output item in place by passing it as both input and output.
 */
package jp.ne.melrodex.wedge.rule.common.value.uniquefont;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class AddTailReturnCode extends AbstractBusinessRule {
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
			// The values are saved before clear because outItem may be inItem itself, and clearing
			// first would leave nothing to read.
			String[] before=new String[cnt];
			for (int k=0;k<cnt;k++){
				before[k]=inItem.getValue(k);
			}
			outItem.clear();
			for (int k=0;k<cnt;k++){
				outItem.addValue(before[k]+"\n");
			}
		}else{
			String value=inItem.getValue();
			//値がnullの場合には空文字をセットしておく。
			if(value==null)value="";
			outItem.setValue(value+"\n");
		}
		return 1;
	}

	protected int loopOutRecordSub(DataInterface outItem,int count){
		return loopInOutRecordSub(outItem,outItem,count);
	}
}
