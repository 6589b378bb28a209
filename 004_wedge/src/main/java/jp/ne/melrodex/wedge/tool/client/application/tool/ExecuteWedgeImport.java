/*
 * Lets the user pick an XML file, reads it, and parses it into document IMP_DAT_DATA. It then
 * shows the row counts of eight tables for confirmation and, on OK, runs
 * TRAN_DBD_IMPORT_SAVE_PROGRAM to store the data. Each stage has its own try block that shows a
 * message and ends the run, and an outer catch reports anything else. Unlike
 * AbstractExportImportTool, it uses a private chooser and calls JOptionPane directly with no owner
 * window.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool.client.ActionList;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.util.dbdimport.ExampleFileFilter;

public class ExecuteWedgeImport extends ProgramManager {

  private JFileChooser fileChooser = new JFileChooser();

  public void runProgram(){
    try {
        ExampleFileFilter filter = new ExampleFileFilter();
        filter.addExtension("xml");
        // The start directory is reset to the working directory on every run.
        fileChooser.setCurrentDirectory(new File("."));
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle("エクスポート");
        fileChooser.setFileFilter(filter);
        // Any result other than approval, such as cancel or close, ends the run.
        int dr = fileChooser.showOpenDialog(null);
        if (dr != JFileChooser.APPROVE_OPTION) {
          return;
        }
        String fname = fileChooser.getSelectedFile().getAbsolutePath();
        // The suffix check ignores case: "data" becomes "data.xml" while "DATA.XML" is kept, and
        // the file read is the adjusted name, not the one picked.
        if (!fname.toLowerCase().endsWith(".xml")) {
          fname = fname + ".xml";
        }

        String repositoryData = "";
        BufferedReader br = null;
        String line = "";
        StringBuffer sb = null;
        try {
          // Read as UTF-8, the same as the reading in AbstractExportImportTool.
          br = new BufferedReader( new InputStreamReader(new FileInputStream(fname), "UTF-8"));
          sb = new StringBuffer();
          while ((line = br.readLine()) != null) {
            // Lines are joined with a trailing space, as in AbstractExportImportTool.readFile.
            sb.append(line + " ");
          }
          br.close();
          repositoryData = sb.toString();
        }catch (Exception e) {
          JOptionPane.showMessageDialog(null, "XMLファイルの読込みでエラーが発生しました。\n" + e.toString());
          e.printStackTrace();
          return;
        }
        // The tran setup failure below is only printed, and the run continues to parsing.
        data.addXML("IMP_DAT_DATA.WDG");
        try {
          tran.setXML("DBD_IMPORT.WDG");
          tran.setLoginId(Desktop.getLoginId());
        } catch (Exception e) {
          e.printStackTrace();
        }
        try {
          // A parse error stops the run before any confirmation or server call.
          data.Import("IMP_DAT_DATA", repositoryData);
        } catch (Exception e) {
          JOptionPane.showMessageDialog(null, "解析でエラーが発生しました。\n" + e.toString());
          e.printStackTrace();
          return;
        }

        // Lists each table with its row count for the user to check.
        StringBuffer sb2 = new StringBuffer();
        sb2.append("更新してもよろしいですか？\n");
        sb2.append("DAT_DATA_H:");
        // Each getObject is assumed to be non-null once parsing has succeeded; otherwise the outer
        // catch reports the error and ends the run.
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_DATA_H").getSize()).append("件\n");
        sb2.append("DAT_DATA_D:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_DATA_D").getSize()).append("件\n");
        sb2.append("DAT_RECORD_H:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_RECORD_H").getSize()).append("件\n");
        sb2.append("DAT_RECORD_D:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_RECORD_D").getSize()).append("件\n");
        sb2.append("DAT_TABLE_H:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_TABLE_H").getSize()).append("件\n");
        sb2.append("DAT_TABLE_D:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_TABLE_D").getSize()).append("件\n");
        sb2.append("DAT_TABLE_KEY_H:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_TABLE_KEY_H").getSize()).append("件\n");
        sb2.append("DAT_TABLE_KEY_D:");
        sb2.append(data.getObject("IMP_DAT_DATA","DAT_TABLE_KEY_D").getSize()).append("件\n");
        int yn=JOptionPane.showConfirmDialog(null, sb2.toString(), "確認", JOptionPane.OK_CANCEL_OPTION);
        // Only OK proceeds; Cancel or closing the dialog aborts.
        if(yn!=JOptionPane.OK_OPTION){
          return;
        }
        try {
          String tranName  = "TRAN_DBD_IMPORT_SAVE_PROGRAM";
          ActionList actList;
          // A single type-2 action, built the same way as in
          // AbstractExportImportTool.repositoryAccess.
          actList = createActionList();
          actList.clear();
          actList.addAction(2, tranName, null);
          actList.execute();
          // Status 1 shows the server-error message; other statuses show nothing here.
          if(actList.getLastActionStatus()==1) {
            JOptionPane.showMessageDialog(null, "サーバーにてエラーが発生しました。\n");
          }
          removeActionList(actList);
          actList = null;
        } catch (Exception e) {
          JOptionPane.showMessageDialog(null, "登録でエラーが発生しました。\n" + e.toString());
          e.printStackTrace();
          return;
        }
        // Reached after any transaction that threw no exception.
        JOptionPane.showMessageDialog(null, "登録処理が正常に終了しました。");
        
    }
    catch(Exception e) {
      JOptionPane.showMessageDialog(null, "エラーが発生しました。\n" + e.toString());
      e.printStackTrace();
    }
  }
}
