/*
 * Builds a fixed, ordered list of nine ConsoleImpl settings objects. It then asks the user for a
 * target file in a Swing save dialog and writes the whole list there as one XML document through
 * java.beans.XMLEncoder. Each console gets a title, an image, a menu file, a menu name, a mnemonic
 * key, a program manager class and a button-view flag. On top of that, a console either gets a
 * list of SubPanel entries, each with its own root element class and view policy, or it gets a
 * single root element and view policy of its own. All work happens in the static main method, top
 * to bottom, with no shared state beyond the menu path constant.
 */
package jp.ne.melrodex.wedge.tool12.client.tools;

import java.awt.event.KeyEvent;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.gui.base.tree.DcIOTreeRenderer;
import jp.ne.melrodex.wedge.tool12.client.gui.base.tree.DcSqlTreeRenderer;
import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.console.SubPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.CamcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.DmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.HamcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.HtmlRegisterProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.PmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.SamcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.SmcProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;
import jp.ne.melrodex.wedge.tool12.common.element.Hamcs;
import jp.ne.melrodex.wedge.tool12.common.element.Servers;
import jp.ne.melrodex.wedge.tool12.common.element.Smcs;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Datas;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.IoDlcps;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Records;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcps;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.Tables;
import jp.ne.melrodex.wedge.tool12.common.element.html.Htmls;
import jp.ne.melrodex.wedge.tool12.common.element.html.UserAgents;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Bases;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Dlcps;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Names;
import jp.ne.melrodex.wedge.tool12.common.element.omc.OmcDatas;
import jp.ne.melrodex.wedge.tool12.common.element.omc.Rules;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WBases;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WDlcps;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WNames;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WOmcDatas;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WRules;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Desktops;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Menus;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Toolbars;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.UserClasses;
import jp.ne.melrodex.wedge.tool12.common.element.pmc.Users;

public class ConsolesExpoter
{
    /**
     * Built once, when the class is initialised, from the resource path that StaticPolicy supplies
     * plus "menu/". Each console appends a bare name to it, so "WOmc" becomes that resource path
     * followed by "menu/WOmc".
     */
    private static final String MENU_PATH = StaticPolicy.getRESOURCE_PATH()
            + "menu/";

    public ConsolesExpoter()
    {
        super();
    }

