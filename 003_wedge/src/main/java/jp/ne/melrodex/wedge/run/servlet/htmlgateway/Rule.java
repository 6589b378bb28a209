/*
 * Runs one configured business rule class against the gateway's shared items. A rule is set up by
 * one of two `initialize` overloads. The data-record form builds empty in/out `ItemRecord`s, which
 * `setInIterator`/`setOutIterator` then fill. The `DefinitionRule` form borrows the definition's
 * records. `execute` creates the rule class by name and passes it the records, parameter, control
 * record and logs. If the rule implements `HTMLGatewayRuleInterface`, it also gets the servlet
 * request, response and current page state, and afterwards the HTML, content type, response bytes
 * and no-response flag are copied back to the `Execution`. `terminate` releases references and
 * terminates only the records this object created.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.interfaces.HTMLGatewayRuleInterface;

public class Rule {
	private String id = null;
	private String pname = null;
	private String lname = null;
	private String className = null;
	private ItemRecord inRecord = null;
	private ItemRecord outRecord = null;
	private String parameter = null;
	public String getParameter(){
		return parameter;
	}
	protected ItemManager itemManager = null;
	private HTMLGatewayManager manager;
    public String getPname() {
        return pname;
    }
    
    public String getLname() {
        return lname;
    }
    
    public String getClassName() {
        return className;
    } 
    
    public void setManager(HTMLGatewayManager manager) {
        this.manager = manager;
    }
    public HTMLGatewayManager getManager() {
        return manager;
    }
    /**
     * True when `inRecord`/`outRecord` belong to a `DefinitionRule`. `terminate` then only drops
     * the references and does not call `terminate()` on them.
     */
    private boolean isExclusive = false;
    
    
	/**
	 * Status codes returned by `execute`. Here only `ERROR` is acted on; any other value the rule
	 * returns is passed straight through.
	 */
	public final static int OK = 1;
	public final static int ERROR = 2;
	public final static int SKIP = 3;
	public final static int CANCEL = 4;
	public final static int CLOSE_FRAME = 5;
	public final static int USERERROR = 6; 
	public final static int SYSTEM_EXIT = 7; 	

	/**
	 * Requires the record to carry `ID`, `PHYSICAL_NAME`, `LOGICAL_NAME`, `BASECLASS` and `PARAM`.
	 * The item records start empty and must be filled through `setInIterator` and `setOutIterator`
	 * before `execute`.
	 */
	public void initialize(HTMLGatewayManager manager, WedgeDataRecord record) {
		id = record.getObject("ID").getValue();
		pname = record.getObject("PHYSICAL_NAME").getValue();
		lname = record.getObject("LOGICAL_NAME").getValue();
		className = record.getObject("BASECLASS").getValue();
		parameter = record.getObject("PARAM").getValue();

		this.manager = manager;
		itemManager = manager.getItemManager();
		inRecord = new ItemRecord();
		outRecord = new ItemRecord();
		isExclusive = false;
	}

	/**
	 * Uses the definition's item records directly instead of building new ones, so several rules
	 * may hold the same records.
	 */
	public void initialize(HTMLGatewayManager manager, DefinitionRule rule) {
		id = rule.id;
		pname = rule.physicalName;
		lname = rule.logicalName;
		className = rule.baseClass;
		parameter = rule.param;

		this.manager = manager;
		itemManager = manager.getItemManager();

		inRecord = rule.getInRecord();
		outRecord = rule.getOutRecord();
		
		isExclusive = true;
	}

	/**
	 * After this call `manager` and `itemManager` are null, so `execute` can no longer run. A
	 * second call finds both records null and skips them.
	 */
	public void terminate() {
		id = null;
		pname = null;
		lname = null;
		className = null;
		if(isExclusive){
			inRecord = null;
			outRecord = null;
		}else{
			if (inRecord != null) {
				inRecord.terminate();
				inRecord = null;
			}
			if (outRecord != null){
				outRecord.terminate();
				outRecord = null;
			}
		}
		parameter = null;
		itemManager = null;
		manager = null;
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		}
		finally {
			super.finalize();
		}
	}

	public void setInIterator(WedgeObjectIterator iterator) {
		createInRecord(iterator);
	}

	public void setOutIterator(WedgeObjectIterator iterator) {
		createOutRecord(iterator);
	}

	/**
	 * Needs a prior `initialize`. Control slots 26–28 carry this rule's names during the call and
	 * are set back to "" after the rule returns normally.
	 */
	public int execute() throws Exception {
		BusinessRuleInterface bri = null;

			Execution execution = manager.getExecution();
			itemManager.setControlValue(26, pname);
			itemManager.setControlValue(27, lname);
			itemManager.setControlValue(28, className);

			try {
				// The named class must have a public no-argument constructor and implement
				// `BusinessRuleInterface`. Otherwise the resulting exception or cast failure is
				// caught below and turned into `ERROR`.
				bri = (BusinessRuleInterface) Class.forName(className).
					newInstance();
				Object obj = null;
				bri.setInRecord(inRecord);
				bri.setOutRecord(outRecord);
				bri.setRuleParameter(parameter);
				bri.setControlRecordVector(itemManager.getControlRecord());
				itemManager.setControlValue(9,
									(String)manager.getTraceLog().getVector().get(9) );
				itemManager.setControlValue(2,
									(String)manager.getTraceLog().getVector().get(2) );
				bri.setWedgeLog(manager.getWedgeLog());
				// `setExecuteType(5)`: the rule is told it runs under this gateway.
				bri.setExecuteType(5);
				bri.setId(id);
				bri.setLogicalName(lname);
				bri.setPhysicalName(pname);
				bri.setHtmlExecution(execution);
				
				// Only HTML-aware rules receive servlet objects and the current response state;
				// plain business rules see just records and parameters.
				if(bri instanceof HTMLGatewayRuleInterface) {
					HTMLGatewayRuleInterface htmlgri = (HTMLGatewayRuleInterface)bri;
					htmlgri.setResponseByte(execution.getResponse());
					htmlgri.setOutputHtml(execution.getHtml());
					htmlgri.setContentType(execution.getContentType());
					htmlgri.setRequest(manager.getRequest());
					htmlgri.setResponse(manager.getResponse());
					htmlgri.setServletConfig(manager.getServletConfig());
					htmlgri.setNoResponseFlag(manager.getNoResponseFlag());
					htmlgri =null;
				}
				// The `RuntimeException` thrown here is caught by the `catch (Exception)` below.
				// The call therefore returns `ERROR` with the message in slot 16, and `exit()`
				// still runs.
				if (bri.getIOParameter() != 1) {
					throw new RuntimeException("In/Out Record setting is incorrect. -" +
											   pname + "(" + lname + ")" +
											   className);
				}
				int ret =bri.execute();
				// Example: a rule returning 2 writes "2" to control slot 15. A rule returning 3
				// (`SKIP`) is returned as 3, and slot 15 is left as it was.
				if (ret == ERROR) {
					itemManager.setControlValue(15, String.valueOf(ERROR));
				}
				itemManager.setControlValue(26, "");
				itemManager.setControlValue(27, "");
				itemManager.setControlValue(28, "");
				// Copies back whatever the rule changed, so later steps in the same request see
				// the rule's HTML, content type, response bytes and no-response flag.
				if(bri instanceof HTMLGatewayRuleInterface) {
					HTMLGatewayRuleInterface htmlgri = (HTMLGatewayRuleInterface)bri;
					execution.setHtml(htmlgri.getOutputHtml());
					execution.setContentType(htmlgri.getContentType());
					execution.setResponse(htmlgri.getResponseByte());
					manager.setNoResponseFlag(htmlgri.getNoResponseFlag());
					htmlgri =null;
				}
				
				return ret;
			}
			catch (Exception e) {
				
				
				// The stack trace goes to the `Execution`'s exception messages. Control slot 15 is
				// set to "2" and slot 16 to the exception text, the same as when a rule itself
				// returns `ERROR`.
				HTMLGateway.wedgeLog.errorLog("ビジネスルール実行時エラー", e);
				execution.addExceptionMessage(WedgeLibrary.stackTraceToString(e));
				itemManager.setControlValue(15, String.valueOf(ERROR));
				itemManager.setControlValue(16, e.toString());
				return ERROR;
			}
			catch (Throwable r) {
				
				
				HTMLGateway.wedgeLog.errorLog("ビジネスルール実行時エラー", r);
				execution.addExceptionMessage(WedgeLibrary.stackTraceToString(r));
				itemManager.setControlValue(15, String.valueOf(ERROR));
				itemManager.setControlValue(16, r.toString());
				return ERROR;
			}
			finally {
				// Runs on every path once the instance exists, including the error paths, so the
				// rule is always given its `exit()` call.
				if (bri != null) {
					bri.exit();
					bri = null;
				}
			}
		
	}

	/**
	 * The first iterator record is added without a name. Each later one is added under its item's
	 * physical name. Every later `ITEM_ID` must resolve to an `Item`, or the cast fails.
	 */
	private void createInRecord(WedgeObjectIterator iterator) {
		WedgeDataRecord record = null;

		Object obj = null;

		record = (WedgeDataRecord) iterator.firstObject();
		try {
			if (record != null) {
				obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
				inRecord.add(obj);
			}
			while (true) {
				if (iterator.atEnd() == true) {
					break;
				}
				record = (WedgeDataRecord) iterator.nextObject();
				if (record != null) {
					obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
					inRecord.add(((Item)obj).getPhysicalName(), obj);
				}
			}
		}
		finally {
			record = null;
			obj = null;
		}
	}

	private void createOutRecord(WedgeObjectIterator iterator) {
		Object obj = null;
		WedgeDataRecord record = (WedgeDataRecord) iterator.firstObject();
		try {
			if (record != null) {
				obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
				outRecord.add(obj);
			}
			while (true) {
				if (iterator.atEnd() == true) {
					break;
				}
				record = (WedgeDataRecord) iterator.nextObject();
				if (record != null) {
					obj = itemManager.getById(record.getObject("ITEM_ID").getValue());
					outRecord.add(((Item)obj).getPhysicalName(), obj);
				}
			}
		}
		finally {
			record = null;
			obj = null;
		}
	}
	/**
	 * Builds a trace listing of both records. Every entry is cast to `Item`, one formatted block
	 * per item.
	 */
	public String viewItem() {
		StringBuffer buf = new StringBuffer("");
		buf.append("\n    Input Record : \n");
		for (int i = 0; i < inRecord.size(); i++) {
			buf.append(HTMLGatewayTraceLog.itemTraceOutput((Item) inRecord.get(i)));
		}
		buf.append("\n    Output Record : \n");
		for (int i = 0; i < outRecord.size(); i++) {
			buf.append(HTMLGatewayTraceLog.itemTraceOutput((Item) outRecord.get(i)));
		}
		return buf.toString();
	}
}
