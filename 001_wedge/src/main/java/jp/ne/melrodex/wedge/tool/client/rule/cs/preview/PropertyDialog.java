/*
 * Shows a dialog for editing a component's logical and physical names and its X, Y, width and
 * height. show copies values from the component record and the layout record into text fields,
 * then displays the dialog. The shared ActionController writes the values back on Apply or Ok; Ok
 * then hides the dialog, while Cancel or closing the window only hides it. The same instance can
 * be shown again for another component, because show replaces both records each time.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * プロパティ情報設定ダイアログ
 */
public class PropertyDialog extends JDialog {
	/**
	 * Both records are set by show and written by apply, so apply relies on show having run first.
	 */
	private WedgeDataRecord componentRecord = null;
	private WedgeDataRecord layoutRecord = null;
	private DComponent sender = null;

	private JLabel labelLName  = null;
	private JTextField textLName = null;

	private JLabel labelPName  = null;
	private JTextField textPName = null;

	//コンポーネント情報関係
	private JPanel panelComponentInfo = null;
	private GridBagLayout layoutComponentInfo = null;

	//レイアウト関係
	private JLabel labelX = null;
	private JTextField textX = null;

	private JLabel labelY = null;
	private JTextField textY = null;

	private JLabel labelW = null;
	private JTextField textW = null;

	private JLabel labelH = null;
	private JTextField textH = null;

	private JPanel panelLayoutInfo = null;
	private FlowLayout  layoutLayoutInfo = null;

	//ボタン関係
	private JButton buttonApply = null;
	private JButton buttonOk = null;
	private JButton buttonCancel = null;
	private FlowLayout layoutButtons = null;
	private JPanel    panelButtons   = null;

	private ActionController actionController = null;

	public PropertyDialog() {
		initialize();
	}

	public void show(DComponent sender) {
		show(sender.getComponentRecord(), sender.getLayoutRecord(), sender);
	}

	public void show(WedgeDataRecord componentRecord, WedgeDataRecord layoutRecord, DComponent sender) {
		this.componentRecord = componentRecord;
		this.layoutRecord = layoutRecord;
		this.sender = sender;

		// The fields show the record values as plain text; the layout values are only checked as
		// numbers when they are applied.
		this.textLName.setText(componentRecord.getObject("LOGICAL_NAME").getValue());
		this.textPName.setText(componentRecord.getObject("PHYSICAL_NAME").getValue());

		//サイズ設定
		this.textX.setText(layoutRecord.getObject("X_POS").getValue());
		this.textY.setText(layoutRecord.getObject("Y_POS").getValue());
		this.textW.setText(layoutRecord.getObject("WIDTH").getValue());
		this.textH.setText(layoutRecord.getObject("HEIGHT").getValue());
		super.show();
	}

