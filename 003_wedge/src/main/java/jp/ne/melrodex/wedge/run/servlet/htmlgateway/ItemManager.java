package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.io.BufferedReader;
import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;

public class ItemManager extends HashVector {
  /*
   * モジュールとやり取りする制御項目を定数化
   */
  public static final int  CTL_CLIENT_ID             = 0; // クライアントID
  public static final int  CTL_CLIENT_PIP            = 1; // クライアントIP
  public static final int  CTL_CLIENT_GIP            = 2; // ゲートウェイIP
  public static final int  CTL_SERVER_SUB            = 9; // サーバーサブシステム
  public static final int  CTL_SERVER_TRAN           = 11; // サーバートランザクション
  public static final int  CTL_SERVER_STATUS         = 15; // サーバーステータス フレームワークからの結果
  public static final int  CTL_SERVER_MSG            = 16; // フレームワークメッセージ
  public static final int  CTL_DTL_MSG               = 17; // 詳細メッセージ フレームワークからの結果
  public static final int  CTL_EXC_MSG               = 18; // 例外メッセージ フレームワークからの結果
  public static final int  CTL_DB_CODE               = 19; // データベース例外コード
  public static final int  CTL_DB_STATUS             = 20; // データベースステータス
  public static final int  CTL_DB_MSG                = 21; // データベースメッセージ
  public static final int  CTL_UPDATED_CNT           = 22; // 更新件数
  public static final int  CTL_ACCESS_CNT            = 23; // アクセス件数
  public static final int  CTL_UPDATE_ERR_LINE       = 25; // 更新エラー場所
  public static final int  CTL_ERR_PNAME             = 26; // エラーのあるフィールドの物理名
  public static final int  CTL_ERR_LNAME             = 27; // エラーのあるフィールドの論理名
  public static final int  CTL_ERR_CLASS             = 28; // 例外のクラス名
  public static final int  CTL_APP_ACOUNT            = 29;
  public static final int  CTL_APP_PWD               = 30;
  public static final int  CTL_APP_MENU              = 31;
  public static final int  CTL_QUERY_START_LINE      = 33; // 問い合わせテーブルで指定されたクエリの開始行
  public static final int  CTL_QUERY_END_LINE        = 34; // 問い合わせテーブルで指定されたクエリの終了行
  public static final int  CTL_QUERY_PAGE_CNT        = 35; // 問い合わせ結果を表示する1ページの行数
  public static final int  CTL_QUERY_MAX_CNT         = 36; // 問い合わせ結果の最大行数
  public static final int  CTL_CLIENT_PARAM          = 37;
  /**
   * CTL_SERVER_PARAM is the highest slot, so CTL_SERVER_PARAM+1 = 39 sets the size of the control
   * list. Slots with no constant (3 to 8, 10, 12 to 14, 24 and 32) still exist and are still
   * exported.
   */
  public static final int  CTL_SERVER_PARAM          = 38;

  /**
   * The constructor hands ids -1 to -39 to the control items and leaves this counter at -40.
   * addItem pre-decrements, so the first added item gets -41 and never reuses a control id.
   */
  private int currentId=-1;

  // 制御項目
  private Vector controlRecord = null;

  // 配列形式のレコード
  private Item[] itemArray = null;

  // ItemManager自身の親
  public void setManager(HTMLGatewayManager parent) { manager = parent; }
  public HTMLGatewayManager getManager() { return manager; }
  private HTMLGatewayManager manager = null;

  /**
   * コンストラクタ
   */
  public ItemManager() {
    // The post-decrement in the loop gives control slot i the id -(i+1), e.g. slot 15 gets "-16".
    currentId = -1;

    // 制御項目インスタンス生成
    controlRecord = new Vector();
    // 制御項目用定数最大値までループ
    for(int i=0; i<(CTL_SERVER_PARAM+1); i++) {
      // 制御項目のアイテム生成
      Item item = new Item();
      // 制御項目のアイテムIDを設定
      item.setId(currentId-- + "");
      // 制御項目のアイテム物理名を設定
      item.setPhysicalName("@WedgeControl" + i);
      // 制御項目のアイテム論理名を設定
      item.setLogicalName("@WedgeControl" + i);
      // アイテム制御種別フラグを「1（制御項目）」に設定
      item.setItemType(1);
      // 制御項目のアイテムを制御項目Vectorに格納
      controlRecord.add(item);
    }
    // ゲートウェイタイプをセット
    setControlValue(CTL_CLIENT_ID,"HTMLGateway");
  }

