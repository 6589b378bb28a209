/*
 * Imports a frame's component data, produced by FrameConvart, into the program's "CS" tables.
 * execute first gets a WedgeDataManager through getImportData. It then rebuilds CS_COMPONENT,
 * CS_LAYOUT and CS_PROPERTY in that order, shifting numeric IDs down by 10000 and filling name
 * columns from the freshly rebuilt CS_COMPONENT. Finally it copies the frame title and size. The
 * dm and timing fields carry the converter result and the current step label between these
 * methods, and that label is what gets logged when a step fails.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.frameconvert.FrameConvart;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CSImportComponents extends AbstractClientRule {
	
	/**
	 * Set by getImportData on each execute and read by every later import step.
	 */
	private WedgeDataManager dm = null;
	/**
	 * Label of the step in progress, overwritten down to field level by importLayout and
	 * importProperty, so the failure log names the exact field being copied.
	 */
	private String timing = "";
	private FrameConvart frameConverter = null;

	/**
	 * Must run before execute, because getImportData calls the converter created here without a
	 * null check.
	 */
	@Override
	public void initialize(ProgramManager pm) {
		super.initialize(pm);
		frameConverter = new FrameConvart();
	}

	/**
	 * After this, execute would fail on the nulled converter until initialize runs again.
	 */
	@Override
	public void terminate() {
		this.dm = null;
		this.frameConverter = null;
		this.timing = null;
	}

	@Override
	public void setObject(Object[] obj) {
	}

	@Override
	public void execute() throws Exception {
		WedgeRecord from = null;
		WedgeRecord to = null;

		WedgeDataRecord fromRecord = null;
		WedgeDataRecord toRecord = null;

		// 読み込み
		getImportData();

		// getImportData sits outside the try but catches its own errors; if it leaves dm null, the
		// next line throws and the catch below logs it as the CS_COMPONENT step.
		try {
			// CS_COMPONENT
			timing = "CS_COMPONENT の Import";
			// CS_COMPONENT must be rebuilt first, since the layout and property name columns are
			// looked up in pm.data's CS_COMPONENT through findComponent.
			from = dm.getObject("FRAME_COMPONENT_DATA", "CS_COMPONENT");
			to = pm.data.getObject("CS", "CS_COMPONENT");
			importComponent(from, to);

			// CS_LAYOUT
			timing = "CS_LAYOUT の Import";
			from = dm.getObject("FRAME_COMPONENT_DATA", "CS_LAYOUT");
			to = pm.data.getObject("CS", "CS_LAYOUT");
			importLayout(from, to);

			// CS_PROPERTY
			timing = "CS_PROPERTY の Import";
			from = dm.getObject("FRAME_COMPONENT_DATA", "CS_PROPERTY");
			to = pm.data.getObject("CS", "CS_PROPERTY");
			importProperty(from, to);

			// フレームタイトルからサイズまで
			timing = "CS_FRAME の Import";
			log(timing);
			from = dm.getObject("FRAME_COMPONENT_DATA", "CS_FRAME");
			to = pm.data.getObject("CS", "CS_FRAME");
			// Only the first record of each frame table is used for the title and size.
			fromRecord = from.firstObject();
			toRecord = to.firstObject();

			toRecord.getObject("TITLE").setValue(fromRecord.getObject("TITLE").getValue());
			toRecord.getObject("WIDTH").setValue(fromRecord.getObject("WIDTH").getValue());
			toRecord.getObject("HEIGHT").setValue(fromRecord.getObject("HEIGHT").getValue());

			// Once the data is replaced, any active card is activated again with a null record.
			if (pm.getActiveCard()!=null) {
				pm.getActiveCard().activate((WedgeDataRecord) null);
			}

		} catch (Exception e) {
			// Failures are logged with the current step label and not rethrown, so execute returns
			// normally and later steps are skipped.
			exceptionLog(e, timing + " に失敗");
		}
	}

	/**
	 * Rebuilds the target layout table from scratch, one appended record per source record,
	 * copying fields by name with per-column rules.
	 */
	private void importLayout(WedgeRecord from, WedgeRecord to) {
		int i0 = 0;
		int i = 0;
		WedgeDataRecord fromRecord = null;
		WedgeDataRecord toRecord = null;
		WedgeData fromData = null;
		WedgeData toData = null;
		WedgeData dat = null;
		
		to.clear();
		
		i0 = from.getSize();
		for (i = 0; i < i0; i++) {
			fromRecord = (i==0?from.firstObject():from.nextObject());
			toRecord = to.append();
			// The field count comes from the destination record, while fields are read in source
			// order and matched by name.
			int i1 = toRecord.getSize();
			for (int j = 0; j < i1; j++) {
				fromData = (j==0?fromRecord.firstObject():fromRecord.nextObject());
				toData = toRecord.getObject(fromData.getName());
				timing = "CS_LAYOUT:fromName=[" + fromData.getName() + "] fromValue=[" + fromData.getValue() + "] to=" + toData.getName();
				
				String sValue = "";
				if ((toData.getName().equals("ID")) || (toData.getName().equals("COMPONENT_ID")) || (toData.getName().equals("PARENT_COMPONENT"))) {
					sValue = fromData.getValue();
					// Empty IDs stay empty; otherwise the value is shifted, e.g. "10025" becomes
					// "25", so it matches IDs rebuilt by importComponent. A non-numeric value
					// throws NumberFormatException.
					toData.setValue((sValue.equals("") ? sValue : String.valueOf(Long.parseLong(fromData.getValue()) - 10000)));
					dat = null;
				} else if (toData.getName().equals("COMPONENT_PNAME")) {
					// Reads the COMPONENT_ID already written to this record, so it only resolves
					// if COMPONENT_ID comes before the name fields in source order; if no
					// component matches, the field keeps its previous value.
					WedgeDataRecord r = findComponent(toRecord.getObject("COMPONENT_ID").getValue());
					if (r != null) {
						toData.setValue(r.getObject("PHYSICAL_NAME").getValue());
					}
					r=null;
				} else if (toData.getName().equals("COMPONENT_LNAME")) {
					WedgeDataRecord r = findComponent(toRecord.getObject("COMPONENT_ID").getValue());
					if (r != null) {
						toData.setValue(r.getObject("LOGICAL_NAME").getValue());
					}
					r = null;
				} else if (toData.getName().equals("PARENT_PNAME")) {
					WedgeDataRecord r = findComponent(toRecord.getObject("PARENT_COMPONENT").getValue());
					if (r != null) {
						toData.setValue(r.getObject("PHYSICAL_NAME").getValue());
					}
					r = null;
				} else if (toData.getName().equals("PARENT_LNAME")) {
					WedgeDataRecord r = findComponent(toRecord.getObject("PARENT_COMPONENT").getValue());
					if (r != null) {
						toData.setValue(r.getObject("LOGICAL_NAME").getValue());
					}
					r = null;
				} else if ((toData.getName().equals("X_POS")) || (toData.getName().equals("Y_POS"))
						|| (toData.getName().equals("WIDTH")) || (toData.getName().equals("HEIGHT"))) {
					sValue = fromData.getValue();
					// Empty positions and sizes become "0" so the destination always holds a
					// number.
					toData.setValue((sValue.equals("") ? "0" : sValue));
					dat = null;
				} else {
					toData.setValue(fromData.getValue());
				}
			}
		}
		
	}
	
	/**
	 * Same per-record, by-name copy as importLayout, without the parent columns; a missing
	 * component for the logical name is reported through Debug.
	 */
	private void importProperty(WedgeRecord from, WedgeRecord to) {
		int i0 = 0;
		int i = 0;
		WedgeDataRecord fromRecord = null;
		WedgeDataRecord toRecord = null;
		WedgeData fromData = null;
		WedgeData toData = null;
		WedgeData dat = null;
		
		to.clear();
		
		i0 = from.getSize();
		for (i = 0; i < i0; i++) {
			fromRecord = (i==0?from.firstObject():from.nextObject());
			toRecord = to.append();
			int i1 = toRecord.getSize();
			for (int j = 0; j < i1; j++) {
				fromData = (j==0?fromRecord.firstObject():fromRecord.nextObject());
				toData = toRecord.getObject(fromData.getName());
				timing = "CS_PROPERTY:fromName=[" + fromData.getName() + "] fromValue=[" + fromData.getValue() + "] to=" + toData.getName();
				
				String sValue = "";
				if ((toData.getName().equals("ID")) || (toData.getName().equals("COMPONENT_ID"))) {
					sValue = fromData.getValue();
					toData.setValue((sValue.equals("") ? sValue : String.valueOf(Long.parseLong(fromData.getValue()) - 10000)));
					dat = null;
				} else if (toData.getName().equals("COMPONENT_PNAME")) {
					WedgeDataRecord r = findComponent(toRecord.getObject("COMPONENT_ID").getValue());
					if (r != null) {
						toData.setValue(r.getObject("PHYSICAL_NAME").getValue());
					}
					r=null;
				} else if (toData.getName().equals("COMPONENT_LNAME")) {
					WedgeDataRecord r = findComponent(toRecord.getObject("COMPONENT_ID").getValue());
					if (r != null) {
						toData.setValue(r.getObject("LOGICAL_NAME").getValue());
					} else { Debug.printRuleInfo("[CSImport][PROPERTY]Component Not Found.ID=" + toRecord.getObject("COMPONENT_ID").getValue()); }
					r = null;
				} else {
					toData.setValue(fromData.getValue());
				}
			}
		}
		
		
	}
	
	/**
	 * Linear scan of pm.data's CS_COMPONENT, comparing ID strings exactly; returns the first
	 * match, or null when nothing matches or the table is empty.
	 */
	private WedgeDataRecord findComponent(String ID) {
		WedgeRecord wr = null;
		wr = pm.data.getObject("CS","CS_COMPONENT");
		int i0 = wr.getSize();
		WedgeDataRecord result = null;
		for (int i = 0; i < i0; i++) {
			result = (i==0?wr.firstObject():wr.nextObject());
			if (result.getObject("ID").getValue().equals(ID)) {
				break;
			} else { result = null; }
		}
		wr = null;
		return result;
	}
	
	/**
	 * Copies each source field into the destination field at the same position, so both records
	 * must have the same field order and count.
	 */
	private void importComponent(WedgeRecord from, WedgeRecord to) {
		int i0 = 0;
		int i = 0;
		WedgeDataRecord fromRecord = null;
		WedgeDataRecord toRecord = null;
		WedgeData fromData = null;
		WedgeData toData = null;
		
		to.clear();
		
		i0 = from.getSize();
		for (i = 0; i < i0; i++) {
			fromRecord = (i==0?from.firstObject():from.nextObject());
			toRecord = to.append();
			int i1 = fromRecord.getSize();
			for (int j = 0; j < i1; j++) {
				fromData = (j==0?fromRecord.firstObject():fromRecord.nextObject());
				toData = (j==0?toRecord.firstObject():toRecord.nextObject());
				if ((fromData.getName().equals("ID"))) {
					// Unlike the layout and property imports, an empty ID here is not kept:
					// Long.parseLong throws, and execute logs the failure.
					toData.setValue(String.valueOf(Long.parseLong(fromData.getValue()) - 10000));
					toData = null;
				} else {
					toData.setValue(fromData.getValue());
				}
			}
			// 物理を論理へコピー
			toRecord.getObject("LOGICAL_NAME").setValue(toRecord.getObject("PHYSICAL_NAME").getValue());
		}
	}
	
	/**
	 * 
	 * @param base		基準
	 * @param target	削除対象場所
	 */
	private void deleteDeleted(WedgeRecord base, WedgeRecord target) {
		// Removes from target every record whose PHYSICAL_NAME matches no record in base.
		Vector deletes = null;
		WedgeDataRecord r1 = null;
		WedgeDataRecord r2 = null;
		int i0 = 0;
		int i1 = 0;
		int i = 0;
		int j = 0;
		boolean del = false;
		
		deletes = new Vector();
		
		i0 = target.getSize();
		i1 = base.getSize();
		for (i = 0; i < i0; i++) {
			r1 = (i==0?target.firstObject():target.nextObject());
			del = true;
			for (j = 0; j < i1; j++) {
				r2 = (j==0?base.firstObject():base.nextObject());
				if (r1.getObject("PHYSICAL_NAME").getValue().equals(r2.getObject("PHYSICAL_NAME").getValue())) {
					del = false;
					break;
				}
			}
			if (del) {
				deletes.add(r1);
			}
		}
	
		// Deletion waits until the scan ends, so target is not changed while its
		// firstObject/nextObject cursor is being walked.
		ListIterator iterator = deletes.listIterator();
		
		while (iterator.hasNext()) {
			r1 = (WedgeDataRecord)iterator.next();
			target.delete(r1);
		}
		
		r1 = null;
		r2 = null;
		deletes.clear();
		deletes = null;

	}
	
	/**
	 * Runs the converter in "SINGLE" mode and stores its data manager in dm for execute.
	 */
	private String getImportData() {
		String result = "";
		try {	
			log("[CSImport]frameConverter 実行開始");		
			dm = frameConverter.ExecuteConvert(pm, "SINGLE");		
			log("[CSImport]frameConverter 実行終了");		
			if (dm == null) {
				log("[CSImport]frameConverter より受け取った DataManager が null です。");
			} else {
				// Returns the FRAME_COMPONENT_DATA export, or "" when the converter gave no
				// manager.
				result = dm.Export("FRAME_COMPONENT_DATA");
			}
		} catch (Exception err_ex) {
			Debug.printErr(err_ex, "CSImportComponents", "getImportData", "外部ツールの読み込みに失敗しました。", 0);
			err_ex.printStackTrace();
			// null signals that the converter threw.
			result = null;
		}
		return result;
	}

	/**
	 * This rule produces no output objects.
	 */
	@Override
	public Object[] getObject() {
		return null;
	}
}
