/*
 * Holds two sets of integer ids and the static lookups that turn them into menu content: menu
 * command ids (0 to 26 for file, search, view and category entries, 101 to 125 for table and data
 * entries) and layout pattern ids (1 to 43). Keyword strings map to ids, and ids map back to
 * keywords, to IconManager icons and to labels fetched from WedgeMessage. getMenuTypes(String)
 * turns a pattern keyword into a pattern id and hands it to getMenuTypes(int), which returns an
 * array of menu command ids. Every id that array can contain has a case in both getIcon and
 * getText. The class keeps no state, so call order does not matter.
 */
package jp.ne.melrodex.wedge.tool.client;

import javax.swing.Icon;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * Menu Constant
 * <p>
 * メニューIDとメニューパターンの定数を定義します。<br>
 */
public class MenuConstants
{
	/**
	 * ＭＥＮＵ ＦＩＬＥ<br>
	 */
	public static final int MENU_FILE = 0;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＡＤＤ<br>
	 */
	public static final int MENU_FILE_ADD = 1;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ<br>
	 */
	public static final int MENU_FILE_SAVE = 2;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＡＳ<br>
	 */
	public static final int MENU_FILE_SAVE_AS = 3;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ ＷＯＲＫ<br>
	 */
	public static final int MENU_FILE_SAVE_WORK = 4;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＤＥＬＥＴＥ<br>
	 */
	public static final int MENU_FILE_DELETE = 5;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＣＨＥＣＫ<br>
	 */
	public static final int MENU_FILE_CHECK = 6;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＥＸＩＴ<br>
	 */
	public static final int MENU_FILE_EXIT = 7;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＮＥＷ<br>
	 */
	public static final int MENU_FILE_NEW = 8;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＩＮＳＥＲＴ<br>
	 */
	public static final int MENU_FILE_INSERT = 9;

	/**
	 * ＭＥＮＵ ＳＥＡＲＣＨ<br>
	 */
	public static final int MENU_SEARCH = 10;

	/**
	 * ＭＥＮＵ ＳＥＡＲＣＨ ＣＯＭＭＡＮＤ<br>
	 */
	public static final int MENU_SEARCH_SEARCH = 11;

	/**
	 * ＭＥＮＵ ＳＥＡＲＣＨ ＮＥＸＴ<br>
	 */
	public static final int MENU_SEARCH_NEXT = 12;

	/**
	 * ＭＥＮＵ ＳＥＡＲＣＨ ＰＲＥＶＩＯＵＳ<br>
	 */
	public static final int MENU_SEARCH_PREVIOUS = 13;

	/**
	 * ＭＥＮＵ ＶＩＥＷ<br>
	 */
	public static final int MENU_VIEW = 14;

	/**
	 * ＭＥＮＵ ＶＩＥＷ ＵＩ<br>
	 */
	public static final int MENU_VIEW_CHANGE_UI = 15;

	/**
	 * ＭＥＮＵ ＶＩＥＷ ＣＯＬＯＲ<br>
	 */
	public static final int MENU_VIEW_CHANGE_COLOR = 16;

	/**
	 * ＭＥＮＵ ＶＩＥＷ ＲＥＦＲＥＳＨ<br>
	 */
	public static final int MENU_VIEW_REFRESH = 17;

	/**
	 * ＭＥＮＵ ＶＩＥＷ ＲＥＦＥＲＥＮＣＥ<br>
	 */
	public static final int MENU_VIEW_REFERENCE = 18;

	/**
	 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ<br>
	 */
	public static final int MENU_CATEGORY = 19;

	/**
	 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ ＥＤＩＴ<br>
	 */
	public static final int MENU_CATEGORY_EDIT = 20;

	/**
	 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ ＳＥＬＥＣＴ<br>
	 */
	public static final int MENU_CATEGORY_SELECT = 21;

	/**
	 * メニューのUI種類を表す定数<br>
	 */
	public static final int MENU_VIEW_CHANGE_UI_METAL = 22;

	/**
	 * メニューのUI種類を表す定数<br>
	 */
	public static final int MENU_VIEW_CHANGE_UI_WINDOWS = 23;

	/**
	 * メニューのUI種類を表す定数<br>
	 */
	public static final int MENU_VIEW_CHANGE_UI_MAC = 24;

	/**
	 * メニューのUI種類を表す定数<br>
	 */
	public static final int MENU_VIEW_CHANGE_UI_MOTIF = 25;

	/**
	 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ２<br>
	 */
	public static final int MENU_FILE_SAVE2 = 26;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＮＥＷ<br>
	 */
	public static final int MENU_TABLE_NEW = 111;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＡＤＤ<br>
	 */
	public static final int MENU_TABLE_ADD = 101;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥＡＳ<br>
	 */
	public static final int MENU_TABLE_SAVEAS = 102;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＤＥＬＥＴＥ<br>
	 */
	public static final int MENU_TABLE_DELETE = 103;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＩＮＳＥＲＴ<br>
	 */
	public static final int MENU_TABLE_INSERT = 104;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＣＯＰＹ<br>
	 */
	public static final int MENU_TABLE_RECORDCOPY = 105;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＵＰ<br>
	 */
	public static final int MENU_TABLE_UP = 107;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＤＯＷＮ<br>
	 */
	public static final int MENU_TABLE_DOWN = 108;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＲＥＦＲＥＳＨ<br>
	 */
	public static final int MENU_TABLE_REFRESH = 109;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＡＰＰＬＹ。ＯＲＤＥＲＳＴＲＩＮＧＡＤＤ<br>
	 */
	public static final int MENU_TABLE_APPLY = 110;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥ<br>
	 */
	public static final int MENU_TABLE_SAVE = 112;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＤＯＷＮ<br>
	 */
	public static final int MENU_TABLE_ALLDOWN = 113;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＣＬＥＡＲ<br>
	 */
	public static final int MENU_TABLE_ALLCLEAR = 114;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＩＴＥＭ　ＦＲＯＭ　ＣＤＡＴＡ<br>
	 */
	public static final int MENU_TABLE_ITEM_FROM_CDATA = 115;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＩＴＥＭ　ＦＲＯＭ　ＣＯＭＰＯＮＥＮＴ<br>
	 */
	public static final int MENU_TABLE_ITEM_FROM_COMPONENT = 116;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＣＯＮＳＯＬＩＤＡＴＥ<br>
	 */
	public static final int MENU_TABLE_CONSOLIDATE = 117;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＣＯＰＹ ＥＬＥＭＥＮＴ<br>
	 */
	public static final int MENU_TABLE_COPY_ELEMENT = 118;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＡＤＤ ＦＲＯＭ ＲＥＣＯＲＤ<br>
	 */
	public static final int MENU_TABLE_ADD_FROM_RECORD = 119;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＯＲＤＥＲ ＳＥＴ<br>
	 */
	public static final int MENU_TABLE_ORDER_SET = 120;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＨＴＭＬＳＯＵＲＣＥ。<br>
	 */
	public static final int MENU_TABLE_HTMLSOURCE = 121;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＣＬＥＡＲ　ＤＩＡＬＯＧ<br>
	 */
	public static final int MENU_TABLE_DIALOGALLCLEAR = 122;

