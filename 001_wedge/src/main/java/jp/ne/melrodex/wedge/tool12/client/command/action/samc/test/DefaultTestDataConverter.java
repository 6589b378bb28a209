/*
 * Converts test records between the escaped text form held for the UI and the form used for
 * execution. createExecuteDataRecord trims the input rows via AbstractTestBase.sdjustmentRecord
 * and copies each into a new Idata with backslash escapes decoded. parseExecuteDataRecord clears
 * the UI rows and refills each one from the output row at the same index, with values re-escaped
 * by reverseConvert.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.data.Idata;

public class DefaultTestDataConverter implements TestDataConvertDelegate{

  public XM_DataRecord createExecuteDataRecord(XM_DataRecord inTestData, int maxCol){
    // Trims inTestData in place, so the caller's record is altered before the copy is made.
    AbstractTestBase.sdjustmentRecord(inTestData);

    XM_DataRecord execDataRecord = new XM_DataRecord();
    for (int row = 0; row < inTestData.size(); row++) {
      XM_Data execData = createExecuteData((XM_Data)inTestData.get(row));
      execDataRecord.add(execData);
    }
    return execDataRecord;
  }

  public XM_Data createExecuteData(XM_Data inTestData){
    XM_Data execData = new Idata(inTestData.getPhysicalName(), inTestData.getLogicalName());
    execData.setItemType(inTestData.getItemType());
    execData.setXM_DbTransferClass(inTestData.getXM_DbTransferClass());
    for(int i=0; i<inTestData.getSize(); i++){
      String added = convert(inTestData.getString(i));
      execData.addString(added);
    }
    return execData;
  }

  /**
   * Decodes escapes: exactly \0 gives null and exactly \e gives an empty string, while \\, \n, \r
   * and \t become a backslash, newline, CR and tab. A backslash before any other character is
   * kept, and that character is copied on the next pass, so \x stays \x.
   */
  protected String convert(String target) {
    if(target == null){
      return null;
    }

    if(target.equals("\\0")){
      return null;
    }else if(target.equals("\\e")){
      return "";
    }

    //変数の定義
    int len = target.length();
    StringBuffer buf = new StringBuffer(len);
    char targetData[] = target.toCharArray();
    char now;
    int i=0;

    //チェック
    while(i < len){
      now = targetData[i];

      if(now == '\\' && (i != len-1)){
        i++;    //もう一歩先へ
        now = targetData[i];
      }else{
        buf.append(now);
        i++;
        continue;
      }

      if(now == '\\') {
        //追加
        buf.append('\\');
        //もう一歩
        i++;
        continue;
      }else{
        if(now == 'n'){
          buf.append('\n');
          //もう一歩
          i++;
          continue;
        }else
        if(now == 'r'){
          buf.append('\r');
          //もう一歩
          i++;
          continue;
        }else
        if(now == 't'){
          buf.append('\t');
          //もう一歩
          i++;
          continue;
        }else{
          //追加
          buf.append('\\');
          continue;
        }
      }
    }
    return buf.toString();
  }

  public void executeBefore(){
  }

  public void executeAfter(){
  }

  public void parseExecuteDataRecord(XM_DataRecord uiData, XM_DataRecord outTestData, int maxCol){

    for (int row = 0; row < uiData.size(); row++) {
      ((XM_Data) uiData.get(row)).listClear();
    }
    // Rows are matched by index, so outTestData needs at least as many rows as uiData.
    for (int cntrow = 0; cntrow < uiData.size(); cntrow++) {
      parseExecuteData((XM_Data)uiData.get(cntrow), (XM_Data)outTestData.get(cntrow));
    }
  }

  public void parseExecuteData(XM_Data target, XM_Data xData){

    target.setItemType(xData.getItemType());
    target.setLogicalName(xData.getLogicalName());

    for(int i=0; i<xData.getSize(); i++){
      String str = xData.getString(i);//outTestData
      String added = reverseConvert(str);
      target.addString(added);
    }
  }

  /**
   * Inverse of convert: null becomes \0, empty becomes \e, and backslash, newline, CR and tab are
   * written as two-character escapes, e.g. a line break followed by a tab becomes \n\t.
   */
  public String reverseConvert(String target){
    if(target == null){
      return "\\0";
    }else if(target.length() == 0){
      return "\\e";
    }

    //変数の定義
    int len = target.length();
    StringBuffer buf = new StringBuffer(len);
    char targetData[] = target.toCharArray();
    char now;

    //変換
    for(int i=0; i<len; i++){
      now = targetData[i];
      if(now == '\\'){
        buf.append("\\\\");
      }else if(now == '\n'){
        buf.append("\\n");
      }else if(now == '\r'){
        buf.append("\\r");
      }else if(now == '\t'){
        buf.append("\\t");
      }else{
        buf.append(now);
      }
    }
    return buf.toString();
  }
}
