/*
 * Clicks a named component as a test step, choosing how by the component's type. Tables are
 * clicked at a cell. Combo boxes, lists and tabbed panes are clicked at an item index when one is
 * given, and as a plain component otherwise. Every other component gets a plain click. The click
 * count comes from "clickcount" (default 1), and the event queue is flushed once after the click.
 * getProcessString builds the description from the same attributes.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * ボタンをクリックする<br>
 */
public class Click extends AbstractProcess {

    public void processElement(Window awtWindow) throws Exception {

        Window targetWindow = getProcessWindow(awtWindow);

        String compName = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compName, targetWindow);
        assertNotNull("[Click]指定されたComponentが発見できませんでした。-" + compName, comp);

        int clickcount = getAttributeInt("clickcount", 1);

        if (comp instanceof JTable) { 
            // テーブルセル指定でクリック
            int row = getAttributeInt("row", 0);
            int column = getAttributeInt("column", 0);
            
            // クリックする前にスクロール位置の確認/設定
            JTable table = (JTable) comp; 
            // Scrolling the cell rectangle into view first puts the cell on screen before the
            // helper clicks it.
            table.scrollRectToVisible(table.getCellRect(row, column, true));
            
            getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), (JTable) comp, row, column, clickcount);
        } else if (comp instanceof JComboBox) {  
            // コンボボックス　インデックス操作。
            int index = getAttributeInt("index", -1);
            // An absent or negative index (default -1) clicks the combo box itself rather than an
            // item; the list and tab branches below follow the same rule.
            if (index < 0) {
                getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), comp, clickcount);
            } else {
                getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), (JComboBox) comp, index, clickcount);
            }
        } else if (comp instanceof JList) { 
            //リスト インデックス操作。
            int index = getAttributeInt("index", -1);
            if (index < 0) {
                getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), comp, clickcount);
            } else {
                getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), (JList) comp, index, clickcount);
            }
        } else if (comp instanceof JTabbedPane) {  
            // タブ インデックス操作。
            int index = getAttributeInt("index", -1);
            if (index < 0) {
                getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), comp, clickcount);
            } else {
                getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), (JTabbedPane) comp, index, clickcount);
            }
        } else {
            getParentTest().getVfHelper().enterClickAndLeave(getParentTest(), comp, clickcount);
        }
        getParentTest().flushAWT();
    }

    public String getProcessString() {
        StringBuffer sb = new StringBuffer();
        String v = getAttribute("window", null);
        if (v != null) sb.append(v + "画面の ");
        sb.append(getComponentProcessString("comp"));

        // For the description, row, column and index default to -1, so each part appears only when
        // its attribute is given. For example, row=2, column=3, clickcount=2 appends " 2行 3列 を
        // 2回クリックする。", and a clickcount of 1 omits the count.
        int x = getAttributeInt("row", -1);
        if (x >= 0) sb.append(" " + x + "行");
        x = getAttributeInt("column", -1);
        if (x >= 0) sb.append(" " + x + "列");
        
        x = getAttributeInt("index", -1);
        if (x >= 0) sb.append(" " + x + "つ目");

        sb.append(" を ");
        
        x = getAttributeInt("clickcount", 1);
        if (x > 1) sb.append(x).append("回");
        sb.append("クリックする。");
        return sb.toString();
    }

}
