/*
 * Stores every attribute of an element as a string in one name-keyed table, and keeps a list of
 * parent elements. ID, logical name, physical name and comment are fixed keys in that table.
 * Attributes are copied in from a WedgeDataRecord row by column name and written back to a
 * record's columns of the same name. Logging goes through one logger shared by all instances.
 * terminate releases both collections, after which property and parent calls fail.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;

/**
 * アイテム基本クラス。アイテムは属性の入れ物。
 *
 *
 */
public class AbstractElement  implements ElementInterface{

    /** Logging */
    private static Logger logger = null;

    /**
     * Property names for the fixed attributes; COMMENT maps to the key MEMO, so record columns
     * must use that name.
     */
    public static final String ID = "ID";
    public static final String LOGICAL_NAME = "LOGICAL_NAME";
    public static final String PHYSICAL_NAME = "PHYSICAL_NAME";
    public static final String COMMENT = "MEMO";

    /**
     * Maps attribute name to string value; Hashtable rejects null keys and values, so every put
     * needs both to be non-null.
     */
    private Hashtable allProperties = new Hashtable();
    private List parents = new Vector();

    /**
     * Runs terminate when the object is collected; terminate checks each field for null, so an
     * earlier explicit call does no harm.
     */
    public void finalize() throws Throwable {
        try{
            terminate();
        }finally{
            super.finalize();
        }
    }

    /**
     * リソース解放
     */
    public void terminate(){
        if(parents!=null){
            parents.clear();
            parents = null;
        }
        if(allProperties!=null){
            allProperties.clear();
            allProperties=null;
        }
    }

    /**
     * 属性の追加。既存の属性は置き換えられる。
     */
    public final void addProperty(String name, String value){
        if(allProperties.get(name) != null){
            allProperties.remove(name);
        }

        // put on its own replaces any existing entry; a null name or value throws
        // NullPointerException here.
        allProperties.put(name, value);
    }

    /**
     * 属性の取得
     */
    public final String getProperty(String name){
        return (String)allProperties.get(name);
    }

    /**
     * 論理名の設定
     */
    public void setLogicalName(String value){
        addProperty(LOGICAL_NAME, value);
    }
    /**
     * 論理名の取得
     */
    public final String getLogicalName(){
        return this.getProperty(LOGICAL_NAME);
    }

    /**
     * 物理名の設定
     */
    public final void setPhysicalName(String value){
        addProperty(PHYSICAL_NAME, value);
    }
    /**
     * 物理名の取得
     */
    public final String getPhysicalName(){
        return this.getProperty(PHYSICAL_NAME);
    }

    /**
     * Objectのチェック。
     * 継承先でオーバーライド
     */
    public boolean check(){
        // The default refuses the call, so any subclass whose check is invoked must override it.
        throw new UnsupportedOperationException();
    }

    /**
     * コメントの取得
     */
    public final String getComment(){
        return this.getProperty(COMMENT);
    }
    /**
     * コメントの設定
     */
    public final void setComment(String value){
        addProperty(COMMENT, value);
    }

    /**
     * ID取得
     */
    public final String getId(){
        return this.getProperty(ID);
    }

    /**
     * ID設定
     */
    public final void setId(String id){
        // Checked here so that a null id fails with a clear message rather than with the
        // Hashtable's NullPointerException.
        if(id!=null){
            this.addProperty(ID, id);
        }else{
            throw new IllegalArgumentException("null is invalid value for element id.");            
        }
    }

    /**
     * 親Item(Input/Output)の取得
     */
    public final ElementInterface[] getParents(){
        // Returns a new array, so callers cannot change the parent list through it.
        return (ElementInterface[])parents.toArray(new ElementInterface[parents.size()]);
    }

    /**
     * 親Item(Input/Output)の追加
     */
    public void addParent(ElementInterface parent){
        parents.add(parent);
    }