  /**
   * コンストラクタ
   * @param manager HTMLGatewayManager->親へのポインタ
   */
  public ItemManager(HTMLGatewayManager manager) {
    // The no-argument constructor runs first, so the control list exists before the parent is
    // stored.
    this();
    this.manager = manager;
  }

  /**
   * 初期化メソッド
   * @param wedgeRecord レコード情報　-> レコード構成送信時のみ設定
   */
  public void initialize(WedgeRecord wedgeRecord) {
    // Control項目はここでは作成しない
    // レコード構成からItem（ItemRecord）を生成
    createItems(wedgeRecord);
  }

  /**
   * 終了処理
   */
  public void terminate() {
    // Data items are terminated before the inherited storage is cleared, and control items after
    // that. controlRecord then becomes null, so setControlValue, getControlValue and the control
    // export methods cannot be used afterwards.
    for (ListIterator i=listIterator(); i.hasNext(); ) {
      Item tmp = (Item)i.next();
      if (tmp != null) { tmp.terminate(); }
    }
    super.clear();
    if(controlRecord != null) {
      for (ListIterator it=controlRecord.listIterator(); it.hasNext(); ) {
        Item tmp = (Item)it.next();
        if (tmp != null) { tmp.terminate(); }
      }
      controlRecord.clear();
      controlRecord = null;
    }
    // 親へのポインタ解放
    manager = null;
  }

  /**
   * ファイナライズ処理
   * @exception Throwable ファイナライズ処理に失敗した場合
   */
  public void finalize() throws Throwable {
    // terminate may already have run by this point; its null check on controlRecord keeps a second
    // pass away from the control list.
    try {
      terminate();
    } finally {
      super.finalize();
    }
  }

  // 物理名の項目の値を一件取得する（物理名は大文字で検索）
  public String getWedgeItem(String physical_name) {
		// When no key matches, this returns the literal "Error!" rather than null. A null
		// physical_name fails at toUpperCase.
		String wedget_get = "";
		// Lookup tries the "@"-prefixed upper-case key first, then the plain upper-case key, then
		// both with the name as given, so items added under lower-case names are found too.
		String upTag = physical_name.toUpperCase();
		Item item = (Item)this.get("@" + upTag);
		if(item == null) {
			item = (Item)this.get(upTag);
		}
		if(item == null) {
			item = (Item)this.get("@" + physical_name);
		}
		if(item == null) {
			item = (Item)this.get(physical_name);
		}
    if (item == null) {
      wedget_get = "Error!";
		} else {
			wedget_get = item.getValue();
		}
		return(wedget_get);

  }

  /**
   * アイテムを検索して返す。IDで検索。
   * @param id String
   * @return Item
   */
  public Item getById(String id) {
    // This is a linear scan over data items only, because control items live in controlRecord and
    // are never found here. It returns null when no id matches.
    Item item = null;
    for (ListIterator i=listIterator(); i.hasNext(); ) {
      item = (Item)i.next();
      if (item.getId().equals(id)) { break; }
      item = null;
    }
    return item;
  }

  /**
   * アイテムを検索して返す。物理名で検索
   * @param physicalName String
   * @return
   */
  public Item getByPName(String physicalName) {
    // The physical name must match exactly and case-sensitively, unlike getWedgeItem. Returns null
    // when absent.
    Item item = null;

    for (ListIterator i=listIterator(); i.hasNext(); ) {
      item = (Item)i.next();
      if (item.getPhysicalName().equals(physicalName)) { break; }
      item = null;
    }
    return item;
  }

  /**
   * アイテムを追加する。
   * @param physicalName String
   * @param logicalName String
   * @return 追加したアイテム
   */
  public Item addItem(String physicalName, String logicalName) {
    // The item is stored under the physical name exactly as given, and its id is the next negative
    // number from currentId.
    Item item = new Item();
	item.setId(String.valueOf(--currentId));
    item.setPhysicalName(physicalName);
    item.setLogicalName(logicalName);
    add(physicalName, item);
    return item;
  }

