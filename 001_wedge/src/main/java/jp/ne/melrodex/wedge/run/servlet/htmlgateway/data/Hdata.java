/*
 * Holds one form item's values for the HTML gateway in the inherited datas list. Item types below
 * 11 are treated as single values, and types 11 and above are treated as arrays. Values come in
 * through setValue, addValue or importValue. They go out as a comma-joined string for HTML, as a
 * string joined by a caller-chosen delimiter or by 0x1E for server calls, or as a 0x1E-joined
 * string when results are returned. checkUseWedgeDataCheck validates each element and appends
 * failures to error items supplied by the caller. When a gateway manager is given, log output is
 * routed to it.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.data;

import java.util.List;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.data.IdataListCreater;
import jp.ne.melrodex.wedge.run.data.ServletIdata;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGateway;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

/**
 * HTMLGatewayで使用するItemです。<br>
 *
 */
public class Hdata extends ServletIdata{

	/** OK 正常に処理されたことを表します。 */
    public static final int OK                    = 1;
    /** ERROR 異常があることを表します。 */
    public static final int ERROR                 = 2;

    /** OMIT_TRUE 省略できることを表します。 */
    public static final String OMIT_TRUE = "true";
    /** OMIT_FALSE 省略出来ないことを表します。 */
    public static final String OMIT_FALSE = "false";

    /**
     * コンストラクタ
     */
    public Hdata(final HTMLGatewayManager i_Manager) {

       super();

       this.manager = i_Manager;
    }

    /**
     * コンストラクタ
     */
    public Hdata() {

       super();
    }

    /** ＨＴＭＬゲートウェイ用のＩｔｅｍで使用するリストのクラス */
    private static Class gwListClass = null;

    /** 配列のタイプ */
    private static int gwListClassFlag = 0;

    /**
     * リストのインスタンスを作成するクラスをセットする
     * @param listClassName String
     * @throws ClassNotFoundException リストを扱うクラスのインスタンス取得
     */
    public static void setListClass(final String listClassName) throws ClassNotFoundException{

       // The list class and its flag are static, so one setListClass call changes the list type
       // that createList builds for every Hdata instance.
       Class c = Class.forName(listClassName);
       gwListClass = c;
       // The flag is derived from the class once here and stored with it, and createList passes
       // both to IdataListCreater.
       gwListClassFlag = IdataListCreater.getListFlag(c);
    }

    /**
     * <h1>方法</h1>
     * 終了処理<br>
     * データマネージャーに登録されたＩｔｅｍを解放する<br>
     * データマネージャーのterminate()にて呼び出されることが望ましい。<br>
     */
    public void terminate() {

	    super.terminate();
    }


    /**
     * リストを生成する
     * @return 生成されたリスト
     */
    public List createList() {

        return IdataListCreater.createList(gwListClass, gwListClassFlag);

    }


    /**
     * 要素をadd　
     * @param value String
     */
    public void addValue(final String value) {

       // Array types (11 and up) append the value, while single-value types replace their only
       // element.
       if (this.itemType >= 11){
          this.datas.add(value);
       } else {
          setValue(value);
       }
    }

    /**
     * 要素をadd　
     * @param value String
     * @param index int
     */
    public void addValue(final String value,final int index) {

       // テキストの場合は、同じです。
       if (this.itemType == 1){
          setValue(value);
       }else {
          // The list is padded with empty strings until index is valid. For example, with 1
          // element and index 3, three "" are added so the size becomes 4, and then position 3 is
          // set.
          while (this.datas.size() < (index + 1)){
             this.datas.add("");
          }
          setValue(value ,index);
       }
    }

    /**
     * 要素を1つだけ登録する。　
     * @param value String
     */
    public void setValue(final String value) {

       // Clearing first leaves exactly one element afterwards, whatever was stored before.
       this.datas.clear();
       if (this.datas.size() == 0){
          this.datas.add(value);
       }else {
          this.datas.set(0,value);
       }
    }

    /**
     * 要素を1つだけ登録する。　
     * @param value String
     * @param index int
     */
    public void setValue(final String value,final int index) {

       try {
          if (this.itemType < 11){
             setValue(value);
          }else {
             // A negative index is ignored. An index past the end makes set throw, the empty catch
             // swallows it, and nothing is stored.
             if(index < 0){
                return;
             }
             datas.set(index, value);
          }
       }catch(Exception e) {
       }
    }


