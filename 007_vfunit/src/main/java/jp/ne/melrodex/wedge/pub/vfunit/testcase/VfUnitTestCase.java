/*
 * Base JFCUnit test case that installs a VfRobotHelper to drive the GUI and keeps a component
 * finder from ComponentFinderFactory. Callers use the two to click a dialog button by index. They
 * also use them to check a JOptionPane dialog's message and button texts against expected values.
 * Both are created in the constructor, so each instance holds them before any test runs.
 */
package jp.ne.melrodex.wedge.pub.vfunit.testcase;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

import jp.ne.melrodex.wedge.pub.vfunit.finder.ComponentFinderFactory;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.helper.VfRobotHelper;

import junit.extensions.jfcunit.JFCTestCase;

/**
 * <p>タイトル: VfTestCaseクラス</p>
 * <p>説明: 機能毎、クラス毎のテストを作成できます。
 *       JFCTestCaseから継承しています。</p>
 */
public class VfUnitTestCase extends JFCTestCase {

  // ヘルパー
  private VfRobotHelper helper;

  // ファインダー
  private IComponentFinder finder;

  /**
   * コンストラクタ
   */
  public VfUnitTestCase(String name) {
    super(name);

    // Any exception from creating the helper or finder is wrapped in RuntimeException, since the
    // constructor declares no checked exceptions.
    try {
      helper = new VfRobotHelper();
      finder = ComponentFinderFactory.getInstance();
      super.setHelper(helper);
    } catch (Exception exception) {
      throw new RuntimeException(exception);
    }
  }

  /**
   * Vf拡張のヘルパーを返します。
   * @return VfRobotHelper
   */
  public VfRobotHelper getVfHelper() {
    return helper;
  }

  /**
   * フインダーを返します。
   * @return IComponentFinder
   */
  public IComponentFinder getVfFinder() {
    return finder;
  }

  /**
   * 指定された番号のボタンをクリックしてダイアログを閉じます。
   * @param jfctc
   * @param dialog
   * @param id
   * @throws Exception
   */
  public void closeDialog(JFCTestCase jfctc, JDialog dialog, int id) throws Exception {
    // The id goes to findComponent with the dialog. When no button comes back, nothing is clicked
    // and no error is raised.
    JButton closeButton = (JButton)getVfFinder().findComponent(JButton.class, dialog, id);
    if(closeButton != null) {
      // A single click, made through the helper's enter, click and leave sequence.
      helper.enterClickAndLeave(jfctc, closeButton, 1);
    }
  }

  /**
   * メッセージをチェックを行います。
   * @param jfctc
   * @param dialog
   * @param methodID
   * @param buttonLabels
   * @param messageLabel
   */
  public void checkOptionPaneDialog(JFCTestCase jfctc, JDialog dialog,
      String methodID, String[] buttonLabels, String messageLabel)
      throws Exception {

    // Flushes pending AWT events so the dialog's components exist before they are read.
    jfctc.flushAWT();

    JRootPane jPane = dialog.getRootPane();
    // Index 1 of a JRootPane is its layered pane, whose first child is taken as the content panel
    // holding the JOptionPane. A dialog laid out any other way fails these casts or indexes.
    Container internalPane = (Container)jPane.getComponents()[1];

    JPanel cPane = (JPanel)internalPane.getComponents()[0];
    JOptionPane mesPane = (JOptionPane)cPane.getComponents()[0];

    if(messageLabel != null) {
      // メッセージがチェックされます。
      JLabel mes = (JLabel)getVfFinder().findComponent(JLabel.class, dialog, 0);
      // Only the label that findComponent returns for index 0 is compared.
      assertEquals("ラベルのメッセージが違います",messageLabel,
          mes.getText());
    }

    if(buttonLabels != null) {
      Container buttonPane = (Container)mesPane.getComponents()[1];
      Component[] buttons = buttonPane.getComponents();

      // nCnt counts only JButton children, so other components in the panel are skipped. Buttons
      // OK and Cancel pass for labels {OK, Cancel}, but a third expected label fails the count
      // check below. A panel with more buttons than labels runs past the array.
      int nCnt = 0;
      for (int i = 0; i < buttons.length; i++) {
        if (buttons[i] instanceof JButton) {
          // ボタンの内容チェックされます。
          assertEquals("ボタンのメッセージが違います",((JButton)buttons[i]).getText(),
              buttonLabels[nCnt]);
          nCnt++;
        }
      }

      assertEquals("ボタンの数が違います",buttonLabels.length,nCnt);
    }

  }

}
