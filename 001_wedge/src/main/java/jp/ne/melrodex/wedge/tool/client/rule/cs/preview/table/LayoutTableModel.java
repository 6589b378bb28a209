/*
 * Table model for a two-column attribute/value grid describing the selected design element. For a
 * DComponent it reads names and text from the component record and position and size from the live
 * Swing geometry, and writes edits back into the component or layout record. For a DDialog or
 * DFrame it reads and writes the first CS_FRAME record, and position rows are blank and read-only.
 * Every cell of the grid shares a single LayoutValueCellEditor.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.Component;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DCanvas;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DDialog;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DFrame;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

/**
 * コンテンツアイテムのレイアウト情報用テーブル情報。
 */
public class LayoutTableModel extends AbstractTableModel
{
	/** レイアウトの論理名 */
	static final int ROW_LNAME  = 0;
	/** レイアウトの物理名 */
	static final int ROW_PNAME  = 1;
	/** レイアウトのアイテムテキスト設定 */
	static final int ROW_TEXT   = 2;
	/** レイアウトのＸ値 */
	static final int ROW_X      = 3;
	/** レイアウトのＹ値 */
	static final int ROW_Y      = 4;
	/** レイアウトの幅設定 */
	static final int ROW_WIDTH  = 5;
	/** レイアウトの高さ設定 */
	static final int ROW_HEIGHT  = 6;
	/** レイアウトの構成コンポーネント名 */
	static final int ROW_BASECLASS = 7;
	static final int ROW_ITEM1  = 8;
	static final int ROW_ITEM2  = 9;
	static final int ROW_ITEM3  = 10;

	/** レイアウト選択されたアイテム */
	private Object target = null;
	/** 表示に際し必要なデザインメイン */
	private DesignerMain designerMain = null;
	/** テーブル編集時に構成コンポーネント */
	private LayoutValueCellEditor cellEditor = null;

	/**
	 * コンストラクタ．
	 * デザインメインとアイテムの構成コンポーネントを定義します。
	 * @param DesignerMain designerMain デザインメイン
	 * @param Object target 選択された構成コンポーネント
	 */
	public LayoutTableModel(DesignerMain designerMain, Object target)
	{
		setDesingerMain(designerMain);
		setDComponent(target);
		// A single editor is built once here and is returned for every cell by getCellEditor.
		cellEditor = new LayoutValueCellEditor(designerMain);
	}
	
	/**
	 * アイテムの構成コンポーネントを定義します。
	 * @param Object c 構成コンポーネント
	 */
	public void setDComponent(Object c)
	{
		target = c;
	}
	
	/**
	 * デザインメインを定義します。
	 * @param DesignerMain designerMain デザインメイン
	 */
	public void setDesingerMain(DesignerMain designerMain)
	{
		this.designerMain = designerMain;	
	}

	/**
	 * 自身のオブジェクトメモリを開放します。
	 */
	public void terminate()
	{
		cellEditor = null;
		designerMain = null;
		target = null;
	}

