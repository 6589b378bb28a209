/*
 * Callback for changes to the tool's clipboard contents, with dispose to release the listener.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.clipboad;

/**
 * ツールのクリップボードの内容が変わったことの通知を受けるリスナー。
 */
public interface IClipBoardChangeListener {

	public void fireDataChanged();

	public void dispose();
}
