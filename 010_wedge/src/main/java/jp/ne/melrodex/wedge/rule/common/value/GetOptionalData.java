/*
 * Copies values from the manager's optional data map into each output record, looking up the entry
 * by the record's physical name. A list or object array value is imported element by element, any
 * other value is set as one object, and a record with no entry is cleared.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.util.List;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定されたデータに対する値を取得する標準プログラムです．
 *
 */
public class GetOptionalData extends AbstractCommon{

	public int getIOParameter() {
		// With no output records the check fails with -03, which Java reads as the octal literal
		// for -3.
		if (getOutRecordCount() == 0) {
			return -03;
		}
		return 1;
	}

	public int execute() throws Throwable {
		OptionalDataMap map = getManager().getOptionalDataMap();
		for (int i = 0; i < getOutRecordCount(); i++) {
			DataInterface data = getOutRecord(i);
			// The key is the output record's own physical name, so each output pulls only the
			// entry that shares its name.
			OptionalData o = (OptionalData) map.get(data.getPhysicalName());
			if (o != null) {
				Object value = o.getData();
				// The value's runtime type picks the import: List, then Object[], then a single
				// object.
				if (value instanceof List) {
					data.importList((List) value);
				} else if (value instanceof Object[]) {
					data.importObjectArray((Object[])value);
				} else {
					data.setObject(value);
				}
			} else {
				data.dataClear();
			}
		}
		return 1;
	}

	public void exit() {
	}

}
