/*
 * Builds the server data manager from the repository's SERVERDATA records. executeCreate
 * repeatedly calls editExcuter, which reads the current record into the str fields and returns an
 * XM_Data, until editExcuter returns null at the end marker. The collected items then receive the
 * control data and the manager is registered. The str fields only carry the last record read and
 * are cleared by XM_Terminate.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.control.ServerDataManager;

public class ServerDataCreater extends AbstractServerEngineCreater {

	private int dataCount = 14;

	private String strLabel = null;
	private String strName = null;
	private String strItemType = null;
	private String strDataId = null;
	private String strDataType = null;
	private String strOmit = null;
	private String strFix = null;
	private String strDefault = null;
	private String strLength = null;
	private String strScale = null;
	private String strEnum = null;
	private String strMax = null;
	private String strMin = null;
	private String strCheckClassName = null;
	private String strDbTrnsferClassName = null;

	private DefaultDataCheck chk = null;

	public ServerDataCreater(XM_ServerControlData controlData, ServerConf conf, AbstractRepositoryReader repReader) {
		super(controlData, conf, repReader);
	}

	public void XM_Terminate() {
		super.XM_Terminate();

		strLabel = null;
		strName = null;
		strItemType = null;
		strDataId = null;
		strDataType = null;
		strOmit = null;
		strFix = null;
		strDefault = null;
		strLength = null;
		strScale = null;
		strEnum = null;
		strMax = null;
		strMin = null;
		strCheckClassName = null;
		strDbTrnsferClassName = null;

		chk = null;
	}

	public void executeCreate() throws Exception, Throwable {
		ServerDataManager mngr = new ServerDataManager();
		mngr.XM_Initialize();

		// msg is reset before each stage to describe the step in progress.
		msg = WedgeMessage.getRunServerMessage("SEDM_START");
		try {
			// With no SERVERDATA record the method returns before any item is added or the manager
			// is registered.
			if (!repReader.isRepositoryRecord(repReader.getREC_SERVERDATA()))
				return;

			msg = WedgeMessage.getRunServerMessage("SEDM_START_CREATE_DATA_MANAGER");
			int cnt = 0;
			while (true) {
				// cnt numbers the items from 0 for the stage message.
				msg = WedgeMessage.getRunServerMessage("SEDM_ITEM_CREATE", Integer.toString(cnt++));
				XM_Data wk = (XM_Data) editExcuter(mngr);
				if (wk == null)
					break;

				mngr.addXM_Object(wk);
			}

			// Reached only after the end marker, so an exception from any item leaves no manager
			// registered.
			mngr.setXM_ControlData(serverControlData);
			setXM_DataManager(mngr);

		} catch (Exception e) {
			throw e;
		} catch (Throwable e) {
			throw e;
		}
	}

	protected Object editExcuter(ServerManager mngr) throws Exception, Throwable {
		strLabel = repReader.getRepositoryFirstItem("LOGICAL_NAME");
		// The logical name is read first and compared with the end marker, so the remaining items
		// are read only for a real record.
		if (strLabel.equals(repReader.getREC_END()))
			return null;
		strName = repReader.getRepositoryItem("PHYSICAL_NAME");
		strDataId = repReader.getRepositoryItem("DATA_D_ID");
		strDataType = repReader.getRepositoryItem("DATA_TYPE");
		strDbTrnsferClassName = repReader.getRepositoryItem("DB_TRANSFER_CLASS_NAME");
		strCheckClassName = repReader.getRepositoryItem("CHECK_CLASS_NAME");
		strFix = repReader.getRepositoryItem("DATA_FIX");
		strLength = repReader.getRepositoryItem("LENGTH");
		strScale = repReader.getRepositoryItem("SCALE");
		strDefault = repReader.getRepositoryItem("DEFAULT_VALUE");
		strOmit = repReader.getRepositoryItem("OMIT");
		strEnum = repReader.getRepositoryItem("ENUM");
		strMin = repReader.getRepositoryItem("MINIMUM");
		strMax = repReader.getRepositoryItem("MAXIMUM");
		strItemType = repReader.getRepositoryItem("ITEM_TYPE");

		XM_Data oData = new XM_Data(strName, strLabel);
		oData.setValue(null);

		// A missing or non-numeric ITEM_TYPE throws NumberFormatException out of editExcuter and
		// ends the whole build.
		int itemType = Integer.valueOf(strItemType).intValue();
		oData.setItemType(itemType);

		// item types above 20 refer to a data table
		if (itemType > 20) {
			// For example, ITEM_TYPE 21 yields an item carrying only its names, item type and
			// DATA_D_ID as data table id; data type, length, range and check class are not set
			// here.
			oData.setDtableId(strDataId);
			return oData;
		}

		// An unparsable DATA_TYPE only produces a warning; the item keeps whatever data type
		// XM_Data starts with, and the build continues.
		try {
			oData.setDataType(Integer.valueOf(strDataType).intValue());
		} catch (Throwable e) {

			String[] msgArg = {
				(String) serverControlData.getControlRecord().getServerSubName(),
				strName, 
				strDataType 
			};
			wedgeLog.warningLog(WedgeMessage.getRunServerMessage("SEDM_DATATYPE_UNDEFINED", msgArg));
		}

		oData.setXM_Omit(strOmit);
		oData.setXM_Fix(strFix);
		oData.setXM_Default(strDefault);
		oData.setXM_Length(strLength);
		oData.setXM_Scale(strScale);
		oData.setXM_Enum(strEnum);
		oData.setXM_Maximum(strMax);
		oData.setXM_Minimum(strMin);
		oData.setXM_DbTransferClass(strDbTrnsferClassName);
		// A null or empty CHECK_CLASS_NAME falls back to DefaultDataCheck.
		if (strCheckClassName==null || strCheckClassName .length() == 0) {
			oData.setCheckClassName("jp.ne.melrodex.wedge.data.check.DefaultDataCheck");
		} else {
			oData.setCheckClassName(strCheckClassName);
		}

		return oData;
	}
}