  /**
   * 値を持つアイテムを追加する。
   * @param physicalName String
   * @param logicalName String
   * @param value       String
   * @return 追加したアイテム
   */
  public Item addItem(String physicalName, String logicalName, String value) {
    // Same as the two-argument form, but the item is seeded with value through addValue.
    Item item = new Item();
    item.setId(String.valueOf(--currentId));
    item.setPhysicalName(physicalName);
    item.setLogicalName(logicalName);
    item.addValue(value);
    add(physicalName, item);
    return item;
  }

  /**
   * アイテムをレコード構成から生成する
   * @param wedgeRecord WedgeRecord レコード構成
   */
  private void createItems(WedgeRecord wedgeRecord) {
    Item item = null;
    WedgeDataRecord next = null;

    // 最初のフィールドを取得
    item = null;
    // The first field comes from firstObject and the rest from nextObject until atEnd. Each item
    // is added under its physical name, and null entries are skipped.
    WedgeDataRecord rec = wedgeRecord.firstObject();
    // レコードからアイテムの生成
    if(rec != null) {
      item = createItem(rec);
      add(item.getPhysicalName(), item);
      item = null;
    }

    // 残りのフィールド
    while(!wedgeRecord.atEnd()) {
      next = wedgeRecord.nextObject();

      // レコードからアイテムの生成
      if(next != null) {
        item = createItem(next);
        add(item.getPhysicalName(), item);
        item = null;
      }
    }
  }

  /**
   * アイテムを生成する
   * @param nextRecord WedgeDataRecord 生成するレコード
   * @return Item 生成したアイテム
   */
  private Item createItem(WedgeDataRecord nextRecord) {
    Item item = new Item();
    WedgeData wData    = null;
    WedgeData wType    = null;

    // ID, PHYSICAL_NAME and LOGICAL_NAME are read without null checks, so the layout record must
    // carry all three.
    wData = nextRecord.getObject("ID");
    item.setId(wData.getValue());
    wData = nextRecord.getObject("PHYSICAL_NAME");
    item.setPhysicalName(wData.getValue());
    wData = nextRecord.getObject("LOGICAL_NAME");
    item.setLogicalName(wData.getValue());
    wData = null;
    // データ種別
    wType = nextRecord.getObject("DATA_TYPE");
    // Data and item types are set only when the value is present and non-empty; otherwise the Item
    // keeps its own default.
    if (wType != null && wType.getValue() != null && !wType.getValue().equals("")) {
      item.setDataType(Integer.parseInt(wType.getValue()));
    }
    wType = null;
    // アイテム種別
    wType = nextRecord.getObject("ITEM_TYPE");
    if (wType != null && wType.getValue() != null && !wType.getValue().equals("")) {
      item.setItemType(Integer.parseInt(wType.getValue()));
    }
    wType = null;

    wData = nextRecord.getObject("OMIT");
    // Any case of "true" is normalised to "true", and every other text becomes "false".
    if (wData.getValue().equalsIgnoreCase("true")) {
      item.setOmit("true");
    } else {
      item.setOmit("false");
    }
    wData = null;

    wData = nextRecord.getObject("ENUM");
    item.setEnum(wData.getValue());

    wData = nextRecord.getObject("LENGTH");
    // nullTo0 turns a missing length into 0, e.g. "" gives 0 and "12" gives 12. Non-numeric text
    // makes parseInt throw NumberFormatException.
    item.setLength(Integer.parseInt(nullTo0(wData.getValue())));
    wData = nextRecord.getObject("MAXIMUM");
    item.setMaximum(wData.getValue());
    wData = nextRecord.getObject("MINIMUM");
    item.setMinimum(wData.getValue());
    wData = nextRecord.getObject("SCALE");
    item.setScale(Integer.parseInt(nullTo0(wData.getValue())));

    wData = nextRecord.getObject("FIX");
    item.setFix(wData.getValue());
    wData = nextRecord.getObject("DEFAULT_VALUE");
    item.setDefault(wData.getValue());

    wData = nextRecord.getObject("DAFAULT_CHECK");
    // Only the exact text "1" enables the default check, so null, "" and "0" all disable it.
    if (nullTo0(wData.getValue()).equals("1")) {
      item.setDefaultCheck(true);
    } else {
      item.setDefaultCheck(false);
    }
    wData = null;

    // ユーザ指定のフォーマットクラスがあるか判定(ユーザ指定クラスが優先)
    wData = nextRecord.getObject("DMC_FORMAT_CLASS");
    // A non-empty DMC_FORMAT_CLASS wins and is paired with DMC_FORMAT_PARAM. Otherwise both the
    // class and the parameter come from the OMC_ fields, even when those are empty.
    if ((wData.getValue() != null) && (!wData.getValue().equals(""))) {
      item.setFormatPath(wData.getValue());
      wData = nextRecord.getObject("DMC_FORMAT_PARAM");
      item.setFormatParam(wData.getValue());
      wData = null;
    } else {
      wData = nextRecord.getObject("OMC_FORMAT_CLASS");
      item.setFormatPath(wData.getValue());
      wData = nextRecord.getObject("OMC_FORMAT_PARAM");
      item.setFormatParam(wData.getValue());
      wData = null;
    }
    DataCheckInterface mCheck = null;

    wData = nextRecord.getObject("CHECK_CLASS");

    // A named check class is loaded by reflection through its no-argument constructor. If loading
    // or casting fails, the error is logged and mCheck stays null, so the item gets no check
    // class. An empty name selects DefaultDataCheck.
    if ((wData.getValue() != null) && (wData.getValue().length() != 0)) {
      try {
        mCheck = (DataCheckInterface)Class.forName(wData.getValue()).newInstance();
      } catch (Exception e) {
        // チェッククラス作成時にエラーが発生しました。
        HTMLGateway.wedgeLog.errorLog("チェッククラス作成時にエラーが発生しました。"
                                      ,e);
      }
    } else {
      mCheck = new DefaultDataCheck();
    }

    // チェッククラスの生成に失敗した場合はnull
    if (mCheck != null) {
      // The check object is handed the item it validates before it is attached to that item.
      mCheck.setDataForGateway(item);
      item.setCheckClass(mCheck);
    }
    mCheck     = null;
    return item;
  }

