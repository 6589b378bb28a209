/*
 * Copies every attribute except the one named "ID" from a source element onto a target element, as
 * a command that can be undone. execute records each target attribute it replaces in olds, and
 * each name that was new to the target in addeds. undo reads both lists to put the replaced
 * attributes back and take the added ones off, so it relies on an earlier execute on the same
 * instance. Both steps end with fireDataChanged on the target, and the row getters report where
 * the target sits in a list parent.
 */
package jp.ne.melrodex.wedge.tool12.client.command.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;

/**
 * 要素の属性(ID以外)を別の同じクラスの要素に写す操作。
 */
public class ElementCopyCommand implements ICommand {

	private IElement source;
	private IElement target;
	/**
	 * Filled by execute and read by undo, so execute must have run on this instance before undo is
	 * called.
	 */
	private List<IAttribute> olds = null;
	/** 写す先になかった属性の名前 */
	private List<String> addeds = null;
	/**
	 * Set to true by undo and back to false by execute; isUndo reports it.
	 */
	private boolean undo = false;

	/**
	 * @param source 写す元
	 * @param target 写す先
	 */
	public ElementCopyCommand(IElement source, IElement target) {
		this.source = source;
		this.target = target;
	}

	public void execute() {
		undo = false;
		olds = new ArrayList<IAttribute>();
		addeds = new ArrayList<String>();
		IAttribute[] attrs = new IAttribute[source.getAttributes().size()];
		source.getAttributes().toArray(attrs);
		for (int i = 0; i < attrs.length; i++) {
			// The target keeps its own ID attribute; every other name of the source is copied.
			if ("ID".equals(attrs[i].getName()))
				continue;
			IAttribute old = target.getAttribute(attrs[i].getName());
			// An existing attribute is kept as the object itself so undo can restore it. A new
			// name is kept only as a string, because undo has to remove that attribute rather than
			// restore one.
			if (old != null)
				olds.add(old);
			else
				addeds.add(attrs[i].getName());
			// The target gets a clone of the source's attribute, not the source's own object, and
			// replaces any attribute of the same name.
			target.addAttribute(attrs[i].getName(), attrs[i].clone());
		}
		target.fireDataChanged(this);
	}

	public void undo() {
		undo = true;
		ListIterator<IAttribute> i = olds.listIterator();
		while (i.hasNext()) {
			IAttribute a = i.next();
			// Adding the old attribute under its own name puts it back in place of the copy.
			target.addAttribute(a.getName(), a);
		}
		for (String name : addeds) {
			// Removed reference attributes get their value set to null after they leave the
			// target's attribute map.
			IAttribute a = target.getAttributes().remove(name);
			if (a instanceof ReferenceAttribute)
				((ReferenceAttribute) a).setValue(null);
			else if (a instanceof ExternalReferenceAttribute)
				((ExternalReferenceAttribute) a).setValue(null);
		}
		target.fireDataChanged(this);
	}

	public boolean isUndo() {
		return undo;
	}

	public String getType() {
		return "UPDATE";
	}

	public String getUndoType() {
		return "UPDATE";
	}

	public IElement getElement() {
		return target;
	}

	public String getFirstRow() {
		return row();
	}

	public String getLastRow() {
		return row();
	}

	/**
	 * Gives the target's one-based position in a ListElement parent, so the third child gives "3";
	 * with any other parent it gives "0".
	 */
	private String row() {
		if (target.getParent() instanceof ListElement)
			return String.valueOf(((ListElement) target.getParent()).indexOf(target) + 1);
		return "0";
	}
}
