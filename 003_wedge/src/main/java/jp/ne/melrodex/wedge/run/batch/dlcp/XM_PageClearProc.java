/*
 * Resets the page counter of the print file behind the output DLCP to 1. The print file is taken
 * as the first object of the output DLCP iterator. The second constructor also hands server
 * control data to the parent. Returns "1" on success, or "2" after logging any exception or
 * throwable through the control record vector.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputPrintFile;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;

/**
 * バッチレポートプリントファイル ページクリアタスク<br>
 *<pre>
 *   Wedge Framework バッチタスク
 *</pre>
 *
 */
public class XM_PageClearProc extends XM_Dlcp{
    
    /**
     * コンストラクタ(引数の処理区分を設定する)
     * @param processID - 処理区分
     */
    public XM_PageClearProc(String processID){
        //親クラスによるプロパティの初期化
        super(processID);
    }
    /**
     * コンストラクタ（引数の処理区分・サーバーコントロールデータを設定する）
     * @param processID 処理区分
     * @param serverControlData サーバーコントロールデータ
     */
    public XM_PageClearProc(String processID,XM_ServerControlData serverControlData){
        //親クラスの初期化
        super(processID,serverControlData);
    }
    /**
     * サーバーエージェントから起動されるメソッド<br>
     * プリントファイルのページカウンターを1に戻す
     * @return 結果Status
     */
    public String _executeXM_Server(){
        //結果Status準備
        String rtnStatus = "1";
        XM_OutputPrintFile xmOutputPrintFile = null;
        try{
            getXM_ControlRecord().XM_setDetailMsg(this," page clear start ");
            // The cast needs the first output DLCP object to be an XM_OutputPrintFile. Any other
            // type throws ClassCastException, which is caught and gives status "2".
            xmOutputPrintFile = (XM_OutputPrintFile)m_OutputDlcpIterator.firstXM_Object();
            // The counter is set to 1, not 0. XM_PagePrint reads this same counter, so after a
            // reset it reports "1".
            xmOutputPrintFile.setXM_PageCounter(1);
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
            if(xmOutputPrintFile != null){
            	xmOutputPrintFile = null;
            }
        }
        return rtnStatus;    
    }
}
