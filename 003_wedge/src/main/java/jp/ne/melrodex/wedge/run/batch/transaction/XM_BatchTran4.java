/*
 * Drives a sequential-file batch job with four nested control-break levels, adding a fourth set of
 * break-key, before-break and after-break handler lists to the three levels and the file,
 * initialize, detail and terminate lists it inherits. executeXM_Server opens input and output,
 * runs initialize handlers and reads the first record. For each record it computes four break keys
 * and compares them with the previous record's keys. When the outermost changed level is n, it
 * runs after-break passes from 4 down to n and before-break passes from n up to 4, then the detail
 * handlers. At end of input it closes all levels, runs terminate handlers and closes the files.
 * XM_Initialize must run before the Def_..._4_Proc methods, since they insert into the lists it
 * creates, and the method returns the last file close's status or "2" once any step fails.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 バッチ・プログラム共通処理クラス（４つブレーク種別対応）
*/
public class XM_BatchTran4 extends XM_BatchTran3 implements XI_BatchTran4Manager 
{
    /* ブレークキー名処理クラスのIterator */
    protected XM_ObjectIterator m_BreakKeyIterator4; 
    /* ブレーク前Ｓｗ明細行追加処理クラスのIterator */
    protected XM_ObjectIterator m_BreaakBeforeIterator4; 
    /* ブレーク後Ｓｗ明細行追加処理クラスのIterator */
    protected XM_ObjectIterator m_BreaakAfterIterator4; 
    
