package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.util.List;

import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;

/**
 * Test data kept from an earlier server-rule run (the test frame's pre-data menu).
 */
public interface TestDataObject {

	public List getInDatas();

	public List getOutDatas();

	/** Puts the kept values into the given input and output records. */
	public void returnData(XM_DataRecord inData, XM_DataRecord outData);
}
