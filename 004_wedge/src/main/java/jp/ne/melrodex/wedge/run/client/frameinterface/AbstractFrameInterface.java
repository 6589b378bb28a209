/*
 * A Swing frame base class that connects screen code to a Manager, which holds the screen's items,
 * transactions, business rules and control record. Items, transactions and rules are found by
 * physical name, and they are read, written, checked or run through final helper methods. Window
 * open and close events are sent into the onLoad and onUnLoad hooks, and a close that goes ahead
 * can unload the Manager. setManager must be called before any data, transaction or dialog-image
 * helper, because those methods use manager without a null check. checkData stores the failing
 * item's error details in fields that the getCheckData getters return afterwards.
 */
package jp.ne.melrodex.wedge.run.client.frameinterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.data.Transaction;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;

public abstract class AbstractFrameInterface extends JFrame
		 implements FrameInterface {

	/**
	 * OK is also what executeTransaction and executeBusinessRule return when no transaction or
	 * rule has the given name, so a misspelt name looks like success.
	 */
	public final static int OK = 1;
	public final static int ERROR = 2;

	/**
	 * These mirror the StandardDialog results, so subclasses can compare the value returned by
	 * showComfirmDialog without importing StandardDialog.
	 */
	public final static int DIALOG_YES = StandardDialog.YES;
	public final static int DIALOG_NO = StandardDialog.NO;
	public final static int DIALOG_CANCEL = StandardDialog.CANCEL;



	protected Manager manager = null;

	/**
	 * These three fields hold the last failure found by checkData. A later successful check does
	 * not reset them, so they can still show an earlier error.
	 */
	private String dataCheckErrorMessage = "";
	private int dataCheckErrorIndex = 0;
	private String dataCheckErrorCode = "";

	public AbstractFrameInterface() {
	}

	public abstract void setFrameWidth(int width);

	public abstract void setFrameHeight(int height);

	public abstract void setFrameTitle(String title);

	public abstract void setFrameImage(String imageURL);

	/*---------------------------------------------------------------*/
	// 自分がOpenされた時
	public void onLoad() {}
	// Close Buttonをもしデフォで作った場合は、その時もこのeventは発生する
	// Form内でのユーザ独自の Close Button はその画面だけ 破棄すればいい
	public boolean onUnLoad() {return true;}
	// isWantUnload が true の場合のみ Manager を UnLoad する
	public final void exit(boolean isWantUnload) {
		// When isWantUnload is false, the Manager stays loaded and the window only goes through
		// the normal Swing close handling.
		if (isWantUnload) {
			manager.unLoad();
		}
	}

	public void terminate() {}

	/**
	 * Reads the item at that position in manager.frameInRecord. Any failure (index out of range,
	 * null manager, an element that is not an Item) is caught and gives null.
	 */
	public final Vector /* String */ getFrameInRecord(int index) {
		try {
			return ( (Item) manager.frameInRecord.get(index)).getData().
					getDatas();
		}catch (Throwable e) {
			return null;
		}
	}

	public final Vector /* String */ getFrameOutRecord(int index) {
		try {
			return ( (Item) manager.frameOutRecord.get(index)).getData().
					getDatas();
		}catch (Throwable e) {
			return null;
		}
	}

	/**
	 * Runs the first transaction whose physical name matches. Its own return value is passed back
	 * to the caller.
	 */
	public final int executeTransaction(String physicalName) {
		Transaction tran = getTranByPName(physicalName);
		int ret = OK;
		if (tran != null) {
			ret = tran.execute();
		}
		return ret;
	}

	public final int executeBusinessRule(String physicalName) {
		BusinessRule brule = getRuleByPName(physicalName);
		int ret = OK;
		if (brule != null) {
			ret = brule.executeMainRule();
		}
		return ret;
	}

	/**
	 * Every item with a matching name is checked in list order, and the loop stops at the first
	 * failure. If no item has the name, the method returns true. For example, with items A (valid)
	 * then A (invalid), the second A fails, its error code, index and message are copied into the
	 * fields, and false is returned.
	 */
	public final boolean checkData(String physicalName) {
		ListIterator iterator = manager.items.listIterator();

		Item item;

		boolean isCheck = true;

		while (iterator.hasNext()) {
			item = (Item) iterator.next();

			if (item.getPhysicalName().equals(physicalName)) {

				isCheck = item.checkData(1);

				if (! (isCheck)) {
					dataCheckErrorCode = item.getCheckClass().
							getErrorCode();
					dataCheckErrorIndex = item.getCheckClass().
							getErrorIndex();
					dataCheckErrorMessage = item.getCheckClass().
							getErrorMessage();
					break;
				}else {
					isCheck = true;
				}
			}
		}

		return isCheck;
	}

	// 比べたい Item に エラーがあった場合に そのエラーメッセージ
	public final String getCheckDataErrorMeessage() {
		return dataCheckErrorMessage;
	}
	public final String getCheckDataErrorCode() {
		return dataCheckErrorCode;
	}
	// このインデックスは 配列エレメントに基づく
	public final int getCheckDataErrorIndex() {
		return dataCheckErrorIndex;
	}

	/**
	 * Returns the data vector of the first matching item only. Returns null if no item has the
	 * name.
	 */
	public final Vector /* String */ getData(String physicalName) {
		ListIterator iterator = manager.items.listIterator();

		Item item;

		while (iterator.hasNext()) {
			item = (Item) iterator.next();

			if (item.getPhysicalName().equals(physicalName)) {

				return item.getData().getDatas();
			}
		}
		return null;
	}

	/**
	 * Unlike the lookups, this writes the value into every item that has the name, not just the
	 * first.
	 */
	public final void setData(Vector value, String physicalName) {
		ListIterator iterator = manager.items.listIterator();

		Item item;

		while (iterator.hasNext()) {
			item = (Item) iterator.next();

			if (item.getPhysicalName().equals(physicalName)) {
				item.getData().setValue(value);
			}
		}
	}
	public final void setData(String value, String physicalName) {
		ListIterator iterator = manager.items.listIterator();

		Item item;

		while (iterator.hasNext()) {
			item = (Item) iterator.next();

			if (item.getPhysicalName().equals(physicalName)) {
				item.getData().setValue(value);
			}
		}
	}

	/**
	 * Compares with equals on the stored name, so every transaction in the list must have a
	 * non-null physical name.
	 */
	public final Transaction getTranByPName(String physicalName) {
		ListIterator iterator = manager.transactions.listIterator();
		Transaction tran;
		while (iterator.hasNext()) {
			tran = (Transaction) iterator.next();

			if (tran.getPhysicalName().equals(physicalName)) {
				return tran;
			}
		}
		return null;
	}

	public final BusinessRule getRuleByPName(String physicalName) {
		ListIterator iterator = manager.businessrules.listIterator();

		BusinessRule brule;

		while (iterator.hasNext()) {
			brule = (BusinessRule) iterator.next();

			if (brule.getPhysicalName().equals(physicalName)) {
				return brule;
			}
		}

		return null;
	}

	public final Item getItemByPName(String physicalName) {
		ListIterator iterator = manager.items.listIterator();

		Item item;

		while (iterator.hasNext()) {
			item = (Item) iterator.next();

			if (item.getPhysicalName().equals(physicalName)) {
				return item;
			}
		}

		return null;
	}

	/**
	 * The index must be inside the control record. A null element there throws when toString is
	 * called.
	 */
	public String getControlData(int index) {
		String retString = manager.getControlRecord().elementAt(index).
				toString();
		return retString;
	}

	public void setControlData(String data, int index) {
		manager.getControlRecord().setElementAt(data, index);
	}

	public final void showItemList() {
		manager.showItemDialog();
	}

	public final void showControlRecordList() {
		manager.showControlDialog();
	}

	public final void setShowDebugInfo(boolean state) {
		manager.isShowDebugInfo = state;
	}

	/**
	 * Despite its name, this only reads the Manager's current debug flag.
	 */
	public final boolean setShowDebugInfo() {
		return manager.isShowDebugInfo;
	}

	public final void setCheckServerRevision(boolean state) {
		manager.managers.isCheckServerRevision = state;
	}

	public final boolean isCheckServerRevision() {
		return manager.managers.isCheckServerRevision;
	}

	public Manager getManager() {
		return manager;
	}

	public final void setManager(Manager manager) {
		this.manager = manager;
	}

	////////////////////////////////////////////////////////////////////////
	// 以下 Frame の event を独自処理にする

	public void processWindowEvent(WindowEvent e) {
		processWindowEvent(e, true);
	}

	/**
	 * WINDOW_OPENED calls onLoad first, then manager.onOpened if a manager is set. WINDOW_CLOSING
	 * asks onUnLoad only when p_isWantUnload is true. Any other event goes straight to JFrame
	 * handling.
	 */
	public void processWindowEvent(WindowEvent e, boolean p_isWantUnload) {

		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			onLoad();
			if (manager != null) manager.onOpened();

		}else if (e.getID() == WindowEvent.WINDOW_CLOSING) {

			boolean isWantUnload = true;

			if (p_isWantUnload) {
				isWantUnload = onUnLoad();
			}

			// Returning here skips super.processWindowEvent, so the frame's default close
			// operation does not run and the window stays open.
			if (!isWantUnload) {
				return;
			}

			exit(p_isWantUnload);
		}

		super.processWindowEvent(e);
	}

	// こっちからCloseする場合
	public void processWindowEvent_Closing() {
		processWindowEvent_Closing(true);
	}

	/**
	 * Builds a WINDOW_CLOSING event so that closing from code takes the same veto and unload path
	 * as the title-bar close button.
	 */
	public void processWindowEvent_Closing(boolean p_isWantUnload) {
		WindowEvent e = new WindowEvent(this, WindowEvent.WINDOW_CLOSING);
		processWindowEvent(e, p_isWantUnload);
	}


	// 列ごとの Vector を行ごとの Vector に入れ替える
	public static final Vector setTransVector(Vector data) {
		Vector sltdata = new Vector();

		int size = ((Vector) data.get(0)).size();

		for (int i = 0; i < size; i++) {
			sltdata.addElement(getTransVector(data, i));
		}

		return sltdata;
	}

	/**
	 * Builds one row by taking element index from each column, in the order the columns appear.
	 */
	private static final Vector getTransVector(Vector svlData, int index) {
		Vector retVect = new Vector();
		ListIterator iterator = svlData.listIterator();

		Vector vect;

		while (iterator.hasNext()) {
			vect = (Vector) iterator.next();
			retVect.addElement(vect.get(index));
		}

		return retVect;
	}


	/**
	 * 指定されたパスのアイコンイメージを Manager から取得する。
	 * 
	 * @param path String
	 * @return ImageIcon
	 */
	public final ImageIcon getIconImage(String path) {
		return manager.getImageIcon(path);
	}

	///////////////////////////////////////////////////////////////////////////
	// ShowDialogをまとめて行う


	// Error Dialog
	public void showErrorDialog(String p_ErrorText) {

		StandardDialog.showErrorDialog(this, p_ErrorText);
	}

	// Comfirm Dialog
	public int showComfirmDialog(String p_InfomationText) {

		return StandardDialog.showComfirmDialog(this, p_InfomationText);
	}

	// Infomation Dialog
	public void showInfomationDialog(String p_InfomationText) {

		StandardDialog.showInformationDialog(this, p_InfomationText);
	}

	// Warning Dialog
	public void showWarningDialog(String p_InfomationText) {

		StandardDialog.showWarningDialog(this, p_InfomationText);
	}


	public void initialize() {
	}

	public final void setMenuBar(javax.swing.JMenuBar menu) {
	}

	public final void setToolBar(JToolBar jToolBar) {
	}

	public JToolBar getToolBar() {
		return null;
	}

	public void addNorthPanel() {
	}

	public final void setInterPanelSize(int width, int height) {
	}

	public final void setStatusMessage(String msg) {
	}

	public final void setStatusMessageByThread(String msg) {
	}

	public final int getFrameWidth() {
		return this.getWidth();
	}

	public final int getFrameHeight() {
		return this.getHeight();
	}

	/**
	 * Returns null when no manager is set, instead of throwing.
	 */
	public java.awt.Component getFirstOrderComponent() {
		return manager == null ? null : manager.firstOrderComponent;
	}

	public final javax.swing.JPanel getCenterPanel() {
		return null;
	}

	public void setCenterPanel(javax.swing.JPanel panel) {
	}

	public final void setOmitBackColor(Color color) {
	}

	public final void setOmitColorSetTiming(String timing) {
	}

	public void isResizeForApplet(boolean state) {
	}

	public final void setStatusBarBackColor(Color color) {
	}

	public final void setStatusBarForeColor(Color color) {
	}

	public final void setStatusBarPosition(String position) {
	}

	/**
	 * Prints the frame as one page. Every page index from 1 upward reports NO_SUCH_PAGE.
	 */
	public int print(Graphics g, PageFormat pf, int pi) {

		if (pi >= 1) {
			return Printable.NO_SUCH_PAGE;
		}
		double zx = pf.getImageableWidth() / getWidth();
		double zy = pf.getImageableHeight() / getHeight();
		// Uses the smaller ratio so the whole frame fits and keeps its proportions. For example, a
		// 1024x768 frame on a 468x648 imageable area gives zx≈0.457 and zy≈0.844, so z≈0.457.
		double z = zx < zy ? zx : zy;

		// The translate comes before scale so the origin sits at the imageable corner in page
		// units and is not itself scaled.
		g.translate( (int) pf.getImageableX(), (int) pf.getImageableY());
		( (Graphics2D) g).scale(z, z);

		paint(g);
		return Printable.PAGE_EXISTS;
	}


}
