/*
 * Holds the values of one form item in a Vector, together with its metadata: type codes, length,
 * scale, bounds, enum list and the omit and fix flags. It also keeps the result of the last check.
 * itemType decides the shape. Below 11 most methods treat the item as single-valued and read or
 * write element 0. At 11 or above each element is one row. Values travel to the server joined by
 * the 0x1E separator through getValueForServer or exportValue, and come back through importValue.
 * Data_Check runs the per-row checks in a fixed order and records the result code, error code, row
 * and message key in fields. Formatting goes to a DataFormatInterface, which formatBefore loads
 * lazily from formatPath and refreshes with this item's metadata before each use.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 機能概要：アイテム保持クラス
 *
 * 'アイテム'に対して操作を行う
 */
public class Item implements DataInterface {
   /**
    * Data_Check returns these values, and the Check methods store ERROR in m_resultCode. A result
    * code of 0 means no check has recorded a result yet.
    */
   public static final int OK    = 1;
   public static final int ERROR = 2;

   /**
    * setOmit compares against OMIT_TRUE only. Any other argument, including "false" and null,
    * clears isOmit.
    */
   public static final String OMIT_TRUE  = "true";
   public static final String OMIT_FALSE = "false";


   protected    String           id            = null;
   protected    String           logicalName   = null;
   protected    String           physicalName  = null;
   /**
    * One element per row for multi-valued items; single-valued items use element 0. Elements are
    * normally Strings, but setItemType and getValue can insert null.
    */
   protected    Vector           datas;
   /**
    * 11 or more means multi-valued; lower values are single-valued. Some methods test for exactly
    * 1 instead.
    */
   protected    int              itemType      = 0;
   protected    int              dataType      = 0;
   protected    String           defaultValue  = "";
   protected    String[]         enums         = null;
   /**
    * Maximum length checked by CheckLength. Setting it to 0 turns the length check off.
    */
   protected    int              length        = 30;
   protected    int              scale         = 0;
   protected    String           maximum       = "";
   protected    String           minimum       = "";
   /**
    * When true, an empty string is rejected by CheckOmit with error code 7.
    */
   protected    boolean          isOmit        = true;
   protected    boolean          isDefaultCheck = true;
   protected    boolean          isFix         = false;
   protected    int              m_resultCode  = 0;              //0:NULL　1:OK 2:NG
   protected    int              m_errorCode   = 0;              //Error番号
   protected    int              m_errorRow    = 0;              // どの行か
   protected    String           m_errorMessage= "";

   // フォーマット
   protected    String               formatPath = null;
   /**
    * Created by formatBefore from formatPath on first use unless setFormatClass supplied one.
    * While it stays null, format calls return their input unchanged.
    */
   protected    DataFormatInterface  format = null;
   protected    String               formatParam = null;

   // チェックロジック
   protected    String               checkPath = null;
   /**
    * If still null when checkData or checkUseWedgeDataCheck runs, it is replaced by a
    * DefaultDataCheck.
    */
   protected    DataCheckInterface   dataCheckInterface = null;
   protected    String               checkParam = null;


   public void setFormatPath(String formatPath) {
      this.formatPath = formatPath;
   }
   public String getFormatPath() {
      return formatPath;
   }
   public void setFormatParam(String formatParam) {
      this.formatParam = formatParam;
   }
   public String getFormatParam() {
      return formatParam;
   }

   public void setCheckParam(String checkParam) {
      this.checkParam = checkParam;
   }
   public String getCheckParam() {
      return checkParam;
   }


   public Item() {
      datas = new Vector();
   }

   public void initialize() {
   }

   /**
    * Afterwards datas is null, so the item must not be used again.
    */
   public void terminate() {
      id            = null;
      logicalName   = null;
      physicalName  = null;
      datas         = null;
      itemType      = 0;
      dataType      = 0;
      defaultValue  = null;
      enums         = null;
      length        = 0;
      scale         = 0;
      maximum       = null;
      minimum       = null;
      isOmit        = true;
      isDefaultCheck = true;
      isFix         = false;
      m_resultCode  = 0;              //0:NULL　1:OK 2:NG
      m_errorCode   = 0;              //Error番号
      m_errorRow    = 0;

      format      = null;
   dataCheckInterface  = null;
      formatPath  = null;
      checkPath   = null;
      formatParam = null;
      checkParam  = null;

   }

