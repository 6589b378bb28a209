/*
 * Checks a login and builds the desktop description as XML. Subclasses supply the login check,
 * user and password. getDesktopXml asks getDeskTopData to run the shared desktop transaction for
 * the name set by setDesktopPhysicalName, and stores the reply in element. It then reads the
 * CS_DESKTOP_H record into a DesktopFrame and the CS_DESKTOP_D records into a menu tree, and
 * returns the frame's XML. setManagers must be called first, because managers supplies the
 * transaction, the mode checks and fatal error reporting.
 */
package jp.ne.melrodex.wedge.run.client.attestation;

import java.util.Hashtable;
import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.attestation.desktop.DesktopFrame;
import jp.ne.melrodex.wedge.run.client.attestation.desktop.DesktopMenu;
import jp.ne.melrodex.wedge.run.client.attestation.desktop.DesktopMenuItem;
import jp.ne.melrodex.wedge.run.client.attestation.desktop.DesktopSeparator;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.interfaces.CheckAttestation;

/**
 * 認証を担当する、（抽象）クラス。
 */
public abstract class AbstractAttestation implements CheckAttestation {
		
	/** Menuの場合　 */
	protected final static int TYPE_MENU = 1;
	
	/** MenuItemの場合　 */
	protected final static int TYPE_ITEM = 2;
	
  /** Separaterの場合　*/
  protected final static int TYPE_SEPARATER = 3;
  
  /** サーバー側のログインチェック */
  public final static String SERVER_OK = "1";
 
  /** デスクトップ物理名 */
  protected String desktopPName = null;

  /** マネージャ群 */
  protected Managers managers = null;

  /** 
   * CS_DESKTOPから取り出したデータの collection 
   */
	protected Element element = null;

	/**
	 * インスタンス化とセットアップ。
	 */
	public AbstractAttestation() {
		super();
	}

	/**
	 * サーバ側に保存されているデスクトップ情報を取得します。
	 * <br> <TT> CS_DESKTOP </TT> レコードから各理シートの情報をデスクトップに配置します。
	 * <br> もし、 <TT> CS_DESKTOP </TT> からの取得に失敗した場合は、エラーを表示して空文字を返します。
	 * @see jp.ne.melrodex.wedge.common.dom.ElementList
	 * @see jp.ne.melrodex.wedge.common.dom.Element 
	 */
	public String getDesktopXml() {
    // Every failure path shows DEE0003 with the desktop name and returns an empty string rather
    // than null.
    try {
      // getDeskTopData has already shown the server message when the status is "2"; for any other
      // status than "1" only this dialog appears.
      if (!getDeskTopData()) {
				StandardDialog.showErrorDialog(
					null,
                    WedgeMessage.getErrorMessage("DEE0003")
                        +"\nDESKTOP NAME:"
                        +desktopPName);
        return "";
      }
      if (element == null) {
        StandardDialog.showErrorDialog(
          null,
          WedgeMessage.getErrorMessage("DEE0003")
            +"\nDESKTOP NAME:"
            +desktopPName);
        return "";
      }

      DesktopFrame frame = new DesktopFrame();
      Element df =
        element.matchElement("./record[@name=\"CS_DESKTOP_H\"]");
      if (df==null) {
        StandardDialog.showErrorDialog(
          null,
          WedgeMessage.getErrorMessage("DEE0003")
            +"\nDESKTOP NAME:"
            +desktopPName);
        return "";
      }
      // Fields are read by fixed position: 1 to 8 give x, y, width, height, the menu flag, the
      // toolbar flag, the title and the icon URL; position 0 is not read here.
      Element[] fields = df.getChilds();
      // Values that cannot be parsed fall back to the default, e.g. a width of "abc" gives 500 and
      // an empty height gives 77.
      frame.x = getIntergerString(fields[1].getProperty("value"), 0);
      frame.y = getIntergerString(fields[2].getProperty("value"), 0);
      frame.width = getIntergerString(fields[3].getProperty("value"), 500);
      frame.height = getIntergerString(fields[4].getProperty("value"), 77);
      // Only "1" and "0" are recognised, so "true" or "" keeps the default true.
      frame.isMenu = getBoolean(fields[5].getProperty("value"), true);
      frame.isToolbar = getBoolean(fields[6].getProperty("value"), true);
      frame.title = fields[7].getProperty("value");
      frame.iconUrl = fields[8].getProperty("value");
      
      // createMenu reads element, so it must run before the finally block below releases it.
      frame.setMenu(createMenu());
      
      // The XML is taken before terminate releases the frame.
      String rc = frame.getXML();
      frame.terminate();
      return rc;
    } catch (Throwable t) {
      // Any exception, such as a header with fewer than nine fields, is reported as WEE0001 with
      // the desktop name, and the method then returns "".
      managers.setFatalError(
          "WEE0001",
          1,
          this.getClass().getName(),
          desktopPName,
          "",
          "",
          t);
    } finally {
			// This runs on every path, including the early returns, so element never outlives one
			// call. The shared desktop transaction is also terminated, and each call fetches the
			// data again.
			if (element != null) {
				element.terminate();
				element = null;
			}
			if (managers.desktopTransaction != null) {
				managers.desktopTransaction.terminate();
			}
    }
    return "";
	}

