package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * OMC の名前マスタの値（SYS_NAME_D）を外部から参照する要素（Omc に保持）。
 */
public class ExternalNameD extends RecordElement implements IExternalElement {
}