    /**
     * Command-line arguments are not read. The same local variables are reused for every console,
     * so each block below must reassign con, subList and subPanel before using them.
     */
    public static void main(String[] arg)
    {
        // Holds the consoles in the order they are added below, and that order is the order in the
        // written XML. This is a raw ArrayList, so anything could be added, but only ConsoleImpl
        // objects are.
        ArrayList list = new ArrayList();
        ConsoleImpl con = null;
        ArrayList subList = null;
        SubPanel subPanel = null;
        JFileChooser chooser = null;
        File file = null;

        // First console, with button view off and OmcProgramManager. Its five sub panels use the
        // W-prefixed root element classes and "omc.W…" view policies.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(false);
        con.setImageFilePath("womc.jpg");
        con.setMenuFilePath(MENU_PATH + "WOmc");
        con.setMenuName("WebtribeOperationMC");
        con.setConsoleTitle("Webtribe OperationManagementConsole");
        con.setProgramManagerClass(OmcProgramManager.class);
        con.setMnemonicKey(KeyEvent.VK_W);
        // The list is handed to the console before it is filled. The adds below only show up in
        // the console if setSubPanels keeps this same list object rather than copying it.
        subList = new ArrayList();
        con.setSubPanels(subList);
        // A new SubPanel is made for each entry. Reusing one instance would put the same object
        // into the list several times, and its last settings would win.
        subPanel = new SubPanel();
        subPanel.setMenuName("名称");
        subPanel.setRootElement(WNames.class);
        subPanel.setViewPolicyFilePath("omc.WNames");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("基本クラス");
        subPanel.setRootElement(WBases.class);
        subPanel.setViewPolicyFilePath("omc.WBases");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("マッパークラス");
        subPanel.setRootElement(WDlcps.class);
        subPanel.setViewPolicyFilePath("omc.WDlcps");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("ロジッククラス");
        subPanel.setRootElement(WRules.class);
        subPanel.setViewPolicyFilePath("omc.WRules");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("データクラス");
        subPanel.setRootElement(WOmcDatas.class);
        subPanel.setViewPolicyFilePath("omc.WDatas");
        subList.add(subPanel);


        // Second console, which uses the same OmcProgramManager as the first. It differs in having
        // button view on and in using the plain Names, Bases, Dlcps, Rules and OmcDatas root
        // classes.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("omc.jpg");
        con.setMenuFilePath(MENU_PATH + "Omc");
        con.setMenuName("OperationMC");
        con.setConsoleTitle("OperationManagementConsole");
        con.setProgramManagerClass(OmcProgramManager.class);
        con.setMnemonicKey(KeyEvent.VK_O);
        subList = new ArrayList();
        con.setSubPanels(subList);
        subPanel = new SubPanel();
        subPanel.setMenuName("名称");
        subPanel.setRootElement(Names.class);
        subPanel.setViewPolicyFilePath("omc.Names");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("基本クラス");
        subPanel.setRootElement(Bases.class);
        subPanel.setViewPolicyFilePath("omc.Bases");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("マッパークラス");
        subPanel.setRootElement(Dlcps.class);
        subPanel.setViewPolicyFilePath("omc.Dlcps");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("ロジッククラス");
        subPanel.setRootElement(Rules.class);
        subPanel.setViewPolicyFilePath("omc.Rules");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("データクラス");
        subPanel.setRootElement(OmcDatas.class);
        subPanel.setViewPolicyFilePath("omc.Datas");
        subList.add(subPanel);


        // Project console with five sub panels: user classes, users, desktops, toolbar sets and
        // menu sets. Their view policies come from the "pmc." prefix.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("pmc.jpg");
        con.setConsoleTitle("ProjectManagementConsole");
        con.setMenuFilePath(MENU_PATH + "Pmc");
        con.setMenuName("ProjectMC");
        con.setProgramManagerClass(PmcProgramManager.class);
        con.setMnemonicKey(KeyEvent.VK_P);
        subList = new ArrayList();
        con.setSubPanels(subList);
        subPanel = new SubPanel();
        subPanel.setMenuName("ユーザ分類");
        subPanel.setRootElement(UserClasses.class);
        subPanel.setViewPolicyFilePath("pmc.UserClasses");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("ユーザ");
        subPanel.setRootElement(Users.class);
        subPanel.setViewPolicyFilePath("pmc.Users");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("デスクトップ");
        subPanel.setRootElement(Desktops.class);
        subPanel.setViewPolicyFilePath("pmc.Desktops");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("ツールバーセット");
        subPanel.setRootElement(Toolbars.class);
        subPanel.setViewPolicyFilePath("pmc.Toolbars");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("メニューセット");
        subPanel.setRootElement(Menus.class);
        subPanel.setViewPolicyFilePath("pmc.Menus");
        subList.add(subPanel);


        // Data console with five sub panels. Only the two mapper panels below also set a tree
        // renderer class.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("dmc.jpg");
        con.setConsoleTitle("DataManagementConsole");
        con.setMenuFilePath(MENU_PATH + "Dmc");
        con.setMenuName("DataMC");
        con.setProgramManagerClass(DmcProgramManager.class);
        con.setMnemonicKey(KeyEvent.VK_D);
        subList = new ArrayList();
        con.setSubPanels(subList);
        subPanel = new SubPanel();
        subPanel.setMenuName("データ");
        subPanel.setRootElement(Datas.class);
        subPanel.setViewPolicyFilePath("dmc.Datas");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("レコード");
        subPanel.setRootElement(Records.class);
        subPanel.setViewPolicyFilePath("dmc.Records");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("テーブル");
        subPanel.setRootElement(Tables.class);
        subPanel.setViewPolicyFilePath("dmc.Tables");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("SQLマッパー");
        subPanel.setRootElement(SqlDlcps.class);
        subPanel.setViewPolicyFilePath("dmc.SqlDlcps");
        // The SQL and IO mapper panels are the only sub panels in the whole list that set a
        // renderer class. Every other panel is left with whatever SubPanel holds by default.
        subPanel.setTreeRendererClass(DcSqlTreeRenderer.class);
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("IOマッパー");
        subPanel.setRootElement(IoDlcps.class);
        subPanel.setViewPolicyFilePath("dmc.IoDlcps");
        subPanel.setTreeRendererClass(DcIOTreeRenderer.class);
        subList.add(subPanel);


        // Server console, with no sub panel list. The root element and view policy are set
        // directly on the console instead. The client, HTML and sequence consoles below follow
        // this same pattern.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("samc.jpg");
        con.setConsoleTitle("ServerApplicationManagementConsole");
        con.setMenuFilePath(MENU_PATH + "Samc");
        con.setMenuName("ServerAMC");
        con.setProgramManagerClass(SamcProgramManager.class);
        con.setRootElement(Servers.class);
        con.setViewPolicyFilePath("samc.Servers");
        con.setMnemonicKey(KeyEvent.VK_S);


        // Client console, rooted at Frames with view policy "camc.Frames" and mnemonic C.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("camc.jpg");
        con.setMenuFilePath(MENU_PATH + "Camc");
        con.setMenuName("ClientAMC");
        con.setConsoleTitle("ClientApplicationManagementConsole");
        con.setProgramManagerClass(CamcProgramManager.class);
        con.setRootElement(Frames.class);
        con.setViewPolicyFilePath("camc.Frames");
        con.setMnemonicKey(KeyEvent.VK_C);


        // HTML application console, rooted at Hamcs with view policy "hamc.Hamcs" and mnemonic H.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("hamc.jpg");
        con.setMenuFilePath(MENU_PATH + "Hamc");
        con.setMenuName("HtmlAMC");
        con.setConsoleTitle("HtmlApplicationManagementConsole");
        con.setProgramManagerClass(HamcProgramManager.class);
        con.setRootElement(Hamcs.class);
        con.setViewPolicyFilePath("hamc.Hamcs");
        con.setMnemonicKey(KeyEvent.VK_H);


        // HTML register console, with button view off like the first console. It has two sub
        // panels, one for HTML entries and one for user agents.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(false);
        con.setImageFilePath("hreg.jpg");
        con.setMenuFilePath(MENU_PATH + "HtmlReg");
        con.setMenuName("HtmlRegister");
        con.setConsoleTitle("HtmlRegister");
        con.setProgramManagerClass(HtmlRegisterProgramManager.class);
        con.setMnemonicKey(KeyEvent.VK_R);
        subList = new ArrayList();
        con.setSubPanels(subList);
        subPanel = new SubPanel();
        subPanel.setMenuName("HTML");
        subPanel.setRootElement(Htmls.class);
        subPanel.setViewPolicyFilePath("hreg.Htmls");
        subList.add(subPanel);
        subPanel = new SubPanel();
        subPanel.setMenuName("ユーザエージェント");
        subPanel.setRootElement(UserAgents.class);
        subPanel.setViewPolicyFilePath("hreg.UserAgents");
        subList.add(subPanel);


        // Sequence console. Its mnemonic is VK_E, because VK_S is already given to the server
        // console. The nine mnemonics W, O, P, D, S, C, H, R and E are all distinct.
        con = new ConsoleImpl();
        list.add(con);
        con.setButtonView(true);
        con.setImageFilePath("smc.jpg");
        con.setMenuFilePath(MENU_PATH + "Smc");
        con.setMenuName("SequenceMC");
        con.setConsoleTitle("SequenceManagementConsole");
        con.setProgramManagerClass(SmcProgramManager.class);
        con.setRootElement(Smcs.class);
        con.setViewPolicyFilePath("smc.Smcs");
        con.setMnemonicKey(KeyEvent.VK_E);


        // Declared outside the try block so that the finally block can still reach the stream
        // after an exception.
        FileOutputStream ops = null;
        XMLEncoder encoder = null;
        // The start directory is a relative path, resolved against the process working directory.
        chooser = new JFileChooser("./src/jp/ne/melrodex/wedge/tool12/client/resource/consoles");

        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Cancelling or closing the dialog leaves file null, so nothing is written and main simply
        // ends.
        if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
            file = chooser.getSelectedFile();
        if (file != null)
        {
            try
            {
                // FileOutputStream creates the chosen file, or truncates it if it already exists,
                // so any earlier content there is replaced.
                ops = new FileOutputStream(file);
                encoder = new XMLEncoder(ops);
                // The whole list is written as one object. XMLDecoder.readObject on this file
                // therefore returns the ArrayList, with the consoles in their original order.
                // XMLEncoder stores each object through its bean properties, so only state
                // reachable through getters and setters is kept.
                encoder.writeObject(list);
                encoder.flush();
                // Closing the encoder also closes ops. The finally block closes ops again so that
                // the stream is still released when an exception is thrown before this line. A
                // second close on a FileOutputStream has no further effect.
                encoder.close();
                // Reached only when creating, writing and closing all succeeded. It shows the
                // saved path followed by a Japanese note saying the file was saved.
                JOptionPane.showMessageDialog(null, file.getPath() +
                        " に保存しました。"
                        );
            }
            catch (Exception e)
            {
                // Failures are only printed to standard error. No dialog is shown, so a user
                // watching the GUI sees no success message and nothing else.
                e.printStackTrace();
            }
            finally
            {
                // ops is still null when the FileOutputStream constructor itself failed, and then
                // there is nothing to close.
                if (ops != null)
                {
                    try
                    {
                        ops.close();
                    }
                    catch (Exception e)
                    {
                        // An error while closing is printed and ignored, so main still returns
                        // normally.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
