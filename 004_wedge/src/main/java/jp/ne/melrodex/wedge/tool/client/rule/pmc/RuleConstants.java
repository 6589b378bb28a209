package jp.ne.melrodex.wedge.tool.client.rule.pmc;

/**
 * メニューに関する定数を定義します.
 */
public class RuleConstants {

    /** メニュータイプ(メニュー) */
    public static String MENU_TYPE_MENU = "1";

    /** メニュータイプ(メニューアイテム) */
    public static String MENU_TYPE_MENUITEM = "2";

    /** メニュータイプ(セパレータ) */
    public static String MENU_TYPE_SEPARATOR = "3";

    /** メニュータイプ(表示名 = メニュー) */
    public static String MENU_TYPE_MENU_PNAME = "Menu";

    /** メニュータイプ(表示名 = メニューアイテム) */
    public static String MENU_TYPE_MENUITEM_PNAME = "MenuItem";

    /** メニュータイプ(表示名 = セパレータ) */
    public static String MENU_TYPE_SEPARATOR_PNAME = "Separator";

}
