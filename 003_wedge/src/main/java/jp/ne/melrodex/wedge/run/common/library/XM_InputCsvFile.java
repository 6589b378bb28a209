package jp.ne.melrodex.wedge.run.common.library;

import java.io.IOException;

public class XM_InputCsvFile extends XM_InputFile {
  //==========================================
  // Method matrix
  //==========================================
  public void XM_Terminate() {
    // explicit finalization
    super.XM_Terminate();
  }

  /**
   * Reads one line into the record; EOF or an IOException sets m_AtEnd and leaves the record
   * unchanged.
   */
  public void readXM_InputFile() {
    String lineData = null;
    //*****************************************
    // 一行読込
    //*****************************************
    try {
      // Reset first so that a failed read never leaves the previous line in place.
      m_LineData = null;          // Initialize
      // 一行読み込む
      m_LineData = m_BufferedReader.readLine();
    } catch(IOException err) {
      // if error , at end.
      m_AtEnd = true;
      // system out error info(error)
      System.out.println(err);
      return;
    }

    //*****************************************
    // エラーチェック
    // 一行ずつ読み込むアプリケーションの場合は、
    // 一行読み込むごとにline = null のチェックを
    // 行う。
    //*****************************************
    if (m_LineData == null) {
      // line Data = null の場合、EOF
      m_AtEnd = true;
    } else {
      m_AtEnd = false;
      //*****************************************
      // CSV 一行をレコードへ設定する
      //*****************************************
      m_RecordObject.clearXM_AllValue();
      m_RecordObject.addXM_ImportToCSVText(m_LineData);
    }
  }
}
