/*
 * Builds three menus for the start frame: a File menu that opens the trace log dialog, an Option
 * menu whose two check boxes mirror the frame's settings and write them back, and a look-and-feel
 * menu of three mutually exclusive radio items. Each item is wired to a small action or listener
 * that calls back into the frame or into ComponentConstant, so the menus hold no state of their
 * own.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;

/**
 * メニュー作成用ライブラリ
 */
public class CreateMenuLibrary {
    public static JMenu createFileMenu(final StartFrame _frame) {
        // Fileメニュー
        JMenu file = new JMenu(AbstractTabPanel.getMessage("MENU_FILE", null));
        file.setName("file");

        // トレースウィンドウ
        JMenuItem traceLog = new JMenuItem(getTraceWindowShowAction(_frame));
        // The item takes its behaviour from the action, and its label is set afterwards because
        // the action carries no name.
        file.add(traceLog);
        traceLog.setText(AbstractTabPanel.getMessage("MENU_TRACE_LOG", null));
        traceLog.setName("tracelog");

        return file;
    }

    public static JMenu createOptionMenu(final StartFrame _frame) {
        // OPTIONメニュー
        JMenu option = new JMenu(AbstractTabPanel.getMessage("MENU_OPTION", null));
        option.setName("Option");

        // アクセスログの表示方法
        final JCheckBoxMenuItem isAccessLogModal = new JCheckBoxMenuItem(
                AbstractTabPanel.getMessage("MENUITEM_IS_LOG_MODAL", null));
        option.add(isAccessLogModal);
        isAccessLogModal.setName("option");
        // The check box starts from the frame's current setting, and each click writes its new
        // state straight back, so the menu and the frame agree.
        isAccessLogModal.setSelected(_frame.isAccessLogModal());
        isAccessLogModal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _frame.setAccessLogModal(isAccessLogModal.isSelected());
            }
        });
        // クローズ時動作の設定
        final JCheckBoxMenuItem hideOnClose = new JCheckBoxMenuItem(
                AbstractTabPanel.getMessage("MENUITEM_HIDE_ON_CLOSE", null));
        option.add(hideOnClose);
        isAccessLogModal.setName("hide_on_close");
        // The close behaviour follows the same pattern: it is read once when the menu is built and
        // written on every toggle.
        hideOnClose.setSelected(_frame.isHideOnCloseReLoad());
        hideOnClose.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                _frame.setHideOnCloseReLoad(hideOnClose.isSelected());
            }
        });
        return option;
    }

    public static JMenu createLFMenu(final JFrame _frame) {
        // ルックアンドフィール
        AbstractAction createChangeLF = createChangeLF(_frame);

        // LFメニュー
        JMenu lookandfeel = new JMenu(AbstractTabPanel.getMessage("MENU_LF", null));
        lookandfeel.setName("LF");

        // lf1
        JMenuItem lf1 = new JRadioButtonMenuItem(createChangeLF);
        lookandfeel.add(lf1);
        lf1.setText("MetalLookAndFeel"); // lf名
        // The action command holds the full look-and-feel class name that the shared action passes
        // on; the text is only the label.
        lf1.setActionCommand("javax.swing.plaf.metal.MetalLookAndFeel"); // lfコマンド

        // lf2
        JMenuItem lf2 = new JRadioButtonMenuItem(createChangeLF);
        lookandfeel.add(lf2);
        lf2.setActionCommand("com.sun.java.swing.plaf.windows.WindowsLookAndFeel"); // lfコマンド
        lf2.setText("WindowsLookAndFeel"); // lf名

        // lf3
        JMenuItem lf3 = new JRadioButtonMenuItem(createChangeLF);
        lookandfeel.add(lf3);
        lf3.setActionCommand("com.sun.java.swing.plaf.motif.MotifLookAndFeel"); // lfコマンド
        lf3.setText("MotifLookAndFeel"); // lf名

        // LF 是非切り替え
        ButtonGroup lfGroup = new ButtonGroup();
        // Grouping makes selecting one item deselect the others; none is selected when the menu is
        // built.
        lfGroup.add(lf1);
        lfGroup.add(lf2);
        lfGroup.add(lf3);

        lookandfeel.add(new JSeparator());

        return lookandfeel;
    }

    private static AbstractAction createChangeLF(final Component _container) {
        // 実際の動き
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Reads the class name from whichever button fired the event and applies it to the
                // component given when the action was created.
                String classname = ((AbstractButton) e.getSource()).getActionCommand();
                ComponentConstant.setLoolAndFeel(_container, classname);
            }
        };

        return action;
    }

    private static Action getTraceWindowShowAction(final StartFrame _frame) {
        // 実処理
        AbstractAction action = new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                _frame.showTraceLogDialog();
            }
        };

        return action;
    }
}
