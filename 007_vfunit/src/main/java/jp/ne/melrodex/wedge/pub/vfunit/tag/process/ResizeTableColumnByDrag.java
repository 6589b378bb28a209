/*
 * Resizes one JTable column to a target width by dragging its edge with the mouse as a scripted
 * test step. processElement finds the JTable named by comp and validates column and size. It turns
 * the target width into a signed drag distance from the column's current width, scrolls the column
 * into view, lets the parent test's helper perform the drag and then flushes the AWT queue.
 * getProcessString describes the step from the same attributes.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定テーブル上の指定列を、指定した量だけドラッグするイベントを発行させます。
 * テーブルをVFUnit経由でマウスドラッグしたい場合に有効です。
 * 
 * このプロセスにより、テーブルのカラムサイズは、現在の幅からsize属性の値までかわります。
 */
public class ResizeTableColumnByDrag extends AbstractProcess{

	/**
	 * コンストラクタ
	 */
	public ResizeTableColumnByDrag(){ super(); }

	/**
	 * column属性の列の幅を、size属性の値になるようドラッグします。
	 */
	public void processElement(Window currentWindow) throws Exception {
		// このプロセスを発行する対象Windowを取得
		Window targetWindow = getProcessWindow(currentWindow);

		// テーブル操作する対象コンポーネントを取得
		String compName   = getAttributeNN("comp");
		Component comp = getVfFinder().findNamedComponent(compName, targetWindow );
		assertNotNull("指定されたComponentが発見できませんでした。-" + compName, comp);
		JTable targetTable = null;
		if( comp instanceof JTable ) {
			targetTable = (JTable)comp;
		} else{
			fail("指定ComponentはJTableではありません。");
		}
		// テーブルのどの列を指定するか
        final int column = getAttributeInt("column", -1);
        final int newSize = getAttributeInt("size", -1);
        // Both attributes default to -1 when absent, and size 0 is accepted. column must be below
        // getColumnCount(); for a three-column table that means 0 to 2.
        if( column < 0 || newSize < 0  ){
        	fail("column, size には 0以上の数値 を指定して下さい。");
        }
		if( column >= targetTable.getColumnCount() ){
			fail("column指定列がテーブルに存在しません。指定列=" + column + ", 実際の列数=" + targetTable.getColumnCount());
		}
 		// 移動量算出
		final TableColumn tableColumn = targetTable.getColumnModel().getColumn(column);
        // Based on the width on screen; e.g. width 75 and size 120 drags
        // +45, and a smaller size gives a negative, leftward drag.
        final int distance = newSize - tableColumn.getWidth();

		// 指定列を表示領域にいれる
		final Rectangle columnRect = targetTable.getCellRect(0, column, true);
		// The scroll comes after the width is read and before the drag, so the column's edge is on
		// screen. The resulting width is not checked here, so a column's minimum or maximum width
		// can keep it from reaching size.
		targetTable.scrollRectToVisible(columnRect);
		
        // 指定列をドラッグする
    	this.getParentTest().getVfHelper().enterDragForTableColumnSizecChange(this.getParentTest(), targetTable, column, distance, false);

        // AWTキューフラッシュ
        this.getParentTest().flushAWT();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
	 */
	@Override
	public String getProcessString(){
		StringBuffer buff = new StringBuffer();

		// どの画面か
		String windowName = getAttribute("window", null);
		// For example, column=1 and size=120 produce "…テーブルの1列を120 のサイズに変更する。…" after the optional
		// window prefix and the component text.
		if( windowName != null ){
			buff.append(windowName + "画面の ");
		}

		// コンポーネントの識別名取得
		buff.append( getComponentProcessString("comp") );

		buff.append(" テーブルの");
		buff.append( getAttributeNN("column") ).append("列を");
		buff.append( getAttributeNN("size") );
		buff.append(" のサイズに変更する。(マウスドラッグ使用使用)");

		return buff.toString();
	}

}
