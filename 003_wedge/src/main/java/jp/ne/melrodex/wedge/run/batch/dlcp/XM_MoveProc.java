/*
 * Copies the input record into the output record. The input is exported to one string, and that
 * string is then imported into the output. Returns "1" on success, or "2" after logging any
 * exception or throwable through the control record vector.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 *バッチ移送タスク<br>
 *<pre>
 *  Wedge Framework バッチタスク
 *   入力レコードを出力レコードへ移送する。
 *</pre>
 *
 */
public class XM_MoveProc extends XM_Dlcp {
    /**
     * コンストラクタ
     */
    public XM_MoveProc(){
        //親インスタンスによるプロパティの初期化
        super("XM_MoveProc");
    }
    /**
     * コンストラクタ(引数の処理区分を設定する)
     * @param processID - 処理区分
     */
    public XM_MoveProc(String processID){
        //親インスタンスによるプロパティの初期化
        super(processID);
    }
    /**
     * サーバーエージェントから起動されるメソッド<br>
     * 入力XM_Dataのリストのリストから
     * 出力XM_Dataのリストにインポートする
     * @return 結果Status
     */
    public String _executeXM_Server(){
        //結果Status準備
        String rtnStatus = "1";
        //データ文字列準備
        String local_DataString = null;
        try{
            getXM_ControlRecord().XM_setDetailMsg(this," InputRecord Export");
            //入力レコードのデータ
            local_DataString = m_InputRecord.XM_Export();
            
            getXM_ControlRecord().XM_setDetailMsg(this," OutputRecord Import ");
            //入力レコードのデータを出力レコードへコピー
            m_OutputRecord.XM_Import(local_DataString);

        }
        //例外処理
        catch (Exception exception){
            //ログ出力
            getWedgeLog().errorLog(getXM_ControlRecordVector(),exception);
            //結果Status設定
            rtnStatus = "2";

        }
        catch (Throwable throwable){
            //ログ出力
            getWedgeLog().errorLog(getXM_ControlRecordVector(),throwable);
            //結果Status設定
            rtnStatus = "2";

        }finally{
            if(local_DataString != null){
            	local_DataString = null;
            }
        }

        // A Throwable such as an Error is also turned into "2" here instead of escaping to the
        // caller.
        return rtnStatus;
    }
}