   /**
    * 値に一致する要素の位置を返す
    *
    * @param id String
    * @return int 見つからない場合は-1
    */
   public int getRowIndex(String id) {

      // An empty list or a null first element simply never matches, so -1 is returned.
      String cId = (datas.isEmpty() || datas.firstElement() == null) ? null : datas.firstElement().toString();
      // The loop compares id with the current element and then preloads the next element's text
      // into cId. Example: datas ["a","b"] and id "b": at i=0 there is no match and cId becomes
      // "b"; at i=1 it matches and 1 is returned. id must be non-null because equals is called on
      // it.
      int size =  getSize();

      for(int i=0;i<size;i++) {
         if (id.equals(cId)) {
            return i;
         }
         // Stops the read past the last element on the final pass.
         if (i + 1 < size) {
            Object next = datas.get(i + 1);
            cId = (next != null) ? next.toString() : null;
         }
      }

      return -1;
   }

   /**
    * クリアする　formにarrayでもってきたときに使う予定
    *
    *
    */
   public void clear() {
      datas.clear();
   }

   /**
    * サイズを返す
    * @return int データがあるサイズ
    */
   public int getSize() {
      return datas.size();
   }

   /**
    * addValue（add put 情報の追加）
    * item型が11以上のときは要素を追加し、それ以外は値を置き換える
    *
    *
    * @param value String
    */
   public void addValue(String value) {

      // For single-valued types setValue discards everything and stores value alone, so repeated
      // adds keep only the last one.
      if (itemType >= 11) { // いつもの
         datas.addElement(value);
      }
      else {
         setValue(value);   // byitemの場合の処理
      }
   }

   /**
    * item型byitemでもインデックスを指定して
    * addValue（add put 情報の追加）
    *
    *
    * @param value String
    * @param index int
    */
   public void addValue(String value, int index) {

      // Pads with "" so that index exists, then writes there. Example: size 1, index 3 pads to
      // size 4 and sets element 3. For types below 11 other than 1, setValue(value, index) then
      // clears all elements and keeps only value.
      if (itemType != 1) { // 要素数が足りない場合は空文字で埋める
         while (datas.size() < index+1) {
            datas.add("");
         }
         setValue(value, index);
      }
       else {
         setValue(value);   // byitemの場合の処理
      }
   }

   /**
    * 該当するindexの値を消す。
    *
    * @param index int
    */
   public void removeValue(int index) {

      // A byItem item is blanked rather than shrunk. Other types drop the element, and an
      // out-of-range index is ignored.
      if (itemType == 1) {    // byItem
         setValue("");
      }
      else {
         if (index < 0) {
            return;
         }
         if (getSize() <= index) {
            return;
         }
         datas.remove(index);
      }

   }




   /**
    * デフォルト値を設定
    *
    */
   public void setDefaultValue() {
      // Multi-valued items end up empty. Single-valued items hold only defaultValue, which
      // setDefault does not change.
      datas.clear();
      if (itemType < 11) {
         datas.add(defaultValue);
      }
   }


   /**
    * 値を設定
    * データをクリアして、最初の要素に値を設定する。
    *
    * @param value String 値
    */
   public void setValue(String value) {

      // After clear() the size is 0, so value is added as the only element and every other row is
      // discarded.
      datas.clear();
      if (datas.size() == 0) {
         datas.add(value);
      }
      else {
         datas.setElementAt(value, 0);
      }

   }


   /**
    * 任意の要素のデータを置き換える
    * （item型が11未満の場合は最初の要素を置き換える。
    *  要素の数が足りない場合は何もしない）
    *
    * @param value String 値
    * @param index int 場所
    */
   public void setValue(String value, int index) {
      // An index at or past the size throws inside setElementAt, and the catch turns that into a
      // silent no-op. addValue(value, index) pads first to avoid this.
      try {
         if (itemType < 11) {
            this.setValue(value);
         }
         else {
            if (index < 0) {
               return;
            }
            datas.setElementAt(value, index);
         }
      }
      catch (Exception e) {
         // 吐くたび止めないように
     }
   }

   /**
    *
    * @return Vector
    */
   public Vector getDatas() {
      return datas;
   }

