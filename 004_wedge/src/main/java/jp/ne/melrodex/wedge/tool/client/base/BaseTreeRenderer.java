/*
 * Draws each tree cell as this one label, showing a BaseNode's label, tooltip and icon and
 * colouring it by focus and selection state. Because the same instance is returned for every cell,
 * each call resets text, colours, opacity and icon.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.IconManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * ツリー用のレンダラ
 * 
 */
public class BaseTreeRenderer extends BaseLabel implements TreeCellRenderer, BaseInterface {

  /** 規定アイコン */
  static Icon iconDefault = IconManager.ICON_FOLDER;

  /**
   * プログラムマネージャーの初期化
   * 
   * @param pm プログラムマネージャー
   */
  public void initialize(ProgramManager pm) {
  }

  /**
   * 終了
   */
  public void terminate() {
    // iconDefault is static, so clearing it affects every renderer. Afterwards a node without an
    // icon is drawn with no icon.
    iconDefault = null;
    super.terminate();
  }

  /**
   * ツリーセルレンダラ
   */
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf,
      int row, boolean hasFocus) {

    Icon icon = null;
    icon = BaseTreeRenderer.iconDefault;
    try {
      // A value that is not a BaseNode is shown through toString() and keeps the default icon.
      BaseNode node = (BaseNode) value;
      icon = node.getIcon();
      this.setText(node.getLabel());
      this.setAutoscrolls(true);
      this.setToolTipText(node.getTooltipText());
    } catch (ClassCastException cce) {
      this.setText(value.toString());
    } catch (Exception e) {
      e.printStackTrace();
      this.setText(value.toString());
    }

    // Focus takes priority over selection. Plain cells are not opaque, so the tree's own
    // background shows through.
    if (hasFocus) {
      this.setOpaque(true);
      this.setBackground(ColorManager.COLOR_FOCUS_BACK);
      this.setForeground(ColorManager.COLOR_FOCUS_FORE);
    } else {
      if (sel) {
        this.setOpaque(true);
        this.setBackground(ColorManager.COLOR_SELECT_BACK);
        this.setForeground(ColorManager.COLOR_SELECT_FORE);
      } else {
        this.setOpaque(false);
        this.setBackground(ColorManager.COLOR_BACK);
        this.setForeground(ColorManager.COLOR_FORE);
      }
    }

    // A node returning a null icon is drawn with the default icon.
    if (icon != null) {
      this.setIcon(icon);
    } else {
      this.setIcon(BaseTreeRenderer.iconDefault);
    }
    return this;
  }
}
