/*
 * Carries SendDataObject entries between server and client in a Vector created at construction.
 * Alongside them it holds a control record vector, a reserve table, an optional data set, an
 * origin code and version numbers, which start as defaults or null and are set independently.
 * getInformation renders the contents as text, dumping either the control records or, when none
 * are set, the reserve table.
 */
package jp.ne.melrodex.wedge.run.common.exchanger.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jp.ne.melrodex.wedge.run.interfaces.ExchangerDataInformationInterface;

/**
 *   Server <--> Client 間で送受するデータの親オブジェクト
 */
public class SendObject implements Serializable , ExchangerDataInformationInterface {
    /**
     * Assigned only in the constructor, so it is never null; entries must be SendDataObject or the
     * casts in getSendData and getInformation fail.
     */
    private List   sendDatas = null;
    private Vector controlRecordVector = null;
    private Hashtable  reserve = null;
    /**
     * Connection version defaults to 2.0 and has setters, whereas the object version fields below
     * are fixed at 3.1 with getters only.
     */
    private int connectMejorVersion = 2;
    private int connectMinorVersion = 0;

    /** オプショナルデータ */
    private Set optionalDatas = null;

    private int origin = 0;

    /** このbeanのメジャーバージョン番号 */
    private int objectMejorVersion = 3;

    /** このbeanのマイナーバージョン番号 */
    private int objectMinorVersion = 1;

    public SendObject(){
        this.sendDatas = new Vector();

    }
    
    public void addSendData(SendDataObject data){
        sendDatas.add(data);
    }
    
    /**
     * Returns a new empty ArrayList on each call; it is not stored in or linked to this object's
     * state.
     */
    public List createList(){
        return new ArrayList();
    }
    
    public List getSendDatas(){
        return sendDatas;
    }
    
    /**
     * Throws IndexOutOfBoundsException for a bad position and ClassCastException if the entry is
     * not a SendDataObject.
     */
    public SendDataObject getSendData(int pos){
        return (SendDataObject)sendDatas.get(pos);
    }
    
    public void setControlRecordVector(Vector crv){
        this.controlRecordVector = crv;
    }
    public Vector getControlRecordVector(){
        return controlRecordVector;
    }
    
    public void setReserve(Hashtable table){
        this.reserve = table;
    }
    
    public Hashtable getReserve(){
        return reserve;
    }
    
    /**
     * With flg true, lazily creates and keeps an empty Hashtable so the result is never null; with
     * false it behaves like getReserve() and may return null.
     */
    public Hashtable getReserve(boolean flg){
        if(flg){
            if(reserve == null){
                reserve = new Hashtable();
            }
        }
        return reserve;
    }

    public void setConnectMejorVersion(int ver){
        this.connectMejorVersion = ver;
    }
    
    public int getConnectMejorVersion(){
        return connectMejorVersion;
    }
    
    public void setConnectMinorVersion(int ver){
        this.connectMinorVersion = ver;
    }
    
    public int getConnectMinorVersion(){
        return connectMinorVersion;
    }
    
    public String getInformation(){
        StringBuffer buff = new StringBuffer();
        buff.append("ListSize = ").append(String.valueOf(sendDatas.size())).append("\n");
        // Each entry prints as list_i( n ) followed by its bracketed elements, e.g. a two-element
        // list a, b at index 0 gives list_0( 2 ) [a][b].
        for(int i = 0; i < sendDatas.size(); i++){
            List d = ((SendDataObject)sendDatas.get(i)).getList();
            buff.append("list_").append(i).append( "( ").append(d.size()).append(" ) ");
            for (int j = 0; j < d.size(); j++){
                buff.append("[").append(d.get(j)).append("]");
            }
            buff.append("\n");
        }
        buff.append("\n");
        
        if(controlRecordVector != null){
            int size = controlRecordVector.size();
            buff.append("ControlRecordVector Size = ").append(size).append("\n");
            for(int i = 0; i < size; i++){
                Object data = controlRecordVector.get(i);
                buff.append(i).append(" = ");
                if(data == null){
                    buff.append("null\n");
                }else{
                    if(data instanceof String){
                        buff.append("[").append(data).append("]\n");
                    }else if(data instanceof List){
                        List dataList = (List)data;
                        // Every item, including the last, gets a trailing comma, e.g. [x], [y],
                        // followed by the newline.
                        for(int j = 0; j < dataList.size(); j++){
                            buff.append("[").append(dataList.get(j)).append("]");
                            buff.append(", ");
                        }
                        buff.append("\n");
                    }else{
                        // Other types print class name and toString with no newline, so the next
                        // index continues on the same line.
                        buff.append(data.getClass().getName());
                        buff.append(":");
                        buff.append(data.toString());
                    }
                }
                
            }
        }else{
            buff.append("NoSet ControlRecordVector");
            buff.append("\n");
            if(reserve != null){
                Set set = reserve.keySet();
                buff.append("reserve = ").append(String.valueOf(set.size())).append("\n");
                // Key/value pairs are appended without separators, so several entries run together
                // on one line.
                for(Object  key : set){
                    Object value = reserve.get(key);
                    buff.append(key).append(" = ").append(value);
                }
            }
        }
        return buff.toString();
    }

    /** オプショナルデータ登録 */
    public void setOptionalData(Set optionalDatas){
        this.optionalDatas = optionalDatas;
    }

    /** オプショナルデータ取得 */
    public Set getOptionlData(){
        return optionalDatas;
    }

    /** この CommunicationObject のバージョン情報を取得する。 */
    public int getObjectMejorVersion(){
        return objectMejorVersion;
    }

    /** この CommunicationObject のマイナーバージョン情報を取得する。 */
    public int getObjectMinorVersion(){
        return objectMinorVersion;
    }

    /** 送信元モジュールを返す。 */
    public int getOrigin(){
        return origin;
    }

    /** 送信元モジュールを設定する。 */
    public void setOrigin(int origin){
        this.origin = origin;
    }

}
