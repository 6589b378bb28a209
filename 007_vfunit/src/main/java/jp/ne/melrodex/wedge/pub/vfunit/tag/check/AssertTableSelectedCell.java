/*
 * Checks whether a given cell is, or is not, the table's selected cell. processElement finds the
 * named component, fails unless it is a JTable and compares row and column, both defaulting to 0,
 * with getSelectedRow and getSelectedColumn; expected, defaulting to true, chooses between
 * requiring a match and forbidding one. getProcessString describes the check with the same
 * defaults.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * テーブルのセルの選択状態チェックを行います。<br>
 */
public class AssertTableSelectedCell extends AbstractProcess implements IVfUnitAssert {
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
            boolean isSelectCell = getAttributeBoolean("expected",true);
            int anyColumn = getAttributeInt("column",0);
            int anyRow = getAttributeInt("row",0);
            JTable table = (JTable)comp;
            // In the true case row and column are asserted separately, so the failure message
            // names whichever one differs. getSelectedRow returns the lowest selected index: with
            // rows 1 and 3 selected, row=3 fails.
            if ( isSelectCell ) {
                assertEquals("テーブル選択行が違います。",
                      anyRow, table.getSelectedRow());
                assertEquals("テーブル選択列が違います。",
                      anyColumn, table.getSelectedColumn());
            } else {
                // When expected is false, the cell differs if either row or column differs.
                assertFalse("テーブル選択セルが" + anyRow + "行," + anyColumn + "列になっています。",
                        (anyRow == table.getSelectedRow()
                                && anyColumn == table.getSelectedColumn()) );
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
        buffer.append(getComponentProcessString("comp"));
        buffer.append(" ");
        buffer.append("テーブル 選択セルが ");
        boolean isSelectCell = getAttributeBoolean("expected",true);
        int column = getAttributeInt("column",0);
        int row = getAttributeInt("row",0);
        buffer.append(row + "行," + column + "列 ");

        // The ending flips with expected so that the sentence states the negated check when
        // expected is false.
        if ( isSelectCell ) {
            buffer.append(" であるかチェックする。");
        } else {
            buffer.append(" で無いかチェックする。");
        }
		return buffer.toString();
	}
}
