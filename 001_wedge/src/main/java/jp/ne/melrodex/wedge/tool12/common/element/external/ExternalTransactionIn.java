package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * 外部トランザクションの入力データ。
 */
public class ExternalTransactionIn extends RecordElement implements IExternalElement {
}