	/**
	 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥ２<br>
	 */
	public static final int MENU_TABLE_SAVE2 = 123;

	/**
	 * ＭＥＮＵ ＣＨＡＮＧＥ＿ＤＡＴＡＨ<br>
	 */
	public static final int MENU_CHANGE_DATAH = 124;

	/**
	 * ＭＥＮＵ ＡＵＴＯＤＥＬＥＴＥ<br>
	 */
	public static final int MENU_AUTODELETE = 125;

	/**
	 * ＤＥＴＡＩＬ　ＤＥＦＡＵＬＴ<br>
	 */
	public static final int PATTERN_DETAIL_DEFAULT = 1;

	/**
	 * ＨＥＡＤＥＲ　ＤＥＦＡＵＬＴ<br>
	 */
	public static final int PATTERN_HEADER_DEFAULT = 2;

	/**
	 * ＤＥＴＡＩＬ　ＤＥＬ　ＵＰ　ＤＯＷＮ<br>
	 */
	public static final int PATTERN_DETAIL_DEL_UP_DOWN = 3;

	/**
	 * ＨＥＡＤＥＲ　１<br>
	 */
	public static final int PATTERN_HEADER_1 = 4;

	/**
	 * ＨＥＡＤＥＲ　２<br>
	 */
	public static final int PATTERN_HEADER_2 = 5;

	/**
	 * ＨＥＡＤＥＲ　３<br>
	 */
	public static final int PATTERN_HEADER_3 = 6;

	/**
	 * ＨＥＡＤＥＲ　４<br>
	 */
	public static final int PATTERN_HEADER_4 = 7;

	/**
	 * ＨＥＡＤＥＲ　５<br>
	 */
	public static final int PATTERN_HEADER_5 = 8;

	/**
	 * ＨＥＡＤＥＲ　６<br>
	 */
	public static final int PATTERN_HEADER_6 = 17;

	/**
	 * ＤＥＴＡＩＬ　１<br>
	 */
	public static final int PATTERN_DETAIL_1 = 9;

	/**
	 * ＤＥＴＡＩＬ　２<br>
	 */
	public static final int PATTERN_DETAIL_2 = 10;

	/** ＬＩＳＴＶＩＥＷ　１<br> */
	public static final int PATTERN_LISTVIEW_1 = 11;

	/** ＬＩＳＴＶＩＥＷ　２<br> */
	public static final int PATTERN_LISTVIEW_2 = 12;

	/** ＬＩＳＴＶＩＥＷ　３<br> */
	public static final int PATTERN_LISTVIEW_3 = 13;

	/** ＬＩＳＴＶＩＥＷ　４<br> */
	public static final int PATTERN_LISTVIEW_4 = 14;

	/** ＬＩＳＴＶＩＥＷ　５<br> */
	public static final int PATTERN_LISTVIEW_5 = 15;

	/** ＬＩＳＴＶＩＥＷ　６<br> */
	public static final int PATTERN_LISTVIEW_6 = 16;

	/** ＤＥＴＡＩＬ　ＤＥＦＡＵＬＴ<br> */
	public static final int PATTERN_CS_DETAIL_DEFAULT = 23;

	/** ＨＥＡＤＥＲ　ＤＥＦＡＵＬＴ<br> */
	public static final int PATTERN_CS_HEADER_DEFAULT = 24;

	/** ＣＳ　ＤＥＴＡＩＬ　ＮＯＣＯＰＹ<br> */
	public static final int PATTERN_CS_DETAIL_NOCOPY = 25;

	/** ＣＳ　ＤＥＴＡＩＬ　ＮＯＡＤＤ<br> */
	public static final int PATTERN_CS_DETAIL_NOADD = 26;

	/** ＣＳ　ＤＥＴＡＩＬ　ＩＯＲＥＣＯＲＤ<br> */
	public static final int PATTERN_CS_DETAIL_IORECORD = 27;

	/** ＣＳ　ＩＴＥＭ<br> */
	public static final int PATTERN_CS_ITEM = 28;

	/** ＣＳ　ＯＲＤＥＲ<br> */
	public static final int PATTERN_CS_ORDER = 29;

	/** ＳＤＡＴＡ　ＤＥＦＡＵＬＴ<br> */
	public static final int PATTERN_CS_SDATA = 30;

	/** ＤＩＳＰＬＡＹ　ＩＯＲＥＣＯＲＤ<br> */
	public static final int PATTERN_DMC_IO_RECORD = 31;

	/** ＤＩＳＰＬＡＹ２　ＩＯＲＥＣＯＲＤ<br> */
	public static final int PATTERN_DMC2_IO_RECORD = 32;

	/** ＨＴＭＬＴＲＡＮＭＩＴ 　ＤＥＦＡＵＬＴ<br> */
	public static final int PATTERN_HTML_D = 33;

	/** ＳａｖｅＤｅｌ<br> */
	public static final int PATTERN_SaveDel = 34;

	/** ＮｅｗＤｅｌ<br> */
	public static final int PATTERN_NewDel = 35;

	/** ＮｅｗＳａｖｅＤｅｌ<br> */
	public static final int PATTERN_NewSaveDel = 36;

	/** ＮｅｗＳａｖｅＣｏｐｙＤｅｌ<br> */
	public static final int PATTERN_NewSaveCopyDel = 37;

	/** ＳａｖｅＣｏｐｙＤｅｌ<br> */
	public static final int PATTERN_SaveCopyDel = 38;

	/** ＵｐＤｏｗｎ<br> */
	public static final int PATTERN_UpDown = 39;

	/** ＨＡＭＣ＿ＩＴＥＭ<br> */
	public static final int PATTERN_HAMC_ITEM = 40;

	/** Ｓａｖｅ<br> */
	public static final int PATTERN_Save = 41;

	/** ＤＡＴＡＤ<br> */
	public static final int PATTERN_DATAD = 42;

	/** ＣＳ　ＤＥＦＡＵＬＴ　ＣＯＰＹ<br> */
	public static final int PATTERN_CS_DETAIL_DEFAULT_COPY = 43;

