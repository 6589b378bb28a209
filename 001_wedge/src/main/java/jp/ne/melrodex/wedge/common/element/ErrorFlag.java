/*
 * Item preset as an error flag, with a fixed item type and default-check properties set in its
 * constructor.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * エラーフラグ値オブジェクト
 */
public class ErrorFlag extends Item {
/**
 * エラーフラグコンストラクタ
 */
public ErrorFlag() {
	super();
	addProperty("ITEM_TYPE", "1");
	addProperty("ITEM_TYPE_PNAME", "TEXT");
	addProperty("DEFAULT_CHECK", "0");
	addProperty("DEFAULT_CHECK_PNAME", "X");
}
}
