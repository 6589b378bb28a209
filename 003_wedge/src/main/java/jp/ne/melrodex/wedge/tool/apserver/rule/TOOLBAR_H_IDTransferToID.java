/*
 * Configures the inherited transfer from TOOLBAR_H_ID to ID with ifEmptyThenZero turned on.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * TOOLBAR_H_IDの値をＩＤ列に渡す。
 */
public class TOOLBAR_H_IDTransferToID extends AbstractFieldTransfer{
	public TOOLBAR_H_IDTransferToID(){
		srcFieldName = "TOOLBAR_H_ID";
		distFieldName = "ID";
		ifEmptyThenZero = true;
	}
}
