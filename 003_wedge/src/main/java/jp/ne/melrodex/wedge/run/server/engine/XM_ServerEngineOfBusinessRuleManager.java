/*
 * Builds business-rule objects from repository definition tables and registers them in a temporary
 * server manager. XM_ExecuteEngine creates that manager from args[9], finds the CS_STRAN
 * transaction whose PHYSICAL_NAME equals args[11], and builds each CS_SRULE row whose
 * SERVER_TRAN_ID matches that transaction's ID through createXM_RuleClass. createXM_RuleClass
 * instantiates the class named in BASECLASS_PNAME and fills it with input and output records, the
 * PARAM string, and the shared control and server data. createXM_RuleClassForDc builds one rule by
 * ID, and it needs tempServerRuleManager to be set already because createXM_RuleClass adds every
 * built rule to it. Each method writes its current step into msg, so on failure that text goes to
 * setXM_ControlData and the error log before the exception is rethrown.
 */
package jp.ne.melrodex.wedge.run.server.engine;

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
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 *  XM_ServerRuleのインスタンスを管理するクラスです。
 *  <p>
 *  Rule定義をもとにRuleを構築します。Rule構築時に一時的に使用します。
 */
public class XM_ServerEngineOfBusinessRuleManager extends XM_ServerEngineOfManager{
    //  一時利用
    XM_ServerManager tempServerRuleManager = null;

