/*
 * Clicks a JTable at given x,y coordinates as a test step. The named component must be a table,
 * and both "x" and "y" must be 0 or more. The click goes through the helper's
 * enterClickCoordinates with the click count from "clickcount" (default 1). getProcessString
 * describes the click as made on the table's parent scroll pane.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * テーブル内の座標指定でクリックするが、スクロールされた位置の考慮をするもの
 */
public class ClickScrollPaneOfTable extends AbstractProcess {
    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#processElement(java.awt.Window)
     */
    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);
        
        String compName = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compName, targetWindow);
        assertNotNull("[Click]指定されたComponentが発見できませんでした。-" + compName, comp);

        JTable table = null;
        if (comp instanceof JTable) {
            table = (JTable) comp;
        } else {
            fail("指定ComponentはJTableではありません。");
        }
        // クリック数
        int clickcount = getAttributeInt("clickcount", 1);
        
        // 座標
        int x = getAttributeInt("x", -1);
        int y = getAttributeInt("y", -1);
        // x and y default to -1, so leaving out either attribute, or giving a negative value,
        // reports a failure here.
        if (x < 0 || y < 0) fail("x,y の属性には0以上の数値の指定が必須です。");

        // The lookup above searches targetWindow, while the helper receives awtWindow, the window
        // passed to the step.
        getParentTest().getVfHelper().enterClickCoordinates(getParentTest(), awtWindow, table, x, y, clickcount);
    }
    

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        if (v != null) sb.append(v + "画面の ");
        sb.append(getComponentProcessString("comp"));
        sb.append("の親ScrollPaneの");
        
        sb.append("X,Y=");
        sb.append(getAttributeNN("x"));
        sb.append(",");
        sb.append(getAttributeNN("y"));
        sb.append(" を ");
        
        int x = getAttributeInt("clickcount", 1);
        if (x > 1) sb.append(x).append("回");
        sb.append("クリックする。");
        return sb.toString();
    }
    
}
