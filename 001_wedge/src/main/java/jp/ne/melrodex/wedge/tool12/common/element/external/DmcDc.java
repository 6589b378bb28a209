/*
 * Reads one imported field: any name that the parent DlcpH import2 does not record is stored as a
 * simple attribute through addAttributeAndTerminateOld, so every field counts as recorded.
 */
package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.omc.DlcpH;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

public class DmcDc extends DlcpH implements IExternalElement {

	@Override
	protected boolean import2(String name, String value, MapList map) {
		
		boolean bRecord = super.import2(name, value, map);

		if (!bRecord) {
			bRecord = true;
			addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createSimpleAttribute(value));
		}
		return bRecord;
	}

}
