/*
 * Loads the dat tool's start-up data, reads its definitions and then starts the program through
 * the inherited initialize, showing progress in a dialog along the way. Data files are added to
 * the inherited data object with addXML, and the transfer files are loaded into tran with setXML.
 * One Parser then reads the table, card, tree, program and rule definitions into the inherited
 * definition fields, and only after that is initialize(this) called. A failure in either XML batch
 * is printed and the next batch still runs, while a failure in the definitions skips initialize;
 * in every case the progress dialog is closed.
 */
package jp.ne.melrodex.wedge.tool.client.application.dat;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * アプリケーションクラス
 *　wedge tool上でdatデータを参照するために用います。
 */
public class Application extends ProgramManager {

    /**
     * Runs the whole start-up sequence on the calling thread; every step blocks until its file has
     * been read.
     */
    public void runProgram() {
        try {

            // プログレスバーを表示・値のセット
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
            progressDlg.show();
            progressDlg.setBackImage(this.splash);

            // プログレスバーの最大値
            progressDlg.setMaxValue(20);
            // Each loading step pre-increments this counter before calling setValue, so the first
            // completed file shows 1 rather than 0.
            int progress = 0;
            progressDlg.repaint();

            // An exception from any addXML abandons the remaining data files in this batch, but
            // the transfer batch below still runs.
            try {
                Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"), 0);
                data.addXML("DAT_SYS_NAME.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("COMMON.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_DATA.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_DATA_HD.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_RECORD.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_RECORD_HD.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_TABLE.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_TABLE_HD.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_TABLE_KEY.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_TABLE_KEY_HD.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_DLCP.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_DLCP_HD.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                data.addXML("DAT_DLCP_HD_WORK.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
                // TEST.WDG and FILTER.WDG share a single progress step, because only the second of
                // them is followed by setValue.
                data.addXML("TEST.WDG"); //APP起動時のXMLのロード
                data.addXML("FILTER.WDG"); //APP起動時のXMLのロード
                progressDlg.setValue(++progress);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Kept in its own try so that a failure loading transfer XML does not stop the
            // definition parsing that follows.
            try {

                Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"), 0);
                tran.setXML("DAT.WDG"); //WEDGEのXMLのロード
                progressDlg.setValue(++progress);
                tran.setXML("NAME_MST.WDG"); //WEDGEのXMLのロード
                progressDlg.setValue(++progress);
                tran.setXML("COMMON.WDG"); //WEDGEのXMLのロード
                progressDlg.setValue(++progress);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A single Parser instance is reused for all five definition documents.
            Parser p = new Parser();

            //テーブル定義ＸＭＬを読み込みます。
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"), 0);
            progressDlg.setValue(++progress);
            // The configured directory is concatenated directly with the file name, so that path
            // must already end with its separator.
            tableDefinition =
                p.parse(
                    WedgeLibrary.getStringFromUrl(
                        Desktop.config.getWedgeConfXmlTablePath() + "DAT_TABLE.WDG"));

            //カード定義ＸＭＬを読み込みます。
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"), 0);
            progressDlg.setValue(++progress);
            cardDefinition =
                p.parse(
                    WedgeLibrary.getStringFromUrl(
                        Desktop.config.getWedgeConfXmlCardPath() + "DAT_CARD.WDG"));

            //ツリー定義ＸＭＬを読み込みます。
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"), 0);
            progressDlg.setValue(++progress);
            treeDefinition =
                p.parse(
                    WedgeLibrary.getStringFromUrl(
                        Desktop.config.getWedgeConfXmlTreePath() + "DAT_TREE.WDG"));

            //プログラム定義ＸＭＬを読み込みます。
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"), 0);
            progressDlg.setValue(++progress);
            programDefinition =
                p.parse(
                    WedgeLibrary.getStringFromUrl(
                        Desktop.config.getWedgeConfXmlProgramPath() + "DAT_PROGRAM.WDG"));

            //ルール定義ＸＭＬを読み込みます。
            Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"), 0);
            clientRuleDefinition =
                p.parse(
                    WedgeLibrary.getStringFromUrl(
                        Desktop.config.getWedgeConfXmlRulePath() + "DAT_RULE.WDG"));
            // Unlike the four definitions before it, the rule definition advances the bar only
            // after its file has been parsed.
            progressDlg.setValue(++progress);

            //スーパークラスのイニシャライズメソッドを呼び出します。
            this.initialize(this);

        } catch (Exception e) {
            // A failure in any definition parse lands here, so initialize is skipped and the
            // program is not started.
            e.printStackTrace();
        } finally {
            // Placed in finally so the progress dialog is released whether loading succeeded or
            // failed.
            progressDlg.dispose();  
        }
    }
}
