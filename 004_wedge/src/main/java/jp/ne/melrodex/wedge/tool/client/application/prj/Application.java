/*
 * Starts the WEDGE application by loading definition files under a progress dialog and then
 * initializing it. runProgram first adds the user, class, desktop menubar, toolbar and menu
 * definitions to the inherited data, then the transaction and name definitions to tran, each group
 * in its own try block. It then parses the table, card, tree, program and rule definitions from
 * URLs built from Desktop.config paths into the definition fields, and finally calls
 * initialize(this). The dialog is disposed in a finally block whatever the outcome.
 */
package jp.ne.melrodex.wedge.tool.client.application.prj;

import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

/**
 * WEDGEアプリケーションを起動するクラスです。<br>
 */
public class Application extends ProgramManager {
  
  /**
   * Order matters: initialize runs only after every definition field has been assigned, and only
   * if none of the parse steps threw.
   */
  public void runProgram() {
    try {
      progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0004"));
      // プログレスバーを表示します。
      progressDlg.show();
      // The splash image is set after show, and the repaint below draws the dialog with it.
      progressDlg.setBackImage(splash);
      // プログレスバーの最大値を設定します。
      progressDlg.setMaxValue( 9 );
      // Counts completed steps; each successful load increments it before passing it to setValue,
      // so after the two user definitions the bar value is 2.
      int lCounter = 0;
      // プログレスバーを描画します。
      progressDlg.repaint();

      // 各種定義の取得
      try {
        Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0005"),0);
        // ユーザー定義取得
        data.addXML("PMC_USER_TREE.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        data.addXML("PMC_USER.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );

        // クラス定義取得
        data.addXML("PMC_USER_CLASS_TREE.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        data.addXML("PMC_USER_CLASS.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );

        // デスクトップメニューバー定義取得
        data.addXML("PMC_DESKTOP_MENUBAR_TREE.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        data.addXML("PMC_DESKTOP_MENUBAR.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        // ツールバー
        data.addXML("PMC_TOOLBAR_TREE.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        data.addXML("PMC_TOOLBAR.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );

        // メニュー
        data.addXML("PMC_MENU_TREE.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        data.addXML("PMC_MENU.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );

      } catch (Exception e) {
        // A failure here skips the remaining files of this block and their counter increments, but
        // loading continues with the transaction definitions.
        e.printStackTrace();
      }

      try {
        Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0006"),0);
        // tran is filled through setXML rather than addXML; as in the block above, an exception
        // here is only printed and startup continues.
        tran.setXML("PMC_TRAN.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );
        
        tran.setXML("NAME_MST.WDG");
        // プログレスバーの値を設定します。
        progressDlg.setValue( ++lCounter );

      } catch (Exception e) {
        e.printStackTrace();
      }

      // パーサーを生成します。
      Parser parser = new Parser();

      // テーブル情報を読み込みます。
      Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0007"),
          0);
      // The URL is the configured table path concatenated directly with the file name, with no
      // separator inserted, so the configured path has to supply it; config is cast to
      // AbstractWedgeConf to reach these path getters.
      tableDefinition = parser.parse(
          WedgeLibrary.getStringFromUrl(
              ( (AbstractWedgeConf) Desktop.config).getWedgeConfXmlTablePath() +
              "PMC_TABLE.WDG"));
      // プログレスバーの値を設定します。
      progressDlg.setValue( ++lCounter );

      // カード情報を読み込みます。
      Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0008"),
          0);
      // The same Parser instance is reused for all five definition files.
      cardDefinition = parser.parse(
          WedgeLibrary.getStringFromUrl(
              ( (AbstractWedgeConf) Desktop.config).getWedgeConfXmlCardPath() +
              "PMC_CARD.WDG"));
      // プログレスバーの値を設定します。
      progressDlg.setValue( ++lCounter );

      // ツリー情報を読み込みます。
      Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0009"),
          0);
      treeDefinition = parser.parse(
          WedgeLibrary.getStringFromUrl(
              ( (AbstractWedgeConf) Desktop.config).getWedgeConfXmlTreePath() +
              "PMC_TREE.WDG"));
      // プログレスバーの値を設定します。
      progressDlg.setValue( ++lCounter );
      
      // プログラム情報を読み込みます。
      Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0010"),
          0);
      programDefinition = parser.parse(
          WedgeLibrary.getStringFromUrl(
              ( (AbstractWedgeConf) Desktop.config).getWedgeConfXmlProgramPath() +
              "PMC_PROGRAM.WDG"));
      // プログレスバーの値を設定します。
      progressDlg.setValue( ++lCounter );
      
      // ルールを読み込みます。
      Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0012"),
          0);
      // An exception from any of these parse calls jumps to the outer catch, leaving the later
      // definition fields unassigned and skipping initialize.
      clientRuleDefinition = parser.parse(
          WedgeLibrary.getStringFromUrl(
              ( (AbstractWedgeConf) Desktop.config).getWedgeConfXmlRulePath() +
              "PMC_RULE.WDG"));
      // プログレスバーの値を設定します。
      progressDlg.setValue( ++lCounter );

      // 初期化します。
      initialize(this);
      
    } catch (Exception e) {
      // Errors are only printed, so runProgram returns normally, and the finally block still
      // disposes the dialog.
      e.printStackTrace();
    
    } finally {
      // プログレスバーを破棄します。
      progressDlg.dispose();
    }
  }
}
