/*
 * Drives a batch run with two nested control-break levels, adding a second key, before and after
 * list to the level-1 ones inherited from XM_BatchTran1. executeXM_Server opens input then output,
 * runs initialize, reads the first record, then loops: computes both break keys per record, runs
 * after and before handlers when a key changes, runs the detail handlers and reads the next
 * record. Handlers share state through m_ServerControlData's break level and the backup data kept
 * on the first input table. Any "2" result or thrown error is logged and turns the run status to
 * "2".
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 * Handlers are registered through the Def_*_Proc methods after XM_Initialize; the level-1 lists
 * are fields inherited from XM_BatchTran1.
 */
public class
XM_BatchTran2 extends XM_BatchTran1
implements XI_BatchTran2Manager {
    //  Attribute
    //  Break Key Iterator
    protected XM_ObjectIterator m_BreakKeyIterator2;
    //  Break Before Iterator
    protected XM_ObjectIterator m_BreaakBeforeIterator2;
    //  Break After Iterator
    protected XM_ObjectIterator m_BreaakAfterIterator2;
    //  Constructor
    public
    XM_BatchTran2() {
        // The name is passed up the constructor chain, while getXM_ClassName below returns its own
        // fixed text.
        super("XM_BatchTran2");
        return;
    }
    //  Constructor
    public
    XM_BatchTran2(String 	fName) {
        super(fName);
        return;
    }
    //  XM_Initialize Method
    public void
    XM_Initialize() {
        //  Super Class XM_Initialize Method Call
        super.XM_Initialize();
        //  Attribute Initialize
        m_BreakKeyIterator2 = new XM_ObjectList().getIterator();
        // Each call builds new empty lists, so calling XM_Initialize again drops every level-2
        // handler registered before it.
        m_BreaakBeforeIterator2 = new XM_ObjectList().getIterator();
        m_BreaakAfterIterator2 = new XM_ObjectList().getIterator();
        return;
    }
    //  XM_Terminate Method
    public void
    XM_Terminate() {
        //  終了プロセス
        finalize();
        // Termination goes through finalize, which clears the parent's iterators before this
        // class's level-2 ones.
        return;
    }
    //  finalize
    protected void
    finalize() {
        //  Super Class finalize Method Call
        super.finalize();
        //  Break Key Iterator 削除
        if (m_BreakKeyIterator2 != null) {
            // The null checks make a second terminate skip lists that are already cleared.
            m_BreakKeyIterator2.XM_Terminate();
            m_BreakKeyIterator2 = null;
        }
        //  Break Before Iterator 削除
        if (m_BreaakBeforeIterator2 != null) {
            m_BreaakBeforeIterator2.XM_Terminate();
            m_BreaakBeforeIterator2 = null;
        }
        //  Break After Iterator 削除
        if (m_BreaakAfterIterator2 != null) {
            m_BreaakAfterIterator2.XM_Terminate();
            m_BreaakAfterIterator2 = null;
        }
        return;
    }
    /*
     * 名称：
     *    クラス名取得メソッド
     * 書式：
     *    String getXM_ClassName();
     * 引数：
     *    なし
     * 戻り値：
     *    クラス名
     * 説明：
     *    自クラスの名前を取得する
     *  Get Class Name
     * @return クラス名
     */
    public String
    getXM_ClassName() {
        // Returns the same text whatever name was given to the constructor.
        return("XM_BatchTran2");
    }
    /*
     * 名称：
     *    サーバ実行メソッド
     * 書式：
     *    String executeXM_Server();
     * 引数：
     *    なし
     * 戻り値：
     *    実行結果
     * 説明：
     *    クライアント・サーバの本メソッドを実行する
     * @return 実行結果
     * @exception Exception , Throwable
     */
    public String
    executeXM_Server() throws Exception, Throwable {
    	    // sysCode carries the latest step result, and the loop's EOF test reads it.
    	    String          		sysCode = "1";		                //  実行正常 "1" , EOF の場合 "EOF" , 実行異常 "2"
    	    String           		retStatus = "1";	      			//  エンド ステイタス ( 初期値 => 実行正常 "1" )
    	    // The wk and prev pairs hold the current and the previous record's keys and backup
    	    // data, and a break is detected by comparing them.
    	    String					wkBreakKey1 = null,
        								prevBreakKey1 = null,
        								wkBreakKey2 = null,
        								prevBreakKey2 = null,
										wkBackUpData = null,
										prevBackUpData = null;

    	    // Start trace, matched by the end trace after the REPEAT block.
    	    XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), "*** XM_BatchTran2 execute start ***");

