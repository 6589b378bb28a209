package jp.ne.melrodex.wedge.tool12.common.element.dmc;

/**
 * DLCP の入力データ。 レコードは親クラスと同じ。
 */
public class DlcpIn extends DlcpIO {
}
