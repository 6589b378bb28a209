/*
 * Starts the tool client and tracks its shown console frames. Command-line options supply the
 * config path, user and password; the config is loaded through StaticPolicy, and in GUI mode fonts
 * and UI defaults are adjusted. The user is then authenticated, by dialog in GUI mode or console
 * prompts otherwise. Finally a DesktopCreateRunner is filled with initialization tasks:
 * data-definition loads, plus console creation when requested. A progress or command-line monitor
 * runs them. StaticPolicy must be created and parsed before login, because isLogin reads its auth
 * object. A lazily created singleton holds the frame list, and a static field holds the console
 * runner.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.awt.Font;
import java.beans.XMLDecoder;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.UIDefaults;
import javax.swing.UIManager;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.ISimpleTask;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskCommandLineMoniter;
import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.DesktopCreateRunner;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;
import jp.ne.melrodex.wedge.tool12.util.rte.RTEPolicy;

/**
 * デスクトップ
 */
public class Desktop {
    /** 標準フォント */
    private static Font FONT_DEFAULT = null;
    /** ディスクトップ */
    private static Desktop desktop = null;
    /** 表示されているコンソール */
    private ArrayList<AbstractFrame> showConsoles = new ArrayList<AbstractFrame>();
    /** コンソールランナー */
    private static IConsoleRunner runner = null;

    /**
     * コンストラクタ
     */
    private Desktop() {
        try {
            // This assigns the shared static font, so creating the singleton resets FONT_DEFAULT
            // to Dialog plain 12 even if startUp loaded a configured font first; UIManager entries
            // already written by setAllFont are not touched.
            FONT_DEFAULT = new Font("Dialog", Font.PLAIN, 12);
        } catch (Exception e) {
            ;
        }
    }

    /**
     * コマンドラインオプション解析機起動
     *
     * @param args コマンドラインオプション
     */
    public static final void main(final String[] args) {
        // Exit code 255 covers both a false return (config parse failure) and any throwable; on
        // success main simply returns.
        try {
            if (startUp(args, true) != true) {
                System.exit(255);
            }
        } catch (Throwable ex) {
            Log.log(Level.WARNING, ex);
            System.exit(255);
        }
    }