	/**
	 * 文字列から定数を取得するメソッド<br>
	 * 但しここで扱うのはTable関係のみ。<br>
	 * @param name 文字列
	 * @return int 定数
	 */
	public static int getMenuType(String name)
	{
		/**
		 * クライアントDATA項目 からコンポーネントにコピー<br>
		 */
		if (name.equals("ITEM_FROM_CDATA"))
			return MENU_TABLE_ITEM_FROM_CDATA;

		/**
		 * コンポーネントからコピー項目<br>
		 */
		if (name.equals("ITEM_FROM_COMPONENT"))
			return MENU_TABLE_ITEM_FROM_COMPONENT;

		/**
		 * 連結<br>
		 */
		if (name.equals("CONSOLIDATE"))
			return MENU_TABLE_CONSOLIDATE;

		/**
		 * クライアントDATAのからのコピー<br>
		 */
		if (name.equals("COPY_ELEMENT"))
			return MENU_TABLE_COPY_ELEMENT;

		/**
		 * レコードから追加<br>
		 */
		if (name.equals("ADD_FROM_RECORD"))
			return MENU_TABLE_ADD_FROM_RECORD;

		/**
		 * 順番設定<br>
		 */
		if (name.equals("ORDER_SET"))
			return MENU_TABLE_ORDER_SET;

		/**
		 * ＨＴＭＬテンプレートＳｏｕｒｃｅ<br>
		 */
		if (name.equals("HTMLSOURCE"))
			return MENU_TABLE_HTMLSOURCE;

		/**
		 * ＳＡＶＥ２<br>
		 */
		if (name.equals("SAVE2"))
			return MENU_TABLE_SAVE2;

		/**
		 * データヘッダ−変更<br>
		 */
		if (name.equals("CHANGE_DATAH"))
			return MENU_CHANGE_DATAH;

		/**
		 * 自動削除<br>
		 */
		if (name.equals("AUTODELETE"))
			return MENU_AUTODELETE;

		// This is reached only when name matched none of the ten exact, case-sensitive equals
		// tests above. So "SAVE2" gives 123, but "save2" or "ADD" gives -1. No constant in this
		// class has the value -1, so callers can test for it, and getMenuTypeString(-1) gives
		// null. Only these ten table commands have keywords; MENU_TABLE_ADD, MENU_TABLE_DELETE and
		// the file or view ids have none. Because equals is called on name, a null name throws
		// NullPointerException instead of returning -1.
		return -1;
	}

	/**
	 * 定数から文字列を取得するメソッド<br>
	 * @param type 定数
	 * @return String 文字列
	 */
	public static String getMenuTypeString(int type)
	{
		// Starts as null and stays null for any type without a case below. That covers all file,
		// search, view and category ids and table ids such as MENU_TABLE_ADD (101). The cases are
		// the exact inverse of getMenuType: for each of its ten keywords k,
		// getMenuTypeString(getMenuType(k)) returns k. For example, 121 gives "HTMLSOURCE" and
		// "HTMLSOURCE" gives 121. Adding a keyword means editing both methods in step, or the
		// round trip breaks.
		String typeString = null;
		// Each case label is a constant of this class, so any two of them must keep distinct
		// values; giving two ids the same number would make this switch fail to compile.
		switch (type)
		{
			/**
			 * クライアントDATA項目 からコンポーネントにコピー<br>
			 */
			case MENU_TABLE_ITEM_FROM_CDATA :
				typeString = "ITEM_FROM_CDATA";
				break;

			/**
			 * コンポーネントからコピー項目<br>
			 */
			case MENU_TABLE_ITEM_FROM_COMPONENT :
				typeString = "ITEM_FROM_COMPONENT";
				break;

			/**
			 * 連結<br>
			 */
			case MENU_TABLE_CONSOLIDATE :
				typeString = "CONSOLIDATE";
				break;

			/**
			 * クライアントDATAのからのコピー<br>
			 */
			case MENU_TABLE_COPY_ELEMENT :
				typeString = "COPY_ELEMENT";
				break;

			/**
			 * レコードから追加<br>
			 */
			case MENU_TABLE_ADD_FROM_RECORD :
				typeString = "ADD_FROM_RECORD";
				break;

			/**
			 * 順番設定<br>
			 */
			case MENU_TABLE_ORDER_SET :
				typeString = "ORDER_SET";
				break;

			/**
			 * ＨＴＭＬテンプレートＳｏｕｒｃｅ<br>
			 */
			case MENU_TABLE_HTMLSOURCE :
				typeString = "HTMLSOURCE";
				break;

			/**
			 * ＳＡＶＥ２<br>
			 */
			case MENU_TABLE_SAVE2 :
				typeString = "SAVE2";
				break;

			/**
			 * データヘッダ−変更<br>
			 */
			case MENU_CHANGE_DATAH :
				typeString = "CHANGE_DATAH";
				break;

			/**
			 * 自動削除<br>
			 */
			case MENU_AUTODELETE :
				typeString = "AUTODELETE";
				break;
		}
		// A single return after the switch, so the null start value is what unmatched types
		// receive.
		return typeString;
	}

