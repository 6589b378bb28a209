package jp.ne.melrodex.wedge.tool12.client.gui.pane;

/**
 * カードの中のペイン (ツリーかテーブル)。
 */
public interface IPane {
}
