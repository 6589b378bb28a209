/*
 * Runs the same startup sequence as the other runProgram methods here, but parses the table, card
 * and tree definitions from files named with a CAMCONLY suffix and the program definition from
 * SYS_PROGRAM_R.WDG. Thirteen base files are loaded through data.addXML and tran.setXML, each
 * group in its own try block that prints and continues. The five parsed definitions are assigned
 * to inherited fields before initialize(this) is called. Any exception in parsing or initialize
 * stops the sequence, and the progress dialog is always disposed at the end.
 */
package jp.ne.melrodex.wedge.tool.client.application.sys;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class CamcOnly extends ProgramManager
{

    /**
     * Every Exception is handled inside, so a failed load never propagates to the caller; the only
     * visible result is the printed stack trace.
     */
    public void runProgram() {
        try {
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
            progressDlg.show();
            progressDlg.setBackImage(splash);
            // The maximum matches the 18 setValue steps below (11 + 2 + 5), so an early failure
            // leaves the bar short of full.
            progressDlg.setMaxValue(18);
            // Incremented before each setValue, so the first completed step shows 1 and the last
            // shows 18.
            int count = 0;
            progressDlg.repaint();

            try {
                Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"),0);
                data.addXML("SYS_NAME.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_NAME_HD.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_BASE.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_BASE_HD.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_DLCP.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_DLCP_HD.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_BUSINESSRULE.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_BUSINESSRULE_HD.WDG");
                progressDlg.setValue(++count);
                data.addXML("TEST.WDG");
                progressDlg.setValue(++count);

                data.addXML("SYS_DATA.WDG");
                progressDlg.setValue(++count);
                data.addXML("SYS_DATA_TREE.WDG");
                progressDlg.setValue(++count);
            } catch(Exception e){
                e.printStackTrace();
            }

            try {
                Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"),0);
                tran.setXML("SYS.WDG");
                progressDlg.setValue(++count);
                tran.setXML("NAME_MST.WDG");
                progressDlg.setValue(++count);
            } catch(Exception e){
                e.printStackTrace();
            }
            
            Parser parser = new Parser();
            
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"),0);
            // The table definition comes from the CAMCONLY variant; if this fetch or parse throws,
            // control goes straight to the outer catch and the remaining fields stay unassigned.
            tableDefinition = parser.parse( WedgeLibrary.getStringFromUrl( Desktop.config.getWedgeConfXmlTablePath() +"SYS_TABLE_CAMCONLY.WDG" ) );
            progressDlg.setValue(++count);
            
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"),0);
            cardDefinition = parser.parse( WedgeLibrary.getStringFromUrl( Desktop.config.getWedgeConfXmlCardPath() +"SYS_CARD_CAMCONLY.WDG" ) );
            progressDlg.setValue(++count);
            
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"),0);
            treeDefinition = parser.parse( WedgeLibrary.getStringFromUrl( Desktop.config.getWedgeConfXmlTreePath() +"SYS_TREE_CAMCONLY.WDG" ) );
            progressDlg.setValue(++count);
            
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"),0);
            // The program definition is read from SYS_PROGRAM_R.WDG, not from a CAMCONLY-named
            // file.
            programDefinition = parser.parse( WedgeLibrary.getStringFromUrl( Desktop.config.getWedgeConfXmlProgramPath() +"SYS_PROGRAM_R.WDG" ) );
            progressDlg.setValue(++count);

            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"),0);
            clientRuleDefinition = parser.parse( WedgeLibrary.getStringFromUrl( Desktop.config.getWedgeConfXmlRulePath() +"OMC_RULE.WDG" ) );
            progressDlg.setValue(++count);

            // Runs only once every definition above has parsed without an exception.
            initialize( this );
            
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            // Always disposes the dialog, including when an exception reached the outer catch.
            progressDlg.dispose();
        }
    }
    
}
