/*
 * Starts the DAT tool in a variant that reads its own CAMCONLY table, card and tree definitions.
 * It loads the same data and transaction XMLs and the same program and rule definitions as dat
 * Application. The data store is filled first, then the transaction store, then the five
 * definitions are parsed into inherited fields, and finally initialize(this) runs. One counter
 * advances the splash progress dialog through every stage, and the dialog is disposed in finally
 * whatever happens.
 */
package jp.ne.melrodex.wedge.tool.client.application.dat;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class CamcOnly extends ProgramManager {
    public void runProgram() {
        try {
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));  // パラメータを読み込んでいます。
            progressDlg.show();
            progressDlg.setBackImage(splash); //スプラッシュ表示
            // Same hand-set maximum as the general DAT entry point. It must be kept in step with
            // the number of progressDlg.setValue calls below if files are added or removed.
            progressDlg.setMaxValue(18);
            progressDlg.repaint();
            int i = 0;
           // A failing addXML prints its trace and abandons only the rest of this data list.
           // Execution continues with the transaction XMLs.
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

                // No progress step follows this load, so the bar stands at 12 after the data
                // stage.
                data.addXML("TEST.WDG");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A separate catch keeps transaction loading failures from blocking the definitions.
            // Each successful file moves the bar one step.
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

            // Parsing is not wrapped in its own try. An exception from any getStringFromUrl or
            // parse lands in the outer catch, which skips initialize(this).
            Parser parser = new Parser();
            
            // table
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);//TDB定義を読み込んでいます。
            progressDlg.setValue(++i);
            // Table, card and tree come from the _CAMCONLY files. The program and rule definitions
            // below read the same files as dat Application, so edits to those two files affect
            // both entry points.
            tableDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTablePath()+ "DAT_TABLE_CAMCONLY.WDG"));
            
            // card
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);//CARD定義を読み込んでいます。
            progressDlg.setValue(++i);
            cardDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlCardPath()+"DAT_CARD_CAMCONLY.WDG"));
            
            // tree
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);//ツリー定義を読み込んでいます。
            progressDlg.setValue(++i);
            treeDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlTreePath()+"DAT_TREE_CAMCONLY.WDG"));

            // program
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);//プログラム定義を読み込んでいます。
            progressDlg.setValue(++i);
            programDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlProgramPath()+"DAT_PROGRAM.WDG"));

            // client
        	Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);//クライアント定義を読み込んでいます。
            clientRuleDefinition = parser.parse(WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlRulePath()+"DAT_RULE.WDG"));
            // Unlike the four definitions above, the client-rule step is counted after its parse
            // rather than before it.
            progressDlg.setValue(++i);

            // Called only once all five definition fields have been assigned without an exception.
            initialize(this);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disposing here guarantees the dialog closes even when an exception was caught above.
            progressDlg.dispose();
        }
    }
}