	/**
	 * 定数からアイコンを取得するメソッド<br>
	 * @param menuType 定数
	 * @return Icon アイコン
	 */
	public static Icon getIcon(int menuType)
	{
		// Returns one of IconManager's shared icon fields; no icon is created here, so every
		// caller with the same id receives the same instance. Ids without an icon get null, either
		// from an explicit case or by leaving the switch and reaching the final return. Several
		// ids share one icon: MENU_FILE_SAVE, MENU_FILE_SAVE2, MENU_TABLE_SAVE and
		// MENU_TABLE_SAVE2 all give ICON_SAVE. File ids (0 to 26) and table ids (101 to 125) do
		// not overlap, so one switch can hold both.
		switch (menuType)
		{
			/**
			 * ＭＥＮＵ ＦＩＬＥ<br>
			 */
			case MENU_FILE :
				// An explicit null, which is the same result an id with no case at all receives.
				return null;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＡＤＤ<br>
			 */
			case MENU_FILE_ADD :
				return IconManager.ICON_ADD;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ２<br>
			 */
			case MENU_FILE_SAVE2 :
				// MENU_FILE_SAVE2 (26) reuses the plain save icon, so the two save entries look
				// alike and differ only in their getText labels.
				return IconManager.ICON_SAVE;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ<br>
			 */
			case MENU_FILE_SAVE :
				return IconManager.ICON_SAVE;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ ＡＳ<br>
			 */
			case MENU_FILE_SAVE_AS :
				return IconManager.ICON_SAVEAS;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ ＷＯＲＫ<br>
			 */
			case MENU_FILE_SAVE_WORK :
				// MENU_FILE_SAVE_WORK has a label in getText (key TCH0029) but no icon.
				return null;
				
			/**
			 * ＭＥＮＵ ＦＩＬＥ ＤＥＬＥＴＥ<br>
			 */
			case MENU_FILE_DELETE :
				return IconManager.ICON_DELETE;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＣＨＥＣＫ<br>
			 */
			case MENU_FILE_CHECK :
				return IconManager.ICON_CHECK;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＥＸＩＴ<br>
			 */
			case MENU_FILE_EXIT :
				return IconManager.ICON_EXIT;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＮＥＷ<br>
			 */
			case MENU_FILE_NEW :
				return IconManager.ICON_NEW;

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＩＮＳＥＲＴ<br>
			 */
			case MENU_FILE_INSERT :
				return IconManager.ICON_INSERT;

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ<br>
			 */
			case MENU_SEARCH :
				return IconManager.ICON_SEARCH;

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ ＣＯＭＭＡＮＤ<br>
			 */
			case MENU_SEARCH_SEARCH :
				// The search command itself has no icon, while its parent MENU_SEARCH (10) gets
				// ICON_SEARCH.
				return null;

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ ＮＥＸＴ<br>
			 */
			case MENU_SEARCH_NEXT :
				return IconManager.ICON_NEXT;

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ ＰＲＥＶＩＯＵＳ<br>
			 */
			case MENU_SEARCH_PREVIOUS :
				return IconManager.ICON_PREV;

			/**
			 * ＭＥＮＵ ＶＩＥＷ<br>
			 */
			case MENU_VIEW :
				return null;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＣＯＬＯＲ<br>
			 */
			case MENU_VIEW_CHANGE_COLOR :
				return IconManager.ICON_COLORFONT;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＲＥＦＲＥＳＨ<br>
			 */
			case MENU_VIEW_REFRESH :
				return IconManager.ICON_REFRESH;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＲＥＦＥＲＥＮＣＥ<br>
			 */
			case MENU_VIEW_REFERENCE :
				return null;

			/**
			 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ<br>
			 */
			case MENU_CATEGORY :
				return null;

			/**
			 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ ＥＤＩＴ<br>
			 */
			case MENU_CATEGORY_EDIT :
				return null;

			/**
			 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ ＳＥＬＥＣＴ<br>
			 */
			case MENU_CATEGORY_SELECT :
				return null;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＭＥＴＡＬ<br>
			 */
			case MENU_VIEW_CHANGE_UI_METAL :
				// All four look-and-feel choices (22 to 25) return null, and MENU_VIEW_CHANGE_UI
				// (15) has no case here, so it also ends at the final null.
				return null;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＷＩＮＤＯＷＳ<br>
			 */
			case MENU_VIEW_CHANGE_UI_WINDOWS :
				return null;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＭＡＣ<br>
			 */
			case MENU_VIEW_CHANGE_UI_MAC :
				return null;

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＭＯＴＩＦ<br>
			 */
			case MENU_VIEW_CHANGE_UI_MOTIF :
				return null;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＮＥＷ<br>
			 */
			case MENU_TABLE_NEW :
				// MENU_TABLE_NEW (111) shares ICON_NEW with MENU_FILE_NEW (8), even though their
				// values lie in different ranges.
				return IconManager.ICON_NEW;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＤＤ<br>
			 */
			case MENU_TABLE_ADD :
				return IconManager.ICON_ADD;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥＡＳ<br>
			 */
			case MENU_TABLE_SAVEAS :
				return IconManager.ICON_SAVEAS;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＤＥＬＥＴＥ<br>
			 */
			case MENU_TABLE_DELETE :
				return IconManager.ICON_DELETE;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＩＮＳＥＲＴ<br>
			 */
			case MENU_TABLE_INSERT :
				return IconManager.ICON_INSERT;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＵＰ<br>
			 */
			case MENU_TABLE_UP :
				return IconManager.ICON_UP;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＤＯＷＮ<br>
			 */
			case MENU_TABLE_DOWN :
				return IconManager.ICON_DOWN;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＲＥＦＲＥＳＨ<br>
			 */
			case MENU_TABLE_REFRESH :
				return IconManager.ICON_REFRESH;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＰＰＬＹ。ＯＲＤＥＲＳＴＲＩＮＧＡＤＤ<br>
			 */
			case MENU_TABLE_APPLY :
				return IconManager.ICON_APPLY;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥ<br>
			 */
			case MENU_TABLE_SAVE :
				return IconManager.ICON_SAVE;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＤＯＷＮ<br>
			 */
			case MENU_TABLE_ALLDOWN :
				return IconManager.ICON_ALLDOWN;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＣＬＥＡＲ<br>
			 */
			case MENU_TABLE_ALLCLEAR :
				// MENU_TABLE_ALLCLEAR, MENU_TABLE_DIALOGALLCLEAR and MENU_AUTODELETE all use
				// ICON_TRASH, so only their labels tell them apart.
				return IconManager.ICON_TRASH;

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＤＩＡＬＯＧ<br>
			 */
			case MENU_TABLE_DIALOGALLCLEAR :
				return IconManager.ICON_TRASH;

			/**
			 * クライアントDATA項目 からコンポーネントにコピー<br>
			 */
			case MENU_TABLE_ITEM_FROM_CDATA :
				// Copying client data items into a component reuses ICON_ADD, the same icon as
				// MENU_FILE_ADD and MENU_TABLE_ADD.
				return IconManager.ICON_ADD;

			/**
			 * コンポーネントからコピー項目<br>
			 */
			case MENU_TABLE_ITEM_FROM_COMPONENT :
				return IconManager.ICON_ITEM_FROM_COMPONENT;

			/**
			 * 連結<br>
			 */
			case MENU_TABLE_CONSOLIDATE :
				return IconManager.ICON_CONSOLIDATING;

			/**
			 * クライアントDATAのからのコピー<br>
			 */
			case MENU_TABLE_COPY_ELEMENT :
				// MENU_TABLE_COPY_ELEMENT reuses ICON_SAVEAS instead of an icon of its own.
				return IconManager.ICON_SAVEAS;

			/**
			 * レコードから追加<br>
			 */
			case MENU_TABLE_ADD_FROM_RECORD :
				return IconManager.ICON_ADD_FROM_RECORD;

			/**
			 * 順番設定<br>
			 */
			case MENU_TABLE_ORDER_SET :
				return IconManager.ICON_ORDER_SET;

			/**
			 * ＨＴＭＬテンプレートＳｏｕｒｃｅ<br>
			 */
			case MENU_TABLE_HTMLSOURCE :
				return IconManager.ICON_HTMLSOURCE;

			/**
			 * ＳＡＶＥ２<br>
			 */
			case MENU_TABLE_SAVE2 :
				// MENU_TABLE_SAVE2 (123) shares ICON_SAVE with the other save ids.
				return IconManager.ICON_SAVE;

			/**
			 * データヘッダ－変更<br>
			 */
			case MENU_CHANGE_DATAH:
				return IconManager.ICON_DATA;

			/**
			 * 自動削除<br>
			 */
				case MENU_AUTODELETE:
					return IconManager.ICON_TRASH;
		}

		// Reached for any value without a case, such as MENU_VIEW_CHANGE_UI (15),
		// MENU_TABLE_RECORDCOPY (105) or a number that is not one of the ids. Callers must
		// therefore handle a null icon.
		return null;
	}

