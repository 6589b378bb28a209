/*
 * Builds the filter for the dialog that picks a target table when a DAT definition D row is
 * updated. The filter is keyed on the row's OTHER_TABLE_H_ID value and handed to the parent
 * dialog-filter rule.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSetDialogFilter;

//----------------------------------------------------------
/**
 * 概要：ＤＡＴ定義Ｄの行を更新した際、対象テーブルをダイアログ選択するダイアログ部品に入力フィールド
 *      を設定します。
 */
//----------------------------------------------------------
public class SetDialogFilterForTableH
  extends AbstractSetDialogFilter {

//----------------------------------------------------------
  /**
   * 概要：ダイアログ部品にフィルタオブジェクトを設定します(対象テーブルのIDでフィルタリング)
   *
   * @パラメータ: 無し
   *
   * @戻り値: 無し
   *
   * @例外: Exception
   */
//----------------------------------------------------------
  public void execute() throws Exception {

    String hid = "";

    try {
      //dataRecordにはＤＡＴ定義Ｄのレコードが一行渡される
      //その行のテーブルIDを対象データ（dialogPanel）のレコードと相関付けをします
      hid = this.dataRecord.getObject("OTHER_TABLE_H_ID").getValue();
      // Four parallel arrays, one column per condition, giving names, values, types and tables. ID
      // compares against the literal hid, while HID and DATA_D_ID are given column references
      // rather than values.
      this.setInputParameter(
        new String[]{"ID",                       "HID",                   "DATA_D_ID"},
        new String[]{hid,                        "WEDGE_DAT_TABLE_H.RECORD_H_ID",           "WEDGE_DAT_DATA_D.ID"},
        new String[]{"INT",                      "INT",                   "INT"},
        new String[]{"WEDGE_DAT_TABLE_H",        "WEDGE_DAT_RECORD_D",    "WEDGE_DAT_RECORD_D"}
        );
    }
    catch (Exception e) {
      // A missing field or a failed setInputParameter call is only logged, so execute returns
      // normally and leaves no filter set.
      Debug.printErr(e, "SetDialogFilterForTableH", "execute()", "値の設定に失敗しました", 0);
    }
  }
}
