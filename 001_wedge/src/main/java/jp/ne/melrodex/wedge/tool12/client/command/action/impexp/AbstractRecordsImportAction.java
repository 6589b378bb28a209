/*
 * Imports records of one kind from a JAR. action lets the user pick a file and passes every
 * non-directory entry under "<kind>/" to importEntry. importEntry feeds that entry's content to an
 * ImportRecords transaction (INSERT_ALL on the given server). Through IImportJarTask, importEntry
 * can also be called for entries read elsewhere.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;

import javax.swing.JFileChooser;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.IImportJarTask;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.ImportRecords;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

/**
 * {@link AbstractRecordsExportAction} が書いたエントリのレコードを登録します。
 * メニューからは JAR を選ばせ、その種類のエントリを全て読み込みます。
 */
public abstract class AbstractRecordsImportAction extends AbstractActionCommand implements IImportJarTask {

	private final String kind;
	private final String server;

	/**
	 * @param kind 種類 (エントリ名の先頭)
	 * @param server レコードを登録するサーバ (トランザクション INSERT_ALL)
	 */
	protected AbstractRecordsImportAction(String kind, String server) {
		this.kind = kind;
		this.server = server;
		putValue(NAME, kind + "読み込み");
		putValue(SHORT_DESCRIPTION, kind + "を JAR ファイルから読み込みます。");
	}

	public void importEntry(String entryName, InputStream in) throws Exception {
		ImportRecords tran = new ImportRecords(server, "INSERT_ALL");
		// The reader wraps the stream it is given; when called from action, that stream is the
		// JarInputStream positioned at the current entry.
		tran.setReader(JarEntries.reader(in));
		tran.action(null);
	}

	public void action(ActionEvent e) throws Exception {
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(new String[]{"jar"}, "JavaArchive(*.jar)");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// Cancelling the dialog imports nothing.
		if (chooser.showOpenDialog(getConsoleFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		JarInputStream jar = new JarInputStream(new FileInputStream(chooser.getSelectedFile()));
		try {
			JarEntry entry;
			while ((entry = jar.getNextJarEntry()) != null) {
				// The slash in the prefix keeps kind "OMC" from matching entries such as
				// "OMCX/a.xml". Matching entries are imported in archive order.
				if (!entry.isDirectory() && entry.getName().startsWith(kind + "/")) {
					// The JarInputStream itself is passed on, and reading it yields only the
					// current entry's data.
					importEntry(entry.getName(), jar);
				}
			}
		} finally {
			// The archive is closed even when an import throws partway through.
			jar.close();
		}
	}
}
