/*
 * Defines BusinessRule's property keys and its numeric type codes, maps each code to a display
 * name, and supplies BusinessRuleIO as the class for its IO elements. The IO class is loaded by
 * name once and then cached.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * BusinessRule
 */
public class BusinessRule extends AbstractExecutable {

    /** ベースクラスID */
    public static final String BASECLASS_ID = "BASECLASS_ID";
    /** ベースクラスPNAME */
    public static final String BASECLASS_PNAME = "BASECLASS_PNAME";
    /** ベースクラスLNAME */
    public static final String BASECLASS_LNAME = "BASECLASS_LNAME";
    /** パラメータ */
    public static final String PARAM = "PARAM";
    /** タイプ */
    public static final String TYPE = "TYPE";
    /** タイプPNAME */
    public static final String TYPE_PNAME = "TYPE_PNAME";
    /** ADAPTER_PNAME */
    public static final String ADAPTER_PNAME = "ADAPTER_PNAME";
    /** ADAPTER_LNAME */
    public static final String ADAPTER_LNAME = "ADAPTER_LNAME";
    /** デフォルトチェック */
    public static final String DEFAULT_CHECK = "DEFAULT_CHECK";
    /** デフォルトチェックPNAME */
    public static final String DEFAULT_CHECK_PNAME = "DEFAULT_CHECK_PNAME";

    /** 「通常」 */
    public static final String TYPE_NORMAL = "1";
    /** 「フレーム表示」 */
    public static final String TYPE_FRAME_SHOW = "2";
    /** 「フレームクローズ」 */
    public static final String TYPE_FRAME_CLOSE = "3";
    /** 「システム終了」 */
    public static final String TYPE_SYSTEM_EXIT = "4";
    /** 「システムQuit」 */
    public static final String TYPE_SYSTEM_QUIT = "5";
    /** 「フレームQuit」 */
    public static final String TYPE_FRAME_QUIT = "6";

    /** 「Normal」 */
    public static final String TYPENAME_NORMAL = "Normal";
    /** 「FrameShow」 */
    public static final String TYPENAME_FRAME_SHOW = "FrameShow";
    /** 「FrameClose」 */
    public static final String TYPENAME_FRAME_CLOSE = "FrameClose";
    /** 「SystemExit」 */
    public static final String TYPENAME_SYSTEM_EXIT = "SystemExit";
    /** 「SystemQuit」 */
    public static final String TYPENAME_SYSTEM_QUIT = "SystemQuit";
    /** 「FrameQuit」 */
    public static final String TYPENAME_FRAME_QUIT = "FrameQuit";

    //**************************************************
    //  Static Methods
    //**************************************************

    /**
     * タイプ名取得
     */
    public static final String getTypeName(String type) {
        // Compares constant-first, so a null type falls through instead of causing a
        // NullPointerException; for example "2" returns "FrameShow", while null, "0" or "7" reach
        // the last branch and throw IllegalArgumentException without a message.
        if (TYPE_NORMAL.equals(type)) return TYPENAME_NORMAL;
        else if (TYPE_FRAME_SHOW.equals(type)) return TYPENAME_FRAME_SHOW;
        else if (TYPE_FRAME_CLOSE.equals(type)) return TYPENAME_FRAME_CLOSE;
        else if (TYPE_SYSTEM_EXIT.equals(type)) return TYPENAME_SYSTEM_EXIT;
        else if (TYPE_SYSTEM_QUIT.equals(type)) return TYPENAME_SYSTEM_QUIT;
        else if (TYPE_FRAME_QUIT.equals(type)) return TYPENAME_FRAME_QUIT;
        else throw new IllegalArgumentException();
    }

    /**
     * Runs terminate and still calls the superclass finalizer if terminate throws.
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * The IO class is resolved by name on the first call and stored in the static field, so later
     * calls return the cached Class without calling Class.forName.
     */
    protected Class getIoClass() { return businessRuleIOClass == null ? (businessRuleIOClass = classOf("jp.ne.melrodex.wedge.common.element.BusinessRuleIO")) : businessRuleIOClass; }

    static Class businessRuleIOClass;
    /**
     * Wraps ClassNotFoundException in NoClassDefFoundError so getIoClass can stay a single
     * expression with no checked exception to declare or catch.
     */
    static Class classOf(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
