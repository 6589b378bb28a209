/*
 * Contract for a launcher that is built from a list of consoles and then shown or hidden.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import java.util.ArrayList;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;

/**
 * コンソールを並べて起動するランチャ (設定 layout/console/runner@class で選ばれる)。
 */
public interface IConsoleRunner {
	/** コンソール一覧からランチャを組み立てます。 */
	public void initialize(ArrayList<ConsoleImpl> consoleList);

	public void setVisible(boolean b);
}
