/*
 * Runs an interactive login for the client: check() shows a modal login frame up to loginCount
 * times and validates each entered user and password through a LoginTransaction. It then takes a
 * desktop from that transaction's list, either the single entry directly or one picked in a modal
 * selection frame. The desktop's physical name goes to the superclass and, with the user, into the
 * control record from managers. check() relies on the tran field left by the last successful
 * checkLoginUser, and terminate() clears the credentials and releases that transaction.
 */
package jp.ne.melrodex.wedge.run.client.attestation;

import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.client.attestation.frame.LoginFrame;
import jp.ne.melrodex.wedge.run.client.attestation.frame.SelectDesktopFrame;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.repository.LoginTransaction;

public class PmcAttestation extends AbstractAttestation{

	/** ログイン回数 */
	private static int loginCount = 3;
	/** ユーザ情報 */
	private String user = null;
	/** パスワード情報 */
	private String password = null;
	/** ユーザID */
	private String userId = null;
	/** ユーザ名 */
	private String userLname = null;
	/** ユーザログイン有効日数 */
	private String userTermvalidity = null;
	/** ログインフレーム */
	private LoginFrame loginFrame;
	
	/**
	 * Set by each checkLoginUser call; after a successful login it holds the transaction whose
	 * desktop list check() reads.
	 */
	LoginTransaction tran = null;
	
	
	/**
	 * コンストラクタ
	 */
	public PmcAttestation(){
	}
	/**
	 * 認証チェック
	 * @return 認証結果（true：認証OK、false：認証NG<br>
	 * @throws Throwable 
	 */
	@Override
	public boolean check() throws Throwable {
		//ログインフレームを生成
		loginFrame = new LoginFrame();
		loginFrame.setModal(true);
		loginFrame.setIsApplet(isApplet());
		
		//ログインフレーム表示し、ログインの処理
		boolean flg;
		int i2;
		// Each pass shows the frame once: a false from showLogin ends the whole check, and a
		// successful user check breaks out early. Example with loginCount 3: three rejected logins
		// leave i2 at 3, which the test below turns into false.
		for(i2 = 0 ; i2 < loginCount ;i2++){
			flg = showLogin();
			loginFrame.setFocusToUser();
			if(!flg){
				return false;
			}
			if(checkLoginUser()){
				break;
			}
		}
		if(i2 >= loginCount){
			return false;
		}
		
		//メニューを選択させる
		String desktopPName = "";
		ElementList desktops = tran.getDesktops();
		if(desktops == null || desktops.size() == 0){
			//業務情報なしメッセージ
			DefaultStandardDialog.getDialog().showErrorDialog(null, WedgeMessage.getErrorMessage("DEE0003"));
			return false;
		}
		if(desktops.size() == 1){
			//メニューが１つのとき
			desktopPName = tran.getDesktopPName((Element) desktops.get(0));
			super.setDesktopPhysicalName(desktopPName);
		} else {
			//メニューが複数あるとき選択フレーム表示
			Iterator iterator = desktops.iterator();
			Element menu;
			// Both arrays are filled in the same iteration order, so the index chosen in the frame
			// by logical name maps straight to the physical name at the same position.
			String[] desktopLNames = new String[desktops.size()];
			String[] desktopPNames = new String[desktops.size()];
			int i = 0;
			while(iterator.hasNext()){
				menu = (Element) iterator.next();
				desktopLNames[i] = tran.getDesktopLName(menu);
				desktopPNames[i] = tran.getDesktopPName(menu);
				i++;
			}
			
			SelectDesktopFrame selectDesktopFrame = new SelectDesktopFrame(userLname, user, desktopLNames);
			selectDesktopFrame.setModal(true);
			selectDesktopFrame.show();
			int index = selectDesktopFrame.getDesktopIndex();
			
			// A negative index from the selection frame means no desktop was chosen, and the check
			// fails.
			if(index < 0){
				return false;
			}
			desktopPName = desktopPNames[selectDesktopFrame.getDesktopIndex()];
			super.setDesktopPhysicalName(desktopPName);
			//フレーム解放
			selectDesktopFrame.terminate();
			selectDesktopFrame = null;
		}
		//アプリケーションアカウントセット
		managers.getControlRecord().setAppAccount(user);
		//メニューIDセット
		managers.getControlRecord().setAppMenu(desktopPName);
		return true;
	}
	/**
	 * ユーザ名取得
	 * @return ユーザ名
	 */
	public String getUser() {
		return user;
	}
	/**
	 * パスワード取得
	 * @return パスワード
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * ログイン処理（ログインフレーム表示）
	 */
	private boolean showLogin(){ 
		loginFrame.show();
		user = loginFrame.getUsername();
		password = loginFrame.getPassword();
		// The frame's enabled state decides whether login goes on; false makes check() return
		// false at once.
		return loginFrame.isEnabled();
	}
	/**
	 * ユーザチェック処理
	 */
	private boolean checkLoginUser() throws Throwable {

		try {
			//トランザクション実行
			tran = new LoginTransaction(Managers.config, false);
			tran.setLoginInfo(user, password);
			// A transaction result of "2" shows the message carried in the transaction's control
			// record instead of the generic login error.
			if (tran.executeTransaction().equals("2")) {
				DefaultStandardDialog.getDialog().showErrorDialog(null, tran.getControlRecord().getMessage());
				return false;
			}
			if (!tran.isLoginDone()) {
				DefaultStandardDialog.getDialog().showErrorDialog(null, WedgeMessage.getRunClientMessage("LOGIN_ERROR"));
				return false;
			}
			
			//ユーザ名取得
			userLname = tran.getLoginUserName();
			//ユーザ有効日数セット
			userTermvalidity = tran.getUserTermvalidity();
		} catch (Exception e) {
			// Any exception during the transaction counts as a failed attempt and uses up one of
			// the loginCount tries rather than leaving check().
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * 終了処理
	 */
	public void terminate() {
		user = null;
		password = null;
		userId = null;
		userLname = null;
		userTermvalidity = null;		
		if(tran != null){
			tran.terminate();
			tran = null;
		}
		loginFrame = null;
		super.terminate();

	}

}