  /**
   * nullを"0"にするメソッド
   */
  private String nullTo0(String val) {
    // Both null and empty map to "0" so the parseInt callers get a number; any other text,
    // including blanks, passes through unchanged.
    if (val == null) {
      return "0";
    }
    if (val.equals("")) {
      return "0";
    }
    return val;
  }

  /**
   * デバッグ用の情報出力
   */
  public String exportForDebug() {
    // Produces one HTML row per data item with its physical name, logical name and every value in
    // brackets, e.g. values a and b render as [a][b]. Control items are not included.
    StringBuffer buff = new StringBuffer();
    ListIterator i = listIterator();
    Item tmp = null;
    buff.append("<h2>ItemManagerInformation</h2>\n");
    buff.append("<table border='1'>\n");
    while(i.hasNext()) {
      tmp = (Item)i.next();
      buff.append("<tr><td>");
      buff.append(tmp.getPhysicalName( )).append("</td>");
      buff.append("<td>").append(tmp.getLogicalName()).append("</td>");
      buff.append("<td>");
      int size = tmp.getSize();
      for(int no = 0; no < size; no++) {
        // 1次元配列
        buff.append("[").append(tmp.getValue(no)).append("]");
      }
      buff.append("</td></tr>\n");
    }
    tmp = null;
    i = null;
    buff.append("</table>\n");
    return(buff.toString());
  }

  /**
   * <p>引数kindで指示された制御項目にvalueをセットする</p>
   * @param kind  セット先の制御項目の種類
   * @param value セットする値
   */
  public void setControlValue(int kind, String value) {
    // kind must lie in 0..38, because Vector.get throws ArrayIndexOutOfBoundsException outside
    // that range.
    Item tmp = (Item)controlRecord.get(kind);
    tmp.setValue(value);
    tmp = null;
  }

  /**
   * <p>引数kindで指示された制御項目の値を返す</p>
   * @param kind 取得する制御項目の種類
   */
  public String getControlValue(int kind) {
    return((Item)controlRecord.get(kind)).getValue();
  }

