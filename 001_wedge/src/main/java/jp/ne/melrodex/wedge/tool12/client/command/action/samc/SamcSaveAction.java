/*
 * A Swing action that saves a ServerSub. After an optional yes/no confirmation it validates the
 * element, clears the compiled flag, raises the revision and runs a SaveServer transaction. The
 * steps run in the order action, saveBefore, save, saveAfter, and saveAfter runs in a finally
 * block so it also runs when save throws. In silent mode the caller must supply serverSub through
 * setServerSub; otherwise it is taken from the card's root element.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.SaveServer;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

public class SamcSaveAction extends AbstractFrameAction {

	
	// 親からもらう
	private ServerSub serverSub = null;

	// saveServerから結果をもらう
	protected TransactionImpl tran = null;

	private String oldRevision = null;
	protected String newRevision = null;

	protected ServerSub getServerSub() {
		return this.serverSub;
	}
	public void setServerSub(ServerSub serverSub) {
		// The value is stored only in silent mode; otherwise it is ignored and a warning is
		// logged.
		if (this.isSilent()) {
			this.serverSub = serverSub;
		} else {
			Log.log(Level.WARNING, 
					"Silent実行時のみ有効です。", null);
		}
	}

	public SamcSaveAction() {
		super();
		this.putValue(Action.NAME, getResourceMessage("TCH0029"));
		this.putValue(Action.SHORT_DESCRIPTION, getResourceMessage("TC12DESC003"));
		this.putValue("BUTTON_TEXT", this.getValue(Action.NAME));
		this.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK));
		this.putValue(Action.SMALL_ICON, StaticImage.getInstance().getSave2Image());
	}

	public void dispose() {
		this.serverSub = null;
		// Terminates any transaction left from the last save before releasing references.
		if (this.tran != null) {
			this.tran.terminate();
			this.tran = null;
		}
		this.oldRevision = null;
		super.dispose();
	}

	public void action(ActionEvent event) throws Exception {
		if (!this.isSilent()) {
			// 確認
			if (JOptionPane.showConfirmDialog(this.getConsoleFrame(), 
					this.getResourceMessage(this.getQuesttionMessageId()),
					this.getResourceMessage("TCT0010"), 
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return;
			}
			this.serverSub = (ServerSub) this.getCard().getRootElement();
		}
		// The next revision is the old one plus one, so "7" gives "8", and a null or empty value
		// gives "1". A non-numeric value makes Integer.parseInt throw, and nothing is saved.
		this.oldRevision = ((SimpleAttribute)serverSub.getAttribute("REVISION")).getValue();
		if (this.oldRevision == null || "".equals(this.oldRevision)) {
			this.newRevision = "1";
		} else {
			this.newRevision = String.valueOf(Integer.parseInt(this.oldRevision) + 1);
		}

		// When the check fails, save and saveAfter are skipped, so the attributes stay unchanged.
		if (!this.saveBefore(event))
			return;
		try {
			this.save(event);
		} finally {
			this.saveAfter(event);
		}
	}
	
	protected String getQuesttionMessageId() {
		return "TCQ0016";
	}
	
	protected boolean check() {

		boolean safety = true;
		
		// エラー初期化
		serverSub.getErrorList().clear();
		// 仕様チェック
		safety = serverSub.checkSevere(serverSub.getErrorList()) && safety;

		// タスクパネルにエラーを反映
		if (!this.isSilent()) {
			this.getCard().getTaskPanel().refresh(serverSub.getErrorList());
		}
		// The outcome is decided only by whether the error list is empty.
		return (serverSub.getErrorList().getErrors().size() == 0);
	}

	public boolean saveBefore(ActionEvent event) throws Exception {
		// チェック
		if (!this.check()) {
			Log.log(Level.WARNING, 
					this.getResourceMessage("TC12E010"), null);
			return false;
		}
		// コンパイル済みフラグをOFFに
		IAttribute old = serverSub.getAttribute("COMPILED");
		// Each attribute is replaced first, and then the old instance is terminated.
		serverSub.addAttribute("COMPILED", 
				AttributeBuilder.getInstance().createSimpleAttribute("0"));
		old.terminate();
		// リビジョンアップ
		old = serverSub.getAttribute("REVISION");
		serverSub.addAttribute("REVISION", 
				AttributeBuilder.getInstance().createSimpleAttribute(newRevision));
		old.terminate();

		return true;
	}

	public void save(ActionEvent event) throws Exception {
		this.tran = new SaveServer();
		((SaveServer)this.tran).setServerSub(serverSub);
		this.tran.action(event);
	}

	public void saveAfter(ActionEvent event) throws Exception {
		// A missing or unsuccessful inner transaction counts as a failure, and the revision
		// captured in action is restored.
		if (this.tran.getTransaction11() == null || 
				!this.tran.getTransaction11().isSuccess()) {
			serverSub.addAttribute("REVISION", 
					AttributeBuilder.getInstance().createSimpleAttribute(this.oldRevision));
		} else {
			if (!this.isSilent()) {
				this.getCard().saveDone();
			}
			// After a successful save, the element is flagged as not yet synced with the
			// repository.
			serverSub.putValue("KEY_REPOSITORY_SYNC", new Boolean(false));
			this.setSucceed();
		}
	}
	
}
