package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * DLCPの入力レコード(CS_DLCP_IN_RECORD)。
 */
public class ServerDataControllerIn extends ServerIOElement {
}