    /**
     * Order matters: the GUI flag is set before the policy is created, the log is created for the
     * mode, and only then is the config parsed.
     */
    public static final boolean startUp(String xpath, String user, String password, boolean gui, boolean console) throws Throwable {
        StaticPolicy.setGui(gui);
        StaticPolicy.newInstance();
        new Log(gui);
        if (xpath == null) {
        	xpath = "conf/ToolClient12.wdg";
        }
        // A parse failure returns before any login attempt.
        if (StaticPolicy.getInstance().parse(xpath) != true) {
            return false;
        }
        if (gui) {
            // The configured font becomes the value pushed into every UIManager font key.
            FONT_DEFAULT = StaticPolicy.getInstance().getConfig11().getFont();
            setAllFont();
            //ＵＩデフォルト設定のカスタマイズ
            UIDefaults def = UIManager.getDefaults();
            // Maps the UI class ID "DetailTableHeaderUI" to this delegate class name, so
            // components reporting that ID get that delegate.
            def.put("DetailTableHeaderUI", "jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTableHeaderUI");
        }
        // Prompting happens only when either credential is missing; console mode asks just for the
        // missing one, while the dialog asks for both again.
        if ((user == null) || (password == null)) {
            if (gui) {
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.setVisible(true);
                if (loginDialog.loginOk() != true) {
                    System.exit(255);
                } else {
                    user = loginDialog.getUser();
                    password = loginDialog.getPassword();
                }
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in), 1);
                if (user == null) {
                    System.out.print(RTEPolicy.getText("LOGIN_USER"));
                    // readLine returns null at end of input, and that null is then passed on to
                    // login.
                    user = in.readLine();
                }
                if (password == null) {
                    System.out.print(RTEPolicy.getText("LOGIN_PASS"));
                    password = in.readLine();
                }
            }
        }
        // On failure, GUI mode reopens the dialog prefilled with the last user and exits with 255
        // on cancel; console mode exits with 255 on the first failure, so the continue and break
        // are never reached.
        while (isLogin(user, password, gui) != true) {
            if (gui) {
                LoginDialog loginDialog = new LoginDialog();
                loginDialog.setUser(user);
                loginDialog.setVisible(true);
                if (loginDialog.loginOk() != true) {
                    System.exit(255);
                    continue;
                } else {
                    user = loginDialog.getUser();
                    password = loginDialog.getPassword();
                }
            } else {
                System.exit(255);
                break;
            }
        }
        
        // The credentials are stored statically for Transaction11 only after a successful login.
        Transaction11.setAppUser(user);
        Transaction11.setAppPassword(password);
        DesktopCreateRunner creator = new DesktopCreateRunner("初期化中.");
        creator.addTask("初期処理", new ISimpleTask() {
            public void action() throws Exception {
                // In GUI mode this first task also constructs the singleton through getInstance.
                if (StaticPolicy.isGui()) {
                    ViewPolicyCollecter.setDesktop(Desktop.getInstance());
                }
            }
        });
        creator.addTask("CAMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadCamcDef();
            }
        });
        creator.addTask("SAMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadSamcDef();
            }
        });
        creator.addTask("HAMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadHamcDef();
            }
        });
        creator.addTask("SMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadSmcDef();
            }
        });
        creator.addTask("OMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadOmcDef();
            }
        });
        creator.addTask("DMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadDmcDef();
            }
        });
        creator.addTask("PMC　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadPmcDef();
            }
        });
        creator.addTask("HTML　データ定義読込", new ISimpleTask() {
            public void action() throws Exception {
                ElementDef.getInstance().loadHtmlDef();
            }
        });
        if (gui) {
            if (console) {
                creator.addTask("Console作成", new ISimpleTask() {
                    public void action() throws Exception {
                    	// The console class from the policy is created through its no-argument
                    	// constructor and fed the decoded console definitions; the static runner
                    	// stays null until this task runs, or for good when console is false.
                    	runner = (IConsoleRunner) StaticPolicy.getConsoleClass().newInstance();
                    	runner.initialize(Desktop.getInstance().getDefaultConsole());
                    	runner.setVisible(true);
                    }
                });
            }
            // The GUI path reports progress through TaskProgressMoniter with a refresh delay of
            // 100; the non-GUI path uses the command-line monitor, whose local variable shadows
            // the static runner field.
            TaskProgressMoniter taskRunner = new TaskProgressMoniter(false);
            taskRunner.setRefreshDelay(100);
            taskRunner.addTaskRunner(creator);
            taskRunner.go();
        } else {
            TaskCommandLineMoniter runner = new TaskCommandLineMoniter();
            runner.addTaskRunner(creator);
            runner.go();
        }
        return true;
    }

    /**
     * ログインできるかよう調査
     * @param user ユーザ
     * @param password パスワード
     * @param gui GUIモード
     * @return ログイン結果
     */
    private static boolean isLogin(String user, String password, boolean gui) throws Throwable {
        // Delegates to the policy's auth object and logs its last error message at WARNING when
        // login fails.
        boolean ret = StaticPolicy.getInstance().getAuth().login(user, password, gui);
        if (ret == false) {
            Log.log(Level.WARNING, StaticPolicy.getInstance().getAuth().getLastErrorMessage(), null);
        }
        return ret;
    }

    public static final boolean startUp(String[] args, boolean gui) throws Throwable {
        // The console flag follows the GUI flag, so a GUI start always creates a console.
        return startUp(args, gui, gui);
    }

    /**
     * ディスクトップＯＳ起動
     * アプリケーション初期化処理
     * @param args コマンドラインオプション
     */
    public static final boolean startUp(String[] args, boolean gui, boolean console) throws Throwable {
        // Reads the named options user, password and conf; the first positional argument, if any,
        // replaces the conf value.
        ArgList opt = new ArgList();
        opt.getArgs(args);
        String user = opt.getProperty("user");
        String password = opt.getProperty("password");
        String xpath = opt.getProperty("conf");	//Toolのコンフィグ定義
        String[] cmds = opt.getList();
        if (cmds.length > 0) {
            xpath = cmds[0];
        }
        return startUp(xpath, user, password, gui, console);
    }

    /**
     * UIのフォント設定を自動調整する
     */
    private static void setAllFont() {
        UIDefaults def = UIManager.getDefaults();
        Font f = null;

        // Every defaults key ending in ".font", such as "Button.font", is overwritten with
        // FONT_DEFAULT.
        for (java.util.Enumeration e = def.keys(); e.hasMoreElements(); ) {
            Object key = e.nextElement();
            if (key.toString().endsWith(".font")) {
                UIManager.put(key, FONT_DEFAULT);
            }
        }
    }

    /**
     * 既定のコンソール定義を読み込む
     */
    private ArrayList<ConsoleImpl> getDefaultConsole() {
        String path = StaticPolicy.getConsolePath();
        // A path without a leading "/" is resolved relative to this class's package; a missing
        // resource throws RuntimeException.
        InputStream is = getClass().getResourceAsStream(path);
        if (is == null) {
            throw new RuntimeException("コンソール定義ファイルがみつかりませんでした。\n" + path);
        }
        try {
            ArrayList<ConsoleImpl> items = null;
            XMLDecoder decoder = new XMLDecoder(is);
            // XMLDecoder reads exactly one object; the cast checks only that it is an ArrayList,
            // not its element type, and an IOException from close is reported with the same
            // not-found message.
            items = (ArrayList<ConsoleImpl>) decoder.readObject();
            is.close();
            return items;
        } catch (IOException ex) {
            throw new RuntimeException("コンソール定義ファイルがみつかりませんでした。\n" + path);
        }
    }

    /**
     * インスタントフィールド参照用ルーチン
     * @return インスタントフィールド
     */
    public final static Desktop getInstance() {
        if (desktop == null) {
            desktop = new Desktop();
        }
        return desktop;
    }

    public void addShowConsoles(AbstractFrame target) {
        showConsoles.add(target);
    }

    public void removeShowConsoles(AbstractFrame target) {
        showConsoles.remove(target);
    }

    /**
     * Returns the live list, so a caller's changes affect what the desktop tracks.
     */
    public ArrayList<AbstractFrame> getShowConsoles() {
        return showConsoles;
    }

	/**
	 * Null until the console task has run.
	 */
	public IConsoleRunner getConsoleRunner() {
		return runner;
	}
}
