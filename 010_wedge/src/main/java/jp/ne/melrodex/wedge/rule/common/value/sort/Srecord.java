/*
 * Holds one row of string values whose leading key columns define its order, equality and hash.
 * Column types and the key count come from a shared SrecordColumnInfo. Static converters turn
 * column-wise DataInterface arrays into rows, and rows back into all, key-only or data-only
 * columns. Numeric key columns are also parsed into BigDecimal so they compare by value, not text.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import java.math.BigDecimal;
import java.util.List;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class Srecord implements Comparable {
    /**
     * Each value is held as text; index i is column i.
     */
    protected String[] values = null;
    /**
     * Filled only for numeric key columns with a non-empty value. It stays null when no key column
     * is numeric.
     */
    protected BigDecimal[] numbers = null;
    protected SrecordColumnInfo columnInfo = null;

    public Srecord(String[] values, SrecordColumnInfo columnInfo) {
        this.values = new String[values.length];
        // The caller's array is copied, so later changes to it do not reach this row.
        System.arraycopy(values, 0, this.values, 0, values.length);
        this.columnInfo = columnInfo;
        int column = columnInfo.getPrimaryKeyCount() - 1;
        // Walking down from the last key column means the first numeric column found is the
        // highest one, which sizes the array. Key types [1,2,2] give numbers of length 3 with slot
        // 0 unused.
        for (int i = column; i >= 0; i--) {
            if (columnInfo.isNumber(i)) {
                if (numbers == null) {
                    numbers = new BigDecimal[i + 1];
                }
                if ((values[i] != null) && (values[i].length() != 0))
                    numbers[i] = new BigDecimal(values[i]);
            }
        }
    }

    public int getKeyCount() {
        return columnInfo.getPrimaryKeyCount();
    }

    public int getValueCount() {
        return values.length;
    }

    public String getString(int column) {
        return values[column];
    }

    public BigDecimal getNumber(int column) {
        return numbers[column];
    }

    public void setString(String value, int column) {
        values[column] = value;
    }

    /**
     * Keeps the text and parsed forms in step.
     */
    public void setNumber(BigDecimal value, int column) {
        values[column] = value.toString();
        numbers[column] = value;
    }

    /**
     * Key columns are compared in order, and the first that differs decides; non-key columns never
     * affect order.
     */
    public int compareTo(Object o) {
        Srecord in = (Srecord) o;
        for (int i = 0; i < columnInfo.getPrimaryKeyCount(); i++) {
            int ret = compareTo(in, i);
            if (ret != 0) {
                return ret;
            }
        }

        return 0;
    }

    public int compareTo(Srecord in, int index) {
        if (columnInfo.isString(index)) {
            return compareString(getString(index), in.getString(index));
        }
        return compareBigDecimal(getNumber(index), in.getNumber(index));
    }

    public int compareString(String in1, String in2) {
        return in1.compareTo(in2);
    }

    /**
     * A missing number sorts after any present number, and two missing numbers are equal.
     */
    public int compareBigDecimal(BigDecimal in1, BigDecimal in2) {
        if (in1 == null) {
            if (in2 == null) {
                return 0;
            }
            return 1;
        }
        if (in2 == null) {
            return -1;
        }
        return in1.compareTo(in2);
    }

    public static Srecord[] dataInterfaceToSrecord(List dis) {
        return dataInterfaceToSrecord(
                (DataInterface[]) dis.toArray(new DataInterface[0]));
    }

    public static Srecord[] dataInterfaceToSrecord(List dis, int keyCount) {
        return dataInterfaceToSrecord(
                (DataInterface[]) dis.toArray(new DataInterface[0]), keyCount);
    }

    public static Srecord[] dataInterfaceToSrecord(List dis,
            SrecordColumnInfo sci) {
        return dataInterfaceToSrecord(
                (DataInterface[]) dis.toArray(new DataInterface[0]), sci);
    }

    public static Srecord[] dataInterfaceToSrecord(DataInterface[] dis) {
        return dataInterfaceToSrecord(dis, dis.length);
    }

    public static Srecord[] dataInterfaceToSrecord(DataInterface[] dis,
            int keyCount) {
        // Data type 3 maps to number (2); every other data type maps to string (1).
        int[] type = new int[dis.length];
        for (int i = 0; i < dis.length; i++) {
            if (dis[i].getDataType() == 3)
                type[i] = 2;
            else {
                type[i] = 1;
            }
        }
        return dataInterfaceToSrecord(dis, new SrecordColumnInfo(type,
                keyCount));
    }

    public static Srecord[] dataInterfaceToSrecord(DataInterface[] dis,
            SrecordColumnInfo sci) {
        if (dis.length == 0) {
            return new Srecord[0];
        }
        // The row count comes from the first column. Row j gathers value j of every column.
        Srecord[] records = new Srecord[dis[0].getSize()];
        for (int j = 0; j < records.length; j++) {
            String[] data = new String[dis.length];
            for (int i = 0; i < dis.length; i++) {
                data[i] = dis[i].getString(j);
            }
            records[j] = new Srecord(data, sci);
        }

        return records;
    }

    public static void srecordToDataInterface(Srecord[] records, List dis) {
        srecordToDataInterface(records,
                (DataInterface[]) dis.toArray(new DataInterface[0]));
    }

    public static void srecordToDataInterface(Srecord[] records,
            DataInterface[] dis) {
        for (int i = 0; i < dis.length; i++) {
            // Targets are cleared first, so the output replaces earlier contents.
            dis[i].dataClear();
        }
        for (int j = 0; j < records.length; j++) {
            Srecord record = records[j];
            for (int i = 0; i < dis.length; i++) {
                dis[i].addString(record.getString(i));
            }
        }
    }

    public static void srecordKeyToDataInterface(Srecord[] records, List dis) {
        srecordKeyToDataInterface(records,
                (DataInterface[]) dis.toArray(new DataInterface[0]));
    }

    /**
     * Writes only the first getKeyCount columns of each row, so dis needs at least that many
     * entries.
     */
    public static void srecordKeyToDataInterface(Srecord[] records,
            DataInterface[] dis) {
        for (int i = 0; i < dis.length; i++) {
            dis[i].dataClear();
        }
        for (int j = 0; j < records.length; j++) {
            Srecord record = records[j];
            for (int i = 0; i < record.getKeyCount(); i++) {
                dis[i].addString(record.getString(i));
            }
        }
    }

    public static void srecordDataToDataInterface(Srecord[] records, List dis) {
        srecordDataToDataInterface(records,
                (DataInterface[]) dis.toArray(new DataInterface[0]));
    }

    public static void srecordDataToDataInterface(Srecord[] records,
            DataInterface[] dis) {
        for (int i = 0; i < dis.length; i++) {
            dis[i].dataClear();
        }
        for (int j = 0; j < records.length; j++) {
            Srecord record = records[j];
            // Data columns are written from dis[0] onward. Column keyCount+i goes to dis[i].
            int valueCount = record.getValueCount() - record.getKeyCount();
            for (int i = 0; i < valueCount; i++) {
                dis[i].addString(record.getString(i + record.getKeyCount()));
            }
        }
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        // The class must match exactly, so a subclass instance is never equal. The Class object is
        // looked up once and cached in srecordClass.
        if (o.getClass() != (srecordClass == null ? 
                (srecordClass = classForName("jp.ne.melrodex.wedge.rule.common.value.sort.Srecord"))
                : srecordClass)) {
            return false;
        }

        Srecord r = (Srecord) o;
        if (columnInfo == null) {
            return r.columnInfo == null;
        }

        if (r.columnInfo == null) {
            return false;
        }

        if (!columnInfo.equals(r.columnInfo)) {
            return false;
        }

        // Rows with equal column info are equal when all key columns compare equal, even if their
        // data columns differ.
        return 0 == compareTo(o);
    }

    public int hashCode() {
        int code = 0;

        if (columnInfo != null) {
            code += columnInfo.hashCode();
        }

        // Only key columns are counted, matching equals; numeric keys use getNumber, and a missing
        // value adds nothing.
        for (int i = 0; i < columnInfo.getPrimaryKeyCount(); i++) {
            code *= 32;

            if (columnInfo.isNumber(i))
                code += getNumber(i) == null ? 0 : getNumber(i).hashCode();
            else {
                code += getString(i).hashCode();
            }
        }

        return code;
    }

    public SrecordColumnInfo getColumnInfo() {
        return columnInfo;
    }

    public void setColumnInfo(SrecordColumnInfo columnInfo) {
        this.columnInfo = columnInfo;
    }


    static Class srecordClass;
    /**
     * A missing class is rethrown as NoClassDefFoundError, so callers need not handle the checked
     * exception.
     */
    static Class classForName(String name) {
    	try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
		}
    }	
	
}
