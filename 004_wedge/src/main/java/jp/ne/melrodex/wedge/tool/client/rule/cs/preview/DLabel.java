/*
 * Shows a label on the preview canvas whose text, bounds and extra properties come from records
 * given through setters, and resetGui applies them to the component. A DMouseController built in
 * the constructor receives this label's mouse, motion and key events, and it shares the canvas
 * given to setContainer. While selected, a marker is drawn over the painted label, red when locked
 * and blue otherwise, and paint redraws it after each normal paint; clearSelected erases it with
 * the colour last used. Fixed default size and text answer the DefaultValue queries.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JLabel;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * プレビュー用ラベル
 */
public class DLabel extends JLabel implements DComponent, DefaultValue {

	//calling form
	private DesignerMain designerMain = null;
	//マウスコントローラ
	protected DMouseController mouseController = null;
	//component情報
	protected WedgeDataRecord componentRecord = null;
	//レイアウト情報
	protected WedgeDataRecord layoutRecord  = null;
	//shousai情報
	protected Vector propertyRecords = null;
  
	//container
	protected DCanvas container = null;
  
	//プロパティダイアログ
	protected PropertyDialog dlg =  null;
  
	//最終Color
	protected Color lastColor = null;
     
	//ロックフラグ
	protected boolean locked = false;
	//選択フラグ
	protected boolean selected = false;

	/** 
	 * ガベージコレクション時の終了処理
	 */
	public void finalize() throws Throwable {
		try { terminate(); } finally { super.finalize(); }
	}
	/** 
	 * 終了処理<br>
	 */
	public void terminate() {
		// Clears every reference and, when a mouse controller exists, unregisters it as mouse and
		// motion listener before calling its terminate; a repeated call skips the null-checked
		// parts.
		lastColor = null;
		dlg = null;
		container = null;
		if (propertyRecords != null)
		  {
			propertyRecords.clear();
			propertyRecords = null;
		  }
		layoutRecord = null;
		componentRecord = null;
		if (mouseController != null)
		  {
			this.removeMouseMotionListener(mouseController);
			this.removeMouseListener(mouseController);
			mouseController.terminate();
			mouseController = null;
		  }
		designerMain = null;
	}	

