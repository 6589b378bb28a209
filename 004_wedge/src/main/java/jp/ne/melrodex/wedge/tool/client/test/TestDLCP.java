/*
 * Runs a DLCP test from the debug tool. executeBefore reads the four record definitions and the
 * test server URL. execute loads those records, keeps the DLCP settings, builds one input row per
 * DLCP-IN record and one output row per DLCP-OUT record, then opens the form. executeTest packs
 * the kept settings and the input table into one tab-separated request, posts it through
 * ServletIO, and writes the returned columns back into the output rows. execute always calls
 * terminate when it finishes, which resets every field below to null.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;

public class TestDLCP extends AbstractTestBase {
//===========================================================================
// DLCP
//===========================================================================
	
  //
  // RECORD関数設定
  //
  private String dlcpXml = null;       //登録されたXML
  /**
   * Each Xml/Name pair is read from the same definition element and is passed together to
   * pm.data.getObject to look that record up.
   */
  private String dlcpName = null;      //DLCP定義のレコードID
  private String dlcpIdXml = null;     //登録されたXML
  private String dlcpIdName = null;    //DLCPID定義のレコードID
  private String dlcpInXml = null;     //登録されたXML
  private String dlcpInName = null;    //DLCP-IN定義のレコードID
  private String dlcpOutXml = null;    //登録されたXML
  private String dlcpOutName = null;   //DLCP-OUT定義のレコードID
  
  //
  // 実行前データ保持
  //
  private String commIdPname = null;      //COMM_ID_PNAME
  /**
   * Filled in execute from the first row of the DLCPID and DLCP records; executeTest sends them as
   * the leading request fields.
   */
  private String dlcpID = null;           //DLCPID
  private String DbConnection = null;     //CONNECTION_DB
  private String dlcpSql = null;          //DLCP_SQL

  //
  // サーバ情報
  //
  private String serverUrl = null;

  /**
   * Holds one DB_TRANSFER_CLASS_NAME per IN or OUT record, each followed by a newline: two records
   * A and B give "A\nB\n", which is sent as a single request field.
   */
  private StringBuffer inDBClass = null;   //DB TRANS CLASS
  private StringBuffer outDBClass = null;  //DB TRANS CLASS

  /**
   * Mode 0 marks this as the DLCP test; TestServerRule sets 1.
   */
  public TestDLCP() {
    mode = 0;
  }

   public void initialize(ProgramManager manager) {
    super.initialize(manager);
    owner = pm.mainPanel;
  }

  public void executeBefore() {
    super.executeBefore();
    //
    // RECORD関数設定
    //
    try {
      //DLCP定義
      dlcpXml = definition.getElement("dlcp-record").getProperty("xml");
      dlcpName = definition.getElement("dlcp-record").getProperty("name");
      //DLCPID定義
      dlcpIdXml = definition.getElement("dlcp-id-record").getProperty("xml");
      dlcpIdName = definition.getElement("dlcp-id-record").getProperty("name");
      //DLCP-IN定義
      dlcpInXml = definition.getElement("dlcp-in-record").getProperty("xml");
      dlcpInName = definition.getElement("dlcp-in-record").getProperty("name");
      //DLCP-OUT定義
      dlcpOutXml = definition.getElement("dlcp-out-record").getProperty("xml");
      dlcpOutName = definition.getElement("dlcp-out-record").getProperty("name");

      // executeTest later posts the request to this URL.
      serverUrl = Desktop.config.getDcTestUrl();

    } catch (NullPointerException npe) {
      exceptionLog(npe,WedgeMessage.getDebugToolMessage("DEE0003"));
    }
  }

  public void execute() throws Exception{
    super.execute();
    WedgeRecord tmpDlcpId = null;
    WedgeRecord tmpDlcp = null;
    WedgeRecord tmpDlcpIn = null;
    WedgeRecord tmpDlcpOut = null;

    try{
      //定義レコードを取得
      tmpDlcpId = pm.data.getObject(dlcpIdXml,dlcpIdName);
      tmpDlcp = pm.data.getObject(dlcpXml,dlcpName);
      tmpDlcpIn = pm.data.getObject(dlcpInXml,dlcpInName);
      tmpDlcpOut = pm.data.getObject(dlcpOutXml,dlcpOutName);

      // Only the first row of the DLCPID and DLCP records is read. Any exception from here on is
      // logged with DEE0004, and the form is not shown.
      dlcpID = tmpDlcpId.firstObject().getObject("ID").getValue();                             // DLCPID
      DbConnection = tmpDlcp.firstObject().getObject("CONNECTION_DB").getValue();              // CONNECTION_DB
      dlcpSql = tmpDlcp.firstObject().getObject("DLCP_SQL").getValue();                        // DLCP_SQL
      // physicalName is inherited; it names the form title and is sent as the third request field.
      physicalName = tmpDlcp.firstObject().getObject("PHYSICAL_NAME").getValue();              //PHYSICAL NAME
      commIdPname = tmpDlcp.firstObject().getObject("COMM_ID_PNAME").getValue();               // COMM_ID_PNAME

      inDBClass = new StringBuffer();
      outDBClass = new StringBuffer();

      //IN_DATA
      inTestData.setSize(tmpDlcpIn.getSize());
      for (int i=0;i<tmpDlcpIn.getSize();i++) {
        WedgeDataRecord tmpDataRec = tmpDlcpIn.getObject(i);
        String tmpDataID = tmpDataRec.getObject("SERVERDATA_ID").getValue();
        inTestData.set(i, testDataCreate(findData(serverData,tmpDataID)));
        //データ格納クラス保持
        inDBClass.append(tmpDataRec.getObject("DB_TRANSFER_CLASS_NAME").getValue());
        inDBClass.append("\n");
      }
      //OUT_DATA
      outTestData.setSize(tmpDlcpOut.getSize());
      for (int i=0;i<tmpDlcpOut.getSize();i++) {
        WedgeDataRecord tmpDataRec = tmpDlcpOut.getObject(i);
        String tmpDataID = tmpDataRec.getObject("SERVERDATA_ID").getValue();
        outTestData.set(i,testDataCreate(findData(serverData,tmpDataID)));
        //データ格納クラス保持
        outDBClass.append(tmpDataRec.getObject("DB_TRANSFER_CLASS_NAME").getValue());
        outDBClass.append("\n");
      }

      showForm(WedgeMessage.getDebugToolMessage("DEI0007",physicalName));
    }catch (Exception e){
      exceptionLog(e,WedgeMessage.getDebugToolMessage("DEE0004"));
    } finally {
      // Runs whether showForm succeeds or throws, clearing all DLCP fields.
      terminate();
    }
  }

  //***************************************************************************
  //フレームラベル設定
  //***************************************************************************
  public void setFrameLabel() {
    // Looks the DLCP record up again by xml and name, so dlcpXml and dlcpName must still be set
    // when this runs.
    WedgeRecord tmpDlcp = pm.data.getObject(dlcpXml,dlcpName);

    testFrame.lblTitle1.setText(WedgeMessage.getDebugToolMessage("DEL0017"));
    testFrame.lblTitle2.setText(WedgeMessage.getDebugToolMessage("DEL0018"));
    testFrame.lblTitle11.setText(tmpDlcp.firstObject().getObject("LOGICAL_NAME").getValue());
    testFrame.lblTitle21.setText(tmpDlcp.firstObject().getObject("PHYSICAL_NAME").getValue());

    //パラメータ関連
    testFrame.parameterPanel.setVisible(false);
    testFrame.jPanelInDummy.setVisible(false);
    testFrame.jPanelInNum.setVisible(false);
    testFrame.jPanelOutDummy.setVisible(false);
    testFrame.jPanelOutNum.setVisible(false);
  }

  //***************************************************************************
  //テスト実行
  //
  //　　←データ圧縮データ
  //　→DLCPテスト実行
  //　　DLCP処理結果
  //　　→詳細メッセージ
  //***************************************************************************
  public String executeTest(String compData){

    //結果
    String result[] = null;
    //実行後データ保持
    StringBuffer buff = new StringBuffer();
    // Request layout, tab-separated: id, COMM_ID_PNAME, physical name, connection, SQL, IN row
    // count, OUT row count, IN class list, OUT class list, compData, then the input table text.
    // With two input rows, the sixth field is "2". Null values become the text "null" through
    // concatenation.
    buff.append(dlcpID + "\t");
    buff.append(commIdPname + "\t");
    buff.append(physicalName + "\t");
    buff.append(DbConnection + "\t");
    buff.append(dlcpSql + "\t");
    buff.append(inTestData.size() + "\t");
    buff.append(outTestData.size() + "\t");
    buff.append(inDBClass.toString() + "\t");
    buff.append(outDBClass.toString() + "\t");
    buff.append(compData + "\t");
    buff.append(getTableData(inTestData));

    try{
      String response = ServletIO(buff.toString(),serverUrl);

      //判定
      if (response == null) {
        return WedgeMessage.getDebugToolMessage("DEE0004") + " Data = null";
      }
      // In the response, field 0 holds an error message and is empty on success, fields 1 to 4 are
      // result values, and fields 5 onward are output rows.
      result = WedgeLibrary.strToken(response,"\t");
      // Null tokens become "" so that the equals check and the appends below work on every field.
      for (int i = 0; i < result.length; i++) {
        if (result[i] == null) {
          result[i] = "";
        }
      }

      //異常値
      if (!result[0].equals("")) {
        return WedgeMessage.getDebugToolMessage("DEE0004") + result[0];
      }

      StringBuffer parameter = new StringBuffer();

      parameter.append(WedgeMessage.getDebugToolMessage("DEI0008") + result[1] + "\n");
      parameter.append(WedgeMessage.getDebugToolMessage("DEI0009") + result[2] + "\n");
      parameter.append(WedgeMessage.getDebugToolMessage("DEI0010") + result[3] + "\n");
      parameter.append(WedgeMessage.getDebugToolMessage("DEI0011") + result[4] + "\n");

      // Field 5+k holds output row k's values, separated by newlines: field 6 = "a\nb" sets row 1
      // columns 0 and 1.
      for (int i =5;i<result.length;i++){
        if (result[i] != null) {
          String data[] = WedgeLibrary.strToken(result[i],"\n");
          for (int j=0; j<data.length; j++) {
            //サーバデータほうが多い場合
            if (j >= outTestData.getTestData(i-5).value.size()){
              parameter.append(outTestData.getTestData(i-5).value.size() + "件以上のデータは表示しません。(" + outTestData.getTestData(i-5).physicalName + ")\n");
              break;
            }
            outTestData.setTestDataValue(i-5,j,data[j]);
          }
        }
      }
      return parameter.toString();
    }catch(Exception e){
      // Any failure, including a network error, comes back as DEE0010 plus the stack trace instead
      // of being thrown.
      return WedgeMessage.getDebugToolMessage("DEE0010") + WedgeLibrary.stackTraceToString(e);
    }
  }


  //***************************************************************************
  //サーブレット入出力
  //　引数：送信データ　サーバURL
  //　戻値：処理結果
  //***************************************************************************
  public String ServletIO(String send , String serverUrl) throws Exception {
    String  result = "";
    int recvLen = 0;
    int offset = 0;

    // Content-length is the UTF-8 byte count, not the character count, so each Japanese character
    // usually counts as 3.
    byte[] sendByte = send.getBytes("UTF8");
    int s_len = sendByte.length;
    int r_len = 0;

    URL url = new URL(serverUrl);
    URLConnection con = url.openConnection();

    con.setUseCaches(false);
    con.setDoOutput(true);
    con.setDoInput(true);
    con.setRequestProperty("Content-type", "application/octet-stream");
    con.setRequestProperty("Content-length", s_len+"");

    // The request body is written and closed before getInputStream is called, the order
    // URLConnection needs to send the body first.
    DataOutputStream output = new DataOutputStream(con.getOutputStream());
    output.write(sendByte);
    output.flush();
    output.close();

    // The receive buffer is sized from the response Content-Length header.
    byte[] recvByte = new byte[con.getContentLength()];

    DataInputStream input = new DataInputStream(con.getInputStream());
    // read can return fewer bytes than asked for, so the loop continues until the buffer is full.
    // If the stream ends early, only the offset bytes received are decoded.
    while (offset < recvByte.length) {
      recvLen = input.read(recvByte, offset, recvByte.length-offset);
      if (recvLen < 0) break;
      offset += recvLen;
    }
    String responseData = new String(recvByte,0,offset,"UTF8");
    input.close();

    return responseData;
  }

  public void terminate() {
    super.terminate();
    dlcpXml = null;
    dlcpName = null;
    dlcpIdXml = null;
    dlcpIdName = null;
    dlcpInXml = null;
    dlcpInName = null;
    dlcpOutXml = null;
    dlcpOutName = null;
    commIdPname = null;
    dlcpID = null;
    DbConnection = null;
    dlcpSql = null;
    serverUrl = null;
    inDBClass = null;
    outDBClass = null;

  }
}
