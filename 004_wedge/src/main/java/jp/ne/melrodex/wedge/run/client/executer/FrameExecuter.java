/*
 * Opens a named frame on a desktop. It finds or creates the frame's Manager in the desktop's
 * Managers, then takes one of three paths: bring a visible frame to the front, show again or
 * rebuild a hidden one, or load the repository through the manager's frame transaction and build
 * the frame with Creater. A built frame is centred, initialised through manager.initialize and
 * added to the desktop unless initialisation returns 2 or 4. Managers.nowLoadFrame is set while
 * loadRepository runs, and execute checks it to refuse a frame whose load is in progress. execute
 * returns 2 for that refusal, a failed load or a thrown error, and 1 otherwise.
 */
package jp.ne.melrodex.wedge.run.client.executer;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.engine.Creater;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.repository.ControlRecord;

/**
 * Wedgeブラウザで実行する場合この実行クラスがフレームを呼び出す
 *
 * When executing on Wedge browser,
 * frame should be executed through here.
 */
public final class FrameExecuter implements ExecutionConstant {

	/**
	 * 新しい系の呼び名。リポジトリはフレーム名で読み込みます(repositoryName はフレーム名と同じもの)。
	 */
	public static int execute(FrameRunnerInterface desktop, String frameName, String repositoryName,
		HashVector parentInRecord, HashVector parentOutRecord, FrameInterface createdFrame) {
		return execute(desktop, frameName, parentInRecord, parentOutRecord, createdFrame);
	}

