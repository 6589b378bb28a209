package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;

/**
 * Test run of one server rule (mode MODE_SRULE): the test frame sizes its records through setTable
 * and reads the kept data through getPreData.
 */
public abstract class TestServerRule extends AbstractTestBase {

	/** Resizes the record to the count typed in the frame and returns the record to show. */
	public abstract XM_DataRecord setTable(XM_DataRecord data, String count, int maxCol);

	public abstract TestDataObject getPreData();
}
