/*
 * Base program manager for the AMC consoles, parameterized by the frame type it builds. The frame
 * is made lazily on the first getMainFrame call through the subclass's createFrame, and that same
 * frame is returned afterwards. initialize sets up the frame and sizes it from StaticPolicy when
 * one exists. setModelRoot stores the root and pushes it into the frame, and clearElement
 * terminates the root and drops it.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.pm;

import java.io.IOException;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * AMC(CAMC/SAMC/HAMC/SMC)のコンソールのプログラムマネージャ。メインフレームを一つ作り、
 * 文書の一覧(モデルルート)を持つ。
 * @param <F> メインフレーム
 */
public abstract class AbstractAmcProgramManager<F extends AbstractAmcFrame> implements IProgramManager {

	private ConsoleImpl console = null;

	private F frame = null;

	private IElement modelRoot = null;

	/** メインフレームを作ります。 */
	protected abstract F createFrame();

	public void setConsole(ConsoleImpl console) {
		this.console = console;
	}

	public ConsoleImpl getConsole() {
		return console;
	}

	public F getMainFrame() {
		// The frame is created on the first call and kept afterwards. There is no lock, so this
		// assumes callers use a single thread.
		if (frame == null)
			frame = createFrame();
		return frame;
	}

	/**
	 * メインフレームのカードを作ります。
	 */
	public void initialize() throws IllegalAccessException, InstantiationException, IOException {
		getMainFrame().initialize();
		// Without a StaticPolicy instance, the frame keeps whatever size it had after initialize.
		if (StaticPolicy.getInstance() != null)
			getMainFrame().setSize(StaticPolicy.getInstance().getFrameWidth(),
					StaticPolicy.getInstance().getFrameHeight());
	}

	public IElement getModelRoot() {
		return modelRoot;
	}

	public void setModelRoot(IElement root) {
		this.modelRoot = root;
		// Setting the root also reaches the frame, so the frame is created here if it did not
		// exist yet.
		getMainFrame().setElement(root);
	}

	public void clearElement() {
		// The old root is terminated before the reference is dropped. A null root just leaves the
		// reference null.
		if (modelRoot != null)
			modelRoot.terminate();
		modelRoot = null;
	}
}
