/*
 * Defines a process block: an Item whose item type is fixed at 99. A block can be created empty or
 * by converting an existing Item. Conversion moves every incoming reference to the new block,
 * clones the item's attributes and after-check entries, and blanks the item-specific settings. It
 * then detaches and terminates the source item. Validation checks the block's own simple
 * attributes and the entries in its CHILD_AFTERS list.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import java.util.ListIterator;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.Id;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.NameMasterAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;

/**
 * 
 * プロセスブロックの構造  ＜ItemInfo TYPE="99"...
 * 
 * 
 * @see jp.ne.melrodex.wedge.tool12.common.element.Item
 * 
 */

public class ProcessBlock extends Item {

	public ProcessBlock() {
		SimpleAttribute attribute;
		attribute = (SimpleAttribute) getAttribute(ITEMTYPE);
		attribute.setValue("99");
		
		((NameMasterAttribute) getAttribute(DEFAULT_CHECK)).setValue("0");
	}
	
	/**
	 * Replaces item in place. The source is consumed, so it must have a parent ListElement and
	 * must not be used after this returns.
	 */
	public ProcessBlock(final Item item) {
		int i;

		// ======================================
		// ItemRefの付け替え
		// ======================================

		final XRefInfo[] infos = new XRefInfo[item.getReferences().size()];
		item.getReferences().toArray(infos);

		for (i = 0; i < infos.length; ++i) {
			final IElement referTo = infos[i].getElement();
			final String toName = infos[i].getAttributeName();

			final ItemRef ref =  (ItemRef) AttributeBuilder.
				getInstance().createAttribute( ItemRef.class, this);

			// The referring element's attribute is swapped: the old ItemRef is terminated and
			// replaced by a new one created for this block, so the referrer now points here.
			item.removeReference(referTo, toName);
			((ItemRef) referTo.getAttribute(toName)).terminate();
			referTo.addAttribute(toName, ref);

			infos[i] = null;
		}

		// ======================================
		// 属性のコピー
		// ======================================

		IAttribute attr = null;

		IAttribute[] attrs = new IAttribute[item.getAttributes().size()];
		item.getAttributes().toArray(attrs);

		for (i = 0; i < attrs.length; ++i) {
			// Every attribute of item is cloned onto this block, replacing the default of the same
			// name. This includes ITEMTYPE, COMPONENT and DATA_D, which are reset further down.
			addAttributeAndTerminateOld(attrs[i].getName(),
					attrs[i].clone());

			attrs[i] = null;
		}

		// ======================================
		// 事後検査の移動
		// ======================================

		ExecuteTiming[] timing;
		ExecuteTiming afters;

		timing = new ExecuteTiming[((ListElement) item.getChildAt("CHILD_AFTERS"))
				.size()];
		((ListElement) item.getChildAt("CHILD_AFTERS")).toArray(timing);
		for (i = 0; i < timing.length; ++i) {
			// Each after-check is rebuilt as a fresh ExecuteTiming whose attributes are clones of
			// the original's, then appended to this block's own CHILD_AFTERS list.
			afters = (ExecuteTiming) ElementBuilder.getInstance().createElement(
					ExecuteTiming.class);

			attrs = new IAttribute[timing[i].getAttributes().size()];
			timing[i].getAttributes().toArray(attrs);
			for (int j = 0; j < attrs.length; ++j) {
				afters.getAttribute(attrs[j].getName()).terminate();
				afters.addAttribute(attrs[j].getName(), attrs[j].clone());

				attrs[j] = null;
			}

			((ListElement) getChildAt("CHILD_AFTERS")).addChild(afters);
			timing[i] = null;
		}
		afters = null;

		// ======================================
		// Itemの固有情報を無効化
		// ======================================

		attr = getAttribute(ITEMTYPE);
		((SimpleAttribute) attr).setValue("99");

		// This reset and the ITEMTYPE reset just above must follow the attribute copy, which
		// brought over the item's own values; done earlier, they would be overwritten.
		attr = getAttribute(COMPONENT);
		((ReferenceAttribute) attr).setValue(null);

		attr = getAttribute(DATA_D);
		((DataDRef) attr).setValue(null);	
		
		((ListElement) item.getParent()).remove(item);
		// The item is removed from its parent list and terminated last, after its references,
		// attributes and after-checks have been moved off it.
		item.terminate();
	}

	public boolean checkSevere(final ErrorList err) {
		boolean result = true;

		ListIterator iterator = attributes.listIterator();
		while (iterator.hasNext()) {
			IAttribute attr = (IAttribute) iterator.next();

			// LINE属性は検査の対象外
			if (attr instanceof SimpleAttribute &&
					!(attr instanceof NameMasterAttribute) &&
					!(attr instanceof Id) &&
					!attr.getName().equals("LINE")) {
				// Only plain simple attributes reach here; name master attributes, Id and LINE are
				// skipped. Both checks run even if the first fails.
				try {
					if (!ElementDef.getInstance().lengthCheck(
							(SimpleAttribute) attr, this, attr.getName(), err)) {
						result = false;
					}
					if (!ElementDef.getInstance().invalidateStringCheck(
							(SimpleAttribute) attr, this, attr.getName(), err)) {
						result = false;
					}
				} catch (NullPointerException e) {
					// A NullPointerException from either check is logged at FINE, and the
					// attribute is passed over without changing result.
					Log.log(new ElementLogRecord(this, Level.FINE, 
							"属性の定義が見つかりません。 - "
							+ this.getClass().toString() 
							+ "."
							+ attr.getName()));
					
					e.printStackTrace();
				}
			}
		}

		// The child check is called before result is read, so child entries are always checked,
		// even when an attribute has already failed.
		return checkSevereListElement(
				(ListElement) getChildAt("CHILD_AFTERS"), err) && result;
	}

	/**
	 * Warnings for empty required fields are added to err but do not change the return value,
	 * which comes only from the CHILD_AFTERS entries.
	 */
	public boolean checkWarning(final ErrorList err) {
		boolean result = true;

		result = checkWarningListElement(
				(ListElement) getChildAt("CHILD_AFTERS"), err)
				&& result;

		// Each row pairs an attribute name with a message key; null means there is nothing to
		// check.
		final String[][] checks = checkNotNullFields();

		if (checks == null) {
			return result;
		}

		for (int i = 0, iCount = checks.length; i < iCount; ++i) {
			final IAttribute attr = getAttribute(checks[i][0]);

			// A simple attribute counts as missing when its value is null or empty, so a value of
			// "" adds the row's warning. Any other attribute type counts as missing only when its
			// value is null.
			if (attr instanceof SimpleAttribute &&
					(((SimpleAttribute) attr).getValue() == null||
							((SimpleAttribute) attr).getValue().length() == 0)) {
				err.add(this, WedgeMessage.getToolClientMessage(checks[i][1]),
						Level.WARNING);
			} else if (attr.getValue() == null) {
				err.add(this, WedgeMessage.getToolClientMessage(checks[i][1]),
						Level.WARNING);
			}
		}

		return result;
	}
	
}
