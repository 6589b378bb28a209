package jp.ne.melrodex.wedge.tool12.client.gui.console;

/**
 * コンソールの中のサブパネルの定義 (XMLDecoder で読まれる bean)。
 */
public class SubPanel {

	public SubPanel() {
	}
}
