package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;

/**
 * Turns the test data shown in the test frame into the records a test run sends, and the records
 * it gets back into the test data.
 */
public interface TestDataConvertDelegate {

	public XM_DataRecord createExecuteDataRecord(XM_DataRecord testData, int type);

	public void parseExecuteDataRecord(XM_DataRecord setRecord, XM_DataRecord resultData, int type);

	public void executeBefore();

	public void executeAfter();
}
