/*
 * Restores all definitions from a jar. run first scans the entry names and queues one import
 * action per entry, chosen by the name's prefix. It then reopens the file and gives the fresh
 * stream to the import runner. Before the imports, task0 runs DeleteAllAmc. If the jar has no WOMC
 * entry or no OMC entry, run logs a warning and returns before either runner starts. The GUI entry
 * point refuses while consoles are open; main takes a "file" argument or prompts on standard
 * input.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.ISimpleTask;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.ImportJarTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.SimpleTaskRunner;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskCommandLineMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.DeleteAllAmc;
import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * 全件インポートを行います。
 */
public class AllImportAction extends AbstractActionCommand {

    public AllImportAction() {
        //デフォルトのアクション情報を設定。
        putValue(NAME, getResourceMessage("AllImportAction.001"));
        putValue(SHORT_DESCRIPTION, getResourceMessage("AllImportAction.003"));
    }

	public static final void main(String[] args){
		try{
			if(!Desktop.startUp(args, false)){
				System.exit(255);
			}
			//デバッグログを出す。
			Log.getConsoleHandler().setLevel(java.util.logging.Level.FINE);
			Log.getLogger().setLevel(java.util.logging.Level.FINE);

			// The jar path comes from the "file" property parsed out of the start-up arguments.
			ArgList arg = new ArgList();
			arg.getArgs(args);
			String jarFileName = arg.getProperty("file");

			// Without that argument one line is read from standard input; at end of input readLine
			// gives null.
			if(jarFileName == null){
				System.out.println("インポートするJARFileパス:");
				BufferedReader in =
				  new BufferedReader(new InputStreamReader(System.in), 1);
				jarFileName = in.readLine();
	 		}

			new AllImportAction().run(jarFileName, false);

			// This is logged after run returns, including when run returned early because required
			// entries were missing.
			Log.log(Level.INFO, jarFileName + " export end.", null);
			System.exit(0);
		}catch (Throwable t){
			t.printStackTrace();
			System.exit(255);
		}
	}


    public void run(String fileName, boolean b) throws Exception{
		// This first stream is used only to list entry names.
		JarInputStream fileJar = new JarInputStream(new FileInputStream(fileName));
		boolean existWOMC = false;
		boolean existOMC = false;

		//----------------- プロセス全体を包含するタスクを定義。
		SimpleTaskRunner task0 = new SimpleTaskRunner("全件削除");
		// The delete step is run with a null event.
		task0.addTask("削除", new ISimpleTask(){
			public void action()throws Exception {
				DeleteAllAmc act = new DeleteAllAmc();
				act.action(null);
			}
		});


		//*************** ZIPファイル読み込みタスク
		ImportJarTaskRunner task = new ImportJarTaskRunner((String)getValue(NAME));

	    //検索用ＪＡＲファイル
	    JarEntry jarentry = null;

	    // Directories are skipped, tasks are queued in the order of the jar's entries, and names
	    // with no known prefix are ignored.
	    while ( (jarentry = fileJar.getNextJarEntry()) != null) {
	    	if (!jarentry.isDirectory()) {
	    		String entryname = jarentry.getName().toString();

				if(entryname.startsWith("WOMC")){
					existWOMC = true;
					WOmcImportAction a = new WOmcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("OMC")){
					existOMC = true;
					OmcImportAction a = new OmcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("PMC")){
					PmcImportAction a = new PmcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("DMC")){
					DmcImportAction a = new DmcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("HREG")){
					HregImportAction a = new HregImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("SAMC")){
					SamcImportAction a = new SamcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("CAMC")){
					CamcImportAction a = new CamcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("HAMC")){
					HamcImportAction a = new HamcImportAction();
		    		task.addTask(entryname, a);
				}else if(entryname.startsWith("SMC")){
					SmcImportAction a = new SmcImportAction();
		    		task.addTask(entryname, a);
				}
	    	}
	    }
	    // The scan leaves this stream at its end, so it is closed here and a new one is opened for
	    // the actual import.
	    fileJar.close();

		// Both flags are required. For example, a jar holding only PMC and DMC entries returns
		// here, and since task0 never starts nothing is deleted.
		if(!existWOMC || !existOMC){
			Log.log(Level.WARNING, WedgeMessage.getToolClientMessage("TCE0074"), null);
			return;
		}

	    //ファイルを開き直す
	    fileJar = new JarInputStream(new FileInputStream(fileName));
	    // The reopened stream starts at the first entry, which the import runner reads from.
	    task.setJarInputStream(fileJar);

		if(b){
			TaskProgressMoniter moniter = new TaskProgressMoniter();

			//大枠のタスクを起動。
			moniter.addTaskRunner(task0);
			moniter.addTaskRunner(task);
			// The refresh delay and the log trap are set only in the progress window branch.
			moniter.setRefreshDelay(300);
			moniter.isLogTrap(true);

			//コンソール起動時はそれをオーナーに。
			if (Desktop.getInstance().getConsoleRunner() instanceof Frame) {
				moniter.setOwner( (Frame) Desktop.getInstance().getConsoleRunner());
			}
			moniter.go();

		}else{
			TaskCommandLineMoniter moniter = new TaskCommandLineMoniter();

			//大枠のタスクを起動。
			moniter.addTaskRunner(task0);
			moniter.addTaskRunner(task);
			moniter.go();
		}
	}

	/**
	 * 処理本体です。
	 *
	 * @param e このアクションを要求した {@link ActionEvent}。
	 * @throws Exception 何か異常事態が発生した場合。
	 */
	public void action(ActionEvent e) throws Exception {
		// Import is refused while any console is shown.
		if (Desktop.getInstance().getShowConsoles().size() > 0) {
			JOptionPane.showMessageDialog(
				(Component) Desktop.getInstance().getConsoleRunner(),
				"コンソール起動中はImportできません。\n" +
				"コンソールを全て閉じてから処理を行ってください。");
			return;
		}


		//ファイル選択。
		JFileChooser chooser = StaticPolicy.getInstance().getChooser();
		// The chooser is shared, so its filters are reset before the jar filter is added.
		StaticPolicy.getInstance().removeFileChooserFilters();
		StaticPolicy.getInstance().addFileChooserFilter(new String[] {"jar"}, "JavaArchive(*.jar)");
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		if (chooser.showOpenDialog(getConsoleFrame()) != JFileChooser.APPROVE_OPTION) {
			return;
		}

		//実行
		if(JOptionPane.showConfirmDialog(null,
			getResourceMessage("AllImportAction.004"),
			getResourceMessage(""),
			JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
			// The confirmation comes after the file is chosen, and any answer but Yes returns
			// before run.
			return;
		}

		String fileName = chooser.getSelectedFile().getAbsolutePath();

		// true selects the progress window monitor.
		run(fileName, true);
	}
}
