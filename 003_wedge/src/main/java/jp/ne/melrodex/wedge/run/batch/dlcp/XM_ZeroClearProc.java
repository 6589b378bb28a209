/*
 * Sets the value of every data item in the output record to the string "0". It loops over the
 * output record's size, so an empty record leaves nothing to change and still returns "1". Returns
 * "2" after logging any exception or throwable through the control record vector. Rows cleared
 * before a failure stay cleared.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 *バッチゼロクリアタスク<br>
 *<pre>
 *  Wedge Framework バッチタスク
 *   出力レコードが持つXM_Data の値を0にして戻す。
 *</pre>
 *
 */
public class XM_ZeroClearProc extends XM_Dlcp{
    /**
     * コンストラクタ
     */
    public XM_ZeroClearProc(){
        //親インスタンによるプロパティの初期化
        super("XM_ZeroClearProc");
    }
    /**
     * コンストラクタ(引数の処理区分を設定する)
     * @param processID - 処理区分
     */
    public XM_ZeroClearProc(String processID){
        //親インスタンによるプロパティの初期化
        super(processID);
    }
    /**
     * サーバーエージェントから起動されるメソッド<br>
     * 出力レコードの値を0にする
     * @return 結果Status
     */
    public String _executeXM_Server(){
        //結果Status準備
        String rtnStatus = "1";

        //XM_DATA 作成
        XM_Data xmData = null;

        try{
            getXM_ControlRecord().XM_setDetailMsg(this," zero clear proc start ");
            // The size is read once before the loop, so the loop runs a fixed number of times.
            int int_RS = m_OutputRecord.getXM_ManagerSize();
            //レコード数分ループ
            for(int int_I = 0; int_I < int_RS ; int_I++){
                //Output の取得
                xmData = (XM_Data)m_OutputRecord.getXM_RowObject(int_I);
                //0クリア
                xmData.setXM_Value("0");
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
        }
        finally{
            if(xmData != null){
                xmData = null;
            }
        }

        return rtnStatus;
    }
}
