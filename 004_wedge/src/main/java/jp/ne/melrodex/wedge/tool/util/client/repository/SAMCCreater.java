/*
 * Supplies fixed WDG, transaction, XML, record and field names for service data; getCreater
 * returns it for "SAMC" in any letter case. Listing loads CS.WDG, CS_TREE.WDG and CS_WORK.WDG,
 * uses AMC_SERVER_TRAN.WDG as transaction XML, runs START, then reads PHYSICAL_NAME from each
 * CS_SERVERSUB_TREE record of CS_TREE. JarCreater.execTransaction has no SAMC branch.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

/**
 * データ取得を行うクラス。<br>
 * サービスをまとめて取得するクラスである。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．Wedge Authority Engineデータの取得
 *     </UL>
 * </P>
 */
public class SAMCCreater implements XmlCreaterInterface {
    /**
    * サービス設定のファイル名を返す。
    * @return String[] サービス設定のファイル名
    */
    public String[] getClientWdgNames() {
        return new String[]{"WEDGE_XM_SERVER.WDG", "WEDGE_XM_PROGRAM.WDG"};
    }
    public String[] getTransactionWdgNames() {
        return new String[]{"WEDGE_XM_SERVER.WDG"};
    }
    public String getTransactionName(){
        return "START";
    }
    public String getXmlName() {
        return "WEDGE_XM_SERVER";
    }
    public String getRecordName() {
        return "CS_SERVERSUB";
    }
    public String getFieldName() {
        return "PHYSICAL_NAME"; //サービス系
    }
    /**
     * Unlike the main group, the Arg names point at the program XML and its PROGRAM_NAME record.
     */
    public String getArgXmlName() {
        return "WEDGE_XM_PROGRAM";
    }
    public String getArgRecordName() {
        return "PROGRAM_NAME";
    }
    public String getArgFieldName() {
        return "PROGRAM_NAME";
    }
    public String[] getListClientWdgNames() {
        return new String[]{"CS.WDG", "CS_TREE.WDG", "CS_WORK.WDG"};
    }
    public String[] getListTransactionWdgNames() {
        return new String[]{"AMC_SERVER_TRAN.WDG"};
    }
    public String getListTransactionName() {
        return "START";
    }
    public String getListXmlName() {
        return "CS_TREE";
    }
    public String getListRecordName() {
        return "CS_SERVERSUB_TREE";
    }
    public String getListFieldName() {
        return  "PHYSICAL_NAME";
    }
}
