/*
 * A preview text area built on DScrollPane. It puts an inner JTextArea in its viewport and routes
 * every event of that inner area to the scroll pane, naming the scroll pane as the source.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;

import javax.swing.JTextArea;

public class DTextArea extends DScrollPane {

  public DTextArea() {
    MyTextArea _tmpText = new MyTextArea(this);
    (this.getViewport()).add(_tmpText);
  }

  public int getDefaultHeight() {
      // プロパティの設定値がある場合それを優先させる。
      int height = designerMain.getDefaultHeight("textarea");
      if (height > 0) {
          return height;
      }
      
      return 100;
  }

  public int getDefaultWidth() {
      // プロパティの設定値がある場合それを優先させる。
      int width = designerMain.getDefaultWidth("textarea");
      if (width > 0) {
          return width;
      }
      
      return 100;
  }

  public String getDefaultText() {
      return "";
  }

    /**
     * テキストエリアのイベントを、発生元をこのコンポーネントに置き換えて処理します。
     *
     * @param e イベント
     */
    protected void processEventText(AWTEvent e) {

        e.setSource(this);
        super.processEvent(e);

    }

    static class MyTextArea extends JTextArea {

        private DTextArea container = null;

        MyTextArea(DTextArea c) {super();container = c;}

        protected void processEvent(AWTEvent e) {
            // The inner area never runs its own event handling. Each event is given the scroll
            // pane as its source and then handled by DScrollPane's processEvent.
            container.processEventText(e);
        }

    }


}