// The labeled block lets both the EOF path and the catch handlers leave with break REPEAT and
// reach the shared end trace.
REPEAT:	{ //  Repeat Block
				try {
    	            //  インプット ファイル オープン
    	            if (executeBatchOfFileOpen(m_InputReadIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (input file open)"));
    	            //  アウトプット ファイル オープン
    	            if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (output file open)"));
    	            //  イニシャライズ処理実行
    	            if (executeBatch(m_InitializeIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (initialize proc)"));

    	            //  インプット ファイルの最初を Read
    	            sysCode = executeBatchOfInputFirstRead(m_InputReadIterator);
    	            //  エラーの場合
    	            if (sysCode.equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (input file first read)"));
    	            //	EOF の場合は、正常終了
    	            if (sysCode.equals("EOF")) {
    	                //  ターミネート処理実行
    	                if (executeBatch(m_TerminateIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (terminate proc)"));
                        //  アウトプット ファイル クローズ
                        if (executeBatchOfFileClose(m_OutputWriteIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (output file close)"));
    	                //  インプット ファイル クローズ
    	                sysCode = executeBatchOfFileClose(m_InputReadIterator);
    	                // On empty input no break handler runs; the output file closes before the
    	                // input file here.
    	                if (sysCode.equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (input file close)"));
    	                //  クローズ結果をそのまま返却 ( 終了トレースは出力しない )
    	                return(sysCode);
    	            }

    	            //  レベル１のブレイク・キー・プロセスの実行
    	            wkBreakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
    	            //  レベル１のブレイク・キーの取り出し
    	            prevBreakKey1 = wkBreakKey1;
    	            //  レベル２のブレイク・キー・プロセスの実行
    	            wkBreakKey2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
    	            //  レベル２のブレイク・キーの取り出し
    	            prevBreakKey2 = wkBreakKey2;

    	            //  レベル１のブレイク・ビフォアーの処理実行
    	            if (executeBatch(m_BreaakBeforeIterator1).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break before 1 proc)"));
    	            //  レベル２のブレイク・ビフォアーの処理実行 ( 結果はループ先頭の判定に使用 )
    	            sysCode = executeBatch(m_BreaakBeforeIterator2);
    	            // If before-2 returns "EOF", the loop's first test ends the run at once with
    	            // prevBackUpData still null.
    	            if (sysCode.equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break before 2 proc)"));

				// The first pass recomputes the keys for the record already read before the loop,
				// so a break is not expected until the second record.
				while (true) {
    	                //	EOF の時は、アフター処理を実行し、終了する
    	                if (sysCode.equals("EOF")) {
    	                    // The after handlers see the last processed record's backup data, not
    	                    // the state left by the final read.
    	                    setXM_BackUpData(prevBackUpData);
                            // Level 9 marks the end-of-file break, in which both after handlers
                            // run, level 2 first.
                            m_ServerControlData.setXM_BreakLebel(9);
    	                    //  レベル２のブレイク・アフターの処理実行
    	                    if (executeBatch(m_BreaakAfterIterator2).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break after 2 proc)"));
    	                    //  レベル１のブレイク・アフターの処理実行
    	                    if (executeBatch(m_BreaakAfterIterator1).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break after 1 proc)"));
    	                    //  ターミネート処理実行
    	                    if (executeBatch(m_TerminateIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (terminate proc)"));
    	                    //  インプット ファイル クローズ
    	                    if (executeBatchOfFileClose(m_InputReadIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (output file close)"));
                            //  アウトプット ファイル クローズ
                            sysCode = executeBatchOfFileClose(m_OutputWriteIterator);
                            // The output close result becomes the return status.
                            if (sysCode.equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (input file close)"));
                            //  リターンの設定
                            retStatus = sysCode;
                            //  リピート・ブロックを抜ける
                            break REPEAT;
    	                }

    	                //  レベル１のブレイク・キー・プロセスの実行
    	                wkBreakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
    	                //  レベル２のブレイク・キー・プロセスの実行
    	                wkBreakKey2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
    	                // Captured before any restore, so it is the current record's backup data.
    	                wkBackUpData = getXM_BackUpData();
    	                //  レベル１のブレイク・キーでコントロール・ブレイクしているか？
    	                if (!wkBreakKey1.equals(prevBreakKey1)) {
    	                    // Worked case with keys (A,x),(A,x),(A,y),(B,y): the fourth record
    	                    // enters here, running after-2 and after-1 with the third record's
    	                    // data, then before-1 and before-2 with its own.
    	                    setXM_BackUpData(prevBackUpData);
    	                    m_ServerControlData.setXM_BreakLebel(1);
    	                    //  レベル２のブレイク・アフターの処理実行
    	                    if (executeBatch(m_BreaakAfterIterator2).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break after 2 proc)"));
    	                    //  レベル１のブレイク・アフターの処理実行
    	                    if (executeBatch(m_BreaakAfterIterator1).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break after 1 proc)"));
    			            // Restoring the current record's data lets the before handlers see the
    			            // first record of the new group.
    			            setXM_BackUpData(wkBackUpData);
    	                    //  レベル１のブレイク・ビフォアーの処理実行
    	                    if (executeBatch(m_BreaakBeforeIterator1).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break before 1 proc)"));
    	                    //  レベル２のブレイク・ビフォアーの処理実行
    	                    if (executeBatch(m_BreaakBeforeIterator2).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break before 2 proc)"));
    	                    //  レベル２のブレイク・キーでコントロール・ブレイクしているか？
    	                } else if (!wkBreakKey2.equals(prevBreakKey2)) {
    	                    // A level-2 break is checked only when key 1 is unchanged; in the
    	                    // example above the third record lands here.
    	                    setXM_BackUpData(prevBackUpData);
    	                    m_ServerControlData.setXM_BreakLebel(2);
    	                    //  レベル２のブレイク・アフターの処理実行
    	                    if (executeBatch(m_BreaakAfterIterator2).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break after 2 proc)"));
    			            // Same restore as above, limited to the level-2 before list.
    			            setXM_BackUpData(wkBackUpData);
    	                    //  レベル２のブレイク・ビフォアーの処理実行
    	                    if (executeBatch(m_BreaakBeforeIterator2).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (break before 2 proc)"));
    	                }
    	                // Reset to 0 so the detail handlers run in a no-break state.
    	                m_ServerControlData.setXM_BreakLebel(0);

    	                //  次ブレイク・キーとの比較用にブレイク・キー退避
    	                prevBreakKey1 = wkBreakKey1;
    	                prevBreakKey2 = wkBreakKey2;
    	                // Saved after the break handling, so the next record compares against this
    	                // one.
    	                prevBackUpData = wkBackUpData;
    	                //  詳細処理の実行
    	                if (executeBatch(m_DetailIterator).equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (detail proc)"));
    	                //  インプット ファイルの次を Read
    	                sysCode = executeBatchOfInputNextRead(m_InputReadIterator);
    	                //  エラーの場合
    	                if (sysCode.equals("2")) throw (new Exception("XM_BatchTran2 Abnormal End (input file next read)"));
    	            } // while
				} catch (Exception e) {
		            //  異常終了ログ出力
					getWedgeLog().errorLog(getXM_ControlRecordVector(), e);
            		// A null key makes equals throw, and it ends up here with status "2".
            		retStatus = "2";
            		// The finally block clears the locals before control leaves the block.
            		break REPEAT;
				} catch (Throwable e) {
		            //  異常終了ログ出力
					getWedgeLog().errorLog(getXM_ControlRecordVector(), e);
            		retStatus = "2";
            		break REPEAT;
				} finally {
                    //  文字列の場合の削除処理
                    if (wkBreakKey1 != null) {
                    		wkBreakKey1 = null;
                    }
                    if (prevBreakKey1 != null) {
                    		prevBreakKey1 = null;
                    }
                    if (wkBreakKey2 != null) {
                    		wkBreakKey2 = null;
                    }
                    if (prevBreakKey2 != null) {
                    		prevBreakKey2 = null;
                    }
                    if (wkBackUpData != null) {
                    		wkBackUpData = null;
                    }
                    if (prevBackUpData != null) {
                    		prevBackUpData = null;
                    }
				}
			} // REPEAT

    		//	終了ステータス エリアの削除
    		sysCode = null;

    		// The early empty-input return never reaches this point, so only the paths through
    		// REPEAT write an end trace.
    		if (retStatus.equals("2")) {
    	        msg = "*** XM_BatchTran2 execute abnormal end ***";
    		} else {
    	        msg = "*** XM_BatchTran2 execute normal end ***";
    		}
    		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), msg);
    		msg = null;

    		//  終了ステータスの返却
    		return(retStatus);
    }
    /*
     * 名称：
     *    レベル２のブレイクキー管理クラスから定義済みの処理を追加するメソッド
     * 書式：
     *    void Def_BreakKey_2_Proc(Object def);
     * 引数：
     *    Object def : ユーザの Break Key Instance
     * 戻り値：
     *    なし
     * 説明：
     *    レベル２のブレイクキーにユーザ ブレイクキーを登録する
     *    レベル２のブレイクキーにユーザの入力データのブレイクキーを登録する
     * @param def ブレイクキー ユーザ Instance
     */
    public void
    Def_BreakKey_2_Proc(Object def) {
        // Adds the handler after the list iterator's current position; it needs XM_Initialize to
        // have run first, since the field is null before that.
        m_BreakKeyIterator2.insertAfter(def);
        return;
    }
    /*
     * 名称：
     *    レベル２のブレイクビフォアー管理クラスから定義済みの処理を追加するメソッド
     * 書式：
     *    void Def_BreakBefore_2_Proc(Object def);
     * 引数：
     *    Object def : ユーザの Break Before Instance
     * 戻り値：
     *    なし
     * 説明：
     *    レベル２のブレイクビフォアーにユーザ ブレイクビフォアーを登録する
     *    レベル２のブレイクビフォアーにユーザの入力データのブレイクビフォアーを登録する
     * @param def ブレイクビフォアー ユーザ Instance
     */
    public void
    Def_BreakBefore_2_Proc(Object def) {
        // Handlers added here run at the start and on every level-1 or level-2 break.
        m_BreaakBeforeIterator2.insertAfter(def);
        return;
    }
    /*
     * 名称：
     *    レベル２のブレイクアフター管理クラスから定義済みの処理を追加するメソッド
     * 書式：
     *    void Def_BreakAfter_2_Proc(Object def);
     * 引数：
     *    Object def : ユーザの Break After Instance
     * 戻り値：
     *    なし
     * 説明：
     *    レベル２のブレイクアフターにユーザ ブレイクアフターを登録する
     *    レベル２のブレイクアフターにユーザの入力データのブレイクアフターを登録する
     * @param def ブレイクアフター ユーザ Instance
     */
    public void
    Def_BreakAfter_2_Proc(Object def) {
        // Handlers added here run on every level-1 or level-2 break and at end of file, always
        // before the level-1 after handlers.
        m_BreaakAfterIterator2.insertAfter(def);
        return;
    }
}
