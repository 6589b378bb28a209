/*
 * Checks that the cell editor a JTable returns for one cell has the expected simple class name.
 * processElement finds the named component, fails unless it is a JTable, then compares the part of
 * the editor's fully qualified class name after its last dot with the expected attribute.
 * getProcessString describes the same check and applies the same defaults, so an absent row or
 * column reads as 0 there as well.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * テーブルのセルエディタの内容が<br>
 * 期待値と値が同じであるかチェックします。<br>
 */
public class AssertTableCellEditorClass extends AbstractProcess implements IVfUnitAssert {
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
            String exptCellEditor = getAttributeNN("expected");
            // An absent column or row defaults to 0, so omitting both checks the first cell.
            int col = getAttributeInt("column", 0);
            int row = getAttributeInt("row", 0);
            String actValue = ((JTable)comp).getCellEditor(row, col).getClass().getName();
            // lastIndexOf gives -1 for a name without a dot, so the +1 keeps the whole name;
            // a.b.MyEditor becomes MyEditor, and a nested class keeps its $ part, as in
            // Outer$Inner.
            String className = actValue.substring( actValue.lastIndexOf(".") + 1 );
            assertEquals("CellEditorが違います。", exptCellEditor, className);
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
        buffer.append(" の");
        int col = getAttributeInt("column", 0);
        int row = getAttributeInt("row", 0);
        buffer.append( row + "行," + col + "列 ");
		buffer.append(" の セルエディタが ");
		buffer.append(getAttributeNN("expected"));
		buffer.append(" であるかチェックする。");
		return buffer.toString();
	}
}