	/**
	 * デストラクター。
	 */
	public void finalize() throws Throwable
	{
		try
		{
			terminate();
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * テーブルの列数を返します。
	 * @return int 列数
	 */
 	public int getColumnCount()
	{
 		// Column 0 holds attribute labels and column 1 holds values.
 		return 2;
	}

	/**
	 * 引数の列のヘッダ文字列を返します。
	 * @param int 列番号
	 * @return String ヘッダ文字列
	 */
	public String getColumnName(int column)
	{
		if (column == 0 )
		{
			return "属性";
		}
		else
		{
			return "値";
		}
	}
  
	/**
	 * テーブルの行数を返します。
	 * @return int 行数
	 */
	public int getRowCount()
	{
		// Shows seven rows, from ROW_LNAME (0) through ROW_HEIGHT (6).
		return ROW_HEIGHT + 1;
	}

	/**
	 * 指定されたポジションの値を返します。
	 * @param int selectRow 行
	 * @param int selectColumn 列
	 * @return 選択されたポジションの値
	 */
	public Object getValueAt(int selectRow, int selectColumn)
	{
		// Column 0 gets the label and every other column gets the value.
		return (selectColumn == 0) ? getHeaderNameAt(selectRow) : getValueAt(selectRow);
	}

	/**
	 * 指定された行のヘッダ文字列を返します。
	 * @param int selectRow 行
	 * @return 選択されたポジションヘッダ文字列
	 */
  	private Object getHeaderNameAt(int selectRow)
  	{
  		// With no selection, every label is blank.
  		if(target == null)
  			return "";
  		else if(target instanceof DComponent)
  		{
			// DComponent is tested before DDialog and DFrame, so a target matching more than one
			// type gets component labels.
			switch(selectRow)
			{
				case ROW_LNAME: return "LogicalName";
				case ROW_PNAME: return "PhysicalName";
				case ROW_TEXT: return "Text";
				case ROW_X: return "X";
				case ROW_Y: return "Y";
				case ROW_WIDTH: return "Width";
				case ROW_HEIGHT: return "Height";
				default: return "??";
			}
  		}
		else if ((target instanceof DDialog) || (target instanceof DFrame))
		{
			switch(selectRow)
			{
				case ROW_LNAME: return "LogicalName";
				case ROW_PNAME: return "PhysicalName";
				// Frames and dialogs show Title in the text row and blank labels for the X and Y
				// rows.
				case ROW_TEXT: return "Title";
				case ROW_X: return "";
				case ROW_Y: return "";
				case ROW_WIDTH: return "Width";
				case ROW_HEIGHT: return "Height";
				default: return "??";
			}
		}
		return "";
  	}

  	/**
  	 * 指定された行の値を返します。
  	 * @param int selectRow 行
  	 * @return 選択されたポジションの値
  	 */
  	private Object getValueAt(int selectRow)
  	{
		Object object = null;
		
		if(target == null)
			return "";
		else if(target instanceof DComponent)
		{
			try
			{
				WedgeDataRecord lRecord = null;
				// Rows 0–2 need the component record and rows 3–6 need the layout record. For rows
				// 3–6 the record only serves the null check, because the values come from the
				// component's geometry.
				if(selectRow < ROW_X)
					lRecord = ((DComponent)target).getComponentRecord();
				else
					lRecord = ((DComponent)target).getLayoutRecord();

				if(lRecord == null) return "";
				switch(selectRow)
				{
					case ROW_LNAME:
						return lRecord.getObject("LOGICAL_NAME").getValue();
					case ROW_PNAME:
						return lRecord.getObject("PHYSICAL_NAME").getValue();
					case ROW_TEXT:
						return lRecord.getObject("TEXT").getValue();
					case ROW_X:
						// Position and size are read from the live component, so an edit to X_POS
						// shows up here only after the GUI has been rebuilt from the record. This
						// assumes every DComponent target is an AWT Component.
						return String.valueOf(((Component)target).getX());
					case ROW_Y:
						return String.valueOf(((Component)target).getY());
					case ROW_WIDTH:
						return String.valueOf(((Component)target).getWidth());
					case ROW_HEIGHT:
						return String.valueOf(((Component)target).getHeight());
					default:
						return "??";
				}
			}
			finally
			{
				object = null;
			}
		}
		else if ((target instanceof DDialog) || (target instanceof DFrame))
		{
			try
			{
				// Frame and dialog values come from the first CS_FRAME record, regardless of which
				// frame object is selected.
				WedgeDataRecord fRecord = designerMain.getProgramManager().data.getObject("CS", "CS_FRAME").firstObject();
				switch(selectRow)
				{
					case ROW_LNAME:
						return fRecord.getObject("LOGICAL_NAME").getValue();
					case ROW_PNAME:
						return fRecord.getObject("PHYSICAL_NAME").getValue();
					case ROW_TEXT:
						return fRecord.getObject("TITLE").getValue();
					case ROW_X:
						return "";
					case ROW_Y:
						return "";
					case ROW_WIDTH:
						return String.valueOf(((Component)target).getWidth());
					case ROW_HEIGHT:
						return String.valueOf(((Component)target).getHeight());
					default:
						return "??";
				}
			}
			finally
			{
				object = null;
			}
		}
		return "";
  	}

  	/**
  	 * 指定されたセルの編集の可能性を返します。
     * ターゲットがフレーム属性の場合は、位置を編集不可とします。
  	 * @param int rowIndex 行
  	 * @param int columnIndex 列
  	 */
  	public boolean isCellEditable(int rowIndex, int columnIndex)
  	{
  		boolean flag = false;
  		if (columnIndex == 1)
  		{
  			if((target instanceof DDialog) || (target instanceof DFrame))
  			{
  				// For frames and dialogs, rows 3 and 4 (X and Y) stay read-only; the other value
  				// rows can be edited.
  				if((rowIndex < ROW_X) || (rowIndex > ROW_Y))
  					flag = true;
  			}
  			else if(target instanceof DComponent)
  			{
  				flag = true;
  			}
  		}	
  		return flag;
  	}
  
	/**
	 * 変更された値をコンポーネントに適用します。
	 * @param Object aValue 設定値
	 * @param int selectRow 行
	 * @param int selectColumn 列
	 */
  	public void setValueAt(Object aValue, int selectRow, int selectColumn)
  	{
  		// Edits to the label column are ignored.
  		if (selectColumn == 0 ) return;
  		WedgeDataRecord lRecord = null;
		if(target instanceof DComponent)
		{
			try
			{
				// Record selection matches getValueAt. aValue is cast to String, so the editor
				// must deliver Strings.
				if(selectRow < ROW_X)
					lRecord = ((DComponent)target).getComponentRecord();
				else
					lRecord = ((DComponent)target).getLayoutRecord();
						
				switch(selectRow)
				{
					case ROW_LNAME:
						lRecord.getObject("LOGICAL_NAME").setValue((String)aValue);
						break;
					case ROW_PNAME:
						lRecord.getObject("PHYSICAL_NAME").setValue((String)aValue);
						break;
					case ROW_TEXT:
						lRecord.getObject("TEXT").setValue((String)aValue);
						break;
					case ROW_X:
						lRecord.getObject("X_POS").setValue((String)aValue);
						break;
					case ROW_Y:
						lRecord.getObject("Y_POS").setValue((String)aValue);
						break;
					case ROW_WIDTH:
						lRecord.getObject("WIDTH").setValue((String)aValue);
						break;
					case ROW_HEIGHT:
						lRecord.getObject("HEIGHT").setValue((String)aValue);
						break;
					default:
						break;
				}
				// The GUI is rebuilt only for components; frame edits change CS_FRAME and mark
				// the design modified.
				DCanvas.resetGui((DComponent)target);
				designerMain.setModified();
			}
			finally
			{
				lRecord = null;
			}
		}
		else if ((target instanceof DDialog) || (target instanceof DFrame))
		{
			try
			{
				// Frame edits go to the first CS_FRAME record. X and Y are ignored, in line with
				// isCellEditable.
				lRecord = designerMain.getProgramManager().data.getObject("CS", "CS_FRAME").firstObject();
				switch(selectRow)
				{
					case ROW_LNAME:
						lRecord.getObject("LOGICAL_NAME").setValue((String)aValue);
						break;
					case ROW_PNAME:
						lRecord.getObject("PHYSICAL_NAME").setValue((String)aValue);
						break;
					case ROW_TEXT:
						lRecord.getObject("TITLE").setValue((String)aValue);
						break;
					case ROW_X:
						break;
					case ROW_Y:
						break;
					case ROW_WIDTH:
						lRecord.getObject("WIDTH").setValue((String)aValue);
						break;
					case ROW_HEIGHT:
						lRecord.getObject("HEIGHT").setValue((String)aValue);
						break;
					default:
						break;
				}
				designerMain.setModified();
			}
			finally
			{
				lRecord = null;
			}
		}
	}
	
	/**
	 * テーブルの編集エディタを返します。
     * @param int row 行
   	 * @param int column 列  
	 * @return TableCellEditor セルエディタ
	 */
	public TableCellEditor getCellEditor(int row, int column)
	{
		// The row and column arguments are not consulted.
		return cellEditor;
	}

}
