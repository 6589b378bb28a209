/*
 * Checks numeric values of the input items against a comparison operator given as the first rule
 * parameter, returning 1 when every comparison holds, 6 at the first that fails and 2 for an
 * unknown operator. With exactly two parameters ("op,value") every row of every input is compared
 * with that fixed value; otherwise rows of the first two inputs are compared with each other, row
 * by row. getIOParameter splits the parameter into sPara for execute to read, so it must run
 * first.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckBigSmallParameter extends AbstractCommon
{
	// フィールド処理用
	DataInterface Item1 = null;
	DataInterface Item2 = null;
	int iMode = 0; //０−２つの項目同士 または １−直接値
	int iMaxRow = 0;
	int iMaxItem = 0;
	String[] sPara = null;

	public int getIOParameter()
	{
		sPara = RuleLibrary.split(getRuleParameter(), ',');
		// The split happens before this check, so sPara is set even when -6 is returned for having
		// no input items.
		if (getInRecord().size() == 0)
		{
			return -6;
		}

		return 1;
	}

	public int execute()
	{
		iMode = 0; //0mode初期化
		iMaxRow = 0;//最大行初期化
		iMaxItem = 0;

		return _execute();
	}

	private int _execute()
	{
		//有効な比較文字列か
		if ((!(sPara[0].equals("<"))
				&& (!(sPara[0].equals(">")))
				&& (!(sPara[0].equals("<=")))
				&& (!(sPara[0].equals(">=")))
				&& (!(sPara[0].equals("=")))
				&& (!(sPara[0].equals("!=")))))
		{
			//unknow mode cancel
			return 2; //つまり、エラーで戻す
		}

		if (iMode == 1)
		{
			if (!(WedgeLibrary.typeCheck_NUMBER(sPara[1])))
			{
				return 2;
			}
		}
		iMode = 0;
		//指定の引数が２つの場合は、フラグセットする。
		iMaxItem = 2;
		// The mode follows only from the parameter count; one or three or more parameters compare
		// input 0 with input 1.
		if (sPara.length == 2)
		{
			//直接の値と比較する場合
			iMode = 1; //直接値の比較にModeをかえ、全入力項目を対象にする。
			iMaxItem = getInRecord().size();
		}

		int i = 0;

		for (i = 0; i < getInRecord().size(); i++)
		{
			Item1 = getInRecord(i);
			if (Item1.getSize() > iMaxRow)
			{
				iMaxRow = Item1.getSize();
			}
		}

		//比較用クラスの初期化
		BigDecimal bd1 = null;//基準値
		BigDecimal bd2 = null;//他の値

		//全ての行を数値として１つずつ比較していく。

		if (iMode == 0)
		{
			// Rows go up to the longest input's row count found above.
			for (i = 0; i < iMaxRow; i++)
			{
				Item1 = getInRecord(0);
				Item2 = getInRecord(1);

				//値取得
				bd1 = new BigDecimal(RuleLibrary.convertGetValue(Item1, i));
				// Non-numeric values make the BigDecimal constructor throw instead of returning an
				// error code.
				bd2 = new BigDecimal(RuleLibrary.convertGetValue(Item2, i));

				//ここで比較
				if (this.compare(bd1, bd2, sPara[0]) == 6)
				{
					//１つでも条件を満たさなければ無条件にエラー返し

					return 6;
				}
			}
		}
		else
		{
			//直接値との比較なので
			bd2 = new BigDecimal(sPara[1]);

			for (i = 0; i < iMaxItem; i++)
			{
				Item1 = getInRecord(i);
				// Reset for each item, so each input is checked over its own rows only.
				iMaxRow = Item1.getSize();

				for (int j = 0; j < iMaxRow; j++)
				{
					bd1 = new BigDecimal(RuleLibrary.convertGetValue(Item1, j));

					if (this.compare(bd1, bd2, sPara[0]) == 6)
					{
						//１つでも条件を満たさなければ無条件にエラー返し
						return 6;
					}
				}
			}

		}

		//ここまで来たことは、全て条件を満たしているわけ。
		return 1;
	}

	private int compare(BigDecimal bd1, BigDecimal bd2, String sPara)
	{
		// Returns 6 when the relation does not hold; e.g. with < and 5 against 5, compareTo gives
		// 0, not -1, so 6. compareTo ignores scale, so 2.0 = 2.00 holds.
		if ((sPara.equals("<")) && (bd1.compareTo(bd2) != -1))
		{
			return 6;
		}

		if ((sPara.equals(">")) && (bd1.compareTo(bd2) != 1))
		{
			return 6;
		}

		if ((sPara.equals("<=")) && (bd1.compareTo(bd2) == 1))
		{
			return 6;
		}

		if ((sPara.equals(">=")) && (bd1.compareTo(bd2) == -1))
		{
			return 6;
		}

		if ((sPara.equals("=")) && (bd1.compareTo(bd2) != 0))
		{
			return 6;
		}

		if ((sPara.equals("!=")) && (bd1.compareTo(bd2) == 0))
		{
			return 6;
		}

		return 1;
	}

	public void exit()
	{

		Item1 = null;
		Item2 = null;

	}

}
