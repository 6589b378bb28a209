/*
 * Keeps an ordered set of Items and converts them to and from the separated strings exchanged with
 * the application server. The iteration order of the inherited list decides which response field
 * reaches which item, so exportValue and importValue depend on the same layout order.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

/**
 * リクエスト情報、レスポンス情報を保持するクラス
 * forループがあるものではListIteratorを使用
 */

public class ItemRecord extends HashVector {

  public ItemRecord() {
    super();
  }

  /**
   * 終了処理
   */
  public void terminate() {
    clear();
  }

  /**
   * ファイナライズ処理
   * @exception Throwable ファイナライズ処理に失敗した場合
   */
  public void finalize() throws Throwable {
    try {
      terminate();
    } finally {
      super.finalize();
    }
  }

  /**
   * アイテム内容をAppServerへ送信するデータ形式の文字列として返す。
   * 項目間を区切り子で区切る。
   * @return String req アイテム値を文字列に変換したもの
   */
  public String exportValue() {
    StringBuffer buff = new StringBuffer();
    Item tmp=null;
    for (ListIterator i=listIterator(); i.hasNext(); ) {
      tmp = (Item)i.next();
      buff.append(tmp.exportValue());
      buff.append("\u001f");
      tmp = null;
    }
    tmp = null;
    return buff.toString();
  }

  /**
   * レスポンス情報から項目値を設定する
   * ＜レスポンス＞
   * 文字列配列 fData の i 番目以降の配列を取り出す
   * 取り出した要素は、現レコードレイアウトの1番目の項目から一つずつ値を設定していく
   * ただし、受け取った項目数がレコードレイアウトの項目数より少ない場合には例外をスローする
   * @param fData 文字列配列（レスポンス）
   * @param i 取り出しを開始する位置
   * @param parent HTMLGatewayManager
   */
  public void importValue(String[] fData, int i, HTMLGatewayManager parent) {
    Item tmp = null;
    // Item k of the record reads fData[i+k], and each item is cleared before it is filled. Entries
    // left over after the last item are ignored.
    int iSeq = i;

    String[] tmpVal = null;
    int len2 = 0;

    // レコードの全項目分ループ
    for (ListIterator it=listIterator(); it.hasNext(); ) {
      tmp = (Item)it.next();
      tmp.clear();
      // Running out of response fields throws a RuntimeException when the server status is "2",
      // and an ArrayIndexOutOfBoundsException otherwise. Items filled before that point keep their
      // new values.
      if(iSeq >= fData.length) {
        ItemManager itemManager = parent.getItemManager();
        parent.getWedgeLog().errorLog("SAMCのトランザクション送信データ数とHAMCのトランザクション受信データ数が一致していません。");
        parent.getConf().getTranErrorItemGet();
        if(itemManager.getControlValue(ItemManager.CTL_SERVER_STATUS) != null && itemManager.getControlValue(ItemManager.CTL_SERVER_STATUS).equals("2")) {
          // RunApServerでエラーが発生した場合はそのエラーを通知
          throw new RuntimeException("RunApServerがエラーを返しました。");
        } else {
          // AppServerから返ってきた値とデータ構成の項目数が一致しない場合
          throw new ArrayIndexOutOfBoundsException("SAMCのトランザクション送信データ数とHAMCのトランザクション受信データ数が一致していません。");
        }
      }
      // 渡された文字列配列がnullでないときだけ処理
      if(fData[iSeq] != null) {
        // 1項目の値の中に配列がある場合があるので、さらに分割する
        tmpVal = WedgeLibrary.strToken(fData[iSeq], "\u001e");
        // 分解された配列の文字列を項目に設定していく。
        len2 = tmpVal.length;
        for(int reNo = 0; reNo < len2; reNo++) {
          // アイテム種別から使うメソッドを判断して設定
          if(tmp.getItemType() >= 11) {
            tmp.addValue(tmpVal[reNo]); // データ項目のデータは2次元表形式で受け取る
          } else {
            // データ項目以外
            tmp.setValue(tmpVal[reNo]); // 制御項目のデータは１次元項目形式で受け取る
          }
          tmpVal[reNo] = null;
        }
        tmpVal = null;
      }
      // Each consumed entry is set to null in the caller's array.
      fData[iSeq] = null;
    iSeq++;
    }
    tmp = null;
    iSeq      = 0;
    tmpVal    = null;
    return;
  }

  /**
   * データチェックの実施
   * @return boolean true:エラーなし false:エラーあり
   */
  public boolean check(Item errKind, Item errMsg) {
    Item tmp = null;
    ListIterator i = listIterator();
    // Both result items are cleared first and then filled by each item's check. The method returns
    // true only when no error kind was recorded.
    errKind.clear();
    errMsg.clear();
    for(tmp = null; i.hasNext(); ) {
      tmp = (Item)i.next();
      // 入力チェック実行
      tmp.checkUseWedgeDataCheck(errKind, errMsg);
      tmp = null;
    }
    i = null;
    tmp = null;

    // エラーがなければtrue
    return  (errKind.getSize() == 0);
  }
}
