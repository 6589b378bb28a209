/*
 * Loads the tool's icons once, when the class is first initialized, into static fields filled
 * through one shared ImageManager. Callers reach an icon either directly through its field or
 * through getIcon, passing the field's name as a string. getIcon compares the key against a fixed
 * list of names in order and returns the first matching field, or null when none matches. The
 * _FOLDER fields form a second set, and most of them load the base image name with an "f" suffix.
 * The constructor is empty and every member is static, so no instance state exists.
 */
package jp.ne.melrodex.wedge.tool.client;

import javax.swing.Icon;

/**
 * 全てのアイコン(keyが付与されているもののみ)を管理するクラス
 */
public class IconManager {

    /**
     * Must stay above every icon field. Static fields initialize in textual order, so if this
     * moved below them, the getImageIcon calls would run on a null reference and class
     * initialization would fail.
     */
    public static final ImageManager imageManager = new ImageManager();

    /**
     * Each path is handed unchanged to imageManager.getImageIcon, so the value a field holds when
     * its file is missing depends entirely on that method.
     */
    public static final Icon ICON_CRITICAL = imageManager.getImageIcon("images/tool/15.gif");
    public static final Icon ICON_INFOMATION = imageManager.getImageIcon("images/tool/16.gif");
    public static final Icon ICON_QUESTION = imageManager.getImageIcon("images/tool/17.gif");
    public static final Icon ICON_WARNING = imageManager.getImageIcon("images/tool/18.gif");
    /**
     * The only icon field that is not final, so code elsewhere may assign it a different icon
     * after class initialization.
     */
    public static Icon ICON_NEW = imageManager.getImageIcon("images/tool/20.gif");
    public static final Icon ICON_SAVE = imageManager.getImageIcon("images/tool/21.gif");
    public static final Icon ICON_SAVEAS = imageManager.getImageIcon("images/tool/22.gif");
    public static final Icon ICON_TRASH = imageManager.getImageIcon("images/tool/24.gif");
    public static final Icon ICON_CHECK = imageManager.getImageIcon("images/tool/25.gif");
    /**
     * The path string is the only link between a field and its image. Renaming a field leaves its
     * image unchanged, but the matching string in getIcon must be renamed too, or that key stops
     * matching and returns null.
     */
    public static final Icon ICON_EXIT = imageManager.getImageIcon("images/tool/26.gif");
    public static final Icon ICON_SEARCH = imageManager.getImageIcon("images/tool/27.gif");
    public static final Icon ICON_NEXT = imageManager.getImageIcon("images/tool/28.gif");
    public static final Icon ICON_PREV = imageManager.getImageIcon("images/tool/29.gif");
    public static final Icon ICON_COLORFONT = imageManager.getImageIcon("images/tool/31.gif");
    public static final Icon ICON_REFRESH = imageManager.getImageIcon("images/tool/32.gif");
    public static final Icon ICON_EDITCATEGORY = imageManager.getImageIcon("images/tool/34.gif");
    public static final Icon ICON_ADD = imageManager.getImageIcon("images/tool/37.gif");
    public static final Icon ICON_INSERT = imageManager.getImageIcon("images/tool/38.gif");
    public static final Icon ICON_DELETE = imageManager.getImageIcon("images/tool/39.gif");
    public static final Icon ICON_UP = imageManager.getImageIcon("images/tool/40.gif");
    public static final Icon ICON_DOWN = imageManager.getImageIcon("images/tool/41.gif");
    public static final Icon ICON_APPLY = imageManager.getImageIcon("images/tool/42.gif");

    /**
     * ICON_FOLDER and ICON_UPFOLDER have getIcon keys of their own and are separate from the
     * _FOLDER set further down, which pairs a folder icon with a base icon.
     */
    public static final Icon ICON_FOLDER = imageManager.getImageIcon("images/tool/44.gif");
    public static final Icon ICON_UPFOLDER = imageManager.getImageIcon("images/tool/45.gif");

