package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 * Single-level control-break batch driver. It runs open, initialize, first read, then one detail
 * pass per record, and wraps each run of records that share the same level-1 break key in
 * break-before and break-after steps. The return code "1" means normal end and "2" means abnormal
 * end.
 */
public class
XM_BatchTran1 extends XM_BatchTran0
implements XI_BatchTran1Manager {
    //  Attribute
    //  Break Key Iterator
    protected XM_ObjectIterator m_BreakKeyIterator1;
    //  Break Before Iterator
    protected XM_ObjectIterator m_BreaakBeforeIterator1;
    //  Break After Iterator
    protected XM_ObjectIterator m_BreaakAfterIterator1;
    //  Constructor
    public
    XM_BatchTran1() {
        super("XM_BatchTran1");
        return;
    }
    //  Constructor
    public
    XM_BatchTran1(String 	fName) {
        super(fName);
        return;
    }
    //  XM_Initialize Method
    public void
    XM_Initialize() {
        //  Super Class XM_Initialize Method Call
        super.XM_Initialize();
        //  Attribute Initialize
        m_BreakKeyIterator1 = new XM_ObjectList().getIterator();
        // The three lists must exist before any Def_BreakXxx_1_Proc call, because each
        // registration inserts into them. Calling a registration before XM_Initialize would hit a
        // null iterator.
        m_BreaakBeforeIterator1 = new XM_ObjectList().getIterator();
        m_BreaakAfterIterator1 = new XM_ObjectList().getIterator();
        return;
    }
    //  XM_Terminate Method
    public void
    XM_Terminate() {
        //  終了プロセス
        finalize();
        return;
    }
    //  finalize
    protected void
    finalize() {
        //  Super Class finalize Method Call
        super.finalize();
        //  Break Key Iterator 削除
        if (m_BreakKeyIterator1 != null) {
            // The superclass cleanup runs first, then these iterators. The null checks let a
            // second XM_Terminate or finalize pass through without error.
            m_BreakKeyIterator1.XM_Terminate();
            m_BreakKeyIterator1 = null;
        }
        //  Break Before Iterator 削除
        if (m_BreaakBeforeIterator1 != null) {
            m_BreaakBeforeIterator1.XM_Terminate();
            m_BreaakBeforeIterator1 = null;
        }
        //  Break After Iterator 削除
        if (m_BreaakAfterIterator1 != null) {
            m_BreaakAfterIterator1.XM_Terminate();
            m_BreaakAfterIterator1 = null;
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
        return("XM_BatchTran1");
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
        // sysCode carries the status of the last step into the loop. After the first break-before
        // it decides whether the loop's first pass ends at once.
        String           		sysCode = "1";		                //  実行正常 "1" , EOF の場合 "EOF" , 実行異常 "2"
        String           		retStatus = "1";	      			//  エンド ステイタス ( 初期値 => 実行正常 "1" )
        String					wkBreakKey1 = null,
        								prevBreakKey1 = null,
        								wkBackUpData = null,
        								prevBackUpData = null;

        // The start trace is always written. The matching end trace is skipped on the empty-input
        // path below.
        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), "*** XM_BatchTran1 execute start ***");

REPEAT:	{ //  Repeat Block
				try {
		            //  インプット ファイル オープン
		            if (executeBatchOfFileOpen(m_InputReadIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (input file open)"));
		            //  アウトプット ファイル オープン
		            if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (output file open)"));
		            //  イニシャライズ処理実行
		            if (executeBatch(m_InitializeIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (initialize proc)"));

		            //  インプット ファイルの最初を Read
		            sysCode = executeBatchOfInputFirstRead(m_InputReadIterator);
		            //  エラーの場合
		            if (sysCode.equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (input file first read)"));
		            //	EOF の場合は、正常終了
		            if (sysCode.equals("EOF")) {
		                //  ターミネート処理実行
		                if (executeBatch(m_TerminateIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (terminate proc)"));
                        //  アウトプット ファイル クローズ
                        if (executeBatchOfFileClose(m_OutputWriteIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (output file close)"));
		                //  インプット ファイル クローズ
		                sysCode = executeBatchOfFileClose(m_InputReadIterator);
		                // An empty input returns here without running any break-before or
		                // break-after step and without writing the end trace. It returns the
		                // input-close status, not retStatus.
		                if (sysCode.equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (input file close)"));
		                //  クローズ結果をそのまま返却 ( 終了トレースは出力しない )
		                return(sysCode);
		            }

		            //  ブレイク・キー・プロセスの実行
		            wkBreakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
		            //  レベル１のブレイク・キーの取り出し
		            prevBreakKey1 = wkBreakKey1;

		            //  レベル１のブレイク・ビフォアーの処理実行 ( 結果はループ先頭の判定に使用 )
		            sysCode = executeBatch(m_BreaakBeforeIterator1);
		            // The first group is opened before any comparison, so the loop only has to
		            // detect key changes. If this step returns "EOF", the loop goes straight to
		            // the final break-after without running a single detail pass.
		            if (sysCode.equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (break before proc)"));

				while (true) {
		                //	EOF の時は、アフター処理を実行し、終了する
		                if (sysCode.equals("EOF")) {
		                    // The break-after must see the last processed record's backup data,
		                    // not anything left over from the read that hit EOF. Level 9 tells the
		                    // user steps that this is the end-of-file break.
		                    setXM_BackUpData(prevBackUpData);
		                    m_ServerControlData.setXM_BreakLebel(9);
		                    //  レベル１のブレイク・アフターの処理実行
		                    if (executeBatch(m_BreaakAfterIterator1).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (break after proc)"));
	                        //  ターミネート処理実行
	                        if (executeBatch(m_TerminateIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (terminate proc)"));
	                        //  インプット ファイル クローズ
	                        if (executeBatchOfFileClose(m_InputReadIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (output file close)"));
                            //  アウトプット ファイル クローズ
                            sysCode = executeBatchOfFileClose(m_OutputWriteIterator);
                            // On the EOF path the input file is closed before the output file,
                            // which is the reverse of the empty-input path. The output-close
                            // status becomes the return value.
                            if (sysCode.equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (input file close)"));
                            //  リターンの設定
                            retStatus = sysCode;
		                    //  リピート・ブロックを抜ける
		                    break REPEAT;
		                }

		                //  レベル１のブレイク・キー・プロセスの実行
		                wkBreakKey1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
		                // This captures the new record's backup data before any break handling
		                // overwrites the input's backup slot.
		                wkBackUpData = getXM_BackUpData();
		                //  レベル１のブレイク・キーでコントロール・ブレイクしているか？
		                if (!wkBreakKey1.equals(prevBreakKey1)) {
		                    // A key change swaps the previous record's data back in for the
		                    // break-after, then restores the current record's data for the
		                    // break-before. For example, with keys A, A, B: at B, break-after sees
		                    // the second A and break-before sees B.
		                    setXM_BackUpData(prevBackUpData);
		                    m_ServerControlData.setXM_BreakLebel(1);
		                    //  レベル１のブレイク・アフターの処理実行
		                    if (executeBatch(m_BreaakAfterIterator1).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (break after proc)"));
				            setXM_BackUpData(wkBackUpData);
		                    //  レベル１のブレイク・ビフォアーの処理実行
		                    if (executeBatch(m_BreaakBeforeIterator1).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (break before proc)"));
		                }
	                    // Level 0 marks ordinary detail processing. It is reset on every record,
	                    // whether or not a break happened.
	                    m_ServerControlData.setXM_BreakLebel(0);

		                //  次ブレイク・キーとの比較用にブレイク・キー退避
		                prevBreakKey1 = wkBreakKey1;
		                // This saves the current record's data so a later break or EOF can present
		                // it to the break-after steps.
		                prevBackUpData = wkBackUpData;
		                //  詳細処理の実行
		                if (executeBatch(m_DetailIterator).equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (detail proc)"));
		                //  インプット ファイルの次を Read
		                sysCode = executeBatchOfInputNextRead(m_InputReadIterator);
		                //  エラーの場合
		                if (sysCode.equals("2")) throw (new Exception("XM_BatchTran1 Abnormal End (input file next read)"));
		            } // while
				} catch (Exception e) {
		            //  異常終了ログ出力
					getWedgeLog().errorLog(getXM_ControlRecordVector(), e);
            		// Any failure, including the explicit "2" checks that throw, ends here with
            		// status "2". No files are closed on this path.
            		retStatus = "2";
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
                    if (wkBackUpData != null) {
                    		wkBackUpData = null;
                    }
                    if (prevBackUpData != null) {
                    		prevBackUpData = null;
                    }
				}
			} // REPEAT

    		// Only the paths that leave through REPEAT reach this end trace. The early empty-input
    		// return never does.
    		if (retStatus.equals("2")) {
    	        msg = "*** XM_BatchTran1 execute abnormal end ***";
    		} else {
    	        msg = "*** XM_BatchTran1 execute normal end ***";
    		}
    		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(), msg);
    		msg = null;
    		//	終了ステータス エリアの削除
            sysCode = null;

    		//  終了ステータスの返却
    		return(retStatus);
    }
    /*
     * 名称：
     *    入力ファイル バックアップデータ取得メソッド
     * 書式：
     *    public String
     *    getXM_BackUpData()
     *        throws Exception;
     * 引数：
     *    なし
     * 戻り値：
     *    バックアップデータ
     * 説明：
     *    入力ファイルのバックアップデータを取得する
     * @return バックアップデータ
     * @exception Exception , Throwable
     */
    public String
    getXM_BackUpData() throws Exception, Throwable {
    		// The backup data always lives on the first object of the input iterator. Its getter
    		// and setter below both use that object, so the first registered input is the one that
    		// carries the break data.
    		XM_ServerDecisionTable	inputFile = null;
    		String 						retBackUpData = null;

    		try {
    			//	コントロール レコードの詳細メッセージ設定
    			getXM_ControlRecord().XM_setDetailMsg(this , " get Input File BackUp Data");

    			//	入力ファイルの先頭の取得
                inputFile = (XM_ServerDecisionTable)m_InputReadIterator.firstXM_Object();

            	//	バックアップデータの取得
    			retBackUpData = inputFile.getXM_BackUpData();
    		} catch (Exception e) {
    			// Exceptions are passed through unchanged. The caller's catch blocks turn them
    			// into status "2".
    			throw(e);
    		} catch (Throwable e) {
    			throw(e);
    		} finally {
                if (inputFile != null) {
                		inputFile = null ;
                }
    		}

            //  バックアップデータの返却
            return (retBackUpData);
    }
    /*
     * 名称：
     *    入力ファイル バックアップデータ設定メソッド
     * 書式：
     *    public void
     *    setXM_BackUpData(String backupdata)
     *        throws Exception;
     * 引数：
     *    String backupdata : バックアップデータ
     * 戻り値：
     *    なし
     * 説明：
     *    入力ファイルのバックアップデータを設定する
     * @param backupdata バックアップデータ（XM_BackUpData）
     * @exception Exception , Throwable
     */
    public void
    setXM_BackUpData(String backupdata) throws Exception, Throwable {
    		// This is the counterpart of getXM_BackUpData and writes to the same first input
    		// object.
    		XM_ServerDecisionTable	inputFile = null;

    		try {
    			//	コントロール レコードの詳細メッセージ設定
    			getXM_ControlRecord().XM_setDetailMsg(this , " set Input File BackUp Data");

    			//	入力ファイルの先頭の取得
                inputFile = (XM_ServerDecisionTable)m_InputReadIterator.firstXM_Object();

            	//	バックアップデータの設定
            	inputFile.setXM_BackUpData(backupdata);
    		} catch (Exception e) {
    			throw(e);
    		} catch (Throwable e) {
    			throw(e);
    		} finally {
                if (inputFile != null) {
                		inputFile = null ;
                }
    		}

       		return;
    }
    /*
     * 名称：
     *    レベル１のブレイクキー管理クラスから定義済みの処理を追加するメソッド
     * 書式：
     *    void Def_BreakKey_1_Proc(Object def);
     * 引数：
     *    Object def : ユーザの Break Key Instance
     * 戻り値：
     *    なし
     * 説明：
     *    レベル１のブレイクキーにユーザ ブレイクキーを登録する
     *    レベル１のブレイクキーにユーザの入力データのブレイクキーを登録する
     * @param def ブレイクキー ユーザ Instance
     */
    public void
    Def_BreakKey_1_Proc(Object def) {
        // Registration order is the order in which break-key procs run. The key comes from
        // executeBatchOfBreakKeyProc over this list and is compared with equals, so it must not be
        // null.
        m_BreakKeyIterator1.insertAfter(def);
        return;
    }
    /*
     * 名称：
     *    レベル１のブレイクビフォアー管理クラスから定義済みの処理を追加するメソッド
     * 書式：
     *    void Def_BreakBefore_1_Proc(Object def);
     * 引数：
     *    Object def : ユーザの Break Before Instance
     * 戻り値：
     *    なし
     * 説明：
     *    レベル１のブレイクビフォアーにユーザ ブレイクビフォアーを登録する
     *    レベル１のブレイクビフォアーにユーザの入力データのブレイクビフォアーを登録する
     * @param def ブレイクビフォアー ユーザ Instance
     */
    public void
    Def_BreakBefore_1_Proc(Object def) {
        // These procs run at the start of every level-1 group, including the first group.
        m_BreaakBeforeIterator1.insertAfter(def);
        return;
    }
    /*
     * 名称：
     *    レベル１のブレイクアフター管理クラスから定義済みの処理を追加するメソッド
     * 書式：
     *    void Def_BreakAfter_1_Proc(Object def);
     * 引数：
     *    Object def : ユーザの Break After Instance
     * 戻り値：
     *    なし
     * 説明：
     *    レベル１のブレイクアフターにユーザ ブレイクアフターを登録する
     *    レベル１のブレイクアフターにユーザの入力データのブレイクアフターを登録する
     * @param def ブレイクアフター ユーザ Instance
     */
    public void
    Def_BreakAfter_1_Proc(Object def) {
        // These procs run at the end of every level-1 group and once more at EOF, where the break
        // level is 9.
        m_BreaakAfterIterator1.insertAfter(def);
        return;
    }
}
