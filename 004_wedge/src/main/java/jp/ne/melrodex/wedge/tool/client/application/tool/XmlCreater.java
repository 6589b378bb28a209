/*
 * Moves Wedge data between XML entries in a JAR and the data, rule and transaction managers, using
 * an XmlCreaterInterface chosen by name to supply every XML, record, field and transaction name.
 * export runs a list transaction to collect IDs, rebuilds the managers, then for each selected ID
 * runs a fetch transaction and writes the exported XML as a JAR entry. importXml loads one entry's
 * XML, sets its IDs to -1 and runs the save transaction. The managers made by initialize must
 * exist before WDG files are added or transactions run, and terminate releases them; progress goes
 * to the dialog set through setProgressDialog.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

public class XmlCreater {

  // 設定
  protected ToolClientConf config = null;

  // データ管理
  protected WedgeDataManager dataManager = null;

  // トランザクション管理
  protected WedgeTransactionManager tranManager = null;

  // ルール管理
  protected WedgeRuleManager ruleManager = null;


  /**
   * This method will terminate and clean up
   */
  public void terminate() {
    
    // Releases the rule manager, then the transaction manager, then the data manager, nulling each
    // so a repeated call, such as the one from finalize, skips it.
    if (ruleManager != null) {
      ruleManager.Terminate();
      ruleManager = null;
    }
    
    if (tranManager != null) {
      tranManager.Terminate();
      tranManager = null;
    }
    
    if (dataManager != null) {
      dataManager.Terminate();
      dataManager = null;
    }
    
    config = null;
    desktop = null;
  }

  /**
   * This method will clean up
   */
  public void finalize() throws Throwable {
    try {
      // The finally still calls the superclass finalizer when terminate throws.
      terminate();
    } finally {
      super.finalize();
    }
  }
  
  protected String directory = null;
  protected ProgressDialog progressDialog = null;
    
  public void setProgressDialog(ProgressDialog progressDialog) {
    this.progressDialog = progressDialog;
  }
  
  /**
   * 最後のトランザクション実行結果
   */
  protected String lastTranResult = null;

  /**
   * トランザクション実行結果を得ます。
   * @return
   */
  public String getTranResult() {

    return lastTranResult;
  }
  
  protected Desktop desktop = null;
  public XmlCreater(ToolClientConf config, Desktop desktop) throws Exception {
    this.config = config;
    this.desktop = desktop;
    
    // Builds the managers at once, so export can add its list WDG files without calling initialize
    // itself first.
    initialize();
    directory = directory;
  }

  protected JarOutputStream jos = null;
  protected JarInputStream jis = null;

  public void deleteAll() throws Exception {

    // Fresh managers, so the delete-all transaction runs without WDG files left over from an
    // earlier import or export.
    initialize();
    addTransactionWdg("AMC_DELETE_ALL.WDG");
    lastTranResult = execute("TRAN_DELETE_ALL");  
  }
  
  /**
   * JARエントリのXMLを取り込み、更新トランザクションを実行します。
   *
   */
  public void importXml(String creatorName, JarInputStream jis, long datalength) throws Exception {

    // 対象のXMLCreaterの取得
    XmlCreaterInterface xmlCreater = getCreater(creatorName);
    
    // 初期化
    initialize();
  
    // Clientクラス
    String []clientWdgNames = xmlCreater.getSaveClientWdgNames();
    // A null or empty name array simply skips loading.
    if (clientWdgNames != null && clientWdgNames.length > 0) {
      for (int i = 0; i < clientWdgNames.length; i++) {
        addClientWdg(clientWdgNames[i]);
      }
    }

    // Transactionクラス
    String []transactionWdgNames = xmlCreater.getSaveTransactionWdgNames();
    if (transactionWdgNames != null && transactionWdgNames.length > 0) {
      for (int i = 0; i < transactionWdgNames.length; i++) {
        addTransactionWdg(transactionWdgNames[i]);
      }
    }

    try {

      // ＩＭＰＯＲＴ
      String xmlString = importFile(jis, datalength);
      // Loads the entry's XML into the save XML, then reads the record named by
      // getSaveIdFromRecordName out of it.
      dataManager.Import(xmlCreater.getSaveXmlName(), xmlString);
      WedgeRecord clientRecord = dataManager.getObject(xmlCreater.getSaveXmlName(), xmlCreater.getSaveIdFromRecordName());
      
      // ＩＤを-1に設定
      clientRecord.firstObject().getObject("ID").setValue("-1");
        
      // 名前をログに出力
      progressDialog.addLog(new StringBuffer().append("  ").append(clientRecord.firstObject().getObject("PHYSICAL_NAME").getValue()).append("...").toString());
              
      // データＩＤ用ＸＭＬにＩＤを-1に設定
      WedgeRecord idRecord = dataManager.getObject(xmlCreater.getSaveIdXmlName(), xmlCreater.getSaveIdRecordName());
      // Clearing and appending one row leaves the ID-numbering record with exactly one row, ID -1,
      // when the save transaction runs.
      idRecord.clear();
      idRecord.append().getObject("ID").setValue("-1");
    
      // Transactionの実行
      lastTranResult = execute(xmlCreater.getSaveTransactionName());

    } finally {
    }
  }

  /**
   * 指定ＩＤ（未指定時は全ＩＤ）のデータをXMLとしてJARに書き出します。
   *
   */
  public void export(JarOutputStream jos, String creatorName, String []args, String macroName) throws Exception {
    
    this.jos = jos;
    
    // 対象のXMLCreaterの取得
    XmlCreaterInterface xmlCreater = getCreater(creatorName);
    
    // 引数にＩＤが指定されている場合
    String argIds = "";
    // Each ID is wrapped in underscores and concatenated, e.g. args {"3","12"} gives "_3__12_";
    // null or empty args leave argIds null, which selects every ID.
    if (args != null && args.length > 0) {
      for (int i = 0; i < args.length; i++) {
        argIds = new StringBuffer().append(argIds).append("_").append(args[i]).append("_").toString();
      }
    } else {
      // 全ＩＤを対象とする
      argIds = null;
    }
  
    // Clientクラス
    String []clientWdgNames = xmlCreater.getListClientWdgNames();
    if (clientWdgNames != null && clientWdgNames.length > 0) {
      for (int i = 0; i < clientWdgNames.length; i++) {
        addClientWdg(clientWdgNames[i]);
      }
    }

    // Transactionクラス
    String []transactionWdgNames = xmlCreater.getListTransactionWdgNames();
    if (transactionWdgNames != null && transactionWdgNames.length > 0) {
      for (int i = 0; i < transactionWdgNames.length; i++) {
        addTransactionWdg(transactionWdgNames[i]);
      }
    }
    
    // Transactionの実行
    String tranResult = execute(xmlCreater.getListTransactionName());

    // ＩＤの取得
    WedgeRecord wedgeRecord = dataManager.getObject(xmlCreater.getListXmlName(), xmlCreater.getListRecordName());
    // A missing ID list record ends the export with a RuntimeException naming the XML and record.
    if (wedgeRecord == null) {
      throw new RuntimeException(new StringBuffer().append("WedgeRecord ").append(xmlCreater.getListXmlName()).append(":").append(xmlCreater.getListRecordName()).append(" is not found.").toString());
    }
    // 初期化
    initialize();
  
    // Clientクラス
    clientWdgNames = xmlCreater.getClientWdgNames();
    // These fetch WDG files go into the managers just created by initialize, while wedgeRecord
    // still refers to the record taken from the previous data manager.
    if (clientWdgNames != null && clientWdgNames.length > 0) {
      for (int i = 0; i < clientWdgNames.length; i++) {
        addClientWdg(clientWdgNames[i]);
      }
    }

    // Transactionクラス
    transactionWdgNames = xmlCreater.getTransactionWdgNames();
    if (transactionWdgNames != null && transactionWdgNames.length > 0) {
      for (int i = 0; i < transactionWdgNames.length; i++) {
        addTransactionWdg(transactionWdgNames[i]);
      }
    }

    // レコード数
    int recordSize = wedgeRecord.getSize();
    
    String []ids = new String[recordSize];

    // ＩＤをレコード数分セット
    for (int i = 0; i < recordSize; i++) {
      // Walks the record's cursor, firstObject for the first row and nextObject after it, copying
      // the list field into ids in record order.
      ids[i] = ((i == 0) ? wedgeRecord.firstObject() : wedgeRecord.nextObject()).getObject(xmlCreater.getListFieldName()).getValue();
    }
    
    // 選択されたＩＤ分のループ
    WedgeRecord argWedgeRecord = dataManager.getObject(xmlCreater.getArgXmlName(), xmlCreater.getArgRecordName());
    for (int i = 0; i < recordSize; i++) {
      
      // Matches the ID with underscores around it, so with argIds "_3__12_" the ID "3" matches but
      // "1" and "2" do not.
      if (argIds == null || (argIds != null && argIds.indexOf(new StringBuffer().append("_").append(ids[i]).append("_").toString()) != -1)) {
        
        // The argument record is cleared and given one row holding the current ID before the fetch
        // transaction runs.
        argWedgeRecord.clear();
        argWedgeRecord.append().getObject(xmlCreater.getArgFieldName()).setValue(ids[i]);
        
        tranResult =  execute(xmlCreater.getTransactionName());
        // Only the result "1" counts as success; any other result logs "error!" and writes no
        // entry.
        if (tranResult.equals("1")) {
          WedgeRecord clientRecord = dataManager.getObject(xmlCreater.getXmlName(), xmlCreater.getRecordName());
          if (clientRecord.firstObject() == null) {
          }
          String name = clientRecord.firstObject().getObject(xmlCreater.getFieldName()).getValue();
          progressDialog.addLog(new StringBuffer().append("  ").append(clientRecord.firstObject().getObject(xmlCreater.getFieldName()).getValue()).append("...").toString());
    
          String exportXml = dataManager.Export(xmlCreater.getXmlName());
          // The entry name is macroName, then the field value, then ".xml", e.g. "P_" and "ABC"
          // give "P_ABC.xml".
          exportFile(exportXml, new StringBuffer().append(macroName).append(name).append(".xml").toString());
          progressDialog.addLog("ok.\n");
          
        } else { 
          progressDialog.addLog("error!\n");
        }
      }
    }
  }
  
  
  /**
   * 対象となるCreaterクラスを生成します。
   * @return
   */
  protected XmlCreaterInterface getCreater(String creatorName) {

    XmlCreaterInterface ret = null;

    // Names match ignoring case; any other name returns null.
    if (creatorName.equalsIgnoreCase("SAMC")) {
      ret = new SAMCCreater();
    } else if (creatorName.equalsIgnoreCase("CAMC")) {
      ret = new CAMCCreater();
    } else if (creatorName.equalsIgnoreCase("HAMC")) {
      ret = new HAMCCreater();
    } else if (creatorName.equalsIgnoreCase("SMC")) {
      ret = new SMCCreater();
    }
    return ret;
  }
  
  /**
   * JARエントリのXMLを読み込みます。
   * @return
   */
  protected String importFile(JarInputStream zis, long datalength) throws Exception {

    try {
      // The reader is left open because closing it would also close the JAR stream passed in.
      BufferedReader reader = new BufferedReader(new InputStreamReader(zis, "UTF-8"));
      StringBuffer xmlBuffer = new StringBuffer();
      String line = "";      
      while ((line = reader.readLine()) != null) {
        // Each line ending becomes a space, so "a" and "b" on two lines give "a b ".
        xmlBuffer.append(new StringBuffer().append(line).append(" ").toString());
      }
      return xmlBuffer.toString();
    } finally {
    }
  }

  /**
   * 指定XMLファイルを読み込みます。
   * @return
   */
  protected String importFile(String filename) throws Exception {

    String xml = "";
    StringBuffer xmlBuffer = new StringBuffer();
    
    try {
    
      // Reads the whole file as UTF-8, joining lines with spaces the same way as the JAR version.
      BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename), "UTF-8"));
      String line = "";      
      while ((line = reader.readLine()) != null) {
        xmlBuffer.append(new StringBuffer().append(line).append(" ").toString());
      }
      
      reader.close();
      reader = null;
      xml = xmlBuffer.toString();
    } finally {
      xmlBuffer = null;
    }
    
    return xml;
  }
  
  /**
   * XMLをJARエントリとして書き出します。
   * @param
   */
  protected void exportFile(String exportString, String filename) throws Exception {

    
    try {
      byte [] exportData = toUTF8(exportString);
      JarEntry entry = new JarEntry(filename);
      // The entry is not closed here; the next putNextEntry or closing the JAR stream finishes it.
      jos.putNextEntry(entry);
      jos.write(exportData, 0, exportData.length);

    } finally {
    }
  }
  
  protected byte [] toUTF8(String str) throws Exception {
    
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    OutputStreamWriter osw = new OutputStreamWriter(baos, "UTF-8");
    osw.write(str);
    // Flush and close push the writer's buffered bytes into baos before toByteArray copies them
    // out.
    osw.flush();
    osw.close();
    
    return baos.toByteArray();
  }
  
  /**
   * データ・ルール・トランザクション管理を生成します。
   */
  public void initialize() throws Exception {

    // データ管理
    dataManager = new WedgeDataManager(config);

    // ルール管理
    ruleManager = new WedgeRuleManager(config);
    // The rule and transaction managers are both given this data manager, the one addClientWdg
    // loads XML into.
    ruleManager.setDataManager(dataManager);
 
    // トランザクション管理
    tranManager = new WedgeTransactionManager(config);
    tranManager.setDataManager(dataManager);
    tranManager.setRuleManager(ruleManager);
    // The login ID comes from Desktop's static getter, not from this instance's desktop field.
    tranManager.setLoginId(Desktop.getLoginId());
  }

  /**
   * XMLをdataManagerに追加します
   *
   */
  protected void addClientWdg(String clientKind) throws Exception {
    
      dataManager.addXML(clientKind);
  }
  
  /**
   * XMLをtranManagerに設定します
   *
   */
  protected void addTransactionWdg(String transactionKind) throws Exception {
    
    tranManager.setXML(transactionKind);
  }
  
  /**
   * Transactionを実行します。
   *
   */
  protected String execute(String transactionName) {
    // Returns the transaction manager's result string, which export compares with "1".
    return tranManager.executeTransaction(transactionName);
  }
  
  /**
   * XMLをエクスポートします。
   *
   */
  protected String export(String xmlName) {
    return dataManager.Export(xmlName);
  }
  
  /**
   * レコードをエクスポートします。
   *
   */
  protected String export(String xmlName, String recordName) {
    // Exports only the named record, not the whole XML as export(String) does.
    WedgeRecord wedgeRecord = dataManager.getObject(xmlName, recordName);
    String exportXml = wedgeRecord.Export();
    return exportXml;
  }
}
