/*
 * Rounds each numeric string of the input items, or of the output items in place when there are no
 * inputs, and writes the result with trailing fractional zeros and a bare decimal point stripped.
 * execute parses the rule parameter "scale,round" into the scale and round fields, then hands off
 * to the base class loops, which call back the Sub methods below with those fields already set.
 * getIOParameter checks the item counts beforehand.
 */
package jp.ne.melrodex.wedge.rule.common.calculate;

import java.math.BigDecimal;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * RoundValue 処理を実現します。
 * 入力項目（入力がない場合は出力項目）の数値を丸め、
 * 小数部末尾の０と小数点を除いた値を出力項目にセットします。
 * <BR><BR>
 * 
 * ＜ﾙｰﾙﾊﾟﾗﾒｰﾀ＞<BR>
 * scale , round<BR>
 * <BR>
 * <TABLE BORDER1>
 *     <TR><TD>  scale</TD><TD>－－　整数指定<BR>（小数点以下 scale-1 桁に丸める。省略時は 1）
 * 															</TD></TR>
 *     <TR><TD>  round</TD><TD>－－　 ｛文字列指定｝（省略時は ROUND_HALF_UP）<BR>
 *                            　ＲＯＵＮＤ＿ＵＰ        （切り上げ）<BR>
 *                             　ＲＯＵＮＤ＿ＤＯＷＮ      （切り下げ）<BR>
 *                             　ＲＯＵＮＤ＿ＣＥＩＬＩＮＧ   （正の無限大方向に丸める）<BR>
 *                           　  ＲＯＵＮＤ＿ＦＬＯＯＲ      （負の無限大方向に丸める）<BR>
 *                             　ＲＯＵＮＤ＿ＨＡＬＦ＿ＵＰ   （四捨五入)<BR>
 *                             　ＲＯＵＮＤ＿ＨＡＬＦ＿ＤＯＷＮ ( 五捨六入) <BR>
 *                           　  ＲＯＵＮＤ＿ＨＡＬＦ＿ＥＶＥＮ ( 偶数丸め） </TD></TR>
 * 
 * </TABLE>
 * <BR>
 * <BR>
 * ＜固有ｴﾗｰ値＞<BR>
 * 
 * <TABLE BORDER>
 * 		<TR><TH>ｴﾗｰNo.</TH><TH>説明</TH></TR>
 * 		<TR><TD CLASS1="inc">[1		]</TD><TD>正常終了したときに返します。</TD></TR>
 * 		<TR><TD CLASS1="inc">[-3	]</TD><TD>入力・出力項目がともにないときに返します。</TD></TR>
 * 		<TR><TD CLASS1="inc">[-4	]</TD><TD>入力項目数と出力項目数が異なるときに返します。</TD></TR>
 * </TABLE>
 * 
 */
public class RoundValue extends AbstractCommon
{
	/**
	 * One more than the decimal places kept, since setScale receives scale - 1; the default 1
	 * rounds to a whole number.
	 */
	int scale = 0;
	/**
	 * One of the BigDecimal ROUND_ constants, chosen from the second parameter.
	 */
	int round = 0;

	public int execute()
	{
		//スケール・丸め方を設定
		String[] params = RuleLibrary.split(getRuleParameter(), ",");
		// No parameters at all gives scale 1 with half-up rounding, i.e. rounding to an integer.
		if (params.length == 0)
		{
			//デフォルト「四捨五入」
			scale = 1;
			round = BigDecimal.ROUND_HALF_UP;
		}
		else if (params.length == 1)
		{
			if ((params[0] == null) || (params[0].length() == 0))
			{
				//デフォルト「四捨五入」
				scale = 1;
				round = BigDecimal.ROUND_HALF_UP;
			}
			else
			{
				//スケールを設定
				scale = Integer.parseInt(params[0]);
				//デフォルト「四捨五入」
				round = BigDecimal.ROUND_HALF_UP;
			}
		}
		else
		{
			//スケールを設定
			scale = ((params[0] == null) || (params[0].length() == 0)) ? 1 : Integer.parseInt(params[0]);

			//丸め方設定
			if (params[1].equalsIgnoreCase("ROUND_UP"))
			{
				//切り上げ
				round = BigDecimal.ROUND_UP;
			}
			else if (params[1].equalsIgnoreCase("ROUND_DOWN"))
			{
				//切り下げ
				round = BigDecimal.ROUND_DOWN;
			}
			else if (params[1].equalsIgnoreCase("ROUND_CEILING"))
			{
				//天井
				round = BigDecimal.ROUND_CEILING;
			}
			else if (params[1].equalsIgnoreCase("ROUND_FLOOR"))
			{
				//床
				round = BigDecimal.ROUND_FLOOR;
			}
			else if (params[1].equalsIgnoreCase("ROUND_HALF_UP"))
			{
				//四捨五入
				round = BigDecimal.ROUND_HALF_UP;
			}
			else if (params[1].equalsIgnoreCase("ROUND_HALF_DOWN"))
			{
				//五捨六入
				round = BigDecimal.ROUND_HALF_DOWN;
			}
			else if (params[1].equalsIgnoreCase("ROUND_HALF_EVEN"))
			{
				//偶数丸め
				round = BigDecimal.ROUND_HALF_EVEN;
			}
			else
			{
				// Mode names match ignoring case; an unknown name throws instead of returning an
				// error code, and a non-integer scale likewise throws from parseInt.
				throw new RuntimeException("丸め方の指定が不正です。params = " + params[1]);
			}
		}

		if (getInRecordCount() == 0)
		{
			// With no inputs the output items are both read and written.
			return loopOutRecord();
		}
		return loopInOutRecord();
	}

	protected int loopOutRecordSub(DataInterface dataInterface, int rows)
	{
		// Passing the same item twice rounds it in place, which is why the values must be taken
		// into an array before dataClear runs in loopInOutRecordSub.
		return loopInOutRecordSub(dataInterface, dataInterface, rows);
	}

	protected int loopInOutRecordSub(DataInterface inDataInterface, DataInterface outDataInterface, int rows)
	{
		int size = inDataInterface.getSize();
		String[] values = RuleLibrary.getItemToStringArray(inDataInterface);

		// 出力をクリアする
		outDataInterface.dataClear();

		for (int idx = 0; idx < size; idx++)
		{
			String value = values[idx];

			// Null and empty values pass through unchanged, so row positions stay aligned with the
			// input.
			if ((value == null) || (value.equals("")))
			{
				outDataInterface.addString(value);
				continue;
			}

			// Non-numeric text makes the BigDecimal constructor throw NumberFormatException.
			BigDecimal bd = new BigDecimal(value);
			// E.g. scale 3 with ROUND_HALF_UP turns 2.3456 into 2.35; scale 1 turns 2.5 into 3.
			bd = bd.setScale(scale - 1, round);

			String returnValue = RuleLibrary.toPlainString(bd);

			//小数点を含む場合のみ、末尾の０と小数点を除去する
			if (returnValue.indexOf(".") != -1)
			{
				int decimalPoint = -1;

				// Scans from the end: 12.500 gives 0 at index 5, 0 at index 4, then 5 stops, so it
				// is cut to 12.5; 3.00 reaches the point at index 1 and becomes 3.
				for (int i = returnValue.length(); i > 0; i--)
				{
					char c = returnValue.charAt(i - 1);

					if (c == '0')
					{
						//０の場合は、戻る
						decimalPoint = i - 1;
					}
					else if (c == '.')
					{
						decimalPoint = i - 1;
						break;
					}
					else
					{
						break;
					}
				}

				// Stays -1 when the last character is a non-zero digit, leaving the value as is.
				if (decimalPoint != -1)
				{
					//桁の詰め込み処理
					returnValue = returnValue.substring(0, decimalPoint);
				}
			}
			outDataInterface.addString(returnValue);
		}

		return 1;
	}

	public int getIOParameter()
	{
		if (getInRecordCount() == 0)
		{
			if (getOutRecordCount() == 0)
			{
				// -3 when there are neither inputs nor outputs; with no inputs any output count is
				// accepted.
				return -3;
			}
		}
		else if (getInRecordCount() != getOutRecordCount())
		{
			// With inputs, each needs a matching output, so the counts must be equal.
			return -4;
		}
		return 1;
	}

	public void exit()
	{

	}

}
