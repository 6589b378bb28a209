/*
 * Configures the import direction into the same DMC_EXPORT document that DmcExport writes, and
 * runs INSERT_ALL only when isImportOk accepts the parsed data.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

public class DmcImport extends AbstractExportImportTool {

  protected String getClientWdgName(){
    return "DMC_EXPORT.WDG";
  }

  protected String getXmlName(){
    return "DMC_EXPORT";
  }

  protected String getTranWdgName(){
    return "DMC_IMPORT_TRAN.WDG";
  }

  protected String getTranName(){
    return "INSERT_ALL";
  }

  protected int getProcessType(){
    return PROCESS_IMPORT;
  }

  /**
   * True only when DMC_NUMBER_TABLE exists and holds at least one entry; an absent or empty table
   * stops the import before any transaction.
   */
  protected boolean isImportOk(){
    if(data.getObject("DMC_EXPORT","DMC_NUMBER_TABLE")!=null){
      if(data.getObject("DMC_EXPORT","DMC_NUMBER_TABLE").getSize()>0){
        return true;
      }else{
        return false;
      }
    }else{
      return false;
    }
  }
}
