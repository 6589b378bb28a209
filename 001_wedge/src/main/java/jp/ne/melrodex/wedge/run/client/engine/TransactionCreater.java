/*
 * Builds a Transaction from seven indexed string properties and registers it in the manager's
 * transaction table under its id, where TranInRecordCreater later finds it to add input records.
 * Properties are set through setProperty, then createComponent is called, and terminate resets
 * them all to null.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.run.client.data.Transaction;

public final class TransactionCreater extends AbstractCreater{
	String id    = null;
	String logicalName     = null;
	String physicalName     = null;
	String sPName = null;
	String sRev = null;
	String sTranPName = null;
	String defaultCheck = null;

	public Object createComponent(){
		Transaction work = new Transaction(manager);

		work.setId(id);
		work.setPhysicalName(physicalName);
		work.setLogicalName(logicalName);
		// Only the exact text "0" turns default checking off; any other value leaves whatever the
		// new Transaction starts with.
		if (defaultCheck.equals(String.valueOf(0))) {
			work.setDefaultCheck(false);
		}
		work.setServerTran(sTranPName);
		work.setServerSubName(sPName);
		work.setServerSubRevision(sRev);
		manager.transactions.add(id, work);
		return work;
	}

	public void setProperty(int index, String value){
		switch(index){
		case 0:
			id = value;
			break;
		case 1:
			logicalName = value;
			break;
		case 2:
			physicalName = value;
			break;
		case 3:
			sPName = value;
			break;
		case 4:
			sRev = value;
			break;
		case 5:
			sTranPName = value;
			break;
		case 6:
			defaultCheck = value;
			break;
		}
	}
	public int getPropertyCount(){
		return 7;
	}
	public int getComponentType(){
		return 12;
	}

	public void terminate(){
		id = null;
		logicalName = null;
		physicalName = null;
		sPName = null;
		sRev = null;
		sTranPName = null;
		defaultCheck = null;
		super.terminate();
	}

}
