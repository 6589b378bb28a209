/*
 * Converts between the GUI's options plus task vector and a plain text file in the policy's
 * charset. save writes seven key=value lines in a fixed order, then one type, tab, name line per
 * task; load reads them back by position and ignores the keys, so that order is the contract
 * between the two methods. Paths go to and from the RTEPolicy singleton, while format, unit,
 * consoles and error stop live in GUI controls.
 */
package jp.ne.melrodex.wedge.tool12.util.rte.gui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;

import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;
import jp.ne.melrodex.wedge.tool12.util.rte.RteCompilerGUI;
import jp.ne.melrodex.wedge.tool12.util.rte.task.IRteTask;

/**
 * RTE の設定ファイル (RteCompilerCUI -file= が読むもの) と画面の間の読み書き:
 * 7 行の key=value (出力先, CAMC JAR, PMC_DESKTOP JAR, jar|zip, manager|parts, 種類の CSV,
 * エラー停止) の後に 種類&lt;TAB&gt;名前 の行。
 */
class SettingFile {

	private SettingFile() {
	}

	static void save(File file, RteCompilerGUI gui, Vector<IRteTask> tasks) throws Exception {
		RTEPolicy p = RTEPolicy.getInstance();
		// Joins the texts of the ticked console boxes with commas and no leading comma; nothing
		// ticked gives an empty value.
		StringBuffer consoles = new StringBuffer();
		JCheckBox[] checks = gui.getConsoleChecks();
		for (int i = 0; i < checks.length; i++) {
			if (checks[i].isSelected()) {
				if (consoles.length() > 0) {
					consoles.append(',');
				}
				consoles.append(checks[i].getText());
			}
		}
		Writer w = new OutputStreamWriter(new FileOutputStream(file), p.getCharSet());
		try {
			w.write("exportdir=" + p.getExportDirPath() + "\n");
			w.write("camcjar=" + p.getCamcJarFileName() + "\n");
			w.write("pmcdesktopjar=" + p.getPmcDesktopJarFileName() + "\n");
			w.write("type=" + (gui.getExportJar().isSelected() ? "jar" : "zip") + "\n");
			w.write("unit=" + (gui.getUnitManager().isSelected() ? "manager" : "parts") + "\n");
			w.write("consoles=" + consoles + "\n");
			w.write("errorstop=" + gui.getErrorStop().isSelected() + "\n");
			for (int i = 0; i < tasks.size(); i++) {
				IRteTask t = tasks.get(i);
				w.write(t.getDirectoryName() + "\t" + t.getKey() + "\n");
			}
		} finally {
			w.close();
		}
	}

	static void load(File file, RteCompilerGUI gui, Vector<IRteTask> tasks) throws Exception {
		RTEPolicy p = RTEPolicy.getInstance();
		List<String> lines = new ArrayList<String>();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), p.getCharSet()));
		try {
			String line;
			while ((line = r.readLine()) != null) {
				lines.add(line);
			}
		} finally {
			r.close();
		}
		// Fewer than seven lines cannot hold the header, so the load stops before anything is
		// changed.
		if (lines.size() < 7) {
			throw new IllegalArgumentException(RTEPolicy.getText("ERE0016"));
		}
		p.setExportDirPath(value(lines.get(0)));
		p.setCamcJarFileName(value(lines.get(1)));
		p.setPmcDesktopJarFileName(value(lines.get(2)));
		// Any value other than jar selects zip, and any value other than manager selects parts.
		if (value(lines.get(3)).equals("jar")) {
			gui.getExportJar().setSelected(true);
		} else {
			gui.getExportZip().setSelected(true);
		}
		if (value(lines.get(4)).equals("manager")) {
			gui.getUnitManager().setSelected(true);
		} else {
			gui.getUnitParts().setSelected(true);
		}
		// Commas at both ends make only whole names match: with consoles=A,BC the box B looks for
		// ,B, and stays unticked. Disabled boxes are always cleared.
		String consoles = "," + value(lines.get(5)) + ",";
		JCheckBox[] checks = gui.getConsoleChecks();
		for (int i = 0; i < checks.length; i++) {
			checks[i].setSelected(checks[i].isEnabled() && consoles.indexOf("," + checks[i].getText() + ",") >= 0);
		}
		gui.getErrorStop().setSelected(value(lines.get(6)).equals("true"));
		// The task list is replaced, not merged; lines without a tab are skipped, as are types for
		// which createTask returns null.
		tasks.clear();
		for (int i = 7; i < lines.size(); i++) {
			String[] items = lines.get(i).split("\t");
			if (items.length >= 2) {
				IRteTask t = RTEPolicy.createTask(items[0], items[1]);
				if (t != null) {
					tasks.add(t);
				}
			}
		}
	}

	/**
	 * Keeps everything after the first equals sign; a line with none comes back whole, since
	 * indexOf gives -1 and the substring starts at 0.
	 */
	private static String value(String line) {
		return line.substring(line.indexOf('=') + 1);
	}
}