	private void initialize() {
		/**
		コンポーネント名の設定
		 */
		this.labelLName  = new JLabel("論理名");
		this.textLName   = new JTextField();
		this.labelPName  = new JLabel("物理名");
		this.textPName   = new JTextField();

		this.layoutComponentInfo = new GridBagLayout();
		this.panelComponentInfo  = new JPanel(layoutComponentInfo);

		GridBagConstraints gbc = new GridBagConstraints();

		// These settings are shared by all four cells: stretch horizontally, with a 10 px gap
		// above, left and right. The one gbc object can be reused because setConstraints stores a
		// copy of it.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weighty = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.insets = new Insets(10, 10, 0, 10);

		//論理名ラベル
		gbc.weightx = 0;
		gbc.gridx = 0;
		gbc.gridy = 0;
		this.layoutComponentInfo.setConstraints(this.labelLName, gbc);
		this.panelComponentInfo.add(this.labelLName);
		//論理名テキスト
		gbc.weightx = 1;
		gbc.gridx = 1;
		gbc.gridy = 0;
		this.layoutComponentInfo.setConstraints(this.textLName, gbc);
		this.panelComponentInfo.add(this.textLName);

		//物理名ラベル
		gbc.weightx = 0;
		gbc.gridx = 0;
		gbc.gridy = 1;
		this.layoutComponentInfo.setConstraints(this.labelPName, gbc);
		this.panelComponentInfo.add(this.labelPName);
		//物理名テキスト
		gbc.weightx = 1;
		gbc.gridx = 1;
		gbc.gridy = 1;
		this.layoutComponentInfo.setConstraints(this.textPName, gbc);
		this.panelComponentInfo.add(this.textPName);

		gbc = null;

		/**
		サイズの設定
		 */
		this.labelX = new JLabel("X:");
		// The column counts size the fields: 3 for X and Y, 4 for width and height.
		this.textX  = new JTextField(3);
		this.labelY = new JLabel("Y:");
		this.textY  = new JTextField(3);
		this.labelW = new JLabel("W:");
		this.textW  = new JTextField(4);
		this.labelH = new JLabel("H:");
		this.textH  = new JTextField(4);

		this.layoutLayoutInfo = new FlowLayout();
		this.panelLayoutInfo  = new JPanel(layoutLayoutInfo);

		this.panelLayoutInfo.add(this.labelX);
		this.panelLayoutInfo.add(this.textX);
		this.panelLayoutInfo.add(this.labelY);
		this.panelLayoutInfo.add(this.textY);
		this.panelLayoutInfo.add(this.labelW);
		this.panelLayoutInfo.add(this.textW);
		this.panelLayoutInfo.add(this.labelH);
		this.panelLayoutInfo.add(this.textH);

		/**
		ボタンの設定
		 */
		this.layoutButtons = new FlowLayout();
		this.panelButtons  = new JPanel(layoutButtons);
		this.buttonApply = new JButton("適用");
		this.buttonOk    = new JButton("Ok");
		this.buttonCancel = new JButton("Cancel");

		this.panelButtons.add(this.buttonApply);
		this.panelButtons.add(this.buttonOk);
		this.panelButtons.add(this.buttonCancel);

		// One listener serves all three buttons and tells them apart by the event source.
		this.actionController = new ActionController();
		this.buttonApply.addActionListener(actionController);
		this.buttonOk.addActionListener(actionController);
		this.buttonCancel.addActionListener(actionController);

		// Names go on top, coordinates in the center and buttons at the bottom; pack then sizes
		// the dialog to these panels.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(this.panelComponentInfo, BorderLayout.NORTH);
		getContentPane().add(this.panelLayoutInfo,   BorderLayout.CENTER);
		getContentPane().add(this.panelButtons, BorderLayout.SOUTH);

		//パック
		setTitle("コンポーネントの情報");
		pack();

		// Closing the window hides the dialog like Cancel, without applying, and keeps the
		// instance for the next show.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * Class名 ：ActionController.java
	 * 機能   ：このクラスではダイアログのボタン押下のアクションを設定する。
	 */
	class ActionController implements ActionListener {
		/**
		 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
		 */
		public void actionPerformed(ActionEvent ev) {
			//OKボタン押下設定
			if(ev.getSource() == buttonOk){
				// apply runs before hide, so if it throws on a non-numeric coordinate the dialog
				// stays open.
				this.apply();
				PropertyDialog.this.hide();
			//キャンセルボタン押下設定
			}else if(ev.getSource() == buttonCancel){
				PropertyDialog.this.hide();
			//適用ボタン押下設定
			}else if(ev.getSource() == buttonApply){
				this.apply();
			}
		}

		private void apply() {
			try {
				// The names are written before any number is checked, so they are stored even when
				// a later coordinate fails.
				String newvalue = PropertyDialog.this.textLName.getText();
				PropertyDialog.this.componentRecord.getObject("LOGICAL_NAME").setValue(newvalue);
				newvalue = PropertyDialog.this.textPName.getText();
				PropertyDialog.this.componentRecord.getObject("PHYSICAL_NAME").setValue(newvalue);
				//数値チェック後にレイアウトへ反映
				newvalue = PropertyDialog.this.textX.getText();
				// parseInt only validates; the original text is what gets stored. A failure throws
				// NumberFormatException out of apply with no catch, so with X "10" and Y "abc",
				// X_POS is written but Y_POS, WIDTH and HEIGHT are not.
				int tmp = Integer.parseInt(newvalue);
				PropertyDialog.this.layoutRecord.getObject("X_POS").setValue(newvalue);
				newvalue = PropertyDialog.this.textY.getText();
				tmp = Integer.parseInt(newvalue);
				PropertyDialog.this.layoutRecord.getObject("Y_POS").setValue(newvalue);
				newvalue = PropertyDialog.this.textW.getText();
				tmp = Integer.parseInt(newvalue);
				PropertyDialog.this.layoutRecord.getObject("WIDTH").setValue(newvalue);
				newvalue = PropertyDialog.this.textH.getText();
				tmp = Integer.parseInt(newvalue);
				PropertyDialog.this.layoutRecord.getObject("HEIGHT").setValue(newvalue);
			} finally {

			}
		}
	}
}
