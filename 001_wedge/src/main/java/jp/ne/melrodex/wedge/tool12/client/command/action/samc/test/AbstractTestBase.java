/*
 * Base class for test-run actions on a detail table. It holds input and output test records, a
 * registry exchanger built from configuration and a modal TestFrame, and it offers helpers for
 * building, trimming and escaping test data. execute looks up the server data list, makeExchanger
 * sets the list class and creates the exchanger, and showForm opens the frame, which blocks until
 * closed and is then terminated. Subclasses supply executeTest, and dispose terminates every
 * non-null entry in both test records.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.List;
import java.util.logging.Level;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractTableAction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

public abstract class AbstractTestBase extends AbstractTableAction<DetailTable>{

  /**
   * Starting value of maxCol.
   */
  private final int INITIAL_COL = 50;
  private XM_DataRecord inTestData  = null;
  private XM_DataRecord outTestData = null;
  public List serverData;
  public String physicalName;
  public TestFrame testFrame;
  public int mode;
  public static final int MODE_DLCP = 0;
  public static final int MODE_SRULE = 1;
  public static final int MODE_STRAN = 2;
  public int maxCol = INITIAL_COL;
  public ExchangerInterface registryExchanger;
  /**
   * Shared by every instance because it is static; null until assigned.
   */
  public static TestDataConvertDelegate testDataConverter = null;

  protected ControlRecord resultControlRecord = new ControlRecord();
  protected OptionalDataMap resultOptionalDataMap = new OptionalDataMap();

  public AbstractTestBase(){
    serverData = null;
    physicalName = null;
    testFrame = null;
    mode = MODE_DLCP;
    registryExchanger = null;
    inTestData = new XM_DataRecord();
    outTestData = new XM_DataRecord();
  }

  /**
   * Uses the configured list class name for XM_Data lists, falling back to java.util.ArrayList
   * when none is configured.
   */
  public void idataListSet() throws Exception {
    String idataListClassName =
        StaticPolicy.getInstance().getConfig11().getIdataListClassName();
    if(idataListClassName == null){
      XM_Data.setListClass("java.util.ArrayList");
    }else{
      XM_Data.setListClass(idataListClassName);
    }
  }

  /**
   * Every failure, including a missing class, is logged as a warning and not rethrown, so
   * registryExchanger can remain null afterwards.
   */
  public void makeExchanger() throws Exception{
    try{
      this.idataListSet();
      registryExchanger = (ExchangerInterface) Class.forName(
          StaticPolicy.getInstance().getConfig11().getRegistryServerProtocol()).newInstance();
    }catch(NullPointerException e){
      Log.log(Level.WARNING, WedgeMessage.getDebugToolMessage("DEE0003"), e);
    }catch(java.lang.ClassNotFoundException e){
      Log.log(Level.WARNING, WedgeMessage.getDebugToolMessage("DEE0015"), e);
    }catch(Exception e){
      Log.log(Level.WARNING, WedgeMessage.getDebugToolMessage("DEE0015"), e);
    }
  }

  public void execute() throws Exception{
    try {
      // A lookup failure is logged as severe and leaves serverData unchanged.
      serverData = (ListElement)getRootElement().getChildAt("SERVERDATAS");
    } catch (Exception ex) {
      Log.log(Level.SEVERE, WedgeMessage.getDebugToolMessage("DEE0004"), ex);
    }
  }

  /**
   * テストを実行する
   * @param inXml
   */
  public abstract String executeTest(String inXml);

  public void showForm(String title, String physicalName){

    // Reuses an existing frame, otherwise creates one on the main window through createFrame,
    // which subclasses can override.
    if(testFrame == null)
      testFrame = createFrame(getProgramManager().getMainFrame());
    testFrame.setTitle(title);
    setFrameLabel();
    testFrame.setModal(true);
    testFrame.validate();

    // With no physical name, the class-name combo is disabled instead of filling the input list.
    if (physicalName != null && physicalName.length() > 0) {
      testFrame.listIn(physicalName);
    } else {
      testFrame.cmbClassName.setEnabled(false);
    }

    Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension d2 = testFrame.getSize();
    // The size copy is clamped to the screen only to compute the centred position; e.g. a 1200x900
    // frame on a 1024x768 screen is placed at 0,0.
    if (d2.height > d.height) d2.height = d.height;
    if (d2.width > d.width) d2.width = d.width;
    testFrame.setLocation( (d.width - d2.width) / 2, (d.height - d2.height) / 2);
    testFrame.setModal(true);
    // Because the frame is modal, setVisible blocks until it closes; only then is it terminated
    // and the field cleared, so the next call builds a fresh frame.
    testFrame.setVisible(true);
    testFrame.terminate();
    testFrame = null;
  }

  protected TestFrame createFrame(JFrame frame) {
    return new TestFrame(this, frame);
  }

  public void setFrameLabel(){}

  /**
   * Builds an Idata from the server data's id, names and item type, holding rowCount empty
   * strings; Integer.valueOf throws if the ITEMTYPE value is not numeric.
   */
  public XM_Data testDataCreate(ServerData serverData, int rowCount){
    String id = serverData.getId().getValue();
    String physical = serverData.getPhysicalName().getValue();
    String logical = serverData.getLogicalName().getValue();
    String iType = ((SimpleAttribute)serverData.getAttribute(ServerData.ITEMTYPE)).getValue();
    XM_Data data = new Idata(id, logical);
    data.setPhysicalName(physical);
    for(int l=0; l<rowCount; l++){
      data.addString("");
    }
    data.setItemType(Integer.valueOf(iType));
    return data;
  }

  /**
   * Trims each record in place: item type 1 keeps only its first value, and other types drop
   * trailing null or empty values, e.g. [a, "", b, "", null] becomes [a, "", b].
   */
  public static void sdjustmentRecord(List orgRecord) {
    for(int row=0; row<orgRecord.size(); row++){
      Idata idata = (Idata)orgRecord.get(row);
      if(idata.getItemType() == 1){
        String value = idata.getString(0);
        idata.listClear();
        idata.setString(value);
      }else{
        int idx = idata.getSize()-1;
        for (; idx>=0; idx--) {
          if ((idata.getString(idx) != null && !idata.getString(idx).equals(""))) {
            break;
          } else {
            idata.remove(idx);
          }
        }
      }
    }
  }

  /**
   * component の解放処理です
   *
   */
  public void dispose(){
    super.dispose();
    if(outTestData != null){
      for(int i=0; i<outTestData.size(); i++){
        if(outTestData.get(i) != null)
          ((XM_Data)outTestData.get(i)).terminate();
      }
    }
    if(inTestData != null){
      for(int i=0; i<inTestData.size(); i++){
        if(inTestData.get(i) != null)
          ((XM_Data)inTestData.get(i)).terminate();
      }
    }
    testFrame = null;
    physicalName = null;
  }

  public TestInputModel getInputModel(){
    return testFrame.getInputModel();
  }

  public TestInputModel getOutputModel(){
    return testFrame.getOutputModel();
  }

  public boolean isSruleMode(){
    if (mode == MODE_SRULE) return true;
    else return false;
  }

  public XM_DataRecord getInTestData(){
    return inTestData;
  }

  public XM_DataRecord getOutTestData(){
    return outTestData;
  }

  public void setOutTestData(XM_DataRecord outTestData) {
    this.outTestData = outTestData;
  }

  /**
   * テスト実行の結果を取得するメソッドです
   * @return コントロールレコードオブジェクト
   */
  public ControlRecord getResultControlRecord(){
    return resultControlRecord;
  }

  /**
   * テスト実行の結果が入ります
   * @return オプションデータオブジェクト
   */
  public OptionalDataMap getResultOptionalDataMap(){
    return resultOptionalDataMap;
  }

  /**
   * Escapes text for XML: exactly \0 gives null; \t, \r and \n become character references; \\
   * becomes one backslash; other escaped characters are dropped; a trailing lone backslash is
   * kept; quote, angle brackets and ampersand become entities. For example, a<b\tc becomes
   * a&lt;b&#x09;c.
   */
  protected String convert(String str) {
    String cs = "";

    if (str.equals("\\0")) return null;
    char ch;
    StringBuffer buf = new StringBuffer(str.length());

    for (int i = 0; i < str.length(); i++) {
      ch = str.charAt(i);
      if ((ch == '\\') && (i != (str.length() - 1))) {
        char ch2 = str.charAt(++i);
        if (ch2 == 't') cs = "&#x09;";
        else
        if (ch2 == 'r') cs = "&#x0d;";
        else
        if (ch2 == 'n') cs = "&#x0a;";
        else
        if (ch2 == '\\') cs = "\\";
        else cs = "";
      } else if (ch == '"') cs = "&quot;";
      else if (ch == '<') cs = "&lt;";
      else if (ch == '>') cs = "&gt;";
      else if (ch == '&') cs = "&amp;";
      else {
        cs = String.valueOf(ch);
      }
      buf.append(cs);
    }
    return buf.toString();
  }

  protected String getStringItemType(Idata idata){
    if(idata.isText()) return "TEXT";
    return "COLTEXT";
  }

  /**
   * Maps status codes 1, 2, 3, 4 and 6 to OK, ERROR, SKIP, CANCEL and USER_ERROR; null also gives
   * OK, and any other value, such as 5, is returned unchanged.
   */
  protected String convertStatus(String value){
    if(value == null)
      return "OK";
    if(value.equals("1") == true)
      return "OK";
    else if(value.equals("2") == true)
      return "ERROR";
    else if(value.equals("3") == true)
      return "SKIP";
    else if(value.equals("4") == true)
      return "CANCEL";
    else if(value.equals("6") == true)
      return "USER_ERROR";
    return value;
  }

  protected void testXmlPrint(File file)
  {
  }
}
