/*
 * Runs a batch job that has no input file. Registered output handlers are opened, the initialize,
 * detail and terminate handler lists each run once in that order, and the output is closed. The
 * four lists are created empty in XM_Initialize and filled through the Def_ methods, so
 * XM_Initialize must run before any registration and before executeXM_Server. The first step that
 * reports "2" is turned into an exception, logged, and makes the method return "2", with every
 * later step, the output close included, skipped.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 バッチ・プログラム共通処理クラス（ＤＢ抽出用）
*/
public class XM_BatchTranDBSel extends XM_BatchTran implements XI_BatchTranDBSel
{
     /* 出力ＦＩＬＥオープン・出力処理・クローズＩｔｅｒａｔｏｒ*/
     protected XM_ObjectIterator m_OutputWriteIterator; 
     /* 初期化処理クラスのIterator 	*/
     protected XM_ObjectIterator m_InitializeIterator;     
     /* 詳細処理クラスのIterator 	*/
     protected XM_ObjectIterator m_DetailIterator;     
     /* 終了処理クラスのIterator 	*/
     protected XM_ObjectIterator m_TerminateIterator;          
         
     /**
      * Uses the class name as the class key; the other constructor lets a subclass pass its own
      * key.
      */
     public XM_BatchTranDBSel() {
     	super("XM_BatchTranDBSel");
     }
     public XM_BatchTranDBSel(String pClassKey) {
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
     	// Parent setup runs first; each Def_ method inserts into one of these lists, so they must
     	// exist before any registration.
     	super.XM_Initialize();
     	m_OutputWriteIterator=new XM_ObjectList().getIterator();
		m_InitializeIterator=new XM_ObjectList().getIterator();
		m_DetailIterator=new XM_ObjectList().getIterator();
	     m_TerminateIterator=new XM_ObjectList().getIterator();
     }
    /**
     * XM_Terminate
     * メモリ領域及びリソースの解放
     * 概要：
     * 
     * 前提条件：
     *   (1) なし
     * 事後条件：
     *   (1) 全てのメモリ領域及びリソースの解放
     */
    public void XM_Terminate(){
    	// Release goes through finalize, so explicit termination and JVM-driven finalization share
    	// one cleanup path.
    	finalize();
    }
    /**
     * finalize
     * メモリ領域及びリソースの解放(JVM自動コール)
     * 概要：
     * 
     * 前提条件：
     *   (1) JVM自動コール
     * 事後条件：
     *   (1) 全てのメモリ領域及びリソースの解放
     */
    protected void finalize(){
    	// Each list is terminated only when not null and then nulled, so a repeated call skips it.
    	super.finalize();
	     if(m_OutputWriteIterator!=null){   
	         m_OutputWriteIterator.XM_Terminate();
	         m_OutputWriteIterator=null;       
	     }     
	     if(m_InitializeIterator!=null){   
	         m_InitializeIterator.XM_Terminate();
	         m_InitializeIterator=null;       
	     }     
    	if(m_DetailIterator!=null){ 
			 m_DetailIterator.XM_Terminate(); 
			 m_DetailIterator=null; 
     	} 
	     if(m_TerminateIterator!=null){   
	         m_TerminateIterator.XM_Terminate();
	         m_TerminateIterator=null;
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
        return "XM_BatchTranDBSel";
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
     *   (3) 処理終了時、出力ＦＩＬＥが開放される。
     */
    public String executeXM_Server() throws Exception, Throwable{
		// トレース：開始出力 
		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_BatchTranDBSel execute start ***");    	
    	
        // result stays "1" until a step fails; a fully successful run returns the output close
        // status instead.
        String result="1";//処理結果
        //メイン処理（制御処理）
		try {      	
			// 出力ファイルオープン
			if (executeBatchOfFileOpen(m_OutputWriteIterator).equals("2")) {
				throw new Exception("XM_BatchTranDBSel Abnormal End (output file open)");
			}			  
			//初期化処理************************************************ 	
			if(executeBatch(m_InitializeIterator).equals("2")){
				throw new Exception("XM_BatchTranDBSel Abnormal End (initialize proc)");
			} 
			//詳細処理************************************************ 	
			if(executeBatch(m_DetailIterator).equals("2")){
				// Detail handlers run in a single pass, with no input reading or break handling
				// around them.
				throw new Exception("XM_BatchTranDBSel Abnormal End (detail proc)");
			} 
			//終了処理*********************************************
			if(executeBatch(m_TerminateIterator).equals("2")){
					throw new Exception("XM_BatchTranDBSel Abnormal End (terminate proc)");
			}            
			//出力ファイルクローズ
			result=executeBatchOfFileClose(m_OutputWriteIterator);
			if(result.equals("2")){  
					throw new Exception("XM_BatchTranDBSel Abnormal End (output file close)");
			}
        } catch(Exception ex){
           // Any failure is logged with the control record vector and becomes "2".
           getWedgeLog().errorLog(getXM_ControlRecordVector(),ex);
           result="2";
        } catch(Throwable th){
           getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
           result="2";
        }
        
		// トレース：終了出力
		if(result.equals("2")){
			msg = "*** XM_BatchTranDBSel execute abnormal end ***";
		}else{
			msg = "*** XM_BatchTranDBSel execute normal end ***";
		}
		// The end trace reports abnormal for "2" and normal for any other result; msg is an
		// inherited field cleared after use.
		XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),msg);
		msg = null;         
        return result;
    }
    /**
     * Def_OutputWriteProc
     * 出力処理クラスを登録
     *
     * 概要：
     * 出力処理クラスを登録する。
     * 
     * @param pXM_BatchObject 出力処理クラス
     */ 
    public void Def_OutputWriteProc(Object pXM_BatchObject){ 
        //出力処理クラスを登録         
        m_OutputWriteIterator.insertAfter(pXM_BatchObject);
    }  
    /**
     * Def_InitializeProc
     * 初期化処理クラスを登録 
     *
     * 概要：
     * 初期化の前＆後の処理クラスを登録する。
     *
     * @return なし
     */ 
    public void Def_InitializeProc(Object pXM_BatchObject) {
        //初期化処理クラスを登録 
        m_InitializeIterator.insertAfter(pXM_BatchObject);
    } 
    /**
     * Def_DetailProc
     * 詳細処理クラスを登録
     *
     * 概要：
     * 詳細処理クラスを登録する。
     *
     * @return なし
     */ 
    public void Def_DetailProc(Object pXM_BatchObject) {
        //詳細処理クラスを登録 
        m_DetailIterator.insertAfter(pXM_BatchObject);
    } 
    /**
     * Def_TerminateProc
     * 終了処理クラスを登録
     *
     * 概要：
     * 終了の前＆後の処理クラスを登録する。
     *
     * @return なし
     */ 
    public void Def_TerminateProc(Object pXM_BatchObject) {
        //終了処理クラスを登録 
        m_TerminateIterator.insertAfter(pXM_BatchObject);
    }            
} //end of class
