/*
 * Puts a one-pixel LineBorder on each OUTPUT item's JLabel. The border color comes from the rule
 * parameter via ComponentConstant.getColor, or from the component's foreground when that gives
 * null.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.LineBorder;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * <br>OUTPUT項目のLabelに、パラメータで指定した色の枠線を設定する。
 * <br>色が指定されていない場合はコンポーネントの文字色を使用する。
 **/
public class V10xSetLabelBorder extends AbstractClient {

    Color color = null;
    LineBorder border = null;

    public V10xSetLabelBorder() {
        super();
    }

    public int getIOParameter() {
		color = ComponentConstant.getColor(getRuleParameter());
        return 1;
    }

    public int execute(){
        loopOutItem();
        return 1;
    }

    public int loopOutItemSub(Item temp, int index) {

		JComponent com = temp.getComponent();

		// Once set from the first component, color stays set, so later items reuse that first
		// foreground instead of their own.
		if (color == null) {
			color = com.getForeground();
		}
		border = new LineBorder(color);

        // Non-label components get no border.
        if (com instanceof JLabel) {
			((JLabel) com).setBorder(border);
        }

        return 1;
    }

	public void exit() {
        color = null;
		border = null;
    }
}
