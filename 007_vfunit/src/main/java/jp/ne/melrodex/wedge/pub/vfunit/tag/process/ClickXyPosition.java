/*
 * Clicks any named component at given x,y coordinates as a test step, with no type check on the
 * component. The click goes through the helper's enterClickCoordinates together with the window
 * passed to the step and the click count from "clickcount" (default 1). getProcessString describes
 * the same click.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * コンポーネントの座標を指定してクリックする<br>
 */
public class ClickXyPosition extends AbstractProcess {
    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);

        String compName = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compName, targetWindow);
        assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);

        int clickcount = getAttributeInt("clickcount", 1);

        // 座標
        int x = getAttributeInt("x", -1);
        int y = getAttributeInt("y", -1);
        // Both coordinates default to -1, so a missing or negative value fails here; for example,
        // x=10 with no y attribute fails.
        if (x < 0 || y < 0) fail("x,y の属性には0以上の数値の指定が必須です。");

        getParentTest().getVfHelper().enterClickCoordinates(getParentTest(), awtWindow, comp, x, y, clickcount);
    }

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        if (v != null) sb.append(v + "画面の ");
        sb.append(getComponentProcessString("comp"));
        sb.append("の");

        sb.append("X,Y=");
        sb.append(getAttributeNN("x"));
        sb.append(",");
        sb.append(getAttributeNN("y"));

        sb.append(" を ");

        // The count is shown only above 1; for example, clickcount=3 appends "3回" before
        // "クリックする。".
        int x = getAttributeInt("clickcount", 1);
        if (x > 1) sb.append(x).append("回");
        sb.append("クリックする。");
        return sb.toString();
    }

}
