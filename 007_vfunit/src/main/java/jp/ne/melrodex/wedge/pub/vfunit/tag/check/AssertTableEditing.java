/*
 * Checks whether a table is currently editing and, optionally, which cell is being edited.
 * processElement finds the named component, fails unless it is a JTable, compares isEditing() with
 * the expected attribute, then compares the editing column and row only when those attributes are
 * 0 or more. getProcessString mirrors the same rules, naming the column and row only when they
 * would be checked.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * テーブルのセルの編集状態チェックを行います。<br>
 */
public class AssertTableEditing extends AbstractProcess implements IVfUnitAssert {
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
            // expected defaults to true, so a bare tag asserts that the table is editing.
            boolean isEditing = getAttributeBoolean("expected",true);
            JTable table = (JTable)comp;
            assertEquals("編集状態(isEditing()結果が違います。", 
                        isEditing, table.isEditing());
            
            // The default of -1 skips this check; an idle JTable reports an editing column of -1,
            // so giving column=2 together with expected=false makes this assertion fail.
            int expectedColumn = getAttributeInt("column",-1);
            if (expectedColumn >= 0) {
                assertEquals("編集状態になっている 列が違います。",
                        expectedColumn,  table.getEditingColumn() );
            }
            // The same rule as for the column: an absent or negative row skips the comparison, and
            // an explicit row cannot match while nothing is being edited.
            int expectedRow = getAttributeInt("row",-1);
            if (expectedRow >= 0) {
                assertEquals("編集状態になっている 行が違います。",
                        expectedRow,  table.getEditingRow() );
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
        
        int expectedColumn = getAttributeInt("column",-1);
        if (expectedColumn >= 0) {
            buffer.append(expectedColumn + "列 ");
        }
        int expectedRow = getAttributeInt("row",-1);
        if (expectedRow >= 0) {
            buffer.append(expectedRow + "行 ");
        }
		buffer.append("が");
		
		// The wording follows the same expected default of true that processElement uses.
		if (getAttributeBoolean("expected",true)) {
	        buffer.append("編集状態(isEditing())");
		} else {
	        buffer.append("表示状態(!isEditing())");
		}
		buffer.append(" であるかチェックする。");
		
		return buffer.toString();
	}
}