	/**
	 * 指定されたフレームを実行します。
	 *
	 * @param desktop メインウィンドウ
	 * @param frameName フレーム名(ロードする名前)
	 * @param parentInRecord 親画面からの入力値
	 * @param parentOutRecord 親画面に出力する値が入る変数
	 * @param createdFrame フレーム生成時に渡すフレーム
	 * @return 実行結果
	 */
	public static int execute(FrameRunnerInterface desktop,
		String frameName,
		HashVector parentInRecord,
		HashVector parentOutRecord,
		FrameInterface createdFrame) {
		Manager manager = null;

		FrameInterface frame = null;
		long firstTime = System.currentTimeMillis();

		int retCode = 1;

		try {

			try {
				// Check if same name Manager exists.
				manager = desktop.getManagers().getManager(frameName);
				Managers managers = desktop.getManagers();
				boolean detailDebugInfo = managers.getConfig().getDetailDebugInfo();
				desktop.setCursor(new Cursor(Cursor.WAIT_CURSOR));

				// Refuses with code 2 while a load of this same non-empty frame name is in
				// progress.
				if (managers.nowLoadFrame.equals(frameName)
					&& !frameName.equals("")) {
					StandardDialog.showInformationDialog(desktop.getComponent(), WedgeMessage.getRunClientMessage("NOW_LOAD_REPOSITORY"));
					retCode = 2;
					return retCode;
				} else if (manager == null) {
					// Create if not.
					manager = managers.addManager(frameName);
				}

				// Get fram panel.
				frame = manager.getFrame();
				// Stored on every path that passes the check above, reuse of an existing frame
				// included, so the manager holds this caller's records.
				manager.parentInRecord = parentInRecord;
				manager.parentOutRecord = parentOutRecord;

				// 再フレーム化された場合の処理
				boolean isFrameExists = false;
				if (frame != null) {
					isFrameExists = true;
				}
				if (isFrameExists) {
					if (frame.isVisible()) {
						StandardDialog.showInformationDialog(desktop.getComponent(), WedgeMessage.getRunClientMessage("ALLREADY_SHOW"));
						frame.toFront();
						retCode = 1;
						return retCode;
					} else if (manager.saveContents.equals(String.valueOf(1))) {
						manager.terminateCount = 0;
						if (manager.getConfig().getDetailDebugInfo()) {
							System.out.println("  FRAME SHOW! " + frameName);
						}
						frame.show();
						frame.toFront();
						retCode = 1;
						return retCode;
					} else {
						manager.clear();
						Creater.createFrame(frameName, manager, createdFrame);
						frame = manager.getFrame();
						frame.setFrameTitle(manager.frametitle);
						managers.setDesktopMessage(WedgeMessage.getRunClientMessage("NOW_FRAME_INIT")
							+ "("
							+ manager.programName
							+ ")");
						setFrameDefault(frame, manager);
						// Call Initialize event //
						retCode = manager.initialize();
					} //end if
				}
				else {

					if (detailDebugInfo) { System.out.println("Repository Read Start:" + String.valueOf(System.currentTimeMillis() - firstTime) + " ms"); } 
					// Returns 2 at once when the repository cannot be loaded; by then
					// loadRepository has shown the error and terminated the manager.
					retCode = loadRepository(desktop, frameName, manager, managers);
					if (retCode == 2) {
						return retCode;
					}
					if (detailDebugInfo) { System.out.println("Repository Read End:" + String.valueOf(System.currentTimeMillis() - firstTime) + " ms"); }

					// create GUI components.
					managers.setDesktopMessage(WedgeMessage.getRunClientMessage("NOW_FRAME_CREATE")
						+ "("
						+ manager.programName
						+ ")");
					if (detailDebugInfo) { System.out.println("ObjectCreate Start:" + String.valueOf(System.currentTimeMillis() - firstTime) + " ms"); }
					Creater.createFrame(frameName, manager, createdFrame);
					if (detailDebugInfo) { System.out.println("ObjectCreate End:" + String.valueOf(System.currentTimeMillis() - firstTime) + " ms"); }

					frame = manager.getFrame();

					if (frame != null) {

						// コンパイルチェック(トレース時は除く)
						if (manager.conpiled.equals(String.valueOf(0))) {
							if (!managers.trace) {
								StandardDialog.showErrorDialog(desktop.getComponent(),
									WedgeMessage.getRunClientMessage("ERROR_NOT_CONPILED")
										+ "("
										+ manager.programName
										+ ")");
								manager.setFrame(null);
								managers.setDesktopMessage(WedgeMessage.getRunClientMessage("ERROR_NOT_CONPILED")
									+ "("
									+ manager.programName
									+ ")");
								retCode = 1;
								return retCode;
							} else {
								frame.setFrameTitle(manager.frametitle);
							} //end if
						} else {
							frame.setFrameTitle(manager.frametitle);
						} //end if

						// Init operation values from contents.
						managers.setDesktopMessage(WedgeMessage.getRunClientMessage("NOW_FRAME_INIT")
							+ "("
							+ manager.programName
							+ ")");
						setFrameDefault(frame, manager);
						// Call Initialize event //
						if (detailDebugInfo) { System.out.println("LoadEvent Start:" + String.valueOf(System.currentTimeMillis() - firstTime) + " ms"); }
						retCode = manager.initialize();
						if (detailDebugInfo) { System.out.println("LoadEvent End:" + String.valueOf(System.currentTimeMillis() - firstTime) + " ms"); }
						// Read again after initialize, so the frame added below is the one the
						// manager holds now.
						frame = manager.getFrame();
					}

				}
				// Initialisation results 2 and 4 end with a desktop message and cleanup of the
				// manager's objects instead of adding the frame. In both cases retCode is then set
				// to 1, so the caller sees 2 only from the earlier returns or the catch.
				if (retCode == 2) {
					managers.setDesktopMessage(WedgeMessage.getRunClientMessage("ERROR_SHOW_FRAME")
						+ "("
						+ manager.programName
						+ ")");
					Manager.clearObjectWhenFrameClosed(manager);
				} else if (retCode == 4) {
					managers.setDesktopMessage(WedgeMessage.getRunClientMessage("CANCEL_SHOW_FRAME")
						+ "("
						+ manager.programName
						+ ")");
					Manager.clearObjectWhenFrameClosed(manager);
				} else {

					// Create Window //
					if (frame != null) {
						desktop.addFrame(frame, manager);
					}
				}
				retCode = 1;
			} catch (Throwable e) {
				if (manager != null) {
					// When no manager was obtained, the error is not reported and only code 2 is
					// returned.
					manager.setFatalError("WEE0001", 5, e);
				}
				retCode = 2;
			}
		} finally {
			// Runs on every exit, early returns included: repository data is cleared, focus moves
			// to the chosen next item, and passing null resets the wait cursor set above.
			Manager.clearRepositoryWhenFrameCreated(manager);
			if (manager != null) {
				manager.requestFocusToNext();
				manager.clearNextFocusItem();
			}
			manager = null;
			desktop.setCursor(null);
		}
		return retCode;
	}

