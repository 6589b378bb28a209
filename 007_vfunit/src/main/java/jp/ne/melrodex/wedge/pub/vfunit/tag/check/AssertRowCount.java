/*
 * Asserts the number of rows in a named combo box, list or table against the "expected" attribute.
 * How rows are counted depends on the component's runtime type. getProcessString quotes the
 * expected text as written.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * コンボ・リスト・テーブルの行数をチェックする
 * @see IVfUnitAssert
 */
public class AssertRowCount extends AbstractProcess implements IVfUnitAssert {
	public void processElement(Window win) throws Exception {
		Window rwin = getProcessWindow(win);
		String compName = getAttributeNN("comp");
		
		Component comp = getVfFinder().findNamedComponent(compName, rwin);
		assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);
		
		// Defaults to 0 when the attribute is absent, so omitting expected checks that the
		// component is empty.
		int expected = getAttributeInt("expected", 0);
		if (comp instanceof JComboBox){
			assertEquals("コンボリストの表示行数が違います。", expected, ((JComboBox)comp).getItemCount());	
		} else if (comp instanceof JList) {
			// Rows of a JList are counted through the size of its ListModel.
			assertEquals("リストの表示行数が違います。", expected, ((JList)comp).getModel().getSize());	
		} else if (comp instanceof JTable) {
			assertEquals("テーブル表示行数が違います。", expected, ((JTable)comp).getRowCount());	
		} else {
			fail("指定されたComponentは JComboBox or JList ではありませんでした。-" + compName);	
		}
	}

	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
		
		sb.append(getComponentProcessString("comp"));
		sb.append(" ");
		sb.append("のリスト行数が");
		// Shows the attribute text as written, not the parsed number used by processElement.
		sb.append("\"" ).append(getAttributeNN("expected") ).append("\"");
		sb.append("行 であるかチェックする。");
		
		return sb.toString();
	}	
}
