/*
 * Inserts a new element through the base insert. On the first execute only, it sets the paired
 * keys and attributes, then sets each reference key to point at the element made by the matching
 * earlier insert command. A redo reinserts the element that was already set up, so the attributes
 * are not applied twice.
 */
package jp.ne.melrodex.wedge.tool12.client.command.impl;

import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;

/**
 * 新しい要素を挿入し、その属性を設定する操作。参照属性には、先に実行した
 * 挿入操作が挿入した要素を設定できる。
 */
public class InsertUpdateCommand extends InsertCommand {

	private String[] keys;
	private IAttribute[] attributes;
	private String[] refKeys;
	private InsertCommand[] refInserts;

	public InsertUpdateCommand(int index, ListElement list,
			String[] keys, IAttribute[] attributes) {
		this(index, list, keys, attributes, new String[] {}, new InsertCommand[] {});
	}

	/**
	 * @param refKeys 参照属性のキー
	 * @param refInserts 参照先を挿入する操作(refKeysと同じ順)
	 */
	public InsertUpdateCommand(int index, ListElement list,
			String[] keys, IAttribute[] attributes, String[] refKeys, InsertCommand[] refInserts) {
		super(index, list);
		this.keys = keys;
		this.attributes = attributes;
		this.refKeys = refKeys;
		this.refInserts = refInserts;
	}

	public void execute() {
		// element is null only before the first execute, so this records whether the attributes
		// still need setting.
		boolean first = (element == null);
		super.execute();
		if (!first)
			return;
		for (int i = 0; i < keys.length; i++)
			element.addAttributeAndTerminateOld(keys[i], attributes[i]);
		for (int i = 0; i < refKeys.length; i++) {
			IAttribute old = element.getAttribute(refKeys[i]);
			// A reference keeps the class of any attribute already under that key, otherwise
			// ReferenceAttribute. The referenced insert must already have executed, or its
			// getElement returns null.
			Class c = old != null ? old.getClass()
					: ReferenceAttribute.class;
			element.addAttributeAndTerminateOld(refKeys[i],
					AttributeBuilder.getInstance().createAttribute(c, refInserts[i].getElement()));
		}
	}
}