   /**
    * 値を文字列で返す
    *
    * item型が11以上の場合は全要素を "," 区切りで返し、
    * それ以外の場合は最初の要素を返す。
    *
    * @return String
    */
   public String getValue() {

      // 複数要素の場合は "," 区切りで返す
      String ret = "";
      try {
         // Every element, including the last, is followed by a comma, and null elements become
         // empty. Example: ["a", null, "c"] gives "a,,c,", and an empty list gives "".
         if (itemType >= 11) { // 複数要素

            StringBuffer sb = new StringBuffer();
            int size = datas.size();
            for (int i=0;i<size;i++) {
               Object data = datas.get(i);
               if (data != null) {
                  sb.append(data.toString()).append(",");
               }
               else {
                  sb.append("").append(",");
               }
            }
            return sb.toString();
         }
         else { // 単一要素
            // Adds a null element so that element 0 exists. Unlike getValue(int), this overload
            // returns null when that element is null.
            if (datas.size() == 0) {
               datas.add(null);
            }
            // 配列の一番最初の要素
            Object data = datas.get(0);
            if (data != null) {
               ret = data.toString();
            }
            else {
               ret = null;
            }
            return ret;
         }


      }
      catch (Exception e) {
         return ret;
      }
      catch (Throwable t) {
         return ret;
      }

   }

   /**
    * 任意の要素で取得する。
    * 要素が無い場合、nullの場合は""を返す。
    *
    * @param index int 場所
    *
    * @return String 値
    */
   public String getValue(int index) {

      String ret = "";
         // A high index yields "". A negative index makes datas.get throw, and this method does
         // not catch it.
         if (datas.size() <= index) { // ない場合

            return ret;
         }
         Object data = datas.get(index);
         if (data == null) {
            return "";
         }
         ret = data.toString();
         return data.toString();
   }

   /**
    * サーバーへの送信用に当該アイテムの情報を返す。
    * セパレータ　0x1E
    *
    * @return String
    */
   public String getValueForServer() {


      // "\036" is the octal escape for 0x1E.
      return getValueByDelimiter("\036");


   }
   /**
    * 要素の区切りを任意選択できるように変更。
    *
    * @param delimiter String
    * @return String
    */
   public String getValueByDelimiter(String delimiter) {


      try {

         // A single-valued item returns element 0 with no delimiter. A multi-valued item appends
         // the delimiter after each element, so ["x","y"] with "|" gives "x|y|". A null element
         // makes toString throw, and the method then returns the text "NULL".
         if (itemType < 11) {
            if (datas.size() == 0) {
               datas.add("");
            }
            return datas.get(0).toString();
         }

         StringBuffer sb = new StringBuffer();
         int size = datas.size();
         for (int i=0;i<size;i++) {
            sb.append(datas.get(i).toString()).append(delimiter);
         }

         return sb.toString();

      }
      catch (Exception e) {
      }
       return "NULL";

   }

   /**
    *　データをインポート
    *
    *　データをインポート、ただしどんな形式でインポートされようが
    * 今のアイテム型に合わせる
    *
    * @param data String 値
    *
    */
   public void importValue(String data) {

      // Replaces the whole content. The input is split on 0x1E with WedgeLibrary.strToken.
      try {
         // 初期化
         datas.clear();

         if (data != null) {

            // とりあえず分解
            String [] elements = WedgeLibrary.strToken(data, "\036");

            // For multi-valued items each token becomes a row and null tokens become "".
            // Single-valued items keep only the first token. If the token array is empty,
            // elements[0] throws, the catch swallows it and datas is left empty.
            if (itemType >= 11) { // 複数要素
               for(int i=0; i<elements.length; i++) {
                  if (elements[i] != null) {
                     datas.add(elements[i]);
                  }
                  else {
                     datas.add("");
                  }
               }
            }
            else {

               datas.add(elements[0]);   // とにかく最初の要素だけ

            }
         }
         else { // nullの場合も、サイズ0にしないよう
            // Null input leaves multi-valued items empty but gives single-valued items one ""
            // element.
            if (itemType < 11) {
               datas.add(""); // ない場合は一応0番目だけ
            }
         }
      }
      catch (Exception e) {

      }
   }

   /**
    * datasの全要素をデータパックのセパレータ（0x1E）で
    * 区切った文字列で返す。
    *
    * @return String
    */
   public String exportValue() {

      // Unlike getValueForServer, this path serialises all elements for every item type and writes
      // null elements as empty. Example: ["a", null] gives "a", separator, separator.
      String ret = "";
      try {
         StringBuffer sb = new StringBuffer();
         int size = datas.size();
         for (int i=0;i<size;i++) {
            Object data = datas.get(i);
            if (data != null) {
               sb.append(data.toString()).append("\036");
            }
            else {
               sb.append("\036");
            }
         }
         return sb.toString();
      }
      catch (Exception e) {
         return ret;
      }
      catch (Throwable t) {
         return ret;
      }

   }

   /**
    * 現在のアイテムをフォーマット済みの値で返す。
    *
    * @return String 値
    */
   public String getFormat() {
      return (this.getFormat(this.getValue()));
   }

