/*
 * Acts as the listener for the desktop's tool buttons and menu items: each action command is
 * passed, together with the desktop, to FrameExecuter.execute. When a component it listens to
 * gains focus, it clears the character subsets of the desktop's input context. When detail debug
 * info is enabled, construction also starts a timer that shows memory use in the desktop title.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.Timer;

import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;

/**
 * <B>システム名</B>WEDGEシステム開発ツール<BR>
 * <B>サブシステム名</B>WEDGE実行クライアント<BR>
 * <B>コメント</B> このクラスはデスクトップをコントロールするクラスです。<BR>
 */
public final class DesktopControler implements ActionListener, FocusListener {

  /** デスクトップ */
  private Desktop  desktop  = null;

  /** マネージャー */
  private Managers managers = null;

  /**
   * デスクトップを保持
   * @param desktop
   */
  public DesktopControler(Desktop desktop, Managers managers) {
    this.desktop = desktop;
    this.managers = managers;
    if (managers.getConfig()
      .getDetailDebugInfo()) {
      // A Swing Timer repeats every 500 ms on the event dispatch thread until it is stopped.
      new Timer(500, new FreeMemoryTimer()).start();
    }
  }

  /**
   * アクションイベント
   * @param e
   */
  public void actionPerformed(ActionEvent e) {

    //イベントを取得
    String eventName = e.getActionCommand();

    //フレームイベントを実行
    FrameExecuter.execute(this.desktop, eventName, null, null, null);

  }

  /**
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  public void focusGained(FocusEvent e) {
    //入力モードを解除
    desktop
      .getInputContext()
      .setCharacterSubsets(null);
  }

  /**
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  public void focusLost(FocusEvent e) {
  }

  class FreeMemoryTimer implements ActionListener {
    
    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
      try {
        long usedmem =
          Runtime.getRuntime()
            .totalMemory()
            - Runtime.getRuntime()
              .freeMemory();
        // With totalMemory 64000000 and freeMemory 16000000 the title reads
        // UsedMemory=48000000/64000000; any throwable is swallowed so the next tick still runs.
        desktop.setTitle("UsedMemory=" + usedmem + "/" + Runtime.getRuntime()
          .totalMemory());
      } catch (Throwable t) {
      }
    }
  }
}
