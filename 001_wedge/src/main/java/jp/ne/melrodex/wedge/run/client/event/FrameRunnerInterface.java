/*
 * Window from which screens are opened. It is initialized with the client main class, built for a
 * desktop name, shown, and later terminated, and can display a cursor, an error status and
 * messages. The two default methods use the shared Managers instance and the static
 * AbstractFrameRunner.addFrame; a runner with its own managers overrides them.
 */
package jp.ne.melrodex.wedge.run.client.event;

import java.awt.Component;
import java.awt.Cursor;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.main.AbstractFrameRunner;

/**
 * フレームランナー(デスクトップ、StartFrame 等、画面を開く起点の窓)のインターフェース
 */
public interface FrameRunnerInterface {

	/** 初期化処理 */
	public void initialize(ClientMainInterface main) throws Exception;

	/** デスクトップ名を指定して構築する */
	public void create(String desktopName) throws Exception;

	/** 表示状態を指定して表示する */
	public void show(int state);

	public void terminate();

	public void setVisible(boolean b);

	public void setCursor(Cursor cursor);

	public Component getComponent();

	/** エラー状態の表示 */
	public void setErrorStatus(String errorCode);

	/** メッセージの表示 */
	public void setMessage(String msg);

	/** サーバの詳細モード(ON/OFF) */
	public String getServerMode();

	/** このランナーで開く画面のマネージャー群(デスクトップ以外のランナーは現在のマネージャー群) */
	default Managers getManagers() {
		return Managers.getInstance();
	}

	/** 生成したフレームを開く(デスクトップ以外のランナーは AbstractFrameRunner.addFrame で表示する) */
	default void addFrame(FrameInterface frame, Manager manager) {
		// The manager argument is not used by this default.
		AbstractFrameRunner.addFrame(frame);
	}
}
