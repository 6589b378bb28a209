/*
 * Supplies fixed WDG, transaction, XML, record and field names for PMC desktop data; getCreater
 * returns it for "PMC_DESKTOP" in any letter case. JarCreater and XmlCreater.addAllTask use the
 * getList group in order: load the two menubar WDGs into the data manager and PMC_TRAN.WDG as
 * transaction XML, run DESKTOP_MENUBAR_SELECT_ALL, then read PHYSICAL_NAME from each
 * PMC_DESKTOP_MENUBAR_H record of PMC_DESKTOP_MENUBAR_TREE.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

/**
 * データ取得を行うクラス。<br>
 * PMCデスクトップデータをまとめて取得するクラスである。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．Wedge Authority Engineデータの取得
 *     </UL>
 * </P>
 */
public class PMCDesktopCreater implements XmlCreaterInterface {
    /**
     * PMCデスクトップのクライアントで使用するXMLのファイル名を返す。
     * @return String[] PMC設定ファイル名
     */
    public String[] getClientWdgNames() {
        // A new array is built on every call, so a caller may change it without affecting later
        // calls.
        return new String[]{"WEDGE_XM_DESKTOP.WDG"};
    }
    public String[] getTransactionWdgNames() {
        return new String[]{"WEDGE_XM_DESKTOP2.WDG"};
    }
    public String getTransactionName(){
        return "SELECT";
    }
    public String getXmlName() {
        return "WEDGE_XM_DESKTOP";
    }
    public String getRecordName() {
        return "CS_DESKTOP_PNAME";
    }
    public String getFieldName() {
        return "DESKTOP_PNAME";
    }
    /**
     * The Arg names repeat the main XML, record and field names exactly.
     */
    public String getArgXmlName() {
        return "WEDGE_XM_DESKTOP";
    }
    public String getArgRecordName() {
        return "CS_DESKTOP_PNAME";
    }
    public String getArgFieldName() {
        return "DESKTOP_PNAME";
    }
    public String[] getListClientWdgNames() {
        return new String[]{"PMC_DESKTOP_MENUBAR.WDG"
            ,"PMC_DESKTOP_MENUBAR_TREE.WDG"};
    }
    public String[] getListTransactionWdgNames() {
        return new String[]{"PMC_TRAN.WDG"};
    }
    public String getListTransactionName() {
        return "DESKTOP_MENUBAR_SELECT_ALL";
    }
    public String getListXmlName() {
        return "PMC_DESKTOP_MENUBAR_TREE";
    }
    public String getListRecordName() {
        return "PMC_DESKTOP_MENUBAR_H";
    }
    public String getListFieldName() {
        return  "PHYSICAL_NAME";
    }
}
