package jp.ne.melrodex.wedge.rule.compat10;

import jp.ne.melrodex.wedge.rule.RuleLibrary;

/**
 * 1.0互換ルール用の共通処理。RuleLibraryと同じもの。
 */
public class V10xRuleLibrary extends RuleLibrary {
}
