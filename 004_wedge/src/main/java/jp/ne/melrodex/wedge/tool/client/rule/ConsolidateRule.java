/*
 * Merges records of one target record set that share the same values in a configured list of
 * duplicate-check fields, then repoints foreign keys in other record sets and redraws cards.
 * executeBefore reads the definition: the target record set, its primary key field, the
 * duplicate-check fields, the referencing record sets with their foreign key fields, and the cards
 * to refresh. execute then runs createHashtables, shiftRefRecord, deleteDuplicate and refreshCards
 * in that order, sharing the work tables targetIds, oldIds and deleteRequest. The order matters,
 * because foreign keys are rewritten from oldIds before any duplicate is deleted. The work tables
 * exist only for the length of one execute call.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

public class ConsolidateRule extends  AbstractClientRule{

    //参照レコードセットとその外部キー
    int refWedgeRecordCount = 0;
    /**
     * refWedgeRecords and refKeys are parallel arrays of length refWedgeRecordCount; refKeys[i]
     * names the field in refWedgeRecords[i] that holds a target ID.
     */
    private WedgeRecord refWedgeRecords[] = null;
    private String refKeys[] = null;

    //統合対象レコードと重複判定キー
    private WedgeRecord targetWedgeRecord = null;
    int targetConsolidateKeyCount = 0;
    /**
     * Duplicate-check field names in definition order; their values are joined into one key per
     * target record.
     */
    private String targetConsolidateKeys[] = null;
    private String targetKey = null;
    
    //再表示するカード
    int refreshCardCount;
    /**
     * Parallel to refreshCards, the table-index value read for each card, with "0" written in when
     * the definition leaves it blank.
     */
    private String[] refreshCards = null;
    private String[] refreshTableIndecies = null;
    
    //実行中の作業用テーブル
    private Hashtable targetIds = null;
    /**
     * Maps every target record ID to the ID it is to be replaced by; a kept record maps to its own
     * ID.
     */
    private Hashtable oldIds = null;
    /**
     * Records judged duplicates, deleted from the target set only after foreign keys have been
     * rewritten.
     */
    private Vector deleteRequest = null;

    

    /**
     * Clears each slot and then each array before handing on to the base class; if executeBefore
     * never ran, all three counts are 0, so the loops do not touch the null arrays.
     */
    public void terminate(){
        for (int i=0; i<refWedgeRecordCount; i++){
            refWedgeRecords[i] = null;
            refKeys[i] = null;
        }
        refWedgeRecords = null;
        refKeys = null;

        for (int i=0; i<targetConsolidateKeyCount; i++){
            targetConsolidateKeys[i] = null;
        }
        targetConsolidateKeys = null;
        targetKey = null;
        targetWedgeRecord = null;

        for (int i=0; i<refreshCardCount; i++){
            refreshCards[i] = null;
            refreshTableIndecies[i] = null;
        }
        refreshCards = null;
        refreshTableIndecies = null;

        super.terminate();
    }



    /** 定義情報を読み込む */
    public void executeBefore(){
        Element[] children;

        // 統合対象レコード
        targetWedgeRecord = 
            pm.data.getObject(definition.getElement("target").getProperty("xml"),
                                  definition.getElement("target").getProperty("record"));
        
        // 主キー
        targetKey = definition.getElement("target").getProperty("key");

        // 重複判定キー
        children = definition.getElement("target").getChilds();
        // One duplicate-check field per child of "target", taken from its "name" property; with no
        // children every record gets the empty key, so only the first record is kept.
        targetConsolidateKeyCount = children.length;
        targetConsolidateKeys = new String[targetConsolidateKeyCount];
        for (int i=0; i<targetConsolidateKeyCount; i++){
            targetConsolidateKeys[i] = children[i].getProperty("name");
            children[i] = (Element) null;
        }
        
        // 参照レコードセットと外部キー
        children = definition.getElement("refs").getChilds();
        // Each child of "refs" gives a referencing record set (its "xml" and "record" properties)
        // and the foreign key field in it ("fkey").
        refWedgeRecordCount = children.length;
        refWedgeRecords = new WedgeRecord[refWedgeRecordCount];
        refKeys = new String[refWedgeRecordCount];
        for (int i=0; i<refWedgeRecordCount; i++){
            refWedgeRecords[i] = 
                pm.data.getObject(children[i].getProperty("xml"),
                                      children[i].getProperty("record"));
            refKeys[i] = children[i].getProperty("fkey");
            children[i] = null;
        }

        // 再表示するカード（テーブル番号の既定値は 0）
        children = definition.getElement("refresh").getChilds();
        refreshCardCount = children.length;
        refreshCards = new String[refreshCardCount];
        refreshTableIndecies = new String[refreshCardCount];
        for (int i=0; i<refreshCardCount; i++){
            refreshCards[i] = children[i].getProperty("name");
            refreshTableIndecies[i] = children[i].getProperty("table-index");
            if (refreshTableIndecies[i] == null || refreshTableIndecies[i].length() == 0){
                refreshTableIndecies[i] = "0";
            }
            children[i] = null;
        }

        children = null;


    }

    
    public void execute() 
    throws Exception
    {
        // Status is reset to 0 at the start; getObject reports status 0 as TRUE.
        action.setStatus(0);

        try {

            // The timer cursor stays up for the whole run and is reset in finally, so it is
            // cleared even when a step throws.
            pm.setTimerCursor();

            // Fresh work tables are made for each run, and the finally block clears and drops
            // them, so no state carries over into the next execute.
            targetIds = new Hashtable();
            oldIds = new Hashtable();
            deleteRequest = new Vector();

            // 重複判定用テーブルの作成
            createHashtables();

            // 参照レコードの外部キーを付け替え
            shiftRefRecord();

            // 重複レコードの削除
            deleteDuplicate();

            // カードの再表示
            refreshCards();

        } finally {
            pm.resetTimerCursor();

            // 作業用テーブルの解放
            if (targetIds != null){
                targetIds.clear();
                targetIds = null;
            }
            if (oldIds != null){
                oldIds.clear();
                oldIds = null;
            }
            if (deleteRequest != null){
                deleteRequest.clear();
                deleteRequest = null;
            }
        }
        


    }


    /**
     * 重複判定キーが同じレコードのうち最初のものを残し、残りを削除対象とする。
     * 旧IDから残すレコードのIDへの対応を oldIds に作る。
     */
    private void createHashtables(){
        WedgeDataRecord dataRecord = null;
        WedgeDataRecord dataRecord2 = null;
        try {
            int count = targetWedgeRecord.getSize();
            // The walk uses firstObject for index 0 and nextObject after that, so it follows the
            // set's own order; the first record in that order with a given key is the one kept.
            for (int i=0; i<count; i++){
                if (i>0){
                    dataRecord = targetWedgeRecord.nextObject();
                } else {
                    dataRecord = targetWedgeRecord.firstObject();
                }
                // The key is "." followed by each field value in turn; for example, fields NAME
                // and CODE with values "A" and "1" give ".A.1".
                String key = new String("");
                for (int j=0; j<targetConsolidateKeyCount; j++){
                    // A record lacking any duplicate-check field stops the run with a
                    // RuntimeException naming the record and the field; at this point only the
                    // work tables have been filled.
                    if ((Object)dataRecord.getObject(targetConsolidateKeys[j]) == null){
                        throw new RuntimeException(
                            dataRecord.getName() + " \u306b\u30d5\u30a3\u30fc\u30eb\u30c9 " + targetConsolidateKeys[j] + "\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002");
                    }
                    key += ".";
                    key += dataRecord.getObject(targetConsolidateKeys[j]).getValue();
                }
                // Example: IDs 10, 11 and 12, where 10 and 12 share a key, give targetIds
                // {key→10}, oldIds {10→10, 11→11, 12→10} and deleteRequest [record 12].
                if (targetIds.get(key) == null){
                    targetIds.put(key, dataRecord.getObject(targetKey).getValue());
                    // 残すレコードは自分自身のIDに対応
                    oldIds.put(dataRecord.getObject(targetKey).getValue(),
                               dataRecord.getObject(targetKey).getValue());
                } else {
                    // 重複レコードは削除対象
                    deleteRequest.addElement(dataRecord);
                    // 重複レコードのIDは残すレコードのIDに対応
                    oldIds.put(dataRecord.getObject(targetKey).getValue(),
                                targetIds.get(key));
                }
            }
        } finally {
            dataRecord = (WedgeDataRecord) null;
        }
    }

    /** 
     * 参照レコードの外部キーを統合後のIDに付け替える
     */
    private void shiftRefRecord(){
        WedgeDataRecord referdataRecord = null;
        WedgeDataRecord dataRecord = null;
        WedgeDataRecord dataRecord2 = null;
        try {
            // Every record of every referencing set has its foreign key looked up in oldIds.
            for (int i=0; i<refWedgeRecordCount; i++){
                int count = refWedgeRecords[i].getSize();
                for (int j=0; j<count; j++){
                    if (j>0){
                        dataRecord = refWedgeRecords[i].nextObject();
                    } else {
                        dataRecord = refWedgeRecords[i].firstObject();
                    }
                    // A record without the foreign key field aborts with a RuntimeException;
                    // records in earlier sets keep any values already rewritten.
                    if (dataRecord.getObject(refKeys[i]) == null){
                        throw new RuntimeException(
                            dataRecord.getName() + " \u306b\u30d5\u30a3\u30fc\u30eb\u30c9 " + refKeys[i] + " \u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002");
                    }
                    String oldId = dataRecord.getObject(refKeys[i]).getValue();
                    // A null foreign key value is printed to standard output together with the
                    // record's export, and that record is skipped unchanged.
                    if (oldId == null){
                        System.out.println("!! ConsolidateRule.shiftRecord() !! oldId == null");
                        System.out.println(dataRecord.getXmlName() + ":" + dataRecord.getRecordName() + "." + refKeys[i] +"\n" + dataRecord.Export());
                        continue;
                    }
                    // With the example above, a foreign key of 12 becomes 10, while 10 and 11 map
                    // to themselves and are left untouched.
                    String newId = (String) oldIds.get(oldId);
                    if (!oldId.equals(newId)){
                        dataRecord.getObject(refKeys[i]).setValue(newId);
                    }
                }
            }
        } finally {
            referdataRecord = (WedgeDataRecord) null;
            dataRecord = (WedgeDataRecord) null;
            dataRecord2 = (WedgeDataRecord) null;
        }
    }

    /**
     * 重複レコードを削除する
     */
    private void deleteDuplicate(){
        WedgeDataRecord dataRecord = null;
        try {
            // Runs after shiftRefRecord, so references in the configured sets have already been
            // moved to the kept record.
            ListIterator iter = deleteRequest.listIterator();
            while (iter.hasNext()){
                dataRecord = (WedgeDataRecord) iter.next();
                targetWedgeRecord.delete(dataRecord);
            }
        } finally {
        }
    }

    
    /**
     * 指定カードを再表示する
     */
    private void refreshCards(){
        for (int i=0; i<refreshCardCount; i++){
            // Cards are looked up in pm.component under "card_" plus the configured name; a
            // missing card throws, and cards earlier in the list have already been refreshed.
            if (pm.component.get("card_" + refreshCards[i]) == null){

                throw new RuntimeException("Card: " + refreshCards[i] + " is not found.");
            }
            ((BaseCard)pm.component.get("card_" + refreshCards[i]))
                                        .refreshData(null);
        }
    }
    

    public void setObject(Object[] argv){}
    


	public Object[] getObject() {
	    Object[] ret = new Object[1];

	    // Wraps status 0 as TRUE and any other status as FALSE in a one-element array.
	    if (0 == action.getStatus()) {
	        ret[0] = Boolean.TRUE;
	    } else {
	        ret[0] = Boolean.FALSE;
	    }
	    
	    return ret;
	}
}
