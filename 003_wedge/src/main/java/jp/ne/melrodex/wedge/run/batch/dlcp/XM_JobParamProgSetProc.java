/*
 * Copies job arguments from the server control data into the output record's data items in order,
 * skipping the first argument. The one server method reads the argument array, takes the output
 * record's size, then writes argument i into row i-1 until either the arguments or the rows run
 * out. It returns "1" when the copy finishes and "2" after logging any exception or throwable
 * through the control record vector. Rows written before a failure keep their new values.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 * バッチ出力情報設定タスク(きりんジョブ引数版)<br>
 *<pre>
 *  Wedge Framework バッチタスク
 *  きりんジョブ引数がDLCPアーエリアの出力レコードに
 *  移送する。
 *</pre>
 *
 */
public class XM_JobParamProgSetProc extends XM_Dlcp{
    /**
     * コンストラクタ
     */
    public XM_JobParamProgSetProc(){
        //親インスタンによるプロパティの初期化
        super("XM_JobParamProgSetProc");
    }
    /**
     * コンストラクタ(引数の処理区分を設定する)
     * @param processID - 処理区分 
     */
    public XM_JobParamProgSetProc(String processID){
        //親インスタンによるプロパティの初期化
        super(processID);
    }
    /**
     * サーバーエージェントから起動されるメソッド<br>
     * @return 結果Status
     */
    public String _executeXM_Server(){
        //結果Status準備
        String rtnStatus = "1";
        //Argument準備
        String[] argPara = null;
        //引数は2番目の要素から設定する
        int int_I = 1;
        //record size
        int int_RS = 0;
        // Output row index, kept one step behind int_I so that argument 1 lands in row 0.
        int int_J = 0;
        //XM_DATA 作成
        XM_Data xmData = null;
        
        try{
            getXM_ControlRecord().XM_setDetailMsg(this," Get Job Paramter From Server Control Data ");
            //Server Control Data のレコードからArgument配列を生成する
            argPara = getXM_ServerControlData().getXM_ArgData();
            // A null argument array makes this line throw, which ends in status "2" with no rows
            // written.
            int int_I_Max = argPara.length;
            
            int_RS = m_OutputRecord.getXM_ManagerSize();
            
            getXM_ControlRecord().XM_setDetailMsg(this," Set Job Paramter To OutputRecord \n"
								+ " Param Size = " + int_I_Max
								+ "\n Record Size = " + int_RS );

            // The loop stops at the shorter of the two lists. With 4 arguments and 2 rows,
            // arguments 1 and 2 go to rows 0 and 1, and argument 3 is dropped. With a single
            // argument nothing is written, yet the status is still "1".
            for(int_J = int_I - 1; int_I < int_I_Max && int_J < int_RS ; int_I++ ){
                //Output の取得
                xmData = (XM_Data)m_OutputRecord.getXM_RowObject(int_J);
                xmData.setXM_Value(argPara[int_I]);
                
                // The row index is advanced here rather than in the for header, so both indexes
                // move together on each pass.
                int_J++;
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
            if(argPara != null){
                argPara = null;
            }
            if(xmData != null){
            	xmData = null;
            }
        }
        return rtnStatus;
    }
}
