/*
 * Loads the HTMLAMC tool's data and transaction XMLs and six parsed definitions, including a
 * relation definition, behind a splash progress dialog, then starts the inherited program manager.
 * The Wedge log file is held open only while the data XMLs are added. Each stage has its own
 * catch, so a failure in one stage prints a trace and moves on to the next, and initialize(this)
 * is still called. The counter i advances the dialog bar after each successful load, and the
 * dialog is disposed in finally.
 */
package jp.ne.melrodex.wedge.tool.client.application.htmlamc;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class Application extends ProgramManager {
    public void runProgram() {
        try {
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));  // パラメータを読み込んでいます。
            progressDlg.show();
            progressDlg.setBackImage(splash); //スプラッシュ表示
            // The 13 steps are 5 data files, 2 transaction files and 6 parsed definitions, each
            // counted after it loads.
            progressDlg.setMaxValue(13);

			// The log file is opened just before the data-XML loads. Because that block catches
			// its own exceptions, the close below is still reached when a load fails.
			WedgeLogFile.openWedgeLogFile();
			
            int i = 0;

            try {
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);  // XMLを読み込んでいます。
                data.addXML("HTMLAMC_TREE.WDG");
                progressDlg.setValue(++i);

                data.addXML("HTMLAMC.WDG");
                progressDlg.setValue(++i);

                data.addXML("HTMLAMC_WORK.WDG");
                progressDlg.setValue(++i);

                data.addXML("CALL_STRAN.WDG");
                progressDlg.setValue(++i);

                // Unlike the DAT entry points, TEST.WDG here counts as a progress step.
                data.addXML("TEST.WDG");
                progressDlg.setValue(++i);
            } catch (Exception e) {
                e.printStackTrace();
            }

			WedgeLogFile.closeWedgeLogFile();

            try {
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);  // XMLを読み込んでいます。
                tran.setXML("HTMLAMC_TRAN.WDG");
                progressDlg.setValue(++i);

                tran.setXML("NAME_MST.WDG");
                progressDlg.setValue(++i);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Definitions are parsed inside their own try. A failure prints a trace, leaves the
            // remaining definition fields unassigned and still falls through to initialize(this).
            try {

                Parser parser = new Parser();

                // table
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);//TDB定義を読み込んでいます。
                tableDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
                		Desktop.config.getWedgeConfXmlTablePath()
                		+ "HTMLAMC_TABLE.WDG"));
                progressDlg.setValue(++i);

                // card
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);//CARD定義を読み込んでいます。
                cardDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
                		Desktop.config.getWedgeConfXmlCardPath()
                		+ "HTMLAMC_CARD.WDG"));
                progressDlg.setValue(++i);

                // tree
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);//ツリー定義を読み込んでいます。
                treeDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
                		Desktop.config.getWedgeConfXmlTreePath()
                		+ "HTMLAMC_TREE.WDG"));
                progressDlg.setValue(++i);

                // program
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);
                programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
                		Desktop.config.getWedgeConfXmlProgramPath()
                		+ "HTMLAMC_PROGRAM.WDG"));
                progressDlg.setValue(++i);

                // client
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);
                clientRuleDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
                		Desktop.config.getWedgeConfXmlRulePath()
                		+ "HTMLAMC_RULE.WDG"));
                progressDlg.setValue(++i);

                // html
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0013"), 0);
                // The relation definition is read from the client configuration path rather than
                // from a path of its own.
                relationDefinition = parser.parse(WedgeLibrary.getStringFromUrl(
                		Desktop.config.getWedgeConfXmlClientPath() 
                		+ "HTMLAMC_RELATION.WDG"));
                progressDlg.setValue(++i);

            } catch (Exception e) {
                e.printStackTrace();

            }


            // Runs even if some definitions failed to parse. With no outer catch here, anything it
            // throws propagates to the caller after the dialog is disposed.
            initialize(this);

        } finally {
            // The finally block closes the progress dialog on both normal return and propagated
            // exceptions.
            progressDlg.dispose();
        }
    }

}
