/*
 * Runs each input item's after-executions in list order, like a try block, and after each one
 * checks output item 0, which serves as an error flag. If the flag holds a non-empty string, the
 * output item whose index is the flag's integer value runs as the catch handler, and its converted
 * result is returned. getIOParameter must run first: it binds and clears the flag so that a value
 * left from an earlier run is not taken as a new error. exit drops that reference.
 */
package jp.ne.melrodex.wedge.rule.client.control;

import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.executer.ExecutionExecuter;

/**
 * ルールクライアント「Try Catch」<br>
 * アイテム一覧を順番に実行していく｡<br>
 * 例外が発生した場合は出力アイテムに設定されている「エラー処理」へジャンプする｡
 * 
 * @see  AbstractClient
 */
public class StructureTryCatch extends AbstractClient {
    
    Item errorFlgItem = null;

    public int getIOParameter() {
        errorFlgItem = this.getOutItem(0);
        if(errorFlgItem != null){
        	errorFlgItem.dataClear();
        }
        return 1;
    }

    public int execute() throws Throwable {
        
        int resultInt    = 1;
        int cnt          = 0;
        int execcnt      = getInRecordCount();
        ListIterator itr = getInRecord().listIterator();
        
        Managers.log.write(Level.FINER, "- Try Catch start - "+ getLogicalName());
        
        while(itr.hasNext()){
        	Item exeItem = (Item)itr.next();
        	
        	resultInt = loopInItemSub(exeItem, cnt);
        	
            // The flag is checked before the step's result code, so an error set during a step
            // wins over whatever that step returned.
            if(isErrorOcuured()){
                return changeReturn(executeErrorExecution());
            }
            
            cnt++;
            
            //スルーする条件を返す場合あり
            resultInt = changeReturn(resultInt);
            // After conversion, any value other than 1 ends the block at once: a raw 3 becomes 1
            // and continues, while a raw 5 becomes 8 and is returned. An empty input list skips
            // the loop and returns 1.
            if(resultInt != 1){
                return resultInt;
            }else{
                if(cnt >= execcnt){
                	return resultInt;
                }
            }
        }
        return 1;
    }
    
    /**
     * 各入力ルールアイテムに対する処理
     * @param item 実行するアイテム
     * @param inc  インデックス
     * @return 処理の戻り値
     */
    protected int loopInItemSub(Item item, int inc /* 使ってない */){
        
        Vector afterExecutions = item.getAfterExecutions();
        
        // ログに出す
        Managers.log.write(Level.FINER,  " -- execute : " + item.getPhysicalName());
        
        // 実行
        return ExecutionExecuter.runExecutions(afterExecutions, this.getManager());
    }
    
    /**
     * エラー発生時の処理<br>
     * 出力アイテムの各出力の処理が走る(==catch文のなか)<br>
     */
    protected int executeErrorExecution(){
    	
        // The flag's integer value selects the handler: flag 2 runs output item 2, and output item
        // 0 is the flag itself.
        int flg = errorFlgItem.getInt();
        
        Item ei = getExecuteErrorItem(flg);
        
        if(ei != null){
            // ログに出す
            Managers.log.write(Level.FINER, " -- Error occured  → errorNo : " + flg + ", execute : " + ei.getPhysicalName());

	        return ExecutionExecuter.runExecutions(ei.getAfterExecutions(), this.getManager());
	        
        } else {
            writeErrorLog("エラー処理用アイテムが見つかりませんでした。\n設定を見直してください。errorNo="+flg);
            // With no handler item, the block returns 2 after logging.
            return 2;
        }
    }
    
    /**
     * エラー番号に対応する出力アイテムを取得する｡
     * @param flg エラー番号
     * @return エラー処理用アイテム
     */
    protected Item getExecuteErrorItem(int flg){
    	return this.getOutItem(flg);
    }
    
    /**
     * エラーが発生したかどうか
     * @return エラーの値がnull(空文字は含む)のとき、エラーなし
     */
    protected boolean isErrorOcuured(){
        
        if((errorFlgItem == null) || (errorFlgItem.getStringNN().equals(""))){
            return false;
        }
        
        return true;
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

    /**
     * @throws Throwable エラー
     */
    public void exit() {
        errorFlgItem = null;
    }

}
