/*
 * Reads the text of a Java GUI source and fills the converter's shared records with what it finds:
 * the frame's name, base type, size and title, each component's bounds, parent and nesting level,
 * texts and tooltips, and its colors and fonts. analyzeFrameInfomation is the entry point. It
 * finds the frame class name, reports each component declared before the frame's no-argument
 * constructor to tool, then hands the source from that constructor onward to four passes in a
 * fixed order. Each pass is a plain indexOf scan for fixed patterns such as "name.method(...);",
 * not a parse. Failures are printed and passed to tool.errException rather than thrown.
 */
package jp.ne.melrodex.wedge.tool.client.frameconvert;

import java.awt.Color;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;

public class FrameConvartForJbuilder implements FrameConvartInterface {
	// 解析処理管理
	public FrameConvartForTool	tool = null;

	//  Property 識別情報項目 Default情報
	public String PROPERTY_METHOD_FONTNAME = "FontName";
	/**
	 * These key names are passed to tool.getPropertyDiscernmen, and a property record is written
	 * only when it returns a record for the key.
	 */
	public String PROPERTY_METHOD_FONTSTYLE = "FontStyle";
	public String PROPERTY_METHOD_FONTSIZE = "FontSize";
	/**
	 * The foreground and background triples are handed to analyzeSetColor as arrays in red, green,
	 * blue order, matching the order of the Color values they are paired with in setColorProperty.
	 */
	public String PROPERTY_METHOD_FORECOLOR_RED = "ForeColorRed";
	public String PROPERTY_METHOD_FORECOLOR_GREEN = "ForeColorGreen";
	public String PROPERTY_METHOD_FORECOLOR_BLUE = "ForeColorBlue";
	public String PROPERTY_METHOD_BACKCOLOR_RED = "BackColorRed";
	public String PROPERTY_METHOD_BACKCOLOR_GREEN = "BackColorGreen";
	public String PROPERTY_METHOD_BACKCOLOR_BLUE = "BackColorBlue";