   public String getFormat(int index) {
      return (this.getFormat(this.getValue(index)));
   }

   /**
    * 現在のアイテムをフォーマット済みの値で返す。
    *
    * @param str  文字列
    */
   public String getFormat(String str) {
      // formatBefore runs first so the formatter exists and carries this item's current metadata.
      // Any error from format is logged and the unformatted str is returned.
      formatBefore();
      if (format != null) {
         try {
            return format.format(str);
         }
         catch (Throwable t) {
            HTMLGateway.wedgeLog.errorLog("\u30d5\u30a9\u30fc\u30de\u30c3\u30c8\u30af\u30e9\u30b9\u5b9f\u884c\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f", t);
         }
      }

      return str;
   }

   /**
    * 現在のアイテムをアンフォーマット済みの値で返す。
    *
    * @return String 値
    */
   public String getUnFormat() {
      return (this.getUnFormat(this.getValue()));
   }

   /**
    * 現在のアイテムをアンフォーマット済みの値で返す。
    *
    * @param index  インデックス
    */
   public String getUnFormat(int index) {
      return (this.getUnFormat(this.getValue(index)));
   }

   /**
    * 現在のアイテムをアンフォーマット済みの値で返す。
    *
    * @param str 文字列
    */
   public String getUnFormat(String str) {
      // Same sequence as getFormat(String), but a failing unFormat returns str without logging.
      formatBefore();

      if (format != null) {
         try {
            return format.unFormat(str);
         }
         catch (Throwable t) { return str; }
      }

      return str;
   }


   public void setId(String id) {
      this.id = id;
   }

   public void setPhysicalName(String physicalName) {
      this.physicalName = physicalName;
   }

   public void setLogicalName(String logicalName) {
      this.logicalName = logicalName;
   }

   public void setItemType(int itemType) {
      this.itemType = itemType;
      // Single-valued types get a null element 0 so that index 0 reads work. The element is
      // appended, so calling this again or after values exist adds another element.
      if (itemType < 11) {
         datas.add(null);
      }
   }

   public void setDataType(int dataType) {
      this.dataType = dataType;
   }

   /**
    * デフォルト値は設定しない。
    *
    * @param defaultValue String
    */
   public void setDefault(String defaultValue) {
   }

   public String getId() {
      return this.id;
   }

   public String getLogicalName() {
      return this.logicalName;
   }

   public String getPhysicalName() {
      return this.physicalName;
   }

   public int getItemType() {
      return this.itemType;
   }

   public int getDataType() {
      return this.dataType;
   }

   public String getDefaultValue() {
      return this.defaultValue;
   }

   /**
    * Null or "" gives a zero-length array, which CheckEnum treats as no restriction. Until setEnum
    * is called enums is null, and CheckEnum would throw on it.
    */
   public void setEnum(String enumStr) {
      if ((enumStr == null) || enumStr.equals("")) {
         this.enums = new String[0];
      }
      else {
         this.enums = WedgeLibrary.strToken(enumStr, ",");
      }
   }

   public String[] getEnum() {
      return this.enums;
   }

   public void setLength(int length) {
      this.length = length;
   }

   public int getLength() {
      return this.length;
   }

   public void setScale(int scale) {
      this.scale = scale;
   }

   public int getScale() {
      return this.scale;
   }

   public void setMaximum(String maximum) {
      this.maximum = maximum;
   }

   public String getMaximum() {
      return this.maximum;
   }

   public void setMinimum(String minimum) {
      this.minimum = minimum;
   }

   public String getMinimum() {
      return this.minimum;
   }

   public void setOmit(String omit) {

     if (Item.OMIT_TRUE.equals(omit)) {
        this.isOmit = true;
     }
     else {
        this.isOmit = false;
     }
   }

   public boolean isOmit() {

      return this.isOmit;
   }

   public void setFix( String fix) {
      // fix must be non-null. Only "1" sets the flag.
      if (fix.equals("1")) {
         this.isFix = true;
      }
      else {
         this.isFix = false;
      }
   }
   public boolean isFix() {
      return this.isFix;
   }

   public void setResultCode(int resultCode) {
      this.m_resultCode = resultCode;
   }

   public int getResultCode() {
      return m_resultCode;
   }

   public void setErrorCode(int errorCode) {

      this.m_errorCode = errorCode;
   }

   public int getErrorCode() {
      return m_errorCode;
   }

   public void setErrorRow(int errorRow) {

      this.m_errorRow = errorRow;
   }

   public int getErrorRow() {

      return m_errorRow;
   }

