/*
 * Builds server IO mapping rows for the selected DLCPs from their DMC DCs. Each selected row must
 * hold a DLCP_ID reference, and GetDmcDcIO reads that DC's input and output lists. createIOMapping
 * turns the external IO at position i into one ServerIOMapping row. That row is linked to the
 * DLCP's existing server data at the same position when there is one. References are ServerDataRef
 * values chosen from the sub's SERVERDATAS list through ServerDataRefEditor.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.table;

import java.util.List;
import java.util.Vector;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetDmcDcIO;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.AbstractReferenceAttributeEditor;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.IRootElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElementForDialog;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOMapping;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DmcDcRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.DataD;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalIO;

/**
 * Makes the input and output of the selected DLCPs (server data controllers) from the data of
 * the DMC DCs they use (DLCP_ID): one mapping row per DC data, to a server data of the sub that
 * exists or is added.
 */
public class CreateDcIo extends AbstractCreateIO {

	public CreateDcIo() {
		super();
		putValue(Action.NAME, getResourceMessage("samc.table.CreateDcIo.001"));
		putValue("BUTTON_TEXT", getResourceMessage("samc.table.CreateDcIo.002"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("samc.table.CreateDcIo.003"));
	}

	/**
	 * Mapping rows refer to server data, so their reference attributes are ServerDataRef.
	 */
	protected Class getDataRefClass() {
		return ServerDataRef.class;
	}

	/**
	 * False as soon as any selected row has no DLCP_ID reference or no DC in it; true for an empty
	 * selection.
	 */
	protected boolean _canDo(IElement[] elements) {
		for (int i = 0; i < elements.length; i++) {
			DmcDcRef r = (DmcDcRef) elements[i].getAttribute("DLCP_ID");
			if (r == null || r.getValue() == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * One DC per selected row, in row order with duplicates kept; rows must have passed _canDo.
	 */
	protected List getSelectedExternalElementList(IElement[] elements) {
		final List<Object> list = new Vector<Object>();
		for (int i = 0; i < elements.length; i++) {
			list.add(((DmcDcRef) elements[i].getAttribute("DLCP_ID")).getValue());
		}
		return list;
	}

	/**
	 * Adds a new row at index i of newIomapping, copying the external IO's server data names and
	 * item type. ioList is the DLCP's current IO, matched to the external IO by position.
	 */
	protected void createIOMapping(int sameIo, int i, ExternalIO externalEle, ListElement newIomapping, List ioList) {
		final String logicalname = ((SimpleAttribute) externalEle.getAttribute("SERVERDATA_LNAME")).getValue();
		final String physicalname = ((SimpleAttribute) externalEle.getAttribute("SERVERDATA_PNAME")).getValue();
		final String io_type = ((SimpleAttribute) externalEle.getAttribute("ITEM_TYPE")).getValue();
		DataD dataD = (DataD) ((DataDRef) externalEle.getAttribute("DATA_D_ID")).getValue();
		// With no data definition, the row's DATA_D_ID is an empty string rather than null.
		final String dataDId = (dataD != null) ? dataD.getId().getValue() : "";

		ServerIOMapping ioMapping = (ServerIOMapping) newIomapping.addNew(i);
		ioMapping.addAttributeAndTerminateOld("LOGICAL_NAME",
				AttributeBuilder.getInstance().createLogicalName(logicalname));
		ioMapping.addAttributeAndTerminateOld("PHYSICAL_NAME",
				AttributeBuilder.getInstance().createPhysicalName(physicalname));
		ioMapping.addAttributeAndTerminateOld("ITEMTYPE",
				AttributeBuilder.getInstance().createNameMasterAttribute(ServerData.ITEMTYPE, io_type));

		// the server data the DLCP's IO at this position already uses, if any (else none chosen yet)
		ioMapping.addAttributeAndTerminateOld("ITEMREF",
				AttributeBuilder.getInstance().createAttribute(ServerDataRef.class));
		// The row is linked only when ioList has an entry at index i. For example, with two
		// current IOs, rows 0 and 1 take their server data and IOMAPPING_TYPE ONOFF 0, while row 2
		// keeps the empty ITEMREF set above.
		if (ioList.size() > i) {
			final IElement ioData = (IElement) ioList.get(i);
			final IElement data = ((ServerDataRef) ioData.getAttribute(ServerIOElement.SERVERDATA)).getValue();
			ioMapping.addAttributeAndTerminateOld("ITEMREF",
					AttributeBuilder.getInstance().createAttribute(ServerDataRef.class, data));
			ioMapping.addAttributeAndTerminateOld("IOMAPPING_TYPE",
					AttributeBuilder.getInstance().createNameMasterAttribute("ONOFF", "0"));
		}

		// DATA_D_LNAME and DATA_D_PNAME repeat the server data names read from the external IO, as
		// plain attributes.
		ioMapping.addAttributeAndTerminateOld("DATA_D_LNAME",
				AttributeBuilder.getInstance().createSimpleAttribute(logicalname));
		ioMapping.addAttributeAndTerminateOld("DATA_D_PNAME",
				AttributeBuilder.getInstance().createSimpleAttribute(physicalname));
		ioMapping.addAttributeAndTerminateOld("DATA_D_ID",
				AttributeBuilder.getInstance().createSimpleAttribute(dataDId));
		// a called server data's DATA_TYPE (SELECT_STRAN_IO), which a data made new from the row takes
		if (externalEle.getAttribute("DATA_TYPE") != null)
			ioMapping.addAttributeAndTerminateOld("DATA_TYPE", externalEle.getAttribute("DATA_TYPE").clone());
	}

	/**
	 * The server data of the sub, where new data are added.
	 */
	protected ListElement getDataListElement() {
		// Cast without a check, so SERVERDATAS must be a ListElement child of the card's root; the
		// editor below checks instead.
		return (ListElement) getCard().getRootElement().getChildAt("SERVERDATAS");
	}

	/**
	 * GetDmcDcIO fills both lists in one run, and only the input list is returned. getExternalOut
	 * runs it again for the output list.
	 */
	protected List getExternalIn(IExternalElement element) {
		final ListElementForDialog inList = new ListElementForDialog();
		final ListElementForDialog outList = new ListElementForDialog();
		final GetDmcDcIO io = new GetDmcDcIO();
		io.setDc(element);
		io.setInList(inList);
		io.setOutList(outList);
		io.action(null);
		return inList;
	}

	protected List getExternalOut(IExternalElement element) {
		final ListElementForDialog inList = new ListElementForDialog();
		final ListElementForDialog outList = new ListElementForDialog();
		final GetDmcDcIO io = new GetDmcDcIO();
		io.setDc(element);
		io.setInList(inList);
		io.setOutList(outList);
		io.action(null);
		return outList;
	}

	/**
	 * The DC's physical name titles its IO.
	 */
	protected String getExternalTitle(IExternalElement element) {
		return element.getPhysicalName().getValue();
	}

	/**
	 * A new editor is made on each call, bound to the root passed in.
	 */
	protected AbstractReferenceAttributeEditor createDataRefEditor(IRootElement rootElement) {
		return new ServerDataRefEditor(rootElement);
	}

	/**
	 * Chooses among the server data of the sub; the mapping rows it edits are not in the sub,
	 * so the sub is given.
	 */
	private static class ServerDataRefEditor extends AbstractReferenceAttributeEditor {

		private static final long serialVersionUID = 1L;

		private IRootElement root = null;

		public ServerDataRefEditor(IRootElement root) {
			this.root = root;
		}

		/**
		 * Returns the stored root whatever element is edited; it is null if the editor was built
		 * with null.
		 */
		public IRootElement getRootElement(IElement element) {
			return root;
		}

		/**
		 * Gives a fresh list of the sub's server data, or an empty one when the root is null or
		 * SERVERDATAS is not a ListElement. Changing the returned list leaves SERVERDATAS as it
		 * is.
		 */
		protected List<IElement> getCandidates(IRootElement root) {
			List<IElement> list = new Vector<IElement>();
			if (root != null && root.getChildAt("SERVERDATAS") instanceof ListElement) {
				list.addAll((ListElement) root.getChildAt("SERVERDATAS"));
			}
			return list;
		}
	}
}
