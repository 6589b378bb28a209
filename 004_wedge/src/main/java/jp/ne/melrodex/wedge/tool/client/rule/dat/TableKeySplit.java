/*
 * Splits the rows of DAT_TABLE_KEY_H into three work records by key kind: primary key, foreign key
 * and index. The three targets are cleared first. Each header row is then copied into the target
 * whose constant matches its CLASS value. setObject and getObject carry no data for this rule.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class TableKeySplit extends AbstractClientRule {

    /**
     * キー情報のタイプ「１」：プライマリキー
     */
    private static final String PKEY = "1";

    /**
     * キー情報のタイプ「２」：フォーリンキー
     */
    private static final String FKEY = "2";

    /**
     * キー情報のタイプ「３」：インデックス（リレージョンシップ）
     */
    private static final String IKEY = "3";

    public void setObject(Object[] objs) {
    }

    public Object[] getObject() {
        return null;
    }

    public void execute() throws Exception {
        //ワークレコード
        WedgeRecord tHeader = null;
        WedgeRecord tPkey = null;
        WedgeRecord tFkey = null;
        WedgeRecord tIkey = null;

        WedgeDataRecord wDataRecord = null;
        int iSize = 0;
        try {
            //ワークレコード生成
            tHeader = pm.data.getObject("DAT_TABLE_KEY", "DAT_TABLE_KEY_H");
            tPkey = pm.data.getObject("DAT_TABLE_KEY", "DAT_TABLE_PKEY_H");
            tFkey = pm.data.getObject("DAT_TABLE_KEY", "DAT_TABLE_FKEY_H");
            tIkey = pm.data.getObject("DAT_TABLE_KEY", "DAT_TABLE_IKEY_H");

            //データごとクリアする
            tPkey.clear();
            tFkey.clear();
            tIkey.clear();

            iSize = tHeader.getSize();
            for (int i = 0; i < iSize; i++) {
                WedgeDataRecord headerRecord;
                // firstObject positions the header cursor and nextObject advances it, so the first
                // iteration must use firstObject before any nextObject call.
                if (i > 0) {
                    headerRecord = tHeader.nextObject();
                } else {
                    headerRecord = tHeader.firstObject();
                }

                // CLASS is compared as a string: "1" goes to DAT_TABLE_PKEY_H, "2" to
                // DAT_TABLE_FKEY_H and "3" to DAT_TABLE_IKEY_H. For example, a header with CLASS
                // "2" is appended to the foreign-key record.
                if (headerRecord.getObject("CLASS").getValue().equals(PKEY)) {
                    wDataRecord = tPkey.append();
                } else if (headerRecord.getObject("CLASS").getValue().equals(FKEY)) {
                    wDataRecord = tFkey.append();
                } else if (headerRecord.getObject("CLASS").getValue().equals(IKEY)) {
                    wDataRecord = tIkey.append();
                }

                WedgeRecord.copyData(headerRecord, wDataRecord);
            }
        } finally {
            //オブジェクトリリース
            tHeader = null;
            tPkey = null;
            tFkey = null;
            tIkey = null;
            wDataRecord = null;
        }
    }
}
