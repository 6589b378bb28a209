/*
 * Loads every definition the batch tool needs while a progress dialog is showing, then initializes
 * the program. runProgram reads five data definition files and two transaction files through
 * inherited loaders. It then parses six definition files, fetched from folders given by
 * Desktop.config, into inherited definition fields, and finally calls initialize. Each of the 13
 * steps advances the dialog by one. A failed data or transaction file ends only the rest of its
 * own group, while a failed definition file skips everything after it, including initialize.
 */
package jp.ne.melrodex.wedge.tool.client.application.bat;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogFile;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * バッチアプリケーション管理機構
 */
public class Application extends ProgramManager {

    public void runProgram() {
        try {
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
            progressDlg.show();
            progressDlg.setBackImage(splash);
            // 13 equals five data files, two transaction files and six parsed definitions, so the
            // bar fills only when every load succeeds.
            progressDlg.setMaxValue(13);
            // The log file is open only around the data definition loads; it is closed after that
            // group's catch, so it is closed even when a load fails.
            WedgeLogFile.openWedgeLogFile();
            int count = 0;
            try {
                // データ定義をロードする
                Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);
                // Files load in this order; an exception stops the remaining files of this group
                // and leaves count below 5, so the bar stays short for the rest of the run.
                data.addXML("BAT_TREE.WDG");
                count++;
                progressDlg.setValue(count);
                
                data.addXML("BAT.WDG");
                count++;
                progressDlg.setValue(count);
                
                data.addXML("BAT_WORK.WDG");
                count++;
                progressDlg.setValue(count);
                
                data.addXML("TEST.WDG");
                count++;
                progressDlg.setValue(count);
                
                data.addXML("CALL_STRAN.WDG");
                count++;
                progressDlg.setValue(count);
                
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            WedgeLogFile.closeWedgeLogFile();
            
            try {
                // トランザクション定義をロードする
                Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);
                // Transaction files have their own try, so they are still attempted after a data
                // load failure.
                tran.setXML("BAT.WDG");
                count++;
                progressDlg.setValue(count);

                tran.setXML("NAME_MST.WDG");
                count++;
                progressDlg.setValue(count);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            
            // One parser is reused for all six definition files below.
            Parser parser = new Parser();
            
            // テーブル定義をロードする
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);
            // Each path is the configured folder followed by the file name; an exception here is
            // not caught locally, so it reaches the outer catch and initialize is never called.
            tableDefinition = parser.parse(
                                WedgeLibrary.getStringFromUrl(
                                (Desktop.config.getWedgeConfXmlTablePath() + 
                                                    "BAT_TABLE.WDG")));
            count++;
            progressDlg.setValue(count);

            // カード定義をロードする
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);
            cardDefinition  = parser.parse(
                                WedgeLibrary.getStringFromUrl(
                                (Desktop.config.getWedgeConfXmlCardPath() + 
                                                    "BAT_CARD.WDG")));
            
            count++;
            progressDlg.setValue(count);
 
            // ツリー定義をロードする
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);
            treeDefinition = parser.parse(
                                WedgeLibrary.getStringFromUrl(
                                (Desktop.config.getWedgeConfXmlTreePath() + 
                                                    "BAT_TREE.WDG")));
            count++;
            progressDlg.setValue(count);
            
            // プログラム定義をロードする
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);
            programDefinition = parser.parse(
                                WedgeLibrary.getStringFromUrl(
                                (Desktop.config.getWedgeConfXmlProgramPath() + 
                                                    "BAT_PROGRAM.WDG")));
            count++;
            progressDlg.setValue(count);

            // クライアント用ルール定義をロードする
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);
            clientRuleDefinition = parser.parse(
                                WedgeLibrary.getStringFromUrl(
                                (Desktop.config.getWedgeConfXmlRulePath() + 
                                                    "BAT_RULE.WDG")));
            count++;
            progressDlg.setValue(count);
            
            // 関連付け定義をロードする
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0013"), 0);
            relationDefinition = parser.parse(
                                WedgeLibrary.getStringFromUrl(
                                (Desktop.config.getWedgeConfXmlClientPath() + 
                                                    "BAT_RELATION.WDG")));
            count++;
            progressDlg.setValue(count);

            // プログラムを初期化する
            initialize(this);
        } catch (Throwable ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether loading finished or failed, so dispose is called in both cases.
            progressDlg.dispose();
        }
    }
    
}
