/*
 * Exports all records of one kind. export opens a JAR entry named after the kind and wraps the
 * output of an ExportRecords transaction (SELECT_ALL on the given server) in a root element of the
 * same name, then closes the entry. action lets the user pick a target JAR and calls export.
 * Through IExportJarTask, export also accepts a JAR opened elsewhere and leaves that JAR open.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.jar.JarOutputStream;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IExportJarTask;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.ExportRecords;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * 一つのコンソール (WOMC, OMC, PMC, DMC, HREG) の全レコードを JAR のエントリ
 * &lt;種類&gt;/&lt;種類&gt;.xml に書き出します。メニューからは書き出す JAR を選ばせます。
 */
public abstract class AbstractRecordsExportAction extends AbstractActionCommand implements IExportJarTask {

	private final String kind;
	private final String server;

	/**
	 * @param kind 種類 (エントリ名と包むタグ)
	 * @param server 全件を返すサーバ (トランザクション SELECT_ALL)
	 */
	protected AbstractRecordsExportAction(String kind, String server) {
		this.kind = kind;
		this.server = server;
		putValue(NAME, kind + "書き込み");
		putValue(SHORT_DESCRIPTION, kind + "を JAR ファイルに書き出します。");
	}

	public void export(JarOutputStream jar) throws Exception {
		// For kind "OMC" the entry is "OMC/OMC.xml".
		OutputStreamWriter w = JarEntries.open(jar, kind + "/" + kind + ".xml");
		w.write("<" + kind + ">\n");
		ExportRecords tran = new ExportRecords(server, "SELECT_ALL");
		// The transaction writes its records straight into the entry's writer, between the opening
		// and closing tags.
		tran.setWriter(w);
		tran.action(null);
		w.write("</" + kind + ">\n");
		JarEntries.close(jar, w);
	}

	public void action(ActionEvent e) throws Exception {
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		// The chooser is shared through StaticPolicy, so earlier filters are removed before the
		// JAR filter is added.
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(new String[]{"jar"}, "JavaArchive(*.jar)");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Suggests a default file name in lower case, such as "omc.jar".
		chooser.setSelectedFile(new File(kind.toLowerCase() + ".jar"));
		if (chooser.showSaveDialog(getConsoleFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(chooser.getSelectedFile()));
		try {
			export(jar);
		} finally {
			// The archive is closed even if export throws.
			jar.close();
		}
	}
}
