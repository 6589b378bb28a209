package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のテーブル定義 (DAT_TABLE_H) を外部から参照する要素（Dmc に保持）。
 */
public class ExternalTable extends RecordElement implements IExternalElement {
}
