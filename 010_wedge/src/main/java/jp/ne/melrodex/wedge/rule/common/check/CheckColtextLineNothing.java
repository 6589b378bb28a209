package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * 入力項目に行（値）が存在しない場合にエラーとします。
 * 
 * ＜ﾙｰﾙﾊﾟﾗﾒｰﾀ＞<BR>
 * <BR>
 * <TABLE BORDER1>
 *     <TR><TD>  エラー時に表示するメッセージ（空の場合は表示しません）</TD></TR>
 * 
 * </TABLE>
 * <BR>
 * <BR>
 * ＜固有ｴﾗｰ値＞<BR>
 * 
 * <TABLE BORDER>
 * 		<TR><TH>ｴﾗｰNo.</TH><TH>ｴﾗｰ名</TH><TH>説明</TH></TR>
 * 		<TR><TD CLASS1="inc">[1	]</TD><TD  CLASS1="inc">正常</TD><TD>正常終了したときに返します。</TD></TR>
 * 		<TR><TD CLASS1="inc">[-2]</TD><TD  CLASS1="inc">ｴﾗｰIN REC数</TD><TD>入力項目がないときに返します。</TD></TR>
 * 		<TR><TD CLASS1="inc">[6]</TD><TD  CLASS1="inc">不一致ﾊﾟﾗﾒｰﾀ</TD><TD>行が存在しない入力項目があるときに返します。</TD></TR>
 * </TABLE>
 * 
 */
public class CheckColtextLineNothing extends AbstractCommon
{
	public int getIOParameter()
	{

		if (getInRecordCount() == 0)
		{
			return -2;
		}

		return 1;
	}

	public int execute()
	{

		int result;

		result = loopInRecord();
		// The rule parameter doubles as the error message, and the dialog appears only when it is
		// non-empty.
		if ((result != 1) && (getRuleParameter().length() != 0))
		{
			super.showErrorDialog(getRuleParameter());
		}

		return result;
	}

	protected int loopInRecordSub(DataInterface inDataInterface, int rows)
	{
		// Fails with 6 when any input item has no rows at all.
		if (inDataInterface.getSize() == 0)
		{
			return 6;
		}
		return 1;
	}

	public void exit()
	{

	}

}