    /**
     * Only hands the control data to the base class; the rule manager is not created until
     * XM_ExecuteEngine runs.
     */
    public XM_ServerEngineOfBusinessRuleManager(XM_ServerControlData conData){
        super(conData);
    }
    /** ******************************************************************************************
     * 業務ルールマネージャクラスが管理するXM_ServerRuleクラスのインスタンスを生成します(エンジン) 。
     * <br>
     * リポジトリ上に定義されているRuleマスタをもとにXM_ServerRuleのインスタンスを生成します。
     * このインスタンスはXM_ServerRuleManagerクラスで管理されます。
     *
     * <p>
     * 入力 <br>
     *    args[9] : Rule Manager : 子インスタンス参照時に使用します。
     *<br>
     *
     * @param dm 入出力レコード
     * @param args コマンドライン引数
     * @exception Exception サーバーエンジンエラー。
     */
    public void XM_ExecuteEngine(XM_WedgeDataManager dm , String[] args)
    throws Exception ,Throwable{
        // Holds the transaction row found by physical name; its ID is the key for the rule lookup.
        WedgeDataRecord  rec = null;    // トランザクション定義レコード格納用

        // msg is reassigned before each risky step, so the catch blocks report the step that was
        // reached when the failure happened.
        try{
            msg = "ビジネスルールマネージャ構築 開始";

            //  一時利用
            tempServerRuleManager = new XM_ServerManager(args[9]);
            // The manager is initialised and published through setXM_RuleManager before any rule
            // is built, because createXM_RuleClass registers each new rule in it.
            tempServerRuleManager.XM_Initialize();
            setXM_RuleManager(tempServerRuleManager);

	    // args[11] is the transaction physical name; the caller must supply at least twelve
	    // arguments, or this line throws ArrayIndexOutOfBoundsException.
	    String tranName = args[11];
	    // One-element key and value arrays form a single-column equality filter for the repository
	    // query.
	    String[] tempKey = new String[1];
	    String[] tempValue = new String[1];

	    tempKey[0]   = "PHYSICAL_NAME";
	    tempValue[0] = tranName;
            msg = "リポジトリ（データマネージャ）より該当トランザクション取得 Transaction = " + tranName;
            // Only the first matching transaction row is used, even when several rows share this
            // physical name.
            Object tranObj = dm.getObject("WEDGE_XM_SERVER", "CS_STRAN").getObject(tempKey,tempValue).getObject(0);

	    if(tranObj == null){  //  取得したリポジトリに該当トランザクションが存在しなければ、終了
                	msg = msg + "  取得したリポジトリに該当トランザクションが存在しません。";
			throw new Exception(msg);
	    }
	    // The cast requires the repository row to be a WedgeDataRecord; any other type raises
	    // ClassCastException, which the catch below logs.
	    rec = (WedgeDataRecord)tranObj;

            tempKey[0]   = "SERVER_TRAN_ID";
            // Rules are joined to the transaction by its ID, not by its name, so the second query
            // reuses the ID just read.
            tempValue[0] = rec.getObject("ID").getValue();
            msg = "リポジトリ（データマネージャ）より該当ビジネスルール取得 Rule = " + rec.getObject("ID").getValue();
            WedgeObjectIterator nextItr = dm.getObject("WEDGE_XM_SERVER", "CS_SRULE").getObject(tempKey,tempValue);

            // A non-null but empty result passes this check, and the loop below then builds no
            // rules.
            if(nextItr == null){ //  取得したリポジトリに該当ルールが存在しなければ、終了
                	msg = msg + "  取得したリポジトリに該当ルールが存在しません。";
			throw new Exception(msg);
            }

            // Rules are built in iterator order, and each one is added to the manager as it is
            // built.
            int size = nextItr.size();
            for(int i = 0 ; i < size ; i++){
                WedgeDataRecord nextRule = (WedgeDataRecord)nextItr.getObject(i);
                createXM_RuleClass( nextRule,dm);
            }

        }catch(Exception e){
            // msg still holds the text of the last step reached, so the stored message shows where
            // building stopped.
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            // The original exception is rethrown unchanged, so the caller gets the real cause
            // after it has been logged.
            throw e;
        }catch(Throwable e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;

        }finally{
        }
    }
    /** ******************************************************************************************
     * 業務ルールマネージャクラスが管理するXM_Ruleクラスのインスタンスを生成します。
     * あるRuleから起動されるサブRule用です。
     *  入出力用XM_WedgeDataRecord構築には dm(XM_WedgeDataManager)を使用します。
     *<br>
     * <p>
     * @param  ruleId 操作に対するRuleID
     * @exception Exception サーバーエンジンエラー。
     */
    public Object createXM_RuleClassForDc(String ruleId , XM_WedgeDataManager dm)
    throws Exception ,Throwable{
        // The lookup filters CS_SRULE on ID instead of SERVER_TRAN_ID, so it can fetch a sub-rule
        // that belongs to no particular transaction.
        String[] ruleKey   = new String[1];
        String[] ruleValue = new String[1];
        Object objResult = null;

        WedgeRecord  recRule = null;

        // msg is not set before the query, so if the query fails, the logged text is whatever an
        // earlier step left in msg.
        try{
                //  Rule定義を読み込む。
                recRule = dm.getObject("WEDGE_XM_SERVER","CS_SRULE");

                //  該当Rule定義を取得する
                ruleKey[0]   = "ID";
                ruleValue[0] = ruleId;
                WedgeObjectIterator nextRule = recRule.getObject(ruleKey,ruleValue);

                //  DCに関連付けられたRuleが存在しなければ、終了
                if((nextRule == null) || (nextRule.size() < 1))
                    {
                        // Example: for ruleId "R01" with no matching row, the message ends in
                        // "[R01]".
                        msg = " DCに設定されたルールが存在しません。 [" + ruleId + "]" ;
                        throw new Exception(msg);
                    }

                //  ルールを構築する
                objResult = createXM_RuleClass((WedgeDataRecord)nextRule.getObject(0),dm);
            }catch(Exception e){
                setXM_ControlData(17,msg);
                WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
                throw e;
            }catch(Throwable e){
                setXM_ControlData(17,msg);
                WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
                throw e;

            }
            // Returns the XM_ServerRule built from the first row with this ID; it is also
            // registered in tempServerRuleManager.
            return objResult;
    }
    /** ******************************************************************************************
     * 業務ルールマネージャクラスが管理するXM_Ruleクラスのインスタンスを生成します。
     *  入出力用XM_WedgeDataRecord構築には dm(XM_WedgeDataManager)を使用します。
     *<br>
     * <p>
     * 出力 <br>
     *      生成したXM_ServerRuleクラスを返します。<br>
     *<br>
     * @param record ルール定義レコード
     * @param dm サービスレコード
     *<br>
     * <p>
     * @return XM_Rule XM_Ruleクラスのインスタンス
     * @exception Exception サーバーエンジンエラー。
     */
    public Object createXM_RuleClass(WedgeDataRecord record,XM_WedgeDataManager dm)
    throws Exception ,Throwable{
        //  ルールリポジトリより操作名に関連付けられたルール定義を取得する。
        String           ruleClass;
        // The four strings come straight from the columns of the definition row; none of them is
        // checked for null or empty.
        String           ruleName;
        String           ruleLName;
        String           ruleId;
        XM_ServerRule          xmRule = null;
        BusinessRuleInterface rule = null;
        ClassLoadManager load = null;

        try{
            // The ID is both the key of the XM_ServerRule and the value used to select this rule's
            // input and output field rows.
            ruleId    = record.getObject("ID").getValue();
            ruleClass = record.getObject("BASECLASS_PNAME").getValue();
            ruleLName = record.getObject("LOGICAL_NAME").getValue();
            ruleName  = record.getObject("PHYSICAL_NAME").getValue();

            // The class name and both rule names go into msg first, so a failure to load or create
            // the class reports which rule caused it.
            msg = "サーバールールクラスのロード Class = " + ruleClass + "\n" +
                  "              LOGICAL Name = " + ruleLName + "\n" +
                  "             PHYSICAL Name = " + ruleName;

            // A ClassLoadManager from the base class takes priority; without one, Class.forName
            // uses the default loader.
            load = this.getClassLoadManager();
            if(load != null){
                // newInstance needs an accessible no-argument constructor, and the cast fails when
                // the class does not implement BusinessRuleInterface.
                rule = (BusinessRuleInterface) load.loadClass(ruleClass).newInstance();
            }else{
                rule = (BusinessRuleInterface) Class.forName(ruleClass).newInstance();
            }

            //  取得したルールにデータをセットする
            xmRule = new XM_ServerRule(ruleId);
            // The XM_ServerRule wrapper holds the class name, the control data and the rule
            // instance, so the manager can reach the rule through it.
            xmRule.setXM_ClassName(ruleClass);
            xmRule.setXM_ServerControlData(this.getXM_ServerControlData());
            xmRule.setRule(rule);

            // The rule gets its identity first; the setters that follow query the repository
            // again, and any of them can throw.
            rule.setId(ruleId);
            rule.setLogicalName(ruleLName);
            rule.setPhysicalName(ruleName);
            // Input and output records are separate HashVectors, each keyed by server-data
            // physical name.
            rule.setInRecord(this.createXM_RuleInputRecord(record,dm));
            rule.setOutRecord(this.createXM_RuleOutputRecord(record,dm));
            rule.setRuleParameter(this.createXM_Param(record));
            rule.setControlRecord(this.getXM_ServerControlData());
            // The cast requires the base class's data manager to be an XM_DataManager.
            rule.setServerData((XM_DataManager) this.getXM_DataManager());

            // Ruleを管理クラスに登録する
            tempServerRuleManager.addXM_Object(xmRule);

        }catch(Exception e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;
        }catch(Throwable e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;

        }
        // Returns the wrapper, not the raw BusinessRuleInterface, typed as Object.
        return xmRule;
    }
    /** ******************************************************************************************
     * Ruleの入力レコードを構築します
     * <p>
     * @param record ルール定義レコード
     * @param dm WedgeDataManager
     * @return ルール引数のID直下のフィールドを配列化する
     */
    public HashVector createXM_RuleInputRecord(WedgeDataRecord record,XM_WedgeDataManager dm)
	throws Exception,Throwable{

        // Maps each input server-data physical name to the object that the data manager holds
        // under that name.
        HashVector vec = new HashVector();

        WedgeDataRecord  tmpRec = null;
        WedgeObjectIterator nextIn = null;
        String         strName     = null;
        String[] tempKey;
        String[] tempValue;

        try{
            msg = "ルール 引数 構築";
		//  引数定義レコードよりServerDataを読み込む
		tempKey   = new String[1];
		tempValue = new String[1];

		// Input field rows are linked to the rule through SERVERBUSINESSRULE_ID equal to the
		// rule's ID.
		tempKey[0]   = "SERVERBUSINESSRULE_ID";
            tempValue[0] = record.getObject("ID").getValue();

            nextIn = dm.getObject("WEDGE_XM_SERVER", "CS_SRULE_IN_RECORD").getObject(tempKey,tempValue);
            msg = "データ項目の設定";

            // With zero rows the loop is skipped and an empty vector is returned.
            int       parNum = nextIn.size();
            for(int i = 0;i < parNum ; i++ ){
                            tmpRec = (WedgeDataRecord)nextIn.getObject(i);

                // The error gives a 1-based position; a missing third row, for example, is
                // reported as "(3)".
                if(tmpRec == null ){
                    msg = "ルール 引数 の設定に誤りがあります。("+ Integer.toString( i+1) +")";
                    throw new Exception(msg);
                }

                strName = tmpRec.getObject("SERVERDATA_PNAME").getValue();
                // The value is whatever the data manager returns for the name, looked up once
                // while the rule is being built.
                vec.add(strName ,((XM_DataManager)this.getXM_DataManager()).getXM_Object(strName));
            }

            tempKey = null;
            tempValue = null;

        }catch(Exception e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;
        }catch(Throwable e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;

        }
        return vec;
    }
    /** ******************************************************************************************
     * Ruleの出力用レコードを構築します。
     * <p>
     * @param record ルール定義レコード
     * @param dm WedgeDataManager
     * @return ルール戻り値のID直下のフィールドを配列化する
     */
    public HashVector createXM_RuleOutputRecord(WedgeDataRecord record,XM_WedgeDataManager dm)
    throws Exception,Throwable{

        // Built the same way as the input record, but from CS_SRULE_OUT_RECORD rows.
        HashVector        vec      = new HashVector();
        WedgeDataRecord         tmpRec    = null;
        WedgeObjectIterator       nextOut    = null;
        String             strName     = null;
        String[]      tempKey;
        String[]      tempValue;

        try{
            msg = "ルール 戻り値 構築";

            //  戻り値定義レコードよりServerDataを読み込む
            tempKey   = new String[1];
            tempValue = new String[1];

            tempKey[0]   = "SERVERBUSINESSRULE_ID";
            tempValue[0] = record.getObject("ID").getValue();
            // The same SERVERBUSINESSRULE_ID key links output field rows to the rule.
            nextOut = dm.getObject("WEDGE_XM_SERVER", "CS_SRULE_OUT_RECORD").getObject(tempKey,tempValue);

            int       parNum = nextOut.size();
            for(int i = 0;i < parNum ; i++ ){
                tmpRec    = (WedgeDataRecord)nextOut.getObject(i);
                // A null row stops the build; the message gives the 1-based position, as in the
                // input builder.
                if(tmpRec != null ){
                    strName = tmpRec.getObject("SERVERDATA_PNAME").getValue();
                    // Each output name is mapped to the data manager's object of that name, so the
                    // rule's input and output can share one object.
                    vec.add(strName ,((XM_DataManager)this.getXM_DataManager()).getXM_Object(strName));
                }else{
                    msg = "ルール 戻り値 の設定に誤りがあります。("+ Integer.toString( i+1) +")";
                    throw new Exception(msg);
                }
            }

            tempKey = null;
            tempValue = null;

        }catch(Exception e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;
        }catch(Throwable e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;
        }
        return vec;
    }

    /**
     * パラメータを作成する
     *
     * @param  rec  WedgeDataRecord
     */
    public String createXM_Param(WedgeDataRecord rec )
    throws Exception,Throwable{
            // The empty default is replaced by the PARAM column value; if the read throws, the
            // exception is rethrown instead of returning "".
            String strParam = "";

            try{
                msg = "ルール パラメータ構築";

                // The parameter is passed on as one raw string and is not parsed here.
                strParam = rec.getObject("PARAM").getValue();

            }catch(Exception e){
                setXM_ControlData(17,msg);
                WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
                throw e;
            }catch(Throwable e){
                setXM_ControlData(17,msg);
                WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
                throw e;

            }
            return strParam;
    }
}
