package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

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

	/** コンソール定義 */
	public ConsoleImpl getConsole();

	/** コンソールが表示する文書の一覧(ListElement) */
	public IElement getModelRoot();

	/** 文書の一覧を設定し、メインフレームに表示させます。 */
	public void setModelRoot(IElement root);

	/** 文書の一覧を破棄します。 */
	public void clearElement();
}
