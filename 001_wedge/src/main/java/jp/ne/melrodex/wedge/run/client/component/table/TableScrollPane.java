/*
 * Scroll pane for a table that keeps its scroll bars out of the focus cycle and moves focus to the
 * table on a click, unless a manager check traps the event. terminate drops the table, after which
 * events go straight to JScrollPane.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;

/**
 * テーブルのスクロールペインです。
 */
public class TableScrollPane extends JScrollPane{

    private DefaultTable table;

    public TableScrollPane(DefaultTable table){
        super();
        this.table = table;
        // 垂直スクロールバー、水平スクロールバーにフォーカスが移らないようにします。
        this.getHorizontalScrollBar().setFocusable(false);
        this.getVerticalScrollBar().setFocusable(false);
    }

    public void terminate(){
        table = null;
    }

    public void processMouseEvent(MouseEvent e){

        if(table != null){

            // A trapped event returns here without reaching super, so the scroll pane's mouse
            // listeners never get it.
            if(ComponentConstant.isMouseEventTrap(table.getManager(), table, e)) return ;

            //マウスがクリックされたときにはテーブルにフォーカスをつけます。
            if(e.getID() == MouseEvent.MOUSE_CLICKED){

                if( table.isEnabled() && table.isShowing()  ){
                    table.requestFocusInWindow();
                }
            }
        }

        //親の処理を行う。
        super.processMouseEvent(e);
    }

}
