/*
 * Defines a rule that, after a YES in the shared confirmation dialog, shows a modal dialog with
 * two detail table panels side by side, the in-table and the out-table. The action status becomes
 * 0 only if the dialog's yes button is pressed. executeBefore must run before execute: it reads
 * the message, table names, dialog title, size and button texts from the definition, then builds
 * StranDialog, whose constructor reads those fields. The status stays 2 on NO or cancel.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.FontManager;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultTablePanelControler;
import jp.ne.melrodex.wedge.tool.client.panel.DetailTablePanel;

/**
 *
 * 静的文字列入出力設定用フラグが未設定のとき、
 * 確認ダイアログを表示して自動的に入出力に設定する
 * 静的文字列の初回入出力設定用ルール
 *
 * <obligation-map input="/ADD/@ATTR" method="ConfirmAutoSetStranIO" mode="after"/>
 * <rule name="ConfirmAutoSetStranIO">
 * <message ref="TTS00001"/>
 * <in-table ref="ProjectRecordField"/>
 * <out-table ref="SrcGenerateExecute"/>
 * <stran-info-dialog title="このプロジェクトに存在するデータに対し入出力関連フラグを更新します。\nよろしいですか？" width="500" height="400"/>
 * <yes-button text="ＯＫ"/>
 * <no-button text="キャンセル"/>
 * </rule>
 *
 */
public class ConfirmAutoSetStranIO extends AbstractTablePanelAfterRule {

	/**
	 * 静的文字列入出力テーブル詳細用の定義情報ダイアログ
	 */
	private StranDialog stranDialog = null;
	/**
	 * 確認メッセージ
	 */
	private String message = null;
	/**
	 * 静的文字列入力用のテーブルパネル
	 */
	private String inTableName = null;
	/**
	 * 静的文字列出力用のテーブルパネル
	 */
	private String outTableName = null;
	/**
	 * 静的文字列入出力テーブル詳細用の定義情報ダイアログのタイトル
	 */
	private String stranDlgTitle = null;
	/**
	 * Yesボタンのテキスト
	 */
	private String yesButtonTitle = null;
	/**
	 * Noボタンのテキスト
	 */
	private String noButtonTitle = null;
	/**
	 * 静的文字列入出力テーブル詳細用の定義情報ダイアログの幅
	 */
	private int stranDlgWidth = 500;
	/**
	 * 静的文字列入出力テーブル詳細用の定義情報ダイアログの高さ
	 */
	private int stranDlgHeight = 400;


	/**
	 * コンストラクタ
	 */
	public ConfirmAutoSetStranIO() {
		super();
	}

	/**
	 * オブジェクトが消失されたとき呼ばれます。（super.terminate()を必ず最後に呼んでください）
	 */
	public void terminate() {
		//##### 内部変数解放 #####
		message = null;
		//##### 内部変数解放 #####
		inTableName = null;
		//##### 内部変数解放 #####
		outTableName = null;
		//##### 内部変数解放 #####
		stranDialog = null;
		// After terminate, stranDialog is null, so execute needs executeBefore to run again first.
		yesButtonTitle = null;
		noButtonTitle = null;
		stranDlgTitle = null;
	}

	/**
	 * ガベッジコレクタが呼ばれたとき呼ばれます。（super.finalize()を必ず最後に呼んでください）
	 *
	 @exception java.lang.Throwable コレクトのスロー
	 */
	public void finalize() throws Throwable{
		// terminate runs first, and the finally block makes super.finalize run even if terminate
		// throws.
		try {
			//##### terminate呼び出し #####
			terminate();
		} finally {
			//##### 母finalize呼び出し #####
			super.finalize();
		}

	}

	/**
	 * ルール解析用
	 */
	public void executeBefore() {
		//##### メッセージセット #####
		message = WedgeMessage.getToolClientMessage(definition.getElement("message").getProperty("ref"));
		//##### テーブルパネル名セット #####
		inTableName = definition.matchElement("/rule/in-table/@ref").getText();
		//##### テーブルパネル名セット #####
		outTableName = definition.matchElement("/rule/out-table/@ref").getText();
		
		//ダイアログの変数セット
		stranDlgTitle = definition.matchElement("/rule/stran-info-dialog/@title").getText();
		//幅セット
		stranDlgWidth = Integer.parseInt(definition.matchElement("/rule/stran-info-dialog/@width").getText());
		//高さセット
		stranDlgHeight = Integer.parseInt(definition.matchElement("/rule/stran-info-dialog/@height").getText());

		//ボタン名セット
		yesButtonTitle = definition.matchElement("/rule/yes-button/@text").getText();
		// Width and height are parsed with parseInt, so non-numeric attributes throw here before
		// the dialog is built.
		noButtonTitle = definition.matchElement("/rule/no-button/@text").getText();

		// The dialog is built last because its constructor reads the button texts, table names and
		// title set above. The width and height are read only when show is called.
		stranDialog = new StranDialog(this);
	}

