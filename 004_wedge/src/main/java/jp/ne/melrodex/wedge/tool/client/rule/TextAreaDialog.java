/*
 * Shows a modal text editor for one field of the table's selected record, set up from the rule
 * definition's field and display tags. executeBefore reads the field name and title, then execute
 * builds a MyDialog, loads the field value into it and blocks until the user closes it. On Ok, the
 * nested dialog writes the edited text back. The file chooser is a static shared by every instance
 * and by the dialog's Open and Save buttons; terminate releases it and the buttons rebuild it on
 * demand.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.dialog.FileChooser;

/**
 * 
 * TextAreaDialog
 * 
 * TextAreaDialog は、選択中レコードのフィールド値をテキストエリアで編集するルールです
 * 
 *
 */
public class TextAreaDialog extends AbstractTablePanelAfterRule {
	
	/**
	 * Field name and title are filled by executeBefore; width and height keep 400 and 300 unless
	 * the display tag gives non-empty values.
	 */
	private String fieldName = null;
	private String title = null;
	private int width = 400;
	private int height = 300;
	/**
	 * Static, so every TextAreaDialog and every MyDialog share one chooser, and each construction
	 * replaces it.
	 */
	private static FileChooser chooser = null;

	/**
	 * コンストラクタ <BR>
	 * 継承元クラスのコンストラクタを呼び出し、ファイル選択ダイアログを初期化する
	 */
	public TextAreaDialog() {
		super();
		initChooser();
	}

	/**
	 * Replaces the shared chooser with a new one holding three extension filters plus a last
	 * filter with null extensions whose label comes from message TCV0001; called by the
	 * constructor and again by the Open and Save buttons after terminate.
	 */
	public void initChooser() {
		chooser = new FileChooser();
		String[] html = {"html", "htm", "shtml"};
		chooser.addFilter(html, "html(*.html;*.htm;*.shtml)");
		String[] xml = {"xml", "xsl"};
		chooser.addFilter(xml, "xml(*.xml;*.xsl)");
		String[] csv = {"csv"};
		chooser.addFilter(csv, "csv(*.csv)");
		chooser.addFilter(null, WedgeMessage.getToolClientMessage("TCV0001"));
	}

	/**
	 * executeBefore <BR>
	 * ルールの実行前に一回実行されるメソッド<BR>
	 * field タグの name属性と display タグの title、width、height 属性を取得しておく
	 */
	public void executeBefore() {
		// Must run before execute, since execute reads fieldName and MyDialog reads title.
		fieldName = definition.getElement("field").getProperty("name");
		title = definition.getElement("display").getProperty("title");
		// An empty width or height attribute keeps the default; any other value goes through
		// Integer.parseInt.
		if(!definition.getElement("display").getProperty("width").equals(""))
			width = Integer.parseInt(definition.getElement("display").getProperty("width"));
		if(!definition.getElement("display").getProperty("height").equals(""))
			height = Integer.parseInt(definition.getElement("display").getProperty("height"));
	}

	/**
	 * execute <BR>
	 * 選択中レコードのフィールド値を編集するダイアログを表示します <BR>
	 * レコードが選択されていない場合はエラーステータスを設定する
	 */
	public void execute() throws Exception {
		// The dialog is built before the selection check, so it exists even when the outcome is
		// status 1 with message TCE0010.
		MyDialog dialog = new MyDialog(this, pm.mainPanel);
		if (tablePanel.getTable().getSelectedRecord() == null) {
			action.setMessage(WedgeMessage.getToolClientMessage("TCE0010"));
			action.setStatus(1);
		}
		else {
			dialog.setWedgeData(tablePanel.getTable().getSelectedRecord().getObject(fieldName));
			// Being modal, show() blocks until Ok or Cancel calls dispose(), so terminate and
			// status 0 run only after the dialog closes; status 0 follows both Ok and Cancel.
			dialog.setModal(true);
			dialog.show();
			dialog.terminate();
			dialog = null;
			action.setStatus(0);
 		}
	}
	
	/**
	 * 解放
	 */
	public void terminate() {
		// The chooser is static, so this releases it for every instance; the null check makes a
		// second call do nothing.
		if(chooser != null) {
			chooser.terminate();
			chooser = null;
		}
	}
	
	/**
	 * Editor window holding the text area and the WedgeData it edits; keeping the WedgeData
	 * reference lets Ok write straight into the selected record's object.
	 */
	public static class MyDialog extends JDialog implements ActionListener {
		private JPanel panel = null;
		private JScrollPane scrollPane = null;
		private JTextArea textArea = null;
		private JPanel buttonPanel = null;
		private JButton buttonOk = null;
		private JButton buttonCancel = null;
		private JButton buttonFile = null;
		private JButton buttonSave = null;
		private WedgeData wedgeData = null;
		private final TextAreaDialog owner;

