/*
 * Test-data converter that moves values through unchanged. createExecuteDataRecord copies each
 * XM_Data into a new Idata with the same names, item type, transfer class and strings.
 * parseExecuteDataRecord empties the test record and refills it from the result by position. The
 * before and after hooks do nothing.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.data.Idata;

/**
 * テストデータを変換せずにそのままコピーするコンバータです。
 */
public class NoDecodeConverter implements TestDataConvertDelegate {

    public XM_DataRecord createExecuteDataRecord(XM_DataRecord testData, int type) {
        // The test record is adjusted in place before copying, so the caller's data is changed
        // too.
        AbstractTestBase.sdjustmentRecord(testData);
        XM_DataRecord actionRecord_IN = new XM_DataRecord();
        for(int i = 0;i < testData.size() ;i++){
            actionRecord_IN.add(createRuleData((XM_Data)testData.get(i)));
        }
        return actionRecord_IN;
    }

    /**
     * XM_Dataの値をそのままコピーします。
     * @param data コピー元データ
     * @return コピーしたデータ
     **/
    public XM_Data createRuleData(XM_Data data){
        // A new object is built, so the run can alter the copy without touching the test data.
        XM_Data actionData = new Idata(data.getLogicalName(),data.getPhysicalName());
        actionData.setItemType(data.getItemType());
        actionData.setXM_DbTransferClass(data.getXM_DbTransferClass());
        for(int j = 0;j < data.getSize() ;j++){
                actionData.addString(data.getString(j));
        }
        return actionData;
    }

    /**
     * 実行結果をテストデータへそのまま戻します。
     *
     **/
    public void parseExecuteDataRecord(XM_DataRecord setRecord, XM_DataRecord resultData,int ioType){
        // Every entry is cleared before any refill. Results are matched by index, so resultData
        // needs at least setRecord.size() entries.
        for(int i = 0;i < setRecord.size() ;i++){
            XM_Data data = ((XM_Data)setRecord.get(i));
            data.listClear();
        }
        for(int i = 0;i < setRecord.size() ;i++){
            parseRuleData((XM_Data)setRecord.get(i),(XM_Data)resultData.get(i));
        }
    }

    public void parseRuleData(XM_Data data,XM_Data resultData){
        // Appends rather than replaces, which relies on the earlier listClear.
        for(int j = 0;j < resultData.getSize();j++){
            data.addString(resultData.getString(j));
        }
    }

    public void executeBefore() {
    }

    public void executeAfter() {
    }

}
