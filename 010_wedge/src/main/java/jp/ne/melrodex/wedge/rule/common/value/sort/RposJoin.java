/*
 * Scatters values into output rows by position. The input records come in groups of one more than
 * the output record count: the first record of each group holds target row numbers as ints, and
 * the rest hold one value column each. The result has as many rows as the largest row number plus
 * one. Its columns are the output records.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class RposJoin extends AbstractCommon {
    public int getIOParameter() {
        // -3 is returned when no output record exists to receive columns.
        if (getOutRecordCount() == 0) {
            return -3;
        }

        return 1;
    }

    public int execute() {
        int column = getOutRecordCount();
        int filesCount = column + 1;
        // This is the number of input groups, not a per-file count; any records left over after
        // the last whole group are ignored.
        int countPerFile = getInRecordCount() / filesCount;
        int maxRpos = -1;
        for (int i = 0; i < countPerFile; i++) {
            // Only the position record of each group is scanned. With no groups, maxRpos stays -1
            // and no rows are written.
            DataInterface di = getInRecord(i * filesCount);
            for (int j = 0; j < di.getSize(); j++) {
                if (maxRpos < di.getInt(j)) {
                    maxRpos = di.getInt(j);
                }
            }
        }
        Srecord[] records = new Srecord[maxRpos + 1];
        SrecordColumnInfo sci = new SrecordColumnInfo(column);
        for (int i = 0; i < maxRpos + 1; i++) {
            String[] data = new String[column];
            // Every row starts with all-null string columns; rows that no position points to are
            // written out with nulls.
            records[i] = new Srecord(data, sci);
        }
        for (int i = 0; i < countPerFile; i++) {
            DataInterface[] inRecords = new DataInterface[filesCount];
            for (int j = 0; j < filesCount; j++) {
                inRecords[j] = getInRecord(i * filesCount + j);
            }
            output(inRecords, records);
        }
        Srecord.srecordToDataInterface(records, getOutRecord());
        return 1;
    }

    /**
     * For each index i, the value at i of every value record goes to the row named by the position
     * record at i. Example: positions [2,0] with values ["a","b"] set row 2 to "a" and row 0 to
     * "b". A later group pointing at the same row overwrites it.
     */
    private void output(DataInterface[] input, Srecord[] output) {
        for (int i = 0; i < input[0].getSize(); i++) {
            Srecord record = output[input[0].getInt(i)];
            for (int j = 0; j < input.length - 1; j++) {
                record.setString(input[(j + 1)].getString(i), j);
            }
        }
    }

    public void exit() {
    }
}
