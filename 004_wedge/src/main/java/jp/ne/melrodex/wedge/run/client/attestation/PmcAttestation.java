/*
 * Runs an interactive login. check shows a modal LoginFrame and sends each entered user and
 * password through a LoginTransaction, for up to loginCount attempts. After a successful login it
 * reads the CS_DESKTOP_H records from that reply (result) to pick the desktop, asking the user to
 * choose when there is more than one. The chosen physical name is stored with
 * setDesktopPhysicalName, and with the user in managers.controlRecord, so getDesktopXml can then
 * load that desktop.
 */
package jp.ne.melrodex.wedge.run.client.attestation;

import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.attestation.frame.LoginFrame;
import jp.ne.melrodex.wedge.run.client.attestation.frame.SelectDesktopFrame;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.repository.LoginTransaction;

/**
 * 認証を担当するクラス。
 */
public class PmcAttestation extends AbstractAttestation {
		
  /** ログインの入力が有効な回数　*/
  private static int loginCount = 3;
  
  /** ログインのユーザーID */
  private String user = null;
  
  /** ログインのパスワード */
  private String password = null;

  //--------------------
  
  private String userId = null;
  /**
   * Filled by checkLoginUser from CS_LOGIN_ID; userLname is shown in the desktop selection dialog.
   */
  private String userLname = null;
  private String userTermvalidity = null;
  /**
   * The reply of the last login attempt; check reads the desktop list from it once a login
   * succeeds.
   */
  Element result = null;

  //----------------------------

  private LoginFrame loginFrame;

	/**
	 * コンストラクタ。
	 */
	public PmcAttestation() {
		super();
	}
    
    //-------------------- Override
    
  public boolean check() throws Throwable {
    // Modal, so each show call blocks until the user closes the frame.
    loginFrame = new LoginFrame();
    loginFrame.setModal(true);
    loginFrame.setIsApplet(isApplet());
    
    int i;
    // Success breaks out with i below loginCount; three failed checks leave i at 3. Cancelling
    // returns at once.
    for (i = 0; i < loginCount; i++) {
      if (!showLogin())
        {
          loginFrame.setFocusToUser();
          return false;
        }
      loginFrame.setFocusToUser();
      if (checkLoginUser())
        {
          break;
        }
    }
    if (i >= loginCount)
      {
        return false;
      }
    //-----------------------
    String desktopPhysicalName="";

    ElementList df =
      result.match("./record[@name=\"CS_DESKTOP_H\"]");
    if (df==null||df.size()==0) {
      StandardDialog.showErrorDialog(
        null, WedgeMessage.getErrorMessage("DEE0003"));
      return false;
    }
    
    // With exactly one desktop, no selection dialog is shown.
    if (df.size()==1) {
      desktopPhysicalName =
        ((Element)df.get(0))
        .matchElement("./field[@name=\"PHYSICAL_NAME\"]")
        .getProperty("value");
      super.setDesktopPhysicalName(desktopPhysicalName);
    } else {
      // logs and phys are filled in the same order, so the index picked from the logical names
      // selects the matching physical name.
      Iterator ite = df.iterator();
      int sz=df.size();
      String[] logs = new String[sz]; 
      String[] phys = new String[sz]; 
      int i1 = 0;
      while (ite.hasNext()) {
        Element e = (Element)ite.next();
        logs[i1] = e.matchElement("./field[@name=\"LOGICAL_NAME\"]")
          .getProperty("value");
        phys[i1] = e.matchElement("./field[@name=\"PHYSICAL_NAME\"]")
          .getProperty("value");
        i1++;
      }
      SelectDesktopFrame sd = new SelectDesktopFrame(userLname, user, logs);
      sd.setModal(true);
      sd.show();
      int index = sd.getDesktopIndex();
      // A negative index means nothing was chosen; no desktop name is stored.
      if (index<0) {
        return false;
      }
      desktopPhysicalName=phys[index];
      setDesktopPhysicalName(desktopPhysicalName);
      sd.terminate();
      sd=null;
    }
    // 29: ユーザーID、31: デスクトップ名
    managers.controlRecord.setElementAt(user, 29);
    managers.controlRecord.setElementAt(desktopPhysicalName, 31);
    return true;
  }

  public String getUser() {
    return user;
  }
    
  public String getPassword() {
    return password;
  }
  
  //-----------------------

  private boolean showLogin() {
    loginFrame.show();
    user = loginFrame.getUsername();
    password = loginFrame.getPassword();
    // check treats a disabled frame as a cancel.
    return loginFrame.isEnabled();
  }

  private boolean checkLoginUser() throws Throwable {
    Element cd = null;
    try {
      /*-------------------LOGIN情報の読込み-------------------*/
      result = null;
      // result is cleared first, so a failure before the reply is read leaves null rather than an
      // earlier attempt's reply.
      LoginTransaction tl = new LoginTransaction(managers.config, false);
      /*-------------------設定*/
      tl.setLoginInfo(user, password);

      /*-------------------LOGINレコードの取得*/
      String hstatus = tl.executeTransaction();
      if (hstatus.equals("2")) {
        StandardDialog.showErrorDialog(
          null, tl.getControlRecord().getMessage());
        return false;
      }
      result = tl.getElement();

      /*----------------LOGIN ID 情報の取得----------------*/
      cd =
        result.matchElement("./record[@name=\"CS_LOGIN_ID\"]");
      if (cd == null) {
        StandardDialog.showErrorDialog(
          null,
          WedgeMessage.getRunClientMessage(
            "LOGIN_ERROR"));
        return false;
      }

      /*----------------データ取り出し*/
      userId =
        cd.matchProperty("./field[@name=\"ID\"]", "value");
        
      // A CS_LOGIN_ID record with a missing or empty ID still counts as a failed login.
      if (userId == null || userId.equals("")) {
        StandardDialog.showErrorDialog(
          null,
          WedgeMessage.getRunClientMessage(
            "LOGIN_ERROR"));
        return false;
      }

      /*----------------データ取り出し*/
      userLname =
        cd.matchProperty(
            "./field[@name=\"LOGICAL_NAME\"]",
            "value");
      userTermvalidity =
        cd.matchProperty("./field[@name=\"TERMVALIDITY\"]", "value");

    } catch (Exception e) {
      // Exceptions from the transaction or the parsing count as a failed attempt; other Throwables
      // propagate out of check.
      e.printStackTrace();
      return false;
    } finally {
      cd = null;
    }

    return true;
  }
	
  public void terminate() {

    user = null;
    password = null;

    userId = null;
    userLname = null;
    userTermvalidity = null;

    // Once released here, element is null, so super.terminate skips it and only clears the desktop
    // name and managers.
    if (element != null) {
      element.terminate();
      element = null;
    }
      
    loginFrame = null;
    super.terminate();
  }

}
