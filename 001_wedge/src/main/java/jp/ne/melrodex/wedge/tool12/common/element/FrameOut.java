package jp.ne.melrodex.wedge.tool12.common.element;

/**
 * フレームの出力レコード(CS_FRAME_OUT_RECORD)。
 */
public class FrameOut extends IOElement {
}
