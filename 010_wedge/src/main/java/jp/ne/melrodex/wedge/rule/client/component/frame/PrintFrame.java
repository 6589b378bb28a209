/*
 * Prints the rule's frame through java.awt.print after the user picks a printer and a page setup.
 * A non-empty rule parameter becomes the print job name.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * フレームをプリンタに印刷する。
 */
public class PrintFrame extends AbstractClient {

	public int getIOParameter() {
	    return 1;
	}

	/**
	 * フレームを印刷
	 */
	public int execute() throws PrinterException {
		
		PrinterJob job = PrinterJob.getPrinterJob();
		PageFormat defaultFormat = job.defaultPage();
		PageFormat pageFormat;

		// pageDialog returns the original PageFormat object when its dialog is cancelled, so
		// cancelling page setup loops back to the printer dialog. Cancelling the printer dialog
		// returns 1 without printing.
		while (true) {
		    // Invoke a dialog to allow users to choose a printer
			if (job.printDialog()) {
			    pageFormat = job.pageDialog(defaultFormat);
			    if (pageFormat != defaultFormat)
			    	break;
			} else {
				return 1;
			}
		}
		    
		job.setPrintable(getFrame(), pageFormat);
		
		String param = getRuleParameter();
		if (param != null && param.length() > 0)
			job.setJobName(param);
		// A PrinterException thrown by print propagates out of execute instead of being turned
		// into a return code.
		job.print();
		
		return 1;
	}

	public void exit() {
	}
}