	/**
	 * ルール実行用
	 *
	 * <b>イベントモデル</b>
	 */
	public void execute() throws Exception{
		//未処理セット
		action.setStatus(2);
		//##### メッセージ設定 #####
		ProgramManager.dialog.setMessage(message);
		//##### 表示部品種別設定 #####
		ProgramManager.dialog.setMessageType(3);
		//##### 選択ボタン設定 #####
		ProgramManager.dialog.setOptionType(0);
		//##### ユーザ選択 #####
		String option = ProgramManager.dialog.show("YES_NO");
		//##### NOボタン #####
		if (option.equals("NO")) {
			//##### 処理終了 #####
			return;
		}

		// Reached only after YES in the first dialog; getResult returns true only when the
		// dialog's yes button closed it.
		boolean bRet = true;
		//##### ダイアログ表示処理 #####
		stranDialog.show();

		//ユーザ選択取得
		bRet = stranDialog.getResult();

		//##### YESボタンは正常終了 #####
		if (bRet) {
			//##### 処理終了 #####
			action.setStatus(0);
		}
	}

	/**
	 * 静的文字列入出力を選択するビューのクラス
	 */
	static class StranDialog extends JDialog implements ActionListener {

		/**
		 * コンポーネント
		 */
		JPanel ioCard;
		JSplitPane splitPane;
		JScrollPane inScrollPane;
		JScrollPane outScrollPane;
		BaseTablePanel inTable;
		BaseTablePanel outTable;
		DefaultTablePanelControler inTableController;
		DefaultTablePanelControler outTableController;
		JPanel buttonPanel;
		JButton yesButton;
		JButton noButton;
		/**
		 * Reset to false on every show and set only by actionPerformed, so closing the window
		 * leaves it false.
		 */
		boolean result;

		/**
		 * ユーザ選択結果取得
		 */
		public boolean getResult() {
			return result;
		}

		/**
		 * コンストラクタ
		 */
		public StranDialog(ConfirmAutoSetStranIO autoSetter) {
			
			super();
			// Kept so that show can read the owner's current dialog width and height.
			owner = autoSetter;

			//##### コンポーネント生成 #####
			
			//パネル
			ioCard = new JPanel(new BorderLayout());
			//スプリット
			splitPane = new JSplitPane();
			inScrollPane = new JScrollPane();
			outScrollPane = new JScrollPane();
			inTable = null;
			outTable = null;
			inTableController = new DefaultTablePanelControler();
			outTableController = new DefaultTablePanelControler();

			buttonPanel = new JPanel();
			//ＯＫボタン
			yesButton = new JButton();
			//キャンセルボタン
			noButton = new JButton();
			result = false;
			
			//##### ボタン配置 #####
			
			//ＯＫボタン
			yesButton.setText(autoSetter.yesButtonTitle);
			// Both buttons share this listener; actionPerformed tells them apart by event source.
			yesButton.addActionListener(this);
			yesButton.setFont(FontManager.getFont());
			
			//キャンセルボタン
			noButton.setText(autoSetter.noButtonTitle);
			noButton.addActionListener(this);
			noButton.setFont(FontManager.getFont());

			//パネルに格納

			buttonPanel.add(yesButton);
			buttonPanel.add(noButton);

			Element definition;
			
			//##### 入力用テーブルパネル設定 #####
			definition = autoSetter.pm.tableDefinition.getElement("table", "name", autoSetter.inTableName);

			// Each panel's table definition is found by its "name" attribute in
			// pm.tableDefinition. The parent card is null because the panel sits in this dialog
			// rather than in a card.
			inTable = new DetailTablePanel();
			inTable.setDefinition(definition);
			inTable.initialize(autoSetter.pm);
			inTable.setParentCard(null);
			inTable.addListener(inTableController);

			//##### 出力用テーブルパネル設定 #####
			definition = autoSetter.pm.tableDefinition.getElement("table", "name", autoSetter.outTableName);

			outTable = new DetailTablePanel();
			outTable.setDefinition(definition);
			outTable.initialize(autoSetter.pm);
			outTable.setParentCard(null);
			outTable.addListener(outTableController);
			
			//##### テーブルパネルの表示位置設定 #####
			splitPane.setLeftComponent(inTable);
			splitPane.setRightComponent(outTable);

			// The in-table goes on the left and the out-table on the right; the buttons are placed
			// south below.
			ioCard.add(splitPane, BorderLayout.CENTER);
			//##### コンテントパネル設定 #####
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(ioCard, BorderLayout.CENTER);
			getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			//##### ダイアログタイトル設定 #####
			setTitle(autoSetter.stranDlgTitle);
		}

		/**
		 * 表示
		 */
		public void show() {
			//##### ダイアログサイズ・種別決定 #####
			setSize(owner.stranDlgWidth, owner.stranDlgHeight);
			// Because the dialog is modal, super.show blocks until dispose, so execute reads
			// getResult only after the user has chosen.
			setModal(true);
			//結果を初期化
			result = false;
			//##### テーブルデータ設定 #####
			inTable.refreshData(null);
			outTable.refreshData(null);

			//##### 表示 #####
			super.show();
		}
		
		/**
		 * システムイベント処理
		 */
        public void processWindowEvent(WindowEvent e) {
        	//##### 画面１／２に分割 #####
    		splitPane.setDividerLocation(0.5);
        	// The divider is reset to half the width on every window event, before the default
        	// handling.
        	super.processWindowEvent(e);
		}

		/**
		 * ボタン処理
		 */
		public void actionPerformed(ActionEvent e) {

			// Any source other than the yes button, including the no button, is treated as cancel.
			if (e.getSource() == yesButton) {
				result = true;
				dispose();
			}else{
				//キャンセル
				result = false;
				dispose();
			}
		}
		
		/**
		 * オーナー
		 */
		private final ConfirmAutoSetStranIO owner;

	}
}
