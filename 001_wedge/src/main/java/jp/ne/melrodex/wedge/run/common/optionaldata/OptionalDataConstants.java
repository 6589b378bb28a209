package jp.ne.melrodex.wedge.run.common.optionaldata;

/**
 * オプションデータの定数
 */
public interface OptionalDataConstants {
}
