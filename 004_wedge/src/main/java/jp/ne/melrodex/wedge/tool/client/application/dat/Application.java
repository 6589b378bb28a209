/*
 * Loads the DAT tool's parameter XMLs and screen definitions behind a splash progress dialog, then
 * starts the inherited program manager. runProgram works in three stages: it feeds the inherited
 * data store through addXML, then the transaction store through setXML, then parses the table,
 * card, tree, program and client-rule definition files into the inherited definition fields.
 * initialize(this) is called only after all of these. A single counter drives the dialog's bar
 * across all three stages, and the dialog is disposed in a finally block, so it closes however the
 * method ends.
 */
package jp.ne.melrodex.wedge.tool.client.application.dat;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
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
            // The maximum is set by hand. The counter i below is bumped after each data and
            // transaction file and around each definition parse, so adding or removing a file
            // means revisiting this value.
            progressDlg.setMaxValue(18);
            progressDlg.repaint();
            int i = 0;
           // All data files share one catch. If any addXML throws, the trace is printed and the
           // remaining data files in this block are skipped, but the transaction files and
           // definitions are still attempted.
           try {
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);  // XMLを読み込んでいます。
                data.addXML("DAT_SYS_NAME.WDG");
                progressDlg.setValue(++i);
                data.addXML("COMMON.WDG");
                progressDlg.setValue(++i);
                
                data.addXML("DAT_DATA.WDG");
                progressDlg.setValue(++i);
                data.addXML("DAT_DATA_HD.WDG");
                progressDlg.setValue(++i);

                data.addXML("DAT_RECORD.WDG");
                progressDlg.setValue(++i);
                data.addXML("DAT_RECORD_HD.WDG");
                progressDlg.setValue(++i);

                data.addXML("DAT_TABLE.WDG");
                progressDlg.setValue(++i);
                data.addXML("DAT_TABLE_HD.WDG");
                progressDlg.setValue(++i);

                data.addXML("DAT_TABLE_KEY.WDG");
                progressDlg.setValue(++i);
                data.addXML("DAT_TABLE_KEY_HD.WDG");
                progressDlg.setValue(++i);

                data.addXML("DAT_DLCP.WDG");
                progressDlg.setValue(++i);
                data.addXML("DAT_DLCP_HD.WDG");
                progressDlg.setValue(++i);

                // TEST.WDG is loaded without a progress step, so the twelve files above account
                // for the bar's first twelve steps.
                data.addXML("TEST.WDG");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The transaction XMLs have their own catch, so a failure here skips the later tran
            // files but does not stop definition parsing. After a full data load, i goes from 12
            // to 15 in this block.
            try {
            	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);  // XMLを読み込んでいます。
                tran.setXML("DAT.WDG");
                progressDlg.setValue(++i);

                tran.setXML("NAME_MST.WDG");
                progressDlg.setValue(++i);

                tran.setXML("COMMON.WDG");
                progressDlg.setValue(++i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // One Parser is reused for all five definitions. Each source is the Desktop.config
            // directory for that definition kind joined to a fixed file name. There is no inner
            // catch, so any read or parse failure jumps to the outer catch and initialize(this) is
            // never reached.
            Parser parser = new Parser();
            
            // table
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);//TDB定義を読み込んでいます。
            progressDlg.setValue(++i);
            tableDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTablePath()+ "DAT_TABLE.WDG"));
            
            // card
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);//CARD定義を読み込んでいます。
            progressDlg.setValue(++i);
            cardDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlCardPath()+"DAT_CARD.WDG"));
            
            // tree
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);//ツリー定義を読み込んでいます。
            progressDlg.setValue(++i);
            treeDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTreePath()+"DAT_TREE.WDG"));

            // program
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);//プログラム定義を読み込んでいます。
            progressDlg.setValue(++i);
            programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlProgramPath()+"DAT_PROGRAM.WDG"));

            // client
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);//クライアント定義を読み込んでいます。
            clientRuleDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlRulePath()+"DAT_RULE.WDG"));
            // This step is counted after its parse, whereas the four definitions above bump the
            // bar before parsing.
            progressDlg.setValue(++i);

            // Reached only when every definition above was read and parsed without throwing, so
            // all five inherited definition fields are set when initialize sees this manager.
            initialize(this);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success or after a caught exception, so the splash/progress dialog never
            // stays open.
            progressDlg.dispose();
        }
    }
}
