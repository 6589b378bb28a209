/*
 * Builds an Execution from a fifteen-field repository record and attaches it to an item, a table
 * or the frame, chosen by its ids and EXECUTE_TIMING. The constructor resolves the parameter macro
 * class once per creater and falls back to a default class, whose Class object is cached in a
 * static field. createComponent then gives each Execution a fresh macro instance. setProperty
 * fills the fields by index, and terminate clears them.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecuteParameterMacroInterface;

/**
 * 処理実行情報生成クラス
 */
public final class ExecuteCreater extends AbstractCreater
{

    /**
     * DEFINE 定数（処理の実行対象の区分）
     */
    private final static int TARGET_ITEM     = 1;
    private final static int TARGET_TABLE    = 2;
    private final static int TARGET_FRAME    = 3;

    /**
     * Flag fields count as true only when they equal "1".
     */
    private final static String TRUE  = String.valueOf(1); 
    private final static String FALSE = String.valueOf(0); 

    /**
     * Per-record values from setProperty; enable, onlyValueChanged, cruleId and ctranId must be
     * non-null when createComponent runs.
     */
    String id              = null;
    String itemId          = null;
    String tableId         = null;
    String executeTiming   = null;
    String nextItemId      = null;
    String type            = null;
    String cruleId         = null;
    String ctranId         = null;
    String userError       = null;
    String beforeDialog    = null;
    String afterDialog     = null;
    String errorDialog     = null;
    String param           = null;
    String enable          = null;
    String onlyValueChanged= null;

    //パラメータマクロクラス
    Class macroClass = null;
    /**
     * Default macro class, loaded when first needed and shared by all instances.
     */
    static Class defaultExecuteParameterMacro;

    /**
     * コンストラクタ
     */
    public ExecuteCreater() {
       super();
       getSubClass();
    }

    /**
     * パラメータマクロクラス取得
     * 設定のクラスが見つからない場合はデフォルトクラスを使用する
     */
    public void getSubClass() {
        try {
            // The configured macro class is used when it can be found. Otherwise the default class
            // is loaded once and reused; if the default is missing too, classForName throws
            // NoClassDefFoundError.
            macroClass = Class.forName(
                Managers.getInstance().getConfig().getExecuteParameterMacroClass());
        }
        catch (ClassNotFoundException e ) {
            macroClass = 
                (defaultExecuteParameterMacro == null ?
                (defaultExecuteParameterMacro = 
                   classForName("jp.ne.melrodex.wedge.pub.client.execute.DefaultExecuteParameterMacro"))
                 : defaultExecuteParameterMacro);
        }
    }

    /**
     * 処理実行情報を生成する。
     */
    public Object createComponent() {
        Execution exec = new Execution(manager);
        // Each Execution gets a new macro instance. If instantiation fails the error is ignored
        // and the Execution has no macro.
        if (macroClass != null) {
            try {
                exec.setParameterMacro(
                    (ExecuteParameterMacroInterface) macroClass.newInstance());
            } 
            catch(InstantiationException e) {
            }
            catch(IllegalAccessException e) {
            }
        }

        Item item = null;
        DefaultTable table = null;

        // A missing or non-numeric USER_ERROR becomes 1.
        try {
            exec.setUserError(Integer.parseInt(userError));    
        }
        catch (NumberFormatException e) {
            exec.setUserError(1);
        }
        exec.setBeforeDialog(beforeDialog);
        exec.setAfterDialog(afterDialog);
        exec.setErrorDialog(errorDialog);
        exec.setParameter(param);
        // The next item is looked up by id among the manager's items.
        exec.setNextItem((Item)manager.getItems().get(nextItemId));
        // Any ENABLE other than "1", such as "0" or "", disables the execution; likewise only "1"
        // turns onlyValueChanged on.
        if (enable.toLowerCase().equals(TRUE) == false)
            exec.setEnable(false);
        if (onlyValueChanged.toLowerCase().equals(TRUE) == true)
            exec.setOnlyValueChanged(true);
 
        //業務ルール
        if (cruleId.equals("") == false && cruleId.equals("0") == false)
            exec.setRuleId(cruleId);

        //業務トランザクション
        if (ctranId.equals("") == false && ctranId.equals("0") == false)
            exec.setTransactionId(ctranId);
            
        // A non-numeric timing stays -1 and matches no case below, so the Execution is built and
        // returned but attached nowhere.
        int timing = -1;
        try {
            timing = Integer.parseInt(executeTiming);
        }
        catch (NumberFormatException e) {}
        //項目からの場合 OR
        //テーブルからの場合 OR
        //画面からの場合
        if (itemId != null && itemId.equals("") == false && itemId.equals("0") == false)
            item = (Item)manager.getItems().get(itemId);
        else if (tableId != null && tableId.equals("") == false && tableId.equals("0") == false)
            table = (DefaultTable)manager.getTables().get(tableId);

        // An item id that is not empty or "0" takes precedence, and the table id is then not
        // looked at. If neither id is set, or the given id is not found, the frame branch is used.
        if (item != null) {
            // Item timings: 1 adds to the before list and 2 to the after list; any other timing
            // leaves the Execution unattached.
            int target = TARGET_ITEM;
            //"1","exec_target_type","1"
            if (1 == timing)
                item.addBeforeExecutions(exec);
            //"2","exec_target_type","2"
            else if (2 == timing)
                item.addAfterExecutions(exec);
        }
        else if (table != null) {
            // Table timings: 3 goes to the row-click list and 4 to addRowWClickExecutions.
            int target = TARGET_TABLE;
            //"3","exec_target_type","3"
            if (3 == timing)
                table.addRowClickExecutions(exec);
            //"4","exec_target_type","4"
            else if (4 == timing)
                table.addRowWClickExecutions(exec);
        }
        else {
            // Frame timings: 5 load, 7 open, 6 close, 8 dispose; for example, no ids and timing
            // "6" register the Execution with addOnCloseExecution.
            int target = TARGET_FRAME;
            //"5","exec_target_type","5"
            if (5 == timing)
                manager.addLoadExecution(exec);
            //"7","exec_target_type","7"
            else if (7 == timing)
                manager.addOnOpenExecution(exec);
            //"6","exec_target_type","6"
            else if (6 == timing)
                manager.addOnCloseExecution(exec);
            //"8","exec_target_type","8"
            else if (8 == timing)
                manager.addDisposeExecution(exec);
        }
        return exec;
    }