	/***************************************************************************
	 *コンストラクター
	 *@param	tool	コンバート管理モジュール
	 */
	public FrameConvartForJbuilder(FrameConvartForTool tool) {
		// 管理モジュール情報コピー
		this.tool = tool;
	}
	/***************************************************************************
	 *終了処理
	 */
	public void terminate() {
	}
	/***************************************************************************
	 *解析処理
	 *@param	program	Javaソース
	 */
	public void analyzeFrameInfomation(String program) {
		boolean		errorEnd = false;
		// フレームを取得
		String	frameNm = analyzeGetFrame(program);
		// An empty name means analyzeGetFrame stopped at some step, either a missing keyword or an
		// exception, so no record beyond what it may already have set is touched.
		if (frameNm.equals("")) {
			System.out.println ("Jave None Frame Class ["+tool.flnm+"]");
			return;
		}

		// フレーム Component 抽出
		int		frameStart = analyzeComponent(frameNm,program);
		// The returned position is where "FrameName()" starts, and every later pass sees only the
		// source from there on, so declarations above the constructor are not scanned for calls.
		if (frameStart == -1) {
			System.out.println ("Jave ソースがWedgeでサポートされたGUIToolで作成されていない可能性があります。");
			return;
		}

		// フレーム 基礎情報解析
		analyzeFrameInfomationItem(tool.FrameDataRecord,program.substring(frameStart,program.length()));

		// レイアウト 基礎情報解析
		analyzeLayoutInfomation(program.substring(frameStart,program.length()));

		// コンポーネント基礎情報解析
		analyzeComponentInfomation(program.substring(frameStart,program.length()));

		// コンポーネント属性情報解析
		analyzeAttributeInfomation(program.substring(frameStart,program.length()));

	}
	/***************************************************************************
	 *フレームクラスを取得
	 *@param	program	Javaソース
	 *@return	frameNmフレームクラス名
	 */
	protected String analyzeGetFrame(String program) {
		int		start = 0;
		int		end = 0;
		String	frameNm = "";

		// Takes the first "public ", then the first "class" after it; the text between "class" and
		// "extends" is the frame name. For example, "public class MyFrame extends JFrame {" gives
		// "MyFrame", and "JFrame" is looked up through tool.getWedgeClass.
		try {
			// フレームクラスを取得
			start = program.indexOf("public ");
			if (start < 0) {
				System.out.println ("Jave None Frame Class");
				return (frameNm);
			}
			String sStr = "class";
			start = program.indexOf(sStr,start);
			if (start < 0) {
				System.out.println ("Jave None Frame Class");
				return (frameNm);
			}
			int cStart = start + sStr.length();
			start = program.indexOf("extends",cStart);
			if (start < 0) {
				System.out.println ("Jave None Frame Class Name");
				return (frameNm);
			}
			// ID and PHYSICAL_NAME are written before the "{" check, so a source with no "{" after
			// extends returns "" but leaves these two values set.
			frameNm = program.substring(cStart,start).trim();
			// フレームを登録
			tool.FrameDataRecord.getObject("ID").setValue (tool.LayoutData.getDummyId());
			tool.FrameDataRecord.getObject("PHYSICAL_NAME").setValue (frameNm);
			int fStart = start + "extends".length();
			end = program.indexOf("{",fStart);
			if (end < 0) {
				System.out.println ("Jave None Frame Class Type");
				return ("");
			}
			WedgeDataRecord baseClassDr = tool.getWedgeClass(program.substring(fStart,end).trim());
			// When the base class is unknown to tool, FRAME_TYPE and FRAME_TYPE_PNAME are left as
			// they were and the name is still returned.
			if (baseClassDr != null) {
				tool.FrameDataRecord.getObject("FRAME_TYPE_PNAME").setValue (baseClassDr.getObject("BASECLASS_PNAME").getValue());
				tool.FrameDataRecord.getObject("FRAME_TYPE").setValue (baseClassDr.getObject("BASECLASS_ID").getValue());
			}

		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeGetFrame() "+program);
			tool.errException(e);
			return ("");
		}
		return (frameNm);
	}
	/***************************************************************************
	 *フレームコンポーネントクラスを取得
	 *@param	frameNm フレームクラス名
	 *@param	program Javaソース
	 *@return	コンストラクタの位置（エラー時は-1）
	 */
	protected int analyzeComponent(String frameNm,String program) {
		int 	start = 0;
		int 	cStart = 0;
		int 	end = 0;
		int 	preEnd = 0;
		boolean	loopFlg = false;
		int 	lPos = 0;
		int 	rPos = 0;

		try {
			// フレームクラス名の位置を取得
			lPos = program.indexOf(frameNm);
			if (lPos < 0) {
				System.out.println ("Jave Frame Component None ");
				return (-1);
			}
			start = program.indexOf("public ");
			if (start < 0) {
				System.out.println ("Jave Frame Component None ");
				return (-1);
			}
			// Only a constructor written with no space before "()" is found; that position is both
			// the end of the declaration window and the value returned.
			start = program.indexOf(frameNm+"()",start);
			if (start < 0) {
				System.out.println ("Jave Frame Component None ");
				return (-1);
			}
			cStart = start;
			// クラス名からコンストラクタまでを解析対象とする
			String wStr = program.substring(lPos,cStart);
			while (! loopFlg) {
				// Each turn looks for the next "= " after preEnd; the loop ends when none is left,
				// or when a "= " has no "new " anywhere after it.
				rPos = wStr.indexOf("= ",preEnd);
				if (rPos < 0) {
					break;
				}
				start = wStr.indexOf("new ",rPos);
				if (start < 0) {
					System.out.println ("Jave Frame Component Infomation None ");
					break;
				}
				// Only "= new Class();" is read as a component; any other declaration (a plain
				// value, a cast, constructor arguments) is skipped past its "= ".
				end = wStr.indexOf(";",rPos);
				if (end < start || wStr.substring(rPos+2,start).trim().length() > 0 || !wStr.startsWith("();",end-2)) {
					preEnd = rPos+2;
					continue;
				}
				// Example: for "JButton jButton1 = new JButton();", end moves back from ";" to
				// "(", so compClass is the text after "new" up to "(", "JButton". The type is then
				// found again from preEnd, and compName is the text between it and "= ",
				// "jButton1".
				end -= 2;
				String compClass = wStr.substring(start+3,end).trim();
				start = wStr.indexOf(compClass,preEnd);
				String compName = wStr.substring(start+compClass.length(),rPos).trim();
				// コンポーネント情報を更新
				tool.checkAddWedgeData(compClass,compName);
				// Continuing from the "(" of this declaration keeps the next search past the "= "
				// just handled.
				preEnd = end;
			}

		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeComponent() "+program);
			tool.errException(e);
			return (-1);
		}
		return (cStart);
	}
	/***************************************************************************
	 *フレーム情報解析
	 *@param	wedgeDataRecord  フレームレコード(一覧情報以外の詳細情報用）
	 *@param	program Javaソース
	 */
	protected void analyzeFrameInfomationItem(WedgeDataRecord wedgeDataRecord,String program) {
		boolean	loopFlg = false;
		int 	start = 0;
		int 	end = 0;
		String	key = "";
		int		pos = 0;
		String convFiles[] = {" ","/t"};
		String strthis = "this.";

		try {
			// Each turn finds the next "this.", takes the method name up to the following "(", and
			// cuts the argument text through the next ");".
			while (! loopFlg) {
				for (int i = 0; i < convFiles.length; ++i) {
					pos = program.indexOf(strthis,start);
					if (pos >= 0) {
						break;
					}
				}
				start = pos;
				if (start < 0) {
					break;
				}
				end = program.indexOf("(",start);
				if (start < 0) {
					continue;
				}
				// Example: "this.setSize(new Dimension(400, 300));" gives key "setSize" and wStr
				// "(new Dimension(400, 300));".
				key = program.substring(start+strthis.length(),end).trim();
				start = end;
				pos = program.indexOf(");",start);
				String wStr = program.substring(start,pos+");".length());
				// Calls other than setSize and setTitle are passed over without effect.
				if (key.equals("setSize")) {
					// フレームサイズを取得
					analyzeSetSize(wedgeDataRecord,wStr);

				} else if (key.equals("setTitle")) {
					// フレームタイトルを取得
					analyzeSetTitle(wedgeDataRecord,wStr);

				}
				// Resuming at the ");" of this call means the next "this." found lies after it; a
				// call with no ");" makes the cut throw, and the exception ends the scan.
				start = pos;
			}
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeFrameInfomationItem() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *フレームサイズを取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program Javaソース
	 */
	protected void analyzeSetSize(WedgeDataRecord wedgeDataRecord,String program) {
		boolean	loopFlg = false;
		int 	start = 0;
		int 	end = 0;
		int		cnt = 0;

		try {
			// フレームサイズを取得
			start = program.indexOf("Dimension(",start)+"Dimension(".length();
			if (start < 0) {
				return;
			}
			String delimiter = ",";
			while (! loopFlg) {
				end = program.indexOf(delimiter,start);
				if (end < 0) {
					break;
				}
				String wStr = program.substring(start,end).trim();
				start = end + delimiter.length();
				if (cnt == 0) {
					// 横幅を設定
					tool.setFreamWidth(wStr);
					// After the height is read, no later "));" follows in the cut text, so the
					// loop ends on the third search.
					delimiter = "));";

				} else if (cnt == 1) {
					// 縦幅を設定
					tool.setFreamHeight(wStr);
				}
				++cnt;
			}

		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeSetSize() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *フレームタイトルを取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program Javaソース
	 */
	protected void analyzeSetTitle(WedgeDataRecord wedgeDataRecord,String program) {
		int 	start = 0;
		int 	end = 0;

		try {
			// フレームタイトルを取得
			String delimiter = "\"";
			// The title is everything between the first double quote and the first `");` after it,
			// so "(\"Main\");" gives Main.
			start = program.indexOf(delimiter,start)+delimiter.length();
			if (start < 0) {
				return;
			}
			end = program.indexOf("\");",start);
			if (end < 0) {
				return;
			}
			String wStr = program.substring(start,end);
			wedgeDataRecord.getObject("TITLE").setValue (wStr);

		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeSetTitle() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *フレームコンポーネントレイアウト情報を取得
	 *@param	program Javaソース
	 */
	protected void analyzeLayoutInfomation(String program) {
		boolean		errorEnd = false;
		try {
			// レイアウトレコードを編集
			WedgeObjectIterator lIt = tool.LayoutRec.getObject();
			// レイアウト情報ループ
			int size = lIt.size();
			if (size <= 0) {
				return;
			}
			WedgeDataRecord wedgeDataRecord = (WedgeDataRecord)lIt.firstObject();
			while (!errorEnd) {
				if (lIt.atEnd()) {
					break;
				}
				// コンポーネント基礎情報解析
				analyzeLayoutInfomationItem(wedgeDataRecord,program);
				wedgeDataRecord = (WedgeDataRecord)lIt.nextObject();
			}
			// コンポーネント基礎情報解析
			analyzeLayoutInfomationItem(wedgeDataRecord,program);
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeLayoutInfomation() "+program);
			tool.errException(e);
		}

	}
	/***************************************************************************
	 *Javaコンポーネントレイアウト情報を取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program  Javaソース
	 */
	protected void analyzeLayoutInfomationItem(WedgeDataRecord wedgeDataRecord,String program) {
		boolean	loopFlg = false;
		int 	start = 0;
		int 	end = 0;
		String	key = "";
		int		pos = 0;
		String convFiles[] = {" ","/t"};
		// Layout records are matched on COMPONENT_PNAME plus ".", while component records in the
		// later passes use PHYSICAL_NAME.
		String strthis = wedgeDataRecord.getObject("COMPONENT_PNAME").getValue()+".";

		try {
			while (! loopFlg) {
				for (int i = 0; i < convFiles.length; ++i) {
					pos = program.indexOf(strthis,start);
					if (pos >= 0) {
						break;
					}
				}
				start = pos;
				if (start < 0) {
					break;
				}
				end = program.indexOf("(",start);
				if (start < 0) {
					continue;
				}

				// Example: "jPanel1.add(jButton1, null);" gives key "add" with wStr "(jButton1,
				// null);". "jScrollPane1.getViewport().add(jTable1, null);" gives key
				// "getViewport" with wStr "().add(jTable1, null);".
				key = program.substring(start+strthis.length(),end).trim();
				start = end;
				String scStr = ");";
				pos = program.indexOf(scStr,start);
				String wStr = program.substring(start,pos+scStr.length());
				if (key.equals("setBounds")) {
					// 座標と幅、高さを取得
					analyzeSetBounds(wedgeDataRecord,wStr);

				} else if (key.equals("add")) {
					// レベル、CLASS、親情報を取得
					analyzeAdd(wedgeDataRecord,wStr);

				} else if (key.equals("getViewport")) {
					// ビューポートの情報を取得
					analyzegetViewport(wedgeDataRecord,wStr);
				}
				start = pos;
			}
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeLayoutInfomationItem() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *座標と幅、高さを取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program Javaソース
	 */
	protected void analyzeSetBounds(WedgeDataRecord wedgeDataRecord,String program) {
		boolean	loopFlg = false;
		int 	start = 0;
		int 	end = 0;
		int		cnt = 0;

		try {
			// 座標と幅、高さを取得
			String delimiter = "Rectangle(";
			// For "(new Rectangle(10, 20, 100, 25));" the first three numbers are read up to each
			// ",", then "25" up to "));". X and width go through getHorizontalSize, Y and height
			// through getVirticalSize.
			start = program.indexOf(delimiter,start)+delimiter.length();
			if (start < 0) {
				return;
			}
			delimiter = ",";
			while (! loopFlg) {
				end = program.indexOf(delimiter,start);
				if (end < 0) {
					break;
				}
				// A value that is not an integer literal makes valueOf throw; the exception is
				// reported and the remaining fields stay unset.
				int pos = Integer.valueOf(program.substring(start,end).trim()).intValue();
				start = end + delimiter.length();
				if (cnt == 0) {
					// 横位置を設定
					wedgeDataRecord.getObject("X_POS").setValue (tool.getHorizontalSize(pos));
				} else if (cnt == 1) {
					// 縦位置を設定
					wedgeDataRecord.getObject("Y_POS").setValue (tool.getVirticalSize(pos));
				} else if (cnt == 2) {
					// 横幅を設定
					wedgeDataRecord.getObject("WIDTH").setValue (tool.getHorizontalSize(pos));
					delimiter = "));";
				} else if (cnt == 3) {
					// 縦幅を設定
					wedgeDataRecord.getObject("HEIGHT").setValue (tool.getVirticalSize(pos));
				}
				++cnt;
			}
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeSetBounds() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *コンポーネントレベル情報を取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program Javaソース
	 */
	protected void analyzeAdd(WedgeDataRecord wedgeDataRecord,String program) {
		int 	start = 0;
		int 	end = 0;
		int		cnt = 0;

		try {
			// 追加されるコンポーネント名を取得
			String delimiter = "(";
			// The child component's name is the text between the first "(" and the first ","; it
			// is not trimmed, so "(jButton1, null);" gives "jButton1".
			start = program.indexOf(delimiter,start)+delimiter.length();
			if (start < 0) {
				return;
			}
			end = program.indexOf(",",start);
			if (end < 0) {
				return;
			}
			String wStr = program.substring(start,end);
			String text = "";
			delimiter = "\"";
			// With no quote in the call, indexOf gives -1 and start becomes 0; the search for a
			// closing quote then finds nothing and text stays empty.
			start = program.indexOf(delimiter,start)+delimiter.length();
			if (start >= 0) {
				end = program.indexOf("\"",start);
				if (end > 0) {
					text = program.substring(start,end);
				}
			}
			String[] keys = {"COMPONENT_PNAME"};
			String[] values = {wStr};
			// Only the first layout record whose COMPONENT_PNAME equals the child name is updated;
			// a child with no layout record is skipped.
			WedgeObjectIterator lIt = tool.LayoutRec.getObject(keys,values);
			int size = lIt.size();
			if (size <= 0) {
				return;
			}
			WedgeDataRecord layoutDr = (WedgeDataRecord)lIt.firstObject();
			// コンポーネント階層構造を設定
			layoutDr.getObject("PARENT_COMPONENT").setValue (wedgeDataRecord.getObject("COMPONENT_ID").getValue());
			layoutDr.getObject("PARENT_PNAME").setValue (wedgeDataRecord.getObject("COMPONENT_PNAME").getValue());
			int w_LevelNo = Integer.valueOf(wedgeDataRecord.getObject("LEVEL_NO").getValue()).intValue();
			++w_LevelNo;
			layoutDr.getObject("LEVEL_NO").setValue (String.valueOf(w_LevelNo));
			// Textを設定
			if (!text.equals("")) {
				// コンポーネント情報を編集
				keys[0] = "PHYSICAL_NAME";
				values[0] = layoutDr.getObject("COMPONENT_PNAME").getValue();
				WedgeObjectIterator cIt = tool.CompRec.getObject(keys,values);
				size = cIt.size();
				if (size > 0) {
					WedgeDataRecord compDr = (WedgeDataRecord)cIt.firstObject();
					// 文字列を設定
					compDr.getObject("TEXT").setValue(text);
				}
			}
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeAdd() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *ビューポートコンポーネントレベル情報を取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program Javaソース
	 */
	protected void analyzegetViewport(WedgeDataRecord wedgeDataRecord,String program) {
		int 	start = 0;
		int 	end = 0;

		try {
			// ビューポートへの追加情報を取得
			String delimiter = ".add(";
			// For "().add(jTable1, null);" this finds ".add(", backs start up onto "(", and cuts
			// up to ");", handing "(jTable1, null" to analyzeAdd in the shape it expects.
			start = program.indexOf(delimiter,start);
			if (start < 0) {
				return;
			}
			start +=  delimiter.length()-1;
			delimiter = ");";
			end = program.indexOf(delimiter,start);
			if (end < 0) {
				return;
			}
			String wStr = program.substring(start,end);
			analyzeAdd(wedgeDataRecord,wStr);

		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzegetViewport() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *コンポーネントテキスト等の情報を取得
	 *@param	program Javaソース
	 */
	protected void analyzeComponentInfomation(String program) {
		boolean		errorEnd = false;
		try {
			// コンポーネントレコードを編集
			WedgeObjectIterator cIt = tool.CompRec.getObject();
			// コンポーネント情報ループ
			int size = cIt.size();
			if (size <= 0) {
				return;
			}
			// Same walk as analyzeLayoutInfomation, but over the component records; each one is
			// scanned for setText and setToolTipText calls.
			WedgeDataRecord wedgeDataRecord = (WedgeDataRecord)cIt.firstObject();
			while (!errorEnd) {
				if (cIt.atEnd()) {
					break;
				}
				// コンポーネント基礎情報解析
				analyzeComponentInfomationItem(wedgeDataRecord,program);
				wedgeDataRecord = (WedgeDataRecord)cIt.nextObject();
			}
			// コンポーネント基礎情報解析
			analyzeComponentInfomationItem(wedgeDataRecord,program);
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeComponentInfomation() "+program);
			tool.errException(e);
		}

	}
	/***************************************************************************
	 *コンポーネントテキスト等の情報を取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program  Javaソース
	 */
	protected void analyzeComponentInfomationItem(WedgeDataRecord wedgeDataRecord,String program) {
		boolean	loopFlg = false;
		int 	start = 0;
		int 	end = 0;
		String	key = "";
		int		pos = 0;
		String convFiles[] = {" ","/t"};
		String strthis = wedgeDataRecord.getObject("PHYSICAL_NAME").getValue()+".";

		try {
			while (! loopFlg) {
				for (int i = 0; i < convFiles.length; ++i) {
					pos = program.indexOf(strthis,start);
					if (pos >= 0) {
						break;
					}
				}
				start = pos;
				if (start < 0) {
					break;
				}
				end = program.indexOf("(",start);
				if (start < 0) {
					continue;
				}

				key = program.substring(start+strthis.length(),end).trim();
				start = end;
				String scStr1 = ");";
				pos = program.indexOf(scStr1,start);
				String wStr = program.substring(start,pos+scStr1.length());
				// テキストを取得する
				if (key.equals("setText")) {
					analyzeSetText(wedgeDataRecord,wStr,"TEXT");
				}
				// ヒントを取得する
				if (key.equals("setToolTipText")) {
					analyzeSetText(wedgeDataRecord,wStr,"TOOLTIP_TEXT");
				}
				start = pos;
			}
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeComponentInfomation() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *コンポーネントテキストを取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program Javaソース
	 *@param	columName    取得カラム名
	 */
	protected void analyzeSetText(WedgeDataRecord wedgeDataRecord,String program,String columName) {
		int 	start = 0;
		int 	end = 0;

		try {
			// テキストを取得
			String delimiter = "\"";
			// Takes the text between the first double quote and the first `");`, so "(\"OK\");"
			// stores OK in the given column.
			start = program.indexOf(delimiter,start)+delimiter.length();
			if (start < 0) {
				return;
			}
			delimiter = "\");";
			end = program.indexOf(delimiter,start);
			if (end < 0) {
				return;
			}
			String wStr = program.substring(start,end);
			wedgeDataRecord.getObject(columName).setValue (wStr);

		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeSetText() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *コンポーネント属性情報を取得
	 *@param	program Javaソース
	 */
	protected void analyzeAttributeInfomation(String program) {
		boolean		errorEnd = false;
		try {
			// コンポーネントレコードを編集
			WedgeObjectIterator cIt = tool.CompRec.getObject();
			// コンポーネント情報ループ
			int size = cIt.size();
			if (size <= 0) {
				return;
			}
			// 属性情報にて追加
			tool.setAttributeNoneMethode();

			WedgeDataRecord wedgeDataRecord = (WedgeDataRecord)cIt.firstObject();
			while (!errorEnd) {
				if (cIt.atEnd()) {
					break;
				}
				// コンポーネント属性情報解析
				analyzeAttributeInfomationItem(wedgeDataRecord,program);
				wedgeDataRecord = (WedgeDataRecord)cIt.nextObject();
			}
			// コンポーネント属性情報解析
			analyzeAttributeInfomationItem(wedgeDataRecord,program);
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeAttributeInfomation() "+program);
			tool.errException(e);
		}

	}
	/***************************************************************************
	 *コンポーネント属性情報を取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	program  Javaソース
	 */
	protected void analyzeAttributeInfomationItem(WedgeDataRecord wedgeDataRecord,String program) {
		boolean	loopFlg = false;
		int 	start = 0;
		int 	end = 0;
		String	key = "";
		int		pos = 0;
		String convFiles[] = {" ","/t"};
		// Calls are found as PHYSICAL_NAME plus "."; the method name between that and "(" decides
		// whether an attribute is read.
		String strthis = wedgeDataRecord.getObject("PHYSICAL_NAME").getValue()+".";

		try {
			while (! loopFlg) {
				for (int i = 0; i < convFiles.length; ++i) {
					pos = program.indexOf(strthis,start);
					if (pos >= 0) {
						break;
					}
				}
				start = pos;
				if (start < 0) {
					break;
				}
				end = program.indexOf("(",start);
				if (start < 0) {
					continue;
				}

				key = program.substring(start+strthis.length(),end).trim();
				start = end;
				String scStr1 = new String(");");
				// 属性識別情報項目の場合
				if (tool.checkAttributeMethode ("\""+key+"\"")) {
					pos = program.indexOf(scStr1,start);
					String wStr = program.substring(start,pos+scStr1.length());
					// prop is filled with the three color keys for setForeground or setBackground.
					// setFont goes to analyzeSetFont, and any other accepted method writes
					// nothing.
					String[] prop = {"", "", ""};
					if(key.equals("setForeground")){
						prop[0] = PROPERTY_METHOD_FORECOLOR_RED;
						prop[1] = PROPERTY_METHOD_FORECOLOR_GREEN;
						prop[2] = PROPERTY_METHOD_FORECOLOR_BLUE;
						analyzeSetColor(wedgeDataRecord, prop, wStr);

					}else if(key.equals("setBackground")){
						prop[0] = PROPERTY_METHOD_BACKCOLOR_RED;
						prop[1] = PROPERTY_METHOD_BACKCOLOR_GREEN;
						prop[2] = PROPERTY_METHOD_BACKCOLOR_BLUE;
						analyzeSetColor(wedgeDataRecord, prop, wStr);

					}else if(key.equals("setFont")){
						analyzeSetFont(wedgeDataRecord, wStr);

					}
					start = pos;
				}
			}
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeAttributeInfomationItem() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *コンポーネントメソッド情報を取得
	 *@param	wedgeDataRecord  フレームレコード
	 *@param	wedgeDllDataRecord  フレームレコード（メソッド情報）
	 *@param	key  対象キー
	 *@param	program  Javaソース
	 */
	protected void analyzeSetMethod(WedgeDataRecord wedgeDataRecord,WedgeDataRecord wedgeDllDataRecord,String key,String program) {
		int 	start = 0;
		int 	end = 0;

		try {
			String delimiter = ");";
			// The stored method text is key plus the argument text through the ")" of the first
			// ");", with double quotes turned into single quotes. For example, "setEnabled" with
			// "(false);" gives "setEnabled(false)", and "(\"a\");" gives "('a')".
			end = program.indexOf(delimiter);
			if (end < 0) {
				return;
			}
			// The frame and component identifiers are copied from the component record, and the
			// method record gets a fresh dummy ID from tool.LayoutData.
			wedgeDllDataRecord.getObject("FRAME_ID").setValue (wedgeDataRecord.getObject("FRAME_ID").getValue());
			wedgeDllDataRecord.getObject("COMPONENT_ID").setValue (wedgeDataRecord.getObject("ID").getValue());
			wedgeDllDataRecord.getObject("ID").setValue (tool.LayoutData.getDummyId());
			wedgeDllDataRecord.getObject("COMPONENT_PNAME").setValue (wedgeDataRecord.getObject("PHYSICAL_NAME").getValue());
			String wStr = key+program.substring(start,end+1);
			wedgeDllDataRecord.getObject("METHOD").setValue (wStr.replace('\"','\''));
		} catch (Exception e) {
			System.out.println ("** ERROR ** Frame Convart Module=analyzeSetMethod() "+program);
			tool.errException(e);
		}
	}
	/***************************************************************************
	 *識別情報レコード構築
	 *@param	wedgeDataRecord  フレームレコード
	 */
	protected WedgeDataRecord createPropertyDataRecord(WedgeDataRecord wedgeDataRecord){
		// 識別情報を作成
		WedgeDataRecord tmpWedgeDataRecord = tool.PropertyRec.append();
		// プロパティID設定
		tmpWedgeDataRecord.getObject("FRAME_ID").setValue (wedgeDataRecord.getObject("FRAME_ID").getValue());
		// The new record is appended to tool.PropertyRec and linked to its component by FRAME_ID,
		// COMPONENT_ID, PNAME and LNAME. The caller then fills PROPERTY, PROPERTY_PNAME and VALUE.
		tmpWedgeDataRecord.getObject("ID").setValue (tool.LayoutData.getDummyId());
		tmpWedgeDataRecord.getObject("COMPONENT_ID").setValue (wedgeDataRecord.getObject("ID").getValue());
		tmpWedgeDataRecord.getObject("COMPONENT_PNAME").setValue (wedgeDataRecord.getObject("PHYSICAL_NAME").getValue());
		tmpWedgeDataRecord.getObject("COMPONENT_LNAME").setValue (wedgeDataRecord.getObject("LOGICAL_NAME").getValue());
		return(tmpWedgeDataRecord);
	}
	/***************************************************************************
	 * 色情報を取得し、Propertyを取得
	 *@param	wedgeDataRecord フレームレコード
	 *@param	items コンバート対象項目
	 *@param	program Javaソース
	 */
	protected void analyzeSetColor(WedgeDataRecord wedgeDataRecord, String[] items, String program) {
		int 	start = 0;
		int 	end = 0;
		Color	color = null;

		// The argument is the text between the first "(" and the following ");", for example
		// "Color.red" from "(Color.red);".
		String delimiter = "(";
		start = program.indexOf(delimiter,start)+delimiter.length();
		if (start < 0) {
			return;
		}
		end = program.indexOf(");",start);
		if (end < 0) {
			return;
		}
		// 色情報の解析
		if (tool.getPropertyDiscernmen(items[0]) != null){
			try {
				String wStr = program.substring(start,end);
				// The text after "Color." is read as a static field of java.awt.Color by
				// reflection, so "red" gives 255, 0, 0. Any other form fails the field lookup, and
				// the error is reported with nothing stored.
				int rgbPos = wStr.indexOf("Color.") + "Color.".length();
				wStr = wStr.substring(rgbPos, wStr.length());
				// Colorクラスの定数名から色を取得
				color = (Color)Class.forName("java.awt.Color").getField(wStr).get(Color.class);
			} catch(Exception e){
				System.out.println ("** ERROR ** component Color Property  "+wedgeDataRecord.getObject("PHYSICAL_NAME").getValue());
				tool.errException(e);
				return;
			}
			// 識別情報を格納
			setColorProperty(wedgeDataRecord, items, new String[] {String.valueOf(color.getRed()), String.valueOf(color.getGreen()), String.valueOf(color.getBlue())});
		}	
	}
	/***************************************************************************
	 * Color情報からProperty情報を設定
	 *@param wedgeDataRecord フレームレコード
	 *@param items コンバート項目
	 *@param values Colorコンバート情報
	 */
	protected void setColorProperty(WedgeDataRecord wedgeDataRecord, String[] items, String[] values){
		WedgeObjectIterator dIt = null;
		WedgeDataRecord dr = null;

		// items and values are matched by index, and each key known to tool yields its own
		// property record holding the trimmed value.
		for(int i=0; i<items.length; i++){
			if ((dr = tool.getPropertyDiscernmen(items[i])) != null){
				// 識別情報レコード構築
				WedgeDataRecord tmpWedgeDataRecord = createPropertyDataRecord(wedgeDataRecord);
				// プロパティIDを設定
				tmpWedgeDataRecord.getObject("PROPERTY").setValue (dr.getObject("PROPERTY_ID").getValue());
				// プロパティを設定、編集した値を設定
				tmpWedgeDataRecord.getObject("PROPERTY_PNAME").setValue (dr.getObject("PROPERTY_PNAME").getValue());
				tmpWedgeDataRecord.getObject("VALUE").setValue (values[i].trim());
			}
		}
	}
	/***************************************************************************
	 * フォント属性分解
	 *@param	wedgeDataRecord フレームレコード
	 *@param	program Javaソース
	 */
	protected void analyzeSetFont(WedgeDataRecord wedgeDataRecord, String program) {
		int 	start = 0;
		int 	end = 0;
		String	key = "";
		int		pos = 0;

		// FontNameを取得する
		String delimiter = "Font(\"";
		// For "(new Font(\"Dialog\", 1, 12));", the name is the text between Font(" and the next
		// quote, "Dialog". It is stored as a FontName property when that key is known.
		start = program.indexOf(delimiter,start)+delimiter.length();
		if (start < 0) {
			return;
		}
		delimiter = "\"";
		end = program.indexOf(delimiter,start);
		if (end < 0) {
			return;
		}
		// 値編集
		key = program.substring(start,end);
		// Property情報メソッド検査
		WedgeDataRecord dr = tool.getPropertyDiscernmen(PROPERTY_METHOD_FONTNAME);
		if (dr != null){
			// 識別情報レコード構築
			WedgeDataRecord tmpWedgeDataRecord = createPropertyDataRecord(wedgeDataRecord);
			tmpWedgeDataRecord.getObject("PROPERTY").setValue (dr.getObject("PROPERTY_ID").getValue());
			tmpWedgeDataRecord.getObject("PROPERTY_PNAME").setValue (dr.getObject("PROPERTY_PNAME").getValue());
			tmpWedgeDataRecord.getObject("VALUE").setValue (program.substring(start,end).trim());
		}
		// FontStyleを取得する
		pos = end+delimiter.length();
		// The style is the text between the first "," after the closing quote and the next ",",
		// "1" in the example, and it is only read into key.
		delimiter = ",";
		start = program.indexOf(delimiter,pos)+delimiter.length();
		if (start < 0) {
			return;
		}
		delimiter = ",";
		end = program.indexOf(delimiter,start);
		if (end < 0) {
			return;
		}
		// 値編集（FontStyleは識別情報に登録しない）
		key = program.substring(start,end);
		// FontSizeを取得する
		start = end+delimiter.length();
		// The size is the text from after the second "," up to the next ")", " 12" in the example.
		// It is trimmed and stored as a FontSize property when that key is known.
		delimiter = ")";
		end = program.indexOf(delimiter,start);
		if (end < 0) {
			return;
		}
		// 値編集
		key = program.substring(start,end);
		// Property情報メソッド検査
		dr = tool.getPropertyDiscernmen(PROPERTY_METHOD_FONTSIZE);
		if (dr != null){
			// 識別情報レコード構築
			WedgeDataRecord tmpWedgeDataRecord = createPropertyDataRecord(wedgeDataRecord);
			tmpWedgeDataRecord.getObject("PROPERTY").setValue (dr.getObject("PROPERTY_ID").getValue());
			tmpWedgeDataRecord.getObject("PROPERTY_PNAME").setValue (dr.getObject("PROPERTY_PNAME").getValue());
			tmpWedgeDataRecord.getObject("VALUE").setValue (program.substring(start,end).trim());
		}
	}
}
