/*
 * Drives a mouse drag that moves one JTable column to another column position as a scripted test
 * step. processElement finds the component named by comp in the target window and requires it to
 * be a JTable. It then checks that from and to are existing column indexes, scrolls both columns
 * into view, hands the drag to the parent test's helper and flushes the AWT queue.
 * getProcessString builds the readable step description from the same attributes without touching
 * the UI.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定テーブル上の指定列を、指定した列位置までドラッグするイベントを発行させます。
 * テーブルをVFUnit経由でマウスドラッグしたい場合に有効です。
 * 
 */
public class MoveTableColumnByDrag extends AbstractProcess{

	/**
	 * コンストラクタ
	 */
	public MoveTableColumnByDrag(){ super(); }

	/**
	 * from属性の列をto属性の列位置へドラッグして移動します。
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

		// テーブルのどの列を移動させるか
        final int from = getAttributeInt("from", -1);
        // Both indexes default to -1 when absent, so a missing attribute falls into the negative
        // check below. Valid values run from 0 to getColumnCount()-1; for example, with 4 columns,
        // from=3 passes and to=4 fails.
        final int to = getAttributeInt("to", -1);
        if( from < 0 || to < 0 ){
        	fail("from, to には 存在する列番号の値(0以上) を指定して下さい。");
        }
		if( from >= targetTable.getColumnCount() ){
			fail("from指定列がテーブルに存在しません。指定列=" + from + ", 実際の列数=" + targetTable.getColumnCount());
		}
        if( to >= targetTable.getColumnCount() ){
        	fail("to指定列がテーブルに存在しません。指定列=" + to + ", 実際の列数=" + targetTable.getColumnCount());
        }

		// 指定列を表示領域にいれる
		final Rectangle fromBounds = targetTable.getCellRect(0, from, true);
        final Rectangle toBounds = targetTable.getCellRect(0, to, true);
		// Row 0 is used only to get each column's horizontal span. from is scrolled first and to
		// last, so if both cannot be visible at once, the view ends on the destination column.
		targetTable.scrollRectToVisible(fromBounds);
		targetTable.scrollRectToVisible(toBounds);
		
        // 指定列をドラッグする
    	this.getParentTest().getVfHelper().enterDragForTableColumnMove(this.getParentTest(), targetTable, from, to);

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
		// The window prefix is added only when the window attribute exists; from and to are shown
		// as their raw attribute text.
		if( windowName != null ){
			buff.append(windowName + "画面の ");
		}

		// コンポーネントの識別名取得
		buff.append( getComponentProcessString("comp") );

		buff.append(" テーブルの");
		buff.append( getAttributeNN("from") ).append("列を");
		buff.append( getAttributeNN("to") ).append("列");
		buff.append(" に移動する。(マウスドラッグ使用使用)");

		return buff.toString();
	}

}
