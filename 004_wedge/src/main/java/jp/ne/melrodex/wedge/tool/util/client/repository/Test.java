/*
 * Manual driver that loads the tool configuration, logs in through a Desktop and then writes
 * zipped XML exports for the PMC_USER and PMC_DESKTOP managers. The configuration file name comes
 * from the "conf" argument when one is present. An initialization or login failure ends the JVM
 * with status 0 before any export runs. Any Throwable after that is printed and the desktop is
 * disposed and terminated.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * テストのためのクラス。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．DesktopLogin処理（クライアント側）
 *       <LI>２．Desktop実行
 *     </UL>
 * </P>
 */
public class Test {
    /**
     * テスト処理を実行する。
     * @param args 起動引数
     */
    public static void main(String[] args) {
        // Built before the try, so d is non-null in the catch; it is replaced by the second
        // construction below.
        Desktop d = new Desktop();
        String confsystem  = "conf";
        try {
            //=== アプリケーションの最初に設定ファイルのロード
            ArgList arg = new ArgList();
            arg.getArgs(args);
            //--設定ファイル名を取得
            //   引数で受け取ったものがなければデフォルト名になる
            Desktop.config = new ToolClientConf();
            String confFile = arg.getProperty(confsystem);
            if (confFile != null && confFile.length() > 0) {
                Desktop.config.setConfigFileName(confFile);
            }
            arg.terminate();
            arg = null;

            //--デスクトップ
            d = new Desktop();
            // Exits with status 0, the same code a normal run returns.
            if (d.isInitializeError()) {
                System.exit(0);
            }
            //--ログイン処理とデスクトップ初期化
            if (d.login()) {
                d.initialize();
                if (d.isInitializeError()) {
                    System.exit(0);
                }
                d.show();
            } else {
                System.exit(0);
            }
            System.out.println("開始");
            ZippedXmlCreater zXmlCreater = new ZippedXmlCreater(Desktop.config, d);
            System.out.println("c:/usr/local/tomcat/webapps/texas/WEB-INF/xmlzip/pmc/");
            // A null key array is passed; both exports write into the same directory.
            zXmlCreater.export("PMC_USER", null,
                "c:/usr/local/tomcat/webapps/texas/WEB-INF/xmlzip/pmc/");
            System.out.println("c:/usr/local/tomcat/webapps/texas/WEB-INF/xmlzip/pmc/");
            zXmlCreater.export("PMC_DESKTOP", null,
                "c:/usr/local/tomcat/webapps/texas/WEB-INF/xmlzip/pmc/");

        } catch (Throwable t) {
            // Reached for failures from login, initialization or either export; the desktop is
            // torn down only on this path.
            System.out.println("!!--Unknow error--!!");
            t.printStackTrace();
            //--エラー発生時の処理
            if (d != null) {
                d.dispose();
                d.terminate();
                d = null;
            }
        }
        System.out.println("終了");
    }
}
