package jp.ne.melrodex.wedge.run.client.event;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * A component whose input can trigger before and after processing, with a controler deciding
 * whether focus may move onto it.
 */
public interface ExecutableInterface extends FocusEventInterface {

	/** 入力方法 マウスクリック型 */
	public static final int INPUT_PUSH = 1;
	/** 入力方法 コンボボックス選択型 */
	public static final int INPUT_SELECT = 2;
	/** 入力方法 入力型 */
	public static final int INPUT_ENTER = 3;

	/**
	 * 現在のコンポーネントを過去のコンポーネントとしてマネージャークラスに登録します。
	 */
	public default void setCurrentComponent() {
		getManager().setCurrentComponent((JComponent) this);
	}

	/**
	 * 更新処理前のコントロールの状態遷移を行う。
	 *
	 * @return int  処理の結果
	 */
	public int executeBefore();

	/**
	 * 更新処理後のコントロールの状態遷移を行う。
	 *
	 * @return int  処理の結果
	 */
	public int executeAfter();

	/**
	 * コンポーネントの状態から更新処理対象かどうかを判断する。
	 *
	 * @return boolean  true:更新処理対象  false:使わない
	 */
	public boolean hasFocus();

	/**
	 * 入力方法
	 */
	public int getInputMethod();

	/**
	 * コントローラーの取得
	 */
	public AbstractComponentControler getControler();

	/**
	 * コントローラーの取得 (後継の部品の名前)
	 */
	public default AbstractComponentControler getController() {
		return getControler();
	}

	/**
	 * 後継の部品のコントローラを生成する (部品の生成後)。組み込みの部品は setManager で生成済み。
	 */
	public default void createController(Manager manager) {
	}

}
