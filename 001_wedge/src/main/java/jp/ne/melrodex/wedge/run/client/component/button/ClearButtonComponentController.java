/*
 * Runs the inherited button action while guarding the component that holds the manager's pending
 * focus. Before the action it finds that component's text controller and document and calls
 * setRealTimeCheckWhenAfterBefore on them. Afterwards it queues work on the event thread that
 * turns the real-time check back on, reapplies formatting, cancels table editing, and resets a
 * formatted field to its item's value. The component is captured in final locals, so the queued
 * task works on the one seen at the start.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.event.ActionEvent;

import javax.swing.AbstractButton;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.run.client.component.DefaultButtonComponentController;
import jp.ne.melrodex.wedge.run.client.component.DefaultTextComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.TextDocumentInterface;

public class ClearButtonComponentController extends DefaultButtonComponentController {

	public ClearButtonComponentController(Manager manager, AbstractButton component) {
		super(manager, component);
	}

	public void actionPerformed(ActionEvent ae) {

		final ExecutableInterface currentComp = getManager().getNextAfterComponent();
		// text controller and document of the component that keeps the focus after the clear
		final DefaultTextComponentController textCont;
		final Document document;
		// With no pending component both stay null, and every queued follow-up step is skipped.
		if (currentComp!=null) {
		    if (currentComp.getController() instanceof DefaultTextComponentController) {
		        textCont = (DefaultTextComponentController) currentComp.getController();
		    } else {
		        textCont = null;
			}
		    if (currentComp instanceof JTextComponent) {
		        document = ((JTextComponent)currentComp).getDocument();
		    } else {
		        document = null;
		    }
		} else {
	        textCont = null;
		    document = null;
		}
		
		if (textCont!=null) {
		    // Called before the action runs so the component's document is prepared while the item
		    // clears values.
		    textCont.setRealTimeCheckWhenAfterBefore(document);
		}
		
		super.actionPerformed(ae);

		// invokeLater defers the follow-up until events already queued, including any raised by
		// the action, are handled.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				// turns the real-time check back on while the component is still current
				if(currentComp != null && currentComp == getManager().getCurrentComponent() && document instanceof TextDocumentInterface) {
					((TextDocumentInterface)document).setRealTimeCheck(true);
				}
			    // restores the formatted display once the component has lost focus
			    if (textCont!=null && currentComp!=null && ! currentComp.hasFocus()) {
			        textCont.setFormatValue();
			    }
			    // editingCanceled discards any open cell editor without saving its value.
			    if (currentComp instanceof JTable) {
			        ((JTable)currentComp).editingCanceled(null);
			    }
			    if (currentComp instanceof JFormattedTextField) {
			        // resets the field to the item's value
					if (currentComp.getItem() != null) {
					    ((JFormattedTextField)currentComp).setValue(currentComp.getItem().getObject());
					}
			    }
			    
			}
		
		});
		
	}

}
