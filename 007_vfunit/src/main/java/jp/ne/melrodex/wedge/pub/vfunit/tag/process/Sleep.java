/*
 * Pauses the scripted test for the number of milliseconds given in time, delegating the wait to
 * the parent test's sleep.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.process;

import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;

/**
 * 指定した時間分、待機します。
 * 
 */
public class Sleep extends AbstractProcess{
	
	/**
	 * コンストラクタ
	 */
	public Sleep(){super();}

	/**
	 * time属性をもとに待機します。
	 */
	public void processElement(Window currentWindow) throws Exception {
		// 待機する時間を取得
		long time  = getAttributeLong("time",-1);
		// time defaults to -1 when absent, so a missing or negative value is rejected while 0 is
		// allowed; time=500 waits 500 ms.
		if( time < 0 ){
			fail("time属性に待機するミリ秒として0以上の数値を指定して下さい。");
		}else{
			// 待機
			this.getParentTest().sleep(time);
		}
	}

	/*
	 *  (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess#getProcessString()
	 */
	@Override
	public String getProcessString(){
		StringBuffer buff = new StringBuffer();

		// time属性を受け取り
		buff.append(getAttributeNN("time"));
		buff.append(" ミリ秒 操作を待機する");

		return buff.toString();
	}
}
