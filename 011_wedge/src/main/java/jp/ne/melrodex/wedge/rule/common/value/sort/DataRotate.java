/*
 * Copies the values of the i-th converted input record, in order, into the i-th output record,
 * clearing every output record first.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * データを回転させる
 * 入力のi番目のレコードの値をi番目の出力レコードに収容する
 */
public class DataRotate extends AbstractCommon{
    public int getIOParameter() {
        return 1;
    }

    public int execute() {
        Srecord[] srecords = Srecord.dataInterfaceToSrecord(getInRecord());

        for(int i = 0;i < getOutRecordCount();i++){
            DataInterface outRecord = getOutRecord(i);
            outRecord.dataClear();

            // Output records beyond the number of input records stay empty, and input records
            // beyond the output count are ignored.
            if(i < srecords.length){
                for(int j = 0; j < srecords[i].getValueCount();j++){
                    outRecord.addString(srecords[i].getString(j));
                }
            }
        }
        return 1;
    }

    public void exit() {
        // 特になし
    }
}
