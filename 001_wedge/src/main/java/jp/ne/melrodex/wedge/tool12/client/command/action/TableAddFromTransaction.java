/*
 * Adds external transactions picked in a dialog as rows of the detail table. Each picked element
 * is registered with Amc and turned into a reference plus copied logical and physical names. After
 * the superclass adds the rows, the user is asked whether to continue into CreateCallTranIo for
 * the new rows. action records the insertion index first because addAfter uses it to locate those
 * rows.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.command.action.camc.table.CreateCallTranIo;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.ExternalTransactionDialog;
import jp.ne.melrodex.wedge.tool12.client.command.action.dialog.IListElementDialog;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.common.element.ClientTransaction;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalTransactionRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.LogicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalTransaction;
import jp.ne.melrodex.wedge.tool12.common.external.Amc;

public class TableAddFromTransaction extends AbstractTableAddFromDialog {

	public TableAddFromTransaction() {
		putValue(NAME, getResourceMessage("TableAddFromTransaction.001")); //$NON-NLS-1$
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableAddFromTransaction.002")); //$NON-NLS-1$
		putValue("BUTTON_TEXT", getResourceMessage("TableAddFromTransaction.003")); //$NON-NLS-1$
	}

	protected int addStartIndex = -1;
	
	public void action(ActionEvent e) throws Exception {
		// The insertion index is taken before super.action changes the table. A negative value is
		// treated as 0 in addAfter.
		addStartIndex = getAddStartIndex();
		super.action(e);
	}

	protected IListElementDialog getDialog() {
		return new ExternalTransactionDialog();
	}

	/**
	 * Returns exactly three attributes in this order: the reference to the registered transaction,
	 * its logical name taken from STRAN_LNAME, and its physical name taken from STRAN_PNAME.
	 */
	protected IAttribute[] getRepalceAttribute(IElement elem) {
		ExternalTransactionRef ref = (ExternalTransactionRef)AttributeBuilder.getInstance().createAttribute(ExternalTransactionRef.class);
		ExternalTransaction etran = Amc.getInstance().addTransaction((ExternalTransaction)elem);
		// リファレンスの値には登録した ExternalTransaction をセットする。
		ref.setValue(etran);
		
		LogicalName name = (LogicalName)AttributeBuilder.getInstance().createAttribute(LogicalName.class);
		// The names come from the transaction returned by addTransaction, not from the element
		// that was picked, so they match what the reference points to.
		name.setValue((String)etran.getAttribute("STRAN_LNAME").getValue());

		PhysicalName pname = (PhysicalName)AttributeBuilder.getInstance().createAttribute(PhysicalName.class);
		pname.setValue((String)etran.getAttribute("STRAN_PNAME").getValue());

		return new IAttribute[] {ref, name, pname};		
	}

	protected String[] getUpdateAttributeKeys() {
		return new String[] {
				"STRAN_PNAME"
				, "LOGICAL_NAME"
				, "PHYSICAL_NAME",
		};
	}
	
	protected void addAfter(ListElement addList) throws Exception {
		super.addAfter(addList);
		
		if (JOptionPane.showConfirmDialog(
				getProgramManager().getMainFrame(),
				getResourceMessage("samc.table.TableAddFromExternalTransaction.004"), //$NON-NLS-1$
				"",
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE
		) != JOptionPane.YES_OPTION) {
			return;
		}

		// The added rows are expected to sit side by side from start onward. With start 4 and two
		// added elements, table elements 4 and 5 are collected. Each must be a ClientTransaction,
		// or the cast throws.
		ClientTransaction tran[] = new ClientTransaction[addList.size()];
		int start = addStartIndex;
		if (start < 0) {
			start = 0;
		}
		for (int i = 0; i < addList.size(); i++) {
			tran[i] = (ClientTransaction)getTable().getElement().get(i + start);
		}
		
		// The new rows and the external list that was added are passed on together, so the command
		// has both the transactions and their sources.
		CreateCallTranIo cmd = new CreateCallTranIo();
		cmd.setProgramManager(getProgramManager());
		cmd.setCard(getCard());
		cmd.setSelectedElements(tran);
		cmd.setSelectedExternalList(addList);
		cmd.setTable(getTable());
		cmd.action(null);
	}
}
