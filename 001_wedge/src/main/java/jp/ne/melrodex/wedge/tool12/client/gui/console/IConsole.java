package jp.ne.melrodex.wedge.tool12.client.gui.console;

/**
 * コンソール定義 (consoles/Webtribe に XMLEncoder で保存されるもの)。
 */
public interface IConsole {
}
