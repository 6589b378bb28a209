/*
 * Checks that one table column's preferred width equals an expected integer. processElement finds
 * the named component, fails unless it is a JTable, requires a column attribute of 0 or more and
 * compares that column's preferred width with the expected attribute. getProcessString prints the
 * parsed column and width, showing -1 and 0 when those attributes are absent.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * テーブルの列幅を判別します。<br>
 */
public class AssertTableColumnSize extends AbstractProcess implements IVfUnitAssert {
	/**
	 * @see IVfUnitAssert#processElement(Window)
	 */
	public void processElement(Window aWindow) throws Exception {
        //対象の画面を取得する。
        Window window = getProcessWindow(aWindow);
        
        String compId = getAttributeNN("comp");
        Component comp = getVfFinder().findNamedComponent(compId, window);
        assertNotNull("指定されたComponentが発見できませんでした。-" + compId, comp);
        
        if (comp instanceof JTable) {
            // The default of -1 makes an absent column attribute fail here instead of silently
            // checking column 0.
            int column = getAttributeInt("column",-1);
            if (column < 0) {
                fail("column 属性には 0以上の数値の設定が必要です。");
            }
            // The index goes through the column model, so it counts columns in their current view
            // order; the value compared is the preferred width, not the width currently laid out.
            int actColWidth = ((JTable)comp).getColumnModel().getColumn(column).getPreferredWidth();
            // An absent expected attribute counts as a width of 0.
            assertEquals("列幅が違います。", getAttributeInt("expected",0), actColWidth);
		} else {
            fail("指定されたComponentはTableではありませんでした。-" + compId);
		}
	}

	/**
	 * 処理対象文字列を返します。<br>
	 * @return 処理対象文字列
	 */
	public String getProcessString() {
		StringBuffer buffer = new StringBuffer();
		String str = getAttribute("window", null);
		if(str!=null){
			buffer.append(str + "画面の ");
		}
		//コンポーネント関連
		buffer.append(getComponentProcessString("comp"));

		buffer.append(" ");
		buffer.append("\"").append(getAttributeInt("column", -1)).append("\"");
		buffer.append(" 列目の列幅が");
		buffer.append("\"").append(getAttributeInt("expected", 0)).append("\"");
		buffer.append(" であるかチェックする。");
		
		return buffer.toString();
	}
}