    /**
     * 要素の取得<br>
     * WEB用　ＨＴＭＬ出力時の㊙抜き
     * @return String
     */
    public String getValue() {

       String value = "";
       try {
          if (this.itemType < 11){
             // An empty single-value item gets a null element added, so it reads as null rather
             // than "".
             if (datas.size() == 0) {
                datas.add(null);
             }
             if ( datas.get(0) != null){
                value = datas.get(0).toString();
             }else {
                value = null;
             }
          } else {
             // Each element is followed by a comma, and a null element becomes an empty slot:
             // ["a", null, "b"] gives "a,,b,".
             StringBuffer data = new StringBuffer();
             int size = this.datas.size();
             for (int i=0;i < size;i++){
                Object str = datas.get(i);
                  if (str != null) {
                     data.append(str.toString()).append(",");
                  }else {
                     data.append("").append(",");
                  }
             }
             value = data.toString();
          }

       }catch(Exception e) {
       }
       // Any exception is swallowed and leaves value at its last assignment, which is "" if
       // nothing was assigned yet.
       return value;
    }

    /**
     * 要素の取得<br>
     * 配列の場合は指定された番目の値がそのまま取得されます。
     * @param order int
     * @return String
     */
    public String getValue(final int order) {

        // Out-of-range positions and null elements both read as "", so this overload does not
        // return null.
        if (this.datas.size() <= order) {
            return "";
        }
        Object value = getObject(order);

        if (value == null) {
            return "";
        }

        return value.toString();
    }

    public String getValueForServer() {
        // Values are joined with the 0x1E separator, which is the same separator that importValue
        // and exportValue use.
        return getValueByDelimiter("\u001e");
    }

    /**
     * リモート実行に送るための値取り出し。引数の文字列を区切り文字にします。
     * @param delimiter 区切り文字
     * @return String
     */
    public String getValueByDelimiter(String delimiter) {

       // "NULL" is returned only if an exception is swallowed before value is assigned, for
       // example a null element in a single-value item.
       String value = "NULL";
       try {
          if (this.itemType < 11){
             if (this.datas.size() == 0) {
                // An empty single-value item gets "" stored, so the read below always finds an
                // element.
                datas.add("");
             }
             value = datas.get(0).toString();
          } else {
             StringBuffer data = new StringBuffer();
             int size = this.datas.size();
             for (int i=0;i < size;i++){
                Object str = this.datas.get(i);
                if (str != null) {
                   data.append(str.toString());
                }
                // The delimiter follows every element, including the last: ["a", null] with "|"
                // gives "a||".
                data.append(delimiter);
             }
             value = data.toString();
          }
       }catch(Exception e) {
       }
       return value;
    }
    
    /**
     * リモート実行から戻ってきた、0x1E区切りのデータを取り込んできます。
     * @param i_value 取り込むデータ
     */
    public void importValue(final String i_value) {

       try {
          // Clearing first means a null or failing import leaves no old values behind.
          this.datas.clear();
          if (i_value != null){
             String[] datas = WedgeLibrary.strToken(i_value,"\u001e");
             // A single-value item keeps only the first token. An array item keeps every token,
             // and null tokens are stored as "".
             if (this.itemType < 11){
                // サイズ0の場合nullも出力
                this.datas.add(datas[0]);
             } else {
                for (int i=0; i < datas.length;i++ ){
                   if (datas[i] != null){
                       this.datas.add(datas[i]);
                   } else {
                       this.datas.add("");
                   }
                }
             }
          }else if (this.itemType < 11){
              // nullの場合は空文字を登録
              this.datas.add("");
          }
       } catch(Exception e) {
       }
    }

    /**
     * リモート実行が終了したときに、リクエストのユーザーバッファー（この場合は　Ｈｄａｔａ）に
     * データを戻しておきます。<br>
     * このときの区切りは　0x1Eとなります。
     * @return String
     */
    public String exportValue(){
       String value = "";
       try {

          StringBuffer data = new StringBuffer();
          int size = this.datas.size();
          // Unlike getValueByDelimiter, this ignores the item type, so a single-value item "x" is
          // also exported as "x" followed by 0x1E.
          for (int i=0;i < size;i++){
             Object str = this.datas.get(i);
             if (str != null) {
                data.append(str.toString()).append("\u001e");
             }else {
                data.append("\u001e");
             }
          }
          value = data.toString();
       } catch(Exception e){

       }
       return value;
    }

    /**
     * インサート引数は、データを挿入する指定順Noです。<br>
     * Insertタブで使用されます。<br>
     * 文字列の場合は、Insertタブは使用できません。<br>
     * 存在しないIndexを指定すると、空白項目を間に挿入して挿入します。<br>
     * データの前の空白も削除されてしまいます。<br>
     * つまり、addValue(String,index)ルーチンと同じ処理です。
     * @param value String
     * @param index int
     */
    public void insertValue(final String value,final int index){

       addValue(value,index);
    }



