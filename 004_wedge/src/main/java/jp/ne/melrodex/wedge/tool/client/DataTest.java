/*
 * Dumps what a WedgeDataManager holds for a given XML name to the console through Debug.printInfo.
 * test_printAllRecords walks the records, printing each name, object count and column names.
 * test_printRecordData prints one record's Export output. Both log any exception through
 * Debug.printErr instead of throwing, and print a closing marker in finally on every exit path.
 */
package jp.ne.melrodex.wedge.tool.client;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * @file DataTest.java
 * WedgeDataManager クラスの登録データ表示テスト
 *
 */

public class DataTest
{

//---------------------------------------------------------------------------
//	＜初登録データテスト＞	表示処理
//---------------------------------------------------------------------------
    public static void test_printAllRecords(WedgeDataManager dm, String xmlName)
    {
            try{
                Debug.printInfo("<--登録レコード一覧--", 0);
                Debug.printInfo("   xml = " + xmlName, 0);

                //全登録データを取得 =	 WedgeObjectIterator
                WedgeObjectIterator obs = dm.getObject(xmlName);
                // Clears only the local parameter. The caller's manager is untouched.
                dm = null;
                if (obs != null){
                    //全データ処理
                    WedgeRecord record = (WedgeRecord)obs.firstObject();
                    Debug.printInfo(record.getName() + ": "
                                    +  record.getObject().size(), 1);
                    // Records come out of nextObject until atEnd. A null record is skipped rather
                    // than stopping the walk.
                    while (!obs.atEnd()){
                        record = (WedgeRecord)obs.nextObject();
                        if (record != null) {
                            Debug.printInfo(record.getName() + ": "
                                            + record.getObject().size(), 1);

                            //各レコードのカラム名を表示
                            WedgeParsedRecord parsedR = record.getParsedRecord();
                            record = null;
                            if (parsedR != null) {
                                WedgeParsedData data = null;
                                // firstObject is called only when the parsed record has data, then
                                // nextObject takes the rest. Every column line is indented 4
                                // levels under the record's level 1.
                                if (!parsedR.atEnd()) {
                                    data = parsedR.firstObject();
                                    Debug.printInfo("columnName=\""
                                        + data.getColumnName() + "\"", 4);
                                }
                                while (!parsedR.atEnd()) {
                                    data = parsedR.nextObject();
                                    Debug.printInfo("columnName=\""
                                        + data.getColumnName() + "\"", 4);
                                }
                            }
                        }
                    }
                }
                else{
                    // Reached when the manager has nothing registered under this XML name.
                    Debug.printInfo("xml= " + xmlName + " が存在しません。", 2);
                }
            }catch(Exception ex){
                Debug.printErr(ex, "", "test_printAllRecords", "", 2);
            }finally{
                Debug.printInfo("--登録レコード一覧-->", 0);
            }
    }


//---------------------------------------------------------------------------
//	＜初登録データテスト＞	表示処理
//---------------------------------------------------------------------------
    public static void test_printRecordData(WedgeDataManager dm, String xmlName,
                                            String recordName)
    {
            try{
                //中身を確認
                WedgeRecord wrecord = dm.getObject(xmlName, recordName);
                dm = null;

                Debug.printInfo("<--" + recordName + "--", 0);
                if (wrecord != null)
                {
                    // Prints the whole record as returned by Export, at indent 0.
                    Debug.printInfo(wrecord.Export(), 0);
                }
                else{
                    Debug.printInfo("WedgeRecord が取得できません。", 2);
                    // The return sits inside try, so the finally block still prints the closing
                    // marker.
                    return;
                }
            }catch(Exception ex){
                Debug.printErr(ex, "", "test_printAllRecords", "", 2);
            }finally{
                Debug.printInfo("--" + recordName + "-->", 0);
            }
    }


}
