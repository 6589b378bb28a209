package jp.ne.melrodex.wedge.pub.client.dialog;

import java.awt.Component;
import java.awt.HeadlessException;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.interfaces.StandardDialog;

/**
 * デフォルトメッセージダイアログ
 */
public class DefaultStandardDialog implements StandardDialog{
	/** メッセージダイアログ */
	private static StandardDialog dlg = null;
	/** メッセージダイアログクラス名 */
	private static String dlgClassName = null;

	/** コンストラクタ */
	protected DefaultStandardDialog(){};
	/**
	 * メッセージダイアログクラス名称設定
	 * @param dlgClassName 上書き指定するメッセージダイアログクラス名称
	 */
	public static void setClassName(String dlgClassName){
		// Clearing the cached instance makes the next getDialog call load the newly named class.
		DefaultStandardDialog.dlgClassName = dlgClassName;
		dlg = null;
	}

	/**
	 * 設定したクラス名で指定のダイアログを返す
	 * クラス名で指定のダイアログが取得できない場合は、デフォルトダイアログを生成する
	 * @return ダイアログ実体
	 */
	public static StandardDialog getDialog(){
		// The dialog is created lazily once and then shared by every caller until setClassName is
		// called again.
		if(dlg == null){
			try{
				// The named class must implement StandardDialog and have an accessible no-argument
				// constructor.
				if(dlgClassName != null)
					dlg = (StandardDialog) Class.forName(dlgClassName).newInstance();
			}catch(ClassNotFoundException e1){
				e1.printStackTrace();
			}catch(InstantiationException e2){
				e2.printStackTrace();
			}catch(IllegalAccessException e3){
				e3.printStackTrace();
			}finally{
				// When no class name is set or the load fails, the default dialog is cached and
				// returned, and later calls return DefaultStandardDialog without retrying the
				// named class.
				if(dlg == null)
					dlg = new DefaultStandardDialog();
			}
		}
		return dlg;
	}


	/*------------*/
	/* interface */
	/*------------*/

