/*
 * Splits two record sets into inserts, updates and deletes by comparing their key columns. The
 * first keyCount+dataCount input records hold the new set (in1) and the records after them hold
 * the old set (in2). Both are turned into Srecord rows, sorted by key, and walked together in one
 * merge pass. The resulting groups are then written, key and data columns separately, into
 * consecutive output records in the order the "out" parameter names them.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.ParamReader;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class DivideInsertUpdateDelete extends AbstractCommon {
    /**
     * Set by getIOParameter, read by execute and cleared by exit, so getIOParameter must run
     * before execute or execute fails on a null reader.
     */
    ParamReader reader = null;
    private static final String INSERT_KEYS = "ikey";
    private static final String INSERT_DATAS = "idata";
    private static final String UPDATE_KEYS = "ukey";
    private static final String UPDATE_DATAS = "udata";
    private static final String DELETE_KEYS = "dkey";
    private static final String DELETE_DATAS = "ddata";

    /**
     * Returns -6 when either the "key" or "data" count parameter is absent, otherwise 1; the
     * counts themselves are parsed only later in execute.
     */
    public int getIOParameter() {
        String param = getRuleParameter();
        reader = new ParamReader(param);
        if (!reader.isData("key")) {
            return -6;
        }
        if (!reader.isData("data")) {
            return -6;
        }
        return 1;
    }

    public int execute() throws Throwable {
        int keyCount = Integer.parseInt(this.reader.getData("key"));
        int dataCount = Integer.parseInt(this.reader.getData("data"));
        // Only the presence of the parameter is tested; its value is never read.
        boolean updateCheck = this.reader.isData("UpdateCheck");
        String[] out = null;
        if (this.reader.isData("out"))
            out = this.reader.getArray("out");
        else {
            // The default writes no "ddata" group, so data columns of deleted rows are output only
            // when "out" lists that name explicitly.
            out = new String[] { "ikey", "idata", "ukey", "udata", "dkey" };
        }

        // Each input record is one column, and the key columns come first, matching the keyCount
        // given to the Srecord conversion.
        DataInterface[] dis = new DataInterface[keyCount + dataCount];
        for (int i = 0; i < dis.length; i++) {
            dis[i] = getInRecord(i);
        }
        Srecord[] in1 = Srecord.dataInterfaceToSrecord(dis, keyCount);

        /* 比較対象(in2)の取得。データ項目が無い場合はキー項目のみ */
        if (getInRecordCount() >= (keyCount + dataCount) * 2) {
            // Either way in2 starts at input index keyCount+dataCount, right after in1.
            dis = new DataInterface[keyCount + dataCount];
            for (int i = 0; i < dis.length; i++) {
                dis[i] = getInRecord(keyCount + dataCount + i);
            }
        } else {
            // When in2 has only key columns, comparing data columns would index past its values,
            // so the update check is refused.
            if (updateCheck) {
                throw new RuntimeException(WedgeMessage.getRuleMessage("SR_WRONG_OUTPUTCHECK"));
            }
            dis = new DataInterface[keyCount];
            for (int i = 0; i < dis.length; i++) {
                dis[i] = getInRecord(keyCount + dataCount + i);
            }
        }
        Srecord[] in2 = Srecord.dataInterfaceToSrecord(dis, keyCount);
        // Srecord.compareTo compares only key columns, so after sorting, a single forward walk
        // pairs equal keys. For example, in1 keys [1,2,4] and in2 keys [2,3,4] give insert 1,
        // update 2, delete 3, update 4.
        Arrays.sort(in1);
        Arrays.sort(in2);
        List inserts = new ArrayList();
        List updates = new ArrayList();
        List deletes = new ArrayList();
        int i = 0;
        int ii = 0;
        try {
            while ((i < in1.length) && (ii < in2.length)) {
                Srecord s1 = in1[i];
                Srecord s2 = in2[ii];
                int n = s1.compareTo(s2);
                if (n == 0) {
                    if (updateCheck) {
                        // Key columns are skipped by starting at getKeyCount, and data columns are
                        // compared by string equality, so a changed number format counts as a
                        // change.
                        int l = s1.getValueCount();
                        boolean isEqual = true;
                        for (int k = s1.getKeyCount(); k < l; k++) {
                            if (!s1.getString(k).equals(s2.getString(k))) {
                                isEqual = false;
                                break;
                            }
                        }
                        if (!isEqual)
                            updates.add(in1[i]);
                    } else {
                        updates.add(in1[i]);
                    }
                    i++;
                    ii++;
                } else if (n < 0) {
                    // A smaller in1 key has no partner left in the sorted in2, so that row exists
                    // only in the new set.
                    inserts.add(in1[(i++)]);
                } else {
                    deletes.add(in2[(ii++)]);
                }
            }
        } catch (Exception ex) {
            // Only the first row of each side is checked for a column-info mismatch. A failure
            // during this check is logged and dropped so that ex, original or wrapped, is still
            // thrown.
            try {
                //異なるカラム情報のデータでソートチェックを行った結果発生した可能性がある
                //もし異なるカラム情報出会った場合、メッセージを修正
                if ((in1.length != 0) && (in2.length != 0)) {
                    SrecordColumnInfo sci1 = in1[0].getColumnInfo();
                    SrecordColumnInfo sci2 = in2[0].getColumnInfo();
                    if (!(sci1.equals(sci2))) {
                        ex = new RuntimeException(WedgeMessage.getRuleMessage("SR_COLUMN_INFO_DIFFER"), ex);
                    }
                }
            } catch (Exception secondaryRootCause) {
                String message = WedgeMessage.getRuleMessage(
                        "CMN_ERRORHANDLING_ERROR",
                        "DivideInsertUpdateDelete");
                writeLog(message, secondaryRootCause);
            }

            /* 本来のエラーメッセージは消したくないので */
            throw ex;
        }

        // Once either side is exhausted, the rest of in1 are inserts and the rest of in2 are
        // deletes.
        for (int j = i; j < in1.length; j++) {
            inserts.add(in1[j]);
        }

        for (int k = ii; k < in2.length; k++) {
            deletes.add(in2[k]);
        }

        Srecord[] ins = (Srecord[]) inserts.toArray(new Srecord[0]);
        Srecord[] upds = (Srecord[]) updates.toArray(new Srecord[0]);
        Srecord[] dels = (Srecord[]) deletes.toArray(new Srecord[0]);

        // outIndex runs across all groups, so each recognised name takes the next keyCount or
        // dataCount output records. Unrecognised names take none.
        int outIndex = 0;
        for (int type = 0; type < out.length; type++) {
            Srecord[] outSrecord = null;
            boolean isKey = false;
            if (out[type].equals(INSERT_KEYS)) {
                outSrecord = ins;
                isKey = true;
            } else if (out[type].equals(INSERT_DATAS)) {
                outSrecord = ins;
            } else if (out[type].equals(UPDATE_KEYS)) {
                outSrecord = upds;
                isKey = true;
            } else if (out[type].equals(UPDATE_DATAS)) {
                outSrecord = upds;
            } else if (out[type].equals(DELETE_KEYS)) {
                outSrecord = dels;
                isKey = true;
            } else if (out[type].equals(DELETE_DATAS)) {
                outSrecord = dels;
            } else {
                continue;
            }
            // With keyCount 2, dataCount 3 and the default out, outputs 0-1 get ikey, 2-4 idata,
            // 5-6 ukey, 7-9 udata and 10-11 dkey.
            if (isKey)
                dis = new DataInterface[keyCount];
            else {
                dis = new DataInterface[dataCount];
            }
            for (int j = 0; j < dis.length; j++) {
                dis[j] = getOutRecord(outIndex);
                outIndex++;
            }
            if (isKey)
                Srecord.srecordKeyToDataInterface(outSrecord, dis);
            else {
                Srecord.srecordDataToDataInterface(outSrecord, dis);
            }
        }
        return 1;
    }

    public void exit() {
        this.reader = null;
    }
}
