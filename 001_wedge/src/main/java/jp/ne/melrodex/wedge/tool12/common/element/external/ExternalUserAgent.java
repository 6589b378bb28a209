package jp.ne.melrodex.wedge.tool12.common.element.external;

import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * HTML 登録のユーザエージェントを外部から参照する要素（Html に保持）。
 */
public class ExternalUserAgent extends RecordElement implements IExternalElement {
}
