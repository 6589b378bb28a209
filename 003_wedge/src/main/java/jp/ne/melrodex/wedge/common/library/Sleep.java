/*
 * Stores a millisecond interval and, through a no-argument sleep method, pauses the calling thread
 * for that long, ignoring interruption.
 */
package jp.ne.melrodex.wedge.common.library;

/**
 * スリープ処理基底クラスです。
 * インターバル時間を入力に、スリープ処理を行います。
 * 
 */
public class Sleep extends Thread{

	private int interval = 0;

   /**
	* コンストラクタです。
	*/
	public Sleep(int interval){
		this.interval = interval;
	}
    
	/**
	 * インターバル時間のスリープを行います。
	 */
	public void sleep(){
		try{
			Thread.sleep(interval);
		}catch(InterruptedException e){
		}
	}
}
