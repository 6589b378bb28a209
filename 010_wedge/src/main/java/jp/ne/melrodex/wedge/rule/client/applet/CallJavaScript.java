/*
 * Runs in applet mode only. It calls a JavaScript function in the browser window, using the rule
 * parameter as the function name and the input record values as string arguments. getIOParameter
 * reads and checks the name. execute flattens every input item into one array and calls the
 * window, and exit clears the name. Outside applet mode execute returns 1 without doing anything.
 */
package jp.ne.melrodex.wedge.rule.client.applet;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import netscape.javascript.JSObject;

/**
 * アプレットから、JavaScriptを呼び出します。
 * IEとか、Mozillaのように、JavaScriptが動作する環境に限ります。
 * 
 * アプリモードの場合は、何もしません。
 *
 *
 */
public class CallJavaScript extends AbstractClient {

	private String scriptName = null;

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
	 */
	public int getIOParameter() {
		scriptName = getRuleParameter();
		// A null or empty name makes getIOParameter return -6 instead of 1.
		if (scriptName == null || scriptName.length() == 0) {
			return -6;
		} else {
			return 1;
		}
	}

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
	 */
	public int execute() throws Throwable {
		Managers manager = getManager().getManagers();

		if (!manager.isApplet()) {
			return 1;
		}

		// The first pass sizes the array. A type-1 item takes one slot and any other item takes
		// getSize() slots, so a type-1 item plus an item of size 3 gives 4.
		int value_cnt = 0;
		int inrec = getInRecordCount();
		
		// 表に存在する項目数を求める。
		for (int cnt = 0; cnt < inrec; cnt++) {
			DataInterface ii = getInRecord(cnt);

			if (ii.getItemType() == 1) {
				value_cnt++;
			} else {
				value_cnt += ii.getSize();
			}
		}
		
		// When no slots are counted this stays null, and null is what gets passed to call.
		String scriptArgs[] = null;
		
		if (value_cnt > 0) {
			
			scriptArgs = new String[value_cnt];
			// argpos walks the items in the same order and with the same type test as the counting
			// pass, so it ends exactly at value_cnt.
			int argpos = 0;
			
			for (int cnt = 0; cnt < inrec; cnt++) {
				DataInterface ii = getInRecord(cnt);

				if (ii.getItemType() == 1) {
					scriptArgs[argpos] = ii.getString();
					argpos++;
				} else {
					for (int scnt = 0, scnt_max = ii.getSize(); scnt < scnt_max; scnt++) {
						scriptArgs[argpos] = ii.getString(scnt);
						argpos++;
					}
				}
			}
		}
		// The window comes from the main object held by Managers.
		JSObject window = JSObject.getWindow(manager.getWedgeMain());
		window.call(scriptName, scriptArgs);
		return 1;
	}

	/* （非 Javadoc）
	 * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#exit()
	 */
	public void exit() {
		scriptName = null;
	}
}