   public void setErrorMessage(String errorMessage) {
      this.m_errorMessage = errorMessage;
   }

   public String getErrorMessage() {
      return m_errorMessage;
   }


   /**
    *
    *
    * @param row 行数
    */
   public void ErrorInfoClear(int row) {

      // The Check methods write these fields only on failure, so this reset must run before a new
      // check or an old ERROR would remain.
      this.setResultCode(OK);
      this.setErrorCode(1);
      this.setErrorMessage("");
      this.setErrorRow(row);
   }


   /**
    * A null row passes immediately without recording the row. Otherwise the omit check runs only
    * when isLastItemCheck is set, and non-empty values then go through the type, enum, length,
    * scale, maximum and minimum checks in that order. The first failure returns ERROR, with its
    * fields already set by that check. A row outside datas throws.
    */
   public int Data_Check(boolean isLastItemCheck, int row) {

      if (datas.get(row) == null) {
         return OK;
      }

      // 項目番目
      setErrorRow(row);

      // 必須項目のチェック
      if (isLastItemCheck) {


         if (CheckOmit(row) == false) {
            return ERROR;
         }
      }

      // データが入っている場合以下の項目もチェック
      if (!datas.get(row).toString().equals("")) {

         //データタイプのチェック
         if (CheckDataType(row) == false) {
            return ERROR;
         }
         //列挙値のチェック
         if (CheckEnum(row) == false) {
            return ERROR;
         }

         // 長さのチェック
         if (CheckLength(row) == false) {
            return ERROR;

         }

         // 小数桁のチェック
         if (CheckScale(row) == false) {
            return ERROR;
         }

         // 最大値の判定
         if (CheckMaximum(row) == false) {
            return ERROR;
         }

         // 最小値の判定
         if (CheckMinimum(row) == false) {
            return ERROR;
         }
      }

      return OK;

   }

   /**
    *
    *
    * @param isLastItemCheck boolean
    */
   public int Data_Check(boolean isLastItemCheck) {

      // Vectorのサイズ分の配列数でデータがあるものとみなす。
      int len = datas.size();
      for (int i=0;i<len;i++) {
         // Stops at the first failing row, so m_errorRow and the message describe that row.
         if ((Data_Check(isLastItemCheck, i)) == ERROR) {
            return ERROR;
         }
      }

      return OK;
   }

   /**
    *
    * 標準のデータチェックを使う項目は、標準データチェックが成功するか
    * を判定し、失敗した場合は、エラーリストに項目名とメッセージを登録する。
    * @param errorCodeList エラー項目リスト
    * @param errorMsgList エラーメッセージリスト
    */
   public void checkUseWedgeDataCheck(Item errorCodeList, Item errorMsgList) {

      // Calls checkData(1, value, row) for each row. On failure it appends the logical name to
      // errorCodeList and a message to errorMsgList. Both are Items whose addValue appends only
      // when their itemType is 11 or more, and replaces otherwise. The message comes from the
      // check class, and if that is empty, from a fixed default text. An exception from the check
      // is logged and leaves result false, so it counts as a failure.
      int size = getSize();
      boolean result;

      for(int i=0;i<size;i++) {
         result = false;
         if (dataCheckInterface == null) {

            // 標準クラスからインスタンスを生成する。
            dataCheckInterface = new DefaultDataCheck();
         }
         try {
            result = dataCheckInterface.checkData(1, getValue(i), i);
         }
         catch (Throwable th) {
            HTMLGateway.wedgeLog.errorLog("\u30c7\u30fc\u30bf\u30c1\u30a7\u30c3\u30af\u6642\u306b\u30a8\u30e9\u30fc\u304c\u767a\u751f\u3057\u307e\u3057\u305f\u3002", th);
         }
         if (result == false) {
            String m = null;
            errorCodeList.addValue(getLogicalName());
            dataCheckInterface.getErrorCode();
            m = dataCheckInterface.getErrorMessage();
            if ((m == null) || m.equals("")) {
               if (getCheckClass() != null) {
                  m = getCheckClass().getErrorMessage();
               }
               if ((m == null) || m.equals("")) {
                  m = "\u4e0d\u6b63\u306a\u30c7\u30fc\u30bf\u304c\u5165\u3063\u3066\u3044\u307e\u3059\u3002";
               }
            }
            errorMsgList.addValue(m);
         }
      }
   }


