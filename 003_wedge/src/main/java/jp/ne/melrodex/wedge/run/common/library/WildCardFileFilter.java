/*
 * Accepts files whose name starts with the text before the first '*' of a pattern. Where the
 * separator is a backslash, it ignores case.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.io.File;
import java.io.FileFilter;

/**
 * ワイルドカード対応ファイルフィルタクラス
 *
 */
public class WildCardFileFilter implements FileFilter{
    protected String pattern = null;

    /**
     * コンストラクタ
     * @param pattern ファイルパターン
     */
    public WildCardFileFilter(String pattern){
        // Everything from the first '*' on is dropped. For example, "log*.txt" becomes "log", and
        // "*" becomes empty, which matches every name.
        int ldx = pattern.indexOf('*');

        if(ldx == -1)
            this.pattern = pattern;
        else
            this.pattern = pattern.substring(0, ldx);
        if (File.separatorChar == '\\')
            this.pattern = this.pattern.toLowerCase();
    }

    /**
     * ファイル名が指定文字列で始まるかを確認
     * @param f 対象ファイル
     * @return 判定結果
     */
    public boolean accept(File f){
        String filename = null;
        if (File.separatorChar == '\\')
            filename = f.getName().toLowerCase();
        else
            filename = f.getName();
        // A plain prefix test. Text after the '*' in the pattern plays no part.
        return filename.startsWith(pattern);
    }
}
