/*
 * Replaces each output item's values with consecutive numbers that start at a base value. The base
 * is the first input item's value when that item exists, otherwise the rule parameter, or 1 when
 * the parameter is empty. Every output item starts again from the base: an item of size 3 with
 * base 5 becomes 5, 6, 7.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * Trim等で縦に詰めた連番を設定します。
 * 
 * RuleParameterには開始番号を設定します（なにも設定しないと１から）
 * 入力レコードの０番目に番号があれば、入力レコードの値を連番の起点にします
 * （入力レコードがなく、パラメータも無い場合のデフォルトは１）
 *  また、コントロールキーによるブレイクは無視されます！
 *  （ようはブレイクキーのレコードを見れないのです＞＜）
 * 出力は設定された分だけ（起点の値＋カウンタ）
 *  で設定するだけ。
 */
public class UpNumberSet extends AbstractBusinessRule{

	public UpNumberSet() {
	}
	public void exit() {
	}
	public int getIOParameter(){
		return 1;
	}

	public int execute(){
		DataInterface inItem=null;
		int appInt = 0;
		int lastInt = 0;
		inItem = this.getInRecord(0);
		if (inItem == null) {
			String p = getRuleParameter();
			if (p == null || p.equals(""))
				appInt = 1;
			else {
				appInt = new Integer(p);
			}

		} else {
			// The input value is parsed as a whole, so a non-numeric value throws
			// NumberFormatException.
			appInt = new Integer(inItem.getValue());
		}
		inItem = null;
		lastInt = ((Vector)getOutRecord()).size();
		for (int i = 0; i < lastInt; i++) {
			DataInterface outItem = getOutRecord(i);
			// The size is read before clear, which lets the item keep its length.
			int size = outItem.getSize();
			outItem.clear();
			for (int ii = 0; ii < size; ii++) {
				outItem.addValue(String.valueOf(ii + appInt));
			}
		}
		return 1;
	}
}
