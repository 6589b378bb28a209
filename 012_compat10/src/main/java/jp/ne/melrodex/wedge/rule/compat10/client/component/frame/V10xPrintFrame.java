/*
 * Prints the rule's frame through the Java printing API, using the rule parameter as the print job
 * name when it is non-empty. The print dialog and then the page setup dialog are shown in a loop.
 * Any exception is printed and swallowed, and the rule returns 1 whether printing ran, was
 * cancelled or failed.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * 指定されたフレームを印刷する。<br>
 * パラメータ[ジョブ名]<br>
 * 
 * 例、プリントフレーム<br>
 * ルール番号[1]　　　　　　　ルールパラメータ[テスト伝票１]
 */
public class V10xPrintFrame extends AbstractClient {
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
   */
  public int getIOParameter() {
    return 1;
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {
    
    try {
      
      PrinterJob printJob = PrinterJob.getPrinterJob();
      PageFormat mPageFormat = printJob.defaultPage();
      // ページ設定が変更されるまでダイアログを繰り返す
      do{
        
        boolean doPrint = printJob.printDialog();
        if( false == doPrint ){
          return 1;
        }
        
        PageFormat pf = printJob.pageDialog( mPageFormat );
        
        // pageDialog hands back the same object when the page dialog is cancelled, so an unchanged
        // page setting sends control back to the print dialog.
        if( pf == mPageFormat ){
          continue;
        }
        
        mPageFormat = pf;
        break;
        
      }while( true );
      
      printJob.setPrintable( getFrame(), mPageFormat );
      
      String jobName = getRuleParameter();
      if( jobName != null && jobName.length() > 0 ){
        printJob.setJobName( jobName );
      }
      
      printJob.print();
      
    } catch( Throwable x ) {
      x.printStackTrace();
    }
    
    return 1;
    
  }
  
  public void exit() {
  }
  
}