  /**
   * <p>制御項目を区切り子を付加して出力する</p>
   * @return 制御項目文字列
   */
  public String exportControlValue() {
    StringBuffer buff = new StringBuffer();

    for(int i = 0; i < (CTL_SERVER_PARAM + 1); i++) {
      Item tmp = (Item)controlRecord.get(i);

      if (tmp.getValue() != null) {
        buff.append(tmp.getValue());
      }
      // 区切りを付加
      buff.append("\u001f");
    }
    return buff.toString();
  }

  /**
   * <p>AppServerからのレスポンスの制御項目のみを格納する</p>
   * @param res レスポンスの内容
   */
  public void importControlValue(String[] res) {
    int len = res.length;   // 制御項目の数
    int fieldNo = 0;

    // 制御項目数分ループ
    for(int i = 0; i < (CTL_SERVER_PARAM + 1) && i<len; i++) {
      // 項目が分割されている場合があるので、分割する
      String[] tmpVal = WedgeLibrary.strToken(res[i], "\u001e");

      if(tmpVal !=null && tmpVal.length > 0) {
        setControlValue(i, tmpVal[0]);
      } else {
        setControlValue(i, "");
      }
      tmpVal = null;
    }
  }

  /**
   * エラーメッセージに出力する情報のうち、必要なもののみを出力する
   * @return  String HTMLで表現された管理項目一覧
   */
  public String exportControlValueForErrorMessage() {
    // Builds table rows only, with no surrounding table element. The last row joins the error
    // fields as PNAME(LNAME):CLASS, and StringBuffer appends a null control value as the text
    // null.
    StringBuffer tmpBuf = new StringBuffer();
    // 出力項目名
    tmpBuf.append("<tr>").append("<td>").append("ServerStatus").append("</td>")
        .append("<td>").append(getControlValue(CTL_SERVER_STATUS)).append("</td>")
      .append("</tr>");

    tmpBuf.append("<tr>").append("<td>").append("ServerMessage").append("</td>")
        .append("<td>").append(getControlValue(CTL_SERVER_MSG)).append("</td>")
      .append("</tr>");
    tmpBuf.append("<tr>").append("<td>").append("DetailMessage").append("</td>")
        .append("<td>").append(getControlValue(CTL_DTL_MSG)).append("</td>")
      .append("</tr>");
    tmpBuf.append("<tr>").append("<td>").append("ExceptionMessage").append("</td>")
        .append("<td>").append(getControlValue(CTL_EXC_MSG)).append("</td>")
      .append("</tr>");
    tmpBuf.append("<tr>").append("<td>").append("DbErrorCode").append("</td>")
        .append("<td>").append(getControlValue(CTL_DB_CODE)).append("</td>")
      .append("</tr>");
    tmpBuf.append("<tr>").append("<td>").append("DbErrorMessage").append("</td>")
        .append("<td>").append(getControlValue(CTL_DB_MSG)).append("</td>")
      .append("</tr>");
    tmpBuf.append("<tr>").append("<td>").append("ErrorClass").append("</td>")
        .append("<td>").append(getControlValue(CTL_ERR_PNAME))
        .append("(").append(getControlValue(CTL_ERR_LNAME)).append("):")
        .append(getControlValue(CTL_ERR_CLASS)).append("</td>")
      .append("</tr>");
    return(tmpBuf.toString());
  }

  /**
   * <p>TRANDATAとして渡される制御項目を文字列化したものを返す(デバッグ用)</p>
   * @return String TRANDATAの内容
   */
  public String exportControlValueForTrace() {
    // Writes one line per slot, e.g. "    trandata[15] = 2", with null values printed as null.
    Item tmp;
    StringBuffer buff = new StringBuffer();

    for(int i = 0; i < (CTL_SERVER_PARAM + 1); i++) {
      tmp = (Item)controlRecord.get(i);
      buff.append("    trandata[").append(i).append("] = ").append(tmp.getValue()).append('\n');
    }
    tmp = null;
    return buff.toString();
  }

  /**
   * ItemManagerの制御項目RecordをVectorで返す
   * @return controlRecord Vector
   */
  public Vector getControlRecord() {
    // Returns the live Vector, not a copy, so changes made by the caller alter this manager's
    // control items.
    return controlRecord;
  }

