/*
 * Configures the inherited field transfer to move SERVERSUB_ID values into ID.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * SERVERSUB_IDの値をＩＤ列に渡す。
 */
public class SERVERSUB_IDTransferToID extends AbstractFieldTransfer{
	public SERVERSUB_IDTransferToID(){
		srcFieldName = "SERVERSUB_ID";
		distFieldName = "ID";
	}
}