    /**
     * Many icons from here on have a folder counterpart below. For example, ICON_DATA loads 46.gif
     * and ICON_DATA_FOLDER loads 46f.gif, while ICON_USER has no counterpart.
     */
    public static final Icon ICON_DATA = imageManager.getImageIcon("images/tool/46.gif");
    public static final Icon ICON_USER = imageManager.getImageIcon("images/tool/47.gif");
    public static final Icon ICON_PERMISSION = imageManager.getImageIcon("images/tool/48.gif");
    public static final Icon ICON_ROLL = imageManager.getImageIcon("images/tool/49.gif");
    public static final Icon ICON_RECORD = imageManager.getImageIcon("images/tool/50.gif");
    public static final Icon ICON_TABLE = imageManager.getImageIcon("images/tool/51.gif");
    public static final Icon ICON_VIEW = imageManager.getImageIcon("images/tool/52.gif");
    public static final Icon ICON_SEQUENCE = imageManager.getImageIcon("images/tool/53.gif");
    public static final Icon ICON_PKEY = imageManager.getImageIcon("images/tool/54.gif");
    public static final Icon ICON_FKEY = imageManager.getImageIcon("images/tool/55.gif");
    public static final Icon ICON_IKEY = imageManager.getImageIcon("images/tool/56.gif");
    public static final Icon ICON_TABLEDATA = imageManager.getImageIcon("images/tool/57.gif");
    public static final Icon ICON_DLCP = imageManager.getImageIcon("images/tool/58.gif");
    public static final Icon ICON_COMDLCP = imageManager.getImageIcon("images/tool/59.gif");
    public static final Icon ICON_DLCP_INSERT = imageManager.getImageIcon("images/tool/60.gif");
    public static final Icon ICON_DLCP_UPDATE = imageManager.getImageIcon("images/tool/61.gif");
    public static final Icon ICON_DLCP_DELETE = imageManager.getImageIcon("images/tool/62.gif");
    public static final Icon ICON_DLCP_SELECT = imageManager.getImageIcon("images/tool/63.gif");
    
    /**
     * No _FOLDER field or key exists for ICON_LOCK, ICON_APPLICATION or ICON_FRAME.
     * getIcon("ICON_LOCK_FOLDER") therefore returns null, and so does
     * getIcon("ICON_SERVER_FOLDER"), because that field itself is null.
     */
    public static final Icon ICON_LOCK = imageManager.getImageIcon("images/tool/64.gif");
    public static final Icon ICON_APPLICATION = imageManager.getImageIcon("images/tool/65.gif");
    public static final Icon ICON_FRAME = imageManager.getImageIcon("images/tool/66.gif");
    public static final Icon ICON_SERVER = imageManager.getImageIcon("images/tool/67.gif");
    public static final Icon ICON_BATCH = imageManager.getImageIcon("images/tool/68.gif");
    public static final Icon ICON_TRANSACTION = imageManager.getImageIcon("images/tool/69.gif");
    public static final Icon ICON_ITEM = imageManager.getImageIcon("images/tool/70.gif");
    public static final Icon ICON_BUSINESSRULE = imageManager.getImageIcon("images/tool/71.gif");
    public static final Icon ICON_COMBUSINESSRULE = imageManager.getImageIcon("images/tool/72.gif");
    public static final Icon ICON_BEFORE = imageManager.getImageIcon("images/tool/73.gif");
    public static final Icon ICON_AFTER = imageManager.getImageIcon("images/tool/74.gif");
    public static final Icon ICON_ORDER = imageManager.getImageIcon("images/tool/75.gif");
    public static final Icon ICON_COLOR = imageManager.getImageIcon("images/tool/76.gif");
    public static final Icon ICON_PROC = imageManager.getImageIcon("images/tool/77.gif");
    
