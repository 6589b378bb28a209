/*
 * Runs a server rule test through an EngineServerTransactionExecuter rather than a servlet call.
 * frameEdit stores the program info array and opens the form, and setFrameLabel fills the titles
 * from it. executeTest passes the input and output tables, the parameter text and compData to
 * executeXM_SRule, then copies the output records back into the table. The executor is created in
 * executeBefore, which must run before executeTest. setTable resizes a table to a typed row count
 * and refills it with blank rows.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import javax.swing.ToolTipManager;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.debug.server.DEBUG_Function;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;

public class TestServerRule extends AbstractTestBase{
  // Wedge Debug Server
  DEBUG_Function debugfunc = null;

  //
  // プログラム情報
  //
  String[] programs = null;

  //
  // 実行前データ保持
  //
  // サーバ関数
  private EngineServerTransactionExecuter engineServerTransactionExecuter = null;

//***************************************************************************
//共通
//***************************************************************************

  public TestServerRule() {
    // Mode 1 marks the server rule test; TestDLCP uses 0.
    mode = 1;
  }

  public TestServerRule(DEBUG_Function fc) {
    mode = 1;
    debugfunc = fc;
  }

  public void executeBefore() {
    engineServerTransactionExecuter = new EngineServerTransactionExecuter(null);
  }

  public void execute() throws Exception{
    
    terminate();
  }

  //***************************************************************************
  //テーブル選択から画面表示
  //　引数：定義ID　プログラムタイトル　プログラム物理名
  //***************************************************************************
  public void frameEdit(String[] program) throws Exception{
    // Index 3 gives the physical name and title; setFrameLabel uses indexes 0 and 1 as labels and
    // index 2 as a tooltip.
    programs = program;

    String tmpTitle = WedgeMessage.getDebugToolMessage("DEI0013", programs[3]);
    physicalName = programs[3];
      
    super.showForm(tmpTitle);

  }

  //フレームラベル設定
  public void setFrameLabel() {

    testFrame.lblTitle1.setText(WedgeMessage.getDebugToolMessage("DEL0017"));
    testFrame.lblTitle2.setText(WedgeMessage.getDebugToolMessage("DEL0035"));
    testFrame.lblTitle11.setText(programs[0]);
    testFrame.lblTitle21.setText(programs[1]);
    testFrame.lblTitle11.setToolTipText(programs[2]); // サーバルール定義IDをツールチップへ設定
    // The delay is 300000 ms, five minutes, and it applies to the shared manager, so every tooltip
    // in the application is affected.
    ToolTipManager.sharedInstance().setDismissDelay(300000);

    //パラメータ関連は常に表示
    testFrame.parameterPanel.setVisible(true);
    testFrame.jPanelInDummy.setVisible(true);
    testFrame.jPanelInNum.setVisible(true);
    testFrame.jPanelOutDummy.setVisible(true);
    testFrame.jPanelOutNum.setVisible(true);
  }

  //----------------------------------------------
  // 表設定
  //　引数：定義データ
  //　戻値：なし
  //----------------------------------------------
  private void setItemData(TestDatas record) {
    TestData data = null;
    String tmpItem = "";
    String tmpNum = "";

    // Each row is replaced with a fresh TestData named ITEM-n, counting from 1, so earlier values
    // are discarded: 3 rows give ITEM-1 to ITEM-3, each with 20 blank columns.
    for(int i = 0;i < record.size();i++){
      tmpNum = Integer.toString(i + 1);
      tmpItem = "ITEM-" + tmpNum;
      String tmpLog = tmpItem ;

      data = new TestData(tmpItem);
      record.set(i, data);
      data.logicalName = tmpLog;
      data.itemType = "COLTEXT";
    }
  }
  //----------------------------------------------
  // 表設定
  //　引数：定義データ　選択件数
  //　戻値：定義データ
  //----------------------------------------------
  public TestDatas setTable(TestDatas record,String Num) {
    int count = 1; //表示件数
    try{
      // Text that fails to parse yields 0 rows, leaving the table empty.
      count = Integer.parseInt(Num);
      if (count == 0) count = 0; 
		}catch (Exception e){
		  count = 0; 
		}
    record.setSize(count);
    setItemData(record);
    return record;
  }

  //----------------------------------------------
  //実行前後パラメータ設定（未実装）
  //　引数：プロパティオブジェクト
  //　戻値：なし
  //----------------------------------------------
  public void setObject(Object[] programs){

  }

  public void terminate() {
    super.terminate();
    debugfunc = null;
    programs = null;
  }

  //***************************************************************************
  //テスト実行
  //***************************************************************************
  public String executeTest(String compData) {
    
    int count = 1; //表示件数
    try{
      // If the output count text does not parse, the output table is reset to a single blank
      // ITEM-1 row before the run.
      count = Integer.parseInt(testFrame.textOutNum.getText());
		}catch (Exception e){
		  count = 1;
		  outTestData = setTable(outTestData,"1");
		}
    String retStr = null;
    try {
      // retOutData is the object passed to executeXM_SRule, and editSetOutTable reads it back
      // afterwards.
      HashVector retOutData = xmRecordCreate(outTestData);
      retStr = engineServerTransactionExecuter.executeXM_SRule(testFrame.lblTitle21.getText(),xmRecordCreate(inTestData),retOutData,testFrame.textParam.getText(),compData);
      editSetOutTable(retOutData);
    } catch(Exception e){
      e.printStackTrace();
      return WedgeLibrary.stackTraceToString(e);
    } catch(OutOfMemoryError oome){
      // After an OutOfMemoryError, a collection is requested and execution falls through to return
      // retStr.
      System.gc();
    } catch(Throwable thr){
      return WedgeLibrary.stackTraceToString(thr);
    }
    
    return retStr;

  }
//***************************************************************************
//結果データ取得
//***************************************************************************
public Object[] getObject(){
  return null;
}
      
  //***************************************************************************
  //アウトデータ設定
  //　←結果のデータオブジェクト
  //***************************************************************************
  public void editSetOutTable(HashVector retOutData) {
    // Record i fills output row i, and value j fills column j. setTestDataValue grows rows and
    // maxCol as needed, but retOutData must not hold more records than outTestData has rows.
    for(int i = 0;i < retOutData.size() ;i++){
      XM_Data tmpData = (XM_Data)retOutData.get(i);
      for (int j = 0;j < tmpData.getSize();j++) {
        outTestData.setTestDataValue(i,j,tmpData.getValue(j));
      }
    }
  }



}
