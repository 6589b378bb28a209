/*
 * Fills a target record with rows drawn from one or more referenced records, keeping only the rows
 * whose key matches the foreign key of the current parent row. executeBefore turns each ref child
 * of the refs element into one slot of parallel arrays: the referenced record, its key names and
 * its field mapping. execute clears the target, then _execute scans the referenced record for
 * every slot. For each match, append builds one target row, filling each field from a constant or
 * a source field, and passes the row to the inherited iterator.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * 参照ＦＷタグにより参照元からデータを取得するルール。<br>
 * ＜rule＞タグの子要素＜refs＞タグの子要素＜ref＞タグの情報を使用する。
 */
public class GetRefData extends AbstractStdQueryData {

/****
 * フィールド
 */

    /**
     * 編集対象のレコード。
     * リレーション構造のもっとも上位の子のレコードのこと。
     * 例えばＡＢのリレーション構造であれば「Ｂ」のこと。
     */
    private WedgeRecord myWedgeRecord = null;

 	/**
	 * 参照元のレコード配列。
	 * 例えばＡＢＣのリレーション構造であれば「ＡＢ」のこと。
	 */
	private WedgeRecord[] refWedgeRecords = null;

	/**
	 * 親レコードの外部キー。
	 */
	private String[] fkeyFields = null;

	/**
	 * 参照レコードの参照キー。
	 */
	private String[] refFields = null;

	/**
	 * fromFieldsとtoFieldsの対応関係の個数を格納する。
	 */
	private int[] fieldCounts = null;

	/**
	 * コピー元のフィールド。
	 */
	private Object[] fromFields = null;

	/**
	 * コピー先のフィールド。
	 */
	private Object[] toFields = null;

    /**
     * コピーする定数。
     */
    private Object[] constants = null;

	/**
	 * 参照元レコード数。<br>
     * 例えばＡＢＣのリレーション構造であれば「２」のこと。
	 */
	private int refWedgeRecordCount = 0;


/****
 * メソッド
 */

    /**
     * {@inheritDoc}
     */
    public void executeBefore() {
    	//編集対象のレコードをリレーション構造より取得する
		myWedgeRecord =
			pm.data.getObject(
				definition.getElement("target").getProperty("xml"),
				definition.getElement("target").getProperty("record"));

		//refsタグ内のref子要素情報を全て取得する
		Element[] elements = definition.getElement("refs").getChilds();

		//refsタグ内のref子要素の個数を取得する
		refWedgeRecordCount = elements.length;

		//参照元のレコード分の配列を作成する
		refWedgeRecords = new WedgeRecord[refWedgeRecordCount];
		fkeyFields = new String[refWedgeRecordCount];
		refFields = new String[refWedgeRecordCount];
		// The per-ref field mappings are String arrays stored in Object slots, so execute casts
		// them back. Entry i of every array here belongs to the same ref element.
		fromFields = new Object[refWedgeRecordCount];
		toFields = new Object[refWedgeRecordCount];
		constants = new Object[refWedgeRecordCount];
		fieldCounts = new int[refWedgeRecordCount];

		String[] transFrom = null;
		String[] transTo = null;
        String[] transConstants = null;

        //各ref子要素の情報を変数に格納する
		for (int i = 0; i < refWedgeRecordCount; i++) {
			//レコードを取得する
			refWedgeRecords[i] =
				pm.data.getObject(
					elements[i].getProperty("xml"),
					elements[i].getProperty("record"));

			//refのfkey、refプロパティを取得する
			fkeyFields[i] = elements[i].getProperty("fkey");
			refFields[i] = elements[i].getProperty("ref");

	    	//対応関係を全て取得する
	        Element[] relations = elements[i].getChilds();

	        // Every child of a ref counts as a mapping, whatever its tag name, and fills to,
	        // constant and from at the same index.
	        fieldCounts[i] = relations.length;
	        transFrom = new String[fieldCounts[i]];
	        transTo = new String[fieldCounts[i]];
            transConstants = new String[fieldCounts[i]];
	        for (int j = 0; j < fieldCounts[i]; j++) {
				transTo[j] = relations[j].getProperty("to");
                transConstants[j] =
                    relations[j].getProperty("constant");
                transFrom[j] = relations[j].getProperty("from");
            	relations[j] = null;
	        }
			fromFields[i] = transFrom;
       		toFields[i] = transTo;
            constants[i] = transConstants;
			transFrom = null;
			transTo = null;
            transConstants = null;
       		elements[i] = null;
       	}
		elements = null;
	}

