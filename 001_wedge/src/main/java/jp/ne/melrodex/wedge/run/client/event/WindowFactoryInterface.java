package jp.ne.melrodex.wedge.run.client.event;

import java.awt.Window;

import jp.ne.melrodex.wedge.run.client.control.Manager;

public interface WindowFactoryInterface {

	/**
	 * The QUIT_ON_CLOSE variants 5 to 7 mirror 1 to 3 but end the run when the window closes.
	 */
	public static final int APPLICATION					= 1;
	public static final int DIALOG_MODAL				= 2;
	public static final int DIALOG						= 3;
	public static final int USER_FRAME					= 4;
	public static final int APPLICATION_QUIT_ON_CLOSE	= 5;
	public static final int DIALOG_MODAL_QUIT_ON_CLOSE	= 6;
	public static final int DIALOG_QUIT_ON_CLOSE		= 7;


	/**
	 * フレームを生成
	 * @param formDir formDirectory
	 * @param formId formId
	 * @param exitOnCloseOperation closeOperation
	 * @param parent 親ウィンドウ
	 * @param manager manager
	 * @param title title
	 * @return userFrame
	 */
	public FrameInterface createWindow( String formDir, String formId, int exitOnCloseOperation, Window parent, Manager manager, String title );
}
