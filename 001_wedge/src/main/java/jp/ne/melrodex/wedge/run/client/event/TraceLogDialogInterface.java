package jp.ne.melrodex.wedge.run.client.event;

import java.util.logging.LogRecord;

/**
 * TraceLogを表示する画面のインターフェース
 * 
 */
public interface TraceLogDialogInterface {
	/**
	 * msg is the record formatted by the handler's formatter.
	 */
	public abstract void publish(LogRecord record, String msg);

	/** 表示する文字数を末尾 length 文字に切り詰める */
	public abstract void cutLog(int length);

	public abstract void setVisible(boolean b);

	public abstract void setModal(boolean modal);

	public abstract void dispose();

}//TraceLogDialogInterface