    /**
     * These use named files rather than numbered ones. Of this group, getIcon can return only
     * ICON_COMPONENT, ICON_LAYOUT, ICON_EXECUTION and ICON_GROUP; ICON_ALLCLEAR and ICON_ALLDOWN
     * are reachable only through their fields.
     */
    public static final Icon ICON_COMPONENT = imageManager.getImageIcon("images/tool/component.gif");
    public static final Icon ICON_LAYOUT = imageManager.getImageIcon("images/tool/layout.gif");
    public static final Icon ICON_ALLCLEAR = imageManager.getImageIcon("images/tool/allup.gif");
    public static final Icon ICON_ALLDOWN = imageManager.getImageIcon("images/tool/alldown.gif");
    public static final Icon ICON_EXECUTION = imageManager.getImageIcon("images/tool/execution.gif");
    public static final Icon ICON_GROUP     = imageManager.getImageIcon("images/tool/group.gif");

    /**
     * getIcon has no key for ICON_ITEM_FROM_COMPONENT, ICON_ADD_FROM_RECORD, ICON_ORDER_SET or
     * ICON_HTMLSOURCE. ICON_CONSOLIDATING is the only icon in these lines that it can return.
     */
    public static final Icon ICON_ITEM_FROM_COMPONENT   = imageManager.getImageIcon("images/tool/t101.gif");
    public static final Icon ICON_CONSOLIDATING         = imageManager.getImageIcon("images/tool/t103.gif");
    public static final Icon ICON_ADD_FROM_RECORD       = imageManager.getImageIcon("images/tool/t100.gif");
        
    public static final Icon ICON_ORDER_SET           = imageManager.getImageIcon("images/tool/t106.gif");
    public static final Icon ICON_HTMLSOURCE            = imageManager.getImageIcon("images/tool/t102.gif");

    /**
     * Folder variants, each keyed in getIcon by its base key with "_FOLDER" appended. Most load
     * the base file name with "f" appended, as 51.gif becomes 51f.gif for ICON_TABLE_FOLDER.
     */
    public static final Icon ICON_DATA_FOLDER       = imageManager.getImageIcon("images/tool/46f.gif");
    public static final Icon ICON_PERMISSION_FOLDER = imageManager.getImageIcon("images/tool/48f.gif");
    public static final Icon ICON_ROLL_FOLDER       = imageManager.getImageIcon("images/tool/49f.gif");
    public static final Icon ICON_RECORD_FOLDER     = imageManager.getImageIcon("images/tool/50f.gif");
    public static final Icon ICON_TABLE_FOLDER      = imageManager.getImageIcon("images/tool/51f.gif");
    public static final Icon ICON_VIEW_FOLDER       = imageManager.getImageIcon("images/tool/52f.gif");
    public static final Icon ICON_SEQUENCE_FOLDER   = imageManager.getImageIcon("images/tool/53f.gif");
    public static final Icon ICON_PKEY_FOLDER       = imageManager.getImageIcon("images/tool/54.gif");
    public static final Icon ICON_FKEY_FOLDER       = imageManager.getImageIcon("images/tool/55f.gif");
    public static final Icon ICON_IKEY_FOLDER       = imageManager.getImageIcon("images/tool/56f.gif");
    public static final Icon ICON_TABLEDATA_FOLDER  = imageManager.getImageIcon("images/tool/57f.gif");
    public static final Icon ICON_DLCP_FOLDER       = imageManager.getImageIcon("images/tool/58f.gif");
    public static final Icon ICON_COMDLCP_FOLDER    = imageManager.getImageIcon("images/tool/59f.gif");
    public static final Icon ICON_DLCP_INSERT_FOLDER= imageManager.getImageIcon("images/tool/60f.gif");
    public static final Icon ICON_DLCP_UPDATE_FOLDER= imageManager.getImageIcon("images/tool/61f.gif");
    public static final Icon ICON_DLCP_DELETE_FOLDER= imageManager.getImageIcon("images/tool/62f.gif");
    public static final Icon ICON_DLCP_SELECT_FOLDER= imageManager.getImageIcon("images/tool/63f.gif");
    /**
     * Set to null rather than loaded, so getIcon("ICON_SERVER_FOLDER") gives the same null as an
     * unknown key, and a caller cannot tell the two cases apart.
     */
    public static final Icon ICON_SERVER_FOLDER     = null;
    public static final Icon ICON_BATCH_FOLDER      = imageManager.getImageIcon("images/tool/68f.gif");
    public static final Icon ICON_TRANSACTION_FOLDER= imageManager.getImageIcon("images/tool/69f.gif");
    public static final Icon ICON_ITEM_FOLDER       = imageManager.getImageIcon("images/tool/70f.gif");
    public static final Icon ICON_BUSINESSRULE_FOLDER   = imageManager.getImageIcon("images/tool/71f.gif");
    public static final Icon ICON_COMBUSINESSRULE_FOLDER= imageManager.getImageIcon("images/tool/72f.gif");

