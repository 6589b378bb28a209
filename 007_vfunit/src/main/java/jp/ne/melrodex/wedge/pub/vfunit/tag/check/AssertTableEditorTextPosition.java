/*
 * Checks the horizontal text alignment of the editor component a table supplies for one cell.
 * processElement finds the named component, fails unless it is a JTable, asks the cell editor for
 * that cell to build its editor component and, if that component is a JTextField, turns its
 * alignment into a name with getAlignmentString and compares the name with the expected attribute.
 * Any other editor component fails the check. getProcessString describes the check with the same
 * defaults: cell (0,0) and LEFT.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * テキストのセルエディタ内の表示位置をチェックします。<br>
 */
public class AssertTableEditorTextPosition extends AbstractProcess implements IVfUnitAssert {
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
            // Upper-casing lets right match RIGHT; an absent attribute means LEFT.
            String expected  = getAttribute("expected", "LEFT").toUpperCase();
            int row = getAttributeInt("row", 0);
            int column = getAttributeInt("column", 0);
            JTable table = (JTable)comp;
            
            // 指定部位のセルエディタを取得
            TableCellEditor cellEditor = table.getCellEditor(row, column);
            // The cell's current value is handed to getTableCellEditorComponent with isSelected
            // false, so the alignment read is that of the component the editor prepares for this
            // cell and value.
            Object value = table.getValueAt(row,column);
            
            // 座標位置にあるエディタを取得する。
            Component editor = cellEditor.getTableCellEditorComponent(
                    table, value, false, row, column);
            // Only a JTextField exposes the alignment read here; any other component type goes to
            // the fail below.
            if (editor instanceof JTextField) {
                int horizontal = ((JTextField)editor).getHorizontalAlignment();
                //設定されている文字列に変換。
                String actual = getAlignmentString(horizontal);
                assertEquals("TableEditorテキストの表示位置が間違っています。"
                             + "row=" + row + ",column=" + column, expected, actual);
            } else {
                fail("TextField以外のエディタは対応していません。");
            }
        } else {
            fail("指定されたComponentはTableではありませんでした。-" + compId);
        }
	}

    /**
     * 位置ステータスに対応した文字列に変換します。<br>
     * @see SwingConstants
     * @param aAlignment ステータスinteger値
     * @return ステータス 文字列
     */
    private String getAlignmentString( int aAlignment ) {
        // Maps SwingConstants values to their constant names. The compared constants are distinct
        // ints, so the order of the tests does not change the result.
        if (SwingConstants.LEFT == aAlignment) {
            return "LEFT";
        } else if (SwingConstants.CENTER == aAlignment) {
            return  "CENTER";
        } else if (SwingConstants.RIGHT == aAlignment) {
            return "RIGHT";
        } else if (SwingConstants.LEADING == aAlignment) {
            return "LEADING";
        } else if (SwingConstants.TRAILING == aAlignment) {
            return "TRAILING";
        } else if (SwingConstants.EAST== aAlignment) {
            return "EAST";
        } else if (SwingConstants.WEST == aAlignment) {
            return "WEST";
        }
        // A value matching none of the constants yields noString[...], for example noString[99]
        // for 99; it contains lower-case letters, so it can never equal the upper-cased expected
        // value and the check fails with the raw number visible.
        return String.valueOf( "noString[" + aAlignment + "]" );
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
        int column = getAttributeInt("column", 0);
        buffer.append(column + "列 ");
        int row = getAttributeInt("row", 0);
        buffer.append(row + "行 ");
        
        buffer.append("のエディタの表示位置が ");
        // It is upper-cased the same way as in processElement, so the description shows the exact
        // name that is compared.
        buffer.append(getAttribute("expected", "LEFT").toUpperCase());
        buffer.append(" であるかチェックする。");
		return buffer.toString();
	}
}
