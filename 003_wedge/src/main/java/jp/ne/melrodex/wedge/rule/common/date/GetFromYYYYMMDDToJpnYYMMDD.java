package jp.ne.melrodex.wedge.rule.common.date;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * GetFromYYYYMMDDToJpnYYMMDD.java<BR><BR><P>
 * 機  能 : 西暦YYYY/MM/DDから和暦YYMMDDを取得します。<BR>
 *<hr>
 */
public class GetFromYYYYMMDDToJpnYYMMDD extends AbstractBusinessRule {
    /**
     * Added to the last two digits of the Western year to give the era year (modulo 100), for
     * example 2024 gives 24 + 12 = 36 and 1995 gives 95 + 12 = 107, that is 07.
     */
    private final int DIFF_TO_AD = 12;//西暦を和暦表示にするために必要な数値
    
    
    private DataInterface indata  = null;
    private DataInterface outdata = null;
    
    /**
     * <br>[機  能] 実行時のデータの入出力について設定を行います。
     * <br>[解  説] 入力・出力が揃っていれば1、そうでなければ2を返します。
     * @return int 設定値
     */
    public int getIOParameter() {
        // Only the first input and first output are used.
        indata  = this.getInRecord(0);
        outdata = this.getOutRecord(0);
        if ( indata == null ) {
            return 2;
        }
        if (outdata == null){
        	return 2;
        }
        
        return 1;
    }

    /**
     * <br>[機  能] 実行処理を行います。
     * <br>[解  説] 入力日付の年下2桁に差分を加えて和暦YYMMDDを出力します。
     * @return int 実行処理返却結果
     */
    public int execute() {
    	int retCd = 1;

        String inDate = indata.getValue();
        // Ten or more characters, or eight with a digit at position 2, are treated as four-digit
        // years, and the first two digits are dropped.
        if (inDate.length() >= 10){
        	inDate = inDate.substring(2,inDate.length());
        }else if( inDate.length() >= 8 && "0123456789".indexOf(inDate.substring(2,3)) != -1){
        	inDate = inDate.substring(2,inDate.length());
        }else{
        	//そのまま
        }
        
        int year  = 0;
        String yyStr = null, mmStr = null, ddStr = null ,yymmddStr = null;
        // Six characters or fewer are read as YYMMDD; longer ones as YY?MM?DD with separators, and
        // the separators are removed in the output.
        if (inDate.length() <= 6){
        	yyStr = inDate.substring(0,2);
        	mmStr = inDate.substring(2,4);
        	ddStr = inDate.substring(4,6);
        }else{
        	yyStr = inDate.substring(0,2);
        	mmStr = inDate.substring(3,5);
        	ddStr = inDate.substring(6,8);
        }
        
    	// The year is zero-padded to two digits; inputs shorter than six characters throw.
    	year  = (Integer.valueOf(yyStr).intValue() + DIFF_TO_AD) % 100;
    	yymmddStr = String.valueOf(year + 100).substring(1) + mmStr + ddStr;
        
        outdata.setValue(yymmddStr);
        
        return retCd;
    }

    /**
     * <br>[機  能] 終了処理を行います。
     */
    public void exit() {
    	indata  = null;
    	outdata = null;
	}

}
