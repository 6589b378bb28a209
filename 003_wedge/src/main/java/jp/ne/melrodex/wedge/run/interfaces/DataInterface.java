/*
 * Contract for an item that holds one or more String values along with metadata such as physical
 * and logical name, item type, data type, length, scale, enum, bounds and flags. The constants are
 * the item types and data types returned by getItemType and getDataType. The default methods are
 * aliases and conversions built only on the abstract methods, so implementers get them by
 * implementing those.
 */
package jp.ne.melrodex.wedge.run.interfaces;

public interface DataInterface {
	//規約入力タイプ
	/** データ入力タイプ：配列項目 */
	public static final int TYPE_COLUMN = 0b1011;
	/** データ入力タイプ：テキスト項目 */
	public static final int TYPE_TEXT = 0b0001;
	/** データ入力タイプ：キー項目 */
	public static final int TYPE_KEY_COLUMN = 0b10000;
	/** データ入力タイプ：リスト項目 */
	public static final int TYPE_LIST_COLUMN = 0b10001;

	//規約規約タイプ
	/** データ規約タイプ：全ての値 */
	public static final int DATA_JAPANESE = 0b00000001;
	/** データ規約タイプ：半角英数字 */
	public static final int DATA_ALPHABET_NUMBER = 0b00000010;
	/** データ規約タイプ：数字 */
	public static final int DATA_NUMBER = 0b00000011;
	/** データ規約タイプ：アルファベット */
	public static final int DATA_ALPHABET = 0b00000100;
	/** データ規約タイプ：日時 */
	public static final int DATA_DATETIME = 0b00000101;
	/** データ規約タイプ：日付 */
	public static final int DATA_DATE = 0b00000110;
	/** データ規約タイプ：時間 */
	public static final int DATA_TIME = 0b00000111;
	/** データ規約タイプ：コード */
	public static final int DATA_CODE = 0b1001;
	/** データ規約タイプ：符号なし数字 */
	public static final int DATA_POSITIVE_NUMBER = 0b1010;
	/** データ規約タイプ：半角カナ */
	public static final int DATA_HALF_KANA = 0b00001100;
	/** データ規約タイプ：バイナリデータ */
	public static final int DATA_BINARY = 0b00001000;
	/** データ規約タイプ：全角英数字 */
	public static final int DATA_FULL_ALPHABET_NUMBER = 0b00001101;


	public String getPhysicalName();

	public String getLogicalName();

	public int getItemType();

	public int getDataType();

	public String getDefaultValue();

	public int getLength();

	public int getScale();

	public String[] getEnum();

	public String getMinimum();

	public String getMaximum();

	public boolean isOmit();

	public boolean isFix();

	public void setValue(String values);

	public void setValue(String values, int index);

	public void setAllFormat();

	public void setAllUnFormat();

	public String getValue();

	public String getValue(int index);

	public int getSize();

	public String getFormat();

	public String getFormat(String values);

	public String getFormat(int index);

	public String getUnFormat();

	public String getUnFormat(String values);

	public String getUnFormat(int index);

	public String[] getAllFormat();

	public String[] getAllUnFormat();

	public void addValue(String value); // 最后

	public void addValue(String value, int index); // 自定义

	public void insertValue(String value, int index); // add

	public void insertRow(String values, int index);

	public void removeValue(int index);

	public void clear();

	public DataCheckInterface getCheckClass();

	public String getValueNullToSpace();

	public String getValueNullToSpace(int tableMainCurrentIndex);


	//==============================================================================
	//  ２系のルールが使う呼び名。上の値の操作に読み替える。
	//==============================================================================
	/** 一覧（テーブル列）の項目タイプ */
	public static final int TABLE_KIND = TYPE_COLUMN;

	/**
	 * This and the other getString, setString, addString, insertString and getStringNN methods
	 * forward directly to the value methods with the same arguments.
	 */
	public default String getString() {
		return getValue();
	}

	/** 値をオブジェクトで受け渡す（DC）。値は文字列で持つ */
	public default Object getObject(int index) {
		// The stored String is returned as is, so callers that cast the result must cast to
		// String.
		return getValue(index);
	}

	public default void addObject(Object value) {
		// A non-null object is stored through toString, so Integer 42 becomes "42"; null stays
		// null rather than becoming "null".
		addValue(value == null ? null : value.toString());
	}

	public default String getString(int index) {
		return getValue(index);
	}

	public default String getStringNN() {
		return getValueNullToSpace();
	}

	public default String getStringNN(int index) {
		return getValueNullToSpace(index);
	}

	public default void setString(String value) {
		setValue(value);
	}

	public default void setString(String value, int index) {
		setValue(value, index);
	}

	public default void addString(String value) {
		addValue(value);
	}

	public default void insertString(String value, int index) {
		insertValue(value, index);
	}

	public default void setObject(Object value) {
		setValue(value == null ? null : value.toString());
	}

	public default int getInt() {
		// parseInt throws NumberFormatException for a null, empty, non-numeric or out-of-range
		// value; "-12" gives -12 while "1,000" fails.
		return Integer.parseInt(getValue());
	}

	public default int getInt(int index) {
		return Integer.parseInt(getValue(index));
	}

	public default byte[] getBytes(int index) {
		String value = getValue(index);
		// Encoding uses the platform default charset, so the bytes for non-ASCII values depend on
		// the runtime.
		return value == null ? null : value.getBytes();
	}

	public default String[] getStringArray() {
		// The array is new, sized once from getSize and filled through getValue(i), so changing it
		// does not change the item.
		String[] values = new String[getSize()];
		for (int i = 0; i < values.length; i++) {
			values[i] = getValue(i);
		}
		return values;
	}

	public default void importList(java.util.List list) {
		importObjectArray(list.toArray());
	}

	public default void importObjectArray(Object[] values) {
		// Existing values are cleared first, so the item is replaced, not appended to; each
		// element is then added in order, and null elements stay null.
		clear();
		for (int i = 0; i < values.length; i++) {
			addValue(values[i] == null ? null : values[i].toString());
		}
	}

	/** 値をすべて消去する */
	public default void dataClear() {
		// dataClear and listClear both just call clear, so they behave the same for text and
		// column items.
		clear();
	}

	/** 一覧の行をすべて消去する */
	public default void listClear() {
		clear();
	}

	/** 一つの値だけを持つ項目か（一覧でない） */
	public default boolean isText() {
		return !isColumn();
	}

	/** 一覧（TABLE_KIND以上の項目タイプ）か */
	public default boolean isColumn() {
		// TABLE_KIND equals TYPE_COLUMN, which is 11, so TYPE_TEXT (1) counts as text, while
		// TYPE_COLUMN (11), TYPE_KEY_COLUMN (16) and TYPE_LIST_COLUMN (17) all count as columns.
		return getItemType() >= TABLE_KIND;
	}

	/** 項目の情報（物理名と値）。ログやエラーダイアログに出す */
	public default String getInformation() {
		// Each value follows the physical name in brackets; an item CODE holding "A" and null
		// gives "CODE = [A][null]", and one with no values gives "CODE = ".
		StringBuffer buff = new StringBuffer().append(getPhysicalName()).append(" = ");
		String[] values = getStringArray();
		for (int i = 0; i < values.length; i++) {
			buff.append("[").append(values[i]).append("]");
		}
		return buff.toString();
	}

}
