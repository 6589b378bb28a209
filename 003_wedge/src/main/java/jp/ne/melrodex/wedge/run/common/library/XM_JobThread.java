/*
 * Runs one command line through Runtime.exec on its own thread and keeps the resulting Process so
 * stop can destroy it and wait for it to exit. start creates the thread only once per object.
 */
package jp.ne.melrodex.wedge.run.common.library;

//-***************************************************************************-
/**<p>外部プログラム起動スレッド。</p>
*
* 
*
*/
//
//
//******************************************************************************
public class XM_JobThread implements Runnable {
//
	Thread	m_App = null;						/* 処理スレッド				*/
	Process	process = null;
	String	param;
//
//	***************************************
//	*                                     *
//	*      システム管理メソッド           *
//	*                                     *
//	***************************************
//
	/**
	*	コンストラクタ。（起動コマンドを指定）
	*/
	public XM_JobThread(String param)
	{
		this.param = param;
	}
//
//	***************************************
//	*                                     *
//	*      スレッド処理メソッド           *
//	*                                     *
//	***************************************
//
	/**
	*	スレッドの処理を開始します。
	*/
	public void start(){
		// A second start call on the same object is ignored.
		if(m_App == null){
			m_App = new Thread(this);
			m_App.start();
		}
	}
	/**
	*	外部プログラムの処理を停止します。
	*/
	public void stop() {
		try {
			if(process != null) {
				// If run has not yet assigned process, nothing is destroyed.
				process.destroy();
				process.waitFor();
			}
		}
		catch(InterruptedException exception) {
			System.out.println("[error] InterruptedException: "+exception);
		}
	}
	/**
	*	指定された外部プログラムを起動します。
	*/
	public void run()
	{
		try{
			// The single string is split on whitespace into program and arguments. A failed launch
			// leaves process null and is only printed.
			process = Runtime.getRuntime().exec(param);
		}
		catch(SecurityException exception) {
			System.out.println("[error] SecurityException: "+exception);
		}
		catch(Exception exception) {
			System.out.println("[error] Exception: "+exception);
		}
		return;
	}
}
