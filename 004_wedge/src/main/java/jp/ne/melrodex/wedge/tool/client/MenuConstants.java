/*
 * Defines integer IDs for menu and table toolbar commands and for named toolbar patterns, and maps
 * between them through static lookups only; no instance state is kept. A pattern name goes through
 * getMenuTypes(String) to its PATTERN_ number, then through getMenuTypes(int) to an array of
 * MENU_TABLE_ IDs. For each ID, getText returns its label from WedgeMessage and getIcon an
 * IconManager icon. getMenuType and getMenuTypeString convert eight table commands to and from
 * fixed names. Menu IDs and pattern numbers are both plain ints with overlapping ranges, so
 * passing one where the other is expected compiles but picks the wrong entry.
 */
package jp.ne.melrodex.wedge.tool.client;

import javax.swing.Icon;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class MenuConstants {

    // グループとして利用しているメニュー
    public static final int MENU_FILE = 0;                   // ファイルメニューグループ
    /**
     * The file-menu group runs from MENU_FILE at 0 to 9. These IDs are the switch labels in
     * getIcon and getText, so a new ID needs a case in both methods, or it gets no icon and a null
     * label.
     */
    public static final int MENU_FILE_ADD = 1;               // ファイルメニュー追加
    public static final int MENU_FILE_SAVE = 2;              // ファイルメニュー保存
    public static final int MENU_FILE_SAVE_AS = 3;           // ファイルメニュー.名前をつけて保存
    /**
     * MENU_FILE_SAVE_WORK has a label in getText, but getIcon returns null for it.
     */
    public static final int MENU_FILE_SAVE_WORK = 4;         // ファイルメニュー作業依頼&名前をつけて保存
    public static final int MENU_FILE_DELETE = 5;            // ファイルメニュー削除
    public static final int MENU_FILE_CHECK = 6;             // ファイルメニューチェック
    public static final int MENU_FILE_EXIT = 7;              // ファイルメニュー終了
    public static final int MENU_FILE_NEW = 8;               // ファイルメニュー新規
    public static final int MENU_FILE_INSERT = 9;            // ファイルメニュー挿入

    /**
     * The search and view groups continue the same sequence (10 to 18), each group ID followed by
     * its items.
     */
    public static final int MENU_SEARCH = 10;                // 検索メニューグループ
    /**
     * MENU_SEARCH_SEARCH gets no icon although its group MENU_SEARCH does, the reverse of the file
     * and view groups, whose headings have no icon.
     */
    public static final int MENU_SEARCH_SEARCH = 11;         // 検索メニュー検索
    public static final int MENU_SEARCH_NEXT = 12;           // 検索メニュー次検索
    public static final int MENU_SEARCH_PREVIOUS = 13;       // 検索メニュー前検索

    public static final int MENU_VIEW = 14;                  // 表示メニューグループ
    public static final int MENU_VIEW_CHANGE_UI = 15;        // 表示メニューGUI変更
    public static final int MENU_VIEW_CHANGE_COLOR = 16;     // 表示メニュー色フォント変更
    public static final int MENU_VIEW_REFRESH = 17;          // 表示メニュー-更新
    /**
     * MENU_VIEW_REFERENCE has a label (TCH0047) but no case in getIcon, so it falls to the default
     * null.
     */
    public static final int MENU_VIEW_REFERENCE = 18;        // 表示メニュー-密参照

    /**
     * The category IDs 19 to 21 have labels in getText but no case in getIcon, so they get no
     * icon.
     */
    public static final int MENU_CATEGORY = 19;              // カテゴリーメニューグループ
    public static final int MENU_CATEGORY_EDIT = 20;         // カテゴリーメニュー-編集
    public static final int MENU_CATEGORY_SELECT = 21;       // カテゴリーメニュー-選択

    /**
     * The look-and-feel choices sit after the category group at 22 to 25 rather than next to
     * MENU_VIEW_CHANGE_UI. getIcon returns null for all four: three through explicit cases, and
     * Metal through the default.
     */
    public static final int MENU_VIEW_CHANGE_UI_METAL = 22;  // 表示メニュー-Metal
    public static final int MENU_VIEW_CHANGE_UI_WINDOWS = 23; // 表示メニュー-Windows
    public static final int MENU_VIEW_CHANGE_UI_MAC = 24;    // 表示メニュー-Mac
    public static final int MENU_VIEW_CHANGE_UI_MOTIF = 25;  // 表示メニュー-Motif

    /**
     * A second save entry with the same icon as MENU_FILE_SAVE, but with its own message key in
     * getText (TCH0027 instead of TCH0026).
     */
    public static final int MENU_FILE_SAVE2 = 26;            // ファイルメニュー保存

    // テーブルメニュー用
    public static final int MENU_TABLE_NEW = 111;              // 新規
    /**
     * Table commands use 101 to 124, apart from the file-menu range. MENU_TABLE_NEW, declared just
     * above, is 111, and no constant here takes 106 or 118.
     */
    public static final int MENU_TABLE_ADD = 101;              // 追加
    public static final int MENU_TABLE_SAVEAS = 102;           // 名前をつけて保存
    public static final int MENU_TABLE_DELETE = 103;           // 削除 
    public static final int MENU_TABLE_INSERT = 104;           // 挿入
    /**
     * MENU_TABLE_RECORDCOPY has no case in getIcon or getText and appears in no pattern of
     * getMenuTypes(int), so it gets null for both icon and label.
     */
    public static final int MENU_TABLE_RECORDCOPY = 105;       // レコードコピー
    public static final int MENU_TABLE_UP = 107;               // 上に移動
    public static final int MENU_TABLE_DOWN = 108;             // 下に移動
    public static final int MENU_TABLE_REFRESH = 109;          // 再表示
    public static final int MENU_TABLE_APPLY = 110;            // 適用
    public static final int MENU_TABLE_SAVE = 112;             // 保存
    public static final int MENU_TABLE_ALLDOWN = 113;          // 全適用
    public static final int MENU_TABLE_ALLCLEAR = 114;         // 全消去
    /**
     * From here on, every table command except MENU_TABLE_DIALOGALLCLEAR also has a string name in
     * getMenuType and getMenuTypeString.
     */
    public static final int MENU_TABLE_ITEM_FROM_CDATA = 115;  // ITEM(CDATAから)
    public static final int MENU_TABLE_ITEM_FROM_COMPONENT = 116; // ITEMコンポーネントから
    public static final int MENU_TABLE_CONSOLIDATE = 117;      // 統合
    public static final int MENU_TABLE_ADD_FROM_RECORD = 119;  // レコードから追加		
    public static final int MENU_TABLE_ORDER_SET = 120;        // 受注設定
    public static final int MENU_TABLE_HTMLSOURCE = 121;           // HTMLソース
    /**
     * Distinct from MENU_TABLE_ALLCLEAR (114): it has the same trash icon but a different message
     * key, and only the DETAIL_DEL_UP_DOWN pattern uses it.
     */
    public static final int MENU_TABLE_DIALOGALLCLEAR = 122;   // ダイアログの全消去(ファイルから)		
    public static final int MENU_TABLE_SAVE2 = 123;            // 保存
    /**
     * Named MENU_ rather than MENU_TABLE_, but it lies in the table range, and only the DATAD
     * pattern uses it.
     */
    public static final int MENU_CHANGE_DATAH = 124;           // 構文統合 

    // パターン
    public static final int PATTERN_DETAIL_DEFAULT = 1;
    /**
     * Pattern numbers 1 to 42 select a command list in getMenuTypes(int); they overlap the
     * file-menu IDs 0 to 26 but form a separate set of values. HEADER_6 is 17, out of line with
     * its neighbours, and no pattern takes 18 to 22.
     */
    public static final int PATTERN_HEADER_DEFAULT = 2;
    public static final int PATTERN_DETAIL_DEL_UP_DOWN = 3;
    public static final int PATTERN_HEADER_1 = 4;
    public static final int PATTERN_HEADER_2 = 5;
    public static final int PATTERN_HEADER_3 = 6;
    public static final int PATTERN_HEADER_4 = 7;
    public static final int PATTERN_HEADER_5 = 8;
    public static final int PATTERN_HEADER_6 = 17;
    public static final int PATTERN_DETAIL_1 = 9;
    public static final int PATTERN_DETAIL_2 = 10;
    public static final int PATTERN_LISTVIEW_1 = 11;
    public static final int PATTERN_LISTVIEW_2 = 12;
    public static final int PATTERN_LISTVIEW_3 = 13;
    public static final int PATTERN_LISTVIEW_4 = 14;
    public static final int PATTERN_LISTVIEW_5 = 15;
    public static final int PATTERN_LISTVIEW_6 = 16;
    public static final int PATTERN_CS_DETAIL_DEFAULT = 23;
    public static final int PATTERN_CS_HEADER_DEFAULT = 24;
    public static final int PATTERN_CS_DETAIL_NOCOPY = 25;
    public static final int PATTERN_CS_DETAIL_NOADD = 26;
    public static final int PATTERN_CS_DETAIL_IORECORD = 27;
    public static final int PATTERN_CS_ITEM = 28;
    public static final int PATTERN_CS_ORDER = 29;
    public static final int PATTERN_CS_SDATA = 30;
    public static final int PATTERN_DMC_IO_RECORD = 31;
    public static final int PATTERN_DMC2_IO_RECORD=32;
    public static final int PATTERN_HTML_D = 33;
    /**
     * getMenuTypes(String) accepts each pattern by its constant name without the PATTERN_ prefix,
     * matched case-sensitively, so "SaveDel" gives 34 but "SAVEDEL" does not.
     */
    public static final int PATTERN_SaveDel = 34;         // SaveDel用
    public static final int PATTERN_NewDel = 35;          // NewDel用
    public static final int PATTERN_NewSaveDel = 36;      // NewSaveDel用
    public static final int PATTERN_NewSaveCopyDel = 37;  // NewSaveCopyDel用
    public static final int PATTERN_SaveCopyDel = 38;     // SaveCopyDel 用
	public static final int PATTERN_UpDown = 39;          // UpDown用
	public static final int PATTERN_HAMC_ITEM = 40;
	public static final int PATTERN_Save = 41;            // Save用
	public static final int PATTERN_DATAD = 42;


    /**
     * Holds no state and every member is static, so no instance is needed to use the class.
     */
    public MenuConstants() {
        
    }

    /**
     * Matches str exactly and case-sensitively against eight fixed names, one for each table
     * command from 115 to 124 except 118 and 122, and returns -1 for anything else. A null str
     * throws NullPointerException at the first equals. For example, "ORDER_SET" gives 120, and
     * "order_set" gives -1.
     */
    public static int getMenuType(String str) {
        if (str.equals("ITEM_FROM_CDATA")) {
            return MENU_TABLE_ITEM_FROM_CDATA;
        }
        if (str.equals("ITEM_FROM_COMPONENT")) {
            return MENU_TABLE_ITEM_FROM_COMPONENT;
        }
        if (str.equals("CONSOLIDATE")) {
            return MENU_TABLE_CONSOLIDATE;
        }
        if (str.equals("ADD_FROM_RECORD")) {
            return MENU_TABLE_ADD_FROM_RECORD;
        }
        if (str.equals("ORDER_SET")) {
            return MENU_TABLE_ORDER_SET;
        }
        if (str.equals("HTMLSOURCE")) {
            return MENU_TABLE_HTMLSOURCE;
        }
        if (str.equals("SAVE2")) {
            return MENU_TABLE_SAVE2;
        }
        if (str.equals("CHANGE_DATAH")) {
            return MENU_CHANGE_DATAH;
        }
        // -1 lies outside every ID range in this class, so callers can test for it as the no-match
        // result.
        return -1;
    }
    /**
     * Inverse of getMenuType over the same eight IDs, so getMenuType(getMenuTypeString(123)) is
     * 123. Any other ID, including ordinary ones such as MENU_TABLE_ADD, returns null rather than
     * a name.
     */
    public static String getMenuTypeString(int i) {
        switch (i) {
            case MENU_TABLE_ITEM_FROM_CDATA:
                return "ITEM_FROM_CDATA";
            case MENU_TABLE_ITEM_FROM_COMPONENT:
                return "ITEM_FROM_COMPONENT";
            case MENU_TABLE_CONSOLIDATE:
                return "CONSOLIDATE";
            case MENU_TABLE_ADD_FROM_RECORD:
                return "ADD_FROM_RECORD";
            case MENU_TABLE_ORDER_SET:
                return "ORDER_SET";
            case MENU_TABLE_HTMLSOURCE:
                return "HTMLSOURCE";
            case MENU_TABLE_SAVE2:
                return "SAVE2";
            case MENU_CHANGE_DATAH:
                return "CHANGE_DATAH";
            // Keep this switch and getMenuType in step when adding a named command, or the round
            // trip between name and ID breaks.
            default:
                return null;
        }
    }

    /**
     * Maps a menu or table command ID to a shared icon held as a static field of IconManager.
     * Several IDs share one icon; for example, the four save IDs 2, 26, 112 and 123 all return
     * ICON_SAVE. Group headings, unknown IDs and any ID without a case return null, so callers
     * must accept a missing icon.
     */
    public static Icon getIcon(int i) {
        switch (i) {
            // These explicit null cases return the same null as the default branch, so removing
            // them would not change any result.
            case MENU_FILE:
                return null;
            case MENU_FILE_ADD:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ADD;
            case MENU_FILE_SAVE:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SAVE;
            case MENU_FILE_SAVE_AS:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SAVEAS;
            case MENU_FILE_SAVE_WORK:
                return null;
            case MENU_FILE_DELETE:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_DELETE;
            case MENU_FILE_CHECK:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_CHECK;
            case MENU_FILE_EXIT:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_EXIT;
            case MENU_FILE_NEW:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_NEW;
            case MENU_FILE_INSERT:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_INSERT;
            case MENU_SEARCH:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SEARCH;
            case MENU_SEARCH_SEARCH:
                return null;
            case MENU_SEARCH_NEXT:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_NEXT;
            case MENU_SEARCH_PREVIOUS:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_PREV;
            case MENU_VIEW:
                return null;
            // Falls through: the UI entry and three of the look-and-feel choices share this null,
            // while MENU_VIEW_CHANGE_UI_METAL has no case and gets null from the default.
            case MENU_VIEW_CHANGE_UI:
            case MENU_VIEW_CHANGE_UI_WINDOWS:
            case MENU_VIEW_CHANGE_UI_MAC:
            case MENU_VIEW_CHANGE_UI_MOTIF:
                return null;
            case MENU_VIEW_CHANGE_COLOR:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_COLORFONT;
            case MENU_VIEW_REFRESH:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_REFRESH;
            case MENU_FILE_SAVE2:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SAVE;
            case MENU_TABLE_ADD:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ADD;
            case MENU_TABLE_INSERT:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_INSERT;
            case MENU_TABLE_UP:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_UP;
            case MENU_TABLE_DOWN:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_DOWN;
            case MENU_TABLE_DELETE:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_DELETE;
            // The two clear-all commands, 114 and 122, share the trash icon.
            case MENU_TABLE_ALLCLEAR:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_TRASH;
            case MENU_TABLE_DIALOGALLCLEAR:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_TRASH;
            case MENU_TABLE_SAVEAS:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SAVEAS;
            case MENU_TABLE_REFRESH:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_REFRESH;
            case MENU_TABLE_APPLY:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_APPLY;
            case MENU_TABLE_NEW:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_NEW;
            case MENU_TABLE_SAVE:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SAVE;
            case MENU_TABLE_SAVE2:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_SAVE;
            case MENU_TABLE_ALLDOWN:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ALLDOWN;
            // ITEM_FROM_CDATA reuses the add icon rather than having one of its own.
            case MENU_TABLE_ITEM_FROM_CDATA:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ADD;
            case MENU_TABLE_ITEM_FROM_COMPONENT:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ITEM_FROM_COMPONENT;
            case MENU_TABLE_CONSOLIDATE:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_CONSOLIDATING;
            case MENU_TABLE_ADD_FROM_RECORD:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ADD_FROM_RECORD;
            case MENU_TABLE_ORDER_SET:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_ORDER_SET;
            case MENU_TABLE_HTMLSOURCE:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_HTMLSOURCE;
            case MENU_CHANGE_DATAH:
                return jp.ne.melrodex.wedge.tool.client.IconManager.ICON_DATA;
            // Reached by MENU_VIEW_REFERENCE, the category IDs, MENU_VIEW_CHANGE_UI_METAL,
            // MENU_TABLE_RECORDCOPY and any unknown number.
            default:
                return null;
        }
    }

    /**
     * Returns the display label for an ID by looking up a TCH message key through
     * WedgeMessage.getToolClientMessage. The keys do not follow ID order; for example,
     * MENU_TABLE_NEW (111) uses TCH0002, and MENU_FILE_SAVE_AS (3) uses TCH0028.
     */
    public static String getText(int i) {
        switch (i) {
            case MENU_FILE:
                return WedgeMessage.getToolClientMessage("TCH0024");    // ファイル
            case MENU_FILE_ADD:
                return WedgeMessage.getToolClientMessage("TCH0025");    // 追加
            case MENU_FILE_SAVE:
                return WedgeMessage.getToolClientMessage("TCH0026");    // 保存
            case MENU_FILE_SAVE_AS:
                return WedgeMessage.getToolClientMessage("TCH0028");    // 名前をつけて保存
            case MENU_FILE_SAVE_WORK:
                return WedgeMessage.getToolClientMessage("TCH0029");    // 作業依頼&名前をつけて保存
            case MENU_FILE_DELETE:
                return WedgeMessage.getToolClientMessage("TCH0030");    // 削除
            case MENU_FILE_CHECK:
                return WedgeMessage.getToolClientMessage("TCH0031");    // チェック
            case MENU_FILE_EXIT:
                return WedgeMessage.getToolClientMessage("TCH0032");    // 終了
            case MENU_FILE_NEW:
                return WedgeMessage.getToolClientMessage("TCH0033");    // 新規
            case MENU_FILE_INSERT:
                return WedgeMessage.getToolClientMessage("TCH0034");    // 挿入
            case MENU_SEARCH:
                return WedgeMessage.getToolClientMessage("TCH0035");    // 検索
            // The search group heading and its search item have separate keys (TCH0035 and
            // TCH0036), so their text can differ.
            case MENU_SEARCH_SEARCH:
                return WedgeMessage.getToolClientMessage("TCH0036");    // 検索
            case MENU_SEARCH_NEXT:
                return WedgeMessage.getToolClientMessage("TCH0037");    // 次検索
            case MENU_SEARCH_PREVIOUS:
                return WedgeMessage.getToolClientMessage("TCH0038");    // 前検索
            case MENU_VIEW:
                return WedgeMessage.getToolClientMessage("TCH0039");    // 表示
            case MENU_VIEW_CHANGE_UI:
                return WedgeMessage.getToolClientMessage("TCH0040");    // GUI変更
            case MENU_VIEW_CHANGE_COLOR:
                return WedgeMessage.getToolClientMessage("TCH0045");    // 色フォント変更
            case MENU_VIEW_REFRESH:
                return WedgeMessage.getToolClientMessage("TCH0046");    // 更新
            case MENU_VIEW_REFERENCE:
                return WedgeMessage.getToolClientMessage("TCH0047");    // 密参照
            case MENU_CATEGORY:
                return WedgeMessage.getToolClientMessage("TCH0048");    // カテゴリ
            case MENU_CATEGORY_EDIT:
                return WedgeMessage.getToolClientMessage("TCH0049");    // 編集
            case MENU_CATEGORY_SELECT:
                return WedgeMessage.getToolClientMessage("TCH0050");    // 選択
            // The look-and-feel labels use keys TCH0041 to TCH0044 in a different order from their
            // IDs: Mac (24) uses TCH0041 and Metal (22) uses TCH0042.
            case MENU_VIEW_CHANGE_UI_METAL:
                return WedgeMessage.getToolClientMessage("TCH0042");    // Metal表示
            case MENU_VIEW_CHANGE_UI_WINDOWS:
                return WedgeMessage.getToolClientMessage("TCH0044");    // Windows表示
            case MENU_VIEW_CHANGE_UI_MAC:
                return WedgeMessage.getToolClientMessage("TCH0041");    // Mac表示
            case MENU_VIEW_CHANGE_UI_MOTIF:
                return WedgeMessage.getToolClientMessage("TCH0043");    // Motif表示
            case MENU_FILE_SAVE2:
                return WedgeMessage.getToolClientMessage("TCH0027");    // 保存
            case MENU_TABLE_ADD:
                return WedgeMessage.getToolClientMessage("TCH0003");    // 追加
            case MENU_TABLE_SAVEAS:
                return WedgeMessage.getToolClientMessage("TCH0006");    // 名前をつけて保存
            case MENU_TABLE_DELETE:
                return WedgeMessage.getToolClientMessage("TCH0007");    // 削除
            case MENU_TABLE_INSERT:
                return WedgeMessage.getToolClientMessage("TCH0008");    // 挿入
            case MENU_TABLE_UP:
                return WedgeMessage.getToolClientMessage("TCH0010");    // 上に移動
            case MENU_TABLE_DOWN:
                return WedgeMessage.getToolClientMessage("TCH0011");    // 下に移動
            case MENU_TABLE_REFRESH:
                return WedgeMessage.getToolClientMessage("TCH0012");    // 再表示
            case MENU_TABLE_APPLY:
                return WedgeMessage.getToolClientMessage("TCH0013");    // 適用
            case MENU_TABLE_NEW:
                return WedgeMessage.getToolClientMessage("TCH0002");    // 新規
            // Table save, table save2 and file save each have their own key (TCH0004, TCH0005 and
            // TCH0026) although they share ICON_SAVE.
            case MENU_TABLE_SAVE:
                return WedgeMessage.getToolClientMessage("TCH0004");    // 保存
            case MENU_TABLE_SAVE2:
                return WedgeMessage.getToolClientMessage("TCH0005");    // 保存
            case MENU_TABLE_ALLDOWN:
                return WedgeMessage.getToolClientMessage("TCH0016");    // 全適用
            case MENU_TABLE_ALLCLEAR:
                return WedgeMessage.getToolClientMessage("TCH0014");    // 全消去
            case MENU_TABLE_DIALOGALLCLEAR:
                return WedgeMessage.getToolClientMessage("TCH0015");    // 全消去
            case MENU_TABLE_ITEM_FROM_CDATA:
                return WedgeMessage.getToolClientMessage("TCH0017");    // ITEM(CDATAから)
            case MENU_TABLE_ITEM_FROM_COMPONENT:
                return WedgeMessage.getToolClientMessage("TCH0018");    // ITEMコンポ
            case MENU_TABLE_CONSOLIDATE:
                return WedgeMessage.getToolClientMessage("TCH0019");    // 統合
            case MENU_TABLE_ADD_FROM_RECORD:
                return WedgeMessage.getToolClientMessage("TCH0021");    // レコードから追加
            case MENU_TABLE_ORDER_SET:
                return WedgeMessage.getToolClientMessage("TCH0022");    // 受注設定
            case MENU_TABLE_HTMLSOURCE:
                return WedgeMessage.getToolClientMessage("TCH0023");    // HTMLソース
            case MENU_CHANGE_DATAH:
                return WedgeMessage.getToolClientMessage("TCH0051");    // 構文設定 
            // Every ID that getMenuTypes(int) can return has a case above, so a null here only
            // comes from IDs outside those lists.
            default:
                return null;
        }
    }

	/**
	 * Resolves a pattern name to its PATTERN_ number and returns that pattern's command list from
	 * getMenuTypes(int). "NOTHING" returns null, while any other unmatched name returns an empty
	 * array, so callers can tell an explicit no-menu request from an unknown name. A null pattern
	 * throws NullPointerException at the first equals. For example, "SaveCopyDel" gives pattern 38
	 * and then the array {112, 102, 103}: save, save-as and delete.
	 */
	public static int[] getMenuTypes(String pattern) {
		// Each name appears only once in the chain, so the order of the tests does not change the
		// result.
		if (pattern.equals("SaveDel")) {
			return getMenuTypes(PATTERN_SaveDel);
		} else if (pattern.equals("NewDel")) {
			return getMenuTypes(PATTERN_NewDel);
		} else if (pattern.equals("UpDown")) {
			return getMenuTypes(PATTERN_UpDown);
		} else if (pattern.equals("NewSaveDel")) {
			return getMenuTypes(PATTERN_NewSaveDel);
		} else if (pattern.equals("NewSaveCopyDel")) {
			return getMenuTypes(PATTERN_NewSaveCopyDel);
		} else if (pattern.equals("SaveCopyDel")) {
			return getMenuTypes(PATTERN_SaveCopyDel);
		} else if (pattern.equals("DETAIL_DEL_UP_DOWN")) {
			return getMenuTypes(PATTERN_DETAIL_DEL_UP_DOWN);
		} else if (pattern.equals("DETAIL_1")) {
			return getMenuTypes(PATTERN_DETAIL_1);
		} else if (pattern.equals("DETAIL_2")) {
			return getMenuTypes(PATTERN_DETAIL_2);
		} else if (pattern.equals("HEADER_1")) {
			return getMenuTypes(PATTERN_HEADER_1);
		} else if (pattern.equals("HEADER_2")) {
			return getMenuTypes(PATTERN_HEADER_2);
		} else if (pattern.equals("HEADER_3")) {
			return getMenuTypes(PATTERN_HEADER_3);
		} else if (pattern.equals("HEADER_4")) {
			return getMenuTypes(PATTERN_HEADER_4);
		} else if (pattern.equals("HEADER_5")) {
			return getMenuTypes(PATTERN_HEADER_5);
		} else if (pattern.equals("HEADER_6")) {
			return getMenuTypes(PATTERN_HEADER_6);
		} else if (pattern.equals("LISTVIEW_1")) {
			return getMenuTypes(PATTERN_LISTVIEW_1);
		} else if (pattern.equals("LISTVIEW_2")) {
			return getMenuTypes(PATTERN_LISTVIEW_2);
		} else if (pattern.equals("LISTVIEW_3")) {
			return getMenuTypes(PATTERN_LISTVIEW_3);
		} else if (pattern.equals("LISTVIEW_4")) {
			return getMenuTypes(PATTERN_LISTVIEW_4);
		} else if (pattern.equals("LISTVIEW_5")) {
			return getMenuTypes(PATTERN_LISTVIEW_5);
		} else if (pattern.equals("LISTVIEW_6")) {
			return getMenuTypes(PATTERN_LISTVIEW_6);
		} else if (pattern.equals("CS_DETAIL_DEFAULT")) {
			return getMenuTypes(PATTERN_CS_DETAIL_DEFAULT);
		} else if (pattern.equals("CS_HEADER_DEFAULT")) {
			return getMenuTypes(PATTERN_CS_HEADER_DEFAULT);
		} else if (pattern.equals("CS_DETAIL_IORECORD")) {
			return getMenuTypes(PATTERN_CS_DETAIL_IORECORD);
		} else if (pattern.equals("CS_DETAIL_NOADD")) {
			return getMenuTypes(PATTERN_CS_DETAIL_NOADD);
		} else if (pattern.equals("CS_DETAIL_NOCOPY")) {
			return getMenuTypes(PATTERN_CS_DETAIL_NOCOPY);
		} else if (pattern.equals("CS_ITEM")) {
			return getMenuTypes(PATTERN_CS_ITEM);
		} else if (pattern.equals("HAMC_ITEM")) {
			return getMenuTypes(PATTERN_HAMC_ITEM);
		} else if (pattern.equals("Save")) {
			return getMenuTypes(PATTERN_Save);
		} else if (pattern.equals("CS_ORDER")) {
			return getMenuTypes(PATTERN_CS_ORDER);
		} else if (pattern.equals("CS_SDATA")) {
			return getMenuTypes(PATTERN_CS_SDATA);
		} else if (pattern.equals("DMC_IO_RECORD")) {
			return getMenuTypes(PATTERN_DMC_IO_RECORD);
		} else if (pattern.equals("HTML_D")) {
			return getMenuTypes(PATTERN_HTML_D);
		} else if (pattern.equals("DMC2_IO_RECORD")) {
			 return getMenuTypes(PATTERN_DMC2_IO_RECORD);
        }else if (pattern.equals("DATAD")) {
            return getMenuTypes(PATTERN_DATAD);
		} else if (pattern.equals("NOTHING")) {
			 return null;
		} else {
			return new int[0];
		}
	}


    /**
     * Builds a new array on every call, so a caller may modify the result without affecting later
     * calls. The result is never null; unknown pattern numbers get an empty array. A menu ID
     * passed by mistake, such as MENU_FILE_ADD (1), silently selects PATTERN_DETAIL_DEFAULT
     * because the ranges overlap.
     */
    public static int[] getMenuTypes(int patternNumber) {
        int[] menuTypes = null;
        switch (patternNumber) {
            // Most detail patterns below start with these same four commands (add, insert, up,
            // down) in this order, with delete after them.
            case PATTERN_DETAIL_DEFAULT:
                menuTypes = new int[5];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                break;
            // HEADER_DEFAULT, HEADER_1 and HEADER_3 all give new, save and delete. They are
            // separate cases, so changing one leaves the others as they are.
            case PATTERN_HEADER_DEFAULT:
                menuTypes = new int[3];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_SAVE;
                menuTypes[2] = MENU_TABLE_DELETE;
                break;
            // SaveDel gives the same two IDs as HEADER_6: save, then delete.
            case PATTERN_SaveDel:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_SAVE;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            // NewDel matches HEADER_2, HEADER_4, LISTVIEW_2 and CS_HEADER_DEFAULT: new, then
            // delete.
            case PATTERN_NewDel:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            case PATTERN_NewSaveCopyDel:
                menuTypes = new int[4];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_SAVE;
                menuTypes[2] = MENU_TABLE_SAVEAS;
                menuTypes[3] = MENU_TABLE_DELETE;
                break;
            case PATTERN_SaveCopyDel:
                menuTypes = new int[3];
                menuTypes[0] = MENU_TABLE_SAVE;
                menuTypes[1] = MENU_TABLE_SAVEAS;
                menuTypes[2] = MENU_TABLE_DELETE;
                break;
            case PATTERN_UpDown:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_UP;
                menuTypes[1] = MENU_TABLE_DOWN;
                break;
            // The only pattern that uses MENU_TABLE_SAVE2 (123) rather than MENU_TABLE_SAVE, so
            // its save entry gets the TCH0005 label and the name "SAVE2" from getMenuTypeString.
            case PATTERN_NewSaveDel:
                menuTypes = new int[3];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_SAVE2;
                menuTypes[2] = MENU_TABLE_DELETE;
                break;
            // The only pattern that offers the dialog clear-all (122) rather than the ordinary
            // clear-all (114); it has no add or insert.
            case PATTERN_DETAIL_DEL_UP_DOWN:
                menuTypes = new int[4];
                menuTypes[0] = MENU_TABLE_UP;
                menuTypes[1] = MENU_TABLE_DOWN;
                menuTypes[2] = MENU_TABLE_DELETE;
                menuTypes[3] = MENU_TABLE_DIALOGALLCLEAR;
                break;
            case PATTERN_HEADER_1:
                menuTypes = new int[3];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_SAVE;
                menuTypes[2] = MENU_TABLE_DELETE;
                break;
            case PATTERN_HEADER_2:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            case PATTERN_HEADER_3:
                menuTypes = new int[3];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_SAVE;
                menuTypes[2] = MENU_TABLE_DELETE;
                break;
            case PATTERN_HEADER_4:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            // A one-entry list holding only delete.
            case PATTERN_HEADER_5:
                menuTypes = new int[1];
                menuTypes[0] = MENU_TABLE_DELETE;
                break;
            case PATTERN_HEADER_6:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_SAVE;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            case PATTERN_DETAIL_1:
                menuTypes = new int[6];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                break;
            // Places apply at index 4, between down and delete, so every index after 3 differs
            // from DETAIL_1.
            case PATTERN_DETAIL_2:
                menuTypes = new int[7];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_APPLY;
                menuTypes[5] = MENU_TABLE_DELETE;
                menuTypes[6] = MENU_TABLE_ALLCLEAR;
                break;
            case PATTERN_LISTVIEW_1:
                menuTypes = new int[5];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_SAVE;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                break;
            case PATTERN_LISTVIEW_2:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            // LISTVIEW_3 and LISTVIEW_4 give identical lists.
            case PATTERN_LISTVIEW_3:
                menuTypes = new int[4];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_UP;
                menuTypes[2] = MENU_TABLE_DOWN;
                menuTypes[3] = MENU_TABLE_DELETE;
                break;
            case PATTERN_LISTVIEW_4:
                menuTypes = new int[4];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_UP;
                menuTypes[2] = MENU_TABLE_DOWN;
                menuTypes[3] = MENU_TABLE_DELETE;
                break;
            case PATTERN_LISTVIEW_5:
                menuTypes = new int[3];
                menuTypes[0] = MENU_TABLE_UP;
                menuTypes[1] = MENU_TABLE_DOWN;
                menuTypes[2] = MENU_TABLE_DELETE;
                break;
            // The only pattern that returns the apply-all command (113).
            case PATTERN_LISTVIEW_6:
                menuTypes = new int[1];
                menuTypes[0] = MENU_TABLE_ALLDOWN;
                break;
            case PATTERN_CS_DETAIL_DEFAULT:
                menuTypes = new int[6];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                break;
            // CS_DETAIL_NOCOPY gives exactly the same six IDs as CS_DETAIL_DEFAULT and DETAIL_1.
            case PATTERN_CS_DETAIL_NOCOPY:
                menuTypes = new int[6];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                break;
            case PATTERN_CS_HEADER_DEFAULT:
                menuTypes = new int[2];
                menuTypes[0] = MENU_TABLE_NEW;
                menuTypes[1] = MENU_TABLE_DELETE;
                break;
            // CS_DETAIL_IORECORD and DMC2_IO_RECORD produce the same seven IDs, ending in
            // add-from-record.
            case PATTERN_CS_DETAIL_IORECORD:
                menuTypes = new int[7];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                menuTypes[6] = MENU_TABLE_ADD_FROM_RECORD;
                break;
            // Drops add and insert, keeping up, down, delete and clear-all.
            case PATTERN_CS_DETAIL_NOADD:
                menuTypes = new int[4];
                menuTypes[0] = MENU_TABLE_UP;
                menuTypes[1] = MENU_TABLE_DOWN;
                menuTypes[2] = MENU_TABLE_DELETE;
                menuTypes[3] = MENU_TABLE_ALLCLEAR;
                break;
            // CS_ITEM, CS_SDATA and DMC_IO_RECORD hold the longest lists here, with eight entries
            // each. HAMC_ITEM below is CS_ITEM without the item-from-component entry.
            case PATTERN_CS_ITEM:
                menuTypes = new int[8];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                menuTypes[6] = MENU_TABLE_ITEM_FROM_COMPONENT;
                menuTypes[7] = MENU_TABLE_CONSOLIDATE;
                break;
			case PATTERN_HAMC_ITEM:
				menuTypes = new int[7];
				menuTypes[0] = MENU_TABLE_ADD;
				menuTypes[1] = MENU_TABLE_INSERT;
				menuTypes[2] = MENU_TABLE_UP;
				menuTypes[3] = MENU_TABLE_DOWN;
				menuTypes[4] = MENU_TABLE_DELETE;
				menuTypes[5] = MENU_TABLE_ALLCLEAR;
				menuTypes[6] = MENU_TABLE_CONSOLIDATE;
				break;
			case PATTERN_Save:
				menuTypes = new int[1];
				menuTypes[0] = MENU_TABLE_SAVE;
				break;
            // The same first seven entries as HAMC_ITEM, plus add-from-record at index 7.
            case PATTERN_CS_SDATA:
                menuTypes = new int[8];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                menuTypes[6] = MENU_TABLE_CONSOLIDATE;
                menuTypes[7] = MENU_TABLE_ADD_FROM_RECORD;
                break;
            case PATTERN_CS_ORDER:
                menuTypes = new int[7];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                menuTypes[6] = MENU_TABLE_ORDER_SET;
                break;
            // DMC2_IO_RECORD with apply inserted at index 4, which shifts delete, clear-all and
            // add-from-record one place later.
            case PATTERN_DMC_IO_RECORD:
                menuTypes = new int[8];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_APPLY;
                menuTypes[5] = MENU_TABLE_DELETE;
                menuTypes[6] = MENU_TABLE_ALLCLEAR;
                menuTypes[7] = MENU_TABLE_ADD_FROM_RECORD;
                break;
            case PATTERN_DMC2_IO_RECORD:
                menuTypes = new int[7];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                menuTypes[6] = MENU_TABLE_ADD_FROM_RECORD;
                break;
            // CS_ORDER, HTML_D and DATAD share the six-entry DETAIL_1 list and differ only in the
            // seventh entry: order setting, HTML source or MENU_CHANGE_DATAH.
            case PATTERN_HTML_D:
                menuTypes = new int[7];
                menuTypes[0] = MENU_TABLE_ADD;
                menuTypes[1] = MENU_TABLE_INSERT;
                menuTypes[2] = MENU_TABLE_UP;
                menuTypes[3] = MENU_TABLE_DOWN;
                menuTypes[4] = MENU_TABLE_DELETE;
                menuTypes[5] = MENU_TABLE_ALLCLEAR;
                menuTypes[6] = MENU_TABLE_HTMLSOURCE;
                break;

			case PATTERN_DATAD:
				menuTypes = new int[7];
				menuTypes[0] = MENU_TABLE_ADD;
				menuTypes[1] = MENU_TABLE_INSERT;
				menuTypes[2] = MENU_TABLE_UP;
				menuTypes[3] = MENU_TABLE_DOWN;
				menuTypes[4] = MENU_TABLE_DELETE;
				menuTypes[5] = MENU_TABLE_ALLCLEAR;
				menuTypes[6] = MENU_CHANGE_DATAH;
				break;
            // Reached by 0, 18 to 22, negative numbers and anything above 42; the empty array lets
            // callers loop without a null check.
            default:
                menuTypes = new int[0];
                break;
        }
        return menuTypes;
    }

}
