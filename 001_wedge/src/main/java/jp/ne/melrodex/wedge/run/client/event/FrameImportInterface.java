package jp.ne.melrodex.wedge.run.client.event;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * Moves item values between a parent frame and a child frame; both holders are matched position by
 * position.
 */
public interface FrameImportInterface {

	/**
	 * 親Frameからの値を子frameへセットする（コンポーネント）
	 * 
	 * @param hv  徴収のホルダー
	 * @param item 仕様のホルダー Warning インターフェース利用者はカラが配列だが、仕様上はListのみをカウントする
	 */
	public abstract void getParentFrameData(HashVector hv, HashVector item);

	/**
	 * 子Frameの値を親Frameにセットする（コンポーネント）
	 * 
	 * @param item 徴収のホルダー
	 * @param hv 仕様のホルダー Warning インターフェース利用者はカラが配列だが、仕様上はListのみをカウントする
	 */
	public abstract void sendFrameDataToParent(HashVector item, HashVector hv, int status);

}//FrameImportInterface
