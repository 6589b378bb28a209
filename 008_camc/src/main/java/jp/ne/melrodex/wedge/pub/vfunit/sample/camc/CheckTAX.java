/*
 * Looks up the rate whose period contains a given day: in record 0 holds the day, in records 1, 2
 * and 3 hold each row's start, end and rate. The first matching row's rate goes to out record 1;
 * with no match the rule parameter goes to out record 0 and execute returns 6.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * <p><code>CheckTAX</code>は、日付から税率を取得します。</p>
 * <p>(1)IN引数</p>
 * 1)In[0] 日付<br/>
 * 2)In[1] 開始日付 table<br/>
 * 3)In[2] 終了日付 table<br/>
 * 4)In[3] 税率 table<br/>
 * <p>(2)Out引数</p>
 * 1)Out[0] 該当なしの場合のメッセージ(ルールパラメータ)<br/>
 * 2)Out[1] 税率<br/>
 */
public class CheckTAX extends AbstractCommon {

	public int getIOParameter() {
		// Requires exactly four in records and two out records; -2 and -3 tell which count was
		// wrong.
		if(getInRecordCount() != 4) {
			this.setErrorMessageMustInRecord(4) ;
			return -2;
		}

		if(getOutRecordCount() != 2) {
			this.setErrorMessageMustOutRecord(2) ;
			return -3;
		}

		return 1;
	}

	@Override
	public int execute() throws Throwable {

		//IN
		DataInterface in_team = this.getInRecord(0);
		DataInterface in_taikenKbn = this.getInRecord(1);
		DataInterface in_chinagekanLt = this.getInRecord(2);
		DataInterface in_koujoryoritsu = this.getInRecord(3);
		
		//OUT
		DataInterface out_msg = this.getOutRecord(0);
		DataInterface out_koujoryoritsu = this.getOutRecord(1);

		out_msg.dataClear();
		out_koujoryoritsu.dataClear();
		
		int rows = getInRecord(1).getSize();
		
		boolean bCalced = false;
		
		for ( int i=0; i<rows; i++ ){
			
			// Values are parsed as long, so a non-numeric cell throws; bounds are inclusive, e.g.
			// start 100 and end 199 both match day 100 and day 199.
			long FromDate = Long.parseLong(in_taikenKbn.getString(i)); //開始日付

			long Date = Long.parseLong(in_team.getString()); //日付
			
			//終了日付は開始日付の条件を満たす場合のみ評価する
			if ( ( FromDate <= Date ) && ( Long.parseLong(in_chinagekanLt.getString(i)) >= Date ) ) {
				
				out_koujoryoritsu.addString(in_koujoryoritsu.getString(i));
				
				bCalced = true;
				
				// Stopping at the first match makes overlapping periods resolve to the earliest
				// row.
				break;
				
			}
			
		}
		//該当する期間がない場合
		if ( !bCalced ){
			out_msg.addString(this.getRuleParameter());
			
			return 6;	 
		}
		
		return 1;			
	}

	public void exit() {

	}

}
