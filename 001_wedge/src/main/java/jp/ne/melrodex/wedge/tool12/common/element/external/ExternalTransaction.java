package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * SAMC のサーバトランザクションを外部から参照する要素（Amc に保持）。
 */
public class ExternalTransaction extends RecordElement implements IExternalElement {
}
