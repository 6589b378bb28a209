package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * 他の CAMC フレームを参照する要素（Amc に保持）。
 */
public class ExternalFrame extends RecordElement implements IExternalElement {
}