    /**
     * Nothing to set up: every field is static and filled at class initialization, so creating an
     * instance loads nothing extra.
     */
    public IconManager() {
    }

    /**
     * Resolves an icon by its field name through a chain of exact, case-sensitive equals tests run
     * top to bottom, returning at the first match. A lookup costs up to one comparison per listed
     * key. A key missing from the chain, such as "ICON_ALLDOWN" or "icon_new", falls through to
     * null.
     */
    public static Icon getIcon(String iconKey){

        // The key is the receiver of every equals call, so a null iconKey throws
        // NullPointerException here; callers must pass a non-null string.
        if( iconKey.equals("ICON_CRITICAL"          ) ) return ICON_CRITICAL           ;
        if( iconKey.equals("ICON_INFOMATION"        ) ) return ICON_INFOMATION         ;
        if( iconKey.equals("ICON_QUESTION"          ) ) return ICON_QUESTION           ;
        if( iconKey.equals("ICON_WARNING"           ) ) return ICON_WARNING            ;
        // Returns whatever ICON_NEW holds at call time, which can differ from the icon loaded at
        // class initialization because that field is not final.
        if( iconKey.equals("ICON_NEW"               ) ) return ICON_NEW                ;
        if( iconKey.equals("ICON_SAVE"              ) ) return ICON_SAVE               ;
        if( iconKey.equals("ICON_SAVEAS"            ) ) return ICON_SAVEAS             ;
        if( iconKey.equals("ICON_TRASH"             ) ) return ICON_TRASH              ;
        if( iconKey.equals("ICON_CHECK"             ) ) return ICON_CHECK              ;
        if( iconKey.equals("ICON_EXIT"              ) ) return ICON_EXIT               ;
        if( iconKey.equals("ICON_SEARCH"            ) ) return ICON_SEARCH             ;
        if( iconKey.equals("ICON_NEXT"              ) ) return ICON_NEXT               ;
        if( iconKey.equals("ICON_PREV"              ) ) return ICON_PREV               ;
        if( iconKey.equals("ICON_COLORFONT"         ) ) return ICON_COLORFONT          ;
        if( iconKey.equals("ICON_REFRESH"           ) ) return ICON_REFRESH            ;
        if( iconKey.equals("ICON_EDITCATEGORY"      ) ) return ICON_EDITCATEGORY       ;
        if( iconKey.equals("ICON_ADD"               ) ) return ICON_ADD                ;
        if( iconKey.equals("ICON_INSERT"            ) ) return ICON_INSERT             ;
        if( iconKey.equals("ICON_DELETE"            ) ) return ICON_DELETE             ;
        if( iconKey.equals("ICON_UP"                ) ) return ICON_UP                 ;
        if( iconKey.equals("ICON_DOWN"              ) ) return ICON_DOWN               ;
        if( iconKey.equals("ICON_APPLY"             ) ) return ICON_APPLY              ;
        // ICON_CONSOLIDATING is matched among the base icons even though its field is declared
        // with the named-file group. Its position only changes how many comparisons run before it.
        if( iconKey.equals("ICON_CONSOLIDATING"     ) ) return ICON_CONSOLIDATING;
        if( iconKey.equals("ICON_FOLDER"            ) ) return ICON_FOLDER             ;
        if( iconKey.equals("ICON_UPFOLDER"          ) ) return ICON_UPFOLDER           ;
        if( iconKey.equals("ICON_DATA"              ) ) return ICON_DATA               ;
        if( iconKey.equals("ICON_USER"              ) ) return ICON_USER               ;
        if( iconKey.equals("ICON_PERMISSION"        ) ) return ICON_PERMISSION         ;
        if( iconKey.equals("ICON_ROLL"              ) ) return ICON_ROLL               ;
        if( iconKey.equals("ICON_RECORD"            ) ) return ICON_RECORD             ;
        if( iconKey.equals("ICON_TABLE"             ) ) return ICON_TABLE              ;
        if( iconKey.equals("ICON_VIEW"              ) ) return ICON_VIEW               ;
        if( iconKey.equals("ICON_SEQUENCE"          ) ) return ICON_SEQUENCE           ;
        if( iconKey.equals("ICON_PKEY"              ) ) return ICON_PKEY               ;
        if( iconKey.equals("ICON_FKEY"              ) ) return ICON_FKEY               ;
        if( iconKey.equals("ICON_IKEY"              ) ) return ICON_IKEY               ;
        if( iconKey.equals("ICON_TABLEDATA"         ) ) return ICON_TABLEDATA          ;
        if( iconKey.equals("ICON_DLCP"              ) ) return ICON_DLCP               ;
        if( iconKey.equals("ICON_COMDLCP"           ) ) return ICON_COMDLCP            ;
        if( iconKey.equals("ICON_DLCP_INSERT"       ) ) return ICON_DLCP_INSERT        ;
        if( iconKey.equals("ICON_DLCP_UPDATE"       ) ) return ICON_DLCP_UPDATE        ;
        if( iconKey.equals("ICON_DLCP_DELETE"       ) ) return ICON_DLCP_DELETE        ;
        if( iconKey.equals("ICON_DLCP_SELECT"       ) ) return ICON_DLCP_SELECT        ;
        if( iconKey.equals("ICON_LOCK"              ) ) return ICON_LOCK               ;
        if( iconKey.equals("ICON_APPLICATION"       ) ) return ICON_APPLICATION        ;
        if( iconKey.equals("ICON_FRAME"             ) ) return ICON_FRAME              ;
        // "ICON_SERVER" returns the loaded icon, while its folder key further down returns null.
        if( iconKey.equals("ICON_SERVER"            ) ) return ICON_SERVER             ;
        if( iconKey.equals("ICON_BATCH"             ) ) return ICON_BATCH              ;
        if( iconKey.equals("ICON_TRANSACTION"       ) ) return ICON_TRANSACTION        ;
        if( iconKey.equals("ICON_ITEM"              ) ) return ICON_ITEM               ;
        if( iconKey.equals("ICON_BUSINESSRULE"      ) ) return ICON_BUSINESSRULE       ;
        if( iconKey.equals("ICON_COMBUSINESSRULE"   ) ) return ICON_COMBUSINESSRULE    ;
        if( iconKey.equals("ICON_BEFORE"            ) ) return ICON_BEFORE             ;
        if( iconKey.equals("ICON_AFTER"             ) ) return ICON_AFTER              ;
        if( iconKey.equals("ICON_ORDER"             ) ) return ICON_ORDER              ;
        if( iconKey.equals("ICON_COLOR"             ) ) return ICON_COLOR              ;
        if( iconKey.equals("ICON_PROC"              ) ) return ICON_PROC               ;
        // ICON_LAYOUT is matched here, while ICON_COMPONENT, ICON_EXECUTION and ICON_GROUP come
        // after the folder keys. Position affects only how many comparisons run before a match.
        if( iconKey.equals("ICON_LAYOUT"            ) ) return ICON_LAYOUT             ;

        // Folder keys: each string is the base key plus "_FOLDER" and returns the field of the
        // same name. A new folder icon needs both its field and a line in this block.
        if( iconKey.equals("ICON_DATA_FOLDER"           ) ) return ICON_DATA_FOLDER             ;
        if( iconKey.equals("ICON_PERMISSION_FOLDER"     ) ) return ICON_PERMISSION_FOLDER       ;
        if( iconKey.equals("ICON_ROLL_FOLDER"           ) ) return ICON_ROLL_FOLDER             ;
        if( iconKey.equals("ICON_RECORD_FOLDER"         ) ) return ICON_RECORD_FOLDER           ;
        if( iconKey.equals("ICON_TABLE_FOLDER"          ) ) return ICON_TABLE_FOLDER            ;
        if( iconKey.equals("ICON_VIEW_FOLDER"           ) ) return ICON_VIEW_FOLDER             ;
        if( iconKey.equals("ICON_SEQUENCE_FOLDER"       ) ) return ICON_SEQUENCE_FOLDER         ;
        if( iconKey.equals("ICON_PKEY_FOLDER"           ) ) return ICON_PKEY_FOLDER             ;
        if( iconKey.equals("ICON_FKEY_FOLDER"           ) ) return ICON_FKEY_FOLDER             ;
        if( iconKey.equals("ICON_IKEY_FOLDER"           ) ) return ICON_IKEY_FOLDER             ;
        if( iconKey.equals("ICON_TABLEDATA_FOLDER"      ) ) return ICON_TABLEDATA_FOLDER        ;
        if( iconKey.equals("ICON_DLCP_FOLDER"           ) ) return ICON_DLCP_FOLDER             ;
        if( iconKey.equals("ICON_COMDLCP_FOLDER"        ) ) return ICON_COMDLCP_FOLDER          ;
        if( iconKey.equals("ICON_DLCP_INSERT_FOLDER"    ) ) return ICON_DLCP_INSERT_FOLDER      ;
        if( iconKey.equals("ICON_DLCP_UPDATE_FOLDER"    ) ) return ICON_DLCP_UPDATE_FOLDER      ;
        if( iconKey.equals("ICON_DLCP_DELETE_FOLDER"    ) ) return ICON_DLCP_DELETE_FOLDER      ;
        if( iconKey.equals("ICON_DLCP_SELECT_FOLDER"    ) ) return ICON_DLCP_SELECT_FOLDER      ;
        // Yields null, because the field it returns was never loaded.
        if( iconKey.equals("ICON_SERVER_FOLDER"         ) ) return ICON_SERVER_FOLDER           ;
        if( iconKey.equals("ICON_BATCH_FOLDER"          ) ) return ICON_BATCH_FOLDER            ;
        if( iconKey.equals("ICON_TRANSACTION_FOLDER"    ) ) return ICON_TRANSACTION_FOLDER      ;
        if( iconKey.equals("ICON_ITEM_FOLDER"           ) ) return ICON_ITEM_FOLDER             ;
        if( iconKey.equals("ICON_BUSINESSRULE_FOLDER"   ) ) return ICON_BUSINESSRULE_FOLDER     ;
        if( iconKey.equals("ICON_COMBUSINESSRULE_FOLDER") ) return ICON_COMBUSINESSRULE_FOLDER  ;
        
        // Named-file icons are checked last. A newly added icon field becomes reachable by string
        // only once a line like these is placed before the final return.
        if( iconKey.equals("ICON_COMPONENT"         ) ) return ICON_COMPONENT          ;
        if( iconKey.equals("ICON_EXECUTION"         ) ) return ICON_EXECUTION          ;
        if( iconKey.equals("ICON_ORDER"             ) ) return ICON_ORDER              ;
        if( iconKey.equals("ICON_GROUP"             ) ) return ICON_GROUP              ;
        // Reached for any key not listed above, including names of existing fields that have no
        // line here. Callers get null rather than an exception and must check for it.
        return null;                                                          
    }
}
