/*
 * Builds element objects from the tables held by a WedgeDataManager and links them together. Each
 * list is built by walking a WedgeRecord's rows with its firstObject/nextObject cursor and loading
 * each row into a new element. The lookup helpers then find elements by id or by property, so that
 * row values become references: table columns to items, and executables to their input and output
 * data. Logging uses one static logger shared by every instance and falls back to standard output
 * when it is unset.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * Specificationの各要素からWedge2の各要素を生成
 */
public class AbstractElementCreator {
    /** 入力用途 */
    protected static final int CREATE_IO_IN = 0;
    /** 出力用途 */
    protected static final int CREATE_IO_OUT = 1;
    /** ロガー */
    private static Logger logger = null;

    public AbstractElementCreator(){
    }


    public void finalize()throws Throwable{
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    public void terminate(){
        // The logger is static, so terminating any one creator, directly or through finalize,
        // clears it for all of them.
        logger = null;
    }

    public final void setLogger(Logger logger) {
        AbstractElementCreator.logger = logger;
    }

    protected static final void log(Level level, String message){
        if(logger != null){
            logger.log(level, message);
        }else{
            // Without a logger, messages still reach standard output, unlike AbstractElement.log,
            // which drops them.
            System.out.println(message);
        }
    }

    /**
     * テーブル一覧の作成。
     */
    protected static final Vector createTableList(WedgeDataManager manager, Vector itemList)
                throws IllegalAccessException, InstantiationException  {
        WedgeDataRecord hRecord = null;
        WedgeDataRecord dRecord = null;
        Table table = null;
        Vector tableList = new Vector();
        Hashtable tempTables = new Hashtable();

        // Headers must be read before details, because each detail row finds its table through the
        // header ID map. Any Throwable, including one from a detail whose HID names no header, is
        // printed and turns the result into null. The declared exceptions therefore never reach
        // the caller, and callers must test for null.
        try{
            /* Table Header の作成 */
            final WedgeRecord thRecords = manager.getObject("CS", "CS_TABLE_H");
            for(int i=0,j=thRecords.getSize();i<j;i++){
                hRecord = i==0 ? thRecords.firstObject() : thRecords.nextObject();
                final String id = hRecord.getObject("ID").getValue();
                table = new Table();
                table.setFromWedgeDataRecord(hRecord);
                tableList.add(table);
                // tempTables maps header ID to table only for the detail pass and is cleared in
                // finally.
                tempTables.put(id, table);
            }

            /* Table Detail の作成 */
            final WedgeRecord tdRecords = manager.getObject("CS", "CS_TABLE_D");
            for(int i=0,j=tdRecords.getSize();i<j;i++){
                dRecord = i==0 ? tdRecords.firstObject() : tdRecords.nextObject();
                final String hid = dRecord.getObject("HID").getValue();
                final String itemid = dRecord.getObject("ITEM_ID").getValue();
                table = (Table)tempTables.get(hid);
                // Item lookup ignores case, so ITEM_ID i05 matches an item whose id is I05. The
                // object returned by addColumn is then loaded from the same detail row.
                Item item = (Item)getTargetElement(itemid, itemList);
                table.addColumn(item).setFromWedgeDataRecord(dRecord);
            }

        }catch(Throwable ex){
            ex.printStackTrace();
            tableList = null;
        }finally{
            table = null;
            hRecord = null;
            dRecord = null;
            if(tempTables!=null){
                tempTables.clear();
                tempTables = null;
            }
        }
        
        return tableList;
    }

    /**
     * idとitemlistから、id一致のitemを返す。
     */
    protected static final AbstractElement getTargetElement(String targetId, Vector elements){
        AbstractElement elementA = null;
        AbstractElement elementB = null;
        for(int i = 0,j=elements.size(); i < j; i++){
            elementA = (AbstractElement) elements.get(i);
            // The comparison is case-insensitive, unlike getElementById below, which needs an
            // exact match; every element needs a non-null id.
            if(elementA.getId().equalsIgnoreCase(targetId)){
                elementB = elementA;
                break;
            }
        }

        return elementB;
    }

    protected static final Vector createElementList(Class clazz, WedgeRecord thRecords)
            throws IllegalAccessException, InstantiationException{
        WedgeDataRecord hRecord = null;
        AbstractElement element = null;
        Vector list = null;
        list = new Vector();
        try{
            for(int i=0,j=thRecords.getSize();i<j;i++){
                hRecord = i==0 ? thRecords.firstObject() : thRecords.nextObject();
                // clazz must be an AbstractElement type with an accessible no-argument
                // constructor. If creating or loading any row fails, the whole result becomes null
                // rather than a partial list.
                element = (AbstractElement)clazz.newInstance();
                element.setFromWedgeDataRecord(hRecord);
                list.add(element);
            }
        }catch(Throwable ex){
            list = null;
            ex.printStackTrace();
        }finally{
            element = null;
            hRecord = null;
        }

        return list;
    }

    protected static final ElementInterface getElementById(String id, List list){
        ElementInterface element = null;
        ListIterator iterator = list.listIterator();
        try{
            while(iterator.hasNext()){
                element = (ElementInterface)iterator.next();
                // Exact, case-sensitive comparison; element is reset on each miss, so an exhausted
                // list returns null.
                if(element.getId().equals(id)){
                    break;
                }else{
                    element = null;
                }
            }
        }finally{
            iterator = null;
        }

        return element;
    }

    protected static final ElementInterface getRefElement(WedgeDataRecord record, String[] refPkColumn, List[] refElementLists){
        ElementInterface element = null;
        String elementId = null;
        ListIterator iterator = null;
        int index = -1;
        try{
            /* WedgeDataRecordから、参照ＰＫを取得する */
 
            for(int i=0;i<refPkColumn.length; i++){
                elementId = record.getObject(refPkColumn[i]).getValue();
                if(!"".equals(elementId)){
                    index = i;
                    break;
                }
            }
            /* 上記で取得できなかったときは処理しない(呼び元に戻る) */
            if("".equals(elementId)){
                return null;
            }

            /* 参照リストから、要素を取得する */
            iterator = refElementLists[index].listIterator();
            while(iterator.hasNext()){
                // Elements in the chosen list must implement ExecutableInterface, or this cast
                // fails.
                element = (ExecutableInterface)iterator.next();
                if(element.getId().equals(elementId)){
                    break;
                }else{
                    element = null;
                }
            }
        }finally{
            elementId = null;
            iterator = null;
        }

        return element;
    }

    protected static final ElementInterface getElementByProperty(String property, String key, List list){
        ElementInterface element = null;
        ListIterator iterator = list.listIterator();
        try{
            while(iterator.hasNext()){
                element = (ElementInterface)iterator.next();
                if(element == null){
                    throw new RuntimeException("リスト内の Element に null が混じっています。");
                }
                // Elements are checked only up to the match: a null element, or one lacking the
                // key property, throws only if it comes before the match. Here key is the property
                // name and property is the value sought.
                if(element.getProperty(key) == null){
                    throw new RuntimeException("リスト内の Element がフィールド " + key + " を持っていません。");
                }
                if(element.getProperty(key).equals(property)){
                    break;
                }else{
                    element = null;
                }
            }
        }finally{
            iterator = null;
        }

        return element;
    }

    protected static final WedgeDataRecord getWedgeDataRecordByElement(ElementInterface element, WedgeRecord record){
        WedgeDataRecord recordA = null;
        ListIterator iterator = null;
        try{
            String elementId = element.getId();
            for(int i=0,j=record.getSize();i<j;i++){
                recordA = i==0 ? record.firstObject() : record.nextObject();
                // Rows are compared on their ID column against the element's id; the result is
                // null if no row matches.
                if(recordA.getObject("ID").getValue().equals(elementId)){
                    break;
                }else{
                    recordA = null;
                }
            }
        }finally{
            iterator = null;
        }

        return recordA;
    }

    protected static final void createIoElement(WedgeDataManager manager, ExecutableInterface executable, String schemaName,
                                    String tableName, String columnName, String targetColumn, String nameColumn, Class ioClazz, Vector[] portLists, int ioType){
        ElementInterface element = null;
        IOInterface ioElement = null;
        String id = null;
        WedgeRecord ioRecord = null;
        WedgeDataRecord ioRecordA = null;
        try{
            id = executable.getId();
            log(Level.FINEST, "    I/O: "+executable.getLogicalName());
            ioRecord = manager.getObject(schemaName, tableName);
            String targetId = null;
            for(int i=0,j=ioRecord.getSize(); i<j; i++){
                ioRecordA = i==0 ? ioRecord.firstObject() : ioRecord.nextObject();
                // Only rows whose columnName value equals the executable's id are used;
                // targetColumn then gives the id of the data element to link.
                if(ioRecordA.getObject(columnName).getValue().equals(id)){
                    targetId = ioRecordA.getObject(targetColumn).getValue();
    
                    // The port lists are searched in order, and the first list holding the id
                    // wins; matches must implement DataInterface.
                    for(int k=0; k < portLists.length; k++){
                        element = (DataInterface)getElementById(targetId, portLists[k]);
                        if(element!=null){
                            break;
                        }
                    }
                    /* IOアイテムが見つからないときは、ログに出力する */
                    if(element==null){
                        // The row number is one-based, so the third row is reported as 行=3.
                        // Missing data skips only that row.
                        log(Level.WARNING, " IOアイテムが見つかりません。対象=\"" + executable.getLogicalName() + "/"
                            + executable.getPhysicalName() + " 行=" + (i + 1) + " 名称=" + ioRecordA.getObject(nameColumn).getValue());
                        continue;
                    }
                    log(Level.FINEST, "      IO: 【"+ element.getLogicalName() + "】を追加。");

                    // CREATE_IO_IN adds to the executable's inputs; any other ioType value adds to
                    // its outputs.
                    if(ioType == CREATE_IO_IN){
                        executable.addInRecord((DataInterface)element);
                    }else{
                        executable.addOutRecord((DataInterface)element);
                    }
                }
            }
            
        }finally{
            element = null;
            ioElement = null;
            id = null;
            ioRecord = null;
            ioRecordA = null;
        }
    }

    protected static final ElementInterface getParentElement(ElementInterface element, String property, Vector parentList){
        ListIterator iterator = null;
        String parentId;
        ElementInterface elementA = null;
        try{
            // The parent id is read from the element's own property named by property and matched
            // exactly against parent ids; the result is null if none matches.
            parentId = element.getProperty(property);
            iterator = parentList.listIterator();
            while(iterator.hasNext()){
                elementA = (ElementInterface)iterator.next();
                if(elementA.getId().equals(parentId)){
                    break;
                }else{
                    elementA = null;
                }
            }

        }finally{
            parentId = null;
            iterator = null;
        }
        return elementA;
    }
}
