/*
 * Maps characters to simulated keyboard strokes for jfcUnit-driven UI tests by extending
 * DefaultKeyMapping with a private lookup table that is consulted before the inherited mapping.
 * The constructor fills that table with shifted and unshifted punctuation keys, then with hiragana
 * spelled as romaji key sequences. getKeyStrokes answers from the table when it has an entry, and
 * otherwise defers to the parent class. Entries can be added only through the two protected
 * putSubKeyMap overloads, and a later put for the same character replaces the earlier one.
 */
package jp.ne.melrodex.wedge.pub.vfunit.helper;

import java.awt.event.KeyEvent;
import java.util.HashMap;

import junit.extensions.jfcunit.keyboard.DefaultKeyMapping;
import junit.extensions.jfcunit.keyboard.JFCKeyStroke;

public class KeyMappingEx extends DefaultKeyMapping {
    /**
     * Modifier mask passed to JFCKeyStroke for shifted characters; zero is passed instead for keys
     * typed without a modifier.
     */
    protected static final int SHIFT = KeyEvent.SHIFT_MASK;

    /**
     * Per-instance overrides keyed by character; a hit here wins over DefaultKeyMapping, and the
     * stored array itself is what getKeyStrokes hands back, so callers that modify it change the
     * mapping.
     */
    private HashMap<Character, JFCKeyStroke[]> subKeyMap = new HashMap<Character, JFCKeyStroke[]>();

    /**
     * super() runs first, so the parent table exists before any override is added. Because
     * putSubKeyMap is protected, a subclass override of it runs during this constructor, before
     * the subclass's own fields are initialized.
     */
    public KeyMappingEx() {
        super();
        // Each shifted digit pairs the digit key with SHIFT, so '!' becomes VK_1 with the shift
        // mask and '"' becomes VK_2 with the shift mask.
        putSubKeyMap('!', KeyEvent.VK_1, SHIFT);
        putSubKeyMap('\"', KeyEvent.VK_2, SHIFT);
        putSubKeyMap('#', KeyEvent.VK_3, SHIFT);
        putSubKeyMap('$', KeyEvent.VK_4, SHIFT);
        putSubKeyMap('%', KeyEvent.VK_5, SHIFT);
        putSubKeyMap('&', KeyEvent.VK_6, SHIFT);
        putSubKeyMap('\'', KeyEvent.VK_7, SHIFT);
        putSubKeyMap('(', KeyEvent.VK_8, SHIFT);
        putSubKeyMap(')', KeyEvent.VK_9, SHIFT);
        // Keys that carry two characters appear as pairs: the unshifted character uses modifier 0
        // and its partner uses SHIFT on the same key code, here '-' and '=' on VK_MINUS.
        putSubKeyMap('-', KeyEvent.VK_MINUS, 0);
        putSubKeyMap('=', KeyEvent.VK_MINUS, SHIFT);
        putSubKeyMap('^', KeyEvent.VK_CIRCUMFLEX, 0);
        putSubKeyMap('~', KeyEvent.VK_CIRCUMFLEX, SHIFT);
        putSubKeyMap('\\', KeyEvent.VK_BACK_SLASH, 0);
        putSubKeyMap('|', KeyEvent.VK_BACK_SLASH, SHIFT);
        putSubKeyMap('@', KeyEvent.VK_AT, 0);
        putSubKeyMap('`', KeyEvent.VK_AT, SHIFT);
        putSubKeyMap('{', KeyEvent.VK_OPEN_BRACKET, SHIFT);
        putSubKeyMap(';', KeyEvent.VK_SEMICOLON, 0);
        putSubKeyMap('+', KeyEvent.VK_SEMICOLON, SHIFT);
        putSubKeyMap(':', KeyEvent.VK_COLON, 0);
        putSubKeyMap('*', KeyEvent.VK_COLON, SHIFT);
        putSubKeyMap('}', KeyEvent.VK_CLOSE_BRACKET, SHIFT);
        putSubKeyMap('<', KeyEvent.VK_COMMA, SHIFT);
        putSubKeyMap('>', KeyEvent.VK_PERIOD, SHIFT);
        putSubKeyMap('?', KeyEvent.VK_SLASH, SHIFT);
        // '_' shares VK_BACK_SLASH with modifier 0 with the '\\' entry above; the two map keys
        // differ, so neither replaces the other.
        putSubKeyMap('_', KeyEvent.VK_BACK_SLASH, 0);
        // Hiragana entries go in last; none of them shares a character with the punctuation
        // entries, so the order does not change any result.
        putHiraganaKeyStrokes();
    }

