/*
 * Lets an operator end the licence session of a login ID typed in by hand. runProgram opens a
 * ForceLogoutFrame. Its OK button passes the text field's value to forceLogout and then closes the
 * frame, while Cancel only closes it. forceLogout starts a RequestLicense built from
 * Desktop.config and asks it to log the ID out for "ToolClient", showing a message when the
 * request reports failure.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BaseLabel;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTextField;

public class ForceLogout extends ProgramManager {

	/**
	 *  コンストラクタ
	 */
	public ForceLogout() {
		super();
	}

	/**
	 *  プログラム実行
	 */
	public void runProgram() {
		// This manager is passed both as the frame's parent and as the object whose forceLogout
		// the OK button calls.
		new ForceLogoutFrame(this, this).show();
	}

	/**
	 * 強制ログアウトを行う
	 * @param loginId ログインID
	 */
	public void forceLogout(String loginId) {
		RequestLicense requestLicense = null;
		try {
			requestLicense = new RequestLicense(
				Desktop.config,
				new WedgeLog2());
			// A new RequestLicense is created and started on every call, and startUp has to come
			// before the logout request.
			requestLicense.startUp();

			boolean isSuccedded = requestLicense.fourceLogout(loginId, "ToolClient");
			// A false result shows LIC0006 in the shared message dialog, while a thrown error only
			// prints its stack trace and shows the user nothing.
			if (!isSuccedded) {
				Desktop.messageDlg.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
				Desktop.messageDlg.setMessage(WedgeMessage.getToolClientMessage("LIC0006"));
				Desktop.messageDlg.setMessageType(JOptionPane.PLAIN_MESSAGE);
				Desktop.messageDlg.setOptionType(JOptionPane.DEFAULT_OPTION);
				Desktop.messageDlg.show("JOptionPane");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			requestLicense = null;
		}
	}


	/**
	 * Small input window that registers itself as the listener of both buttons and dispatches on
	 * the event source.
	 */
	public static class ForceLogoutFrame extends javax.swing.JFrame implements java.awt.event.ActionListener {
		private final ForceLogout parent;

		private ForceLogout forceLogout;

		private BaseLabel labelTitle;
		private BasePanel panelTitle;
		private BaseTextField text;
		private BasePanel panelText;
		private BaseButton buttonOk;
		private BaseButton buttonCancel;
		private BasePanel panelButtons;


		/**
		 * Invoked when an action occurs.
		 */
		public void actionPerformed(java.awt.event.ActionEvent e) {
			Object source = e.getSource();
			// Sources are compared by identity, so events from anything other than the two buttons
			// are ignored.
			if (source == buttonOk) {
				buttonOkClicked(e);
			} else if (source == buttonCancel) {
				buttonCancelClicked(e);
			}
			source = null;
		}

		private void buttonOkClicked(java.awt.event.ActionEvent e) {
			// The text is sent as typed, including an empty string, and the frame is disposed only
			// after forceLogout returns.
			forceLogout.forceLogout(text.getText());
			this.dispose();
		}

		private void buttonCancelClicked(java.awt.event.ActionEvent e) {
			this.dispose();
		}
		

		/**
		 * コンストラクタ
		 */
		public ForceLogoutFrame(ForceLogout parent, ForceLogout forceLogout) {
			super();
			this.parent = parent;

			this.forceLogout = null;
			this.labelTitle = null;
			this.panelTitle = null;
			this.text = null;
			this.panelText = null;
			this.buttonOk = null;
			this.buttonCancel = null;
			this.panelButtons = null;

			this.forceLogout = forceLogout;

			labelTitle = new BaseLabel();
			labelTitle.setText("LoginID:");

			panelTitle = new BasePanel();
			panelTitle.add(labelTitle);

			text = new BaseTextField();

			panelText = new BasePanel();
			panelText.setLayout(new java.awt.BorderLayout());
			panelText.add(text, BorderLayout.CENTER);

			panelButtons = new BasePanel();

			buttonOk = new BaseButton();
			buttonOk.setText("Ok");
			buttonOk.addActionListener(this);

			buttonCancel = new BaseButton();
			buttonCancel.setText("Cancel");
			buttonCancel.addActionListener(this);

			panelButtons.add(buttonOk);
			panelButtons.add(buttonCancel);
			
			// Label on top, text field filling the centre, buttons along the bottom.
			this.getContentPane().setLayout(new java.awt.BorderLayout());
			this.getContentPane().add(panelTitle, java.awt.BorderLayout.NORTH);
			this.getContentPane().add(panelText, java.awt.BorderLayout.CENTER);
			this.getContentPane().add(panelButtons, java.awt.BorderLayout.SOUTH);
			
			this.setTitle("ForceLogout");
		}

		public void show() {
			// pack sizes the frame to its components first, and the finally makes the frame appear
			// even if packing throws.
			try {
				this.pack();
			} finally {
				super.show();
			}
		}
	}
}