	/**
	 * Builds the menu tree from the CS_DESKTOP_D records in document order. It returns a map of
	 * top-level menus keyed by id. A parent must come before its children, because parents are
	 * looked up only among the menus seen so far.
	 */
	private HashVector createMenu() {
		HashVector map = null;
		Element[] fields = null;
		String id = null;
		String parentId = null;
		String label = null;
		String menuKind = null;
		String mnemonic = null;
		String accel = null;
		String command = null;
		String icon = null;
		String disabled = null;
    String enable = null;
		int kindType = 1;
		try {
			map = new HashVector();
			fields = element.getChilds();
			// Holds every menu seen so far at any depth, keyed by id, so nested menus, items and
			// separators can find their parent.
			Hashtable menuChildItem = new Hashtable();

			Iterator i = element.match("./record[@name=\"CS_DESKTOP_D\"]").iterator();
			while (i.hasNext()) {

				fields = ((Element) i.next()).getChilds();
				if (fields == null) {
					continue;
				}
				id = getValue(0, fields);
				parentId = getValue(1, fields);
				label = getValue(2, fields);
				menuKind = getValue(3, fields);
				mnemonic = getValue(4, fields);
				accel = getValue(5, fields);
				disabled = getValue(6, fields);
				command = getValue(7, fields);
				icon = getValue(8, fields);
				enable = getValue(9, fields);

				// Reset on each record so that an unparsable kind, e.g. "" or "x", becomes
				// TYPE_MENU and does not keep the previous record's kind.
				kindType = 1;
				try {
					kindType = Integer.parseInt(menuKind);
				} catch (Exception e) {
				}
				if (kindType == TYPE_MENU) {
					DesktopMenu ditem =
						new DesktopMenu(
							id,
							parentId,
							label,
							mnemonic,
							accel,
							disabled,
							command,
							icon,
              enable);
					menuChildItem.put(id, ditem);
					// An empty parent id or "0" marks a top-level menu. For example, id "10" with
					// parent "0" goes into map, and id "11" with parent "10" is added under menu
					// 10.
					if (parentId.length() == 0 || parentId.equals("0")) {
						map.put(id, ditem);
					} else {
						DesktopMenu parent = (DesktopMenu) menuChildItem.get(parentId);
						if (parent != null) {
							parent.addMenuItem(id, ditem);
						} else {
							// The orphan menu is not attached, but it stays in menuChildItem, so
							// its own children can still attach to it.
							StandardDialog.showErrorDialog(
								null,
                                WedgeMessage.getErrorMessage("DEE0002")
                                    +"\n"+label);
						}
					}
				} else if (kindType == TYPE_ITEM) {
					DesktopMenuItem mitem =
						new DesktopMenuItem(
							id,
							parentId,
							label,
							menuKind,
							mnemonic,
							accel,
							disabled,
							command,
							icon,
            enable);
					// Items and separators attach only to menus; a missing parent shows DEE0002
					// with the label, and the entry is dropped.
					DesktopMenu parent = (DesktopMenu) menuChildItem.get(parentId);
					if (parent != null) {
						parent.addMenuItem(id, mitem);
					} else {
						StandardDialog.showErrorDialog(
							null,
                WedgeMessage.getErrorMessage("DEE0002")
                +"\n"+label);
					}
				} else if (kindType == TYPE_SEPARATER) {
					// A separator takes nothing from the record except its id, which is used as
					// the key in the parent.
					DesktopSeparator dsep = new DesktopSeparator();
					DesktopMenu parent = (DesktopMenu) menuChildItem.get(parentId);
					if (parent != null) {
						parent.addMenuItem(id, dsep);
					} else {
						StandardDialog.showErrorDialog(
							null,
								WedgeMessage.getErrorMessage("DEE0002")
                +"\n"+label);
					}
				}
			}
		} catch (Throwable t) {
			// The label and id of the record being processed are reported, and the menus built so
			// far are still returned.
			managers.setFatalError(
				"WEE0001",
				1,
				this.getClass().getName(),
				label,
				id,
				"",
				t);
			t.printStackTrace();
		} finally {
			fields = null;
			id = null;
			parentId = null;
			label = null;
			menuKind = null;
			mnemonic = null;
			accel = null;
			disabled = null;
		}
		return map;
	}

