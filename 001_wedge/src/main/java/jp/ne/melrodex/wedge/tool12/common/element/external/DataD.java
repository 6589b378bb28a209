package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * DMC のデータ定義を外部から参照する要素（Dmc に保持）。
 */
public class DataD extends RecordElement implements IExternalElement {
}
