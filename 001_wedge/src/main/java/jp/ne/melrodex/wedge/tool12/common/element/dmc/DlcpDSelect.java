package jp.ne.melrodex.wedge.tool12.common.element.dmc;

/**
 * SQL DLCP の明細（SELECT 句）。 レコードは親クラスと同じ。
 */
public class DlcpDSelect extends DlcpD {
}