   /**
    * データ型チェック
    *
    * 入力されたアイテムが登録されたデータ型と等しいかを
    * チェックする
    *
    * @param row int
    *
    * @return boolean
    */
   public boolean CheckDataType(int row) {

      // Type codes 1, 9, 3, 4, 5, 6 and 7 are each tested with a WedgeLibrary check. Any other
      // code passes. Each failing branch sets only the message key, then falls through to the
      // shared tail below, which sets ERROR and error code 1.
      String value = (datas.get(row)).toString();

      if (dataType == 1) { // japanese
         if (WedgeLibrary.TypeCheck_IGC(value) == 1) {
            return true;
         }
         else {
            setErrorMessage("ERROR_TYPEJAPANESE");
         }
      } //--japanese
      else {
         if (dataType == 9) { // code
            if (WedgeLibrary.typeCheck_CODE(value)) {
               return true;
            }
            else {
               setErrorMessage("ERROR_TYPECODE");
            }
         }
         else {
            if (dataType == 3) { // -半角数字
               if (WedgeLibrary.typeCheck_NUMBER(value)) {
                  return true;
               }
               else {
                  setErrorMessage("ERROR_TYPENUMBER");
               }
            }
            else {
               if (dataType == 4) { // 半角アルファベット
                  if (WedgeLibrary.typeCheck_ALPHABET(value)) {
                     return true;
                  }
                  else {
                     setErrorMessage("ERROR_TYPEALPHABET");
                  }
               }
               else {
                  if (dataType == 5) { //date time
                     if (WedgeLibrary.typeCheck_DATETIME(value)) {
                        return true;
                     }
                     else {
                        setErrorMessage("ERROR_TYPEDATETIME");
                     }
                  }
                  else {
                     if (dataType == 6) { // date
                        if (WedgeLibrary.typeCheck_DATE(value)) {
                           return true;
                        }
                        else {
                           setErrorMessage("ERROR_TYPEDATE");
                        }
                     }
                     else {
                        if (dataType == 7) { // time
                           if (WedgeLibrary.typeCheck_TIME(value)) {
                              return true;
                           }
                           else {
                              setErrorMessage("ERROR_TYPEITEM");
                           }
                        }
                        else {
                           // その他の型はチェックしない
                           return true;
                        }
                     }
                  }
               }
            }
         }
      }
      setResultCode(ERROR);
      setErrorCode(1);
      return false;
   }

   /**
    *
    * 列挙値チェック
    *
    * @param row int 行
    *
    * @return boolean　達成か否か
    */
   public boolean CheckEnum(int row) {

      String str = (datas.get(row)).toString();
      // An empty list or a first entry of "" means there is no restriction. Otherwise the value
      // must equal one entry exactly. Example: enums {"A","B"} and value "C" fail with error code
      // 2.
      int length = enums.length;

      if (length < 1) {
         return true;
      }
      if (enums[0].equals("")) {
         return true;
      }

      for (int j=0;j<length;j++) {
         if (enums[j].equals(str)) {
            return true;
         }
      }


      setResultCode(ERROR);
      setErrorCode(2);
      setErrorMessage("ERROR_ENUM");
      return false;

   }

   /**
    * 長さチェック
    * バイト長で判定し、失敗した場合は文字数で判定する。
    *
    * @param row int
    *
    * @return boolean
    */
   public boolean CheckLength(int row) {


      String value = (datas.get(row)).toString();
      // 0 disables the check. Byte length from WedgeLibrary is compared first, and if that call
      // throws, the character count is compared instead. The message starts with the limit, for
      // example "30 ERROR_LENGTH".
      int permitlen  = getLength();

      if (permitlen == 0) {
         return true;
      }


      try{
         int length = WedgeLibrary.LengthCheck_LengthByteLength(value);
         if (length > permitlen) {

            setResultCode(ERROR);
            setErrorCode(3);
            setErrorMessage(getLength() + " " + "ERROR_LENGTH");

             return false;
         }
      }
      catch (Exception ee) {
         int length = value.length();
         if (length > permitlen) {
            setResultCode(ERROR);
            setErrorCode(3);
            setErrorMessage(getLength() + " " + "ERROR_LENGTH");

            return false;
         }
      }
      return true;
   }

   /**
    * 小数桁チェック
    *
    * @param row int
    *
    * @return boolean
    */
   public boolean CheckScale(int row) {

      // A scale of 0 or a value with no dot passes. Otherwise the value is split on "." and fails
      // with error code 4 when there is more than one dot or the fraction is too long. Example:
      // scale 2 and "1.234" split to ["1","234"], and 3 > 2 fails.
      String value = (datas.get(row)).toString();

      int permitScale =  getScale();
      if (permitScale == 0) {
         return true;
      }

      if (value.indexOf(".") == -1) {
         return true;
      }

      String[] words = WedgeLibrary.strToken(value, ".");

      if (words.length > 2) {

         setResultCode(ERROR);
         setErrorCode(4);
         setErrorMessage("ERROR_SCALE");

         return false;
      }

      if (words[1].length() > permitScale) {

         setResultCode(ERROR);
         setErrorCode(4);
         setErrorMessage("ERROR_SCALE");

         return false;
      }

      return true;
   }