    /**
     * ＨＴＭＬ送信時の㊙抜き<br>
     * もし、引き渡された部分のデータ存在しない場合は、それを空白に書き換えて渡します。
     * @return String
     */
    public String getValueNullToSpace() {

       String value = getValue();
       if(value == null){
          value = "";
       }
       return value;
    }

   /**
    * ＨＴＭＬ送信時の㊙抜き<br>
    * もし、引き渡された部分のデータ存在しない場合は、それを空白に書き換えて渡します。
    * @param order 順番号
    * @return String
    */
    public String getValueNullToSpace(final int order) {

       String value = getValue(order);
       if(value == null){
          value = "";
       }
       return value;
    }

    /**
     * クリア
     */
    public void clear(){

        dataClear();
    }

    /**
     * 引数のチェックオブジェクトを使用してチェックを行います。<br>
     * 登録されたデータがきちんとしたフォーマットかをチェックします。<br>
     * また、エラーメッセージＩｔｅｍとエラーネーム部分Itemを宣言しておき
     * ここに、その名前とメッセージを登録しておきます。
     * @param errNameItem Hdata
     * @param errMessageItem Hdata
     * @param inputErr boolean
     */
    public void checkUseWedgeDataCheck(final Hdata errNameItem,final Hdata errMessageItem,final boolean inputErr){

    	boolean chResult = false;
    	// Each stored element is checked separately, and its position is passed along with its
    	// value.
    	int size = getSize();
    	for ( int i=0;i<size;i ++){
    		chResult = false;
            // When no checker has been set, a DefaultDataCheck is created on first use and kept
            // for later calls.
            if (dataCheckInterface == null){
               dataCheckInterface = new DefaultDataCheck();
            }

    		try {

    			// Check kind 1 is used normally, and kind 2 is used when inputErr is true.
    			int kind = 1;
    			if (inputErr) {
    			   kind = 2;
    			}

    			chResult = dataCheckInterface.checkData(kind,
    			      						getValue(i),
    			      						i);
             }catch(Throwable e){
                 // A checker that throws is logged, and because chResult stays false the element
                 // is then reported as an error.
                 HTMLGateway.wedgeLog.errorLog(WedgeMessage.getHtmlGatewayMessage("IT_ERROR_CHECKCLASS_EXECUTE"),e);
    		}
    		// 結果がfalseの場合、エラーがあったことを表す。
    		if(!chResult){
                String message = null;
    			// One name and one message are appended for each failing element, so entries in
    			// the two error items correspond by position.
    			errNameItem.addValue(getLogicalName());
                message = dataCheckInterface.getErrorMessage();
                // The message falls back in this order: this checker's message, then the check
                // class's message, then the generic wrong-data message.
                if ((message == null) || message.equals("")){
                   if (getCheckClass() != null){
                      message = getCheckClass().getErrorMessage();
                   }
                   if( (message == null)||(message.equals("")) ){
                      message = WedgeMessage.getHtmlGatewayMessage("IT_ERROR_WRONG_DATA");
                   }
                }
                errMessageItem.addValue(message);
            }
         }
    }

    /**
     * データマネージャから呼ばれるremoveValueメソッド。引数は順番号。<br>
     * 文字列のIDの場合のremoveValueは、クリア用に使用されます。<br>
     * それ以外のときの、クリア用には、clearを使用します。
     * @param index Index
     */
    public void removeValue(final int index){

        // For text items any index clears the whole value.
        if(isText()){
       	   //　文字列のremoveValue()は、クリア用とします。
              clear();
           return;
        }
        // Indexes outside 0 to size minus 1 are ignored instead of throwing.
        if(index < 0){
           return;
        }
        if(index >= getSize()){
           return;
        }
        // 配列を使用するときは、注意なので程よくremove()を使用します。
       remove(index);
    }

    /** ＨＴＭＬゲートウェイのマネージャ */
    private HTMLGatewayManager manager = null;

    /**
     * エラーログ出力(マネージャーに移動)
     * @param message エラーメッセージ
     * @param throwable 例外
     */
    public void writeWarningLog(final String message,final Throwable throwable) {

       // With a manager set, warnings go to its error log; without one they go to the inherited
       // information log.
       if (manager != null){
          manager.writeErrorLog(message, throwable);
       } else {
          super.writeInformationLog(message, throwable);
       }
    }

    /**
     * 情報ログ出力(マネージャーに移動)
     * @param message エラーメッセージ
     * @param throwable 例外
     */
    public void writeInformationLog(final String message,final Throwable throwable) {

       if (manager != null){
          manager.writeInformationLog(message, throwable);
       } else {
          super.writeInformationLog(message, throwable);
       }
    }
}
