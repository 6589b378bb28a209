/*
 * Label with the title colours from ColorManager, made opaque so its background is painted.
 */
package jp.ne.melrodex.wedge.tool.client.component;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseLabel;

public class TitleLabel extends BaseLabel {
/**
 * TitleLabel コンストラクター
 */
public TitleLabel() {
	super();
	this.setBackground(ColorManager.COLOR_TITLELABEL_BACK);
	this.setForeground(ColorManager.COLOR_TITLELABEL_FORE);
	this.setOpaque(true);
}
}
