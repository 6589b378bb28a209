/*
 * Starts the HTML tool by loading its data and transaction XMLs and parsing five definitions
 * behind a splash progress dialog, then calling initialize(this). The Wedge log file is open only
 * while the data XMLs are added to the inherited data store. Each stage catches its own
 * exceptions, so later stages and initialize still run after a failure. The counter i advances the
 * bar after each successful load, and the dialog is disposed in finally.
 */
package jp.ne.melrodex.wedge.tool.client.application.htmlamc;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class Html extends ProgramManager {
    public void runProgram() {

        try {
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));  // パラメータを読み込んでいます。
            progressDlg.show();
            progressDlg.setBackImage(splash); //スプラッシュ表示
            // The 11 steps are 4 data files, 2 transaction files and 5 definitions, each counted
            // after it loads successfully.
            progressDlg.setMaxValue(11);

			// The log stays open around the data-XML loads only. The inner catch below ensures the
			// close is reached even if an addXML throws.
			WedgeLogFile.openWedgeLogFile();
			
            int i = 0;

            // A failing addXML abandons the rest of this list, so the bar stops short by the
            // number of files skipped.
            try {
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);  // XMLを読み込んでいます。
                data.addXML("HTML_TREE.WDG");
                progressDlg.setValue(++i);

                data.addXML("HTML.WDG");
                progressDlg.setValue(++i);

                data.addXML("HTML_UA_TREE.WDG");
                progressDlg.setValue(++i);

                data.addXML("HTML_UA.WDG");
                progressDlg.setValue(++i);

            } catch (Exception e) {
                e.printStackTrace();
            }

			WedgeLogFile.closeWedgeLogFile();

            // Transaction XMLs are loaded in their own try, so a failure here does not prevent
            // definition parsing.
            try {
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);  // XMLを読み込んでいます。
                tran.setXML("HTML_TRAN.WDG");
                progressDlg.setValue(++i);

                tran.setXML("NAME_MST.WDG");
                progressDlg.setValue(++i);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A read or parse failure prints its trace and leaves the later definition fields
            // unassigned, but execution still reaches initialize(this).
            try {

                Parser parser = new Parser();

                // table
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);//TDB定義を読み込んでいます。
                tableDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTablePath() + "HTML_TABLE.WDG"));
                progressDlg.setValue(++i);

                // card
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);//CARD定義を読み込んでいます。
                cardDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlCardPath() + "HTML_CARD.WDG"));
                progressDlg.setValue(++i);

                // tree
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);//ツリー定義を読み込んでいます。
                treeDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTreePath() + "HTML_TREE.WDG"));
                progressDlg.setValue(++i);

                // program
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);
                programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlProgramPath() + "HTML_PROGRAM.WDG"));
                progressDlg.setValue(++i);

                // client
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);
                clientRuleDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlRulePath() + "HTML_RULE.WDG"));
                progressDlg.setValue(++i);

            } catch (Exception e) {
                e.printStackTrace();

            }


            // Runs whether or not every definition parsed. Exceptions thrown here are not caught,
            // and reach the caller after finally disposes the dialog.
            initialize(this);

        } finally {
            progressDlg.dispose();
        }
    }

}
