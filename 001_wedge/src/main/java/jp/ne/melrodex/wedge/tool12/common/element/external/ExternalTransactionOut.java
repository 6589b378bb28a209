package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * 外部トランザクションの出力データ。
 */
public class ExternalTransactionOut extends RecordElement implements IExternalElement {
}
