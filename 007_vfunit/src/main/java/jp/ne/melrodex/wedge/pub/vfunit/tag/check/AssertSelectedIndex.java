/*
 * Asserts the selected index of a named table, combo box, list or tabbed pane against the
 * "expected" attribute, checking the types in that order. getProcessString quotes the expected
 * text as written.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * Component,Listの選択行などのNoをチェックする
 * 対象
 * 	・コンボ
 * 	・リスト
 * 	・テーブル
 * 	・タブ
 * 	
 */
public class AssertSelectedIndex extends AbstractProcess implements IVfUnitAssert {
	public void processElement(Window win) throws Exception {
		Window rwin = getProcessWindow(win);
		String compName = getAttributeNN("comp");
		
		Component comp = getVfFinder().findNamedComponent(compName, rwin);
		assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);
		
		// The default -1 is what these Swing getters return when nothing is selected, so omitting
		// expected asserts that there is no selection.
		int expected = getAttributeInt("expected", -1);
		// getSelectedRow gives the first selected row, so with rows 2 and 5 selected, expected
		// must be 2.
		if (comp instanceof JTable){
			assertEquals("選択行が違います。", expected, ((JTable)comp).getSelectedRow());	
		} else if (comp instanceof JComboBox) {
			assertEquals("選択行が違います。", expected, ((JComboBox)comp).getSelectedIndex());	
		} else if (comp instanceof JList) {
			assertEquals("選択行が違います。", expected, ((JList)comp).getSelectedIndex());	
		} else if (comp instanceof JTabbedPane) {
			assertEquals("選択行が違います。", expected, ((JTabbedPane)comp).getSelectedIndex());
		} else {
			fail("このコンポーネントは対応していません。-" + compName );	
		}
	}

	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
		
		sb.append(getComponentProcessString("comp"));
		sb.append(" の選択行が ");
		sb.append("\"" ).append(getAttributeNN("expected") ).append("\"");
		sb.append(" かどうかチェックする。");
		
		return sb.toString();
	}	
}
