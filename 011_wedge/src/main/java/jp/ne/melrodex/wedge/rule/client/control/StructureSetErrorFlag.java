package jp.ne.melrodex.wedge.rule.client.control;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ルールクライアント (エラー設定)<br /><br />
 * Rule Parameter<br>
 * 無し<br />
 * other Client<br />
 * none<br />
 *
 * エラーを発生させる<br />
 * 実行パラメータがエラーとして出力アイテムに設定されること。<br />
 * <br />
 * @see AbstractClient
 */
public class StructureSetErrorFlag extends AbstractClient {

    /**
     * This is set by getIOParameter, so execute relies on that call having succeeded first.
     */
    private Item errorFlag = null;
    
    /**
     * @throws Throwable エラー
     */
    public int getIOParameter() {
    	
        // At least one output item is needed to hold the message. Otherwise -3 is returned and
        // errorFlag stays null.
        if(getOutRecordCount() < 1){
            return -3;
        }
        
        this.errorFlag  = getOutItem(0);
        
        return 1;
    }

    /**
     * 出力アイテムに実行パラメータを設定し、エラーを返す｡
     * @throws Throwable エラー
     */
    public int execute() throws Throwable {
        
        // The parameter is written only when the item type is 1. For other types the error is
        // still raised, but no text is stored.
        if(errorFlag.getItemType() == 1){
            errorFlag.setString(getExecuteParameter());
        }

        // This always returns 6, whether or not the message was stored.
        return 6;
    }

    /**
     * 
     * @throws Throwable エラー
     */
    public void exit() {
        this.errorFlag = null;
    }

}
