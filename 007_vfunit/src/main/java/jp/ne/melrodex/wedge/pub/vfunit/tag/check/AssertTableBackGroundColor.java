/*
 * Checks that the background colour a table cell would be painted with equals an expected colour
 * given as text. processElement finds the named component in the target window, casts it to
 * DefaultTable, parses row and column, asks the cell renderer for the component it would paint for
 * that cell and compares that component's background with the colour
 * AssertBackGroundColor.getColor parses from the expected attribute. getProcessString reads row
 * and column from the fields processElement sets, so before processElement runs it prints (-1,-1).
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Color;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;

/**
 * テーブルの背景色を判別します。<br>
 * comp属性で指定されるコンポーネントIDがVfTableでない場合は、テストエラーです。<br>
 * @see AssertBackGroundColor
 */
public class AssertTableBackGroundColor extends AbstractProcess implements IVfUnitAssert {

    int row = -1;
    int column = -1;
	/**
	 * @see IVfUnitAssert#processElement(Window)
	 */
	public void processElement(Window aWindow) throws Exception {
        //対象の画面を取得する。
        Window window = getProcessWindow(aWindow);
        
        String compId = getAttributeNN("comp");
        // A component that is not a DefaultTable throws ClassCastException at this cast, before
        // the null check below runs.
        DefaultTable comp = (DefaultTable)getVfFinder().findNamedComponent(compId, window);
        assertNotNull("指定されたComponentが発見できませんでした。-" + compId, comp);
        
        // Integer.parseInt throws NumberFormatException on non-numeric text; unlike the other
        // table checks there is no default cell here.
        row = Integer.parseInt(getAttributeNN("row"));
        column = Integer.parseInt(getAttributeNN("column"));

        // The renderer is told the cell is selected only when its row equals the table's selected
        // row, so the checked colour reflects the current selection; with row 2 selected and
        // row=2, isSelect is true.
        boolean isSelect = (comp.getSelectedRow() == row);
        //Renderderから色取得する。
        Color actColor = comp.getCellRenderer(row,column).getTableCellRendererComponent(
                comp, 
                comp.getValueAt(row,column), 
                isSelect, 
                comp.hasFocus(), 
                row, 
                column).getBackground();

        
        Color exptColor = AssertBackGroundColor.getColor(getAttributeNN("expected"));
        assertNotNull("期待値色が取得できませんでした。", exptColor);
        assertEquals("Componentの背景色が違います。", exptColor, actColor);
	}

	/**
	 * 処理対象文字列を返します。<br>
	 * @return 処理対象文字列
	 */
	public String getProcessString() {
		StringBuffer buffer = new StringBuffer();
		String str = getAttribute("window", null);
		if(str!=null){
			buffer.append(str + "テーブル ");
		}
		//コンポーネント関連
		buffer.append(getComponentProcessString("comp"));
		//行、列
        buffer.append("(").append(this.row).append(",").append(this.column).append(")");
		
		buffer.append(" の背景色が ");
		buffer.append(getAttributeNN("expected"));
		buffer.append(" かどうかチェックする。");
		
		return buffer.toString();
	}
}
