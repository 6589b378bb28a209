package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * 外部トランザクションの入出力項目。
 */
public class ExternalIO extends RecordElement implements IExternalElement {

	/**
	 * DATA_D_ID refers to the DMC data definition held in the Dmc cache (a DataDRef, as the IO
	 * mapping creation reads it); every field is otherwise kept as RecordElement keeps it.
	 */
	@Override
	protected boolean import2(String name, String value, MapList map) {

		// The standard import runs first, and its result is returned whatever this field is.
		boolean bRecord = super.import2(name, value, map);

		if (name.equals("DATA_D_ID")) {
			IExternalElement dataD = createDmcExternal(value, "", "", DataD.class, null);
			// Replaces the attribute the superclass just stored under DATA_D_ID with the DataDRef
			// to the cached DMC data definition.
			addAttributeAndTerminateOld(name, AttributeBuilder.getInstance().createAttribute(DataDRef.class, dataD));
		}
		return bRecord;
	}
}