	/**
	 * エラーダイアログの表示
	 * @param parentComponent
	 * @param message
	 *
	 * @throws HeadlessException
	 */
	@Override
	public void showErrorDialog(Component parentComponent,
			Object message) throws HeadlessException {
		// Every convenience method ends in showOptionDialog. They differ only in the title, the
		// option type and the message type. When no title is given, it comes from a message key.
		this.showOptionDialog(parentComponent
				,message
				,WedgeMessage.getRunClientMessage("DIALOG_ERROR")
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * エラーダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 *
	 * @throws HeadlessException
	 */
	@Override
	public void showErrorDialog(Component parentComponent,
			Object message,
			String title) throws HeadlessException {
		this.showOptionDialog(parentComponent
				,message
				,title
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * エラーダイアログの表示
	 * @param parentComponent
	 * @param messageToUser
	 * @param messageToDeveloper
	 * @param errorTitle
	 * @param errorInformation
	 *
	 * @throws HeadlessException
	 */
	@Override
	public void showErrorDialog(Component parentComponent,
			Object messageToUser,
			Throwable messageToDeveloper,
			String errorTitle,
			String errorInformation) throws HeadlessException {
		// Only the user message reaches the dialog, and the title is the standard error title.
		this.showOptionDialog(parentComponent
				,messageToUser
				,WedgeMessage.getRunClientMessage("DIALOG_ERROR")
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * エラーダイアログの表示
	 * @param parentComponent
	 * @param messageToUser
	 * @param title
	 * @param messageToDeveloper
	 * @param errorTitle
	 * @param errorInformation
	 *
	 * @throws HeadlessException
	 */
	@Override
	public void showErrorDialog(Component parentComponent,
			Object messageToUser,
			String title,
			Throwable messageToDeveloper,
			String errorTitle,
			String errorInformation) throws HeadlessException {
		this.showOptionDialog(parentComponent
				,messageToUser
				,title
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * 警告ダイアログの表示
	 * @param parentComponent
	 * @param message
	 *
	 * @throws HeadlessException
	 */
	@Override
	public void showWarningDialog(Component parentComponent,Object message)
			throws HeadlessException {

		this.showOptionDialog(parentComponent
				,message
				,WedgeMessage.getRunClientMessage("DIALOG_ALART")
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * 警告ダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 *
	 * @throws HeadlessException
	 */
	@Override
	public void showWarningDialog(Component parentComponent,
			Object message,
			String title)
			throws HeadlessException {
		this.showOptionDialog(parentComponent
				,message
				,title
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * インフォメーションダイアログの表示
	 * @param parentComponent
	 * @param message
	 *
	 * @throws HeadlessException
	 */
	public void showInformationDialog(Component parentComponent,Object message)
			throws HeadlessException {
		this.showOptionDialog(parentComponent
				,message
				,WedgeMessage.getRunClientMessage("DIALOG_INFORMATION")
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * インフォメーションダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 *
	 * @throws HeadlessException
	 */
	public void showInformationDialog(Component parentComponent,
			Object message,
			String title)
			throws HeadlessException {
		this.showOptionDialog(parentComponent
				,message
				,title
				,JOptionPane.DEFAULT_OPTION
				,JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * 確認ダイアログの表示
	 * @param parentComponent
	 * @param message
	 *
	 * @return
	 * @throws HeadlessException
	 */
	@Override
	public int showConfirmDialog(Component parentComponent,
			Object message)
			throws HeadlessException {
		// The result is the JOptionPane answer code, such as YES_OPTION, NO_OPTION or
		// CLOSED_OPTION.
		return this.showOptionDialog(parentComponent
				,message
				,WedgeMessage.getRunClientMessage("DIALOG_COMFIRM")
				,JOptionPane.YES_NO_OPTION
				,JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * 確認ダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @return
	 *
	 * @throws HeadlessException
	 */
	@Override
	public int showConfirmDialog(Component parentComponent,
			Object message,
			String title)
			throws HeadlessException {
		return this.showOptionDialog(parentComponent
				,message
				,title
				,JOptionPane.YES_NO_OPTION
				,JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * 確認ダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param optionType
	 * @param messageType
	 * @return
	 *
	 * @throws HeadlessException
	 */
	@Override
	public int showConfirmDialog(Component parentComponent,
			Object message,
			int optionType,
			int messageType)
			throws HeadlessException {
		// The caller picks the buttons and icon kind, but the title is always the standard confirm
		// title.
		return this.showOptionDialog(parentComponent
				,message
				,WedgeMessage.getRunClientMessage("DIALOG_COMFIRM")
				,optionType
				,messageType);
	}

	/**
	 * 確認ダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @return
	 *
	 * @throws HeadlessException
	 */
	@Override
	public int showConfirmDialog(Component parentComponent,
			Object message,
			String title,
			int optionType,
			int messageType)
			throws HeadlessException {
		return this.showOptionDialog(parentComponent
				,message
				,title
				,optionType
				,messageType);
	}

	/**
	 * オプションダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @return
	 *
	 * @throws HeadlessException
	 */
	public int showOptionDialog(Component parentComponent,
			Object message,
			String title,
			int optionType,
			int messageType)
			throws HeadlessException {
		// With null icon, options and initial value, JOptionPane uses the icon for messageType and
		// the standard buttons for optionType.
		return this.showOptionDialog(parentComponent
				,message
				,title
				,optionType
				,messageType
				,null
				,null
				,null);
	}
	/**
	 * オプションダイアログの表示
	 * @param parentComponent
	 * @param message
	 * @param title
	 * @param optionType
	 * @param messageType
	 * @param icon
	 * @param options
	 * @param initialValue
	 * @return
	 * @throws HeadlessException
	 */
	public int showOptionDialog(Component parentComponent,
			Object message,
			String title,
			int optionType,
			int messageType,
			Icon icon,
			Object[] options,
			Object initialValue)
			throws HeadlessException {
		// This blocks until the dialog closes. It returns the index of the chosen button, or
		// CLOSED_OPTION (-1) if the window was closed.
		return JOptionPane.showOptionDialog(parentComponent
				,message
				,title
				,optionType
				,messageType
				,icon
				,options
				,initialValue);
	}
}
