/*
 * Configures the inherited no-duplicate copy of TABLE_H_ID into the ID field of
 * DLCP_D_DATA_ID_WORK.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * TABLE_H_IDの値を重複なしでDLCP_D_DATA_ID_WORKのID列にコピーする。
 */
public class TableHIDToIDSelected extends AbstractFieldCopyForNoneDuplicate{
	public TableHIDToIDSelected(){
		this.srcFieldName = "TABLE_H_ID";
		this.distFieldName = "ID";
		this.distRecordName = "DLCP_D_DATA_ID_WORK";
	}
}