    /**
     * Uses the class name as the class key; the other constructor lets a subclass pass its own
     * key.
     */
    public XM_BatchTran4() {
        super("XM_BatchTran4");
    }
    public XM_BatchTran4(String pClassKey) {
        super(pClassKey);
    }
    /**
     * XM_Initialize
     * メモリ領域及びリソースの初期化
     * 概要：
     * 
     * 前提条件：
     *   (1) なし
     * 事後条件：
     *   (1) 全てのメモリ領域及びリソースの初期化
     */
    public void XM_Initialize() {
        // The parent's setup runs first so its lists exist; the three level-4 lists start empty
        // and are filled only through the Def_..._4_Proc methods.
        super.XM_Initialize();
        m_BreakKeyIterator4=new XM_ObjectList().getIterator();            
        m_BreaakBeforeIterator4=new XM_ObjectList().getIterator();    
        m_BreaakAfterIterator4=new XM_ObjectList().getIterator();
    }
    /**
     * XM_Terminate
     * メモリ領域及びリソースの開放
     * 概要：
     * 
     * 前提条件：
     *   (1) なし
     * 事後条件：
     *   (1) 全てのメモリ領域及びリソースの開放
     */
    public void XM_Terminate(){
        // Release goes through finalize, so explicit termination and JVM-driven finalization share
        // one cleanup path.
        finalize();
    }
    /**
     * finalize
     * メモリ領域及びリソースの開放(ＪＶＭ自動コール)
     * 概要：
     * 
     * 前提条件：
     *   (1) ＪＶＭ自動コール
     * 事後条件：
     *   (1) 全てのメモリ領域及びリソースの開放
     */
    protected void finalize(){
        // Parent resources are released before this class's lists; each list is terminated only
        // when not null and then nulled, so a second call skips this class's three lists.
        super.finalize();
        if(m_BreakKeyIterator4!=null){ 
            m_BreakKeyIterator4.XM_Terminate();
            m_BreakKeyIterator4=null; 
        } 
        if(m_BreaakBeforeIterator4!=null){   
            m_BreaakBeforeIterator4.XM_Terminate();
            m_BreaakBeforeIterator4=null;       
        }
        if(m_BreaakAfterIterator4!=null){   
            m_BreaakAfterIterator4.XM_Terminate();
            m_BreaakAfterIterator4=null;
        }
    }
    /**
     * getXM_ClassName
     * クラス名取得 
     * 概要：
     * 
     * 前提条件：
     *   (1) なし 
     * 結果条件：
     *   (1) クラス名取得 
     */
    public String getXM_ClassName() { 
        return "XM_BatchTran4";
    }
    /**
     * executeXM_Server
     * 処理制御ロジック
     * 
     * @return 処理結果：1:正常終了、2:異常終了
     * @exception 論理例外
     * @exception 物理例外
     * 
     * 概要：全ての処理を制御する。
     * 前提条件：
     *   (1) 初期化処理、詳細処理、終了処理として登録された処理インスタンスが存在すること。
     * 事後条件：
     *   (1) 登録された処理インスタンス単位に順次処理を実行する。  
     *   (2) 処理結果として、正常または異常を戻す。
     *   (3) 処理終了時、入力ＦＩＬＥ及び出力ＦＩＬＥが開放される。
     */
    public String executeXM_Server() throws Exception, Throwable{       
     	// トレース：開始出力 
     	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_BatchTran4 execute start ***");
          
        // result starts as "1" and is overwritten either by a file close status or by "2" in a
        // catch.
        String result="1";           //処理結果
        // Each level keeps the current and the previous record's key, compared with String.equals;
        // a null current key throws NullPointerException, which the catch turns into "2".
        String breakData1 = null;    //現在第１ブレーク対象フィールド内容
        String preBreakData1 = null; //前回第１ブレーク対象フィールド内容
        String breakData2 = null; 	 //現在第２ブレーク対象フィールド内容
        String preBreakData2 = null; //前回第２ブレーク対象フィールド内容       
        String breakData3 = null;    //現在第３ブレーク対象フィールド内容
        String preBreakData3 = null; //前回第３ブレーク対象フィールド内容       
        String breakData4 = null; 	 //現在第４ブレーク対象フィールド内容
        String preBreakData4 = null; //前回第４ブレーク対象フィールド内容 
        // backUpData holds the current record's value from getXM_BackUpData; preBackUpData holds
        // the previous record's, put back while after-break handlers run so they see the group
        // being closed.
        String backUpData = null;    //バックアップ退避用
        String preBackUpData = null; //バックアップ退避用
         
        //メイン処理（制御処理）
        try {
            //入力ＦＩＬＥオープン
          	if(executeBatchOfFileOpen(m_InputReadIterator).equals("2")){  
              	throw new Exception("XM_BatchTran4 Abnormal End (input file open)");
          	}
           // 出力ファイルオープン
          	if(executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")){  
              	throw new Exception("XM_BatchTran4 Abnormal End (output file open)");
          	}            
              
            //初期化処理************************************************    
         	if(executeBatch(m_InitializeIterator).equals("2")){
              	throw new Exception("XM_BatchTran4 Abnormal End (initialize proc)");
          	} 
          	//インプットＦＩＬＥ第１Ｒｅａｄ            
          	String status = executeBatchOfInputFirstRead(m_InputReadIterator); 
         	// "2" means the first read failed and "EOF" means the input has no records; any other
         	// value lets processing start with the first record.
         	if(status.equals("2")){    
             	throw new Exception("XM_BatchTran4 Abnormal End (input file first read)"); 
          	}
          	
          	//＊＊＊＊＊＊重要＊＊＊＊＊＊＊＊＊＊
            //＊＊入力ファイルが空の場合の例外処理＊＊
            //＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
          	if(status.equals("EOF")) {
				//終了処理*********************************************
				if(executeBatch(m_TerminateIterator).equals("2")){
						throw new Exception("XM_BatchTran4 Abnormal End (terminate proc)");
				}            
			    //出力ファイルクローズ
				if(executeBatchOfFileClose(m_OutputWriteIterator).equals("2")){  
						throw new Exception("XM_BatchTran4 Abnormal End (output file close)");
				}
			    //入力ＦＩＬＥクローズ
				result=executeBatchOfFileClose(m_InputReadIterator);
				if(result.equals("2")){  
						throw new Exception("XM_BatchTran4 Abnormal End (input file close)");
				}
				// Returning from inside try still runs the finally block but skips the end-of-run
				// trace, so an empty input logs only the start trace.
				return result;
          	}
          	
            //ブレークキー名処理クラスのloop
            breakData1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);
            // The previous-key copies are seeded from the first record, and the first loop pass
            // recomputes keys for that same record, so a break fires there only if a key handler
            // returns a different value for it.
            preBreakData1 = breakData1;
            breakData2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);
            preBreakData2 = breakData2;            
            breakData3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);
            preBreakData3 = breakData3; 
            breakData4 = executeBatchOfBreakKeyProc(m_BreakKeyIterator4);
            preBreakData4 = breakData4;  
  
            // 第１ブレーク前Ｓｗ明細行追加処理クラスのloop
        	if(executeBatch(m_BreaakBeforeIterator1).equals("2")){
              	throw new Exception("XM_BatchTran4 Abnormal End (break before 1 proc)");
          	} 
            // 第２ブレーク前Ｓｗ明細行追加処理クラスのloop
        	if(executeBatch(m_BreaakBeforeIterator2).equals("2")){
              	throw new Exception("XM_BatchTran4 Abnormal End (break before 2 proc)");
          	} 
            // 第３ブレーク前Ｓｗ明細行追加処理クラスのloop
        	if(executeBatch(m_BreaakBeforeIterator3).equals("2")){
              	throw new Exception("XM_BatchTran4 Abnormal End (break before 3 proc)");
          	}
            // 第４ブレーク前Ｓｗ明細行追加処理クラスのloop
        	status = executeBatch(m_BreaakBeforeIterator4);
        	if(status.equals("2")){
              	throw new Exception("XM_BatchTran4 Abnormal End (break before 4 proc)");
          	}                       
              
            //*****************************************************
            //詳細処理（処理全体のメインループ） 　
            //****************************************************
			while (true) {
				//＊＊＊＊＊＊重要＊＊＊＊＊＊＊＊＊＊
				//＊＊＊ファイルＥＯＦの場合のブレーク処理＊＊
				//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
				if (status.equals("EOF")) {
					// ＦＩＬＥＥＯＦの場合
					setXM_BackUpData(preBackUpData);
					//ブレークレベルセット（全レベルを最小ブレーク対象として設定）
					m_ServerControlData.setXM_BreakLebel(9);
					// 第４ブレーク後Ｓｗ明細行削除処理クラスのloop
					if(executeBatch(m_BreaakAfterIterator4).equals("2")){
						// Any "2" from a close-out pass ends the run through the catch. At end of
						// input the level is 9 and preBackUpData, the last record's value, is in
						// place, so passes 4 down to 1 all close the final group.
						throw new Exception("XM_BatchTran4 Abnormal End (break after 4 proc)");
					}
					// 第３ブレーク後Ｓｗ明細行削除処理クラスのloop
					if(executeBatch(m_BreaakAfterIterator3).equals("2")){
						throw new Exception("XM_BatchTran4 Abnormal End (break after 3 proc)");
					}
					// 第２ブレーク後Ｓｗ明細行削除処理クラスのloop
					if(executeBatch(m_BreaakAfterIterator2).equals("2")){
						throw new Exception("XM_BatchTran4 Abnormal End (break after 2 proc)");
					}
					// 第１ブレーク後Ｓｗ明細行削除処理クラスのloop
					if(executeBatch(m_BreaakAfterIterator1).equals("2")){
						throw new Exception("XM_BatchTran4 Abnormal End (break after 1 proc)");
					} 
					//終了処理*********************************************
					if(executeBatch(m_TerminateIterator).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (terminate proc)");
					}
		            //入力ＦＩＬＥクローズ
					if(executeBatchOfFileClose(m_InputReadIterator).equals("2")){  
							throw new Exception("XM_BatchTran4 Abnormal End (input file close)");
					}
		            //出力ファイルクローズ
					result=executeBatchOfFileClose(m_OutputWriteIterator);
					if(result.equals("2")){  
							throw new Exception("XM_BatchTran4 Abnormal End (output file close)");
					}
					// Leaving here skips the level reset, the key copy, detail and the next read.
					break;
				} else {
					//ブレークキー名処理クラスのloop
					breakData1 = executeBatchOfBreakKeyProc(m_BreakKeyIterator1);      	 
					breakData2 = executeBatchOfBreakKeyProc(m_BreakKeyIterator2);      	
					breakData3 = executeBatchOfBreakKeyProc(m_BreakKeyIterator3);      	
					breakData4 = executeBatchOfBreakKeyProc(m_BreakKeyIterator4);      	
					// The current record's backup value is captured before break handling, because
					// the swaps below replace the shared backup with the previous record's value.
					backUpData = getXM_BackUpData();
					//＊＊＊＊＊＊重要＊＊＊＊＊＊＊＊＊
					//＊＊＊＊＊＊ブレーク処理＊＊＊＊＊
					//＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊＊
					if (!breakData1.equals(preBreakData1)) {
						//第１ブレーク発生
						setXM_BackUpData(preBackUpData);					
						//ブレークレベルセット
						m_ServerControlData.setXM_BreakLebel(1);  

						// 第４ブレーク後Ｓｗ明細行削除処理クラスのloop
						if(executeBatch(m_BreaakAfterIterator4).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break after 4 proc)");
						}
						// 第３ブレーク後Ｓｗ明細行削除処理クラスのloop
						if(executeBatch(m_BreaakAfterIterator3).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break after 3 proc)");
						}
						// 第２ブレーク後Ｓｗ明細行削除処理クラスのloop
						if(executeBatch(m_BreaakAfterIterator2).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break after 2 proc)");
						}
						// 第１ブレーク後Ｓｗ明細行削除処理クラスのloop
						if(executeBatch(m_BreaakAfterIterator1).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break after 1 proc)");
						}
						// After levels 4 down to 1 are closed with the previous record's data in
						// place, the current record's data is restored so levels 1 to 4 reopen on
						// the new group. Example: keys (A,X,P,1) followed by (B,X,P,1) run after
						// 4,3,2,1 and then before 1,2,3,4.
						setXM_BackUpData(backUpData);
						// 第１ブレーク前Ｓｗ明細行追加処理クラスのloop
						if(executeBatch(m_BreaakBeforeIterator1).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break before 1 proc)");
						}
						// 第２ブレーク前Ｓｗ明細行追加処理クラスのloop
						if(executeBatch(m_BreaakBeforeIterator2).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break before 2 proc)");
						}
						// 第３ブレーク前Ｓｗ明細行追加処理クラスのloop
						if(executeBatch(m_BreaakBeforeIterator3).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break before 3 proc)");
						}
						// 第４ブレーク前Ｓｗ明細行追加処理クラスのloop
						if(executeBatch(m_BreaakBeforeIterator4).equals("2")){
							throw new Exception("XM_BatchTran4 Abnormal End (break before 4 proc)");
						}
					} else { 
						// Reached only when the level-1 key is unchanged. Example: (A,X,P,1) then
						// (A,Y,P,1) sets level 2, closes 4,3,2 and reopens 2,3,4; no level-1
						// handler runs.
						if (!breakData2.equals(preBreakData2)) {
							//第２ブレーク発生
							setXM_BackUpData(preBackUpData);							
							//ブレークレベルセット
							m_ServerControlData.setXM_BreakLebel(2);  
							
							// 第４ブレーク後Ｓｗ明細行削除処理クラスのloop
							if(executeBatch(m_BreaakAfterIterator4).equals("2")){
								throw new Exception("XM_BatchTran4 Abnormal End (break after 4 proc)");
							}
							// 第３ブレーク後Ｓｗ明細行削除処理クラスのloop
							if(executeBatch(m_BreaakAfterIterator3).equals("2")){
								throw new Exception("XM_BatchTran4 Abnormal End (break after 3 proc)");
							}
							// 第２ブレーク後Ｓｗ明細行削除処理クラスのloop
							if(executeBatch(m_BreaakAfterIterator2).equals("2")){
								throw new Exception("XM_BatchTran4 Abnormal End (break after 2 proc)");
							}
							setXM_BackUpData(backUpData);
							// 第２ブレーク前Ｓｗ明細行追加処理クラスのloop
							if(executeBatch(m_BreaakBeforeIterator2).equals("2")){
								throw new Exception("XM_BatchTran4 Abnormal End (break before 2 proc)");
							}
							// 第３ブレーク前Ｓｗ明細行追加処理クラスのloop
							if(executeBatch(m_BreaakBeforeIterator3).equals("2")){
								throw new Exception("XM_BatchTran4 Abnormal End (break before 3 proc)");
							}
							// 第４ブレーク前Ｓｗ明細行追加処理クラスのloop
							if(executeBatch(m_BreaakBeforeIterator4).equals("2")){
								throw new Exception("XM_BatchTran4 Abnormal End (break before 4 proc)");
							}
						} else {
							// With levels 1 and 2 unchanged, a level-3 change closes 4 and 3 and
							// then reopens 3 and 4.
							if (!breakData3.equals(preBreakData3)) {
								//第３ブレーク発生
								setXM_BackUpData(preBackUpData);								
								//ブレークレベルセット
								m_ServerControlData.setXM_BreakLebel(3);
								
								// 第４ブレーク後Ｓｗ明細行削除処理クラスのloop
								if(executeBatch(m_BreaakAfterIterator4).equals("2")){
									throw new Exception("XM_BatchTran4 Abnormal End (break after 4 proc)");
								}
								// 第３ブレーク後Ｓｗ明細行削除処理クラスのloop
								if(executeBatch(m_BreaakAfterIterator3).equals("2")){
									throw new Exception("XM_BatchTran4 Abnormal End (break after 3 proc)");
								}
								setXM_BackUpData(backUpData);
								// 第３ブレーク前Ｓｗ明細行追加処理クラスのloop
								if(executeBatch(m_BreaakBeforeIterator3).equals("2")){
									throw new Exception("XM_BatchTran4 Abnormal End (break before 3 proc)");
								}
								// 第４ブレーク前Ｓｗ明細行追加処理クラスのloop
								if(executeBatch(m_BreaakBeforeIterator4).equals("2")){
									throw new Exception("XM_BatchTran4 Abnormal End (break before 4 proc)");
								}
							} else {
								// Only the innermost level changed, so there is one after pass and
								// one before pass; when all four keys match, no break handler runs
								// and the record goes straight to detail.
								if (!breakData4.equals(preBreakData4)) {
									//第４ブレーク発生
									setXM_BackUpData(preBackUpData);									
									//ブレークレベルセット
									m_ServerControlData.setXM_BreakLebel(4);
									
									// 第４ブレーク後Ｓｗ明細行削除処理クラスのloop
									if(executeBatch(m_BreaakAfterIterator4).equals("2")){
										throw new Exception("XM_BatchTran4 Abnormal End (break after 4 proc)");
									}									
									setXM_BackUpData(backUpData);
									// 第４ブレーク前Ｓｗ明細行追加処理クラスのloop
									if(executeBatch(m_BreaakBeforeIterator4).equals("2")){
										throw new Exception("XM_BatchTran4 Abnormal End (break before 4 proc)");
									}																		
								}
							}
						}
					}
				}//else (if(status.equals("EOF"))  
	
				//ブレークレベルリセット                               
				m_ServerControlData.setXM_BreakLebel(0);  
						
				//ブレーク判定対象情報Ｂａｃｋアップ
				preBreakData1 = breakData1;
				// With the break level reset to 0 just above, the current keys and backup value
				// become the baseline for comparing the next record.
				preBreakData2 = breakData2;
				preBreakData3 = breakData3;
				preBreakData4 = breakData4;
				preBackUpData = backUpData;
							
				//############
				//詳細処理
				//############
				if(executeBatch(m_DetailIterator).equals("2")){
				    // Detail handlers run once per record, after that record's break handling.
				    throw new Exception("XM_BatchTran4 Abnormal End (detail proc)");          
				}		 		
				
				//入力ＦＩＬＥＮＥＸＴＲｅａｄ    
				status = executeBatchOfInputNextRead(m_InputReadIterator);      		 
				if(status.equals("2")){    
					throw new Exception("XM_BatchTran4 Abnormal End (input file next read)"); 
				}       
        	} //End while
        } catch(Exception ex){
           // Every failure, whether thrown above or raised inside a handler, is logged with the
           // control record vector and becomes "2"; no file close is attempted in this path.
           getWedgeLog().errorLog(getXM_ControlRecordVector(),ex);
           result="2";
        } catch(Throwable th){
           // Errors that are not Exceptions are logged and mapped to "2" the same way.
           getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
           result="2";
        } finally {
           // Clears the local key and backup references on every exit path, including the early
           // return for empty input; result is left as it is.
           if (breakData1 != null)  breakData1 = null;           
           if (preBreakData1 != null)  preBreakData1 = null;           
           if (breakData2 != null)  breakData2 = null;           
           if (preBreakData2 != null) preBreakData2 = null; 
           if (breakData3 != null)  breakData3 = null;           
           if (preBreakData3 != null)  preBreakData3 = null;           
           if (breakData4 != null)  breakData4 = null;           
           if (preBreakData4 != null) preBreakData4 = null;           
           if (backUpData != null) backUpData = null;       	
           if (preBackUpData != null) preBackUpData = null;           
        }
        
      	// トレース：終了出力
      	if(result.equals("2")){
      		msg = "*** XM_BatchTran4 execute abnormal end ***";
      	}else{
      		msg = "*** XM_BatchTran4 execute normal end ***";
      	}
      	// msg is an inherited field, set for this trace line and then cleared.
      	XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),msg);
      	msg = null; 
	     return result;
    }
    /**
     * Def_BreakKey_4_Proc
     * 概要：
     * 第４ブレークキー名処理クラスを登録する。
     * 
     * @param pXM_BatchObject 第４ブレークキー名処理クラス
     * 
     */ 
    public void Def_BreakKey_4_Proc(Object pXM_BatchObject) {
        //第４ブレークキー名処理クラスを登録          
        m_BreakKeyIterator4.insertAfter(pXM_BatchObject);
    }     
    /**
     * Def_BreakBefore_4_Proc
     * 概要：
     * 第４ブレーク前Ｓｗ明細行追加処理クラスを登録する。
     * 
     * @param pXM_BatchObject 第４ブレーク前Ｓｗ明細行追加処理クラス
     * 
     */ 
    public void Def_BreakBefore_4_Proc(Object pXM_BatchObject) {
        //第４ブレーク前Ｓｗ明細行追加処理クラスを登録
        m_BreaakBeforeIterator4.insertAfter(pXM_BatchObject);
    }    
    /**
     * Def_BreakAfter_4_Proc
     * 概要：
     * 第４ブレーク後Ｓｗ明細行追加処理クラスを登録する。
     * 
     * @param pXM_BatchObject 第４ブレーク後Ｓｗ明細行追加処理クラス
     * 
     */ 
    public void Def_BreakAfter_4_Proc(Object pXM_BatchObject) {
        //第４ブレーク後Ｓｗ明細行追加処理クラスを登録
        m_BreaakAfterIterator4.insertAfter(pXM_BatchObject);
    }
} //end of class
