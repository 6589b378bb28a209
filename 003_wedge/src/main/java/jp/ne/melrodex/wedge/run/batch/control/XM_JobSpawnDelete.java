/*
 * Deletes every row of WEDGE_BATSPAWN_H whose BATSPAWN_ENDSTATUS equals "1", using the parent
 * update class to run the statement. executeXM_Server first defines the single item, then builds
 * an input record holding that item and an empty output record. It then sets the DELETE statement,
 * fills the item with "1", and lets the parent execute. Def_Data must create BATCONTROL_ENDSTATUS
 * before Def_inputRecord adds it and before Set_InputValue assigns it. A result of "1" counts as
 * success; a caught exception is logged and reported as "2".
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp;

/**
 * 終了済みバッチ起動情報の削除クラス.
 *
 */
public class XM_JobSpawnDelete extends XM_ServerUpdateDlcp{


	//////////////////////////////////////////////////////////////////    ////
	//
	// 変数定義
	//

	//
	// 項目定義
	//

	protected XM_Data BATCONTROL_ENDSTATUS ;		// 正常終了データ


	//////////////////////////////////////////////////////////////////////////
	//
	// public メソッド
	//

	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : デフォルトコンストラクタ
	//
	// @params	 ： 無し
	// @returns	 ： 無し
	//
	//////////////////////////////////////////////////////////////////////
	public
	XM_JobSpawnDelete(
	){
		////////////////////<コンストラクタ内部処理>////////////////////////

		//
		// スーパークラスのコンストラクタを呼び出します。（親クラスがデータメンバなどの変数を初期化）
		//
		super("XM_JobSpawnDelete") ;
	}


	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : コンストラクタ
	//
	// @params	 ： strName		String		:
	// @returns	 ： 無し
	//
	//////////////////////////////////////////////////////////////////////

	public
	XM_JobSpawnDelete(
		String strName
	){
		////////////////////<コンストラクタ内部処理>////////////////////////

		//
		// スーパークラスのコンストラクタを呼び出します。（親クラスがデータメンバなどの変数を初期化）
		//
		super(strName) ;
	}


    
    /**
     * Public release entry point. It delegates to finalize so that an explicit release and
     * finalization share one cleanup path.
     */
    public void XM_Terminate(){
		//////////////////////////////<内部処理>/////////////////////////////
		finalize() ;
    }


    protected void finalize(){

        //////////////////////////////<内部処理>/////////////////////////////

		//
		// XM_Dataの終了
		//
		super.finalize() ;
		// The parent cleanup runs before this item is terminated. The null check turns a repeat
		// call, or a call made before Def_Data ran, into a no-op for this field.
		if( BATCONTROL_ENDSTATUS != null ){ BATCONTROL_ENDSTATUS.XM_Terminate() ; BATCONTROL_ENDSTATUS = null ; }
    }



	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : 小システムサーバ処理Threadメインロジック
	//
	// @params	 ： 無し
	// @returns	 ： result			String 処理結果
	//
	//////////////////////////////////////////////////////////////////////
	public
 	String executeXM_Server()throws Exception, Throwable{

		// Holds the status string returned to the caller; "1" from the parent means success.
		String result = "" ;

		// This start trace is written before the try block, so it appears even when setup throws.
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector(),"*** XM_JobSpawnDelete start ***") ;

		// Setup order matters here. Def_Data creates the item that Def_inputRecord places in the
		// input record and that Set_InputValue fills; calling either one before Def_Data would use
		// a null item.
		try {

			///////////////////////////////////////////////////////////////////////////
			//
			//	該当管理台帳タイトル「XM_JobSpawnDelete start」のログファイル出力
			//  --------------------------------------------------------------
			//
			///////////////////////////////////////////////////////////////////////////

			getXM_ControlRecord().XM_setDetailMsg( this, "XM_JobSpawnDelete start") ;

			/////////////////////////////////////////////////////////////////
			//
			//
			// [1].サービスインターフェース表記
			//
			/////////////////////////////////////////////////////////////////

			//
			// 項目定義部
			//
			this.Def_Data() ;

			//
			// ('○'. 自動生成コード[入力レコード定義] )
			//
			this.setInputRecord( this.Def_inputRecord() ) ;

			//
			// ('○'. 自動生成コード[出力レコード定義] )
			//
			this.setOutputRecord( this.Def_outputRecord() );

			//
			// ('○'. 自動生成コード[データベースアクセス用SQL] )
			//
			this.setDlcpSql(Def_SQL()) ;

			//
			// ('○'. 自動生成コード[入力値編集処理] )
			//
			this.Set_InputValue() ;


			/////////////////////////////////////////////////////////////////
			//
			//
			// [2].親クラスでの該当サービスExecute処理
			//
			/////////////////////////////////////////////////////////////////

			result = super.executeXM_Server() ;

			//
			// 処理結果がエラーの場合は、エラーログを出力し
			// 直ちに処理結果を返す
			//
			if( result.equals("1") == false ){

				///////////////////////////////////////////////////////////////////////////
				//
				//	該当管理台帳タイトル「XM_JobSpawnDelete Error」のログファイル出力
				//  --------------------------------------------------------------
				//
				///////////////////////////////////////////////////////////////////////////
				this.getWedgeLog().errorLog( this.getXM_ControlRecordVector(), "XM_JobSpawnDelete Error" ) ;
				// Returning here skips the closing trace below, so a non-"1" result from the
				// parent leaves only the error log entry.
				return result ;
			}
		}
		catch ( Exception exception ) {
			// Exceptions are not rethrown despite the throws clause. Each one is logged and
			// becomes result "2", and execution continues to the end trace.
			result = "2" ;
			this.getWedgeLog().errorLog( this.getXM_ControlRecordVector(), exception) ;
		}
		catch ( Throwable throwable ) {
			result = "2" ;
			this.getWedgeLog().errorLog( this.getXM_ControlRecordVector(), throwable ) ;
		}

