package jp.ne.melrodex.wedge.tool12.client.command.action.smc;

import jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.AbstractIOAddFromText;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.SmcIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;

/**
 * Text-import action for SMC I/O rows. It gives its base class the data list name, one attribute
 * name (BATCHDATA) and one ServerDataRef attribute to update, built from the element passed in.
 */
public class IoAddFromText extends AbstractIOAddFromText {

	/**
	 * コンストラクタ。
	 */
	public IoAddFromText() {
		super();
		putValue(NAME, getResourceMessage("camc.table.IoAddFromText.001"));
		putValue(SHORT_DESCRIPTION
			, getResourceMessage("camc.table.IoAddFromText.002"));
		// An extra button label under a custom key, alongside the standard NAME and
		// SHORT_DESCRIPTION.
		putValue("BUTTON_TEXT", getResourceMessage("camc.table.IoAddFromText.003"));
	}

	protected String getDataListName() {
		// A fixed name handed to the base class.
		return "SERVERDATAS";
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.AbstractIOAddFromText#getUpdateAttributeNames()
	 */
	protected String[] getUpdateAttributeNames() {
		return new String[] {SmcIOElement.BATCHDATA};
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.AbstractIOAddFromText#getUpdateAttributes(jp.ne.melrodex.wedge.tool12.common.element.IElement)
	 */
	protected IAttribute[] getUpdateAttributes(IElement orgElement) {
		// Returns a new array on each call, holding one fresh attribute, just as the name array
		// holds one entry.
		return 
			new IAttribute[] {
				AttributeBuilder.getInstance().createAttribute(
						ServerDataRef.class, orgElement)};
	}

}
