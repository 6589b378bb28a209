package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;

/**
 * 一つのコンソールを管理するプログラムマネージャ (コンソール定義の programManagerClass)。
 */
public interface IProgramManager {
	/** コンソール定義を渡します。 */
	public void setConsole(ConsoleImpl console);

	/** 名称マスタ等を読み込みます。 */
	public void initialize() throws Exception;

	/** コンソールのメインフレーム (無ければ作ります) */
	public AbstractFrame getMainFrame();
}
