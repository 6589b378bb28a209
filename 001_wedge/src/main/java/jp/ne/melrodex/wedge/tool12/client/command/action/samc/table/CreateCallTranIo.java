/*
 * Specialises CreateDcIo for call transactions. A selected row is usable only when its
 * CALL_STRAN_PNAME reference holds a transaction. That transaction becomes the external element,
 * and GetCallTranIO supplies its input and output lists. Mapping rows, the data reference class
 * and the reference editor are inherited from CreateDcIo.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import java.util.List;
import java.util.Vector;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetCallTranIO;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElementForDialog;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalTransactionRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;

/**
 * Makes the input and output of the selected call transactions of a server sub or batch from the
 * data of the server transactions they call (CALL_STRAN_PNAME): one mapping row per called
 * data, to a server data of the sub that exists or is added.
 */
public class CreateCallTranIo extends CreateDcIo {

	public CreateCallTranIo() {
		super();
		putValue(Action.NAME, getResourceMessage("samc.table.CreateCallTranIo.001"));
		putValue("BUTTON_TEXT", getResourceMessage("samc.table.CreateCallTranIo.002"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("samc.table.CreateCallTranIo.003"));
	}

	/**
	 * Returns false as soon as any row lacks the reference or its value; with no rows selected it
	 * returns true.
	 */
	protected boolean _canDo(IElement[] elements) {
		for (int i = 0; i < elements.length; i++) {
			ExternalTransactionRef r = (ExternalTransactionRef) elements[i].getAttribute("CALL_STRAN_PNAME");
			if (r == null || r.getValue() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Expects _canDo to have passed, since a row without CALL_STRAN_PNAME would fail on getValue
	 * here. The list holds one transaction per row, duplicates included.
	 */
	protected List getSelectedExternalElementList(IElement[] elements) {
		final List<Object> list = new Vector<Object>();
		for (int i = 0; i < elements.length; i++) {
			list.add(((ExternalTransactionRef) elements[i].getAttribute("CALL_STRAN_PNAME")).getValue());
		}
		return list;
	}

	/**
	 * GetCallTranIO fills both lists in one run, but only the input list is kept. Asking for both
	 * inputs and outputs therefore runs the transaction twice.
	 */
	protected List getExternalIn(IExternalElement element) {
		final ListElementForDialog inList = new ListElementForDialog();
		final ListElementForDialog outList = new ListElementForDialog();
		final GetCallTranIO io = new GetCallTranIO();
		io.setInList(inList);
		io.setOutList(outList);
		io.setCallStran((ExternalTransaction) element);
		io.action(null);
		return inList;
	}

	protected List getExternalOut(IExternalElement element) {
		final ListElementForDialog inList = new ListElementForDialog();
		final ListElementForDialog outList = new ListElementForDialog();
		final GetCallTranIO io = new GetCallTranIO();
		io.setInList(inList);
		io.setOutList(outList);
		io.setCallStran((ExternalTransaction) element);
		io.action(null);
		return outList;
	}

	/**
	 * SERVERSUB_PNAME/STRAN_PNAME of the called transaction.
	 */
	protected String getExternalTitle(IExternalElement element) {
		// For SERVERSUB_PNAME SUB1 and STRAN_PNAME TRAN1 the title is SUB1/TRAN1. A missing value
		// shows as the text null.
		return ((SimpleAttribute) element.getAttribute("SERVERSUB_PNAME")).getValue() + "/"
				+ ((SimpleAttribute) element.getAttribute("STRAN_PNAME")).getValue();
	}
}
