/*
 * Panel that lists every client manager with its program name, frame state and an empty revision
 * cell. The table starts empty. Each click on the refresh button runs actionPerformed, which
 * rebuilds the shared datas Vector behind dataModel and then tells the table the data changed. The
 * constructor only lays out the margins, the table and the button bar.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.interfaces.ClientManagerInterface;

/**
 * フレーム状態一覧パネル
 */
public class ShowFramePanel extends JPanel implements ActionListener {
	
	private StartFrame frame;
	
	private JTable table;
	private DefaultTableModel dataModel;
	
	private Vector columns = new Vector();
	/**
	 * Passed to DefaultTableModel as its data vector, so clearing and adding rows here changes the
	 * model directly, and a fire is needed afterwards.
	 */
	private Vector datas = new Vector();

	public ShowFramePanel(StartFrame frame) {
		super(new BorderLayout());
		
		// 余白
		this.add(Box.createHorizontalStrut(5), BorderLayout.WEST);
		this.add(Box.createHorizontalStrut(5), BorderLayout.EAST);
		this.add(Box.createVerticalStrut(5), BorderLayout.SOUTH);
		
		this.frame = frame;
		
		columns.add(AbstractTabPanel.getMessage("FRAME", null));
		columns.add(AbstractTabPanel.getMessage("FRAME_STATUS", null));
		columns.add(AbstractTabPanel.getMessage("FRAME_REVISION", null));
		
		// 中心コンテナ
		JScrollPane scroll = new JScrollPane();
		// The JTable is first built with an empty vector, and that model is then replaced by
		// dataModel.
		table = new JTable(new Vector(), columns);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		dataModel = new DefaultTableModel(datas, columns);
		table.setModel(dataModel);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_NEXT_COLUMN);
		scroll.getViewport().add(table);
		this.add(scroll, BorderLayout.CENTER);
		
		// 上ボタンパネル
		JPanel bottom = new JPanel(null);
		this.add(bottom, BorderLayout.NORTH);
		bottom.setPreferredSize(new Dimension(0, 32));
		
		JButton btn = new JButton();
		btn.setBounds(10, 3, 30, 25);
		btn.setActionCommand("UPDATE");
		btn.addActionListener(this);
		// If the icon can't be read, the IOException is swallowed and the button stays without an
		// icon.
		try {
			BufferedImage image = ImageIO.read(
					getClass().getResource("/jp/ne/melrodex/wedge/pub/client/main/runner/pat1/refresh.gif")
			);
			btn.setIcon(new ImageIcon(image));
		} catch (IOException e) {
		}
		bottom.add(btn);
		
	}
	
	public StartFrame getFrame() {
		return frame;
	}

	public JTable getTable() {
		return table;
	}
	
	public void actionPerformed(ActionEvent e) {
		ClientManagerInterface[] managers = ClientToolKit.getAllClientManager();
		// Cleared before refilling so repeated refreshes don't pile up duplicate rows.
		datas.clear();
		int max = managers.length;
		try {
			for (int i = 0; i < max; i++) {
				Vector row = new Vector();
				ClientManagerInterface m = managers[i];
				row.add(m.getProgramName());
				// There are three states: no frame gives the closed text, a showing frame gives
				// the showing text, and any other frame gives the not-visible text.
				if (m.getFrame() != null) {
					if (m.getFrame().isShowing()) {
						row.add(AbstractTabPanel.getMessage("FRAME_SHOWING", null));
						row.add(""); // 004 の画面はリビジョンを持たない
					} else {
						row.add(AbstractTabPanel.getMessage("FRAME_UNVISIBLE", null));
						row.add(""); // 004 の画面はリビジョンを持たない
					}
				} else {
					row.add(AbstractTabPanel.getMessage("FRAME_CLOSED", null));
					row.add("");
				}
				datas.add(row);
			}
			// This is only reached when every row was built; if an exception occurs, its stack
			// trace is printed and no change is fired.
			dataModel.fireTableDataChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
