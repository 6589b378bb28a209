/*
 * Configures the export direction: it loads DMC_EXPORT.WDG, runs SELECT_ALL and writes document
 * DMC_EXPORT out; the export path never consults isImportOk.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

public class DmcExport extends AbstractExportImportTool {

  protected String getClientWdgName(){
    return "DMC_EXPORT.WDG";
  }

  protected String getXmlName(){
    return "DMC_EXPORT";
  }

  protected String getTranWdgName(){
    return "DMC_EXPORT_TRAN.WDG";
  }

  protected String getTranName(){
    return "SELECT_ALL";
  }

  protected int getProcessType(){
    return PROCESS_EXPORT;
  }

  protected boolean isImportOk(){
    return true;
  }
}
