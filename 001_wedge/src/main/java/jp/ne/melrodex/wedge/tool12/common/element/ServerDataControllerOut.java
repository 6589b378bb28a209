package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * DLCPの出力レコード(CS_DLCP_OUT_RECORD)。
 */
public class ServerDataControllerOut extends ServerIOElement {
}
