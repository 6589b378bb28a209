package jp.ne.melrodex.wedge.tool12.common.element.html;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * HTML登録のユーザーエージェント(HREG_UA_ALL)。
 */
public class UserAgent extends RecordElement {
}
