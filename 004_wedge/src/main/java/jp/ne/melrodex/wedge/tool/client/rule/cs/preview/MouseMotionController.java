package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * MouseMotionController
 * プレビューウィンドウ（ToolFrame, ToolDialog）の中央ペインのマウスモーションを受けます。
 * 部品の移動とサイズ変更は部品ごとの DMouseController が行い、部品の上では
 * そのカーソルが出ます。中央ペインそのものの上では通常のカーソルに戻します。
 */
public class MouseMotionController implements MouseMotionListener {

	/** プレビューウィンドウ */
	protected JFrame frame = null;

	/** 中央ペイン */
	protected JPanel panel = null;

	/**
	 * Constructor
	 * @param frame ToolFrame または ToolDialog
	 * @param panel 中央ペイン
	 */
	public MouseMotionController(JFrame frame, JPanel panel) {
		this.frame = frame;
		this.panel = panel;
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseMoved(MouseEvent e) {
		// Only the pane's own events arrive here; components report to their DMouseController.
		if (panel.getCursor().getType() != Cursor.DEFAULT_CURSOR) {
			panel.setCursor(Cursor.getDefaultCursor());
		}
	}
}
