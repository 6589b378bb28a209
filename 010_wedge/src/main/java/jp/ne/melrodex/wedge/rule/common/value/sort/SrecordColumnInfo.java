/*
 * Describes a row layout: a type code per column (1 string, 2 number) and how many leading columns
 * are keys. Srecord consults it for parsing, ordering and equality. Two layouts can be compared in
 * full with equals, or on key columns only with equalsKey.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

public class SrecordColumnInfo {
    private int primaryKeyCount = 0;
    private int[] columnType = null;
    public static final int DATATYPE_STRING = 1;
    public static final int DATATYPE_NUMBER = 2;

    public SrecordColumnInfo() {
        columnType = new int[0];
    }

    /**
     * Every column is typed as string, and the key count stays 0.
     */
    public SrecordColumnInfo(int column) {
        columnType = new int[column];
        for (int i = 0; i < column; i++) {
            columnType[i] = 1;
        }
    }

    /**
     * The type array is copied, so the caller may reuse its own array.
     */
    public SrecordColumnInfo(int[] columnType, int primaryKeyCount) {
        _setColumnType(columnType);
        this.primaryKeyCount = primaryKeyCount;
    }

    public void setColumnType(int[] columnType) {
        _setColumnType(columnType);
    }

    private void _setColumnType(int[] columnType) {
        this.columnType = new int[columnType.length];
        System.arraycopy(columnType, 0, this.columnType, 0, columnType.length);
    }

    public boolean isString(int index) {
        return columnType[index] == 1;
    }

    public boolean isNumber(int index) {
        return columnType[index] == 2;
    }

    public void setPrimaryKeyCount(int primaryKeyCount) {
        this.primaryKeyCount = primaryKeyCount;
    }

    public int getPrimaryKeyCount() {
        return primaryKeyCount;
    }

    public int getColumnCount() {
        return columnType == null ? 0 : columnType.length;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (this == o) {
            return true;
        }

        if (o.getClass() != (sortColumnInfoClass == null ? 
                (sortColumnInfoClass = classForName("jp.ne.melrodex.wedge.rule.common.value.sort.SrecordColumnInfo")) 
                : sortColumnInfoClass)) {
            return false;
        }

        SrecordColumnInfo target = (SrecordColumnInfo) o;

        if (primaryKeyCount != target.getPrimaryKeyCount()) {
            return false;
        }

        if (columnType == null) {
            return target.columnType == null;
        }

        if (target.columnType == null) {
            return false;
        }

        if (columnType.length != target.columnType.length) {
            return false;
        }

        for (int i = 0; i < columnType.length; i++) {
            if (columnType[i] != target.columnType[i]) {
                return false;
            }
        }

        return true;
    }

    /**
     * Only key count and the types of the first primaryKeyCount columns are compared. Unlike
     * equals, total column counts may differ.
     */
    public boolean equalsKey(SrecordColumnInfo anotherSci) {
        if (anotherSci == null) {
            return false;
        }
        if (this == anotherSci) {
            return true;
        }
        if (primaryKeyCount != anotherSci.getPrimaryKeyCount()) {
            return false;
        }
        if (columnType == null) {
            return anotherSci.columnType == null;
        }
        if (anotherSci.columnType == null) {
            return false;
        }
        for (int i = 0; i < primaryKeyCount; i++) {
            if (columnType[i] != anotherSci.columnType[i])
                return false;
        }
        return true;
    }

    /**
     * Types [1,2] with key count 1 give ((1+2)*256 + 3)*256 + 1 = 197377.
     */
    public int hashCode() {
        int code = 0;

        if (columnType != null) {
            for (int i = 0; i < columnType.length; i++) {
                code += columnType[i];
            }
            code *= 256;

            code += columnType.length + 1;
            code *= 256;
        }

        code += primaryKeyCount;
        return code;
    }

    static Class sortColumnInfoClass;
    /**
     * The Class found is cached by equals in sortColumnInfoClass, so the lookup happens once.
     */
    static Class classForName(String name) {
    	try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
		}
    }	
}
