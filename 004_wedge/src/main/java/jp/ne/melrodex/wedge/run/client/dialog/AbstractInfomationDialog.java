/*
 * Base for modal table dialogs that display data taken from a Manager. Subclasses supply the
 * title, column names, rows and column widths. The base builds a scrolling table with CLOSE and
 * REFRESH buttons and reloads the rows through setDataVector each time show is called or REFRESH
 * is pressed. setManager must come before show, because the shown subclasses read their rows from
 * manager.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.InfomationDialogInterface;

/** アプリケーション詳細情報ダイアログクラス
<br>
*/
public abstract class AbstractInfomationDialog extends JDialog implements InfomationDialogInterface {
	
	private JScrollPane scroll = null;
	private JTable table = null;
	private DefaultTableModel tableModel = null;
	private JPanel panelButtons = null;
	private JButton buttonOk = null;
	private JButton buttonRefresh = null;
	private ButtonControler buttonControler = null;
	private BorderLayout layout = null;

	protected Manager manager;

	/**
	 * ダイアログ部品を構築
	*/
	public AbstractInfomationDialog() {
		// No owner frame; true makes the dialog modal.
		super((Frame)null, true);
		
		scroll = new JScrollPane();
		// Starts with 0 rows and 1 column; setDataVector replaces both.
		table = new JTable(0, 1);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		table.setEnabled (true);
		scroll.getViewport().add(table);

		// 各ボタン用変数の初期化
		panelButtons = new JPanel();
		buttonOk = new JButton("CLOSE");
		buttonRefresh = new JButton("REFRESH");
		buttonControler = new ButtonControler();

		buttonOk.setActionCommand("OK");
		buttonOk.addActionListener(buttonControler);
		buttonRefresh.setActionCommand("REFRESH");
		buttonRefresh.addActionListener(buttonControler);

		panelButtons.add(buttonOk);
		panelButtons.add(buttonRefresh);
		buttonOk.addActionListener(buttonControler);

		layout = new BorderLayout();
		getContentPane().setLayout(layout);

		getContentPane().add(scroll,	BorderLayout.CENTER);
		getContentPane().add(panelButtons,	BorderLayout.SOUTH);
		
		setSize(600, 400);
		// Called during construction, before subclass fields are initialised, so implementations
		// must not depend on them; the shown ones return constants.
		setTitle(getTitleName());
		
		// The cast holds because JTable(int, int) creates a DefaultTableModel.
		tableModel = (DefaultTableModel)table.getModel();
	}

	/**
	 * 表示する情報の取得元となるマネージャを設定します。
	*/
	public void setManager(Manager manager) {
		this.manager = manager;
	}

	/**
	 * 表示時およびリロードボタンを押下したときに呼ばれるメソッドです。<p>
	 * 1.	古いデータを削除します。		<br>
	 * 2.	新しいデータを表示用領域に設定します		<br>
	 * <p>
	*/
	private void setDataVector() {
		try {
			// Replaces all rows and columns, so the widths are applied again each time. A width
			// array longer than the column count throws, and that is caught and printed below.
			tableModel.setDataVector(this.getData(),this.getColumnNames());
			int[] width = getPreferredWidth();
			int cou = width.length;
			for (int i=0 ; i < cou ; i ++) {
				table.getColumnModel().getColumn(i).setPreferredWidth(width[i]);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * close / refresh ボタン用 イベントハンドラー
	 * <p>
	*/
	class ButtonControler implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// "OK" closes the dialog; "REFRESH" reloads the rows.
			if (evt.getActionCommand().equals("OK"))
				dispose();
			else if (evt.getActionCommand().equals("REFRESH"))
				setDataVector();
		}
	}

	/**
	 * データを設定します。<br>
	*/
	@Override
	public void show() {
	
		// Rows are loaded before super.show, because showing a modal dialog blocks until it
		// closes.
		setDataVector();	
		super.show();
	}

	/**
	 * 各データ領域を解放し、初期化します。<br>
	 * データの受信、画面の描画処理に移行する前に、既	<br>
	 * 存の内容を一度クリア（初期化）しておきます。<br>
	 * データを再利用可能にするために使用します。	<br>
	 * <p>
	*/
	public void terminate() {
		// Drops references to the parts; finalize also calls this.
		scroll = null;
		table = null;
		panelButtons = null;
		try {
			if (buttonOk != null)
				buttonOk.removeActionListener(buttonControler);
		} catch( Exception ex ) {
			// 片付け中なので例外は無視してよい
		}
		buttonOk = null;
		buttonControler = null;
		layout = null;
	}

	/**
	 * 各画面部品の領域を解放します。
	 * <p>
	*/
	public void finalize() throws Throwable {
		try{
			terminate();
		} finally {
			super.finalize(); // 例外が発生してもこの処理は実行される
		}
	}

	/**
	 * 各画面部品の設定をします。<br>
	 * 基底クラスでは何もしません。
	 * 後継クラスで中身を作ってください
	 * <p>
	*/
	public void setUpdateData(Object[] data) {
	}

	/** title名を求める<br>
	*/
	public abstract String getTitleName();
	
	/** 列名を求める<br>
	*/
	public abstract Vector getColumnNames();

	/** データを求める<br>
	*/
	public abstract Vector getData();

	/** カラムの幅を求める<br>
	*/
	public abstract int[] getPreferredWidth();
	
}
