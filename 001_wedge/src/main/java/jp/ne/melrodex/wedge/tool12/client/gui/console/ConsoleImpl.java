/*
 * Holds the settings of one console (menu name and keys, file paths, title, program-manager class,
 * root element, sub panels) and turns them into a Swing Action. When the action fires, it builds a
 * new program manager from the configured class. It then runs the startup steps through a
 * ConsoleRunner under a progress monitor: load the menu when a menu file is set, initialize the
 * manager, then set the frame's icon and title and show it. The action's label, mnemonic,
 * accelerator and icon are fixed when createAction runs. The manager class, menu path and title
 * are read each time the action fires.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.console;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.TaskProgressMoniter;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.ConsoleRunner;
import jp.ne.melrodex.wedge.tool12.client.gui.taskrunner.IConsoleCreateTask;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * {@link IConsole}の実装オブジェクトです。
 */
public class ConsoleImpl implements IConsole {

    private KeyStroke menuAcceleratorKey = null;
    /**
     * -1 means no mnemonic, and createAction then leaves MNEMONIC_KEY unset.
     */
    private int mnemonicKey = -1;
    private String menuName = null;
    private String consoleTitle = null;
    String menuFilePath = null;
    private String imageFilePath = null;
    private String viewPolicyFilePath = null;
    Class programManagerClass = null;
    private Class rootElement = null;
    private boolean isButtonView = false;

    private ArrayList<SubPanel> subPanels = new ArrayList<SubPanel>();

	public String getImageFilePath() {
		return imageFilePath;
	}
	public void setImageFilePath(String imageFilePath) {
		this.imageFilePath = imageFilePath;
	}
    public KeyStroke getMenuAcceleratorKey() {
        return menuAcceleratorKey;
    }
    public void setMenuAcceleratorKey(KeyStroke menuAcceleratorKey) {
        this.menuAcceleratorKey = menuAcceleratorKey;
    }
    public String getMenuFilePath() {
        return menuFilePath;
    }
    public void setMenuFilePath(String menuFilePath) {
        this.menuFilePath = menuFilePath;
    }
    public String getMenuName() {
        return menuName;
    }
    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }
    public int getMnemonicKey() {
        return mnemonicKey;
    }
    public void setMnemonicKey(int mnemonicKey) {
        this.mnemonicKey = mnemonicKey;
    }
    public String getViewPolicyFilePath() {
        return viewPolicyFilePath;
    }
    public void setViewPolicyFilePath(String viewPolicyFilePath) {
        this.viewPolicyFilePath = viewPolicyFilePath;
    }
    public Class getProgramManagerClass() {
        return programManagerClass;
    }
    public void setProgramManagerClass(Class programManagerClass) {
        this.programManagerClass = programManagerClass;
    }

    /**
     * Inside the anonymous action, "this" is the action, so the action calls this method to hand
     * the console itself to the manager.
     */
    public ConsoleImpl getInstance() {
        return this;
    }
    public Action createAction() {
		AbstractAction a = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
			    IProgramManager pm = null;
			    try {
			        // newInstance needs an accessible no-argument constructor; if creation fails
			        // or the object is not an IProgramManager, the error is logged as severe and
			        // no step runs.
			        pm = (IProgramManager)programManagerClass.newInstance();
			        pm.setConsole(getInstance());
			    } catch (Exception ex) {
			        Log.log(Level.SEVERE, ex);
			        return;
			    }
			    ConsoleRunner r = new ConsoleRunner("コンソール起動", pm);
			    if ( menuFilePath != null ) {
			        // Queued first, so the menu resource path is set before the initialize step
			        // that follows.
			        r.addTask("メニュー読込", new IConsoleCreateTask(){
				        public void action(IProgramManager manager) throws Exception {
				            manager.getMainFrame();
				            AbstractFrame.setMenuResourcePath(menuFilePath);
				        }
			        });
			    }

			    r.addTask("名称マスタ読込", new IConsoleCreateTask(){
			        public void action(IProgramManager manager) throws Exception {
			            manager.initialize();
			        }
			    });

			    r.addTask("表示準備", new IConsoleCreateTask(){
			        public void action(IProgramManager manager) throws Exception {
			            // "SmallIcon" is the key behind Action.SMALL_ICON, so the icon
			            // createAction stored from imageFilePath becomes the frame's icon; without
			            // an image path the frame keeps its default icon.
			            if ( getValue("SmallIcon") != null ) {
			            	manager.getMainFrame().setIconImage(((ImageIcon)getValue("SmallIcon")).getImage());
			            }
			            manager.getMainFrame().setTitle(getConsoleTitle());
			            manager.getMainFrame().setVisible(true);
			        }
			    });

			    // The runner, holding its steps in the order added, is handed to a monitor that
			    // shows an indeterminate bar with no cancel button.
			    TaskProgressMoniter tpm = new TaskProgressMoniter(false);
			    tpm.setRefreshDelay(100);
			    tpm.isCancelButton(false);
			    tpm.setIndeterminate(true);
			    tpm.addTaskRunner(r);
			    tpm.go();
			}

		};
		// The menu name always becomes the label; mnemonic, accelerator and icon are added only
		// when configured.
		a.putValue(Action.NAME, getMenuName());
		if ( mnemonicKey != -1 ) {
			a.putValue(Action.MNEMONIC_KEY, new Integer(mnemonicKey));
		}

		if ( menuAcceleratorKey != null ) {
			a.putValue(Action.ACCELERATOR_KEY, menuAcceleratorKey);
		}

		if ( imageFilePath != null ) {
			a.putValue(Action.SMALL_ICON, StaticImage.getInstance().getConsoleImage(imageFilePath));
		}
		return a;
    }
    public Class getRootElement() {
        return rootElement;
    }
    public void setRootElement(Class rootElement) {
        this.rootElement = rootElement;
    }
    /**
     * Returns the field itself, so changes made by a caller change this console's sub panels.
     */
    public ArrayList<SubPanel> getSubPanels() {
        return subPanels;
    }
    public void setSubPanels(ArrayList<SubPanel> subPanels) {
        this.subPanels = subPanels;
    }
    public boolean isButtonView() {
        return isButtonView;
    }
    public void setButtonView(boolean isButtonView) {
        this.isButtonView = isButtonView;
    }
    public String getConsoleTitle() {
        // The login info is appended in brackets on each call; a null title gives the text "null"
        // before it. A console run on its own (no launcher's StaticPolicy) shows the title alone.
        if (StaticPolicy.getInstance() == null)
            return consoleTitle;
        return consoleTitle + " [" + StaticPolicy.getInstance().getLoginInfo()+ "]";
    }
    public void setConsoleTitle(String consoleTitle) {
        this.consoleTitle = consoleTitle;
    }
}