   /**
    * MAX値
    *
    * @param row int
    *
    * @return boolean
    */
   public boolean CheckMaximum(int row) {

      String aStr = (datas.get(row)).toString();

      // An empty maximum disables the check. The empty-value branch matters only for direct
      // callers, because Data_Check calls this only for non-empty values. Both strings are parsed
      // with Float.valueOf, so non-numeric text throws NumberFormatException out of this method.
      // Example: max "100" and value "100.5" fail with code 5.
      String maxStr = getMaximum();
      if (maxStr.equals("")) {
         return true;
      }
      if (aStr.equals("")) {

         setResultCode(ERROR);
         setErrorCode(5);
         setErrorMessage("ERROR_MAX");

         return false;
      }

      if (Float.valueOf(aStr).floatValue() > Float.valueOf(maxStr).floatValue()) {

         setResultCode(ERROR);
         setErrorCode(5);
         setErrorMessage("ERROR_MAX");

         return false;
      }
      return true;
   }

   /**
    * 最小値
    *
    * @param row int
    *
    * @return boolean
    */
   public boolean CheckMinimum(int row) {

      String aStr = (datas.get(row)).toString();

      // Mirrors CheckMaximum with error code 6. Example: min "0" and value "-1" fail.
      String minStr = getMinimum();
      if (minStr.equals("")) {
         return true;
      }
      if (aStr.equals("")) {
         setResultCode(ERROR);
         setErrorCode(6);
         setErrorMessage("ERROR_MIN");
         return false;
      }
      if (Float.valueOf(aStr).floatValue() < Float.valueOf(minStr).floatValue()) {

         setResultCode(ERROR);
         setErrorCode(6);
         setErrorMessage("ERROR_MIN");

         return false;

      }
      return true;
   }

   /**
    * 必須チェック
    *
    * @param row int
    *
    * @return boolean
    */
   public boolean CheckOmit(int row) {

      // The element must be non-null because toString is called on it; Data_Check screens out null
      // rows first.
      String str     = (datas.get(row)).toString();;
      boolean isOmit = this.isOmit;
      if (str.equals("") && isOmit) {

         setResultCode(ERROR);
         setErrorCode(7);
         setErrorMessage("ERROR_OMIT");

         return false;
      }
      return true;

   }

   /**
    * Replaces each element with its formatted value. An exception ends the loop, and earlier
    * elements stay formatted.
    */
   public void setAllFormat() {
      formatBefore();
      try {
         if (format == null) {
            return;
         }

         for (int i=0;i<getSize();i++) {
            // フォーマット済みの値で置き換え
            this.setValue(format.format(getValue(i)), i);
         }
      }
      catch (Throwable th) {
         return;
      }
   }

   /**
    * 全要素フォーマット済みの文字列を返す
    *
    * @return String[]
    */
   public String[] getAllFormat() {
      // The returned array has one slot per element. If format throws partway, the finally still
      // returns the array, with the remaining slots left null.
      formatBefore();

      String[] values = null;

      try {
         values = new String[getSize()];

         if (format != null) {
            for (int i=0;i<values.length;i++) {

               values[i] = (format.format(getValue(i)));
            }
          }
          else {
            for (int i=0;i<values.length;i++) {
               values[i] = getValue(i);
            }
         }
      }
      catch (Throwable th) {

      }
      finally {
         return values;
      }
   }

   /**
    * 全要素アンフォーマット値を返す
    *
    * @return String[]
    */
   public String[] getAllUnFormat() {
      // Same sequence as getAllFormat, but using unFormat.
      formatBefore();

      String[] values = null;

      try {
         values = new String[getSize()];

         if (format != null) {
            for (int i=0;i<values.length;i++) {

               values[i] = (format.unFormat(getValue(i)));
            }
          }
          else {
            for (int i=0;i<values.length;i++) {
               values[i] = getValue(i);
            }
         }
      }
      catch (Throwable th) {

      }
      finally {
         return values;
      }
   }

