/*
 * Builds one BusinessRule from a repository record whose eight fields arrive by index through
 * setProperty, then registers the rule with the manager. createComponent turns TYPE into an
 * execution type and calls createRuleClass. For type 1, createRuleClass loads BASE_CLASS by name,
 * instantiates it as a RuleEngineInterface and gives it the control record and user constant from
 * the manager's Managers. Loaded classes are kept in a static cache shared by all instances, and
 * terminate clears the per-record fields.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.RuleEngineInterface;

/**
 * 業務ルール生成クラス
 */
public final class BusinessRuleCreater extends AbstractCreater  
{                                  
    /**
     * Per-record values, set by setProperty before createComponent reads them.
     */
    String id            = null;
    String logicalName   = null;
    String physicalName  = null;
    String baseClass     = null;
    String adapterPName  = null;
    String param         = null;
    String type          = null;
    String defaultCheck  = null;

    /**
     * コンストラクタ
     */
    public BusinessRuleCreater() {    
        super();
    }
    
    /**
     * 業務ルール定義クラス生成
     */
    public Object createComponent() {
        //実行タイプが数値でない場合はクライアント配置(1)とする
        int iType = 1;
        try {
            // A null TYPE also throws NumberFormatException here, so it too ends as 1; "2" gives
            // 2.
            iType = Integer.parseInt(type);
        }
        catch (NumberFormatException e) {}
        BusinessRule aRule = createRuleClass(baseClass, iType);
        // A null result means the engine class could not be made; the rule is then neither
        // configured nor added to the manager.
        if (aRule == null) {
            return null;
        }
        aRule.setManager(manager);
        aRule.setId(id);
        aRule.setPhysicalName(physicalName);
        aRule.setLogicalName(logicalName);
        aRule.setParamater(param);
        aRule.setAdapter(adapterPName);
        manager.addBusinessrule(aRule);
        return aRule;
    }
    /**
     * リポジトリ項目をクラス変数にセットする
     * @param i    項目番号
     * @param prop セット文字列
     */
    public void setProperty(int i, String prop) {
        // i is the zero-based position of the property line after the tag line; indexes 0 to 7
        // match getPropertyCount, and other values are ignored.
        switch (i) {
            //"0","ID"
            case 0	:	id = prop;
			break;
			//"1","LOGICAL_NAME"
            case 1	:	logicalName = prop;
			break;
			//"2","PHYSICAL_NAME"
            case 2	:	physicalName = prop;
			break;
			//"3","BASE_CLASS"
            case 3	:	baseClass = prop;
			break;
			//"4","ADAPTER_PNAME"
            case 4	:	adapterPName = prop;
			break;
			//"5","PARAMATER"
            case 5	:	param = prop;
			break;
			//"6","TYPE"
            case 6	:	type = prop;
			break;
			//"7","DEFAULT_CHECK"
            case 7	:	defaultCheck = prop;
			break;
			default:break;
		}
	}
	public int getComponentType() {
		return 2;
	}

	//クラスにより、キャッシングするHashtable
    private static Hashtable hash = new Hashtable();
    
    /**
     * 業務ルールクラス生成
     * 
     * @param className 業務ルールの「基本ルールクラス」
     * @param iType     業務ルールの「実行タイプ」
     *                    1: クライアント配置の場合のみルールクラスを生成する
     * @return 生成した業務ルール
     */
    private BusinessRule createRuleClass(String className, int iType) {
        //基本ルールクラスごとにクラスをキャッシュし、インスタンスを生成する

    	BusinessRule bRule = new BusinessRule();
   		// The rule type is stored even when no engine instance is created.
   		bRule.setRuleType(iType);
   		
   		RuleEngineInterface rClass = null;
	    	
    	// Only type 1 gets an engine instance; for any other type rClass stays null and the rule
    	// is returned without one.
    	if (iType == 1) {
    	        try {
    	            // A null or empty class name is only logged and returns null, with no call to
    	            // setFatalError, unlike the failures below.
    	            if (className == null || className.equals("")) {
    	                System.out.println("[BusinessRule Create]No ClassName : NAME=" +
    	                                    physicalName + ",ID=" + id);
    	                return null;
    		        }
        		    // The static cache is checked first; Class.forName runs only on a miss, and
        		    // the loaded class is then stored under the same name.
        		    Class target = (Class)hash.get(className);
    		    
                    if (target == null) {
    	                target = Class.forName(className);
                        hash.put(className, target);       
                    }
        	    
       	            // Only the Class object is cached, so each rule gets its own new engine
       	            // instance, set to execute type 1 and given the control record and user
       	            // constant.
       	            rClass = (RuleEngineInterface)target.newInstance();
                    rClass.setExecuteType(1);
                    rClass.setControlRecord(manager.getManagers().getControlRecord());
                    rClass.setUserConstant(manager.getManagers().getUserConstant());
    	   		}
    	   		catch (ClassNotFoundException e) {
    	            System.out.println("[BusinessRule Create]ClassNotFound : NAME=" + 
                                        physicalName +  ",CLASS=" + 
                                        className + ",ID=" + id);		    
                    // A missing class is reported as CLE0001 with category 2; instantiation,
                    // access and cast failures use CLE0000.
                    manager.setFatalError("CLE0001", 2, 
                                            className, e);
                    return null;
	   		    }
	   		    catch (InstantiationException e) {
	   		        manager.setFatalError("CLE0000", 2, 
                                            className, e);
                    return null;       
	   		    }
	   		    catch (IllegalAccessException e) {
	   		        manager.setFatalError("CLE0000", 2, 
                                            className, e);
                    return null;       
	   		    }
	   		    catch (ClassCastException e) {
	   		        manager.setFatalError("CLE0000", 2, 
                                            className, e);
                    return null;   
	   		    }
	   	}

        bRule.setRule(rClass);
        return bRule;
    }
    
    /**
     * 使い終わったクラス変数の開放。
     */
    public void terminate() {
        // Every field is dropped so that no value from the last record remains.
        id            = null;
        logicalName   = null;
        physicalName  = null;
        baseClass     = null;
        adapterPName  = null;
        param         = null;
        type          = null;
        defaultCheck  = null;
        super.terminate();
    }
    
    /**
     * 業務ルール 定義数
     */
    public int getPropertyCount() {
        // Must equal the number of property lines per record, since Creater reads exactly this
        // many lines after each tag.
        return 8;
    }
}