		public MyDialog(TextAreaDialog owner) {
			super();
			this.owner = owner;
			initialize();
		}	
				
		public MyDialog(TextAreaDialog owner, Frame frame) {
			super(frame);
			this.owner = owner;
			initialize();
		}	
		
		public void initialize() {
			this.getContentPane().setLayout(new java.awt.BorderLayout());
			panel = new JPanel();
			panel.setLayout(new java.awt.BorderLayout());
			scrollPane = new JScrollPane();
			textArea = new JTextArea();
			buttonPanel = new JPanel();
			buttonOk = new JButton("Ok");
			buttonCancel = new JButton("Cancel");
			buttonFile = new JButton("Open");
			buttonSave = new JButton("Save");

			panel.add(scrollPane, BorderLayout.CENTER);
			textArea.setTabSize(4);
			scrollPane.getViewport().add(textArea);
			buttonPanel.add(buttonOk);
			buttonPanel.add(buttonCancel);
			buttonPanel.add(buttonFile);
			buttonPanel.add(buttonSave);
			this.getContentPane().add(panel, BorderLayout.CENTER);
			this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

			buttonOk.addActionListener(this);
			buttonCancel.addActionListener(this);
			buttonFile.addActionListener(this);
			buttonSave.addActionListener(this);

			this.setTitle(owner.title);
			this.setSize(new java.awt.Dimension(400,600));
		}
		
		public void terminate() {
			buttonCancel = null;
			buttonOk = null;
			buttonPanel = null;
			textArea = null;
			scrollPane = null;
			panel = null;
		}

		/**
		 * The field value is stored URL-encoded and decoded for display, so a stored "a+b%0A"
		 * shows as "a b" followed by a line break.
		 */
		public void setWedgeData(WedgeData wedgeData) {
			this.wedgeData = wedgeData;
			textArea.setText(URLDecoder.decode(wedgeData.getValue()));
		}

		public void actionPerformed(ActionEvent evt) {
			if (evt.getSource() == buttonOk) {
				// Ok re-encodes the edited text and marks the program modified; Cancel skips this,
				// leaving the stored value and the modified flag as they were.
				wedgeData.setValue(URLEncoder.encode(textArea.getText()));
				owner.pm.setModified();
			}
			//======OKボタンとCancelボタンはダイアログを閉じる処理をする。
			if(evt.getSource() == buttonOk || evt.getSource() == buttonCancel) {
				dispose();
			}
			else if(evt.getSource() == buttonFile) {
				// Open and Save both use the outer class's static chooser, which is created again
				// here if terminate() has run.
				if (chooser == null) owner.initChooser();
				if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) 
					return;
				if (chooser.getSelectedFile() != null) {
					String text = readFile(chooser.getSelectedFile());
					// An empty result, from an empty file or a read error, leaves the current text
					// in place.
					if (!text.equals("")) textArea.setText(text);
				}
			}
			else if(evt.getSource() == buttonSave) {
				if (chooser == null) owner.initChooser();
				if(chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) 
					return;
				if(chooser.getSelectedFile() != null) {
					java.io.File file = chooser.getSelectedFile();
					if (file != null) {
						// An existing file is overwritten only when the confirmation dialog
						// answers YES.
						if (file.exists()) {
							ProgramManager.dialog.setMessageType(JOptionPane.QUESTION_MESSAGE);
							ProgramManager.dialog.setOptionType(JOptionPane.YES_NO_OPTION);
							ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCQ0004"));
							String answer = ProgramManager.dialog.show("YES_NO");
							if (!answer.equals("YES")) return;
						}
						java.io.FileOutputStream fos = null;
						try {
							fos = new java.io.FileOutputStream(file);
							// The raw text, not its URL-encoded form, is written, using the
							// platform default charset of getBytes().
							fos.write(textArea.getText().getBytes());
							fos.flush();
							fos.close();
							fos = null;
						} 
						catch (Exception e) {
							// Any failure while opening or writing shows message TCE0011 with the
							// file's absolute path and leaves the dialog open.
							Object[] args = {file.getAbsolutePath() };
							ProgramManager.dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0011", args));
							fos = null;
							ProgramManager.dialog.show("ERROR");
							fos = null;
						// エラー処理
						} 
						finally {
							fos = null;
						}
					}
				}
			}
		}
		
		/**
		 * Each line gets a trailing newline, so "a\r\nb" becomes "a\nb\n"; an IOException yields
		 * the empty string, which the Open handler ignores.
		 */
		private String readFile(java.io.File file) {
			try {
				java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(file));
				StringBuffer str = new StringBuffer();
				String s = "";
				while ((s = reader.readLine()) != null)
					str.append(s + "\n");
				reader.close();

				return str.toString();
			} catch (java.io.IOException ex) {
				return "";
			}
		}
	}
}
