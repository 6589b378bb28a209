/*
 * Sets up console logging and a non-GUI StaticPolicy, then logs in and out through that policy's
 * auth object. logInitialize must run before login or logout, because both read
 * StaticPolicy.getInstance().
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

public class CuiToolLibrary {

	public static void logInitialize(Level level) {

		// ログ処理の初期化
		new Log(false);
		Log.getLogger().setUseParentHandlers(false);
		Log.getLogger().setLevel(level);
		// SystemOutHandler: Log's own console handler prints at the given level.
		Log.getConsoleHandler().setLevel(level);
		// The policy is created only when none exists yet, so repeated calls keep the same
		// instance.
		if (StaticPolicy.getInstance() == null) {
			StaticPolicy.newInstance();
		}
		// GUI モードではないよ
		StaticPolicy.setGui(false);

	}

	public static boolean login(String userId, String password) throws Throwable {

		// The credentials are stored in Transaction11 before the auth call, so they are set even
		// when the login fails.
		Transaction11.setAppUser(userId);
		Transaction11.setAppPassword(password);
		return StaticPolicy.getInstance().getAuth().login(userId, password, false);
	}

	public static boolean logout() throws Throwable {

		return StaticPolicy.getInstance().getAuth().logout();
	}
}