   /**
    * 一回全部UnFormatする。
    */
   public void setAllUnFormat() {
      // Replaces each element with its unformatted value. An exception stops the loop and leaves
      // earlier elements converted.
      this.formatBefore();
      try {
         if (format == null) {
            return;
         }

         for (int i=0;i<this.getSize();i++) {
            // アンフォーマット済みの値で置き換え
            this.setValue(this.format.unFormat(this.getValue(i)), i);
         }
      }
      catch (Throwable th) {
         return;
      }
   }

   /**
    * Delegates to addValue(str, index), which overwrites the element at that position rather than
    * shifting the others. insertRow is the shifting insert.
    */
   public void insertValue(String str, int Inpos) {
         addValue(str, Inpos);
   }

   public boolean getDefaultCheck() {
      return isDefaultCheck;
   }

   public void setDefaultCheck(boolean isDefaultCheck) {
      this.isDefaultCheck = isDefaultCheck;
   }

   public DataCheckInterface getCheckClass() {
      return dataCheckInterface;
   }
   public void setCheckClass(DataCheckInterface check) {
      dataCheckInterface = check;
   }

   /**
    * Calls checkData(2, param) on the check class, creating a DefaultDataCheck if none is set. An
    * exception is logged and gives false.
    */
   public boolean checkData(String param) {

      // 標準クラスからインスタンスを生成する。
      if (dataCheckInterface == null) {
         dataCheckInterface = new DefaultDataCheck();
      }
      boolean result = false;
      try {
         result = dataCheckInterface.checkData(2, param);
      }
      catch (Throwable th) {
         HTMLGateway.wedgeLog.errorLog("\u30c7\u30fc\u30bf\u9805\u76ee\u30c1\u30a7\u30c3\u30af\u6642\u30a8\u30e9\u30fc\u767a\u751f", th);
      }
      return result;
   }
   public void setFormatClass(DataFormatInterface dataFormatInterface) {
      this.format = dataFormatInterface;
   }
   public DataFormatInterface getFormatClass() {
      return format;
   }

   /**
    * An empty formatPath is set to null, and so is a class that fails to load, so neither is
    * retried on later calls. The class must be a DataFormatInterface with a public no-argument
    * constructor.
    */
   private void formatBefore() {
      if ((format == null) && (formatPath != null)) {
         if (formatPath.equals("")) {
            formatPath = null;
         }
         else {
            try {
               format = (DataFormatInterface)Class.forName(formatPath).newInstance();
            }
            catch (Exception e) {
               HTMLGateway.wedgeLog.errorLog("\u30d5\u30a9\u30fc\u30de\u30c3\u30c8\u30eb\u30fc\u30eb\u4f5c\u6210\u30a8\u30e9\u30fc;ClassName=" + formatPath, e);
               formatPath = null;
            }
         }
      }
      // The metadata is copied on every call, so changes made to this item after loading reach the
      // formatter. formatParam is applied as a pattern only when it is non-empty.
      if (format != null) {
         format.setId(getId());
         format.setPhysicalName(getPhysicalName());
         format.setLogicalName(getLogicalName());
         format.setItemType(getItemType());
         format.setDataType(getDataType());
         format.setEnum (getEnum());
         format.setLength(getLength());
         format.setScale(getScale());
         format.setMaximum(getMaximum());
         format.setMinimum( getMinimum());
         format.setOmit(isOmit());
         format.setFix(isFix());
         if ((getFormatParam() != null) && !(getFormatParam().equals(""))) {
            format.applyPattern((getFormatParam()));
         }
      }
   }

   /**<p>
    * null の場合に&quot;&quot;を返すことで null チェック回避用.
    * </p>
    */
   public String getValueNullToSpace() {
      String value = getValue();
      if (value == null) {
         value = "";
      }

      return value;
   }

   /**<p>
    * null の場合に&quot;&quot;を返すことで null チェック回避用.
    * </p>
    */
   public String getValueNullToSpace(int index) {
      String value = getValue(index);
      if (value == null) {
         value = "";
      }

      return value;
   }
   /**
    * ベクター内の任意の場所にデータを挿入する。
    * 位置が要素数を超える場合は空文字で埋め、nullの場合は該当要素を削除する。
    * @param str
    * @param row
    */
   public void insertRow(String str, int row) {
      // Pads with "" up to row, then inserts and shifts later elements. Example: size 2 and row 4
      // pad to size 4, and the insert makes size 5. A negative row throws. A null str removes the
      // element at row instead, or blanks a byItem item.
      if (str != null) {
         while(row > datas.size()) {
            datas.add("");
         }
         datas.add(row, str);
      }
      else {
         removeValue(row);
      }
   }
}
