package jp.ne.melrodex.wedge.tool12.common.element.dmc;

/**
 * DLCP の出力データ。 レコードは親クラスと同じ。
 */
public class DlcpOut extends DlcpIO {
}
