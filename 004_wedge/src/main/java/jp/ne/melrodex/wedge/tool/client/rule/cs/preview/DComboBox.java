/*
 * A JButton painted to look like a combo box in the screen designer, with no list behind it. It
 * carries component, layout and property records, and resetGui applies them in order: properties
 * through DLibrary.setProperty, then TEXT, then bounds. A DMouseController created in the
 * constructor handles mouse, motion and key input. Each paint, setSelected and resetSelected
 * recomputes a small triangle from the current size and fills it in black near the right edge. A
 * blue or red selection frame is drawn over it while selected, and terminate drops the records and
 * unhooks the controller.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DComboBox extends JButton implements DComponent, DefaultValue {

	/** デザイナーメイン */
	private DesignerMain designerMain = null;

	/** このコンポーネントのマウスコントローラ */
	protected DMouseController mouseController = null;

	/** コンポーネントレコード */
	protected WedgeDataRecord componentRecord = null;

	/** レイアウトレコード */
	protected WedgeDataRecord layoutRecord = null;

	/** プロパティレコード */
	protected Vector propertyRecords = null;

	/** コンテナーへの参照 */
	protected DCanvas container = null;

	/** プロパティダイアログ */
	protected PropertyDialog dlg = null;

	/**
	 * Colour of the last selection frame, reused by clearSelected so the erase matches; it is null
	 * until a frame has been drawn.
	 */
	protected Color lastColor = null;

	protected boolean locked = false;

	protected boolean selected = false;

	/**
	 * super.finalize is in finally so it runs even if terminate throws.
	 */
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * Null checks let this run more than once. clear() empties the very Vector handed to
	 * setPropertyRecords, because no copy is made.
	 */
	public void terminate() {
		lastColor = null;
		dlg = null;
		container = null;

		if (propertyRecords != null) {
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;

		if (mouseController != null) {
			this.removeMouseMotionListener(mouseController);
			this.removeMouseListener(mouseController);
			mouseController.terminate();
			mouseController = null;
		}
		designerMain = null;
	}

	/**
	 * コンストラクタ
	 */
	public DComboBox() {
		// No focus indicator is painted on the preview control.
		this.setFocusPainted(false);

		// The controller is registered for mouse, motion and key events here and unregistered in
		// terminate.
		mouseController = new DMouseController(this);
		addMouseListener(mouseController);
		addMouseMotionListener(mouseController);
		addKeyListener(mouseController);
	}

	/**
	 * リポジトリーからプロパティー、コンポーネント、レイアウトをもとに
	 * ＧＵＩコンポーネントを生成する。
	 */
	public void resetGui() {
		// Layout values are validated first, so bad numbers abort before any change. setBounds
		// comes last, after the properties and the text.
		resetPropertiesByRepository();
		resetComponentByRepository();
		resetLayoutByRepository();
	}

	/**
	 * リポジトリーからのレイアウトをコンポーネントに反映する
	 */
	private void resetLayoutByRepository() {
		// For example WIDTH "100" and HEIGHT "25" make the control 100 by 25 at the parsed
		// X_POS/Y_POS.
		setBounds(
			Integer.parseInt(
				layoutRecord.getObject("X_POS").getValue()),
			Integer.parseInt(
				layoutRecord.getObject("Y_POS").getValue()),
			Integer.parseInt(
				layoutRecord.getObject("WIDTH").getValue()),
			Integer.parseInt(
				layoutRecord
					.getObject("HEIGHT")
					.getValue()));
	}

	/**
	 * リポジトリーからのコンポーネント情報をコンポーネントに反映する
	 */
	private void resetComponentByRepository() {
		// The TEXT value becomes the button label.
		setText(componentRecord.getObject("TEXT").getValue());
	}

	/**
	 * 初期化
	 * リポジトリーからの情報を使用してこのコンポーネントを初期化する
	 */
	private void resetPropertiesByRepository() {
		// レイアウト値が数値であることを検証する
		Integer.parseInt(
			layoutRecord.getObject("X_POS").getValue());
		Integer.parseInt(
			layoutRecord.getObject("Y_POS").getValue());
		Integer.parseInt(
			layoutRecord.getObject("WIDTH").getValue());
		Integer.parseInt(
			layoutRecord.getObject("HEIGHT").getValue());

		/* 各連想プロパティを設定する */
		WedgeDataRecord tmpr = null;
		// Each element is cast to WedgeDataRecord; an empty vector applies nothing and a null
		// vector throws.
		for (ListIterator iterator = propertyRecords.listIterator();
			iterator.hasNext();
			)
			{
			tmpr = (WedgeDataRecord) iterator.next();
			DLibrary.setProperty(this, tmpr);
		}
	}

	/**
	 * コンテナーを設定
	 * @param container DCanvas
	 */
	public void setContainer(DCanvas container) {
		this.container = container;
		// The canvas is also given to the controller, which exists from construction onward.
		mouseController.setContainer(container);
	}

	public void setComponentRecord(WedgeDataRecord componentRecord) {
		this.componentRecord = componentRecord;
	}

	public WedgeDataRecord getComponentRecord() {
		return componentRecord;
	}

	public void setLayoutRecord(WedgeDataRecord layoutRecord) {
		this.layoutRecord = layoutRecord;
	}

	public WedgeDataRecord getLayoutRecord() {
		return layoutRecord;
	}

	public void setPropertyRecords(Vector propertyRecords) {
		this.propertyRecords = propertyRecords;
	}

	public Vector getPropertyRecords() {
		return propertyRecords;
	}

	public void setDesignerMain(DesignerMain designerMain) {
		this.designerMain = designerMain;
	}

	public DesignerMain getDesignerMain() {
		return designerMain;
	}

	/**
	 * Returns e.g. "city(JComboBox)" for logical name "city" and base class "JComboBox";
	 * componentRecord must already be set.
	 */
	public String getName() {
		return componentRecord
			.getObject("LOGICAL_NAME")
			.getValue()
			+ "("
			+ componentRecord
				.getObject("BASECLASS_PNAME").getValue()
				+ ")";
	}

	/**
	 * super.paint repaints only the plain button, erasing the frame and the triangle, so the
	 * triangle is recomputed and redrawn right after.
	 */
	public void resetSelected() {
		selected = false;
		super.paint(this.getGraphics());
		calcPolygonDownAllow();
		drawDownAllow(this.getGraphics());
	}

	/**
	 * Frame first, then the triangle, so the triangle is never hidden under the frame.
	 */
	public void setSelected() {
		selected = true;
		drawSelected();
		calcPolygonDownAllow();
		drawDownAllow(this.getGraphics());

	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * The triangle is rebuilt from the current size on every paint, so it follows resizes, and it
	 * is drawn whether or not the control is selected.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if (selected)
			drawSelected(g);
		calcPolygonDownAllow();
		drawDownAllow(g);
	}

	public void drawSelected() {
		drawSelected(this.getGraphics());
	}

	/**
	 * Red when locked, blue otherwise; the choice is kept in lastColor.
	 */
	private void drawSelected(Graphics g) {
		if (locked) {
			lastColor = Color.red;
		} else {
			lastColor = Color.blue;
		}
		DLibrary.drawSelected(g, this.getWidth(), this.getHeight(), lastColor);
	}

	public void clearSelected() {
		DLibrary.clearSelected(this.getGraphics(), this.getWidth(), this.getHeight(), lastColor);
	}

	public void drawResizeRect(Rectangle rect) {
		// Drawn on the parent's Graphics, so rect uses the parent's coordinates.
		DLibrary.drawResizeRect((this.getParent().getGraphics()), rect);
	}

	public void clearResizeRect(Rectangle rect) {
		DLibrary.clearResizeRect((this.getParent().getGraphics()), rect);
	}

	/**
	 * New combo boxes default to 100 wide and 25 high with an empty label.
	 */
	public int getDefaultHeight() {
		return 25;
	}

	public int getDefaultWidth() {
		return 100;
	}

	public String getDefaultText() {
		return "";

	}
	/**
	 * Null until calcPolygonDownAllow first runs, so drawDownAllow needs that call before it.
	 */
	private Polygon polygonDownAllow = null;	// ドロップダウンリストの▽

	/**
	 * A new polygon is built each call from the current size. For width 100 and height 25
	 * (height/2 = 12) the points are (83,9), (93,9) and (88,15): a downward triangle 10 wide and 6
	 * high whose right tip lies 7 pixels in from the border.
	 */
	private void calcPolygonDownAllow() {
		polygonDownAllow = null;
		polygonDownAllow = new Polygon();

		polygonDownAllow.addPoint(this.getWidth() - 17, this.getHeight() / 2 - 3);
		polygonDownAllow.addPoint(this.getWidth() - 7, this.getHeight() / 2 - 3);
		polygonDownAllow.addPoint(this.getWidth() - 12, this.getHeight() / 2 + 3);
	}

	/**
	 * Changes g's colour to black and leaves it set.
	 */
	public void drawDownAllow(Graphics g) {
		g.setColor(Color.black);
		g.fillPolygon(polygonDownAllow);
	}

}
