package jp.ne.melrodex.wedge.tool12.client.command.action.smc.table;

import jp.ne.melrodex.wedge.tool12.common.element.SmcIOElement;

/**
 * Makes the input and output of the selected call transactions of a batch as the server sub's
 * do, each row referring to its batch data (BATCHDATA).
 */
public class CreateCallTranIo extends jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.CreateCallTranIo {

	/**
	 * The rows of a batch's call transactions refer to its batch data, so the IO element's data
	 * field is BATCHDATA here.
	 */
	public String getDataFieldNameOfIOElement() {
		return SmcIOElement.BATCHDATA;
	}
}
