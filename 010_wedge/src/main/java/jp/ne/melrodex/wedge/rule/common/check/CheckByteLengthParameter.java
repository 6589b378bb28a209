/*
 * Checks the byte length of every row of every input item against a fixed length, using an
 * operator and a number given as the rule parameter "op,length". getIOParameter validates the
 * parameter and stores it in sPara for execute, so it must run first. execute returns 6 at the
 * first row that fails and 1 otherwise, and exit resets the fields.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckByteLengthParameter extends AbstractCommon
{
	// フィールド処理用
	DataInterface Item1 = null;
	int iMode = 0;
	int iMaxRow = 0;
	String[] sPara = null;
	String sVal = null;

	public int getIOParameter()
	{
		if (getInRecord().size() == 0)
		{
			// -2 marks no input items; every parameter problem below returns -6 instead.
			return -2;
		}

		sPara = WedgeLibrary.strToken(getRuleParameter(), ',');

		if (sPara.length == 0)
		{
			return -6;
		}

		if ((!(sPara[0].equals("<")))
				&& (!(sPara[0].equals("!=")))
				&& (!(sPara[0].equals(">")))
				&& (!(sPara[0].equals("<=")))
				&& (!(sPara[0].equals(">=")))
				&& (!(sPara[0].equals("="))))
		{

			return -6;
		}

		// A missing length, extra parameters or a non-numeric length all end here.
		if ((sPara.length != 2) || !(WedgeLibrary.typeCheck_NUMBER(sPara[1])))
		{
			return -6;
		}

		//指定の引数が２つでない場合はエラー
		if (sPara.length != 2)
		{
			return -6;
		}

		return 1;
	}

	public int execute()
	{

		//最大行数を求める。
		int i = 0;
		int i2 = 0;

		// Rows are scanned up to the longest input's row count.
		for (i = 0; i < getInRecord().size(); i++)
		{
			Item1 = getInRecord(i);
			if (Item1.getSize() > iMaxRow)
			{
				iMaxRow = Item1.getSize();
			}
		}

		int keyLen = 0;
		int srcLen = 0;

		for (int rows = 0; rows < iMaxRow; rows++)
		{
			for (i2 = 0; i2 < getInRecord().size(); i2++)
			{
				sVal = getInRecord(i2).getString(rows);
				// getBytes uses the platform default charset, so the length of non-ASCII text
				// depends on it; abc is always 3 bytes.
				srcLen = sVal.getBytes().length;
				keyLen = Integer.parseInt(sPara[1]);

				// E.g. with = and length 3, a value abcd of 4 bytes fails at once with 6.
				if ((sPara[0].equals("=")) && (srcLen != keyLen))
				{
					return 6;
				}

				if ((sPara[0].equals("!=")) && (srcLen == keyLen))
				{
					return 6;
				}

				if ((sPara[0].equals("<")) && (srcLen >= keyLen))
				{
					return 6;
				}

				if ((sPara[0].equals(">")) && (srcLen <= keyLen))
				{
					return 6;
				}

				if ((sPara[0].equals("<=")) && (srcLen > keyLen))
				{
					return 6;
				}

				if ((sPara[0].equals(">=")) && (srcLen < keyLen))
				{
					return 6;
				}
			}
		}

		//ここまでくれば、OK
		return 1;
	}

	public void exit()
	{
		Item1 = null;
		iMode = 0;
		iMaxRow = 0;
		sPara = null;
		sVal = null;
	}
}
