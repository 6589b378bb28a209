/*
 * Supplies fixed WDG, transaction, XML, record and field names for PMC user data; getCreater
 * returns it for "PMC_USER" in any letter case. The getList group drives listing: load
 * PMC_USER.WDG and PMC_USER_TREE.WDG, PMC_TRAN.WDG as transaction XML, run USER_SELECT_ALL, then
 * read PHYSICAL_NAME from each PMC_USER record of PMC_USER_TREE.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

/**
 * データ取得を行うクラス。<br>
 * PMCユーザーをまとめて取得するクラスである。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．Wedge Authority Engineデータの取得
 *     </UL>
 * </P>
 */
public class PMCUserCreater implements XmlCreaterInterface {
    /**
    * XMLのファイル名を返す。
    * @return String[] ＭＣユーザ登録のファイル名
    */
    public String[] getClientWdgNames() {
        // The same WDG serves as both the client and the transaction file for this manager.
        return new String[]{"WEDGE_XM_LOGIN2.WDG"};
    }
    public String[] getTransactionWdgNames() {
        return new String[]{"WEDGE_XM_LOGIN2.WDG"};
    }
    public String getTransactionName(){
        return "SELECT";
    }
    public String getXmlName() {
        return "WEDGE_XM_LOGIN2";
    }
    public String getRecordName() {
        return "CS_LOGIN_USER";
    }
    public String getFieldName() {
        return "LOGIN_USER";
    }
    public String getArgXmlName() {
        return "WEDGE_XM_LOGIN2";
    }
    public String getArgRecordName() {
        return "CS_LOGIN_USER";
    }
    public String getArgFieldName() {
        return "LOGIN_USER";
    }
    /**
     * JarCreater.execTransaction has no branch for PMC_USER, so a jar build for it prints a
     * message and writes no entries.
     */
    public String[] getListClientWdgNames() {
        return new String[]{"PMC_USER.WDG", "PMC_USER_TREE.WDG"};
    }
    public String[] getListTransactionWdgNames() {
        return new String[]{"PMC_TRAN.WDG"};
    }
    public String getListTransactionName() {
        return "USER_SELECT_ALL";
    }
    public String getListXmlName() {
        return "PMC_USER_TREE";
    }
    public String getListRecordName() {
        return "PMC_USER";
    }
    public String getListFieldName() {
        return  "PHYSICAL_NAME";
    }
    public String getListFieldName2() {
        return  "PASSWORD";
    }
}