	/**
	 * フレームのデフォルト値をセットします。
	 *
	 * Set default values on frame.
	 *
	 * @param frame FrameInterfaceクラス(各ランタイムの共通フレームクラス)
	 */
	private static void setFrameDefault(FrameInterface frame, Manager manager) {
		if (frame != null) {
			// Default window size //
			Dimension d =
				Toolkit.getDefaultToolkit().getScreenSize();
			Dimension frameSize = frame.getSize();
			if (frameSize.height > d.height) {
				frameSize.height = d.height;
			}
			if (frameSize.width > d.width) {
				frameSize.width = d.width;
			}
			// Set window location to screen center //
			frame.setLocation(
				(d.width - frame.getFrameWidth()) / 2,
				(d.height - frame.getFrameHeight()) / 2);
			frame.setInterPanelSize(manager.interPanelWidth, manager.interPanelHeight);
		}
	}

	/**
	 * リポジトリのロードを行います。
	 *
	 * This is to load frame repository.
	 *
	 * @param desktop Desktopクラス
	 * @param nowLoadFrame フレーム名(ロードする名前)
	 * @param manager フレームを読み込む為のマネジャークラス
	 * @param managers マネジャーの集合体クラス
	 * @return ロード結果
	 */

	public static int loadRepository(FrameRunnerInterface desktop, String nowLoadFrame, Manager manager, Managers managers) {
		int retCode = 2;

		try {
			// Set before the transaction so that execute refuses a second request for this name
			// meanwhile; the finally block clears it on every outcome.
			managers.nowLoadFrame = nowLoadFrame;
			// The transaction runs only when the manager holds no repository element yet;
			// otherwise loading counts as done and 1 is returned without running it.
			if (manager.frameTransaction.getElement() == null) {

				// Do frame transaction ---------------
				managers.setDesktopMessage(WedgeMessage.getRunClientMessage("NOW_LOAD_REPOSITORY") + "(" + nowLoadFrame + ")");
				manager.frameTransaction.setFrameName(nowLoadFrame);

				String msgCode = manager.frameTransaction.executeTransaction();

				// Any code other than "1" is a failure. The dialog text joins the not-found
				// message, the frame name and, if present, the control record's message and
				// detail.
				if (!msgCode.equals("1")) {

					StringBuffer msg = new StringBuffer();
					msg.append(WedgeMessage.getRunClientMessage("ERROR_FRAME_NOT_EXISTS")).append(" (").append(nowLoadFrame).append(")").append("\n");
					ControlRecord controlRecord = manager.frameTransaction.getControlRecord();
					if (controlRecord != null) {
						msg.append("\n").append(controlRecord.getMessage()).append("\n");
						msg.append(controlRecord.getDetailMessage());
					}

					StandardDialog.showErrorDialog(null, msg.toString());
					managers.setDesktopMessage(WedgeMessage.getRunClientMessage("ERROR_FRAME_NOT_EXISTS") + "(" + msgCode + ")");

					// The manager is terminated and 2 returned, so execute stops without building
					// anything; clearing the local reference does not affect the caller's
					// variable.
					manager.terminate();
					manager = null;
					msg = null;
					System.gc();

					retCode = 2;
					return retCode;
				}
			}

			managers.setDesktopMessage("");
			retCode = 1;
		} catch (Exception e) {
			// Exceptions are only printed and give code 2; the desktop message is left as it was.
			e.printStackTrace();
			retCode = 2;
		} finally {
			if (managers != null) {
				managers.nowLoadFrame = "";
			}
		}
		return retCode;
	}

	/**
	 * リポジトリのロードを行い、読み込んだリポジトリをテキスト形式で返します(新しい系の呼び名)。
	 * ロードできなければ REE0014 を投げます。
	 */
	public static BufferedReader loadRepository(FrameRunnerInterface frameRunner, String frameName, String repositoryName, Manager manager, Managers managers)
		throws Exception {
		// Loads under repositoryName, and turns any result but 1 into ErrorCodeException REE0014
		// carrying that name and the configured repository mode. On success the text comes from
		// the frame transaction's reader.
		if (loadRepository(frameRunner, repositoryName, manager, managers) != 1) {
			throw new ErrorCodeException("REE0014", new String[] { repositoryName, manager.getConfig().getRepositoryMode(), "" });
		}
		return manager.frameTransaction.getReader();
	}
}
