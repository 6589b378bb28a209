/*
 * Same item table as the outgoing-data tab, used for received data, without the file name tooltip.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

/**
 * 外部受信データタブ
 */
public class FrameOutTabPanel extends FrameInTabPanel {
    /**
     * コンストラクタ
     */
    public FrameOutTabPanel(StartFrame frame) {
        super(frame);
        
        this.getFileName().setToolTipText(null);
    }
}