    /**
     * Resolves a character in three steps: a fixed exclusion, the local table, then the inherited
     * mapping. Example: 'か' finds the two strokes K and A in subKeyMap; a character with no entry
     * here, such as a plain Latin letter, is answered by DefaultKeyMapping.getKeyStrokes.
     */
    public JFCKeyStroke[] getKeyStrokes(char c) {
        // This test runs before the table lookup, so '^' and '_' always yield an empty array and
        // the entries the constructor put for them are not returned by this method.
        if (c == '^' || c == '_') {
            return new JFCKeyStroke[] {};
        }
        // Boxing to Character is needed for the HashMap key; lookup uses equals, so a fresh box
        // still finds the stored entry.
        JFCKeyStroke[] keyStrokes = subKeyMap.get(new Character(c));
        return (keyStrokes != null) ? keyStrokes : super.getKeyStrokes(c);
    }

    /**
     * 引数に指定された文字に対応するキーをマッピングします。
     * 
     * @param c
     *            対応づけたい文字
     * @param keyCode
     * @param modifiers
     */
    protected void putSubKeyMap(char c, int keyCode, int modifiers) {
        // Wraps a single stroke in a one-element array whose stroke carries c itself as its
        // character, together with the given key code and modifiers.
        subKeyMap.put(new Character(c), new JFCKeyStroke[] { new JFCKeyStroke(c, keyCode, modifiers, true) });
    }

    /**
     * Stores the caller's array as given, so later writes to that array by the caller show up in
     * lookups, and it replaces any earlier entry for c.
     */
    protected void putSubKeyMap(char c, JFCKeyStroke[] stroke) {
        subKeyMap.put(new Character(c), stroke);
    }

    /**
     * Shared static strokes reused across many arrays and instances. Vowel strokes carry the
     * hiragana vowel as their character, while consonant strokes carry the uppercase Latin letter;
     * every one uses modifier 0.
     */
    private static final JFCKeyStroke STROKE_A = new JFCKeyStroke('あ', KeyEvent.VK_A, 0, true);
    private static final JFCKeyStroke STROKE_I = new JFCKeyStroke('い', KeyEvent.VK_I, 0, true);
    private static final JFCKeyStroke STROKE_U = new JFCKeyStroke('う', KeyEvent.VK_U, 0, true);
    private static final JFCKeyStroke STROKE_E = new JFCKeyStroke('え', KeyEvent.VK_E, 0, true);
    private static final JFCKeyStroke STROKE_O = new JFCKeyStroke('お', KeyEvent.VK_O, 0, true);
    private static final JFCKeyStroke STROKE_K = new JFCKeyStroke('K', KeyEvent.VK_K, 0, true);
    private static final JFCKeyStroke STROKE_S = new JFCKeyStroke('S', KeyEvent.VK_S, 0, true);
    private static final JFCKeyStroke STROKE_T = new JFCKeyStroke('T', KeyEvent.VK_T, 0, true);
    private static final JFCKeyStroke STROKE_N = new JFCKeyStroke('N', KeyEvent.VK_N, 0, true);
    private static final JFCKeyStroke STROKE_H = new JFCKeyStroke('H', KeyEvent.VK_H, 0, true);
    private static final JFCKeyStroke STROKE_M = new JFCKeyStroke('M', KeyEvent.VK_M, 0, true);
    private static final JFCKeyStroke STROKE_Y = new JFCKeyStroke('Y', KeyEvent.VK_Y, 0, true);
    private static final JFCKeyStroke STROKE_R = new JFCKeyStroke('R', KeyEvent.VK_R, 0, true);
    private static final JFCKeyStroke STROKE_W = new JFCKeyStroke('W', KeyEvent.VK_W, 0, true);
    private static final JFCKeyStroke STROKE_G = new JFCKeyStroke('G', KeyEvent.VK_G, 0, true);
    private static final JFCKeyStroke STROKE_Z = new JFCKeyStroke('Z', KeyEvent.VK_Z, 0, true);
    private static final JFCKeyStroke STROKE_D = new JFCKeyStroke('D', KeyEvent.VK_D, 0, true);
    private static final JFCKeyStroke STROKE_B = new JFCKeyStroke('B', KeyEvent.VK_B, 0, true);
    private static final JFCKeyStroke STROKE_P = new JFCKeyStroke('P', KeyEvent.VK_P, 0, true);
    /**
     * X prefixes the small kana sequences below.
     */
    private static final JFCKeyStroke STROKE_X = new JFCKeyStroke('X', KeyEvent.VK_X, 0, true);

