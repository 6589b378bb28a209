package jp.ne.melrodex.wedge.debug.server;

import java.awt.Window;
import java.lang.reflect.Field;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool.client.test.TestFrame;

/**
 * The program side of ServerDebugMainTest, run in its own JVM from a folder holding the settings:
 * starts the window through ServerDebugMain.main, searches the transactions of server sub SAMPLE,
 * opens ORDER, enters ITEM_CD A001 and QTY 2, executes, and prints the result text and the output
 * items as NAME=value lines.
 */
public class ServerDebugDriver {

	public static void main(String[] args) throws Exception {
		int rc = 1;
		try {
			ServerDebugMain.main(new String[0]);
			final ServerDebug window = (ServerDebug) waitFor(ServerDebug.class);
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
					if ("ITEM_CD".equals(in.getValueAt(row, 0))) in.setValueAt("A001", row, 3);
					if ("QTY".equals(in.getValueAt(row, 0))) in.setValueAt("2", row, 3);
				}
				((JButton) field(form, "executeButton")).doClick();
				System.out.println(((JTextArea) field(form, "messageTextArea")).getText());
				JTable out = (JTable) field(form, "outputTable");
				for (int row = 0; row < out.getRowCount(); row++) {
					System.out.println(out.getValueAt(row, 0) + "=" + out.getValueAt(row, 3));
				}
			});
			rc = 0;
		} finally {
			System.out.flush();
			System.exit(rc);
		}
	}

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
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
