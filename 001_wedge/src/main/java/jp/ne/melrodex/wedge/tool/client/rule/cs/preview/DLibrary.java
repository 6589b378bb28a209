/*
 * Static helpers for the Swing layout preview. They find WedgeDataRecord rows by column value,
 * turn text settings (color names, six-digit hex, position names, border names, "name,style,size"
 * fonts) into AWT/Swing values, and apply numbered properties to components. saveProperty stores a
 * component's current values as "DEFAULT_<n>" client properties, using the same numbers that
 * setProperty reads, so reverceProperty can replay them through setProperty. Other helpers paint
 * selection markers and resize outlines, and set up menu buttons from a record, using an image
 * base URL taken from the Desktop configuration. The static viewMode is shared state that decides
 * which name getName returns.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.library.XM_Constant;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class DLibrary extends XM_Constant{
	/**
	 * These border instances are shared by every component that names them in setProperty case 30;
	 * no per-component copy is made.
	 */
	public static final Border BORDER_ETCHED_RAISED = new EtchedBorder(EtchedBorder.RAISED);
	public static final Border BORDER_ETCHED_LOWERED = new EtchedBorder(EtchedBorder.LOWERED);
	public static final Border BORDER_LINED = new LineBorder(Color.gray);
	public static final Border BORDER_BEVEL_RAISED = new BevelBorder(BevelBorder.RAISED);
	public static final Border BORDER_BEVEL_LOWERED = new BevelBorder(BevelBorder.LOWERED);
	public static final Border BORDER_BEVEL_SOFT_RAISED = new SoftBevelBorder(SoftBevelBorder.RAISED);
	public static final Border BORDER_BEVEL_SOFT_LOWERED = new SoftBevelBorder(SoftBevelBorder.LOWERED);

	/**
	 * Read by getName: VIEWMODE_LOGICAL selects LOGICAL_NAME, and any other value, not just
	 * VIEWMODE_PHYSICAL, selects PHYSICAL_NAME.
	 */
	public static int viewMode = 0;
	public final static int VIEWMODE_PHYSICAL = 0;
	public final static int VIEWMODE_LOGICAL = 1;
	
	//	メニューのテキスト位置
	public static String TEXT_TOP = "1";
	/**
	 * Compared with String.equals against the TEXT_POSITION column in setMenuProperty; these are
	 * not final, so reassigning one changes which code is recognised.
	 */
	public static String TEXT_BOTTOM = "2";
	public static String TEXT_RIGHT = "3";
	public static String TEXT_LEFT = "4";	
	
	/**
	 * 求めるrecordを見つける。最初に見つけたものをかえす。
	 */
	public static WedgeDataRecord findWedgeDataRecord(WedgeRecord pRec, String pColumn, String pValue){
		// Walks the record with firstObject for the first row and nextObject after it, stopping at
		// the first row whose column equals pValue; a record of size 0 returns null.
		WedgeDataRecord rtnRec = null;
		int count = pRec.getSize();		
		for (int i = 0; i < count; i++){
			rtnRec = (i == 0) ? pRec.firstObject() : pRec.nextObject();
			// getValue returns a String here, so a null pValue never matches and the method then
			// returns null.
			if (rtnRec.getObject(pColumn).getValue().equals(pValue)){
				break;
			}
			// Cleared on every miss so that finishing the loop without a break returns null, not
			// the last row visited.
			rtnRec = null;
		}
		return rtnRec;
	}
	
	/**
	 * 求めるレコードのvectorを返す
	 */
	public static Vector findWedgeDataRecords(WedgeRecord pRec, String pColumn, String pValue){
		// Collects every matching row in iteration order; when nothing matches, the result is an
		// empty Vector, never null.
		Vector rtnRec = new Vector();
		String targetValue ="";
		int count = pRec.getSize(); 
		try{
			for (int i = 0; i < count; i++){
				WedgeDataRecord w = (i == 0) ? pRec.firstObject() : pRec.nextObject();
				targetValue = w.getObject(pColumn).getValue();
				if(targetValue.equals(pValue)){
					rtnRec.addElement(w);
				}
				w = null;
			}
		}finally{
			targetValue = null;
		}
		return rtnRec;
	}
	
	/**
	 * 渡されたコンポーネントを親に持つレイアウトレコードを返す。
	 */
	public static Vector findWedgeDataRecordsForParentComponent(ProgramManager pManager, DComponent pComp)
	{
		// The component record's ID is matched against PARENT_COMPONENT in the CS/CS_LAYOUT
		// record, giving the layout rows of its direct children.
		String baseid =  pComp.getComponentRecord().getObject("ID").getValue();
		return DLibrary.findWedgeDataRecords(
			pManager.data.getObject("CS", "CS_LAYOUT"),
			"PARENT_COMPONENT",
			baseid);
	}
	
	
	/**
	 * 概ね、Color.WHITEなどの名称からインスタンスを返す。
	 * <br>
	 * FFFFFFのような固定長文字列も有効。ただし、6文字でなければnullを返す
	 * @param pColorName String
	 * @return Color
	 */
	public static Color getColor(String pColorName){
		
		// Null or empty names give null, which the setProperty color cases treat as "leave
		// unchanged".
		if ( (pColorName == null) || (pColorName.length() == 0) ) {
			return null;
		}
		
		if (pColorName.equalsIgnoreCase("white")){
			return Color.white;
		} else if (pColorName.equalsIgnoreCase("lightgray")){
			return Color.lightGray;
		} else if (pColorName.equalsIgnoreCase("gray")){
			return Color.gray;
		} else if (pColorName.equalsIgnoreCase("darkgray")){
			return Color.darkGray;
		} else if (pColorName.equalsIgnoreCase("black")){
			return Color.black;
		} else if (pColorName.equalsIgnoreCase("red")){
			return Color.red;
		} else if (pColorName.equalsIgnoreCase("pink")){
			return Color.pink;
		} else if (pColorName.equalsIgnoreCase("orange")){
			return Color.orange;
		} else if (pColorName.equalsIgnoreCase("yellow")){
			return Color.yellow;
		} else if (pColorName.equalsIgnoreCase("green")){
			return Color.green;
		} else if (pColorName.equalsIgnoreCase("magenta")){
			return Color.magenta;
		} else if (pColorName.equalsIgnoreCase("cyan")){
			return Color.cyan;
		} else if (pColorName.equalsIgnoreCase("blue")){
			return Color.blue;
		} else if(pColorName.equalsIgnoreCase("default")){
			// "default" is the fixed grey RGB(204,204,204).
			java.awt.Color color = new java.awt.Color(204,204,204);
			return(color);
		}
		
		// Six characters are read as three hex pairs: "FF8000" gives (255,128,0). Parsing stops at
		// the first bad pair, and it and later pairs stay 0: "FFZZ00" gives (255,0,0).
		if ( pColorName.length() == 6 ){
			String strR = null;
			String strG = null;
			String strB = null;
			int r = 0;
			int g = 0;
			int b = 0;
			strR = pColorName.substring(0,2);
			strG = pColorName.substring(2,4);
			strB = pColorName.substring(4,6);
			try{
				r = Integer.parseInt(strR,16);
				g = Integer.parseInt(strG,16);
				b = Integer.parseInt(strB,16);
			}catch(NumberFormatException nfe){
				//エラーなら、色は0のまま
			}
			
			return new Color(r,g,b);
		}
			
		// Unknown names and other lengths, such as "FFF", give null.
		return null;
		
	}
	
	/**
	 * 位置の名称から、SwingConstantsの位置を取得します。不明な場合はLEFT。
	 */
	public static int getPosition(String pPositon){
		// Matching ignores case after lowercasing; any unrecognised name falls back to
		// SwingConstants.LEFT.
		if (pPositon.toLowerCase().equals("left")){
			return SwingConstants.LEFT;
		} else if (pPositon.toLowerCase().equals("right")){
			return SwingConstants.RIGHT;
		} else if (pPositon.toLowerCase().equals("center")){
			return SwingConstants.CENTER;
		} else if (pPositon.toLowerCase().equals("leading")){
			return SwingConstants.LEADING;
		} else if (pPositon.toLowerCase().equals("trailing")){
			return SwingConstants.TRAILING;
		}
		return SwingConstants.LEFT;
	}
	
	/**
	 * SwingConstantsの位置から、getPositionで読める名称を取得します。
	 */
	private static String getPositionName(int pPos){
		// Inverse of getPosition for the five supported constants, so saveProperty can store an
		// alignment that setProperty case 3 reads back; unknown values become "left".
		switch(pPos){
			case SwingConstants.RIGHT: return "right";
			case SwingConstants.CENTER: return "center";
			case SwingConstants.LEADING: return "leading";
			case SwingConstants.TRAILING: return "trailing";
			default: return "left";
		}
	}
	
	/**
	 * 渡された引き数をつけて、toolTipをセットします。
	 * 親コンポに、スクロールペインを渡した場合、同じものをセットします。
	 */
	public static void setTooltip(JComponent pComp, int pId, int pX, int pY, int pWidth, int pHeight){
		
		String dip = null;
		try{
			StringBuffer sb = new StringBuffer();
			// With pX=10, pY=20, pWidth=100, pHeight=30 the suffix is " (10,20,100,30)", and a
			// tooltip "abc" with pId 5 becomes "5abc (10,20,100,30)".
			sb.append(" (").append(pX).append(",").append(pY).append(",").append(pWidth).append(",").append(pHeight).append(")");
			dip = sb.toString();
			pComp.setToolTipText(
				String.valueOf(pId)
				+ pComp.getToolTipText()
				+ dip
			);	
			// A scroll pane's first viewport child gets the same prefix and suffix added to its
			// own tooltip, so the tip shows over the visible inner component too.
			if (pComp instanceof JScrollPane){
				JComponent comp = (JComponent)((JScrollPane)pComp).getViewport().getComponents()[0];
				comp.setToolTipText(
					String.valueOf(pId)
					+ comp.getToolTipText()
					+ dip
				);	
			}
			
		}finally{
			dip = null;
		}
	}
	
	/**
	 * WedgePropertyをプロパティとしてセットします。
	 * @param pComp JComponent
	 * @param pProperty WedgeProperty
	 */
	public static void setProperty(JComponent pComp, WedgeDataRecord pProperty){
		int propCode  =0;
		try{
			try{ //プロパティ番号が不正なら、何もせずに戻る。
				// A non-numeric PROPERTY column makes the method return without touching the
				// component; VALUE is passed on as a String.
				propCode = Integer.parseInt(pProperty.getObject("PROPERTY").getValue());
			}catch(NumberFormatException nfe){
				return;
			}
			setProperty(pComp, propCode, pProperty.getObject("VALUE").getValue());
		}catch(NumberFormatException nfe){
			System.out.println(nfe.toString());
			return;
		}finally{
			propCode  =0;
		}
	}
	
	/**
	 * DEFAULT_プロパティに書き込まれた内容を、もとに戻します。
	 * @param pComp JComponent
	 */
	public static void reverceProperty(JComponent pComp){
		// Replays ids 0 to 99 from the stored DEFAULT_ values, so saveProperty must have run
		// first. Ids with no case in setProperty reach the empty default branch and do nothing.
		for (int i =0;i < 100;i++){
			setProperty(pComp, i, pComp.getClientProperty("DEFAULT_"+i));	
		}
		
	}	
	
	/**
	 * 現在のプロパティを、DEFAULT_プロパティとして保存します。
	 * @param pComp JComponent
	 */
	public static void saveProperty(JComponent pComp){
		// Id 0 is stored as a Font object, which setProperty case 0 accepts directly. Id 1 is
		// stored as a size string that case 1 parses back.
		pComp.putClientProperty("DEFAULT_" + "0", pComp.getFont());
		pComp.putClientProperty("DEFAULT_" + "1", String.valueOf(pComp.getFont().getSize()));
		
		if (pComp instanceof JLabel){
			pComp.putClientProperty("DEFAULT_" + "3", getPositionName(((JLabel)pComp).getHorizontalAlignment()));	
		}else if (pComp instanceof JTextField){
			pComp.putClientProperty("DEFAULT_" + "3", getPositionName(((JTextField)pComp).getHorizontalAlignment()));	
		}
		
		// Foreground, background and border are stored as objects, which cases 10, 20 and 30
		// accept through their instanceof checks.
		pComp.putClientProperty("DEFAULT_" + "10", pComp.getForeground());
		pComp.putClientProperty("DEFAULT_" + "20", pComp.getBackground());			
		pComp.putClientProperty("DEFAULT_" + "30", pComp.getBorder());			
		// Opacity and enabled state are stored as "true"/"false", which cases 60 and 40 match
		// ignoring case.
		pComp.putClientProperty("DEFAULT_" + "60", String.valueOf(pComp.isOpaque()));
		pComp.putClientProperty("DEFAULT_" + "40", String.valueOf(pComp.isEnabled()));
		
		// Editability is saved for any JComboBox, but case 41 applies it on replay only when the
		// combo is a DComboBox.
		if (pComp instanceof JTextComponent){
			pComp.putClientProperty("DEFAULT_" + "41", String.valueOf(((JTextComponent)pComp).isEditable()));
		}else if (pComp instanceof JComboBox){
			pComp.putClientProperty("DEFAULT_" + "41", String.valueOf(((JComboBox)pComp).isEditable()));
		}
		
		if (pComp instanceof AbstractButton){
			// The mnemonic is stored as a decimal key-code string, which case 70 parses back with
			// Integer.parseInt.
			pComp.putClientProperty("DEFAULT_" + "70", String.valueOf(((AbstractButton)pComp).getMnemonic()));
		}
	}
	
	
	/**
	 * 渡されたコンポーネントに、プロパティを設定する。
	 * パネルに限って、TitledPanelなら、タイトルラベルも。
	 */
	public static void setProperty(JComponent pComp, int pPropertyId, Object pValue){
		// Applies one numbered property, taking either a ready-made object or a string to parse.
		// Unhandled ids do nothing, and a NumberFormatException from the font cases reaches the
		// caller.
		Color color = null;
		Font font = null;
		try{			
			switch(pPropertyId){
				case 0: //	font
					if (pValue instanceof Font){
						pComp.setFont((Font)pValue);
					}else{
						// The text form is "name,style,size": "Dialog,bold,12" gives
						// Font("Dialog", BOLD, 12). A style other than bold or italic gives PLAIN,
						// and a token count other than 3 is ignored.
						String[] strProp = WedgeLibrary.strToken(pValue.toString(), ',');
						if (strProp.length == 3){
							int lCode = 0;	
							if (strProp[1].toLowerCase().equals("bold")){
								lCode = Font.BOLD;
							}else if (strProp[1].toLowerCase().equals("italic")){
								lCode = Font.ITALIC;
							}
							font = new Font(
								strProp[0],
								lCode,
								Integer.parseInt(strProp[2])
							);
							pComp.setFont(font);
							strProp[0] = null;
							strProp[1] = null;
							strProp[2] = null;
						}
					}
					break;
				case 1:	//	font-size
					// Keeps the current font name and style and replaces only the point size.
					pComp.setFont(new Font(
						pComp.getFont().getFontName(),
						pComp.getFont().getStyle(),
						Integer.parseInt(pValue.toString())
					));
					break;
				case 3: //	テキストの位置
					if (pComp instanceof JLabel){
						((JLabel)pComp).setHorizontalAlignment(getPosition(pValue.toString()));	
					}else if (pComp instanceof JTextField){
						((JTextField)pComp).setHorizontalAlignment(getPosition(pValue.toString()));	
					}else if (pComp instanceof JPanel){
						// For a panel with a TitledBorder, the position sets title justification.
						// "right" gives TitledBorder.RIGHT, while "left" or an unknown name keeps
						// DEFAULT_JUSTIFICATION.
						if (((JPanel)pComp).getBorder() instanceof  javax.swing.border.TitledBorder){
							javax.swing.border.TitledBorder border = (javax.swing.border.TitledBorder)((JPanel)pComp).getBorder();
							int just = TitledBorder.DEFAULT_JUSTIFICATION;
							if (pValue != null){
								int pos = getPosition(pValue.toString());
								if (pos == SwingConstants.CENTER){
									just = TitledBorder.CENTER;
								}else if(pos == SwingConstants.RIGHT){
									just = TitledBorder.RIGHT;
								}else if(pos == SwingConstants.LEADING){
									just = TitledBorder.LEADING;
								}else if(pos == SwingConstants.TRAILING){
									just = TitledBorder.TRAILING;
								}
							}
							if (border != null){
								border.setTitleJustification(just);
							}
						}
					}
					break;
				case 10:	//	前景色
					color = null;
					// Null clears the foreground. A string that getColor cannot read leaves it
					// unchanged, and a titled panel's title color follows the new foreground.
					if (pValue == null){
						pComp.setForeground(null);	
					}else if (pValue instanceof java.awt.Color){
						color = (java.awt.Color)pValue;
					}else{
						color =  getColor(pValue.toString());
					}
					if (color != null){
						pComp.setForeground(color);	
						if (pComp instanceof JPanel){
							if (((JPanel)pComp).getBorder() instanceof javax.swing.border.TitledBorder){
								((javax.swing.border.TitledBorder)(((JPanel)pComp).getBorder())).setTitleColor(color);
							}
						}
						
					}
					break;
				case 20:	//	背景色
					// Same rules as the foreground, without the title handling: null clears, a
					// Color is applied, and an unreadable string changes nothing.
					if (pValue == null){
						pComp.setBackground(null);	
					}else if (pValue instanceof java.awt.Color){
						pComp.setBackground((java.awt.Color)pValue);	
					}else{
						color =  getColor(pValue.toString());
						if (color != null){
							pComp.setBackground(color);	
						}
					}	
					break;
				case 30:	//	ボーダー
					// A Border is used as given and known names map to the shared constants. An
					// unknown name breaks out and leaves the border as it was, and null removes
					// it.
					javax.swing.border.Border border = null;
					if (pValue != null){
						if (pValue instanceof Border){
							border = (Border)pValue;	
						}else if (pValue.toString().equalsIgnoreCase("etchedraised")){
							border = BORDER_ETCHED_RAISED;
						}else if (pValue.toString().equalsIgnoreCase("etchedlowered")){
							border = BORDER_ETCHED_LOWERED;
						}else if (pValue.toString().equalsIgnoreCase("bevellowered")){
							border = BORDER_BEVEL_LOWERED;
						}else if (pValue.toString().equalsIgnoreCase("bevelraised")){
							border = BORDER_BEVEL_RAISED;
						}else if (pValue.toString().equalsIgnoreCase("softbevellowered")){
							border = BORDER_BEVEL_SOFT_LOWERED;
						}else if (pValue.toString().equalsIgnoreCase("softbevelraised")){
							border = BORDER_BEVEL_SOFT_RAISED;
						}else if (pValue.toString().equalsIgnoreCase("lined")){
							border = BORDER_LINED;	
						}else{
							//	不明な名称なら触らない。
							break;
						}
					}
					/*
					 	pCompが　TitledPanelの場合で、渡されたborderがtitledBorderでない場合。
					  */
					if ((pComp.getBorder() instanceof TitledBorder) && !(border instanceof TitledBorder)){
						((javax.swing.border.TitledBorder)(pComp.getBorder())).setBorder(border);
					}else{
						// Reached when the panel has no TitledBorder or the new value is itself
						// one; a null value on a titled panel takes the branch above and clears
						// only the inner border, keeping the title.
						pComp.setBorder(border);
					}
					break;
				// Ids 2, 40 and 50 all drive setEnabled: "true" in any case enables, any other
				// string disables, and null leaves it as it is.
				case 2:
				case 40:	//	インタラクティブ
				case 50:	//	enabled
					if(pValue == null){
						//	値がなければ触らない。
					}else{
						if (pValue.toString().equalsIgnoreCase("true")){
							pComp.setEnabled(true);
						}else{
							pComp.setEnabled(false);
						}
					}
					break;
				case 41:	//	editable
					// Null or anything except "true" gives false. It applies only to text
					// components and DComboBox.
					boolean editable = false;
					if ( pValue != null ){
						if( pValue.toString().equalsIgnoreCase("true") ){
							editable = true;
						}
					}
					if (pComp instanceof JTextComponent){
						((JTextComponent)pComp).setEditable(editable);
					}else if (pComp instanceof DComboBox){
						((DComboBox)pComp).setEditable(editable);	
					}
					break;
				//	不透明
				case 60:
					// Only "true" or "false" change opacity; any other string leaves it unchanged.
					if (pValue.toString().equalsIgnoreCase("true")){
						pComp.setOpaque(true);	
					}else if(pValue.toString().equalsIgnoreCase("false")){
						pComp.setOpaque(false);					
					}
					break;
				//	アクセスキー
				case 70:
					// Only buttons take a mnemonic, and a non-numeric value is ignored.
					if(pValue == null){
					}else if (pComp instanceof AbstractButton){
						try{
							((AbstractButton)pComp).setMnemonic(Integer.parseInt(pValue.toString()));
						}catch(java.lang.NumberFormatException nfe){
							break;
						}
					}
					break;
				// Ids 71 to 75 are accepted but change nothing.
				case 71: //	selectAll
					break;
				case 72: //	blankComboItem ?
					break;
				case 73: //	forcePos
					break;
				case 74: //	format
					break;
				case 75: //	positions
					break;
				case 76: //	editor_backcolor
					// Same rules as the background, applied to a DComboBox editor's background.
					if (pComp instanceof DComboBox){
						if (pValue == null){
							((DComboBox)pComp).setEditableBackColor(null);
						}else if (pValue instanceof java.awt.Color){
							((DComboBox)pComp).setEditableBackColor((java.awt.Color)pValue);	
						}else{
							color =  getColor(pValue.toString());
							if (color != null){
								((DComboBox)pComp).setEditableBackColor(color);
							}
						}
					}
					break;
				case	90:
					if (pValue != null){
						if (pComp instanceof JSplitPane){
							try{
								// A '.' after the first character means a proportion: "0.3" puts
								// the divider at 30% of the pane, and "200" puts it at 200 pixels.
								// ".5" has its '.' at index 0, so it is parsed as an int, fails,
								// and the trace is printed.
								if (pValue.toString().indexOf('.') > 0 ){
									//	小数なら割合として設定する。
									double lPos = Double.parseDouble(pValue.toString());
									((JSplitPane)pComp).setDividerLocation(lPos);
								}else{
									//	整数なら位置として設定する。
									int lPos = Integer.parseInt(pValue.toString());
									((JSplitPane)pComp).setDividerLocation(lPos);
								}
							}catch(Throwable t){
								t.printStackTrace();	
							}
						}
					}
					break;
				case	91:
					if (pValue != null){
						if (pComp instanceof JSplitPane){
							try{//	スプリットの幅を設定する。
								// Sets the divider thickness in pixels; a value that does not
								// parse is ignored.
								int lDX = Integer.parseInt(pValue.toString());	
								((JSplitPane)pComp).setDividerSize(lDX);
							}catch(Throwable t){
								break;
							}
						}
					}
					break;
				default:
			}
		}finally{
			pValue = null;	
			color = null;
			font =null;
		}
	}
	
	
	
	//	選択中を示す四隅と辺の中点のマーカーを描く
	public static void drawSelected(Graphics g, int width, int height, Color color){
		// Draws eight 4x4 squares at the corners and edge midpoints. With width 100 and height 50,
		// the top and bottom midpoints start at x=48 and the side ones at y=23.
		try{
			g.setColor(color);
			g.fillRect(0,0,4,4);
			g.fillRect(width-4,0,4,4);
			g.fillRect(width-4,height-4,4,4);
			g.fillRect(0,height-4,4,4);
			g.fillRect(0,height/2-2,4,4);
			g.fillRect(width/2-2,0,4,4);
			g.fillRect(width-4,height/2-2,4,4);
			g.fillRect(width/2-2,height-4,4,4);
		}finally{	
		} 
	}
	
	/**
	 * Clears the same eight squares as drawSelected. clearRect fills with the drawing surface's
	 * background, so the color argument does not tint them.
	 */
	public static void clearSelected(Graphics g, int width, int height, Color color){
		try{
			g.setColor(color);	
			g.clearRect(0,0,4,4);
			g.clearRect(width-4,0,4,4);
			g.clearRect(width-4,height-4,4,4);
			g.clearRect(0,height-4,4,4);
			g.clearRect(0,height/2-2,4,4);
			g.clearRect(width/2-2,0,4,4);
			g.clearRect(width-4,height/2-2,4,4);
			g.clearRect(width/2-2,height-4,4,4);
		}finally{
			
		}
	}
	
	/**
	 * Needs a Graphics2D to set the one-pixel butt/miter stroke, and draws the outline in black.
	 */
	public static void drawResizeRect(Graphics pG, Rectangle pRect){
		java.awt.BasicStroke st = null;
		try{
			st = new java.awt.BasicStroke(1.0f,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER);
			((java.awt.Graphics2D)pG).setStroke(st);
			pG.setColor(java.awt.Color.black);
			pG.drawRect(
				(int)pRect.getX(),
				(int)pRect.getY(),
				(int)pRect.getWidth(),
				(int)pRect.getHeight()
			);
		}finally{
			st = null;	
		}
	}

	
	/**
	 * Clears the rectangle's area; the stroke and color set first do not affect clearRect.
	 */
	public static void clearResizeRect(Graphics pG, Rectangle pRect){
		java.awt.BasicStroke st = null;
		try{
			st = new java.awt.BasicStroke(1.0f,java.awt.BasicStroke.CAP_BUTT,java.awt.BasicStroke.JOIN_MITER);
			((java.awt.Graphics2D)pG).setStroke(st);
			pG.setColor(java.awt.Color.black);
			pG.clearRect(
				(int)pRect.getX(),
				(int)pRect.getY(),
				(int)pRect.getWidth(),
				(int)pRect.getHeight()
			);
		}finally{
			st = null;	
		}
	}
	
	
	//	表示モードに応じて、論理名か物理名を返す
	public static String getName(WedgeDataRecord pRec){
		// Depends on the shared static viewMode, so every caller sees the same mode at any moment.
		if (viewMode == VIEWMODE_LOGICAL){
			return pRec.getObject("LOGICAL_NAME").getValue();
		}else{
			return pRec.getObject("PHYSICAL_NAME").getValue();
		}		
	}
	
	/**
	 * Please note, if the baseurl is not null, then the url for the icon is constructed using baseurl +imgsrc value
	 */
	public static ImageIcon getImageIcon(String imgsrc, String baseurl) {
		// An empty imgsrc returns null. Any exception while building the URL or icon is printed,
		// and the icon returned is whatever was set before it.
		URL url=null;
		ImageIcon icon=null;
		if(imgsrc.length()==0) {
			return icon;
		}
		try {
			String protocol=WedgeLibrary.getProtocolStrInUrl(imgsrc);
			if(protocol==null) {
				// image src is not containing protocol, thus, it is considering as a file
				if(baseurl!=null && baseurl.length()>0) {
					// base url is given. Appending the image src to base url to make full URL
					StringBuffer completeUrl=new StringBuffer();
					// baseurl and imgsrc are joined with no separator, so the base must already
					// end with one.
					completeUrl = completeUrl.append(baseurl).append(imgsrc);
					url=new URL(completeUrl.toString());						
				} else {
					// base url is not given, url stays null
				}
			} else {
				// protocol is there, so imgsrc is considering as full url
				url=new URL(imgsrc);	
			}

			icon=new ImageIcon(url);
		} catch(Exception e) {
			System.out.println("[getImage]"+imgsrc+"\n"+e.getMessage());
		}
		return icon;
	}
	
	/**
	 * This method sets menu properties to the menu items of the menubar and ContextMenu
	 */
	public static void setMenuProperty(AbstractButton abtBtn, WedgeDataRecord wRec) {
		Font font=null;
		String tooltip=null, imgsrc=null, textpos=null, baseurl=null;
		ImageIcon icon=null;

		// The image base comes from the engine-image-url rule setting, falling back to the
		// configured code base when that is null or empty.
		baseurl = Desktop.config.getRuleSetting("engine-image-url", "url");
		if(baseurl == null || baseurl.length()==0) {
			baseurl = Desktop.config.getCodeBase().toString();
		}
		try {
			// Applies the designer's default font only when one is set, leaving the button's own
			// font otherwise.
			if(DesignerMain.defaultFont!=null) {
				abtBtn.setFont(DesignerMain.defaultFont);
			}
			tooltip=wRec.getObject("TOOLTIP_TEXT").getValue();
			if(tooltip!=null && tooltip.length()>0) {
				abtBtn.setToolTipText(tooltip);
			}
			imgsrc=wRec.getObject("IMAGE_PATH").getValue();
			if(imgsrc!=null && imgsrc.length()>0) {
				icon = getImageIcon(imgsrc, baseurl);

				if(icon!=null) {
					abtBtn.setIcon(icon);
				}
			}
			// Code "1" puts text above and "2" below the icon, both centred horizontally; "4" puts
			// it left and "3" right; any other code leaves the position unchanged.
			textpos=wRec.getObject("TEXT_POSITION").getValue();
			if(textpos!=null && textpos.length()>0) {
				if(textpos.equals(TEXT_TOP)) {
					abtBtn.setVerticalTextPosition(AbstractButton.TOP);
					abtBtn.setHorizontalTextPosition(AbstractButton.CENTER);
				} else if(textpos.equals(TEXT_BOTTOM)) {
					abtBtn.setVerticalTextPosition(AbstractButton.BOTTOM);
					abtBtn.setHorizontalTextPosition(AbstractButton.CENTER);
				} else if (textpos.equals(TEXT_LEFT)) {
					abtBtn.setHorizontalTextPosition(AbstractButton.LEFT);
				} else if(textpos.equals(TEXT_RIGHT)) {
					abtBtn.setHorizontalTextPosition(AbstractButton.RIGHT);
				}
			}
		}finally {
			font=null;
			tooltip=null;
			imgsrc=null;
			textpos=null;
			icon = null;
			baseurl = null;
			
		}

	}

}
