package jp.ne.melrodex.wedge.debug.server;

import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool.client.test.TestFrame;

/**
 * The program side of ServerDebugMainTest, run in its own JVM from a folder holding the settings:
 * starts the window through ServerDebugMain.main, then either searches the transactions of server
 * sub SAMPLE and executes ORDER, or (argument "rule") searches the server rules of a package and
 * executes the first, and prints the result text and the output items as NAME=value lines.
 */
public class ServerDebugDriver {

	public static void main(String[] args) throws Exception {
		// rc only becomes 0 once every step is done. System.exit ends the JVM even though the
		// window's threads are still running, so the test sees 1 on any failure. The flush gets
		// the printed lines out before the exit.
		int rc = 1;
		try {
			ServerDebugMain.main(new String[0]);
			final ServerDebug window = (ServerDebug) waitFor(ServerDebug.class);
			if (args.length > 0 && args[0].equals("rule")) {
				runRule(window);
			} else {
				runTransaction(window);
			}
			rc = 0;
		} finally {
			System.out.flush();
			System.exit(rc);
		}
	}

	/** SAMPLE / ORDER with ITEM_CD A001 and QTY 2 */
	static void runTransaction(final ServerDebug window) throws Exception {
		// invokeAndWait lets the search and the selection finish on the event thread before the
		// execute button is queued.
		SwingUtilities.invokeAndWait(() -> {
			window.txtServerSub.setText("SAMPLE");
			window.buttonTranSearch.doClick();
			window.comboTran.setSelectedItem("ORDER");
		});
		// the test form is modal: it is opened from a later event and driven from here
		SwingUtilities.invokeLater(() -> window.buttonTranExec.doClick());
		final TestFrame form = (TestFrame) waitFor(TestFrame.class);
		SwingUtilities.invokeAndWait(() -> {
			JTable in = (JTable) field(form, "inputTable");
			for (int row = 0; row < in.getRowCount(); row++) {
				// Column 0 holds the item's physical name and column 3 its value.
				if ("ITEM_CD".equals(in.getValueAt(row, 0))) in.setValueAt("A001", row, 3);
				if ("QTY".equals(in.getValueAt(row, 0))) in.setValueAt("2", row, 3);
			}
			execute(form);
		});
	}

	/** the server rules whose class contains "calculate.DecimalCalcMultiPly": the first, with ITEM-1 100 and ITEM-2 2 */
	static void runRule(final ServerDebug window) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			window.txtPackage.setText("calculate.DecimalCalcMultiPly");
			window.buttonSearchRule.doClick();
			System.out.println("rule=" + window.comboRule.getSelectedItem());
		});
		SwingUtilities.invokeLater(() -> window.buttonRuleExec.doClick());
		final TestFrame form = (TestFrame) waitFor(TestFrame.class);
		SwingUtilities.invokeAndWait(() -> {
			JTable in = (JTable) field(form, "inputTable");
			// the row counts are taken when their fields lose the focus
			count((JTextField) field(form, "textInNum"), "2");
			count((JTextField) field(form, "textOutNum"), "1");
			// Rows 0 and 1 are the two input rows that the count of 2 made.
			in.setValueAt("100", 0, 3);
			in.setValueAt("2", 1, 3);
			execute(form);
		});
	}

	static void count(JTextField field, String value) {
		field.setText(value);
		// The field never really loses the focus, so each focus listener is called directly.
		for (FocusListener l : field.getFocusListeners()) {
			l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		}
	}

	/** presses the form's execute button and prints the result text and the output items */
	static void execute(TestFrame form) {
		((JButton) field(form, "executeButton")).doClick();
		System.out.println(((JTextArea) field(form, "messageTextArea")).getText());
		JTable out = (JTable) field(form, "outputTable");
		for (int row = 0; row < out.getRowCount(); row++) {
			System.out.println(out.getValueAt(row, 0) + "=" + out.getValueAt(row, 3));
		}
	}

	/**
	 * Polls every 100 ms, up to 600 times (about 60 seconds), for a showing window of the type.
	 */
	static Window waitFor(Class<?> type) throws InterruptedException {
		for (int i = 0; i < 600; i++) {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError(type.getName() + " not shown");
	}

	static Object field(Object o, String name) {
		try {
			// Reads a private field of the form. A missing field fails the run as an
			// AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
