/*
 * Contract for the manager of one client screen. It exposes the program name, the frame, the
 * runner that opened the screen, its components and items, and the in and out records. The
 * parent's records and an import/export class are set from outside. Execution hooks can be added
 * and removed to intercept runs of the execution definitions.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameImportInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;

/**
 * クライアントの画面マネージャー(1画面分)のインターフェース
 */
public interface ClientManagerInterface {

	public String getProgramName();

	/** 画面を開いたフレームランナー */
	public FrameRunnerInterface getFrameRunner();

	public FrameInterface getFrame();

	/** 画面のコンポーネント(ComponentInterface)の一覧 */
	public HashVector getComponents();

	/** 画面のアイテム(ItemInterface)の一覧 */
	public HashVector getItems();

	public JComponent getCurrentComponent();

	/** 画面を閉じた時の動作(WindowConstants の値) */
	public int getFrameCloseOperation();

	public HashVector getFrameInRecord();

	public HashVector getFrameOutRecord();

	public void setParentInRecord(HashVector record);

	public void setParentOutRecord(HashVector record);

	/** 親画面との受け渡しを行うクラスの設定 */
	public void setFrameImportExport(FrameImportInterface importExport);

	/** 実行定義の一覧の実行に割り込むフックの追加 */
	public void addExecutionHooker(ExecutionHookInterface hooker);

	public void removeExecutionHooker(ExecutionHookInterface hooker);
}