	/**
	 * 定数から名前を取得するメソッド<br>
	 * @param menuType 定数
	 * @return String 名前
	 */
	public static String getText(int menuType)
	{

		// Builds the label by passing a fixed message key to WedgeMessage.getToolClientMessage, so
		// the wording lives in that message catalogue and not here. A new menu id needs both a
		// case in this switch and a matching catalogue entry. Every case uses a different key, so
		// no two ids share a label through this method, even where getIcon gives them the same
		// icon.
		switch (menuType)
		{
			/**
			 * ＭＥＮＵ ＦＩＬＥ<br>
			 */
			case MENU_FILE :
				// The top-level MENU_FILE entry gets a label even though getIcon gives it null.
				return WedgeMessage.getToolClientMessage("TCH0024");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＡＤＤ<br>
			 */
			case MENU_FILE_ADD :
				return WedgeMessage.getToolClientMessage("TCH0025");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ<br>
			 */
			case MENU_FILE_SAVE :
				return WedgeMessage.getToolClientMessage("TCH0026");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ２<br>
			 */
			case MENU_FILE_SAVE2 :
				return WedgeMessage.getToolClientMessage("TCH0027");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ ＡＳ<br>
			 */
			case MENU_FILE_SAVE_AS :
				return WedgeMessage.getToolClientMessage("TCH0028");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＳＡＶＥ ＷＯＲＫ<br>
			 */
			case MENU_FILE_SAVE_WORK :
				return WedgeMessage.getToolClientMessage("TCH0029");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＤＥＬＥＴＥ<br>
			 */
			case MENU_FILE_DELETE :
				return WedgeMessage.getToolClientMessage("TCH0030");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＣＨＥＣＫ<br>
			 */
			case MENU_FILE_CHECK :
				return WedgeMessage.getToolClientMessage("TCH0031");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＥＸＩＴ<br>
			 */
			case MENU_FILE_EXIT :
				return WedgeMessage.getToolClientMessage("TCH0032");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＮＥＷ<br>
			 */
			case MENU_FILE_NEW :
				return WedgeMessage.getToolClientMessage("TCH0033");

			/**
			 * ＭＥＮＵ ＦＩＬＥ ＩＮＳＥＲＴ<br>
			 */
			case MENU_FILE_INSERT :
				return WedgeMessage.getToolClientMessage("TCH0034");

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ<br>
			 */
			case MENU_SEARCH :
				return WedgeMessage.getToolClientMessage("TCH0035");

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ ＣＯＭＭＡＮＤ<br>
			 */
			case MENU_SEARCH_SEARCH :
				return WedgeMessage.getToolClientMessage("TCH0036");

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ ＮＥＸＴ<br>
			 */
			case MENU_SEARCH_NEXT :
				return WedgeMessage.getToolClientMessage("TCH0037");

			/**
			 * ＭＥＮＵ ＳＥＡＲＣＨ ＰＲＥＶＩＯＵＳ<br>
			 */
			case MENU_SEARCH_PREVIOUS :
				return WedgeMessage.getToolClientMessage("TCH0038");

			/**
			 * ＭＥＮＵ ＶＩＥＷ<br>
			 */
			case MENU_VIEW :
				return WedgeMessage.getToolClientMessage("TCH0039");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ<br>
			 */
			case MENU_VIEW_CHANGE_UI :
				return WedgeMessage.getToolClientMessage("TCH0040");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＭＡＣ<br>
			 */
			case MENU_VIEW_CHANGE_UI_MAC :
				return WedgeMessage.getToolClientMessage("TCH0041");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＭＥＴＡＬ<br>
			 */
			case MENU_VIEW_CHANGE_UI_METAL :
				return WedgeMessage.getToolClientMessage("TCH0042");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＭＯＴＩＦ<br>
			 */
			case MENU_VIEW_CHANGE_UI_MOTIF :
				return WedgeMessage.getToolClientMessage("TCH0043");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＵＩ　ＷＩＮＤＯＷＳ<br>
			 */
			case MENU_VIEW_CHANGE_UI_WINDOWS :
				return WedgeMessage.getToolClientMessage("TCH0044");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＣＯＬＯＲ<br>
			 */
			case MENU_VIEW_CHANGE_COLOR :
				return WedgeMessage.getToolClientMessage("TCH0045");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＲＥＦＲＥＳＨ<br>
			 */
			case MENU_VIEW_REFRESH :
				return WedgeMessage.getToolClientMessage("TCH0046");

			/**
			 * ＭＥＮＵ ＶＩＥＷ ＲＥＦＥＲＥＮＣＥ<br>
			 */
			case MENU_VIEW_REFERENCE :
				return WedgeMessage.getToolClientMessage("TCH0047");

			/**
			 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ<br>
			 */
			case MENU_CATEGORY :
				return WedgeMessage.getToolClientMessage("TCH0048");

			/**
			 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ ＥＤＩＴ<br>
			 */
			case MENU_CATEGORY_EDIT :
				return WedgeMessage.getToolClientMessage("TCH0049");

			/**
			 * ＭＥＮＵ ＣＡＴＥＧＯＲＹ ＳＥＬＥＣＴ<br>
			 */
			case MENU_CATEGORY_SELECT :
				return WedgeMessage.getToolClientMessage("TCH0050");

			/**
			 * ＭＥＮＵ ＣＨＡＮＧＥ＿ＤＡＴＡＨ<br>
			 */
			case MENU_CHANGE_DATAH :
				// MENU_CHANGE_DATAH (124) is a table-range id placed among the file and view
				// cases. Case order in a switch does not change which branch runs, so it can sit
				// anywhere.
				return WedgeMessage.getToolClientMessage("TCH0051");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＮＥＷ<br>
			 */
			case MENU_TABLE_NEW :
				// The table command keys begin here; MENU_TABLE_RECORDCOPY (105) has no case, so
				// its label is null.
				return WedgeMessage.getToolClientMessage("TCH0002");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＤＤ<br>
			 */
			case MENU_TABLE_ADD :
				return WedgeMessage.getToolClientMessage("TCH0003");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥ<br>
			 */
			case MENU_TABLE_SAVE :
				return WedgeMessage.getToolClientMessage("TCH0004");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥ２<br>
			 */
			case MENU_TABLE_SAVE2:
				// MENU_TABLE_SAVE2 has its own key, separate from MENU_TABLE_SAVE, so the two save
				// commands can carry different wording.
				return WedgeMessage.getToolClientMessage("TCH0005");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＳＡＶＥＡＳ<br>
			 */
			case MENU_TABLE_SAVEAS :
				return WedgeMessage.getToolClientMessage("TCH0006");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＤＥＬＥＴＥ<br>
			 */
			case MENU_TABLE_DELETE :
				return WedgeMessage.getToolClientMessage("TCH0007");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＩＮＳＥＲＴ<br>
			 */
			case MENU_TABLE_INSERT :
				return WedgeMessage.getToolClientMessage("TCH0008");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＵＰ<br>
			 */
			case MENU_TABLE_UP :
				return WedgeMessage.getToolClientMessage("TCH0010");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＤＯＷＮ<br>
			 */
			case MENU_TABLE_DOWN :
				return WedgeMessage.getToolClientMessage("TCH0011");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＲＥＦＲＥＳＨ<br>
			 */
			case MENU_TABLE_REFRESH :
				return WedgeMessage.getToolClientMessage("TCH0012");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＰＰＬＹ。ＯＲＤＥＲＳＴＲＩＮＧＡＤＤ<br>
			 */
			case MENU_TABLE_APPLY :
				return WedgeMessage.getToolClientMessage("TCH0013");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＣＬＥＡＲ<br>
			 */
			case MENU_TABLE_ALLCLEAR :
				return WedgeMessage.getToolClientMessage("TCH0014");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＤＩＡＬＯＧ<br>
			 */
			case MENU_TABLE_DIALOGALLCLEAR :
				// The dialog-driven clear has its own key, separate from MENU_TABLE_ALLCLEAR,
				// although both share ICON_TRASH.
				return WedgeMessage.getToolClientMessage("TCH0015");

			/**
			 * ＭＥＮＵ ＴＡＢＬＥ ＡＬＬ　ＤＯＷＮ<br>
			 */
			case MENU_TABLE_ALLDOWN :
				return WedgeMessage.getToolClientMessage("TCH0016");

			/**
			 * クライアントDATA項目 からコンポーネントにコピー<br>
			 */
			case MENU_TABLE_ITEM_FROM_CDATA :
				return WedgeMessage.getToolClientMessage("TCH0017");

			/**
			 * コンポーネントからコピー項目<br>
			 */
			case MENU_TABLE_ITEM_FROM_COMPONENT :
				return WedgeMessage.getToolClientMessage("TCH0018");

			/**
			 * 連結<br>
			 */
			case MENU_TABLE_CONSOLIDATE :
				return WedgeMessage.getToolClientMessage("TCH0019");

			/**
			 * クライアントDATAのからのコピー<br>
			 */
			case MENU_TABLE_COPY_ELEMENT :
				return WedgeMessage.getToolClientMessage("TCH0020");

			/**
			 * レコードから追加<br>
			 */
			case MENU_TABLE_ADD_FROM_RECORD :
				return WedgeMessage.getToolClientMessage("TCH0021");

			/**
			 * 順番設定<br>
			 */
			case MENU_TABLE_ORDER_SET :
				return WedgeMessage.getToolClientMessage("TCH0022");

			/**
			 * ＨＴＭＬテンプレートＳｏｕｒｃｅ設定<br>
			 */
			case MENU_TABLE_HTMLSOURCE :
				return WedgeMessage.getToolClientMessage("TCH0023");

			/**
			 * 自動削除<br>
			 */
				case MENU_AUTODELETE:
					// MENU_AUTODELETE (125) uses key TCH0073.
					return WedgeMessage.getToolClientMessage("TCH0073");
		}

		// Returned for MENU_TABLE_RECORDCOPY and for any number that is not one of the menu ids.
		return null;
	}

