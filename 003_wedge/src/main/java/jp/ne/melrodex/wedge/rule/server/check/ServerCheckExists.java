package jp.ne.melrodex.wedge.rule.server.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * XE003=入力値が存在チェック あり はOKとする。 なし はNGとし パラメーターがあればNGのとき、パラメータをアクセスキーとして出力し、無ければ出力しない。
 * <p>
 * データが存在する場合は、「正常」を戻します。<BR>
 * データが存在しない場合は、「呼出し先エラー」を戻します。<BR>
 * 単一レコードのデータ対象です。<BR>
 * <UL>
 * <LI>入力１：(String) RuleParameter : データ有無</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */
public class ServerCheckExists extends AbstractBusinessRule {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		return loopInRecord();
	}

	/*
	 * レコード毎のデータ有無チェック
	 */
	@Override
	public int loopInRecordSub(DataInterface record, int errCount) {
		// A null record, a null value and an empty string all count as missing, and any one of
		// them makes the check fail.
		if (record == null || record.getValue() == null || record.getValue().length() == 0)
		{
			// The rule parameter becomes the server parameter only when it is non-empty, so an
			// empty parameter leaves it unset.
			if (this.getRuleParameter().length() > 0) {
				this.setServerParameter(this.getRuleParameter());
			}
			// 6 is returned for a missing value; 1 means the value exists.
			return 6;
		}
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
	}
}
