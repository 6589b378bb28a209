/*
 * Prints the current frame. A print dialog and then a page-setup dialog are shown, the frame is
 * handed to the PrinterJob as its Printable with the chosen page format, and printing starts.
 * Errors are only printed to the error stream, and the frame is asked for focus again on every
 * exit path, including cancel.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 現在表示されているFrameのPrint処理を行う.<br>
 *
 */
public class PrintFrame extends AbstractBusinessRule {

  public int getIOParameter() {
    setRuleType(1);

    return 1;
  }

  public int execute() {
    try {
      PrinterJob printerJob;
      PageFormat defaultPageFormat;
      PageFormat pageFormat;

      printerJob = PrinterJob.getPrinterJob();
      // Kept as one object so the loop can compare by identity, because pageDialog returns this
      // same object when its dialog is cancelled.
      defaultPageFormat = printerJob.defaultPage();
      // The dialogs are shown again until a page format other than the default is chosen
      do {
        if (!printerJob.printDialog()) { // If user hits Cancel button
          return 1;
        }
        pageFormat = printerJob.pageDialog(defaultPageFormat);
      } while (pageFormat == defaultPageFormat);

      printerJob.setPrintable(getFrame(), pageFormat);
      printerJob.print();
    } catch (Throwable wexp) {
      wexp.printStackTrace();
    } finally {
      if (getFrame() != null) {
        getFrame().requestFocus();
      }
    }
    return 1;
  }

  public void exit() {
  }

}
