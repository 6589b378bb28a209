/*
 * Writes the local host's address into output item 0, with each of the four dotted parts
 * zero-padded to three digits. getIOParameter stores that item and returns 2 if it is absent.
 * execute resolves and formats the address, and exit drops the reference.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.net.InetAddress;
import java.net.UnknownHostException;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 自ホストのＩＰアドレスを各オクテット3桁にゼロ埋めして出力項目に設定する
 */
public class GetIPAddress extends AbstractBusinessRule {

	DataInterface outItem = null;

	/**
	 * 出力項目が指定されていない場合は何もできないし、当然入力項目は無視
	 */
	public int getIOParameter() {
		outItem = getOutRecord(0);
		if(outItem == null){
			return 2;
		}
		return 1;
	}

	/**
	 * <li>execute
	 * <br>IOチェックで終了しなかった場合、この処理が呼び出される
	 * <br>ＩＰアドレスを取得できない場合はログを出力して2を返す
	 */
	public int execute() {
		try {
			String myHostIP = InetAddress.getLocalHost().getHostAddress();
			String[] stringArray = WedgeLibrary.strToken(myHostIP, ".");
			myHostIP = conv(stringArray[0]) + "." + conv(stringArray[1]) + "." + conv(stringArray[2]) + "." + conv(stringArray[3]);
			outItem.setValue(myHostIP);
		} catch (UnknownHostException e) {
			// A failed lookup is logged and reported as 2, leaving the output unchanged.
			writeLog("UnknownHostException", (Throwable)e);
			return 2;
		}
		return 1;
	}

	private String conv(String ip){
		String kazu = ip;
		// Pads on the left, so "7" becomes "007" and "42" becomes "042". Parts of three or more
		// characters pass through unchanged.
		while(kazu.length() < 3){
			kazu = "0" + kazu;
		}
		return kazu;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
		outItem = null;
	}

}
