/*
 * Background thread that keeps asking the given ToolLoginInfo to drop timed-out logins, sleeping
 * m_SleepTime milliseconds (100 by default) between passes.
 */
package jp.ne.melrodex.wedge.license.server;

/**
 * Timerログアウト処理を記述します。
 */
public class	TimerLogout	extends	Thread{

	private long m_SleepTime = 100;
	private boolean			end	    = false;
	private ToolLoginInfo toolLoginInfo = null;

	/**
	 * タイムアウトクラスのコンストラクタ。
	 * @param ToolLoginInfo
	 */
	public TimerLogout(ToolLoginInfo toolLoginInfo) {
		this.toolLoginInfo = toolLoginInfo;
	}
	
	/**
	 * タイムアウト動作間隔時間設定メソッド。
	 */
	public void setInterval(long sleepTime){
		m_SleepTime = sleepTime;
	}

	/**
	 * 処理をするメソッド。
	 */
	public void run(){
		while(!end){
			//**************************************************************************
			// CPUコンサンプション対策
			//**************************************************************************
			Thread.yield();
			try {
				// Any Throwable from this pass is caught below, which also skips the sleep, and
				// the loop goes on.
				toolLoginInfo.userLoginTimeout();
				Thread.sleep(m_SleepTime);
			} catch (InterruptedException e) {
			} catch (Throwable t) {
			}
		}
	}
}
