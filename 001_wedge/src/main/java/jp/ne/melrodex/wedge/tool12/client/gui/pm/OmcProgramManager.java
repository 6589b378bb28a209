package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * OMC(名称・基本クラス・ロジック・データ)のコンソールのプログラムマネージャ。サブパネルごとの
 * カードをタブに並べるメインフレームを一つ作る。DMC, PMC, HTML登録のコンソールも同じ作り。
 */
public class OmcProgramManager implements IProgramManager {

	private ConsoleImpl console = null;

	private AbstractOmcFrame frame = null;

	private IElement modelRoot = null;

	public void setConsole(ConsoleImpl console) {
		this.console = console;
	}

	public ConsoleImpl getConsole() {
		return console;
	}

	public AbstractOmcFrame getMainFrame() {
		if (frame == null) {
			frame = new AbstractOmcFrame(this) {
				/** 文書はカードごとのルートが持つので、フレームには設定しない */
				public void setElement(IElement e) {
				}
			};
		}
		return frame;
	}

	/**
	 * 属性定義を読み込み、メインフレームのカードを作ります。
	 */
	public void initialize() throws Exception {
		loadDef();
		getMainFrame().initialize();
		if (StaticPolicy.getInstance() != null)
			getMainFrame().setSize(StaticPolicy.getInstance().getFrameWidth(),
					StaticPolicy.getInstance().getFrameHeight());
	}

	/** このコンソールの要素の属性定義を読み込みます。 */
	protected void loadDef() {
		ElementDef.getInstance().loadOmcDef();
	}

	public IElement getModelRoot() {
		return modelRoot;
	}

	public void setModelRoot(IElement root) {
		this.modelRoot = root;
	}

	public void clearElement() {
		if (modelRoot != null)
			modelRoot.terminate();
		modelRoot = null;
	}
}
