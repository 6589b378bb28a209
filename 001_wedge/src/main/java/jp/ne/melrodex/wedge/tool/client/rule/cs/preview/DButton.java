/*
 * A JButton that stands in for a button on the designer canvas, holding the component, layout and
 * property records that describe it and drawing a selection mark over itself. The selected flag
 * drives painting: paint draws the mark after the normal button so it survives repaints, red when
 * locked and blue otherwise. Events are forwarded to the parent container instead of being handled
 * by the button. The default size comes from DesignerMain, with fixed values when none is
 * configured.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JButton;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * デザイナー JButton。
 */
public class DButton extends JButton implements DComponent, DefaultValue {
	// DesignerMain
	private DesignerMain designerMain = null;
	// Component Record
	protected WedgeDataRecord componentRecord = null;
	// Layout Record
	protected WedgeDataRecord layoutRecord = null;
	// Property Records
	protected Vector propertyRecords = null;
	// 選択中?
	protected boolean selected = false;
	// PropertyDialog
	protected PropertyDialog dlg = null;
	// このコンポーネントが表示されているコンテナ
	protected DCanvas container = null;
	
	// 最後に保持されているColor
	protected Color lastColor = null;
	
	// 非アクティブ
	protected boolean locked = false;
	
	/**
	* finalizeします。
	*/
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}
	
	/**
	* リソースを解放します。
	*/
	public void terminate() {
		lastColor = null;
		dlg = null;
		container = null;
		// The Vector is cleared as well as dropped, and because setPropertyRecords stores the
		// reference it receives, any other holder of the same Vector sees it emptied.
		if (propertyRecords != null) {
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;
		designerMain = null;
	}
	
	/**
	* コンストラクタ。
	*/
	public DButton() {
		// This suppresses the focus rectangle on the design view.
		setFocusPainted(false);
	}
	
	/**
	* フォーカスを受け取れるかどうかを返します。
	*
	* @return 常にfalse
	*/
	public boolean isFocasable() {
		return false;
	}
	
	/**
	* コンテナを設定します。
	*
	* @param container 表示されているコンテナ
	*/
	public void setContainer(DCanvas container) {
		this.container = container;
	}
	
	/**
	* コンポーネントレコードを設定します。
	*
	* @param componentRecord コンポーネントレコード
	*/
	public void setComponentRecord(WedgeDataRecord componentRecord) {
		this.componentRecord = componentRecord;
	}
	
	/**
	* コンポーネントレコードを取得します。
	*
	* @return コンポーネントレコード
	*/
	public WedgeDataRecord getComponentRecord() {
		return this.componentRecord;
	}
	
	/**
	* レイアウトレコードを設定します。
	*
	* @param layoutRecord レイアウトレコード
	*/
	public void setLayoutRecord(WedgeDataRecord layoutRecord) {
		this.layoutRecord = layoutRecord;
	}
	
	/**
	* レイアウトレコードを取得します。
	*
	* @return レイアウトレコード
	*/
	public WedgeDataRecord getLayoutRecord() {
		return this.layoutRecord;
	}
	
	/**
	* プロパティレコードを設定します。
	*
	* @param propertyRecords 設定するプロパティレコード
	*/
	public void setPropertyRecords(Vector propertyRecords) {
		this.propertyRecords = propertyRecords;
	}
	
	/**
	* プロパティレコードを取得します。
	*
	* @return プロパティレコード
	*/
	public Vector getPropertyRecords() {
		return this.propertyRecords;
	}
	
	/**
	* DesignerMainを設定します。
	*
	* @param designerMain 設定するDesignerMain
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
	* 表示名を取得します。
	*
	* @return 表示名
	*/
	public String getName() {
		// The display name is "LOGICAL_NAME(BASECLASS_PNAME)"; for example, "Save" and "Button"
		// give "Save(Button)". componentRecord must be set first, and DCanvas.select puts this
		// name in the window title.
		return new StringBuffer().append(componentRecord.getObject("LOGICAL_NAME").getValue()).append("(")
			.append(componentRecord.getObject("BASECLASS_PNAME").getValue()).append(")")
			.toString();
	}
	
	/**
	* selectedを解除します。
	*/
	public void resetSelected() {
		selected = false;
		// The plain button is repainted straight away through super.paint, which skips this
		// class's paint and so leaves the mark off without waiting for a normal repaint.
		super.paint(getGraphics());
	}
	
	/**
	* selectedを設定します。
	*/
	public void setSelected() {
		selected = true;
		drawSelected();
	}
	
	/**
	* 現在の選択状態を取得します。
	*
	* @return 選択中ならtrue
	*/
	public boolean isSelected() {
		return selected;
	}
	
	/**
	* ロック状態にあるかどうかを返します。
	*/
	public boolean isLocked() {
		return this.locked;
	}
	
	/**
	* paintをオーバライドします。
	*
	* @param g Graphicsオブジェクト
	*/
	public void paint(Graphics g) {
		super.paint(g);
		// The mark is drawn after the button itself so that it lies on top.
		if (selected) drawSelected(g);
	}
	
	/**
	* 選択状態のサインを描画します。
	*/
	public void drawSelected() {
		drawSelected(getGraphics());
	}
	private void drawSelected(Graphics g) {
		// The chosen colour is kept in lastColor so that clearSelected erases with the same colour
		// that was drawn.
		if (locked) {
			lastColor = Color.red;
		} else {
			lastColor = Color.blue;
		}
		DLibrary.drawSelected(g, getWidth(), getHeight(), lastColor);
	}
	
	/**
	* 選択状態のサインを消去します。
	*/
	public void clearSelected() {
		// lastColor stays null until drawSelected has run at least once.
		DLibrary.clearSelected(getGraphics(), getWidth(), getHeight(), lastColor);
	}
	
	/**
	* リサイズ中部品の外枠を描画します。
	*
	* @param rect リサイズ領域
	*/
	public void drawResizeRect(Rectangle rect) {
		Graphics g = null;
		try {
			// The outline is drawn on the parent's Graphics, so it can extend past this button's
			// own bounds while resizing.
			g = getParent().getGraphics();
			DLibrary.drawResizeRect(g, rect);
		} finally {
			g = null;
		}
	}
	
	/**
	* リサイズ中部品の外枠を消去します。
	*
	* @param rect リサイズ領域
	*/
	public void clearResizeRect(Rectangle rect) {
		Graphics g = null;
		try {
			g = getParent().getGraphics();
			DLibrary.clearResizeRect(g, rect);
		} finally {
			g = null;
		}
	}
	
	/**
	* このコンポーネントのデフォルトの高さを返します。
	*
	* @return height デフォルトの高さ
	*/
	public int getDefaultHeight() {
		// A zero or negative configured height means none is set, so 25 is used; for example, -1
		// gives 25.
		int height = designerMain.getDefaultHeight("button");
		if (height > 0) {
			return height;
		} else {
			return 25;
		}
	}
	
	/**
	* このコンポーネントのデフォルトの幅を返します。
	*
	* @return width デフォルトの幅
	*/
	public int getDefaultWidth() {
		// As with the height, a non-positive configured width falls back to 100.
		int width = designerMain.getDefaultWidth("button");
		if (width > 0) {
			return width;
		} else {
			return 100;
		}
	}
	
	/**
	* このコンポーネントのデフォルトのテキストを返します。
	*
	* @return text デフォルトのテキスト
	*/
	public String getDefaultText() {
		return "button";
	}
	
	/**
	* このコンポーネントのデフォルトのX座標値を返します。
	*
	* @return x デフォルトのX座標値
	*/
	public int getDefaultX() {
		return 0;
	}
	
	/**
	* このコンポーネントのデフォルトのY座標値を返します。
	*
	* @return y デフォルトのY座標値
	*/
	public int getDefaultY() {
		return 0;
	}
	
	/**
	* 親にイベントを転送します。
	*
	* @param e AWTEvent
	*/
	protected void processEvent(AWTEvent e) {
		// The event is passed on unchanged, so its source stays this button; this lets a parent
		// listener such as DCanvas.mouseClicked see the button through e.getComponent().
		if (getParent() != null) {
			getParent().dispatchEvent(e);
		} else {
			// Without a parent, the button handles the event normally.
			super.processEvent(e);
		}
	}
}
