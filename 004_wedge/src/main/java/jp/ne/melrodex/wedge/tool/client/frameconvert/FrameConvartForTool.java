/*
 * Converts Java frame sources made with GUI builders into Wedge frame records. analyzeJava loads
 * the FRAME_COMPONENT_DATA record sets and parses the support definition file into validity lists
 * and lookup rows. It then either reads one source path or runs a file-selection dialog. Each
 * source is read whole and passed, by its content, to a tool-specific handler that receives this
 * instance. On the dialog path each frame's records are cleared first and written through a
 * transaction manager afterwards. The record fields, size mode and frame size are state shared
 * between these steps and the handlers.
 */
package jp.ne.melrodex.wedge.tool.client.frameconvert;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.ProgressDialog;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;

/**
 * analyzeJava must run before terminate, since terminate calls clearData, which uses the record
 * fields that analyzeJava fills in.
 */
public class FrameConvartForTool implements FrameConvartInterface {

	Container Content;

	protected ProgramManager pm;

	public WedgeDataManager LayoutData;	/* レイアウト情報保持					*/

	public WedgeRecord FrameRec;		/* FRAME情報							*/

	public WedgeDataRecord FrameDataRecord;

	public WedgeRecord FrameNameRec;

	public WedgeDataRecord FrameNameDataRec;

	public WedgeRecord LayoutRec;		/* LAYOUT情報							*/

	public WedgeRecord CompRec;		/* コンポーネント情報					*/

	public WedgeRecord PropertyRec;	/* プロパティ情報						*/

	/**
	 * Filled once per analyzeJava from the support file, one row per Component tag, and kept
	 * across frames because clearData does not empty it.
	 */
	public WedgeRecord SwingToWedgeRec;	//SWINGコンポーネントからWedgeコンポーネント変換

	/**
	 * Filled like SwingToWedgeRec, one row per Property tag, and likewise kept across frames.
	 */
	public WedgeRecord PropertyDiscernmentRec;	//プロパティメソッドからリポジトリのプロパティへの変換

	protected String flnm;	/* ファイル名							*/

	/**
	 * Set by analyzeUnitSize. Only the exact value "abs" selects absolute output; any other value
	 * gives values relative to the frame size.
	 */
	protected String SizeMode;		/* コンポーネントの位置の書き方			*/
	/* abs：絶対	rel：相対				*/

	protected int FrameWidth;			/* フレームの幅							*/
	/* コンポーネントの位置を計算する時に使用す	*/

	protected int FrameHeight;		/* フレームの高さ						*/
	/* コンポーネントの位置を計算する時に使用する	*/

	protected String layoutValidity;	/* レイアウトを意味づけ				*/

	/**
	 * Like the other validity strings, this is a comma-terminated list of quoted class names, such
	 * as "JButton","JLabel", and it is searched with the quotes so that only whole names match.
	 */
	protected String attributeValidity;/* アトリビュート属性を持つコンポーネント	*/

	protected String componentValidity;/* コンポーネントの属性をもつコンポーネント	*/

	/**
	 * This is null until setAttributeNoneMethode runs, and checkAttributeMethode needs it set
	 * first.
	 */
	protected String attributeNotMethod;	/* アトリビュートなのにメソッド		*/

	public static ProgressDialog progressDlg = new ProgressDialog();

	public FrameConvartForTool(ProgramManager pProgramManager) {
		pm = pProgramManager;

	}

	public void terminate() {

		// clearData runs before the fields are nulled because it dereferences them.
		clearData();

		LayoutData = null;

		FrameRec = null;

		FrameDataRecord = null;

		FrameNameRec = null;

		FrameNameDataRec = null;

		LayoutRec = null;

		CompRec = null;

		PropertyRec = null;

		PropertyDiscernmentRec = null;

		SwingToWedgeRec = null;

		// progressDlg is static and shared by all instances, so it is only hidden here and stays
		// available to any instance that calls convertSelectFile.
		progressDlg.hide();

	}

