/*
 * Defers IME subset changes to the event dispatch thread with invokeLater and remembers the last
 * context and subsets applied; when the target context changes, the previous subsets are applied
 * first.
 */
package jp.ne.melrodex.wedge.run.client.component;

import java.awt.Window;
import java.awt.im.InputContext;

import javax.swing.SwingUtilities;

/**
 * コンポーネトの設定用クラス<br>
 * （IMEを非同期に設定し、前回の入力コンテキストを覚えておく）
 */
public class ComponentSettingForVista extends ComponentSetting {
	
	private InputContext oldInputContext = null;
	private Character.Subset[] oldSubsets = null;
	
	/**
	 * IMEを設定する<br>
	 */
	public void setCharacterSubsets(final InputContext target, final Character.Subset[] subsets) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (target == null) return;
				// 入力コンテキストが変わった場合は前回のサブセットを先に設定する
				if (oldInputContext != null && oldInputContext != target) {
					// Carries the previous subsets over to the new context before applying the
					// requested ones.
					target.setCharacterSubsets(oldSubsets);
				}
				target.setCharacterSubsets(subsets);
				
				// カレント変更
				oldInputContext = target;
				oldSubsets = subsets;
			}
		});
	}
	public void setCharacterSubsets(final Window target, final java.lang.Character.Subset[] subsets) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (target == null) return;
				if (target.getInputContext() != null && target.isShowing()) {
					// Deferred twice: the window is checked later, and this call queues another
					// task.
					setCharacterSubsets(target.getInputContext(), subsets);
				}
			}
		});
	}
}
