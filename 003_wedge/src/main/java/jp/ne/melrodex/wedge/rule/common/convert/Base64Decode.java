/*
 * Replaces each input value with the result of Base64.decode, using the character set name UTF-8,
 * and writes it to the paired output record. execute makes a new Base64 instance on each run and
 * then runs loopInOutRecord. loopInOutRecordSub handles one input record and its output record.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.common.library.Base64;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * base64を画面に戻す。
 */
public class Base64Decode extends AbstractBusinessRule
{

    public Base64Decode()
    {
        super();
    }

    // 入力パラメータ数とDataInterfaceの個数が一致するかどうか
    public int getIOParameter()
    {
        // Each input record needs its own output record, so unequal counts return 2.
        if (super.getInRecord().size() != super.getOutRecord().size())
        {
            return 2;
        } else
        {
            return 1;
        }
    }

    // デストラクタ
    public void exit()
    {
    }

    Base64 base64 = null;
    // 実行処理
    public int execute()
    {
        base64 = new Base64();
        return loopInOutRecord();
    } // execute

    protected int loopInOutRecordSub(DataInterface indata,
                                     DataInterface outdata, int recordCount)
    {
        String[] value;
        int size = indata.getSize();
        value = new String[size];

        for (int i = 0; i < size; i++)
        {
            value[i] = indata.getValue(i);
        }
        // Inputs are read into the array first, so clearing the output cannot change them.
        outdata.clear();

        for (int i = 0; i < size; i++)
        {
            try
            {
                outdata.addValue(base64.decode(value[i], "UTF-8"));
            } catch (UnsupportedEncodingException ex) {
				super.writeLog("", ex);
				return 2;
			} catch (IOException ex)
            {
                super.writeLog("", ex);
                return 2;
            }
        }

        return 1;
    } // loopInOutRecord

}
