/*
 * A panel without a layout manager that hosts designer components, tracks the single selected one
 * and draws resize outlines in its own coordinates. select updates the owning window's title with
 * the component's name and bounds, removes the mark from the previous selection and marks the new
 * one, and mouseClicked uses it before reporting the choice to DesignerMain. The static resetGui
 * rebuilds a component from its records in a fixed order: properties first, then text, then
 * bounds. The constructor hands the canvas to a DCanvasController, which it does not keep.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ListIterator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * ドロッピングコンポーネントが表示されるJPanel。
 */
public class DCanvas extends JPanel implements MouseListener, ComponentListener {
	// 選択中のコンポーネント
	private Component selectedComponent = null;
	// 親の画面
	private Window frame = null;
	// DesignerMain
	private DesignerMain designerMain = null;
	
	private JComponent c = null;
	
	/**
	* このコンポーネントのインスタンスを構築します。
	*/
	public DCanvas() {
		// Without a layout manager, children keep the bounds set from their X_POS, Y_POS, WIDTH
		// and HEIGHT records instead of being rearranged.
		setLayout(null);
		
		new DCanvasController(this);
	}
	
	/**
	* 親画面を登録します。
	*
	* @param frame 画面のWindow
	*/
	public void setFrame(Window frame) {
		this.frame = frame;
	}
	
	/**
	* DesignerMainを設定します。
	*
	* @param designerMain DesignerMain
	*/
	public void setDesignerMain(DesignerMain designerMain) {
		this.designerMain = designerMain;
	}
	
	/**
	* DesignerMainを取得します。
	*
	* @return DesignerMain
	*/
	public DesignerMain getDesignerMain() {
		return this.designerMain;
	}
	
	/**
	* 選択中のコンポーネントを返します。
	*
	* @return 選択中のコンポーネント
	*/
	public Component getSelectedComponent() {
		return selectedComponent;
	}
	
	/**
	* 指定したコンポーネントを選択状態にします。
	*
	* @param selectedComponent 選択状態にするコンポーネント
	*/
	public void select(Component selectedComponent) {
		StringBuffer buff = null;
		try {
			buff = new StringBuffer();
			// The argument is cast to DComponent here without a check, so the method requires a
			// DComponent. The title looks like "Save(Button)(10,20,100,25)".
			buff.append(((DComponent)selectedComponent).getName());
			buff.append("(").append(selectedComponent.getX()).append(",").append(selectedComponent.getY());
			buff.append(",").append(selectedComponent.getWidth()).append(",").append(selectedComponent.getHeight()).append(")");
			// Only a JFrame or JDialog gets the title; any other Window type, or no frame at all,
			// is left unchanged.
			if (frame instanceof JFrame) {
				((JFrame)frame).setTitle(buff.toString());
			} else if (frame instanceof JDialog) {
				((JDialog)frame).setTitle(buff.toString());
			}
			// Selecting the component that is already selected only refreshes the title and does
			// not mark it again.
			if (this.selectedComponent != selectedComponent) {
				if (this.selectedComponent != null && this.selectedComponent instanceof DComponent) {
					((DComponent)this.selectedComponent).resetSelected();
				}
				if (selectedComponent instanceof DComponent) {
					((DComponent)selectedComponent).setSelected();
				}
				this.selectedComponent = selectedComponent;
			}
		} finally {
			buff = null;
		}
	}
	
	/**
	* 選択状態のコンポーネントを破棄します。
	*/
	public void selectRoot() {
		// This assumes the selection is a DComponent, and it leaves the window title as it was.
		if (selectedComponent != null) {
			((DComponent)selectedComponent).resetSelected();
			selectedComponent = null;
		}
	}
	
	/**
	* メイン画面のプロパティに選択コンポーネントを表示します。
	*
	* @param selectedComponent 選択状態にしたコンポーネント
	*/
	public void setSelectedComponentOnMain(DComponent selectedComponent) {
		designerMain.setSelectedComponentOnMain(selectedComponent);
	}
	
	/**
	* リサイズ中部品の外枠を描画します。
	*
	* @param rect リサイズ領域
	* @param parent 親コンポーネント
	*/
	public void drawResizeRect(Rectangle rect, Component parent) {
		Graphics g = null;
		Point p = null;
		try {
			g = this.getGraphics();
			// Only the location is converted from the parent's coordinates into the canvas's, and
			// the size is used as given; a parent at (50,40) in the canvas with the rectangle at
			// (5,5) draws at (55,45).
			p = SwingUtilities.convertPoint(parent, rect.getLocation(), this);
			
			g.setColor(Color.black);
			g.drawRect((int)p.getX(), (int)p.getY(), (int)rect.getWidth(), (int)rect.getHeight());
		} finally {
			g = null;
			p = null;
		}
	}
	