    /**
     * プロパティ一覧を取得
     */
    public Map getProperties(){
        // Returns the live table, not a copy, so changes made by the caller alter this element
        // directly.
        return allProperties;
    }

    /**
     * WedgeDataRecordへのロード
     * @param record
     */
    public void setToWedgeDataRecord(WedgeDataRecord record){
        // Every stored property name must match a column in the record, or a RuntimeException is
        // raised. Columns set before that point keep their new values, and Hashtable order decides
        // which those are.
        for(Enumeration e = allProperties.keys();e.hasMoreElements();){
            String name = (String)e.nextElement();
            WedgeData data = record.getObject(name);
            if(data==null){
                throw new RuntimeException("属性不正 value="+name);
            }
            data.setValue(getProperty(name));
        }

    }

    /**
     * WedgeDataRecordからのロード
     * @param record
     */
    public void setFromWedgeDataRecord(WedgeDataRecord record){
        WedgeData data = null;
        for(int i=0,j=record.getSize();i<j;i++){
            // The record is read through its cursor: firstObject for the first column, then
            // nextObject. For a row with ID=T01 and PHYSICAL_NAME=USERS, getId then returns T01
            // and getPhysicalName returns USERS.
            data = i==0 ? record.firstObject() : record.nextObject();
            this.addProperty(data.getName(), data.getValue());
        }
    }

    /**
     * デバッグ文字列
     */
    public void debug(Logger logger, Level level){
        String key;
        String value;
        // Writes to the logger passed in, not the shared one: first a header with the class name,
        // then one name=value line per property in table order.
        Enumeration e=allProperties.keys();
        logger.log(level, getClass().getName() + "#debug ---");
        for(;e.hasMoreElements();){
            key = value = null;
            try{
                key = (String)e.nextElement();
                value = (String)allProperties.get(key);
                logger.log(level, key +"="+value);
            }finally{
                key = value = null;
            }
        }
    }

    /**
     * Static, so one call sets the logger for every element instance.
     */
    public static final void setLogger(Logger logger){
        AbstractElement.logger = logger;
    }
    protected Logger getLogger(){
        return logger;
    }

    protected void writeWarning(String message, String details){
        log(Level.WARNING, message, details);
    }

    protected final void log(Level level, String message){
        StringBuffer buffer = new StringBuffer();
        try{
            // Prefixes the message with physical/logical name, e.g. USERS/Users: message; an unset
            // name prints as null. Without a logger the message is dropped.
            buffer.append(this.getPhysicalName()).append("/")
                .append(this.getLogicalName()).append(": ")
                .append(message);
            if(logger!=null){
                getLogger().log(level, buffer.toString());
            }
        }finally{
            buffer = null;
        }
    }

    protected final void log(Level level, String message, String details){
        StringBuffer buffer = new StringBuffer();
        try{
            buffer.append(this.getPhysicalName()).append("/")
                .append(this.getLogicalName()).append(": ");
            // Same prefix, then the message and the details joined by " - ".
            buffer.append(message).append(" - ").append(details);
            if(logger!=null){
                getLogger().log(level, buffer.toString());
            }
        }finally{
            buffer = null;
        }
    }

    protected boolean isLoggable(Level level){
        if(logger!=null){
            return getLogger().isLoggable(level);
        }else{
            return false;
        }
    }

    /**
     * Does nothing by default, so callers can invoke it on any element.
     */
    public void fireImportDone(Frame owner){
    }

    public AbstractElement getElementById(String target, List elements){
        AbstractElement elementA = null;
        AbstractElement elementB = null;
        for(int i = 0,j=elements.size(); i < j; i++){
            elementA = (AbstractElement) elements.get(i);
            // Ids are matched ignoring case, so target t01 finds T01. Each element must be an
            // AbstractElement with a non-null id. Returns the first match, or null.
            if(elementA.getId().equalsIgnoreCase(target)){
                elementB = elementA;
                break;
            }
        }

        return elementB;
    }
}