	/**
	 * 定数からメイン定数の配列を取得するメソッド<br>
	 * @param pattern 定数
	 * @return int[] 定数の配列
	 */
	public static int[] getMenuTypes(int pattern)
	{

		// Maps a layout pattern id to the menu ids that belong to it, in the order written in each
		// initializer. Each case creates a new array on every call, so a caller may reorder or
		// overwrite the result without affecting later calls. Pattern ids share numbers with menu
		// ids; for example, PATTERN_DETAIL_DEFAULT and MENU_FILE_ADD are both 1. A menu id passed
		// here is therefore not rejected but read as a pattern. Unknown values reach default and
		// get an empty array, never null.
		switch (pattern)
		{
			//-----------
			//CS DIAPLAY
			//-----------

			/**
			 * ＤＥＴＡＩＬ　ＤＥＦＡＵＬＴ<br>
			 */
			case PATTERN_CS_DETAIL_DEFAULT :
				{
					// The six standard row operations. PATTERN_CS_DETAIL_NOCOPY and
					// PATTERN_DETAIL_1 currently return equal arrays, but each is written out
					// separately, so editing one does not change the others.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR }
					;
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　ＤＥＦＡＵＬＴ<br>
			 */
			case PATTERN_CS_HEADER_DEFAULT :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　ＤＥＦＡＵＬＴ ＣＯＰＹ<br>
			 */
			case PATTERN_CS_DETAIL_DEFAULT_COPY :
				{
					// The same six entries as PATTERN_CS_DETAIL_DEFAULT, with
					// MENU_TABLE_COPY_ELEMENT added as the seventh and last.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_COPY_ELEMENT }
					;
					return defaultType;
				}
			/**
			 * ＤＥＴＡＩＬ　ＮＯＣＯＰＹ<br>
			 */
			case PATTERN_CS_DETAIL_NOCOPY :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　ＮＯＡＤＤ<br>
			 */
			case PATTERN_CS_DETAIL_NOADD :
				{
					// Drops MENU_TABLE_ADD and MENU_TABLE_INSERT, leaving four entries that only
					// move, delete or clear existing rows.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　ＩＯＲＥＣＯＲＤ<br>
			 */
			case PATTERN_CS_DETAIL_IORECORD :
				{
					// The six standard operations plus MENU_TABLE_ADD_FROM_RECORD at index 6.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_ADD_FROM_RECORD }
					;
					return defaultType;
				}

			/**
			 * ＩＴＥＭ<br>
			 */
			case PATTERN_CS_ITEM :
				{
					// The longest list, with ten entries: the six standard operations followed by
					// ITEM_FROM_COMPONENT, CONSOLIDATE, COPY_ELEMENT and AUTODELETE.
					// PATTERN_HAMC_ITEM below is the same list without ITEM_FROM_COMPONENT, giving
					// nine.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_ITEM_FROM_COMPONENT,
							MenuConstants.MENU_TABLE_CONSOLIDATE,
							MenuConstants.MENU_TABLE_COPY_ELEMENT,
							MenuConstants.MENU_AUTODELETE }
					;
					return defaultType;
				}

			/**
			 * ＩＴＥＭ<br>
			 */
			case PATTERN_HAMC_ITEM :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_CONSOLIDATE,
							MenuConstants.MENU_TABLE_COPY_ELEMENT,
							MenuConstants.MENU_AUTODELETE }
					;
					return defaultType;
				}

			/**
			 * ＯＲＤＥＲ<br>
			 */
			case PATTERN_CS_ORDER :
				{
					// The six standard operations plus MENU_TABLE_ORDER_SET; this is the only
					// pattern that offers ORDER_SET.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_ORDER_SET }
					;
					return defaultType;
				}

			/**
			 * ＳＤＡＴＡ　ＤＥＦＡＵＬＴ<br>
			 */
			case PATTERN_CS_SDATA :
				{
					// Ten entries, in a different order from PATTERN_CS_ITEM: CONSOLIDATE comes
					// before ADD_FROM_RECORD and COPY_ELEMENT, and AUTODELETE is last.
					int[] defaultType =
						{ MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_CONSOLIDATE,
							MenuConstants.MENU_TABLE_ADD_FROM_RECORD,
							MenuConstants.MENU_TABLE_COPY_ELEMENT,
							MenuConstants.MENU_AUTODELETE }
					;
					return defaultType;
				}

			/**
			 * ＤＩＳＰＬＡＹ　ＩＯＲＥＣＯＲＤ<br>
			 */
			case PATTERN_DMC_IO_RECORD :
				{
					// MENU_TABLE_APPLY sits between DOWN and DELETE, so it is at index 4 and
					// DELETE moves to index 5. PATTERN_DMC2_IO_RECORD below is the same list
					// without APPLY.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_APPLY,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_ADD_FROM_RECORD }
					;
					return defaultType;
				}

			/**
			 * ＤＩＳＰＬＡＹ２　ＩＯＲＥＣＯＲＤ<br>
			 */
			case PATTERN_DMC2_IO_RECORD :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_ADD_FROM_RECORD }
					;
					return defaultType;
				}

			/**
			 * ＨＴＭＬＴＲＡＮＭＩＴ　ＤＥＦＡＵＬＴ<br>
			 */
			case PATTERN_HTML_D :
				{
					// The six standard operations plus MENU_TABLE_HTMLSOURCE; this is the only
					// pattern that offers it.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_TABLE_HTMLSOURCE }
					;
					return defaultType;
				}

			/**
			 * ＤＡＴＡＤ<br>
			 */
			case PATTERN_DATAD :
				{
					// The six standard operations plus MENU_CHANGE_DATAH; this is the only pattern
					// that offers it.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR,
							MenuConstants.MENU_CHANGE_DATAH }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　ＤＥＦＡＵＬＴ<br>
			 */
			case PATTERN_DETAIL_DEFAULT :
				{
					// Five entries, without ALLCLEAR. This pattern can be reached only by its
					// numeric id, because getMenuTypes(String) has no keyword for it.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE}
					;
					return defaultType;
				}

			// Same contents as PATTERN_HEADER_1 and PATTERN_HEADER_3. Like PATTERN_DETAIL_DEFAULT,
			// it has no keyword in getMenuTypes(String).
			case PATTERN_HEADER_DEFAULT :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　ＤＥＬ<br>
			 */
			case PATTERN_DETAIL_DEL_UP_DOWN :
				{
					// Uses MENU_TABLE_DIALOGALLCLEAR where the other detail patterns use
					// MENU_TABLE_ALLCLEAR, and has no add or insert entries.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_DIALOGALLCLEAR }
					;
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　１<br>
			 */
			case PATTERN_HEADER_1 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　２<br>
			 */
			case PATTERN_HEADER_2 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　３<br>
			 */
			case PATTERN_HEADER_3 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　４<br>
			 */
			case PATTERN_HEADER_4 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　５<br>
			 */
			case PATTERN_HEADER_5 :
				{
					// A one-element array holding only MENU_TABLE_DELETE.
					int[] defaultType = { MenuConstants.MENU_TABLE_DELETE };
					return defaultType;
				}

			/**
			 * ＨＥＡＤＥＲ　６<br>
			 */
			case PATTERN_HEADER_6 :
				{
					// PATTERN_HEADER_6 has the value 17, outside the run 4 to 8 of the other
					// header patterns. The switch matches by value, so the gap has no effect.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　１<br>
			 */
			case PATTERN_DETAIL_1 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR }
					;
					return defaultType;
				}

			/**
			 * ＤＥＴＡＩＬ　２<br>
			 */
			case PATTERN_DETAIL_2 :
				{
					// PATTERN_DETAIL_1 with MENU_TABLE_APPLY inserted after DOWN, giving seven
					// entries.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_ADD,
							MenuConstants.MENU_TABLE_INSERT,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_APPLY,
							MenuConstants.MENU_TABLE_DELETE,
							MenuConstants.MENU_TABLE_ALLCLEAR }
					;
					return defaultType;
				}

			/**
			 * ＬＩＳＴＶＩＥＷ　１<br>
			 */
			case PATTERN_LISTVIEW_1 :
				{
					// The only list-view pattern with MENU_TABLE_SAVE.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＬＩＳＴＶＩＥＷ　２<br>
			 */
			case PATTERN_LISTVIEW_2 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＬＩＳＴＶＩＥＷ　３<br>
			 */
			case PATTERN_LISTVIEW_3 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＬＩＳＴＶＩＥＷ　４<br>
			 */
			case PATTERN_LISTVIEW_4 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＬＩＳＴＶＩＥＷ　５<br>
			 */
			case PATTERN_LISTVIEW_5 :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＬＩＳＴＶＩＥＷ　６<br>
			 */
			case PATTERN_LISTVIEW_6 :
				{
					// A one-element array holding only MENU_TABLE_ALLDOWN, which no other pattern
					// uses.
					int[] defaultType = { MenuConstants.MENU_TABLE_ALLDOWN };
					return defaultType;
				}

			/**
			 * ＳＡＶＥ＿ＤＥＬ<br>
			 */
			case PATTERN_SaveDel :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＮＥＷ＿ＤＥＬ<br>
			 */
			case PATTERN_NewDel :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＮＥＷ＿ＳＡＶＥ＿ＤＥＬＥＴＥ<br>
			 */
			case PATTERN_NewSaveDel :
				{
					// The only pattern that returns MENU_TABLE_SAVE2 instead of MENU_TABLE_SAVE.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_SAVE2,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＮＥＷ＿＿ＳＡＶＥＡＳ＿ＤＥＬＥＴＥ<br>
			 */
			case PATTERN_NewSaveCopyDel :
				{
					// PATTERN_SaveCopyDel below is this list without MENU_TABLE_NEW.
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_NEW,
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_SAVEAS,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＳＡＶＥ＿＿ＳＡＶＥＡＳ＿ＤＥＬＥＴＥ<br>
			 */
			case PATTERN_SaveCopyDel :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_SAVE,
							MenuConstants.MENU_TABLE_SAVEAS,
							MenuConstants.MENU_TABLE_DELETE }
					;
					return defaultType;
				}

			/**
			 * ＵＰ＿ＤＯＷＮ<br>
			 */
			case PATTERN_UpDown :
				{
					int[] defaultType =
						{
							MenuConstants.MENU_TABLE_UP,
							MenuConstants.MENU_TABLE_DOWN }
					;
					return defaultType;
				}

			/**
			 * Ｓａｖｅ<br>
			 */
			case PATTERN_Save :
				{
					// A one-element array holding only MENU_TABLE_SAVE.
					int[] defaultType = { MenuConstants.MENU_TABLE_SAVE };
					return defaultType;
				}

			/**
			 * ＴＨＥＲＥＩＳＮＯＴＨＩＮＧ<br>
			 */
			default :
				{
					// Any value without a case lands here. An empty array lets callers loop over
					// the result without a null check.
					int[] defaultType = new int[0];
					return defaultType;

				}

		}
	}

	/**
	 * 文字列から定数の配列を取得するメソッド<br>
	 * @param name 文字列
	 * @return int[] 定数の配列
	 */
	public static int[] getMenuTypes(String name)
	{
		// Turns a pattern keyword into its pattern id and delegates to getMenuTypes(int), so each
		// array is defined in one place. Matching is exact and case-sensitive, so "header_1"
		// matches nothing. A null name throws NullPointerException at this first equals. Most
		// keywords are the constant name without the PATTERN_ prefix, but PATTERN_DETAIL_DEFAULT
		// and PATTERN_HEADER_DEFAULT have no keyword.
		if (name.equals("SaveDel"))
		{
			// Mixed-case keywords such as "SaveDel" must be matched exactly as written; "SAVEDEL"
			// falls through to the empty array at the end.
			return getMenuTypes(PATTERN_SaveDel);
		}
		if (name.equals("NewDel"))
		{
			return getMenuTypes(PATTERN_NewDel);
		}
		if (name.equals("UpDown"))
		{
			return getMenuTypes(PATTERN_UpDown);
		}
		if (name.equals("NewSaveDel"))
		{
			return getMenuTypes(PATTERN_NewSaveDel);
		}
		if (name.equals("NewSaveCopyDel"))
		{
			return getMenuTypes(PATTERN_NewSaveCopyDel);
		}
		if (name.equals("SaveCopyDel"))
		{
			return getMenuTypes(PATTERN_SaveCopyDel);
		}
		if (name.equals("DETAIL_DEL_UP_DOWN"))
		{
			return getMenuTypes(PATTERN_DETAIL_DEL_UP_DOWN);
		}
		if (name.equals("DETAIL_1"))
		{
			return getMenuTypes(PATTERN_DETAIL_1);
		}
		if (name.equals("DETAIL_2"))
		{
			return getMenuTypes(PATTERN_DETAIL_2);
		}
		if (name.equals("HEADER_1"))
		{
			return getMenuTypes(PATTERN_HEADER_1);
		}
		if (name.equals("HEADER_2"))
		{
			return getMenuTypes(PATTERN_HEADER_2);
		}
		if (name.equals("HEADER_3"))
		{
			return getMenuTypes(PATTERN_HEADER_3);
		}
		if (name.equals("HEADER_4"))
		{
			return getMenuTypes(PATTERN_HEADER_4);
		}
		if (name.equals("HEADER_5"))
		{
			return getMenuTypes(PATTERN_HEADER_5);
		}
		if (name.equals("HEADER_6"))
		{
			return getMenuTypes(PATTERN_HEADER_6);
		}
		if (name.equals("LISTVIEW_1"))
		{
			return getMenuTypes(PATTERN_LISTVIEW_1);
		}
		if (name.equals("LISTVIEW_2"))
		{
			return getMenuTypes(PATTERN_LISTVIEW_2);
		}
		if (name.equals("LISTVIEW_3"))
		{
			return getMenuTypes(PATTERN_LISTVIEW_3);
		}
		if (name.equals("LISTVIEW_4"))
		{
			return getMenuTypes(PATTERN_LISTVIEW_4);
		}
		if (name.equals("LISTVIEW_5"))
		{
			return getMenuTypes(PATTERN_LISTVIEW_5);
		}
		if (name.equals("LISTVIEW_6"))
		{
			return getMenuTypes(PATTERN_LISTVIEW_6);
		}

		// The CS keywords repeat the constant names without PATTERN_, for example
		// "CS_DETAIL_DEFAULT" gives pattern 23.
		if (name.equals("CS_DETAIL_DEFAULT"))
		{
			return getMenuTypes(PATTERN_CS_DETAIL_DEFAULT);
		}
		if (name.equals("CS_HEADER_DEFAULT"))
		{
			return getMenuTypes(PATTERN_CS_HEADER_DEFAULT);
		}

		if (name.equals("CS_DETAIL_IORECORD"))
		{
			return getMenuTypes(PATTERN_CS_DETAIL_IORECORD);
		}
		if (name.equals("CS_DETAIL_NOADD"))
		{
			return getMenuTypes(PATTERN_CS_DETAIL_NOADD);
		}
		if (name.equals("CS_DETAIL_NOCOPY"))
		{
			return getMenuTypes(PATTERN_CS_DETAIL_NOCOPY);
		}

		if (name.equals("CS_ITEM"))
		{
			return getMenuTypes(PATTERN_CS_ITEM);
		}
		if (name.equals("HAMC_ITEM"))
		{
			return getMenuTypes(PATTERN_HAMC_ITEM);
		}
		// "Save" selects PATTERN_Save (41). It is a different keyword from "SAVE2", which belongs
		// to getMenuType and means a single menu id.
		if (name.equals("Save"))
		{
			return getMenuTypes(PATTERN_Save);
		}

		if (name.equals("CS_ORDER"))
		{
			return getMenuTypes(PATTERN_CS_ORDER);
		}

		if (name.equals("CS_SDATA"))
		{
			return getMenuTypes(PATTERN_CS_SDATA);
		}

		if (name.equals("DMC_IO_RECORD"))
		{
			return getMenuTypes(PATTERN_DMC_IO_RECORD);
		}

		if (name.equals("HTML_D"))
		{
			return getMenuTypes(PATTERN_HTML_D);
		}

		if (name.equals("DMC2_IO_RECORD"))
		{
			return getMenuTypes(PATTERN_DMC2_IO_RECORD);
		}
		if (name.equals("DATAD"))
		{
			return getMenuTypes(PATTERN_DATAD);
		}
		// "NOTHING" returns null, while an unrecognised keyword returns an empty array at the end.
		// Callers must check for null before reading length.
		if (name.equals("NOTHING"))
		{
			return null;
		}

		// This test comes after "NOTHING", but the order of these checks has no effect, because
		// each one is exact equality against a different string.
		if (name.equals("CS_DETAIL_DEFAULT_COPY"))
		{
			return getMenuTypes(PATTERN_CS_DETAIL_DEFAULT_COPY);
		}

		// Any keyword not matched above, such as "HEADER_7", gets an empty array.
		return new int[0];
	}
}
