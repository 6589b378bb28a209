package jp.ne.melrodex.wedge.tool12.common.element.dmc;

/**
 * SQL DLCP の明細（WHERE 句）。 レコードは親クラスと同じ。
 */
public class DlcpDWhere extends DlcpD {
}
