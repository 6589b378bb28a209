package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * テスト実行する DLCP を参照する要素。
 */
public class TestDlcp extends RecordElement implements IExternalElement {
}
