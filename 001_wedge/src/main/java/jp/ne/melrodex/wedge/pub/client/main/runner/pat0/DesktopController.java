/*
 * Listens on a frame runner: a menu action opens the screen named by its action command through
 * ClientToolKit.frameShow. Gaining focus clears the input character subsets on the runner's input
 * context. In product debug mode, a 500 ms Swing timer writes used and total heap into the
 * runner's title. terminate drops the runner reference.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat0;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Timer;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.main.AbstractFrameRunner;

/**
 * Frame制御用Listenerクラス
 */
public final class DesktopController implements ActionListener, FocusListener {
  private AbstractFrameRunner desktop;

  /**
	 * コンストラクタ
	 */
	public DesktopController(AbstractFrameRunner desktop) {
		this.desktop = desktop;
		
		if (ClientToolKit.isProductDebug()) {
		  // The Swing timer fires on the event dispatch thread every 500 ms.
		  Timer timer = new Timer(500, new FreeMemoryTimer());
      timer.start();
		}
	}
	
	/**
	 * フレーム終了の時に呼ばれます。
	 */
	public void terminate() {
	  desktop = null;
	}

	/**
	 * メニューが押されたときの処理を行います
	 */
	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// The action command serves as both screen arguments; the remaining three are passed as
		// null.
		ClientToolKit.frameShow(desktop, actionCommand, actionCommand, null, null, null);
	}

	/**
	 * Frameがフォーカスを取得した時、入力文字サブセットを解除する
	 */
	public void focusGained(FocusEvent e) {
	  ComponentConstant.setCharacterSubsets(desktop.getInputContext(), null);
	}


  public void focusLost(FocusEvent e) {
  }

  /**
   * デバッグの際のランタイム情報の出力
   */
  class FreeMemoryTimer implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      try {
        // Used memory is total minus free, in bytes; for example, 67108864 total and 41943040 free
        // gives "UsedMemory=25165824/67108864".
        long memUse = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory(); 
        // Any Throwable is swallowed, including the NullPointerException once terminate has
        // cleared desktop, so the timer keeps firing without updating the title.
        desktop.setTitle("UsedMemory=" + memUse + "/" +  Runtime.getRuntime().totalMemory());
      } catch (Throwable thr) {
      }
    }
  }

}
