/*
 * Supplies fixed names through XmlCreaterInterface for building the HTML gateway XML. These are
 * the WDG file names, transaction names, and XML, record and field names, in one set for
 * single-item retrieval and one set for list retrieval. Every getter returns a constant or a newly
 * built array.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

/**
 * XMLの作成の中心となるクラス。
 * コマンドからは、Factoryクラスを通して、本クラスが呼び出される。
 * ここで、XMLを作成するのに必要な条件を設定する。
 */
public class HREGCreater implements XmlCreaterInterface {

    /**
     * デフォルトコンストラクタ
     */
    public HREGCreater() {
    }

    /**
     * A new array is built on each call, so a caller changing the result does not affect later
     * calls.
     */
    public String[] getClientWdgNames()       { return new String[] { "HTMLGATEWAY.WDG", "WEDGE_XM_PROGRAM.WDG" }; }
    public String[] getTransactionWdgNames()  { return new String[] { "HTMLGATEWAY.WDG" }; }
    public String   getTransactionName()      { return "SELECT_HTML"; }
    public String   getXmlName()              { return "HTMLGATEWAY"; }
    /**
     * HTML and HTML_PNAME are the same record and field that HREGRepositoryFileCreater reads when
     * writing the register file.
     */
    public String   getRecordName()           { return "HTML"; }
    public String   getFieldName()            { return "HTML_PNAME"; }
    /**
     * The argument names point to WEDGE_XM_PROGRAM, which is the second WDG file in the client
     * list above.
     */
    public String   getArgXmlName()           { return "WEDGE_XM_PROGRAM"; }
    public String   getArgRecordName()        { return "PROGRAM_NAME"; }
    public String   getArgFieldName()         { return "PROGRAM_NAME"; }


    /**
     * クライアント上のワークフローWDGファイル名
     */
    public String[] getListClientWdgNames() {
        // These list-side names are used in place of the single-item names above when a list is
        // being retrieved.
        return new String[] {
            "HTML.WDG",
            "HTML_TREE.WDG"
            };
    }

    /**
     * サーバ上のワークフロー名
     */
    public String[] getListTransactionWdgNames() {
        return new String[] { "HTML_TRAN.WDG" };
    }

    /**
     * 処理名
     */
    public String getListTransactionName() {
        return "START";
    }

    /**
     *　リスト取得に使用するデータマネージャ上のXML名
     */
    public String getListXmlName() {
        return "HTML_TREE";
    }

    /**
     * リストを取得するレコード名
     */
    public String getListRecordName() {
        return "CS_HTML_H";
    }

    /**
     * 一覧を表示するフィールド名
     */
    public String getListFieldName() {
        return "PHYSICAL_NAME";
    }
}