  /**
   * 業務個別のディスクリプション情報キャッシュファイルを読み込む。
   * @param bufIn BufferedReader
   * @exception Exception
   */
  public void repositoryFileRead(BufferedReader bufIn) throws Exception {

    // 項目数分の仮配列を作成
    int cnt = Integer.parseInt(bufIn.readLine());
    // The first line gives the item count, and each item then takes the next 17 lines through
    // createItem(BufferedReader). Each item is both added under its physical name and kept in
    // itemArray in file order for getByLine.
    itemArray = new Item[cnt];

    // 初期化
    Item   item    = null;

    for(int m = 0; m < cnt; m++) {
      item = createItem(bufIn);
      add(item.getPhysicalName(), item);
      itemArray[m] = item;
      item = null;
    }
  }

  /**
   * アイテムを生成する
   * @param bufIn BufferedReader
   * @return Item 生成したアイテム
   */
  private Item createItem(BufferedReader bufIn) throws Exception {

    Item item = new Item();

    String tmp = null;
    // Each item uses these lines in order: id, physical name, logical name, data type, item type,
    // omit flag, enum, length, maximum, minimum, scale, fix, default, default-check flag, format
    // class, format parameter and check class. Reading out of step shifts every later field.
    item.setId(bufIn.readLine());
    item.setPhysicalName(bufIn.readLine());
    item.setLogicalName(bufIn.readLine());

    // データ種別を設定
    tmp = bufIn.readLine();
    // An empty line leaves the Item's default type. The stream must not end here, because the null
    // returned by readLine would fail at length().
    if (tmp.length() != 0) {
      item.setDataType(Integer.parseInt(tmp));
    }

    // アイテム種別を設定
    tmp = bufIn.readLine();
    if (tmp.length() != 0) {
      item.setItemType(Integer.parseInt(tmp));
    }

    //出力判定記述子
    tmp = bufIn.readLine();
    if (tmp.equalsIgnoreCase("true")) {
      item.setOmit("true");
    } else {
      item.setOmit("false");
    }

    //enum値
    tmp = bufIn.readLine();
    item.setEnum(tmp);

    //データ長
    tmp = bufIn.readLine();
    item.setLength(Integer.parseInt(nullTo0(tmp)));

    //業務条件式の最大値
    tmp = bufIn.readLine();
    item.setMaximum(tmp);

    //業務条件式の最小値
    tmp = bufIn.readLine();
    item.setMinimum(tmp);

    //小数点以下の桁数
    tmp = bufIn.readLine();
    item.setScale(Integer.parseInt(nullTo0(tmp)));

    //固定小数点
    tmp = bufIn.readLine();
    item.setFix(tmp);

    //初期値
    tmp = bufIn.readLine();
    item.setDefault(tmp);

    // エラーチェック対象フラグ
    tmp = bufIn.readLine();
    if (nullTo0(tmp).equals("1")) {
      item.setDefaultCheck(true);
    } else {
      item.setDefaultCheck(false);
    }

    // フォーマットクラスとそのパラメータ
    item.setFormatPath(bufIn.readLine());
    // Format class and parameter are taken verbatim from consecutive lines, with no DMC/OMC choice
    // as in the layout-record path.
    item.setFormatParam(bufIn.readLine());

    DataCheckInterface checkClass = null;
    String className  = bufIn.readLine();

    // Follows the same rule as the layout-record path: a reflective load with logging on failure,
    // and DefaultDataCheck when the line is empty or missing.
    if ((className != null) && (className.length() != 0)) {
      try {
        checkClass = (DataCheckInterface)Class.forName(className).newInstance();
      } catch (Exception e) {
        // チェッククラス作成時にエラーが発生しました。
        HTMLGateway.wedgeLog.errorLog("チェッククラス作成時にエラーが発生しました。"
                                    ,e);
      }
    } else {
      checkClass = new DefaultDataCheck();
    }

    // チェッククラスの生成に失敗した場合はnull
    if (checkClass != null) {
      checkClass.setDataForGateway(item);
      item.setCheckClass(checkClass);
    }

    return item;
  }

  /**
   * index番目の項目を返す.<br>
   * @param index 項目のindex(0～項目数-1)
   * @return index番目のItem
   */
  public Item getByLine(int index) {
    // itemArray is filled only by repositoryFileRead, so it is null before that call. The index
    // follows file order, from 0 to count-1.
    return itemArray[index];
  }
}
