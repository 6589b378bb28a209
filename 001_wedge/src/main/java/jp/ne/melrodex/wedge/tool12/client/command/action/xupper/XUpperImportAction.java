/*
 * Menu action, with its button hidden, that loads a Runnable by class name through reflection the
 * first time it is run, keeps it, and runs it on every call. If the class cannot be found, it logs
 * a warning and does nothing.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.xupper;

import java.awt.event.ActionEvent;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

public class XUpperImportAction extends AbstractActionCommand {

	Runnable runnable = null;

	public XUpperImportAction() {
		super();

		putValue(NAME, "Xupper Import");
		putValue("BUTTON_VISIBLE", Boolean.FALSE);
	}

	public void action(ActionEvent e) throws InstantiationException, IllegalAccessException {

		// After a ClassNotFoundException the field stays null, so the next call tries the lookup
		// again.
		if(runnable == null) {
			try {
				// asSubclass throws ClassCastException if the class found is not a Runnable.
				runnable = Class.forName("jp.ne.melrodex.wedge.xupper.client.action.ExecuteXWedgeImport").asSubclass(Runnable.class).newInstance();
			} catch (ClassNotFoundException e1) {
				Log.log(Level.WARNING, "XUpperImport用のモジュールが存在しません。", e1);
				return;
			}
		}

		runnable.run();
	}
}