    /**
     * リポジトリ項目をクラス変数にセットする
     * @param i    項目番号
     * @param prop セット文字列
     */
    public void setProperty(int i, String prop) {
        // Indexes 0 to 14 match getPropertyCount; other values are ignored.
        switch (i) {
            //"0","ID"
            case 0	:	id = prop;
			break;
			//"1","ITEM_ID"
            case 1	:	itemId = prop;
			break;
			//"2","TABLE_D_ID"
            case 2	:	tableId = prop;
			break;
			//"3","EXECUTE_TIMING"
            case 3	:	executeTiming = prop;
			break;
			//"4","NEXT_ITEM_ID"
            case 4	:	nextItemId = prop;
			break;
			//"5","TYPE"
            case 5	:	type = prop;
			break;
			//"6","CRULE_ID"
            case 6	:	cruleId = prop;
			break;
			//"7","CTRAN_ID"
            case 7	:	ctranId = prop;
			break;
			//"8","USER_ERROR"
            case 8	:	userError = prop;
			break;
			//"9","BEFORE_DIALOG"
            case 9	:	beforeDialog = prop;
			break;
			//"10","AFTER_DIALOG"
            case 10	:	afterDialog = prop;
			break;
			//"11","ERROR_DIALOG"
            case 11	:	errorDialog = prop;
			break;
			//"12","PARAM"
            case 12	:	param = prop;
			break;
			//"13","ENABLE"
            case 13	:	enable = prop;
			break;
			//"14","ONLY_VALUE_CHANGED"
            case 14	:	onlyValueChanged = prop;
			break;
			default:break;
		}
	}
    
    /**
     * 処理実行情報 定義数
     */
    public int getPropertyCount() {
        // Fifteen property lines follow each CS_EXECUTE_TIMING tag.
        return 15;
    }
    
	public int getComponentType() {
		return 12;
	}    
    
    /**
     * 使い終わったクラス変数の開放。
     */
    public void terminate() {
        // Every record field is cleared; macroClass is kept, since it belongs to the creater and
        // not to a record.
        id              = null;
        itemId          = null;
        tableId         = null;
        executeTiming   = null;
        nextItemId      = null;
        type            = null;
        cruleId         = null;
        ctranId         = null;
        userError       = null;
        beforeDialog    = null;
        afterDialog     = null;
        errorDialog     = null;
        param           = null;
        enable          = null;
        onlyValueChanged= null;
        super.terminate();
    }

    static Class classForName(String n) {
        Class cls;
        try {
            cls = Class.forName(n);
        } catch (ClassNotFoundException e) {
            // Turns a missing class into NoClassDefFoundError, so getSubClass does not have to
            // catch a checked exception for the default class.
            throw new NoClassDefFoundError(e.getMessage());
        }
        return cls;
    }
}
