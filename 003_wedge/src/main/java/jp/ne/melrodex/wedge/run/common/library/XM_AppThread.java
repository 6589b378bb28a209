/*
 * Runs an external command on its own thread and waits for it to finish. start launches the
 * thread; run builds the process from the argument array, merges and discards its output, waits,
 * then destroys it. stop, called from another thread, destroys the process held in the shared
 * field p and waits for it.
 */
package jp.ne.melrodex.wedge.run.common.library;

/**
 * このクラスは外部アプリを呼び出します。
 *
 */
public class XM_AppThread implements Runnable {
	Thread m_App= null;
	Process p=null;
	String [] param;
	/**
	 * コンストラクタです。
	 * @param params 引数
	 */
	public XM_AppThread(String[] params) {
		// As ProcessBuilder takes it, params[0] is the program and the remaining entries are its
		// arguments.
		param=params;
	}

	/**
	 * スレッド開始
	 *
	 */
	public void start(){
		// m_App is never reset, so later start calls on the same instance do nothing.
		if (m_App==null){
			m_App=new Thread(this);
			m_App.start();
		}
	}

	/**
	 *　終了
	 */
	public void stop() {
	    try {
			// Returns at once if run has not yet created the process or has already cleared it.
			if ( p == null) return;
			p.destroy();
		    p.waitFor();
		    p=null;
	    } catch (InterruptedException ex) {
	    	System.out.println("[error] InterruptedException: " + ex);
	    } catch (Exception ex) {
	    	System.out.println("[error] InterruptedException: " + ex);
	    }
	}

	/**
	 * スレッド実行処理
	 *
	 */
	public void run() {
	    try {

	    	//外部アプリの起動
	    	// 出力は読み捨てる（読まないとパイプが満杯になり、子プロセスが止まる）
	    	p=new ProcessBuilder(param).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();

	    	//プロセスが終わるまで待つ
	    	p.waitFor();

	    	//かならずdestroy()をする
	    	if (p!=null) {
	    		p.destroy();
	    	}
	    	p=null;
	    } catch (SecurityException ex) {
	    	System.out.println("[error] SecurityException: " + ex);
	    } catch (InterruptedException ex) {
	    	System.out.println("[error] InterruptedException: " + ex);
	    } catch (Exception ex) {
	    	System.out.println("[error] Exception: " + ex);
	    }
	}
}
