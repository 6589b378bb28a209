/*
 * Serializable holder pairing a list of items with an int type code; the list is kept by
 * reference, not copied.
 */
package jp.ne.melrodex.wedge.run.common.exchanger.data;

import java.io.Serializable;
import java.util.List;

/**
 * Data送信用オブジェクト
 */
public class SendDataObject implements Serializable{
    private List  datas = null;
    private int   itemType = 0;
    
    public SendDataObject(List datas, int type){
        this.datas = datas;
        this.itemType = type;
    }
    
    public List getList(){
        return datas;
    }
    
    public int getItemType(){
        return itemType;
    }
    
    /**
     * Fails with NullPointerException if the list given to the constructor was null.
     */
    public int getSize(){
        return datas.size();
    }
}
