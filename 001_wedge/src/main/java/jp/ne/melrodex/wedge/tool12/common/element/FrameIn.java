package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * フレームの入力レコード(CS_FRAME_IN_RECORD)。
 */
public class FrameIn extends IOElement {
}
