/*
 * A JSplitPane that places added components by the order they arrive and sets its divider either
 * as a proportion or as a pixel position.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Component;

import javax.swing.JSplitPane;

public class ToolSplitPane extends JSplitPane {

	private double initialDividerLocation = 0.5D;

	private boolean isFirstCompAddDone = false;

	public ToolSplitPane() {
		isFirstCompAddDone = false;
	}

	/**
	 * The first component goes to the right side and each later one to the left, replacing any
	 * earlier left component.
	 */
	public Component add(Component comp) {

		String scope = "left";

		if (!isFirstCompAddDone) {
			scope = "right";
		}

		super.add(comp, scope);
		isFirstCompAddDone = true;
		return comp;

	}

	public void setDividerLocationInitial(double division) {
		initialDividerLocation = division;
	}

	/**
	 * Values below 1 are a proportion, so 0.3 puts the divider at 30 percent; larger values are
	 * truncated to pixels, so 200.7 gives 200.
	 */
	public void setDeviderSetting() {

		if (initialDividerLocation < 1) {
			this.setDividerLocation(initialDividerLocation);
		}
		else {
			this.setDividerLocation((int) initialDividerLocation);
		}
	}
}
