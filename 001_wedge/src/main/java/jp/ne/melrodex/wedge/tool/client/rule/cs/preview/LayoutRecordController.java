/*
 * Keeps a Swing component's bounds in step with changes to its layout record. For an X_POS, Y_POS,
 * WIDTH or HEIGHT change, it replaces that one coordinate in the current bounds and applies them.
 * It then rewrites the "(x,y,w,h)" suffix of the tooltip through setTooltip.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecordListener;

public class LayoutRecordController implements WedgeDataRecordListener {
	private JComponent c = null;

	public LayoutRecordController(JComponent c) {
		this.c = c;
	}
	
	public void queryDelete() {
	}

	public void wedgeDataIsChanged(String name,String record_id,String new_value) {
		//LAYOUT更新
		Object layout = null;
		try {
			// Other field names are ignored. A value that is not an integer is dropped by the
			// empty catch, which leaves bounds and tooltip as they were. Example: bounds
			// (10,20,80,30) and WIDTH "120" give (10,20,120,30).
			if (name.equals("X_POS") || name.equals("Y_POS") || name.equals("WIDTH") || name.equals("HEIGHT")) {
				Rectangle r = c.getBounds();
				int x = (int) r.getX();
				int y = (int) r.getY();
				int w = (int) r.getWidth();
				int h = (int) r.getHeight();
				try {
					if (name.equals("X_POS")) {
						x = Integer.parseInt(new_value);
					} else if (name.equals("Y_POS")) {
						y = Integer.parseInt(new_value);
					} else if (name.equals("WIDTH")) {
						w = Integer.parseInt(new_value);
					} else if (name.equals("HEIGHT")) {
						h = Integer.parseInt(new_value);
					}
					c.setBounds(x, y, w, h);
					setTooltip(c, x, y, w, h);
				} catch (NumberFormatException ex) {
				}
			}
		} finally {
			layout = null;
		}
	}
	/*
		コンポーネントのToolTipテキストに位置(x,y)サイズ(w,h)を追加(修正)したモノを設定します。

		component : 対象のコンポーネント
		x,y       : 位置
		w,h       : サイズ
	 */
	public static void setTooltip(JComponent component, int x, int y, int w, int h) {
		StringBuffer sbuff = new StringBuffer();
		sbuff.append("(")
			.append(x)
			.append(",")
			.append(y)
			.append(",")
			.append(w)
			.append(",")
			.append(h)
			.append(")");
		// Keeps the text before the last "(" and appends the new suffix, so "Button (10,20,80,30)"
		// becomes "Button (10,20,120,30)"; the tooltip must be non-null and contain a "(".
		component.setToolTipText(
			(component.getToolTipText().substring(0, component.getToolTipText().lastIndexOf("(")))
				+ (sbuff.toString())
		);
		if (component instanceof JScrollPane) {
			// The casts take the scroll pane's first child as a viewport and that viewport's first
			// child as the view, which gets the same suffix.
			JComponent tmp = (JComponent) ((JViewport) component.getComponents()[0]).getComponents()[0];
			tmp.setToolTipText((tmp.getToolTipText().substring(0, tmp.getToolTipText().lastIndexOf("("))) + (sbuff.toString()));
			tmp = null;
		}
		sbuff = null;
	}
	/**
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable {
		try {
			c = null;
		} finally {
			super.finalize();
		}
	}

}
