/*
 * Checks that one table column's header value, turned into a string, equals an expected text.
 * processElement finds the named component, fails unless it is a JTable, requires a column
 * attribute of 0 or more and compares the header value's toString() with the expected attribute.
 * getProcessString builds a matching description.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * テーブルの列ヘッダーの文字列を判別します。<br>
 */
public class AssertTableHeaderValue extends AbstractProcess implements IVfUnitAssert {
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
            String expected = getAttributeNN("expected");
            // The default of -1 forces the column to be given explicitly; a negative value fails
            // before any column is looked up.
            int column = getAttributeInt("column",-1);
            if (column < 0) {
                fail("column の属性には 0以上の数字を設定してください");
            } else {
                // The index is passed to the column model, so it is a view index and follows
                // columns the user has moved.
                Object actValue = ((JTable)comp).getColumnModel().getColumn(column).getHeaderValue();
                assertEquals(column + "列目のヘッダー文字列が違います。", expected, actValue.toString());
            }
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
		// The raw attribute text is printed rather than the parsed int, so the description shows
		// the column exactly as it was written.
		buffer.append(getAttributeNN("column")).append("列目の ");
        buffer.append("列ヘッダーの文字列が");
		buffer.append("\"").append(getAttributeNN("expected")).append("\"");
		buffer.append(" であるかチェックする。");
		
		return buffer.toString();
	}
}
