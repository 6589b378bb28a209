/*
 * A singleton factory that creates attribute classes by reflection, can set a first value, and
 * counts each attribute it makes for getLog. The typed helpers all go through createAttribute with
 * a value, except the name master ones, which build the attribute directly and increment the count
 * themselves.
 */
package jp.ne.melrodex.wedge.tool12.common.element.attribute;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;

/**
 * 属性を生成するファクトリ。生成数を数えてデバッグ表示に出す。
 */
public class AttributeBuilder {

	private static AttributeBuilder instance = new AttributeBuilder();

	/** 生成した属性の数 */
	private long created = 0;

	private AttributeBuilder() {
	}

	public static AttributeBuilder getInstance() {
		return instance;
	}

	/**
	 * 属性クラスのインスタンスを生成する。
	 */
	public IAttribute createAttribute(Class clazz) {
		try {
			// The class needs an accessible no-argument constructor; an abstract class or a hidden
			// constructor ends in a ToolException with code TC12E008 and the class name, and the
			// count is not raised.
			IAttribute a = (IAttribute) clazz.newInstance();
			created++;
			return a;
		} catch (InstantiationException e) {
			throw new ToolException("TC12E008", clazz.getName(), e);
		} catch (IllegalAccessException e) {
			throw new ToolException("TC12E008", clazz.getName(), e);
		}
	}

	/**
	 * 属性クラスのインスタンスを生成し、値を設定する。
	 * 単純属性には文字列を、参照属性には要素を設定する。
	 */
	public IAttribute createAttribute(Class clazz, Object value) {
		IAttribute a = createAttribute(clazz);
		// The value is matched to the kind of attribute: simple attributes get its string form,
		// and both reference kinds get a cast to IElement. A value that is not an element makes
		// that cast throw ClassCastException, and any other kind of attribute is left without a
		// value.
		if (a instanceof SimpleAttribute)
			((SimpleAttribute) a).setValue(value == null ? null : value.toString());
		else if (a instanceof ReferenceAttribute)
			((ReferenceAttribute) a).setValue((IElement) value);
		else if (a instanceof ExternalReferenceAttribute)
			((ExternalReferenceAttribute) a).setValue((IElement) value);
		return a;
	}

	public SimpleAttribute createSimpleAttribute(String value) {
		return (SimpleAttribute) createAttribute(SimpleAttribute.class, value);
	}

	public Id createId(String value) {
		return (Id) createAttribute(Id.class, value);
	}

	public PhysicalName createPhysicalName(String value) {
		return (PhysicalName) createAttribute(PhysicalName.class, value);
	}

	public LogicalName createLogicalName(String value) {
		return (LogicalName) createAttribute(LogicalName.class, value);
	}

	public Memo createMemo(String value) {
		return (Memo) createAttribute(Memo.class, value);
	}

	public NameMasterAttribute createNameMasterAttribute(String masterName) {
		created++;
		return new NameMasterAttribute(masterName);
	}

	public NameMasterAttribute createNameMasterAttribute(String masterName, String value) {
		NameMasterAttribute a = createNameMasterAttribute(masterName);
		a.setValue(value);
		return a;
	}

	/** デバッグ表示用の生成数 */
	public String getLog() {
		return "Attribute created: " + created;
	}
}
