/*
 * Runs an if / else-if / else chain over rule items. Each input item is a condition whose
 * after-executions are run in order. The output item with the same index is the branch run for the
 * first condition whose converted result is 1. The extra last output item is the else branch.
 * getIOParameter must have accepted the item counts before execute runs.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * ルールクライアント (if, else)<br>
 * 
 * 
 * @see  AbstractClient
 */
public class StructureIfElse extends AbstractClient {

    public int getIOParameter() {
        
        // 出力アイテムは 入力アイテムの数 + 1 必要
        if(getOutRecordCount() != getInRecordCount() + 1){
            errorMessage = "出力引数の数は 入力引数+1 でなければいけません。";
            return -1; 
        } 
        
        return 1;
    }

    public int execute() throws Throwable {
        
        Managers.log.write(Level.FINER, "- If Else start - "+ getLogicalName());
        
        int ret = 1;
        
        int length = getInRecordCount();

        // 入力アイテム個数分処理するが、成功し際に 入力アイテム と 出力アイテムでループを抜ける｡
        for(int i = 0; i < length; i++){
        	// Boolean 判定を行う
            ret = changeReturn(executeItemAfterExecution(getInItem(i), i));
            // A raw condition result of 3 or 8 also counts as a match after changeReturn. Results
            // of 5, 7, 9 and 10 become 8 and, like any other value that is not 1, move on to the
            // next condition.
            if(ret == 1){
                Managers.log.write(Level.FINER, " -- case MATCH → case:"+ getInItem(i).getLogicalName() +  ", execute:" + getOutItem(i).getLogicalName());
                return changeReturn(executeItemAfterExecution(getOutItem(i), i));
            }
            
        }
        
        // どれもMATCHしなかったのでelse
        Managers.log.write(Level.FINER, " -- Case NO Match → execute : " + getOutItem(length).getLogicalName());
        
        ret = changeReturn(executeItemAfterExecution(getOutItem(length), length));
        
        return ret;
    }

    public void exit() {
    }
    
    /**
     * アイテムに設定されている処理を実行する｡
     * @param item  アイテム
     * @param inc   インデックス
     * @return 処理の戻り値
     */
    protected int executeItemAfterExecution(Item item, int inc /* 使ってない */) {

        Vector executions = item.getAfterExecutions();
        
        // 実行
        return ExecutionExecuter.runExecutions(executions, this.getManager());
    }
    
    /**
     * 処理結果の戻り値とwedge内部の戻り値を変更する｡
     * 
     * <li>3 と 8 → 1</li>
     * <li>5, 7, 9, 10 → 8</li>
     * 
     * @param ret  処理の戻り値
     * @return 変換後の戻り値
     */
    protected int changeReturn(int ret) {
    	
    	switch(ret){
    	case 5:
    	case 10:
    	case 7:
    	case 9:
    		return 8;
    	case 3:
    	case 8:
    		return 1;	
    	default:
    		return ret;
    	}
    }

}
