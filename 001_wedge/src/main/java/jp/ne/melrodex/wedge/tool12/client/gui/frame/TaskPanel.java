/*
 * Shows the check results as a titled table, with rows of level, element and message. A label
 * above the table gives the error, warning and info counts. refresh builds a new read-only table
 * from an ErrorList, recounts the levels for the label and moves the enclosing split divider.
 * Selecting a row logs the element and asks the main frame to show it. As an IFocusPanel it has no
 * pane menu and does nothing on editingStopped, so the focus listener only changes its border.
 * terminate detaches the selection listener and drops the references it holds.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.frame;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.util.List;
import java.util.ListIterator;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.component.TitleLabel;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.IFocusPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.log.record.ElementLogRecord;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorList;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ErrorObject;

public class TaskPanel extends JPanel implements ListSelectionListener, IFocusPanel {

	private IProgramManager pm;
	private JLabel label;
	private JTable table;
	private List<ErrorObject> errors = null;
	/**
	 * Headers are resolved once, when the class loads: index 0 is the level, 1 the element and 2
	 * the message. MyTable's custom renderer is tied to index 1.
	 */
	private final static String[] columnNames = { WedgeMessage.getToolClientMessage("gui.frame.TaskPanel.001"), //$NON-NLS-1$
			WedgeMessage.getToolClientMessage("gui.frame.TaskPanel.002"), //$NON-NLS-1$
			WedgeMessage.getToolClientMessage("gui.frame.TaskPanel.003") }; //$NON-NLS-1$
	/**
	 * Recomputed on every refresh. Levels other than SEVERE, WARNING and INFO still appear in the
	 * table but are not counted.
	 */
	private int errorCount = 0;
	private int warningCount = 0;
	private int infoCount = 0;

	public int getErrorCount() {
		return errorCount;
	}
	public int getWarningCount() {
		return warningCount;
	}
	public int getInfoCount() {
		return infoCount;
	}

	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
	}
	/**
	 * Returning null means FocusBorderListener adds no menu for this pane and removes none.
	 */
	public JMenu getPaneMenu() {
		return null;
	}
	public void editingStopped(AWTEvent e) {
	}

	public void terminate() {
		// The listener is detached before table is set to null, because valueChanged reads both
		// table and errors.
		this.table.getSelectionModel().removeListSelectionListener(this);
		if (errors != null) {
			errors.clear();
		}
		this.errors = null;
		this.table = null;
		this.label = null;
		this.pm = null;
		this.removeAll();
	}

	@SuppressWarnings("nls")
	public TaskPanel(IProgramManager pm, RootCard card) {
		super();
		this.pm = pm;
		// Starts with the same border that FocusBorderListener gives unfocused panes.
		this.setBorder(StaticPolicy.getInstance().getBorderNoFocus());
		label = new TitleLabel();
		label.setOpaque(true);
		label.setBackground(StaticPolicy.getInstance().getColorTableLabelBackColor());
		label.setForeground(StaticPolicy.getInstance().getColorTableLabelForeColor());
		// The label shows zero counts until the first refresh.
		refreshLabel(0, 0, 0);
		this.setLayout(new BorderLayout());
		this.add(label, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane();
		// The table starts empty with the three headers until refresh supplies rows.
		table = new MyTable();
		table.getSelectionModel().addListSelectionListener(this);
		sp.getViewport().add(table);
		this.add(sp, BorderLayout.CENTER);
	}

	/**
	 * The three counts are passed as an Integer array to the message template
	 * gui.frame.TaskPanel.004.
	 */
	private void refreshLabel(int errorNum, int warningNum, int infoNum) {
		this.label.setText(
				WedgeMessage.getToolClientMessage("gui.frame.TaskPanel.004", 
						new Integer[]{Integer.valueOf(errorNum), Integer.valueOf(warningNum), Integer.valueOf(infoNum)}
						));
	}

	/**
	 * Builds one row per ErrorObject, in list order, so row i matches errors index i; valueChanged
	 * relies on this. For example, two SEVERE entries and one WARNING give three rows and the
	 * label counts 2, 0 and 1 in error, warning, info order.
	 */
	public void refresh(ErrorList list) {
		errorCount = 0;
		warningCount = 0;
		infoCount = 0;
		errors = list.getErrors();
		ListIterator<ErrorObject> ite = errors.listIterator();
		Object[][] o = new Object[list.getErrors().size()][columnNames.length];
		int i = 0;
		while (ite.hasNext()) {
			ErrorObject eo = ite.next();
			Level level = eo.getLevel();
			if (level == Level.WARNING) {
				warningCount++;
			} else if (level == Level.SEVERE) {
				errorCount++;
			} else if (level == Level.INFO) {
				infoCount++;
			}
			o[i][0] = eo.getLevel().getLocalizedName();
			o[i][1] = eo.getElement();
			o[i][2] = eo.getMessage();
			i++;
		}
		// The old table is replaced by a new instance in the same parent instead of having its
		// model updated.
		Container container = table.getParent();
		container.remove(table);
		table = new MyTable(o, columnNames);
		table.getSelectionModel().removeListSelectionListener(this);
		refreshLabel(errorCount, warningCount, infoCount);
		// Auto-resize is off, so the preferred widths of 50, 300 and 600 stand, for a total of 950
		// pixels.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth(50);
		table.getColumnModel().getColumn(1).setPreferredWidth(300);
		table.getColumnModel().getColumn(2).setPreferredWidth(600);
		table.getSelectionModel().addListSelectionListener(this);
		container.add(table);
		// The divider is moved only when there is at least one entry. invokeLater defers the move
		// until after the events already queued, and the split pane is expected three parents
		// above the container.
		if (list.getErrors().size() > 0) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					try {
						((JSplitPane) container.getParent().getParent().getParent()).setDividerLocation(0.75);
					} catch (Exception ignore) {
						// JSplitPaneから取得する方法なのでエラーが発生しても無視
					}
				}
			});
		}
	}

	@SuppressWarnings("serial")
	class MyRenderer extends DefaultTableCellRenderer {
		@SuppressWarnings("nls")
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			Component c = super.getTableCellRendererComponent(table, value,
					isSelected, hasFocus, row, column);
			if (value instanceof IElement) {
				ImageIcon icon = StaticImage.getElementIcon(value.getClass());

				if ((icon == null) && (((IElement) value).getParent() != null)) {
					IElement parent = ((IElement) value).getParent();
					icon = StaticImage.getElementIcon(parent.getClass());
					if ((icon == null) && (parent.getParent() != null)) {
						icon = StaticImage.getElementIcon(parent.getParent().getClass());
					}
				}
				((JLabel) c).setIcon(icon);
				String str = StaticPolicy.getViewString(value);
				((JLabel) c).setText(str);
			}
			return c;
		}
	}

	@SuppressWarnings("serial")
	class MyTable extends JTable {
		MyRenderer renderer = new MyRenderer();

		public MyTable() {
			super(new Object[][] {}, columnNames);
		}

		public MyTable(Object[][] o, Object[] columnNames) {
			super(o, columnNames);
		}

		@Override
		public TableCellRenderer getCellRenderer(int row, int column) {
			// Only the element column uses the custom renderer.
			if (column == 1) {
				return renderer;
			}
			return super.getCellRenderer(row, column);
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return false;
		}
	}

	public void valueChanged(ListSelectionEvent e) {
		// Acts only on the final event of a selection change. The lead index is mapped into
		// errors, and an index outside its range is ignored.
		if (!e.getValueIsAdjusting()) {
			int x = table.getSelectionModel().getLeadSelectionIndex();
			if ((x >= 0) && (x < errors.size())) {
				ErrorObject o = errors.get(x);
				// The selected element is logged at FINER before the main frame is asked to show
				// it.
				Log.log(new ElementLogRecord(o.getElement(), Level.FINER, "エラーリスト選択")); //$NON-NLS-1$
				try {
					pm.getMainFrame().setSelectElementView(o.getElement());
				} catch (IllegalAccessException e1) {
				} catch (InstantiationException e1) {
				}
			}
		}
	}
}
