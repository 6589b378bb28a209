/*
 * Adds each input row's value into the output row with the same index. The values are strings
 * combined by WedgeLibrary.Decimal_Add, and the result is written back into the output row. The
 * input record's size sets the number of rows, so the output record needs a row for each input
 * index. An empty string on either side counts as "0". Returns "1" on success, or "2" after
 * logging any exception or throwable through the control record vector. Rows updated before a
 * failure keep their new sums.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;

/**
 * バッチサマリータスク(SUM版)<br>
 *<pre>
 *   Wedge Framework バッチタスク
 *   入力された金額をサマライズする。
 *</pre>
 *
 */
public class XM_SummaryProc extends XM_Dlcp{
    /**
     * コンストラクタ (引数の処理区分を設定する)
     * @param processID - 処理名
     */
    public XM_SummaryProc(String processID){
        //親インスタの初期化
        super(processID);
    }
    /**
     * コンストラクタ（引数の処理区分・サーバーコントロールデータを設定する）
     * @param processID 処理区分
     * @param serverControlData サーバーコントロールデータ
     */
    public XM_SummaryProc(String processID, XM_ServerControlData serverControlData){
        //親クラスの初期化
        super(processID,serverControlData);
    }
    /**
     * サーバーエージェントから起動されるメソッド<br>
     * 入力XM_Dataの値を
     * 出力XM_Dataの値に加算する
     * @return 結果Status
     */
    public String _executeXM_Server(){
        //結果Status準備
        String rtnStatus = "1";

        //XM_DATA 作成
        XM_Data inXmData = null;
        XM_Data outXmData = null;
    
        //byラインめの計算途中の値
        String outValue = null;
        //inputしたデータ
        String inValue = null;

        try{
            getXM_ControlRecord().XM_setDetailMsg(this," summary proc start ");
            // The count comes from the input only; extra output rows beyond it are never touched.
            int int_RS = m_InputRecord.getXM_ManagerSize();

            //レコード数分設定
            for(int int_I = 0; int_I < int_RS ; int_I++){
                //Input の取得
                inXmData = (XM_Data)m_InputRecord.getXM_RowObject(int_I);
                //Output の取得
                outXmData = (XM_Data)m_OutputRecord.getXM_RowObject(int_I);
                // A null output value makes the equals call below throw, which gives status "2".
                outValue = outXmData.getXM_Value();
                //out 0 クリア
                if(outValue.equals("")){
                    outValue = "0";
                }
                inValue = inXmData.getXM_Value();
                // The same substitution applies to the input: an input of "" with an output of
                // "120" passes "120" and "0".
                if(inValue.equals("")){
                    inValue = "0";
                }
                //足し算
                outValue = WedgeLibrary.Decimal_Add(outValue,inValue);
                //更新
                outXmData.setXM_Value(outValue);
            }
        }
        //例外処理
        catch( Exception exception ){
            //結果Status設定
            rtnStatus = "2";
            //ログ出力
            getWedgeLog().errorLog(getXM_ControlRecordVector(),exception);
        }
        catch( Throwable throwable ){
            //結果Status設定
            rtnStatus = "2";
            //ログ出力
            getWedgeLog().errorLog(getXM_ControlRecordVector(),throwable);
        }finally{
            if(inXmData != null){
                inXmData = null;
            }
            if(outXmData != null){
                outXmData = null;
            }
            if(outValue != null){
                outValue = null;
            }
            if(inValue != null){
                inValue = null;
            }
        }
        return rtnStatus;
    }
}
