package jp.ne.melrodex.wedge.run.client.event;

/**
 * TraceLogを表示する画面のインターフェース
 * 
 */
public interface TraceLogDialogInterface {
	/**
	 * val is the trace text to display.
	 */
	public abstract void show(String val);

	public abstract void setVisible(boolean b);

	public abstract void setModal(boolean modal);

	public abstract void dispose();

}//TraceLogDialogInterface
