/*
 * Builds business-rule objects from a line-oriented repository that is read in sequence through
 * XM_RepositoryIO, instead of from data-manager tables. XM_ExecuteEngine checks for record=SRULE,
 * creates the rule manager from args[9], and then reads rule IDs until a "recordEnd" line. For
 * each ID, createXM_RuleClass reads the next four lines as physical name, logical name, class name
 * and parameter, then fills the input and output records through createXM_RuleIORecord. All
 * methods share one read position, so the call order must follow the layout of the stream.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

/**
 *  XM_ServerRuleのインスタンスを管理するクラスです。
 *  <p>
 *  Rule定義をもとにRuleを構築します。Rule構築時に一時的に使用します。
 */
public class XM_ServerEngineOfBusinessRuleManager2 extends XM_ServerEngineOfManager{
    //  一時利用
    XM_ServerManager tempServerRuleManager = null;
	private int dataCount = 5;
    private int dataCountIn = 1;
    private int dataCountOut = 1;
	
    XM_RepositoryIO         repIO   = null;

    /**
     * Keeps the repository reader; every method here advances this same reader.
     */
    public XM_ServerEngineOfBusinessRuleManager2(XM_RepositoryIO _repIO , XM_ServerControlData conData){
        super(conData);
		repIO = _repIO;
    }
    /** ******************************************************************************************
     * 業務ルールマネージャクラスが管理するXM_ServerRuleクラスのインスタンスを生成します(エンジン) 。
     * <br>
     * リポジトリ上に定義されているRuleマスタをもとにXM_ServerRuleのインスタンスを生成します。
     * このインスタンスはXM_ServerRuleManagerクラスで管理されます。
	 * <p>
     *<br>
     * @param args コマンドライン引数
	 *   args[9] : Rule Manager : 子インスタンス参照時に使用します。
     * @exception Exception サーバーエンジンエラー。
     */
    public void XM_ExecuteEngine(String[] args)
    throws Exception ,Throwable{

        try{
            msg = "ビジネスルールマネージャ構築 開始";

			// If there is no rule record, the method returns before the rule manager is created or
			// registered.
			if((repIO.isRepositoryRecord("record=SRULE")) == false){	//  ルール定義レコードが無ければ終了
				return;
			}

            //  一時利用
            tempServerRuleManager = new XM_ServerManager(args[9]);
            // The manager is registered before the loop, because createXM_RuleClass adds each rule
            // to it.
            tempServerRuleManager.XM_Initialize();
            setXM_RuleManager(tempServerRuleManager);

			String tmp = null;
			// Each pass reads a rule ID; "recordEnd" ends the list.
			for(;;){
				tmp = repIO.readLineRepository();
				if(tmp.equals("recordEnd")){
					break;
				}
            	// The call must read all of this rule's lines, so that the next read here is the
            	// next ID or "recordEnd".
            	createXM_RuleClass(tmp);
			}

        }catch(Exception e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;
        }catch(Throwable e){
            setXM_ControlData(17,msg);
            WedgeLog.errorLog(this.getXM_ControlRecord().getVector() , e);
            throw e;
        }finally{
        }
    }
	/** ******************************************************************************************
     * 業務ルールマネージャクラスが管理するXM_Ruleクラスのインスタンスを生成します(エンジン) 。
	 * <p>
	 *
     * @param tmp ルールID
     * @return XM_ServerRule （Rule定義をもとに構築したRuleのインスタンス）
     * @exception Exception サーバーエンジンエラー。
     */
    private Object createXM_RuleClass(String tmp )
    throws Exception ,Throwable{
        String           ruleClass;
        String           ruleName;
        String           ruleLName;
        String           ruleId;
        String           ruleParam;
        XM_ServerRule          xmRule = null;
        BusinessRuleInterface rule = null;
        ClassLoadManager load = null;

        try{
            ruleId    = tmp;
            // The line order is fixed as physical name, logical name, class name, parameter; a
            // missing line shifts every value that follows.
            ruleName  = repIO.readLineRepository();
            ruleLName = repIO.readLineRepository();
            ruleClass = repIO.readLineRepository();
			ruleParam = repIO.readLineRepository();

			msg = "サーバールールクラスのロード Class = " + ruleClass ;

            load = this.getClassLoadManager();
            if(load != null){
                rule = (BusinessRuleInterface) load.loadClass(ruleClass).newInstance();
            }else{
                rule = (BusinessRuleInterface) Class.forName(ruleClass).newInstance();
            }

            //  取得したルールにデータをセットする
            xmRule = new XM_ServerRule(ruleId);
            xmRule.setXM_ClassName(ruleClass);
            xmRule.setXM_ServerControlData(this.getXM_ServerControlData());
            xmRule.setRule(rule);

            rule.setId(ruleId);
            rule.setLogicalName(ruleLName);
            rule.setPhysicalName(ruleName);
            // The input record is read before the output record, and the stream must keep that
            // order.
            rule.setInRecord(this.createXM_RuleIORecord("record=SRULE_IN_RECORD"));	
            rule.setOutRecord(this.createXM_RuleIORecord("record=SRULE_OUT_RECORD"));
            // The parameter line is passed on as it was read.
            rule.setRuleParameter(ruleParam);
            rule.setControlRecord(this.getXM_ServerControlData());
            rule.setServerData((XM_DataManager) this.getXM_DataManager());

            // Ruleを管理クラスに登録する
            tempServerRuleManager.addXM_Object(xmRule);

            // The rule is returned from inside try; both catch blocks rethrow without logging, and
            // the caller's handler logs the exception using msg.
            return xmRule;
        }catch(Exception e){
            throw e;
        }catch(Throwable e){
            throw e;

        }
    }

    /** ******************************************************************************************
     * Ruleの入出力レコードを構築します
     * <p>
     * @param recName 読み込むリポジトリレコード名
     * @return レコード定義のフィールドを配列化する
     */
    public HashVector createXM_RuleIORecord(String recName)
	throws Exception,Throwable{

        // Stays empty when the named record is absent, so a rule with no fields gets an empty
        // vector.
        HashVector vec = new HashVector();
		String strName     = null;

        try{
			if((repIO.isRepositoryRecord(recName)) == false){	//  レコード定義が無ければ空で返す
				return vec;
			}

			// Each line up to "recordEnd" is one server-data physical name.
			for(;;){
				strName = repIO.readLineRepository();
				if(strName.equals("recordEnd")){
					break;
				}
				vec.add(strName ,((XM_DataManager)this.getXM_DataManager()).getXM_Object(strName));
			}

        }catch(Exception e){
            // This method does not set msg, so the logged text is the class-load message of the
            // rule being built.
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
}
