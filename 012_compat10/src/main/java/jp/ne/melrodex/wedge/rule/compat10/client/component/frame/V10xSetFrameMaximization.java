/*
 * Enlarges the frame, either by asking a JFrame to maximize itself or by sizing the frame to the
 * whole screen.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * フレームの最大化拡張を行う。<br>
 * パラメータ[拡張状態]<br>
 * 拡張状態は、MAXIMIZEDの場合、最大化する。それ以外の場合、画面サイズに合わせる。<br>
 * 
 * 例、フレームの最大化拡張を行う<br>
 * ルール番号[1] ルールパラメータ[MAXIMIZED]<br>
 * 
 *
 */
public class V10xSetFrameMaximization extends AbstractClient {

  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
   */
  public int getIOParameter() {
    return 1;
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {

    if (getRuleParameter().equalsIgnoreCase("MAXIMIZED")) {

      // For a frame that is not a JFrame, the MAXIMIZED case does nothing.
      if (getFrame() instanceof JFrame) {
        JFrame f = (JFrame) getFrame();
        f.setExtendedState(JFrame.MAXIMIZED_BOTH);
      }
    } else {

      Toolkit xToolkit = Toolkit.getDefaultToolkit();

      Dimension screen = xToolkit.getScreenSize();

      {
        Double x = new Double(xToolkit.getScreenSize().getHeight());
        
        // The stored height leaves room for the bottom inset. With a 1920 by 1080 screen and an
        // inset of 8, height becomes 1072 and width 1920, while the size set below is the full
        // 1920 by 1080.
        int bottomI = getFrame().getInsets().bottom;
        
        getFrame().setFrameHeight(x.intValue() - bottomI);
      }
      {
        Double y = new Double(xToolkit.getScreenSize().getWidth());
        getFrame().setFrameWidth(y.intValue());
      }

      getFrame().setBounds(0, 0, 0, 0);
      getFrame().setSize(screen);
    }

    return 1;

  }
  
  public void exit() {
  }
  
}