	/**
	 * A record with fewer than ten fields makes this throw ArrayIndexOutOfBoundsException, and
	 * createMenu's catch then ends the loop.
	 */
	private String getValue(int index, Element[] elements) {
		return (elements[index].getProperty("value"));
	}
	
	public boolean isApplet() {
		return managers.isApplet();
	}

	//---------------------モード　チェック
	
	/**
	 * JWS でのデプロイかをチェックします。
	 * @return JWS の場合、ＴＲＵＥ
	 */
	public boolean isJWS() {
		return managers.wedgemain.isJWS();
	}

	/**
         * アプリケーションでのデプロイかをチェックします。
	 * @return　アプリケーションの場合、ＴＲＵＥ
	 */
	public boolean isApplication() {
		return managers.wedgemain.isApplication();
	}

	//-----------------------Internal
	
	protected boolean getDeskTopData() {

		// This is the transaction shared through managers; getDesktopXml terminates it after use.
		DesktopTransaction td = managers.desktopTransaction;

		// 送信情報のセット　
		td.setDesktopName(getDesktopPhysicalName());
    
		// デスクトップ画面情報の取得
		String hstatus = td.executeTransaction();
		// Status "2" carries a server message in the control record; element is not stored in that
		// case.
		if (hstatus.equals("2")) {
		  StandardDialog.showErrorDialog(null, td.getControlRecord().getMessage());
			return false;
		}

		// 情報をセット
		element = td.getElement();

		// ステータス'1'以外の場合は　処理終了
		if (hstatus.equals("1") == false) {
		  return false;
		}

		return true;
	}
		
	//--------------------動作

	/**
	 * 保持している情報を解放します。
	 */
	public void terminate() {

		// After this, managers is null, so getDesktopXml and the mode checks need setManagers
		// again.
		desktopPName = null;
		managers = null;
		if (element != null) {
			element.terminate();
			element = null;
		}

	}

	/**
	 * デスクトップ名をセットします。
         * @param aStr　デスクトップ名
	 */
	public void setDesktopPhysicalName(String aStr) {
		desktopPName = aStr;
	}

	/**
	 * デスクトップ名を取得します。
	 * @return　デスクトップ名
	 */
	public String getDesktopPhysicalName() {
		return desktopPName;
	}

	/**
	 * マネージャ群をセットします。
	 * <br>Sets the manager set.
	 * @param ms Managers
	 */
	public void setManagers(Managers ms) {
		managers = ms;
	}

	private boolean getBoolean(String ss, boolean dv) {
		if (ss.equals("1")) {
			return true;
		}
		if (ss.equals("0")) {
			return false;
		}
		return dv;
	}

	/**
	 * Catching Throwable also covers null input. For example, ("120", 0) gives 120 and ("12px", 0)
	 * gives 0.
	 */
	private int getIntergerString(String ss, int dv) {
		int rc = dv;
		try {
			rc = Integer.parseInt(ss);
		} catch (Throwable t) {}
		return rc;
	}

	/**
   * ユーザーIDを取得します。
	 * @return ユーザーID
	 */
	public abstract String getUser();
    
  /**
   * パスワードを取得します。
	 * @return　パスワード
	 */
	public abstract String getPassword();

	//-------------------- 認証チェック

	/**
     * ログイン情報のチェックを行います。クライアント側にはOKかNGを返します。
	 * @return ログインOkの場合は <TT> true </TT> 
	 * @throws Throwable
	 */
	public abstract boolean check() throws Throwable;

}
