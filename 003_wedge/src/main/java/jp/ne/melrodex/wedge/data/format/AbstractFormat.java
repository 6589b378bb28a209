/*
 * Base for field formatters. It holds one data item's definition through plain setters and
 * getters: identifier, physical and logical names, item and data type codes, default, allowed
 * values, length, scale, bounds, and the omit and fix flags. It leaves pattern handling and the
 * two-way text conversion to subclasses. A subclass keeps its own pattern, which applyPattern
 * replaces and toPattern reports; format turns stored text into display text, and unFormat strips
 * display text back to stored form. Subclasses may read the definition during conversion, so set
 * it before calling format.
 */
package jp.ne.melrodex.wedge.data.format;

import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;

public abstract class AbstractFormat implements DataFormatInterface {

	/**
	 * フォーマット
	 */
	private String pattern = "";

	private String id = null;

	// 物理名
	private String physicalName = null;

	// 論理名
	private String logicalName = null;

	// 項目区分
	private int itemType = 1;

	// データ区分
	private int dataType = 1;

	// デフォルト値
	private String defaultValue = null;

	// 列挙
	private String[] enums = null;

	// 長さ
	private int length = 0;

	// 桁区分
	private int scale = 0;

	// 最大値
	private String maximum = null;

	// 最小値
	private String minimum = null;

	// 省略フラグ
	private boolean isOmit = false;

	private boolean isFix = false;

	public void setId(String s) {
		id = s;
	}

	public void setPhysicalName(String s) {
		physicalName = s;
	}

	public void setLogicalName(String s) {
		logicalName = s;
	}

	public void setItemType(int i) {
		itemType = i;
	}

	public void setDataType(int i) {
		dataType = i;
	}

	public void setDefault(String s) {
		defaultValue = s;
	}

	/**
	 * The array reference is kept as given, so later changes the caller makes to it show through
	 * getEnum.
	 */
	public void setEnum(String[] as) {
		enums = as;
	}

	public void setLength(int i) {
		length = i;
	}

	public void setScale(int i) {
		scale = i;
	}

	public void setMaximum(String s) {
		maximum = s;
	}

	public void setMinimum(String s) {
		minimum = s;
	}

	public void setOmit(boolean b) {
		isOmit = b;
	}

	public void setFix(boolean b) {
		isFix = b;
	}

	public String getId() {
		return id;
	}

	public String getLogicalName() {
		return logicalName;
	}

	public String getPhysicalName() {
		return physicalName;
	}

	public int getItemType() {
		return itemType;
	}

	public int getDataType() {
		return dataType;
	}

	public String getDefault() {
		return defaultValue;
	}

	public String[] getEnum() {
		return enums;
	}

	public int getLength() {
		return length;
	}

	public int getScale() {
		return scale;
	}

	public String getMaximum() {
		return maximum;
	}

	public String getMinimum() {
		return minimum;
	}

	public boolean isOmit() {
		return isOmit;
	}

	public boolean isFix() {
		return isFix;
	}

	public abstract void applyPattern(String pattern);

	public abstract String toPattern();

	/**
	 * Declared to throw Throwable, so callers must handle whatever a subclass lets through, such
	 * as a number parse failure.
	 */
	public abstract String format(String s) throws Throwable;

	public abstract String unFormat(String s) throws Throwable;

}
