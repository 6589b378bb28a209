package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JCheckBox;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DCheckBox extends JCheckBox implements DComponent, DefaultValue {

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
	 * Colour of the selection frame most recently drawn, kept so clearSelected erases with the
	 * same colour. It stays null until drawSelected first runs.
	 */
	protected Color lastColor = null;

	protected boolean locked = false;

	protected boolean selected = false;

	/**
	 * terminate runs first, and super.finalize sits in finally so it still runs if terminate
	 * throws.
	 */
	public void finalize() throws Throwable {
	try{
		terminate();
	}finally{
		super.finalize();
	}
	}

	/**
	 * Repeated calls are tolerated because the property vector and controller are null-checked.
	 * setPropertyRecords stores the caller's Vector itself, so clear() here empties that caller's
	 * vector too.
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
	public DCheckBox() {
		// Focus painting is turned off so the designer preview shows no focus marker on the
		// control.
		this.setFocusPainted(false);

		// One controller per component, registered for mouse, motion and key events; terminate
		// later unregisters and terminates it.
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
		// All four layout values are parsed before any property or text is touched, so a
		// non-numeric value throws NumberFormatException before anything changes. Bounds are
		// applied last, after whatever DLibrary.setProperty set.
		resetPropertiesByRepository();
		resetComponentByRepository();
		resetLayoutByRepository();
	}

	/**
	 * リポジトリーからのレイアウトをコンポーネントに反映する
	 */
	private void resetLayoutByRepository() {
		// For example X_POS "10", Y_POS "20", WIDTH "50" and HEIGHT "25" give setBounds(10, 20,
		// 50, 25).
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
		setText(componentRecord.getObject("TEXT").getValue());
	}

	/**
	 * 初期化
	 * リポジトリーからの情報を使用してこのコンポーネントを初期化する
	 */
	private void resetPropertiesByRepository() {
		// レイアウト値が数値であることを検証する
		Integer.parseInt(layoutRecord
			.getObject("X_POS")
			.getValue());
		Integer.parseInt(layoutRecord
			.getObject("Y_POS")
			.getValue());
		Integer.parseInt(layoutRecord
			.getObject("WIDTH")
			.getValue());
		Integer.parseInt(layoutRecord
			.getObject("HEIGHT")
			.getValue());

		/* 各連想プロパティを設定する */
		WedgeDataRecord tmpr = null;
		// Every element must be a WedgeDataRecord or the cast fails. An empty vector sets no
		// properties, and a null vector throws here.
		for (ListIterator iterator = propertyRecords.listIterator();
			iterator.hasNext();
			) {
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
		// The controller exists from the constructor onward, so the canvas can be passed on at any
		// time after construction.
		mouseController.setContainer(container);
	}

	public void setComponentRecord(WedgeDataRecord componentRecord) {
		this.componentRecord = componentRecord;
	}

	public WedgeDataRecord getComponentRecord() {
		return this.componentRecord;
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
		return this.propertyRecords;
	}

	public void setDesignerMain(DesignerMain designerMain) {
		this.designerMain = designerMain;
	}

	public DesignerMain getDesignerMain() {
		return designerMain;
	}

	/**
	 * Builds "LOGICAL_NAME(BASECLASS_PNAME)", e.g. logical name "agree" and base class "JCheckBox"
	 * give "agree(JCheckBox)". This overrides Component.getName, so componentRecord must be set
	 * first.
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
	 * Repaints through super.paint on the component's own Graphics, which skips this class's paint
	 * and so draws no frame. getGraphics returns null when the component is not displayable.
	 */
	public void resetSelected() {
		selected = false;
		super.paint(this.getGraphics());
	}

	/**
	 * Draws the frame at once on the current Graphics instead of waiting for a repaint.
	 */
	public void setSelected() {
		selected = true;
		drawSelected();
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Re-adds the frame after every normal Swing repaint so a selected control stays marked.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		if(selected)
			drawSelected(g);
	}

	public void drawSelected() {
		drawSelected(this.getGraphics());
	}

	/**
	 * Picks red when locked and blue otherwise, and records the choice in lastColor for
	 * clearSelected.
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
		// If no frame was ever drawn, lastColor is still null when it is passed here.
		DLibrary.clearSelected(this.getGraphics(), this.getWidth(), this.getHeight(), lastColor);
	}

	public void drawResizeRect(Rectangle rect) {
		// Draws on the parent's Graphics, so rect is in the parent's coordinates and may reach
		// past this component's bounds.
		DLibrary.drawResizeRect((this.getParent().getGraphics()), rect);
	}

	public void clearResizeRect(Rectangle rect) {
		DLibrary.clearResizeRect((this.getParent().getGraphics()), rect);
	}

	/**
	 * Default size for a new check box is 50 wide and 25 high, with the label "check".
	 */
	public int getDefaultHeight() {
		return 25;
	}

	public int getDefaultWidth() {
		return 50;
	}

	public String getDefaultText() {
		return "check";

	}
}
