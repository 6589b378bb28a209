package jp.ne.melrodex.wedge.run.interfaces;

/**
 * モジュールの定数の置き場所です。モジュール番号（1:RunApServer、3:RunServlet、5:RunClient など）は
 * OptionalData.getModuleValue が名前から引きます。
 */
public interface ModuleConstants {
}
