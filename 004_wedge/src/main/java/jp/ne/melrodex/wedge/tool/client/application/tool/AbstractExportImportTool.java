/*
 * Base for tools that move one XML document between a file (or a jar stream) and the server
 * repository. A subclass supplies the definition names, the document name, the transaction, the
 * direction and an import check. runProgram loads the definitions into data and tran. On import it
 * reads the file, imports it into data, checks it and runs the transaction; on export it runs the
 * transaction, exports data to XML and writes it out. The no-argument runProgram is interactive,
 * with a file chooser and a result dialog. The overloads clear userMode first, so the run uses no
 * chooser or dialog and records failure in errorEnd instead.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ActionList;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;

public abstract class AbstractExportImportTool extends ProgramManager {

  /**
   * runProgram takes the import branch only for PROCESS_IMPORT; any other value from
   * getProcessType runs the export branch.
   */
  protected static final int PROCESS_IMPORT = 0;
  protected static final int PROCESS_EXPORT = 1;

  /**
   * Local file path, or the jar entry name in jar mode; set by an overload or taken from the file
   * chooser.
   */
  private String fileName = null;

  /**
   * Starts true and is only ever set to false, so an instance once run through an overload stays
   * non-interactive.
   */
  private boolean userMode = true;

  /**
   * Set only in non-interactive runs and never cleared, so a reused instance keeps reporting an
   * earlier failure.
   */
  private boolean errorEnd = false;

  private String repositoryData = null;

  private boolean isError = false;

  /**
   * When true, readFile reads jis and writeFile adds an entry to jos instead of using the file
   * system.
   */
  private boolean jarMode = false;

  private JarOutputStream jos = null;

  private JarInputStream jis = null;

  private long filesize = 0;

  /**
   * Definition loaded into data before either direction runs.
   */
  protected abstract String getClientWdgName();

  /**
   * Document name passed to data.Import or data.Export.
   */
  protected abstract String getXmlName();

  /**
   * Transaction definition loaded into tran; getTranName names the transaction that
   * repositoryAccess runs from it.
   */
  protected abstract String getTranWdgName();

  protected abstract String getTranName();

  protected abstract int getProcessType();

  /**
   * Consulted only on import, after data.Import; false skips the transaction.
   */
  protected abstract boolean isImportOk();

  /**
   * Non-interactive run on a named file.
   */
  public final void runProgram( String fileName ) {
    this.fileName = fileName;

    userMode = false;
    runProgram();
  }

  /**
   * Export into a jar: the XML becomes an entry named fileName in jos, which this class never
   * closes, so the caller can add more entries and must finish the stream.
   */
  public final void runProgram( JarOutputStream jos, String fileName ) {

    this.fileName = fileName;

    userMode = false;

    this.jos = jos;

    jarMode = true;

    runProgram();
  }

  /**
   * Import from a jar: the XML is read from the current position of jis up to its end.
   */
  public final void runProgram( JarInputStream jis, long filesize, String fileName ) {

    this.fileName = fileName;

    userMode = false;

    this.jis = jis;

    this.filesize = filesize;

    jarMode = true;

    runProgram();
  }
  
  public final boolean isErrorEnd() {
	  return errorEnd;
  }

  public final void runProgram() {
    if(userMode){
      // The chooser is a static shared through Desktop, so its filters are reset on every
      // interactive run.
      Desktop.fileChooser.clearFilter();
      Desktop.fileChooser.addFilter(new String[]{"xml"}, "xml(*.xml)");
      Desktop.fileChooser.addFilter(new String[]{""}, "All(*.*)");
    }
    try{
      // Definitions must be in place before Import, Export or the transaction below.
      data.addXML(this.getClientWdgName());
      tran.setXML(this.getTranWdgName());
      tran.setLoginId(Desktop.getLoginId());

      int select = this.getProcessType();
      if(userMode){
        int returnVal = 0;
        if(select == PROCESS_EXPORT){
          // Export asks for a save target; any other type asks for a file to open.
          returnVal = Desktop.fileChooser.showSaveDialog(desktop);
        } else {
          returnVal = Desktop.fileChooser.showOpenDialog(desktop);
        }
        if(returnVal == JFileChooser.APPROVE_OPTION) {
          fileName = Desktop.fileChooser.getSelectedFile().getAbsolutePath();
          // Even the cancel return below passes through the finally block, which resets the
          // cursor.
          super.setTimerCursor();
        } else {
          return;
        }
        // Interactive runs alone set up the dialog; non-interactive paths never touch it.
        prepareDialog();
      }
      if(select == PROCESS_IMPORT){
        repositoryData = this.readFile(fileName);
        data.Import(this.getXmlName(), repositoryData);
        if(this.isImportOk()){
          // Runs only when the imported data passed isImportOk.
          if(this.repositoryAccess()){
            if(userMode){
              dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
              dialog.setMessageType(JOptionPane.INFORMATION_MESSAGE);
              dialog.setMessage(WedgeMessage.getToolClientMessage("TCI0014"));
            }
          } else {
            if(userMode){
              dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
              dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
              dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0074"));
            } else {
              errorEnd = true;
            }
          }
        } else {
          if(userMode){
            dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
            dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0076"));
          } else {
            errorEnd = true;
          }
        }
      } else {
        // The transaction runs before data.Export, so the file holds data as it stands after the
        // transaction.
        if(this.repositoryAccess()){
          repositoryData = data.Export(this.getXmlName());
          this.writeFile(fileName, repositoryData);
          if(userMode){
            dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0009"));
            dialog.setMessageType(JOptionPane.INFORMATION_MESSAGE);
            dialog.setMessage(WedgeMessage.getToolClientMessage("TCI0015"));
          }
        } else {
          if(userMode){
            dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
            dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
            dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0077"));
          } else {
            errorEnd = true;
          }
        }
      }
      // One dialog per interactive run, whichever outcome filled it above.
      if(userMode){
        dialog.show("JOptionPane");
      }
    } catch(IOException e){
      if(userMode) {
        prepareDialog();
        dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
        dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
        dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0078"));
        dialog.show("JOptionPane");
      } else {
        desktop.getLogFile().errorLog(this.getClass().getName(), e);
        errorEnd = true;
      }
    } catch(Exception e){
      if(userMode) {
        prepareDialog();
        dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0011"));
        dialog.setMessageType(JOptionPane.WARNING_MESSAGE);
        dialog.setMessage(WedgeMessage.getToolClientMessage("TCE0077"));
        dialog.show("JOptionPane");
      } else {
        desktop.getLogFile().errorLog(this.getClass().getName(), e);
        errorEnd = true;
      }
    } finally{
      super.resetTimerCursor();
    }
  }

  /**
   * Builds a fresh action list with one type-2 action naming getTranName and executes it; true
   * only when the last action status is 0. Exceptions propagate to runProgram, but the finally
   * block still removes the list.
   */
  private boolean repositoryAccess() throws Exception{

    ActionList actList = null;

    try{
      actList = createActionList();
      actList.clear();
      actList.addAction(2, this.getTranName(), null);
      actList.execute();
      if(actList.getLastActionStatus() == 0) {
        return true;
      } else {
        return false;
      }

    } finally{
      if (actList != null) {
        this.removeActionList(actList);
        actList = null;
      }
    }
  }

  /**
   * Decodes UTF-8 line by line and appends a space after each line, so "<a>\n</a>" yields "<a>
   * </a> ". In jar mode channel is ignored, and the reader over jis is not closed, which leaves
   * jis open for the caller.
   */
  private String readFile(String channel) throws Exception{

      BufferedReader br = null;
      String line = "";
      StringBuffer sb = null;
      sb = new StringBuffer();

      if(jarMode){
          try {
              br = new BufferedReader(new InputStreamReader( jis, "UTF-8" ) );
              while( (line = br.readLine()) != null ) {
                  sb.append( line + " " );
              }
              return  sb.toString();
          } finally{
              br = null;
              line = "";
              sb = null;
          }
      }

      try {
          br = new BufferedReader( new InputStreamReader( new FileInputStream( channel ) ,"UTF-8" ) );
          while( (line = br.readLine()) != null ) {
              sb.append( line + " " );
          }
          br.close();

          return   sb.toString();
      } finally{
          br = null;
          line = "";
          sb = null;
      }
  }

  /**
   * Jar mode adds an entry named channel holding the UTF-8 bytes. File mode writes the whole
   * string as UTF-8 through a FileOutputStream, replacing any existing file.
   */
  private void writeFile(String channel, String xml) throws Exception{
      OutputStreamWriter osw;
      if(jarMode){
          JarEntry jarEntry = new JarEntry(channel);
          byte [] b = toUTF8( xml );
          jos.putNextEntry(jarEntry);
          jos.write(b, 0, b.length);
          return;
      }

      try {
          osw = new OutputStreamWriter(new FileOutputStream( channel ), "UTF-8");
          osw.write( xml, 0, xml.length() );
          osw.flush();
          osw.close();

      } finally {
          osw = null;
      }

  }

  /**
   * Encodes through a writer over a byte buffer; closing the writer flushes it first, so the array
   * is complete, e.g. "aé" gives three bytes.
   */
  protected byte[] toUTF8(String s) throws Exception{
      ByteArrayOutputStream bos = null;
      OutputStreamWriter osw = null;
      try {
          bos = new ByteArrayOutputStream();
          osw = new OutputStreamWriter(bos, "UTF-8");
          osw.write( s );
          osw.flush();
          osw.close();
          return bos.toByteArray();
      }catch(Exception e){
          throw e;
      }finally{
          bos = null;
          osw = null;
      }
  }

  /** The message dialog, made once and owned by the desktop. */
  private void prepareDialog() {
    dialog = (dialog == null) ? new Dialog() : dialog;
    dialog.setOwner(desktop);
    dialog.setOptionType(JOptionPane.DEFAULT_OPTION);
  }
}