	/**
	* リサイズ中部品の外枠を消去します。
	*
	* @param rect リサイズ領域
	* @param parent 親コンポーネント
	*/
	public void clearResizeRect(Rectangle rect, Component parent) {
		Graphics g = null;
		Point p = null;
		try {
			g = this.getGraphics();
			p = SwingUtilities.convertPoint(parent, rect.getLocation(), this);
			
			g.setColor(Color.black);
			// clearRect fills the whole area with the background, not just the outline, so
			// anything painted inside it is erased until the next repaint.
			g.clearRect((int)p.getX(), (int)p.getY(), (int)rect.getWidth(), (int)rect.getHeight());
		} finally {
			g = null;
			p = null;
		}
	}
	
	/**
	* クリックされたコンポーネントを選択状態にします。
	*
	* @param e MouseEvent
	*/
	public void mouseClicked(MouseEvent e) {
		Component obj = null;
		try {
			obj = e.getComponent();
			// Clicks on the bare canvas are ignored; clicks forwarded from a child arrive with
			// that child as the source and select it.
			if (obj != this && obj instanceof DComponent) {
				select(obj);
				designerMain.setSelectedComponentOnMain((DComponent)obj);
			}
		} finally {
			obj = null;
		}
	}
	
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
	
	/**
	 * Component events cause no action.
	 */
	public void componentHidden(ComponentEvent e) {
	}
	public void componentMoved(ComponentEvent e) {
	}
	/**
	 * コンポーネントがリサイズされました。
	 */
	public void componentResized(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
	}
	
	/**
	* 指定されたコンポーネントをトランザクションリポジトリからリセットします。
	* 
	* @param c DComponent
	*/
	public static void resetGui(DComponent c) {
		// プロパティを設定します。
		resetPropertiesByRepository(c);
		
		// コンポーネントを設定します。
		resetComponentByRepository(c);
		
		// レイアウトを設定します。
		resetLayoutByRepository(c);
		
	}
	
	/**
	* コンポーネントのレイアウトをトランザクションリポジトリからリセットします。
	* 
	* @param c DComponent
	*/
	private static void resetLayoutByRepository(final DComponent c) {
		// Each value is parsed from text, and a non-numeric or empty value throws
		// NumberFormatException before setBounds, leaving the old bounds in place. resetGui runs
		// this step last.
		int x = Integer.parseInt(c.getLayoutRecord().getObject("X_POS").getValue());
		int y = Integer.parseInt(c.getLayoutRecord().getObject("Y_POS").getValue());
		int width = Integer.parseInt(c.getLayoutRecord().getObject("WIDTH").getValue());
		int height = Integer.parseInt(c.getLayoutRecord().getObject("HEIGHT").getValue());
		
		if (c instanceof Component) {
			((Component)c).setBounds(x, y, width, height);
		}
		
	}
	
	/**
	* コンポーネントをトランザクションリポジトリからリセットします。
	* 
	* @param c DComponent
	*/
	private static void resetComponentByRepository(final DComponent c) {
		// The checks run in this order and the first match sets the text from TEXT, so DButton
		// falls under AbstractButton, while a DPanel sets it as a titled border or a tab title
		// instead.
		if (c instanceof JTextComponent) {
			((JTextComponent)c).setText(c.getComponentRecord().getObject("TEXT").getValue());
		} else if (c instanceof AbstractButton) {
			((AbstractButton)c).setText(c.getComponentRecord().getObject("TEXT").getValue());
		} else if (c instanceof JLabel) {
			((JLabel)c).setText(c.getComponentRecord().getObject("TEXT").getValue());
		} else if (c instanceof DPanel) {
			// Only a TitledBorder shows the text; other borders are left unchanged.
			if (((DPanel)c).getBorder() instanceof TitledBorder) {
				((TitledBorder)((DPanel)c).getBorder()).setTitle(c.getComponentRecord().getObject("TEXT").getValue());
			}
			
			// タブのテキストを設定します。
			if (c instanceof Component && ((Component)c).getParent() instanceof DTabbedPane) {
				// The tab title is found by this panel's index within its DTabbedPane parent.
				DTabbedPane tabbedPane = (DTabbedPane)((Component)c).getParent();
				tabbedPane.setTitleAt(tabbedPane.indexOfComponent((Component)c), c.getComponentRecord().getObject("TEXT").getValue());
			}
			
		}
		
	}
	
	/**
	* コンポーネントのプロパティをトランザクションリポジトリから設定しなおします。
	* 
	* @param c DComponent
	*/
	private static void resetPropertiesByRepository(final DComponent c) {
		// コンポーネントプロパティを取得します。
		if (c instanceof JComponent) {
			// 指定コンポーネントのプロパティを元に戻します。
			DLibrary.reverceProperty((JComponent)c);
			
			Object obj = null;
			WedgeDataRecord record = null;
			try {
				obj = c;
				// The properties are first reset by reverceProperty and then each record is
				// applied in Vector order; the property Vector must be non-null, which no longer
				// holds after DButton.terminate.
				for (ListIterator iterator = c.getPropertyRecords().listIterator(); iterator.hasNext();) {
					record =  (WedgeDataRecord)iterator.next();
					DLibrary.setProperty((JComponent)obj, record);
				}
			} finally {
				obj = null;
				record = null;
			}
			
		}
		
		// テーブルは個別にリセットします。
		if (c instanceof DTable) ((DTable)c).resetGui();
		
	}
}