    /**
     * Spells each hiragana as the romaji keys typed for it: a consonant stroke followed by a vowel
     * stroke, a bare vowel for あ to お, and an X prefix for small kana. Hiragana without an entry
     * here fall through to the parent mapping.
     */
    private final void putHiraganaKeyStrokes() {
        putSubKeyMap('あ', new JFCKeyStroke[] { STROKE_A });
        putSubKeyMap('い', new JFCKeyStroke[] { STROKE_I });
        putSubKeyMap('う', new JFCKeyStroke[] { STROKE_U });
        putSubKeyMap('え', new JFCKeyStroke[] { STROKE_E });
        putSubKeyMap('お', new JFCKeyStroke[] { STROKE_O });

        // Small vowels are X plus the vowel, so 'ぁ' yields the two strokes X and A.
        putSubKeyMap('ぁ', new JFCKeyStroke[] { STROKE_X, STROKE_A });
        putSubKeyMap('ぃ', new JFCKeyStroke[] { STROKE_X, STROKE_I });
        putSubKeyMap('ぅ', new JFCKeyStroke[] { STROKE_X, STROKE_U });
        putSubKeyMap('ぇ', new JFCKeyStroke[] { STROKE_X, STROKE_E });
        putSubKeyMap('ぉ', new JFCKeyStroke[] { STROKE_X, STROKE_O });

        putSubKeyMap('か', new JFCKeyStroke[] { STROKE_K, STROKE_A });
        putSubKeyMap('き', new JFCKeyStroke[] { STROKE_K, STROKE_I });
        putSubKeyMap('く', new JFCKeyStroke[] { STROKE_K, STROKE_U });
        putSubKeyMap('け', new JFCKeyStroke[] { STROKE_K, STROKE_E });
        putSubKeyMap('こ', new JFCKeyStroke[] { STROKE_K, STROKE_O });

        // Voiced rows reuse the same vowel strokes with a different leading consonant, G here,
        // then Z, D, B and P below.
        putSubKeyMap('が', new JFCKeyStroke[] { STROKE_G, STROKE_A });
        putSubKeyMap('ぎ', new JFCKeyStroke[] { STROKE_G, STROKE_I });
        putSubKeyMap('ぐ', new JFCKeyStroke[] { STROKE_G, STROKE_U });
        putSubKeyMap('げ', new JFCKeyStroke[] { STROKE_G, STROKE_E });
        putSubKeyMap('ご', new JFCKeyStroke[] { STROKE_G, STROKE_O });

        putSubKeyMap('さ', new JFCKeyStroke[] { STROKE_S, STROKE_A });
        putSubKeyMap('し', new JFCKeyStroke[] { STROKE_S, STROKE_I });
        putSubKeyMap('す', new JFCKeyStroke[] { STROKE_S, STROKE_U });
        putSubKeyMap('せ', new JFCKeyStroke[] { STROKE_S, STROKE_E });
        putSubKeyMap('そ', new JFCKeyStroke[] { STROKE_S, STROKE_O });

        putSubKeyMap('ざ', new JFCKeyStroke[] { STROKE_Z, STROKE_A });
        putSubKeyMap('じ', new JFCKeyStroke[] { STROKE_Z, STROKE_I });
        putSubKeyMap('ず', new JFCKeyStroke[] { STROKE_Z, STROKE_U });
        putSubKeyMap('ぜ', new JFCKeyStroke[] { STROKE_Z, STROKE_E });
        putSubKeyMap('ぞ', new JFCKeyStroke[] { STROKE_Z, STROKE_O });

        putSubKeyMap('た', new JFCKeyStroke[] { STROKE_T, STROKE_A });
        putSubKeyMap('ち', new JFCKeyStroke[] { STROKE_T, STROKE_I });
        putSubKeyMap('つ', new JFCKeyStroke[] { STROKE_T, STROKE_U });
        putSubKeyMap('て', new JFCKeyStroke[] { STROKE_T, STROKE_E });
        putSubKeyMap('と', new JFCKeyStroke[] { STROKE_T, STROKE_O });

        putSubKeyMap('だ', new JFCKeyStroke[] { STROKE_D, STROKE_A });
        putSubKeyMap('ぢ', new JFCKeyStroke[] { STROKE_D, STROKE_I });
        putSubKeyMap('づ', new JFCKeyStroke[] { STROKE_D, STROKE_U });
        putSubKeyMap('で', new JFCKeyStroke[] { STROKE_D, STROKE_E });
        putSubKeyMap('ど', new JFCKeyStroke[] { STROKE_D, STROKE_O });

        putSubKeyMap('な', new JFCKeyStroke[] { STROKE_N, STROKE_A });
        putSubKeyMap('に', new JFCKeyStroke[] { STROKE_N, STROKE_I });
        putSubKeyMap('ぬ', new JFCKeyStroke[] { STROKE_N, STROKE_U });
        putSubKeyMap('ね', new JFCKeyStroke[] { STROKE_N, STROKE_E });
        putSubKeyMap('の', new JFCKeyStroke[] { STROKE_N, STROKE_O });

        putSubKeyMap('は', new JFCKeyStroke[] { STROKE_H, STROKE_A });
        putSubKeyMap('ひ', new JFCKeyStroke[] { STROKE_H, STROKE_I });
        putSubKeyMap('ふ', new JFCKeyStroke[] { STROKE_H, STROKE_U });
        putSubKeyMap('へ', new JFCKeyStroke[] { STROKE_H, STROKE_E });
        putSubKeyMap('ほ', new JFCKeyStroke[] { STROKE_H, STROKE_O });

        putSubKeyMap('ば', new JFCKeyStroke[] { STROKE_B, STROKE_A });
        putSubKeyMap('び', new JFCKeyStroke[] { STROKE_B, STROKE_I });
        putSubKeyMap('ぶ', new JFCKeyStroke[] { STROKE_B, STROKE_U });
        putSubKeyMap('べ', new JFCKeyStroke[] { STROKE_B, STROKE_E });
        putSubKeyMap('ぼ', new JFCKeyStroke[] { STROKE_B, STROKE_O });

        putSubKeyMap('ぱ', new JFCKeyStroke[] { STROKE_P, STROKE_A });
        putSubKeyMap('ぴ', new JFCKeyStroke[] { STROKE_P, STROKE_I });
        putSubKeyMap('ぷ', new JFCKeyStroke[] { STROKE_P, STROKE_U });
        putSubKeyMap('ぺ', new JFCKeyStroke[] { STROKE_P, STROKE_E });
        putSubKeyMap('ぽ', new JFCKeyStroke[] { STROKE_P, STROKE_O });

        putSubKeyMap('ま', new JFCKeyStroke[] { STROKE_M, STROKE_A });
        putSubKeyMap('み', new JFCKeyStroke[] { STROKE_M, STROKE_I });
        putSubKeyMap('む', new JFCKeyStroke[] { STROKE_M, STROKE_U });
        putSubKeyMap('め', new JFCKeyStroke[] { STROKE_M, STROKE_E });
        putSubKeyMap('も', new JFCKeyStroke[] { STROKE_M, STROKE_O });

        // Only three entries exist for the Y row; い and え are not mapped with Y, so 'い' and 'え'
        // keep their single-vowel entries from above.
        putSubKeyMap('や', new JFCKeyStroke[] { STROKE_Y, STROKE_A });
        putSubKeyMap('ゆ', new JFCKeyStroke[] { STROKE_Y, STROKE_U });
        putSubKeyMap('よ', new JFCKeyStroke[] { STROKE_Y, STROKE_O });

        // Small ya, yu and yo take three strokes, for example 'ゃ' yields X, Y and A, and these
        // arrays are the longest in the table.
        putSubKeyMap('ゃ', new JFCKeyStroke[] { STROKE_X, STROKE_Y, STROKE_A });
        putSubKeyMap('ゅ', new JFCKeyStroke[] { STROKE_X, STROKE_Y, STROKE_U });
        putSubKeyMap('ょ', new JFCKeyStroke[] { STROKE_X, STROKE_Y, STROKE_O });

        putSubKeyMap('ら', new JFCKeyStroke[] { STROKE_R, STROKE_A });
        putSubKeyMap('り', new JFCKeyStroke[] { STROKE_R, STROKE_I });
        putSubKeyMap('る', new JFCKeyStroke[] { STROKE_R, STROKE_U });
        putSubKeyMap('れ', new JFCKeyStroke[] { STROKE_R, STROKE_E });
        putSubKeyMap('ろ', new JFCKeyStroke[] { STROKE_R, STROKE_O });

        // The W row has two entries, わ and を, each built as W followed by the vowel stroke.
        putSubKeyMap('わ', new JFCKeyStroke[] { STROKE_W, STROKE_A });
        putSubKeyMap('を', new JFCKeyStroke[] { STROKE_W, STROKE_O });
        // ん is sent as double N.
        putSubKeyMap('ん', new JFCKeyStroke[] { STROKE_N, STROKE_N });
    }
}
