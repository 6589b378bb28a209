/*
 * Asserts whether a named text component, combo box or table cell is editable. processElement
 * finds the component by name in the resolved window and reads the expected flag. It chooses how
 * to read editability by type: isEditable for JTextComponent and JComboBox, and isCellEditable at
 * row and column for JTable. A component of any other type reaches no comparison. getProcessString
 * builds the description and shows row and column only when the tag gives them.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定コンポーネントの編集可/不可をチェックします。<br>
 * 属性は　window: 対象の画面, comp: 対象のコンポーネント名,<br>
 * expected: true/false でコンポーネントが編集可能かどうか。<br> 
 * JTableの場合は row, column で対象セルを指定します。<br>
 *
 */
public class AssertEditabled extends AbstractProcess implements IVfUnitAssert {

	/*==========================================================================================
	 * public メソッド
	 *========================================================================================*/
    /**
     * 処理実行メソッド
     */
    public void processElement(Window sourceWindow) throws Exception {
        
        //名前をもとにコンポーネントを取得する
        Window targetWindow = getProcessWindow(sourceWindow);
        String comp = getAttributeNN("comp");	//コンポーネント名
        Component component = getVfFinder().findNamedComponent(comp, targetWindow);
        
        //コンポーネントが取れない場合FAIL
        assertNotNull("指定されたComponentが発見できませんでした。-" + comp, component);
        String errMsg = "Componentの使用可/不可の属性が違います。";
        
        // expected defaults to true, so a tag without it asserts that the component is editable.
        boolean expected = getAttributeBoolean("expected", true);
        if (component instanceof JTextComponent) {
            assertEquals(errMsg, expected, ((JTextComponent)component).isEditable());                
        } else if (component instanceof JComboBox) {
            assertEquals(errMsg, expected, ((JComboBox)component).isEditable());
        } else if (component instanceof JTable) {
            // row and column default to 0 here, the top-left cell, when the tag omits them.
            int row = getAttributeInt("row", 0);
            int col = getAttributeInt("column", 0);
            // JTable.isCellEditable takes view indices, so with sorting or reordered columns the
            // row and column refer to the displayed layout.
            assertEquals(errMsg, expected, ((JTable)component).isCellEditable(row, col));
	 	} 
    }
    
    /*==========================================================================================
     * 以降、テスト用該当処理の文字列
     *========================================================================================*/
    public String getProcessString() {

    	StringBuffer s = new StringBuffer();
        String window = getAttribute("window", null);
        if (window != null)
            s.append(window + "画面の ");
        
        s.append(getComponentProcessString("comp"));
        // A default of -1 here, unlike the 0 used when checking, lets the description leave out
        // coordinates the tag did not give; for example column=2 with no row adds only " 2列".
        int row = getAttributeInt("row", -1);
        if (row >= 0) {
        	s.append(" " + row + "行");
        }
        int col = getAttributeInt("column", -1);
        if (col >= 0) {
        	s.append(" " + col + "列");
        }
        s.append(" が");
        
        // Uses the same default of true as processElement, so the wording matches the check when
        // expected is omitted.
        if (getAttributeBoolean("expected", true)) {
            s.append("編集可 かどうか");
        } else {
        	s.append("編集不可 かどうか");        	
        }
        s.append(" をチェックする。");                
        return s.toString();
    }
}
