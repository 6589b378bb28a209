package jp.ne.melrodex.wedge.tool.util.client.repository;

import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
* VERSIONを1ファイルでまとめて取得するクラスである。
*/
public class ZippedVersionCreater extends ZippedXmlCreater {
    /**
     * コンストラクタ
     * @param conf クライアント用設定ファイル
     * @param desktop  デスクトップ
     * @exception Exception 初期化エラー
     */
     public ZippedVersionCreater(ToolClientConf conf, Desktop desktop)
        throws Exception
    {
        super(conf, desktop);
    }

    /**
     * VERSIONのxmlを1ファイルにまとめる。
     * @param exeManager マネージャ名（未使用）
     * @param keys キー（未使用）
     * @param xmlDir 出力ディレクトリ
     * @exception Exception 例外
     */
	public void export(String exeManager, String[] keys, String xmlDir)
        throws Exception
    {
        // Every name is fixed, and the exeManager and keys arguments are ignored.
        String clientWdgName = "VERSION.WDG";
        String transactionWdgName = "VERSION.WDG";
        String transactionName = "SELECT_VERSION";
        String xmlName = "VERSION";

        String zipBaseName = "VERSION";
        // エンジンリポジトリの共通処理
        super.initialize(desktop);
        //---- 1.VERSION.WDGの取得（クライアント）
        addClientWdg(clientWdgName);
        //---- 2.VERSION.WDGの取得（サーバー）
        addTransactionWdg(transactionWdgName);
        //---- 3.スクリーントランザクションの実行
        execute(transactionName);
        // データ取得
        String exportXml = dataManager.Export(xmlName);
        //ZIP生成・出力処理
        exportFile(exportXml, xmlDir+zipBaseName+".zip");
    }
}
