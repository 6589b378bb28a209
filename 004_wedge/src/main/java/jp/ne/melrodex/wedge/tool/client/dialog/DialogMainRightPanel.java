package jp.ne.melrodex.wedge.tool.client.dialog;

import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;

/**
 * MainRightPanel 右パネル
 */
public class DialogMainRightPanel extends MainRightPanel {
  
}
