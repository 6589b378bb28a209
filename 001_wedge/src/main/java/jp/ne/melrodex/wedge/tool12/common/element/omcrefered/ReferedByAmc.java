package jp.ne.melrodex.wedge.tool12.common.element.omcrefered;

import jp.ne.melrodex.wedge.tool12.common.element.RecordElement;

/**
 * OMCの要素を参照しているAMCの要素1件。
 */
public class ReferedByAmc extends RecordElement {
}
