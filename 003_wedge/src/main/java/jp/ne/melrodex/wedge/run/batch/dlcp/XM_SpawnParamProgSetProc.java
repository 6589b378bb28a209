/*
 * Splits the job parameter string from the server control data on tab characters and writes the
 * pieces into the output record's rows, starting at row 0. Unlike the job-argument task, no
 * leading piece is skipped. The output record's size limits how many pieces are written, and extra
 * pieces are ignored. Returns "1" on success, or "2" after logging any exception or throwable
 * through the control record vector. Rows already set before a failure keep their values.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 * バッチ出力情報設定タスク(Spawn引数版)<br>
 *<pre>
 *  Wedge Framework バッチタスク
 *  Spawn引数をDLCPアーエリアの出力レコードに
 *  移送する。
 *</pre>
 *
 */
public class XM_SpawnParamProgSetProc extends XM_Dlcp{
    /**
     * コンストラクタ
     */
    public XM_SpawnParamProgSetProc(){
        //親インスタンによるプロパティの初期化
        super("XM_JobParamProgSetProc");
    }
    /**
     * コンストラクタ(引数の処理区分を設定する)
     * @param processID - 処理区分 
     */
    public XM_SpawnParamProgSetProc(String processID){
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
        String jobParam = null;
        String[] argPara = null;

        int int_I_Max = 0;
        int int_I = 0;

        //record size
        int int_RS = 0;

        //XM_DATA 作成
        XM_Data xmData = null;
        
        try{
            getXM_ControlRecord().XM_setDetailMsg(this," Get Spawn Paramter From Server Control Data ");
            //Server Control Data のレコードからArgument配列を生成する
            jobParam = m_ServerControlData.getXM_JobParam();
            //spawnParamは\t区切りとする 
            argPara = WedgeLibrary.strToken(jobParam,"\t");
            // A null token array throws here and ends in status "2".
            int_I_Max = argPara.length;
            
            int_RS = m_OutputRecord.getXM_ManagerSize();
            
            getXM_ControlRecord().XM_setDetailMsg(this," Set Spawn Paramter To OutputRecord \n"
								+ " Param Size = " + int_I_Max
								+ "\n Record Size = " + int_RS );
            //配列数分設定
            for(int_I = 0; int_I < int_I_Max && int_I < int_RS ; int_I++ ){
                //Output の取得
                xmData = (XM_Data)m_OutputRecord.getXM_RowObject(int_I);
                xmData.setXM_Value(argPara[int_I]);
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
            if(jobParam != null){
                jobParam = null;
            }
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
