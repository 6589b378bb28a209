package jp.ne.melrodex.wedge.common.library;

import java.util.logging.Level;

/**
 * Wedge のログレベルです。java.util.logging の SEVERE と WARNING の間に ERROR を加えます。
 */
public class WedgeLevel extends Level {

    /** エラー（WARNING より重く SEVERE より軽い） */
    public static final Level ERROR = new WedgeLevel("ERROR", 950);

    protected WedgeLevel(String name, int value) {
        super(name, value);
    }

    /**
     * レベル名（ERROR または java.util.logging のレベル名・数値）からレベルを取得します。
     */
    public static Level getLevel(String name) {
        // Checked first, so "error" in any case maps to ERROR. Other names are upper-cased before
        // Level.parse, and a null name fails at toUpperCase.
        if (ERROR.getName().equalsIgnoreCase(name)) {
            return ERROR;
        }
        return Level.parse(name.toUpperCase());
    }
}