	/** 
	 * constructor
	 */
	public DLabel()
	{
		//マウスコントローラ
		mouseController = new DMouseController(this);
		// One controller handles this label's mouse, motion and key events; setContainer later
		// tells it which canvas it works in.
		this.addMouseListener(mouseController);
		this.addMouseMotionListener(mouseController);
		this.addKeyListener(mouseController);
	}
	/** 
	 * 画面リセット
	 */
	public void resetGui() { 
	  //プロパティリセット
	  resetPropertiesByRepository();
	  //component
	  resetComponentByRepository();
	  //レイアウト
	  resetLayoutByRepository();
	}
    /** 
     * レイアウトリセット
     */
    private void resetLayoutByRepository() {
    	// Example: X_POS "10", Y_POS "20", WIDTH "100", HEIGHT "25" give setBounds(10, 20, 100,
    	// 25); this runs last in resetGui, so it replaces any bounds a property record set.
    	this.setBounds
    	  (
			Integer.parseInt(layoutRecord.getObject("X_POS").getValue())
          , Integer.parseInt(layoutRecord.getObject("Y_POS").getValue())
          , Integer.parseInt(layoutRecord.getObject("WIDTH").getValue())
          , Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue())
		  );
    }
    /** 
     * コンポーネントリセット
     */
    private void resetComponentByRepository() {
      // Runs after the property records in resetGui, so the record's TEXT replaces any text they
      // set.
      this.setText(componentRecord.getObject("TEXT").getValue());
    }
    /** 
     * リピートレコードリセット
     */
    private void resetPropertiesByRepository() {
  	// All four layout values are parsed before any property is applied, so a non-numeric value
  	// throws NumberFormatException and leaves the label unchanged.
  	try { 
     //レイアウト情報（数値形式の検証）
     int x = Integer.parseInt(layoutRecord.getObject("X_POS").getValue());
     int y = Integer.parseInt(layoutRecord.getObject("Y_POS").getValue());
     int width = Integer.parseInt(layoutRecord.getObject("WIDTH").getValue());
     int height = Integer.parseInt(layoutRecord.getObject("HEIGHT").getValue());

     int size = propertyRecords.size();
	 
	 // Property records are applied one at a time, in Vector order, through DLibrary.setProperty.
	 ListIterator it = propertyRecords.listIterator();
	 while (it.hasNext()) {
       DLibrary.setProperty(this, (WedgeDataRecord)it.next());
	 }
  	} finally {
  	}
    }
	/** 
	 * コンテナーセット
	 */
	public void setContainer(DCanvas container) { 
	  this.container = container;
	  // The canvas is handed to the mouse controller too, so both refer to the same container.
	  this.mouseController.setContainer(container);
	}

	/** 
	 * コンポーネントレコードセット
	 */
	public void setComponentRecord(WedgeDataRecord wRecord) {
	  this.componentRecord = wRecord;
	}
	/** 
	 * コンポーネントレコード取得
	 */
	public WedgeDataRecord getComponentRecord() {
	 return componentRecord;
	}
	/** 
	 * レイアウトレコードセット
	 */
	public void setLayoutRecord(WedgeDataRecord wRecord) {
	 layoutRecord = wRecord;
	}
	/** 
	 * レイアウトレコード取得
	 */
	public WedgeDataRecord getLayoutRecord()
	{
	 return layoutRecord;
	}
	/** 
	 * リピートレコードセット
	 */
	public void setPropertyRecords(Vector propertyRecords) {
	 this.propertyRecords = propertyRecords;
	}
	/** 
	 * リピートレコード取得
	 */
	public Vector getPropertyRecords() {
	 return propertyRecords;
	}
	/** 
	 * callere form のセット
	 */
	public void setDesignerMain(DesignerMain designerMain) {
		this.designerMain = designerMain;
	}
	/** 
	 * callere formのゲット
	 */
	public DesignerMain getDesignerMain() {
		return designerMain;
	}
	/** 
	 * component　名取得
	 * return component名
	 */
	public String getName() {
		// Example: LOGICAL_NAME "title" and BASECLASS_PNAME "JLabel" give "title(JLabel)"; this
		// overrides Component.getName and needs the component record set first.
		return  componentRecord.getObject("LOGICAL_NAME").getValue() + 
			"(" +
			componentRecord.getObject("BASECLASS_PNAME").getValue() + ")";
	}
	/** 
	 * DLabel選択指定解除
	 */
	public void resetSelected() {
		selected = false;
		// The flag is cleared first, then the plain label is painted and clearSelected erases the
		// marker in lastColor.
		super.paint(getGraphics());
		clearSelected();
	}
	/** 
	 * DLabel選択指定
	 */
	public void setSelected() {
		selected = true;
		drawSelected();
	}
	/** 
	 *  DLabel選択フラグ取得
	 *  @return boolean
	 */
	public boolean isSelected() {
		return selected;
	}
	/** 
	 * DLabelロックフラグ取得
	 */
	public boolean isLocked() {
		return locked;
	}
	/** 
	 * DLabel再描画指定
	 */
	public void paint(Graphics g) {
		super.paint(g);
		// Drawing the marker after every normal paint keeps it visible through repaints while
		// selected.
		if (selected) {
			drawSelected(g);
		}
	}
	/** 
	 * DLabel選択再描画
	 */
	public void drawSelected() {
		drawSelected(getGraphics());
	}
	/** 
	 * DLabel選択再描画
	 */
	private void drawSelected(Graphics g) {
		try {
			// The chosen colour is kept in lastColor so that clearSelected erases with the same
			// one.
			if (locked) {
				lastColor = Color.red;
			}
			else {
				lastColor = Color.blue;
			}
			DLibrary.drawSelected(g, getWidth(), getHeight(), lastColor);
		}
		finally {
			}
	}
	/** 
	 * DLabel選択クリア再描画
	 */
	public void clearSelected() {
		try {
			// Erases with the lastColor from the latest drawSelected, then repaints the label and
			// its children.
			DLibrary.clearSelected(getGraphics(), getWidth(), getHeight(), lastColor);
			super.paintAll(getGraphics());
		}
		finally {
			}
	}
	/** 
	 * ラベルリサイズ描画
	 * @param drawRec
	 * リサイズ用矩形
	 */
	public void drawResizeRect(Rectangle drawRec) {
		try {
			// Drawn with the parent's graphics rather than the label's own, so it is not clipped
			// to the label's current bounds.
			DLibrary.drawResizeRect(getParent().getGraphics(), drawRec);
		}
		finally {
			}
	}
	/** 
	 * ラベルリサイズクリア再描画
	 * @param drawRec
	 * リサイズ用矩形
	 */
	public void clearResizeRect(Rectangle drawRec) {
		try {
			// Clears on the parent's graphics like drawResizeRect, so the rectangle that was drawn
			// should be passed to remove it.
			DLibrary.clearResizeRect(getParent().getGraphics(), drawRec);
		}
		finally {
			}
	}
	/** 
	 * ラベルデフォルトhigh
	 * return int
	 * デフォルトhigh 
	 */
	public int getDefaultHeight() {
		// Fixed defaults for DefaultValue: a new label is 25 high and 100 wide, with the text
		// "label".
		return 25;
	}
	/** 
	 * ラベルデフォルトwidth
	 * return int
	 * デフォルトwidth 
	 */
	public int getDefaultWidth() {
		return 100;
	}
	/** 
	 * ラベルデフォルトテキスト
	 * return String
	 * デフォルトテキスト 
	 */
	public String getDefaultText() {
		return "label";
	}
}
