/*
 * Reads the page counter of the first output DLCP object, treated as a print file, and writes it
 * as a decimal string into the first data item of the output record. The method here is
 * executeOutputFileWrite, not the _executeXM_Server used by the sibling tasks. It returns "1" on
 * success, or "2" after logging any exception or throwable through the control record vector.
 */
package jp.ne.melrodex.wedge.run.batch.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputPrintFile;

/**
 * バッチレポートプリントファイルリトン処理<br>
 *<pre>
 *   Wedge Framework バッチタスク
 *   プリントファイルのページカウンターを
 *   アーエリアにセットして戻す
 *</pre>
 *
 */
public class XM_PagePrint extends XM_Dlcp{
    /**
     * コンストラクタ
     */
    public XM_PagePrint(){
        //親インスタンスによるプロパティの初期化
        super("XM_PagePrint");
    }
    /**
     * コンストラクタ(引数の処理区分を設定する)
     * @param processID - 処理区分
     */
    public XM_PagePrint(String processID){
        //親インスタによるプロパティの初期化
        super(processID);
    }
    /**
     * サーバーエージェントから起動されるメソッド<br>
     * プリントファイルのページカウンターを取得する。
     * 結果を出力する。
     * @return 結果Status
     */
    public String executeOutputFileWrite(){
        //結果Status準備
        String rtnStatus = "1";
        XM_Data xmData = null;
        XM_OutputPrintFile outputPrintFile = null;
        try{
            getXM_ControlRecord().XM_setDetailMsg(this," Get OutputPrintFile and PageCounter");
            //printファイルの取得
            outputPrintFile = (XM_OutputPrintFile)m_OutputDlcpIterator.firstXM_Object();
            //ページカウンター取得
            int int_getCounter = outputPrintFile.getXM_PageCounter();

            getXM_ControlRecord().XM_setDetailMsg(this," Set PageCounter");
            //カウンター更新
            xmData = (XM_Data)m_OutputRecord.firstXM_Object();
            // The int is turned into its decimal text, for example a counter of 3 is stored as
            // "3".
            xmData.setXM_Value(String.valueOf(int_getCounter));
            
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
            if(xmData != null){
                xmData = null;
            }
            if(outputPrintFile != null){
                outputPrintFile = null;
            }
        }
        return rtnStatus;
    }
}
