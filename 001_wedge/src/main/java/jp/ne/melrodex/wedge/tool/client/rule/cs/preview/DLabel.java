/*
 * A label placed on a DCanvas in the preview. It carries its component, layout and property
 * records and draws its own selection outline. setSelected draws the outline, paint redraws it on
 * every repaint while selected is true, and resetSelected erases it in the color last used. When
 * the label has a parent, AWT events are passed to the parent instead of being handled by the
 * label. Default width and height for a new label come from the designer's settings, with fixed
 * fallbacks.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JLabel;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

public class DLabel extends JLabel implements DComponent, DefaultValue
{
	/** デザイナーのメイン画面クラス */		
	private DesignerMain designerMain = null;
	/** コンポーネント定義情報(COMPONENT_D)のレコード情報 */
	protected WedgeDataRecord componentRecord = null;
	/** レイアウト定義情報(LAYOUT_D)のレコード情報 */
	protected WedgeDataRecord layoutRecord = null;
	/** プロパティ定義情報(PROPERTY_D)のレコード情報 */
	protected Vector propertyRecords = null;
	/** 埋め込まれる親のコンテナ */
	protected DCanvas container = null;
	/** プロパティーダイアログへのインスタンス */	
	protected PropertyDialog dlg = null;
	/** 選択枠の描画色 */
	protected Color lastColor = null;
	/** ロック状態の判定 */
	protected boolean locked = false;
	/** フォーカスを持っているかの判断 */
	protected boolean selected = false;

	/* (non-Javadoc)
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable 
	{
        try
        {	
    		this.terminate();
        }	 
		finally 
		{	
			super.finalize();
		}
	}



	/**
	 * 終了処理
	 */
	public void terminate()
	{	
		// After this, the record getters return null, and getName and the default-size getters can
		// no longer be used.
		lastColor = null;
		dlg = null;
		container = null;
		if ( propertyRecords != null )
		{	
			propertyRecords.clear();
			propertyRecords = null;
		}
		layoutRecord = null;
		componentRecord = null;
		designerMain = null;
	}
	

	/**
	 * 自分を配置するコンテナを記録する
	 */
	public void setContainer(DCanvas container)
	{
		this.container = container;
	}
	
	/**
	 * 自分のdzt定義を設定する
	 */
	public void setComponentRecord( WedgeDataRecord record )
	{
		this.componentRecord = record;
	}

	/** 
	 * 自分のdzt定義を取得する
	 */
	public WedgeDataRecord getComponentRecord()
	{
		return componentRecord;
	}

	/**
	 * 自分のdzt定義を設定する
	 */
	public void setLayoutRecord( WedgeDataRecord record )
	{
		this.layoutRecord = record;
	}

	/** 
	 * 自分のdzt定義を取得する
	 */
	public WedgeDataRecord getLayoutRecord()
	{
		return layoutRecord;
	}

	/**
	 * 自分のdzt定義を設定する
	 */
	public void setPropertyRecords( Vector records )
	{
		this.propertyRecords = records;
	}
	
	/** 
	 * 自分のdzt定義を取得する
	 */
	public Vector getPropertyRecords()
	{
		return propertyRecords;
	}

	/**
	 * DesignerMainをセット
	 */
	public void setDesignerMain( DesignerMain designerMain )
	{
		this.designerMain = designerMain;
	}

	/**
	 * デザイナーのメイン画面クラスを返す
	 */
	public DesignerMain getDesignerMain(  )
	{
		return designerMain;
	}

	/**
	 * コンポーネントの名前を返す
	 */
	public String getName()
	{
		// Overrides Component.getName, so every caller gets LOGICAL_NAME followed by
		// BASECLASS_PNAME in parentheses, e.g. X and Y give "X(Y)"; a component record must be set
		// first.
		StringBuffer buf = new StringBuffer();
		buf.append(componentRecord.getObject("LOGICAL_NAME").getValue());
		buf.append("(");
		buf.append(componentRecord.getObject("BASECLASS_PNAME").getValue());
		buf.append(")");
		return buf.toString();
	}

	/**
	 * 選択状態（フォーカスされた状態）のリセット処理
	 */
	public void resetSelected()
	{
		// Cleared before repainting so the paint call does not draw the outline again;
		// clearSelected then erases what is left, using lastColor.
		selected = false;
		super.paint(this.getGraphics());
		clearSelected();
	}


	/**
	 * 選択状態（フォーカスされた状態）にする
	 */
	public void setSelected()
	{
		selected = true;
		drawSelected();
	}


	/**
	 * 選択状態（フォーカスされた状態）かを返す
	 */
	public boolean isSelected()
	{
		return selected;
	}


	/**
	 * ロック状態（サイズ変更／移動 出来ない）かを返す
	 */
	public boolean isLocked()
	{
		return locked;
	}
	

	/**
	 * コンポーネント再描画時に呼ばれるメソッド（JComponent#paint(Graphics)のオーバーライド）
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		// Drawn after the label body so the outline survives ordinary repaints while selected.
		if  ( selected == true )
		{
			drawSelected(g);
		}
	}


	/**
	 * サイズ変更／移動 の領域を表示
	 */
	public void drawSelected()
	{
		drawSelected(this.getGraphics());
	}


	private void drawSelected(Graphics g)
	{
		
		try
		{

			//選択状態の場合は枠ぴったりに選択範囲を表示する
			if  ( locked )
			{
				lastColor = Color.red;
			}
			else
			{
				lastColor = Color.blue;
			}

			DLibrary.drawSelected(g,
		                          this.getWidth(),
		                          this.getHeight(),
		                          lastColor);
	   }
	   finally
	   {
	   }

	}


	/**
	 * サイズ変更／移動 の領域をクリア
	 */
	public void clearSelected()
	{
		try
		{

			DLibrary.clearSelected(this.getGraphics(), 
			                       this.getWidth(),
			                       this.getHeight(),
			                       lastColor);
	   
			// コンポーネントを再描画する
			super.paintAll(this.getGraphics());
		}
		finally
		{
		}
	}

	/**
	 * サイズ変更時のドラッグ線を表示
	 */
	public void drawResizeRect(Rectangle rect)
	{
		Graphics g = null;
		
		try
		{	
			// Drawn on the parent's Graphics, not the label's, so the drag rectangle is not
			// clipped to the label's own bounds.
			DLibrary.drawResizeRect(this.getParent().getGraphics(), rect);
		}
		finally
		{	
			g = null;
		}
	}

	/**
	 * サイズ変更時のドラッグ線をクリア
	 */
	public void clearResizeRect( Rectangle rect )
	{
		Graphics g = null;
		
		try
		{			
			DLibrary.clearResizeRect(this.getParent().getGraphics(), rect);	
		}
		finally
		{	
			g = null;
		}		
	}			
	
	/**
	 * コンポーネント追加時の、デフォルト高さを返す
	 */
	public int getDefaultHeight()
	{
		int defaultHeight = designerMain.getDefaultHeight("label");
		// A designer setting of zero or less falls back to a fixed height: a configured 0 gives
		// 25.
		if ( defaultHeight > 0 )
		{
			return defaultHeight;
		}
		else
		{
			return 25;
		}
	}
		
	
	/**
	 * コンポーネント追加時の、デフォルト幅を返す
	 */
	public int getDefaultWidth()
	{
		int defaultWidth = designerMain.getDefaultWidth("label");
		// Same fallback for width: a configured 0 or a negative value gives 100.
		if ( defaultWidth > 0 )
		{
			return defaultWidth;
		}
		else
		{
			return 100;
		}
	}
		
	
	/**
	 * コンポーネント追加時の、デフォルト値を返す
	 */
	public String getDefaultText()
	{
		return "label";
	}		

	/**
	 * コンポーネント追加時の、デフォルトX座標を返す
	 */
	public int getDefaultX()
	{
		return 0;
	}
		
	
	/**
	 * コンポーネント追加時の、デフォルトY座標を返す
	 */
	public int getDefaultY()
	{
		return 0;
	}
		
	
	/**
	 * AWTイベントの処理（AWTEventListernerの追加を外におかなくて済むようにこのクラスで処理する）
	 */
	protected void	processEvent(AWTEvent ev)
	{
		// When a parent exists, each event is handed to it and skips the label's own handlers, so
		// listeners on the canvas receive clicks and drags made over the label; the label handles
		// events itself only while it has no parent.
		if  ( this.getParent() != null )
		{
			this.getParent().dispatchEvent(ev);
		}
		else
		{
			super.processEvent(ev);
		}
	}

}
