/*
 * Builds the business rule manager for a batch run: one rule object for each BATCH_RULE data
 * record of the WEDGE_XM_BATCH definition. Each rule class is loaded by name, given its id, names,
 * parameter string and input/output data objects, then wrapped in an XM_ServerRule and added to a
 * manager named after control data slot 9. XM_ExecuteEngine must run first, since it creates the
 * manager that the other methods add to. The data manager must already be stored on the server
 * control data, because input and output objects are looked up there. createXM_RuleClassForDc adds
 * a single rule by ID for the Dlcp engine, which receives this instance.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

public class XM_BatchEngineOfBusinessRuleManager extends XM_ServerEngineOfManager {

	/**
	 * Null until XM_ExecuteEngine runs; createXM_RuleClass adds to it, so it fails at that add if
	 * called earlier.
	 */
	XM_ServerManager tempServerRuleManager = null;

	/**
	 * コンストラクタ
	 */
	public XM_BatchEngineOfBusinessRuleManager(XM_ServerControlData pr_XM_ServerControlData) {
		
		super(pr_XM_ServerControlData);
	}

	public XM_ServerManager XM_ExecuteEngine(XM_WedgeDataManager wdm) throws Exception ,Throwable {

		XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_BatchEngineOfBusinessRuleManager XM_ExecuteEngine start ***");

        String name = null;
		try {
            name = this.getXM_ControlData(9);
			tempServerRuleManager = new XM_ServerManager(name);
			tempServerRuleManager.XM_Initialize();
			tempServerRuleManager.setXM_ControlData(m_ServerControlData);
			// Rules are added only after the manager has its control data set.
			createXM_RuleIterator(wdm);
		} catch (Exception e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}
		
		XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_BatchEngineOfBusinessRuleManager XM_ExecuteEngine normal end ***");
		return tempServerRuleManager;
	}
	
	public void createXM_RuleIterator(XM_WedgeDataManager wdm) throws Exception ,Throwable {

		WedgeObjectIterator wi = null;
		WedgeRecord pr_WedgeRecord = null;

		WedgeDataRecord pr_WedgeDataRecord = null;
		try {
			pr_WedgeRecord = wdm.getObject("WEDGE_XM_BATCH","BATCH_RULE");
			wi = pr_WedgeRecord.getObject();
			
			// Rows are processed in iterator order; with no BATCH_RULE rows the manager is
			// returned empty, and the first failing row stops the rest.
			for(int i=0;i<wi.size();i++) {
				pr_WedgeDataRecord = (WedgeDataRecord)wi.getObject(i);
				createXM_RuleClass(pr_WedgeDataRecord,wdm);
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}
	}

	public Object createXM_RuleClass(WedgeDataRecord r_WedgeDataRecord ,XM_WedgeDataManager wdm) throws Exception ,Throwable {

		XM_ServerRule tempServerRule = null;

		try {
			String tempName = r_WedgeDataRecord.getObject("ID").getValue();
			String classname = r_WedgeDataRecord.getObject("BASECLASS_PNAME").getValue();

			String lName = r_WedgeDataRecord.getObject("LOGICAL_NAME").getValue();
			String pName = r_WedgeDataRecord.getObject("PHYSICAL_NAME").getValue();

			// msg is an inherited field, so this text is also what later error logs in this
			// instance may carry.
			msg = "XM_BatchEngineOfBusinessRuleManager Make Of BRule Class   = " + classname 
				+ "\n                                           LOGICAL Name = " + lName  
				+ "\n                                          PHYSICAL Name = " + pName;
			this.getXM_ControlRecord().XM_setDetailMsg(this,msg);

			BusinessRuleInterface pr_BusinessRuleInterface  = null;
			// クラスを動的にロード
			ClassLoadManager cl = this.getClassLoadManager();
			// Without a ClassLoadManager the class is resolved with Class.forName; otherwise
			// through the manager's loader. Either way it needs a public no-argument constructor,
			// and a class not implementing BusinessRuleInterface fails at the cast.
			if (cl == null) {
				pr_BusinessRuleInterface  = (BusinessRuleInterface)Class.forName(classname).newInstance();	
			} else {
				pr_BusinessRuleInterface  = (BusinessRuleInterface)cl.loadClass(classname).newInstance();	
			}

			tempServerRule = new XM_ServerRule(tempName);
			tempServerRule.setXM_ClassName(classname);
			tempServerRule.setXM_ServerControlData(this.getXM_ServerControlData());
			tempServerRule.setRule(pr_BusinessRuleInterface);
			
			pr_BusinessRuleInterface.setId(tempName);
			pr_BusinessRuleInterface.setLogicalName(lName);
			pr_BusinessRuleInterface.setPhysicalName(pName);

			// インプットレコードの作成
			pr_BusinessRuleInterface.setInRecord(createXM_RuleInputRecord(r_WedgeDataRecord, wdm));

			// アウトプットレコードの作成
			pr_BusinessRuleInterface.setOutRecord(createXM_RuleOutputRecord(r_WedgeDataRecord, wdm));

			// パラメータを作成
			pr_BusinessRuleInterface.setRuleParameter(createXM_Param(r_WedgeDataRecord));
			
			// 制御データとサーバデータを設定
			pr_BusinessRuleInterface.setControlRecord(getXM_ServerControlData());
			// The server data comes from the same data manager used for the input and output
			// records.
			pr_BusinessRuleInterface.setServerData((XM_DataManager)getXM_DataManager());

			// ルールマネージャに追加します
			tempServerRuleManager.addXM_Object(tempServerRule);

		} catch (Exception e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}
		return tempServerRule;
	}

	public HashVector createXM_RuleInputRecord(WedgeDataRecord pr_WedgeDataRecord ,XM_WedgeDataManager wdm) throws Exception ,Throwable{

		HashVector hv = new HashVector();
		WedgeObjectIterator ww = null;
		WedgeDataRecord temp = null;

		try {
			// Each record name is resolved to an object held by the data manager already stored on
			// the control data.
			XM_ServerManager sm = (XM_ServerManager)m_ServerControlData.getXM_DataManager();

			String[] field = new String[1];
			String[] value = new String[1];
			field[0] = "BATCH_RULE_ID";
			value[0] = pr_WedgeDataRecord.getObject("ID").getValue();

			// Keeps only rows whose BATCH_RULE_ID equals this rule's ID; e.g. rule "R1" with rows
			// naming A and B yields a map of A and B to their data objects, in row order.
			ww = wdm.getObject("WEDGE_XM_BATCH","BATCH_RULE_IN_RECORD").getObject(field, value);

			for(int i=0;i<ww.size();i++) {
				temp = (WedgeDataRecord)ww.getObject(i);
				// Zero matching rows yields an empty map; an exception is thrown only when the
				// iterator returns a null row.
				if (temp == null) {
					throw new Exception("BRule input record no define");
				} else {
					String dataName = temp.getObject("BATCH_DATA_PNAME").getValue();
					hv.add(dataName, sm.getXM_Object(dataName));
				}
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}
		return hv;
	}
	
	public HashVector createXM_RuleOutputRecord(WedgeDataRecord pr_WedgeDataRecord,XM_WedgeDataManager wdm) throws Exception ,Throwable{

		HashVector hv = new HashVector();
		WedgeObjectIterator ww = null;
		WedgeDataRecord temp = null;

		try {
			XM_ServerManager sm = (XM_ServerManager)m_ServerControlData.getXM_DataManager();

			String[] field = new String[1];
			String[] value = new String[1];
			field[0] = "BATCH_RULE_ID";
			value[0] = pr_WedgeDataRecord.getObject("ID").getValue();

			// Same filter as for inputs, applied to BATCH_RULE_OUT_RECORD.
			ww = wdm.getObject("WEDGE_XM_BATCH","BATCH_RULE_OUT_RECORD").getObject(field, value);

			for(int i=0;i<ww.size();i++) {
				temp = (WedgeDataRecord)ww.getObject(i);
				if (temp == null) {
                    throw new Exception("server dlcp output record no define");
				} else {
					String dataName = temp.getObject("BATCH_DATA_PNAME").getValue();
					hv.add(dataName, sm.getXM_Object(dataName));
				}
			}
		} catch (Exception e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}

		return hv;
	}
	
	/**
	 * Returns the PARAM field value as stored.
	 */
	public String createXM_Param(WedgeDataRecord pr_WedgeDataRecord) throws Exception ,Throwable{

        String param = "";
		try {
			param = pr_WedgeDataRecord.getObject("PARAM").getValue();
	
		} catch (Exception e) {
			throw e;
		} catch (Throwable th) {
			throw th;
		}

		return param;
	}

	public Object createXM_RuleClassForDc( String pr_Key ,XM_WedgeDataManager wdm) throws Exception ,Throwable {
		
		String[] wrnamefield = new String[1];
		String[] wrnamevalue = new String[1];
		WedgeRecord wrwk = null;
		Object ret = null;

        try {

            wrwk = wdm.getObject("WEDGE_XM_BATCH","BATCH_RULE");
    
    
            wrnamefield[0] = "ID";
            wrnamevalue[0] = pr_Key;
    
            WedgeObjectIterator wi = wrwk.getObject(wrnamefield,wrnamevalue);
    
            // A missing iterator and zero matches are treated alike, and the exception names the
            // requested key.
            if ((wi == null)||(wi.size() < 1)) {
                msg = "batch dlcp param Rule no define [" + pr_Key + "]";
                throw new Exception(msg);
            }
    
            // Only the first row with this ID is used; since createXM_RuleClass also adds to the
            // manager, a rule already built by createXM_RuleIterator gets a second instance.
            ret = createXM_RuleClass((WedgeDataRecord)wi.getObject(0),wdm);
        } catch (Exception e) {
            WedgeLog.errorLog(msg,e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog(msg,th);
            throw th;
        }
        return ret;
	}

}