    /**
     * {@inheritDoc}
     */
    public void execute() throws Exception {
    	//編集対象のレコードをクリアする
        myWedgeRecord.clear();

		//親子関係によりレコード取得していることをチェックする
		if (parentDataRecord == null) {
			// The target is cleared before this check, so with no parent row it ends empty rather
			// than keeping earlier rows.
			return;
		}

		//iterator内のメンバレコードのデータ（行単位）を
		//参照元の全レコードから取得する（for文で回す）

        for (int i = 0; i < refWedgeRecordCount; i++) {
        	_execute(refWedgeRecords[i],
				 fkeyFields[i],
				 refFields[i],
				 fieldCounts[i],
				 (String[]) fromFields[i],
				 (String[]) toFields[i],
                 (String[]) constants[i]);
    	}

    }

    /**
     * 本rule内の処理を行う。
     * @param 参照元をiteratorに組み込んだオブジェクト。
     * @param 親レコードの外部キー。
     * @param 参照レコードの参照キー。
     * @param fromFieldsとtoFieldsに対応関係の個数。
     * @param コピー元のフィールド。
     * @param コピー先のフィールド。
     * @param コピー先のフィールドに挿入する定数値
     */
    private void _execute(
		WedgeRecord refWedgeRecord,
		String fkeyField,
		String refField,
		int fieldCount,
		String[] from,
		String[] to,
        String[] constant) {
        WedgeDataRecord refRecord = null;
        int size = refWedgeRecord.getSize();

    	//参照元レコードにデータがあるかチェックする
        if (size == 0) {
        	// An empty referenced record contributes nothing and skips the key checks below.
        	return;
		}

        //メインの親レコードに外部キーのＩＴＥＭが存在しない場合は例外を投げる
        if (parentDataRecord.getObject(fkeyField) == null) {
        	// A key name missing from the parent row or from the first referenced row aborts the
        	// whole execute with a RuntimeException naming the field and record. Rows already
        	// appended for earlier refs stay in the target.
        	throw new RuntimeException(
				"Field "
					+ fkeyField
					+ " is not found in "
					+ parentDataRecord.getName());
		}

		//参照元ＩＴＥＭ（キーを持っている）に参照キーが存在しない場合は例外を投げる
        if (refWedgeRecord.firstObject().getObject(refField) == null) {
        	throw new RuntimeException(
				"Field "
					+ refField
					+ " is not found in "
					+ refWedgeRecord.firstObject().getName());
		}

		//外部キー値を変数に格納する
        String refValue = parentDataRecord.getObject(fkeyField).getValue();

		//メインの親レコードに参照キー値が等しい参照元レコードのデータを
		//抜き出し、データを引数に持つappendメソッドに渡す。
        for (int i = 0, j = size; i < j; i++) {
            // firstObject restarts the cursor on the first pass and nextObject advances it
            // afterwards, so each row is visited once.
            if (i > 0) {
                refRecord = refWedgeRecord.nextObject();
            } else {
                refRecord = refWedgeRecord.firstObject();
            }
            // Keys are compared with equals, which is exact and case-sensitive. With a parent key
            // C01 and referenced keys C01, C02, C01, two target rows are appended.
            if (refRecord
				.getObject(refField)
				.getValue()
				.equals(refValue)) {
				append(refRecord, fieldCount, from, to, constant);
		    }
        }
		return;
    }

    /**
     * 取得した参照元データを編集対象レコードに挿入する。
     * @param append対象のレコード配列
     * @param fromFieldsとtoFieldsに対応関係の個数
     * @param コピー元のフィールド
     * @param コピー先のフィールド
     * @param コピー先のフィールドに挿入する定数値
     */
    private void append(
		WedgeDataRecord refRecord,
		int fieldCount,
		String[] from,
		String[] to,
        String[] constant) {

		//新しい行を追加する
        WedgeDataRecord targetDataRecord = myWedgeRecord.append();

        for (int i = 0; i < fieldCount; i++) {
			// A missing target field throws after the row was appended, so that row stays in the
			// target record.
			if (targetDataRecord.getObject(to[i]) == null) {
                throw new RuntimeException(
					"Field "
						+ to[i]
						+ " is not found in "
						+ myWedgeRecord.getName());
			}
            // A non-empty constant wins over from; otherwise from must name a field present in the
            // referenced row. With to=status, constant=new and from=state, status becomes new
            // whatever state holds.
            if (constant[i] != null && constant[i].length() > 0) {
                targetDataRecord.getObject(to[i]).setValue(constant[i]);
            } else if (from[i] == null || from[i].length() <= 0) {
                throw new RuntimeException(
                    "from and constants aren't specified.");
            } else {
                if (refRecord.getObject(from[i]) == null) {
                    throw new RuntimeException(
                        "Field "
                            + from[i]
                            + " is not found in "
                            + refRecord.getName());
                }
                targetDataRecord.getObject(to[i]).setValue(
                    refRecord.getObject(from[i]).getValue());
            }
        }
		// The row is handed to the inherited iterator through insertAfter only after all its
		// fields are set.
		iterator.insertAfter(targetDataRecord);
		targetDataRecord = null;
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	public void finalize() throws Throwable {
		// super.finalize runs from finally, so it still happens when terminate throws.
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}
}
