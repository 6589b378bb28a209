/*
 * Removes rows in which every input item is empty or null, and writes the remaining rows to the
 * output items at the same positions. execute copies all inputs into a table sized by the longest
 * item before clearing the outputs, so the data survives when an output is also an input. It
 * returns 2 when every input item is empty. getIOParameter requires equal, nonzero input and
 * output counts.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * すべての入力項目の値が空の行を除いて出力項目に設定します。<br>
 */
public class EmptyRowDelete extends AbstractBusinessRule {

	DataInterface inItem = null;
	DataInterface outItem = null;

	public void exit() {
		inItem = null;
		outItem = null;
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		int iLine = getInRecord().size();
		int oLine = getOutRecord().size();
		if(iLine != oLine || iLine == 0 || oLine == 0){
			return 2;
		}
		return 1;
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#execute()
	 */
	public int execute() {
		int nColCount = 0;
		int nLine = 0;
		int nRecordLoopCounter = getInRecord().size();
		int nInputIndex = 0;
		int nOutputIndex = 0;
		int nHaveValueCount = 0;
		for(nInputIndex=0; nInputIndex<nRecordLoopCounter; nInputIndex++){
			inItem = getInRecord(nInputIndex);
			int size = inItem.getSize();
			if(nColCount < size){
				nColCount = size;
			}
		}
		if(nColCount < 1){
			return 2;
		}
		// Shorter items leave null cells, which count as empty and are written as "" when their
		// row is kept.
		String[][] Table = new String[nRecordLoopCounter][nColCount];
		for(nInputIndex=0; nInputIndex<nRecordLoopCounter; nInputIndex++){
			inItem = getInRecord(nInputIndex);
			int nItemCount = inItem.getSize();
			for(nLine=0; nLine<nItemCount; nLine++){
				Table[nInputIndex][nLine] = inItem.getValue(nLine);
			}
		}
				
		for(nOutputIndex=0; nOutputIndex<nRecordLoopCounter; nOutputIndex++){
			outItem = getOutRecord(nOutputIndex);
			outItem.clear();
		}
		
		String hozon = "";
		String out = "";
		for(nLine=0; nLine<nColCount; nLine++){
			boolean line=false;
			// The first non-empty cell writes the whole row and then breaks, so a kept row is
			// added once. For example, item 0 = a,"","" and item 1 = "","",b give item 0 = a,""
			// and item 1 = "",b.
			for(nInputIndex=0; nInputIndex<nRecordLoopCounter; nInputIndex++){
				String indata = Table[nInputIndex][nLine];
				// 値のある項目が1つでもあれば、その行を出力する
				if(indata != null && !indata.equals("")){
					for(nOutputIndex=0; nOutputIndex<nRecordLoopCounter; nOutputIndex++){
						indata = Table[nOutputIndex][nLine];
						outItem = getOutRecord(nOutputIndex);
						if(indata == null) indata = "";
						outItem.addValue(indata);
					}
					line = true;
				}
				if(line == true){
					break;
				}
			}
		}
		return 1;
	}
}