	/**
	 * The argument is either the keyword SINGLE or MULTIPLE, which opens the selection dialog, or
	 * else a source file path that is read directly.
	 */
	public WedgeDataManager analyzeJava(String strJava) {

		/* データ初期化							*/

		layoutValidity = "";

		// The validity lists are reset on each call because analyzeValidityComponentItem appends
		// to them with +=. Without the reset, a second call would still carry the names from the
		// first.
		attributeValidity = "";

		componentValidity = "";

		try {
			// A new data manager is made per call, so lookup rows from an earlier call do not pile
			// up.
			LayoutData = new WedgeDataManager(Desktop.config);
			LayoutData.addXML("FRAME_COMPONENT_DATA.WDG");
		} catch (Exception e) {
			e.printStackTrace();
		}

		FrameRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "CS_FRAME");

		FrameNameRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "FRAME_NAME");

		LayoutRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "CS_LAYOUT");

		CompRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "CS_COMPONENT");

		PropertyRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "CS_PROPERTY");

		SwingToWedgeRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "FRAME_COMPONENT_CONVERT");

		PropertyDiscernmentRec = LayoutData.getObject("FRAME_COMPONENT_DATA", "FRAME_COMPONENT_PROPERTY");

		//  定義ファイル読み込み

		try {

			// The support file must be parsed before dispatch, because checkAddComponent,
			// checkAddLayout, getWedgeClass and getPropertyDiscernmen all read what
			// analyzeValidityInfomation fills in. A read failure becomes an unchecked exception
			// carrying a tool message.
			String Validity = WedgeLibrary.getStringFromUrl(((AbstractWedgeConf) Desktop.config).getWedgeConfXmlClientPath() + "FRAME_SUPPORT_COMPONENT.WDG");

			analyzeValidityInfomation(Validity);

		} catch (IOException ioe) {

			throw new RuntimeException(WedgeMessage.getToolClientMessage("FRAMEIMP01"));

		}

		// 解析実行

		if (strJava.equals("SINGLE")) {

			// The dialog paths handle each chosen file themselves, including writing it through
			// insertForDb.
			convertSelectFile("FILESETECT_SINGLE_NONE.WDG");

		} else if (strJava.equals("MULTIPLE")) {

			convertSelectFile("FILESETECT_MULTIPLE_NONE.WDG");

		} else {

			convertFileName(strJava);

		}

		TestDispData();

		return LayoutData;

	}

	/*
	 * （処理概要）例外の解析とエラースタックの出力
	 * （呼び出し元/先）
	 * 　呼び出し元：各関数
	 * 　呼び出し先：printErrメソッドをコールする
	 * （補足）
	 *
	 */

	public void errException(Exception e) {

		// Forwards to Debug.printErr with empty context strings and zero.
		Debug.printErr(e, "", "", "", 0);

	}

	/**
	 * （処理概要）ソースファイルの指定を受け、
	 * ソースの中身の読込、解析インターフェイスの振り分けを行う
	 * （呼び出し元/先）
	 *    呼び出し先：getJavaFrame()メソッド
	 *
	 */
	private void convertFileName(String flnm) {

		this.flnm = flnm;

		// Unlike convertSelectFile, this path calls neither clearData nor insertForDb, so the
		// results stay in LayoutData for analyzeJava to return.
		analyzeFrameInfomation(getJavaFrame(this.flnm));

	}

	/**
	 * （処理概要）外部ファイル選択ダイアログの呼出
	 * 対象ファイルが選択されているこが条件
	 *
	 */

	private void convertSelectFile(String obj) {

		WedgeObjectIterator it;

		WedgeDataRecord rec;

		int p = 0;

		// The dialog gets no data manager. The iterator it returns is read for LOGICAL_NAME and
		// PHYSICAL_NAME on each chosen record.
		ControlDialog cd = pm.desktop.getControlDialog();

		cd.setDataManager(null);

		it = cd.ExecuteDialog(obj);

		// A null iterator ends the method before the progress dialog is shown.
		if (it == null) {

			return;

		}

		progressDlg.setMessage("Frame \u60c5\u5831 \u8aad\u307f\u8fbc\u307f\u4e2d...");

		progressDlg.show();

		// The maximum is the number of selected records, and p counts the files finished so far.
		progressDlg.setMaxValue(it.size());

		progressDlg.setValue(p);

		rec = (WedgeDataRecord) it.firstObject();

		// Each record is cleared, analysed and inserted before moving on. clearData must come
		// before analysis so the previous frame's rows are not written again.
		while (!it.atEnd()) {

			progressDlg.setMessage(rec.getObject("LOGICAL_NAME").getValue() + " \u3092\u89e3\u6790\u4e2d");

			this.flnm = rec.getObject("PHYSICAL_NAME").getValue();

			String strJava = getJavaFrame(this.flnm);

			clearData();

			analyzeFrameInfomation(strJava);

			insertForDb();

			progressDlg.setValue(++p);

			rec = (WedgeDataRecord) it.nextObject();

		}

		// The record that is current when atEnd reports true is handled here with the same steps,
		// after which the dialog is hidden.
		this.flnm = rec.getObject("PHYSICAL_NAME").getValue();

		String strJava = getJavaFrame(this.flnm);

		clearData();

		analyzeFrameInfomation(strJava);

		insertForDb();

		progressDlg.hide();

	}

	/**
	 * Chooses a handler by plain substring search of the source text. A source containing jbInit()
	 * goes to FrameConvartForJbuilder even if it also contains init(). Otherwise, init() selects
	 * FrameConvartForCafeMaker, and any other text only prints a message. Each handler receives
	 * this instance.
	 */
	public void analyzeFrameInfomation(String Java) {

		if (Java.indexOf("jbInit()") > -1) {

			FrameConvartInterface fi = new FrameConvartForJbuilder(this);

			fi.analyzeFrameInfomation(Java);

		} else if (Java.indexOf("init()") > -1) {

			FrameConvartInterface fi = new FrameConvartForCafeMaker(this);

			fi.analyzeFrameInfomation(Java);

		} else {

			System.out.println("Jave \u30bd\u30fc\u30b9\u304cWedge\u3067\u30b5\u30dd\u30fc\u30c8\u3055\u308c\u305fGUITool\u3067\u4f5c\u6210\u3055\u308c\u3066\u3044\u306a\u3044\u53ef\u80fd\u6027\u304c\u3042\u308a\u307e\u3059\u3002");

		}

	}

	protected void clearData() {

		// Empties the per-frame record sets but not the two definition sets. A new FRAME row is
		// then appended and becomes FrameDataRecord for the next analysis.
		FrameRec.clear();

		FrameNameRec.clear();

		LayoutRec.clear();

		CompRec.clear();

		PropertyRec.clear();

		FrameDataRecord = FrameRec.append();

	}

	/**
	 *
	 * FRAME情報として幅を保持する
	 * 計算ではint型にもっているが
	 * データ値は文字列で保持する
	 */

	protected void setFreamWidth(String Width) {

		FrameDataRecord.getObject("WIDTH").setValue(Width);

		// The int copy is the denominator getrelSize uses for horizontal values. A non-numeric
		// string throws NumberFormatException here, after the record value was already set.
		FrameWidth = Integer.valueOf(Width).intValue();

	}

	/**
	 *
	 * FRAME情報として高さを保持する
	 * 計算ではint型にもっているが
	 * データ値は文字列で保持する
	 */

	protected void setFreamHeight(String Height) {

		FrameDataRecord.getObject("HEIGHT").setValue(Height);

		// As in setFreamWidth, and this int copy is the denominator for vertical relative values.
		FrameHeight = Integer.valueOf(Height).intValue();

	}

	/**
	 *
	 * コンポーネントとレイアウトをサポートしているかどうかを確認して登録
	 *
	 *
	 */

	protected void checkAddWedgeData(String className, String PName) {

		// The component is added first so that checkAddLayout can find the new CompRec row by
		// physical name and copy its ID.
		checkAddComponent(className, PName);

		checkAddLayout(className, PName);

	}

	/**
	 *
	 * Wedge用コンポーネント登録処理
	 *
	 *
	 */

	protected boolean checkAddComponent(String className, String PName) {

		// Matches the name with its quotes: "JPanel" is found in the list "JButton","JPanel", but
		// a class that is only a prefix of a listed name is not.
		if (componentValidity.indexOf("\"" + className + "\"") >= 0) {

			WedgeDataRecord comprec = CompRec.append();

			comprec.getObject("ID").setValue(LayoutData.getDummyId());

			comprec.getObject("FRAME_ID").setValue(FrameDataRecord.getObject("ID").getValue());

			comprec.getObject("PHYSICAL_NAME").setValue(PName);

			// If getWedgeClass finds no single mapping, the appended component row stays without
			// base class fields and the method returns false.
			WedgeDataRecord erec = getWedgeClass(className);

			if (erec != null) {

				comprec.getObject("BASECLASS_PNAME").setValue(erec.getObject("BASECLASS_PNAME").getValue());

				comprec.getObject("BASECLASS_ID").setValue(erec.getObject("BASECLASS_ID").getValue());

				return true;

			}

		} else {

			System.out.println("Wedge None Support Component className \"" + className + "\",\"" + PName + "\"");

		}

		return false;

	}

	protected boolean checkAddLayout(String className, String PName) {

		// A one-field query: rows whose PHYSICAL_NAME equals PName.
		String valueparamname[] = {"PHYSICAL_NAME"};

		String valuename[] = {""};

		//  レイアウトコンポーネントOKなら

		if (layoutValidity.indexOf("\"" + className + "\"") >= 0) {

			WedgeDataRecord Layout = LayoutRec.append();

			Layout.getObject("ID").setValue(LayoutData.getDummyId());

			Layout.getObject("FRAME_ID").setValue(FrameDataRecord.getObject("ID").getValue());

			valuename[0] = PName;

			WedgeObjectIterator it = CompRec.getObject(valueparamname, valuename);

			String id;

			String LNAME;

			String PNAME;

			// When no component row has this physical name, a new dummy ID and blank names are
			// used, so the layout row is still created.
			if (it != null) {

				if (it.size() > 0) {

					// If several rows match, only the first is used.
					id = ((WedgeDataRecord) it.firstObject()).getObject("ID").getValue();

					PNAME = ((WedgeDataRecord) it.firstObject()).getObject("PHYSICAL_NAME").getValue();

					LNAME = ((WedgeDataRecord) it.firstObject()).getObject("LOGICAL_NAME").getValue();

				} else {

					id = LayoutData.getDummyId();

					PNAME = "";

					LNAME = "";

				}

			} else {

				id = LayoutData.getDummyId();

				PNAME = "";

				LNAME = "";

			}

			Layout.getObject("COMPONENT_ID").setValue(id);

			Layout.getObject("COMPONENT_LNAME").setValue(LNAME);

			Layout.getObject("COMPONENT_PNAME").setValue(PNAME);

			// Every layout row starts anchored nw at level 0.
			Layout.getObject("ANCHOR").setValue("nw");

			Layout.getObject("LEVEL_NO").setValue("0");

			return true;

		} else {

			System.out.println("Wedge None Support Component className \"" + className + "\",\"" + PName + "\"");

			return false;

		}

	}

	/*
	 //swingコンポーネントからwedgeコンポーネントを取得する
	 */

	protected WedgeDataRecord getWedgeClass(String ComponentName) {

		WedgeDataRecord ansRec = null;

		String valuename[] = {"SWING_CLASS"};

		String valueid[] = {ComponentName};

		// Only an exact single match on SWING_CLASS is returned. No match, or several matches,
		// prints a message and gives null.
		WedgeObjectIterator it = SwingToWedgeRec.getObject(valuename, valueid);

		if (it != null) {

			if (it.size() == 1) {

				ansRec = (WedgeDataRecord) it.firstObject();

			} else if (it.size() > 1) {

				System.out.println("!!! COMPONENT ERROR !!! SwingComponent -> WedgeClass \u304c\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002\u591a\u91cd\u5b9a\u7fa9\u3000" + ComponentName);

			} else {

				System.out.println("!!! COMPONENT ERROR !!! SwingComponent -> WedgeClass \u304c\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002\u672a\u5b9a\u7fa9\u3000" + ComponentName);

			}

		} else {

			System.out.println("!!! COMPONENT ERROR !!! SwingComponent -> WedgeClass \u304c\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002\u672a\u5b9a\u7fa9\u3000" + ComponentName);

		}

		return ansRec;

	}

	/*
	 //プロパティメソッド名からリポジトリのプロパティ情報を取得する
	 */

	protected WedgeDataRecord getPropertyDiscernmen(String ComponentName) {

		WedgeDataRecord ansRec = null;

		String valuename[] = {"PROPERTY_METHOD"};

		String valueid[] = {ComponentName};

		// The same rule as getWedgeClass, applied to PROPERTY_METHOD in the property definitions.
		WedgeObjectIterator it = PropertyDiscernmentRec.getObject(valuename, valueid);

		if (it != null) {

			if (it.size() == 1) {

				ansRec = (WedgeDataRecord) it.firstObject();

			} else if (it.size() > 1) {

				System.out.println("!!! PROPERTY_ ERROR !!! property -> \u30ea\u30dd\u30b8\u30c8\u30ea\u30c7\u30fc\u30bf\u306b\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002\u591a\u91cd\u5b9a\u7fa9\u3000" + ComponentName);

			} else {

				System.out.println("!!! PROPERTY_ ERROR !!! property -> \u30ea\u30dd\u30b8\u30c8\u30ea\u30c7\u30fc\u30bf\u306b\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002\u672a\u5b9a\u7fa9\u3000" + ComponentName);

			}

		} else {

			System.out.println("!!! PROPERTY_ ERROR !!! property -> \u30ea\u30dd\u30b8\u30c8\u30ea\u30c7\u30fc\u30bf\u306b\u5909\u63db\u3067\u304d\u307e\u305b\u3093\u3002\u672a\u5b9a\u7fa9\u3000" + ComponentName);

		}

		return ansRec;

	}

	/**
	 *
	 * Y座標を指定文字列に変換して戻す
	 *
	 *
	 *
	 */

	protected String getVirticalSize(int Vertical) {

		// Only "abs" gives the raw pixel value; otherwise the value is relative to FrameHeight,
		// which setFreamHeight must have set.
		if (SizeMode.equals("abs")) {

			return Integer.toString(Vertical);

		} else {

			return getrelSize(Vertical, FrameHeight);

		}

	}

	/**
	 *
	 * フレームサイズに対する相対値を小数第2位までの文字列で返す
	 *
	 *
	 */

	protected String getrelSize(int size, int framesize) {

		int work;

		// Adding 0.005 before truncating rounds to two decimals. For size 2 of 3: 0.6667 + 0.005 =
		// 0.6717, times 100 is 67.17, cast to 67, and returned as "0.67". Size 100 of 400 gives
		// "0.25", and a full size gives "1.0".
		work = (int) ((((double) size / (double) framesize) + 0.005) * 100);

		return Double.toString(work / 100.);

	}

	/**
	 *
	 * 属性からは外すが、メソッドとしては存在するメソッド名を設定する
	 *
	 * setBounds,add,getViewport
	 *
	 *
	 */

	protected void setAttributeNoneMethode() {

		// Each name is quoted and comma-terminated, like the validity lists.
		attributeNotMethod = "\"setBounds\",";

		attributeNotMethod += "\"add\",";

		attributeNotMethod += "\"getViewport\",";

	}

	/**
	 *
	 * 与えられた属性がメソッド属性かを判断する
	 * Listener群が引っかかってくるので無視する
	 */

	protected boolean checkAttributeMethode(String methodName) {

		// A plain substring test. setBounds is in the list, so it gives false. addMouseListener is
		// not in the list but contains Listener, so it also gives false. setText passes both tests
		// and gives true.
		if (attributeNotMethod.indexOf(methodName) < 0) {

			if (methodName.indexOf("Listener") < 0) {

				return true;

			}

		}

		return false;

	}

	private String dataExport() {

		return LayoutData.Export("FRAME_COMPONENT_DATA");

	}

	private void insertForDb() {

		// A new FRAME_NAME row takes the physical name from the current frame row before the
		// transaction runs.
		FrameNameDataRec = FrameNameRec.append();

		if (FrameNameDataRec == null) {

			System.out.println("FrameNameDataRec");

		}

		if (FrameNameDataRec.getObject("PHYSICAL_NAME") == null) {

			System.out.println("FrameNameDataRec.getObject('PHYSICAL_NAME')");

		}

		if (FrameDataRecord == null) {

			System.out.println("FrameDataRecord");

		}

		if (FrameDataRecord.getObject("PHYSICAL_NAME") == null) {

			System.out.println("FrameDataRecord.getObject('PHYSICAL_NAME')");

		}

		FrameNameDataRec.getObject("PHYSICAL_NAME").setValue(FrameDataRecord.getObject("PHYSICAL_NAME").getValue());

		progressDlg.setMessage("Frame \u60c5\u5831 \u66f8\u304d\u8fbc\u307f\u4e2d...");

		System.out.println("*** FrameConvart start ***");

		try {

			// The rule and transaction managers both work on LayoutData, and setXML with
			// frame_convert.wdg is the last step. Any exception here is printed rather than
			// rethrown, so the dialog loop goes on to the next file.
			WedgeRuleManager rm = new WedgeRuleManager(Desktop.config);

			rm.setDataManager(LayoutData);

			WedgeTransactionManager tm = new WedgeTransactionManager(Desktop.config);

			tm.setDataManager(LayoutData);

			tm.setRuleManager(rm);

			tm.setXML("frame_convert.wdg");

			System.out.println("*** FrameConvart normal end ***");

		} catch (Exception e) {

			System.out.println("\t\tFrameConvart Exception");

			System.out.println("*** FrameConvart abnormal end ***");

		}

	}

	private void analyzeValidityInfomation(String _Validity) {

		// The three scans write separate state, but all of them must finish before any frame is
		// analysed.
		analyzeUnitSize(_Validity);

		analyzeValidityComponent(_Validity);

		analyzeValidityProperty(_Validity);

	}

	/**
	 *
	 * サイズ単位（SizeUnit）を読み込む
	 * 指定がなければ相対（rel）とする
	 */

	private void analyzeUnitSize(String _Validity) {

		int CompFirstpos = 0;

		int CompLastpos = 0;

		String SUSTAG = "SizeUnit=\"";

		// For SizeUnit="abs", the text between the opening quote and the next quote, abs, becomes
		// SizeMode. Without the attribute, the mode is rel.
		CompFirstpos = _Validity.indexOf(SUSTAG);

		if (CompFirstpos < 0) {

			SizeMode = "rel";

		} else {

			CompLastpos = _Validity.indexOf("\"", CompFirstpos + SUSTAG.length());

			SizeMode = _Validity.substring(CompFirstpos + SUSTAG.length(), CompLastpos);

		}

	}

	/**
	 *
	 * 水平サイズを指定文字列に変換して戻す
	 *
	 *
	 */

	protected String getHorizontalSize(int width) {

		if (SizeMode.equals("abs")) {

			return Integer.toString(width);

		} else {

			return getrelSize(width, FrameWidth);

		}

	}

	/**
	 *
	 * 解析インターフェイスの実装
	 * コンポーネント該当項目解析
	 *
	 */

	private void analyzeValidityComponent(String _Validity) {

		int CompFirstpos = 0;

		int CompLastpos = 0;

		boolean flag = false;

		String CompTag = "<Component";

		while (!flag) {

			// Each pass finds the next <Component tag, passes the text up to its /> to
			// analyzeValidityComponentItem, and resumes from that />. The loop ends when no
			// further tag is found.
			CompFirstpos = _Validity.indexOf(CompTag, CompFirstpos);

			if (CompFirstpos < 0) {

				break;

			}

			CompLastpos = _Validity.indexOf("/>", CompFirstpos + CompTag.length());

			String item = _Validity.substring(CompFirstpos + CompTag.length(), CompLastpos);

			analyzeValidityComponentItem(item);

			CompFirstpos = CompLastpos;

		}

	}

	/*
	 * 有効コンポーネントチェックに使用する情報
	 * name=			SWingのコンポーネント名
	 * layout=
	 * component=
	 * attribute=
	 * baseclass=		Wedgeのベースクラス名
	 * baseclassid=		WedgeのベースクラスID
	 */

	private void analyzeValidityComponentItem(String valid) {

		int ParamBeginpos = 0;

		int ParamLastpos = 0;

		int dataBegin = 0;

		String CompName = "";

		String DLim = "\"";

		String Parameters[] = {

			"name=\"",				//コンポーネント名

			"layout=\"",			//レイアウトとして有効かどうかをチェック

			"component=\"",			//コンポーネントとして有効かチェック

			"attribute=\"", 		//属性として有効かをチェック

			"baseclass=\"", 		//ベースクラス名

			"baseclassid=\""		//ベースクラスＩＤ

		};

		WedgeDataRecord rec = null;

		//サポートコンポーネントフレームワークデータ作成

		for (int i = 0; i < Parameters.length; i++) {

			String data;

			// Each parameter is searched for anywhere in the item, and its value runs to the next
			// quote. A missing parameter yields an empty string.
			ParamBeginpos = valid.indexOf(Parameters[i]);

			if (ParamBeginpos >= 0) {

				dataBegin = ParamBeginpos + Parameters[i].length();

				data = valid.substring(dataBegin, valid.indexOf(DLim, dataBegin));

			} else {

				data = "";

			}

			// name comes first in the array because it creates the mapping row and sets CompName,
			// which the later branches use.
			if (i == 0) {

				CompName = data;

				/*
				 SwingComponentからWEDGEComponentへ変換するフレームワークを作成する
				 */

				rec = SwingToWedgeRec.append();

				rec.getObject("SWING_CLASS").setValue(data);

			} else if (i == 1) {

				// Only the literal value false excludes a class, so a missing or empty value still
				// lists it. For example, name="JButton" layout="false" component="true" adds
				// "JButton", to componentValidity only.
				if (!data.equals("false")) {

					layoutValidity += "\"" + CompName + "\",";

				}

			} else if (i == 2) {

				if (!data.equals("false")) {

					componentValidity += "\"" + CompName + "\",";

				}

			} else if (i == 3) {

				if (!data.equals("false")) {

					attributeValidity += "\"" + CompName + "\",";

				}

			} else if (i == 4) {

				//SwingComponentからWEDGEComponentへ変換するフレームワークを作成する

				if (rec == null) {

					System.out.println("!!! FRAME_SUPPORT_COMPONENT.wdg ERROR !!! COMPONENT\u540d\u304c\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093 ");

				} else {

					rec.getObject("BASECLASS_PNAME").setValue(data);

				}

			} else if (i == 5) {

				//SwingComponentからWEDGEComponentへ変換するフレームワークを作成する

				if (rec == null) {

					System.out.println("!!! FRAME_SUPPORT_COMPONENT.wdg ERROR !!! COMPONENT\u540d\u304c\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u307e\u305b\u3093 ");

				} else {

					rec.getObject("BASECLASS_ID").setValue(data);

				}

			}

		}

	}

	/**
	 *
	 * 解析インターフェイスの実装
	 * プロパティ該当項目解析
	 *
	 */

	private void analyzeValidityProperty(String _Validity) {

		int CompFirstpos = 0;

		int CompLastpos = 0;

		boolean flag = false;

		String CompTag = "<Property";

		while (!flag) {

			// The same scan as analyzeValidityComponent, applied to <Property tags.
			CompFirstpos = _Validity.indexOf(CompTag, CompFirstpos);

			if (CompFirstpos < 0) {

				break;

			}

			CompLastpos = _Validity.indexOf("/>", CompFirstpos + CompTag.length());

			String item = _Validity.substring(CompFirstpos + CompTag.length(), CompLastpos);

			analyzeValidityPropertyItem(item);

			CompFirstpos = CompLastpos;

		}

	}

	/*
	 * プロパティ有効チェックに使用する情報
	 * name=
	 * id=
	 * pname=
	 */

	private void analyzeValidityPropertyItem(String valid) {

		int ParamBeginpos = 0;

		int ParamLastpos = 0;

		int dataBegin = 0;

		String CompName = "";

		String DLim = "\"";

		String Parameters[] = {

			"name=\"",		//プロパティメソッド名

			"id=\"",		//プロパティID

			"pname=\"", 	//プロパティ物理名
		};

		WedgeDataRecord rec = null;

		for (int i = 0; i < Parameters.length; i++) {

			String data;

			ParamBeginpos = valid.indexOf(Parameters[i]);

			if (ParamBeginpos >= 0) {

				dataBegin = ParamBeginpos + Parameters[i].length();

				data = valid.substring(dataBegin, valid.indexOf(DLim, dataBegin));

			} else {

				data = "";

			}

			String Code = data;

			if (i == 0) {

				// A row is appended for each Property tag even when name is missing, so id and
				// pname always have a row to fill.
				rec = PropertyDiscernmentRec.append();

				rec.getObject("PROPERTY_METHOD").setValue(Code);

			} else if (i == 1) {

				rec.getObject("PROPERTY_ID").setValue(Code);

			} else if (i == 2) {

				rec.getObject("PROPERTY_PNAME").setValue(Code);

			}

		}

	}

	/**
	 * （処理概要）ソースファイルを読み込み文字列を返す
	 * 読み込みに失敗した場合はエラーを出力し、
	 * それまでに読み込んだ文字列を返す
	 *
	 *
	 */

	private String getJavaFrame(String flnm) {

		String jbFrameSrc = "";

		String jbFrameSrc_sub = "";

		try {

			// Lines are joined with \n, and the substring checks in analyzeFrameInfomation run on
			// this text. On an IOException, the text read so far is returned, which may be empty.
			BufferedReader jbFrameFR = new BufferedReader(new FileReader(flnm));

			while ((jbFrameSrc_sub = jbFrameFR.readLine()) != null) {

				jbFrameSrc = jbFrameSrc + jbFrameSrc_sub + "\n";

			}

			jbFrameFR.close();

		} catch (IOException ie) {

			System.out.println("!!! FILE ERROR !!! \u8aad\u307f\u8fbc\u307f\u5931\u6557\u3000" + flnm);

		}

		return jbFrameSrc;

	}

	/**
	 * デバッグ表示用（処理なし）
	 *
	 */

	private void TestDispData() {

	}

}
