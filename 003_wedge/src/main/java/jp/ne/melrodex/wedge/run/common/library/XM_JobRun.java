/*
 * Launches an external command on a separate XM_JobThread and can later kill it. exec returns true
 * once the thread has started, before the command is actually run; a failure to launch is printed
 * on that thread and is not reported back. Each exec replaces app, so stop reaches only the most
 * recent launch.
 */
package jp.ne.melrodex.wedge.run.common.library;

//-***************************************************************************-
/**<p>外部プログラム起動機能。</p>
*<p>指定された外部プログラムを起動します。</p>
*
* 
*
*/
//
//
//******************************************************************************
public class XM_JobRun {
//
	XM_JobThread				app = null;				/* 外部プログラムの起動スレッド	*/
//
//	***************************************
//	*                                     *
//	*      外部プログラム起動メソッド     *
//	*                                     *
//	***************************************
//
	/**
	*	指定された外部プログラムを起動します。
	*@param		String		起動プログラム名
	*@return		boolean		起動ステータス
	*</p>
	*/
	public boolean exec(String fileName)
	{
		boolean		returnValue = false;
		
		try {
			app = new XM_JobThread(fileName);
			app.start();
			returnValue = true;
		}
		catch(Exception exception) {
			System.out.println("[error] Exception: "+exception);
		}
		return returnValue;
	}
	/**
	*	起動した外部プログラムを停止します。
	*<p>
	*</p>
	*/
	public void stop()
	{
		if ( app != null )
		{
			// Destroys the process and blocks until it exits.
			app.stop();
			app = null;
		}
		return;
	}
}
