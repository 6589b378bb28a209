package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.tool12.client.gui.card.CardImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * コンソールのメインフレーム。プログラムマネージャが一つ持ちます。
 */
public abstract class AbstractFrame extends JFrame {

	/** コンソールのメニュー定義リソースのパス */
	private static String menuResourcePath = null;

	private final IProgramManager programManager;

	/** コンソール全体のカード */
	protected CardImpl consoleCard = null;

	public AbstractFrame(IProgramManager programManager) {
		this.programManager = programManager;
	}

	public IProgramManager getProgramManager() {
		return programManager;
	}

	public CardImpl getConsoleCard() {
		return consoleCard;
	}

	public static void setMenuResourcePath(String path) {
		menuResourcePath = path;
	}

	public static String getMenuResourcePath() {
		return menuResourcePath;
	}
}
