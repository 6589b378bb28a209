/*
 * Supplies fixed WDG, transaction, XML, record and field names for batch data; getCreater returns
 * it for "SMC" in any letter case. Listing loads BAT.WDG, BAT_TREE.WDG and BAT_WORK.WDG, runs
 * START from BAT.WDG, then reads PHYSICAL_NAME from each BAT_SUB_TREE record of BAT_TREE.
 * JarCreater.execTransaction has no SMC branch.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

/**
 * データ取得を行うクラス。<br>
 * バッチをまとめて取得するクラスである。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．Wedge Authority Engineデータの取得
 *     </UL>
 * </P>
 */
public class SMCCreater implements XmlCreaterInterface{
    /**
    * バッチ設定のファイル名を返す。
    * @return String[] バッチ設定のファイル名
    */
    public String[] getClientWdgNames() {
        return new String[]{"WEDGE_XM_BATCH.WDG", "WEDGE_XM_PROGRAM.WDG"};
    }
    public String[] getTransactionWdgNames() {
        return new String[]{"WEDGE_XM_BATCH.WDG"};
    }
    public String getTransactionName(){
        return "START";
    }
    public String getXmlName() {
        return "WEDGE_XM_BATCH";
    }
    public String getRecordName() {
        return "BATCH_SUB";
    }
    public String getFieldName() {
        return "PHYSICAL_NAME";
    }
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
        return new String[]{"BAT.WDG", "BAT_TREE.WDG", "BAT_WORK.WDG"};
    }
    public String[] getListTransactionWdgNames() {
        // BAT.WDG is loaded twice: as client XML in the list above and as transaction XML here.
        return new String[]{"BAT.WDG"};
    }
    public String getListTransactionName() {
        return "START";
    }
    public String getListXmlName() {
        return "BAT_TREE";
    }
    public String getListRecordName() {
        return "BAT_SUB_TREE";
    }
    public String getListFieldName() {
        return  "PHYSICAL_NAME";
    }
}