		// Reached both on success and after a caught exception, with the result included in the
		// message.
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector(),"*** XM_JobSpawnDelete end result : " + result ) ;

		return result ;
	}


	//////////////////////////////////////////////////////////////////////////
	//
	// public メソッド
	//

	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : 入出力項目定義処理
	//
	// @params	 ： 無し
	// @returns	 ： 無し
	//
	//////////////////////////////////////////////////////////////////////
	public
	void Def_Data(
	){

		//
		// 項目定義
		//

		//
		// BATCONTROL_ENDSTATUS定義
		//
		BATCONTROL_ENDSTATUS = new XM_Data( "BATCONTROL_ENDSTATUS", "BATCONTROL_ENDSTATUS" ) ;
		BATCONTROL_ENDSTATUS.setXM_ItemType(1) ;						// 項目タイプ(リテラル)
		BATCONTROL_ENDSTATUS.setXM_DataType(2) ;						// データ型  (CHAR型)
		BATCONTROL_ENDSTATUS.setXM_Omit("false") ;						// 省略時有無
		BATCONTROL_ENDSTATUS.setXM_Default("") ;						// 省略時値
		// A length of 1 fits the single-character status "1" that Set_InputValue stores.
		BATCONTROL_ENDSTATUS.setXM_Length("1") ;						// 桁数
		BATCONTROL_ENDSTATUS.setXM_Scale("") ;							// 小数点以下桁数
		BATCONTROL_ENDSTATUS.setXM_Enum("") ;							// 列挙値
		BATCONTROL_ENDSTATUS.setXM_Maximum("") ;						// 最大値
		BATCONTROL_ENDSTATUS.setXM_Minimum("") ;						// 最小値

	}


	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : 入力レコード定義
	//
	// @params	 ： 無し
	// @returns	 ： XM_retValue		XM_DataRecord 入力レコード
	//
	//////////////////////////////////////////////////////////////////////
	public
	XM_DataRecord Def_inputRecord(
	){

		//
		// 戻り値
		//
		XM_DataRecord XM_retValue;

		/////////////////////////////////////////
		//
		// 入出力レコード設定処理
		//
		/////////////////////////////////////////

		//
		// 入力レコード設定
		//
		XM_retValue = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() ) ;

		// The only entry in the input record; it carries the value for the single ? placeholder in
		// Def_SQL.
		XM_retValue.addXM_Object( BATCONTROL_ENDSTATUS ) ;

		return( XM_retValue ) ;
	}


	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : 出力レコード定義
	//
	// @params	 ： 無し
	// @returns	 ： XM_retValue		XM_DataRecord 出力レコード
	//
	//////////////////////////////////////////////////////////////////////
	public
	XM_DataRecord Def_outputRecord(
	){

		//
		// 戻り値
		//
		XM_DataRecord XM_retValue;

		/////////////////////////////////////////
		//
		// 入出力レコード設定処理
		//
		/////////////////////////////////////////

		//
		// 出力レコード設定
		//
		XM_retValue = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() ) ;
		// A DELETE returns no rows, so the output record stays empty.
		return( XM_retValue ) ;
	}


    public
    String Def_SQL(){

		//
		// 戻り値
		//
		String XM_retValue;

		XM_retValue = "" ;
		XM_retValue = XM_retValue + "DELETE FROM WEDGE_BATSPAWN_H ";
		// The one placeholder is filled from the input record. Adding a condition here therefore
		// needs a matching item in Def_inputRecord and a value in Set_InputValue.
		XM_retValue = XM_retValue + "WHERE BATSPAWN_ENDSTATUS = ?" ;

		return XM_retValue ;
    }


	//////////////////////////////////////////////////////////////////////
	//
	// 機能 : 入力値編集処理
	//
	// @params	 ： 無し
	// @returns	 ： 無し
	//
	//////////////////////////////////////////////////////////////////////
	public
	void Set_InputValue(
	){

		// This value is fixed, so each run removes only rows whose end status is exactly "1" and
		// leaves rows with any other status in place.
		String value = "1" ;

		BATCONTROL_ENDSTATUS.setXM_Value( value ) ;

	}


} // XM_JobSpawnDelete
