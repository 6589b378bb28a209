/*
 * Reads every row of WEDGE_BATSPAWN_H ordered by BATSPAWN_HID. When the first row's end status is
 * "0", it copies that row's ID, name, and account, password and project values into the shared
 * server control data. executeXM_Server follows a fixed setup order: Def_Data creates the eight
 * column items, Def_outputRecord registers them in SELECT-column order, Def_SQL supplies the
 * query, and the parent then runs it. The query has no parameters, so the input record is empty
 * and Set_InputValue does nothing. Only row 0 is read after the query.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerQueryDlcp;

/**
 * バッチ起動情報の検索クラス.
 *
 */
public class XM_JobSpawnHSelect extends XM_ServerQueryDlcp{


	//////////////////////////////////////////////////////////////////    ////
	//
	// 変数定義
	//

	//
	// 項目定義
	//

	protected XM_Data BATSPAWN_HID ;				// バッチ起動ＩＤ
	/**
	 * Each item here receives one column of the query, and its values are read back by row index
	 * with getXM_Value after the parent has executed.
	 */
	protected XM_Data BATSPAWN_NAME ;				// バッチ名
	protected XM_Data BATSPAWN_ENDSTATUS ;			// バッチ終了ステータス
	protected XM_Data BATSPAWN_APPACCOUNT ;			// DISQUE-WORKーＩＤ
	protected XM_Data BATSPAWN_APPPASSWORD ;		// DISQUE-WORKパスワード
	protected XM_Data BATSPAWN_APPPROJECT ;			// DISQUE-WORKプロジェクト
	protected XM_Data BATSPAWN_MAILADDRESS ;		// Eメール送信先
	protected XM_Data BATSPAWN_OUTPUT ;				// 出力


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
	XM_JobSpawnHSelect(
	){
		////////////////////<コンストラクタ内部処理>////////////////////////

		//
		// スーパークラスのコンストラクタを呼び出します。（親クラスがデータメンバなどの変数を初期化）
		//
		super("XM_JobSpawnHSelect") ;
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
	XM_JobSpawnHSelect(
		String strName
	){
		////////////////////<コンストラクタ内部処理>////////////////////////

		//
		// スーパークラスのコンストラクタを呼び出します。（親クラスがデータメンバなどの変数を初期化）
		//
		super(strName) ;
	}


    
    /**
     * Release entry point. It goes through finalize so that explicit release and finalization run
     * the same cleanup.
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
		// The parent cleanup runs before these items are terminated. Each item is null-checked, so
		// a repeat call, or a call made before Def_Data ran, skips it.
		if( BATSPAWN_HID != null ){ BATSPAWN_HID.XM_Terminate() ; BATSPAWN_HID = null ; }
		if( BATSPAWN_NAME != null ){ BATSPAWN_NAME.XM_Terminate() ; BATSPAWN_NAME = null ; }
		if( BATSPAWN_ENDSTATUS != null ){ BATSPAWN_ENDSTATUS.XM_Terminate() ; BATSPAWN_ENDSTATUS = null ; }
		if( BATSPAWN_APPACCOUNT != null ){ BATSPAWN_APPACCOUNT.XM_Terminate() ; BATSPAWN_APPACCOUNT = null ; }
		if( BATSPAWN_APPPASSWORD != null ){ BATSPAWN_APPPASSWORD.XM_Terminate() ; BATSPAWN_APPPASSWORD = null ; }
		if( BATSPAWN_APPPROJECT != null ){ BATSPAWN_APPPROJECT.XM_Terminate() ; BATSPAWN_APPPROJECT = null ; }
		if( BATSPAWN_MAILADDRESS != null ){ BATSPAWN_MAILADDRESS.XM_Terminate() ; BATSPAWN_MAILADDRESS = null ; }
		if( BATSPAWN_OUTPUT != null ){ BATSPAWN_OUTPUT.XM_Terminate() ; BATSPAWN_OUTPUT = null ; }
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

		// "1" from the parent means success; "2" marks a caught exception.
		String result = "" ;

		// Written before the try block, so the start is traced even if setup throws.
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector(),"*** XM_JobSpawnHSelect start ***") ;

		// Def_Data must run first, because Def_outputRecord adds the items it creates and the row
		// check below reads them. Without it, the record would hold null items.
		try {

			///////////////////////////////////////////////////////////////////////////
			//
			//	該当管理台帳タイトル「XM_JobSpawnHSelect start」のログファイル出力
			//  --------------------------------------------------------------
			//
			///////////////////////////////////////////////////////////////////////////

			getXM_ControlRecord().XM_setDetailMsg( this, "XM_JobSpawnHSelect start") ;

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
				//	該当管理台帳タイトル「XM_JobSpawnHSelect Error」のログファイル出力
				//  --------------------------------------------------------------
				//
				///////////////////////////////////////////////////////////////////////////
				this.getWedgeLog().errorLog( this.getXM_ControlRecordVector(), "XM_JobSpawnHSelect Error" ) ;
				// Returning here skips both the data copy and the end trace, so a failed query
				// leaves the control data unchanged.
				return result ;
			}

			//
			// 取得データの設定
			//
			getXM_ControlRecord().XM_setDetailMsg( this, "XM_JobSpawnHSelect getdata setting") ;

			// The row-count test guards getXM_Value(0) against an empty table; with no rows
			// nothing is copied and the result stays "1". Because the query orders by
			// BATSPAWN_HID, row 0 has the lowest ID, and only its status is checked. For example,
			// IDs 5 and 7 with statuses "1" and "0" copy nothing, while statuses "0" and "1" copy
			// the row with ID 5.
			if( BATSPAWN_HID.getXM_RowSize() > 0
				&& BATSPAWN_ENDSTATUS.getXM_Value(0).equals("0")){

				// 起動IDにBATSPAWN_HIDを設定
				m_ServerControlData.setXM_SpawnHID( BATSPAWN_HID.getXM_Value(0) );
				// バッチ引数1に、BATSPAWN_NAMEを設定する
				m_ServerControlData.getXM_ArgData()[0] = BATSPAWN_NAME.getXM_Value(0) ;
				// DISQUE-WORK（OPEL手続き用）ＩＤ
				m_ServerControlData.setXM_ControlData(29, BATSPAWN_APPACCOUNT.getXM_Value(0));
				// DISQUE-WORK（OPEL手続き用）パスワード
				m_ServerControlData.setXM_ControlData(30, BATSPAWN_APPPASSWORD.getXM_Value(0));
				// DISQUE-WORK（OPEL手続き用）プロジェクト
				m_ServerControlData.setXM_ControlData(4, BATSPAWN_APPPROJECT.getXM_Value(0));
			}
		}
		catch ( Exception exception ) {
			// Any exception, including one thrown part-way through the copy step, is logged and
			// turned into "2" rather than rethrown. Some control-data values may already have been
			// set by then.
			result = "2" ;
			this.getWedgeLog().errorLog( this.getXM_ControlRecordVector(), exception) ;
		}
		catch ( Throwable throwable ) {
			result = "2" ;
			this.getWedgeLog().errorLog( this.getXM_ControlRecordVector(), throwable ) ;
		}

		// Reached both on success and after a caught exception.
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector(),"*** XM_JobSpawnHSelect end result : " + result ) ;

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
		// BATSPAWN_HID定義
		//
		BATSPAWN_HID = new XM_Data( "BATSPAWN_HID", "BATSPAWN_HID" ) ;
		BATSPAWN_HID.setXM_ItemType(11) ;								// 項目タイプ(フィールド)
		BATSPAWN_HID.setXM_DataType(3) ;								// データ型  (数値型)
		BATSPAWN_HID.setXM_Omit("false") ;								// 省略時有無
		BATSPAWN_HID.setXM_Default("") ;								// 省略時値
		// The ID is defined as a nine-digit number, but its value is read as a string and passed
		// that way to setXM_SpawnHID.
		BATSPAWN_HID.setXM_Length("9") ;								// 桁数
		BATSPAWN_HID.setXM_Scale("") ;									// 小数点以下桁数
		BATSPAWN_HID.setXM_Enum("") ;									// 列挙値
		BATSPAWN_HID.setXM_Maximum("") ;								// 最大値
		BATSPAWN_HID.setXM_Minimum("") ;								// 最小値

		//
		// BATSPAWN_NAME定義
		//
		BATSPAWN_NAME = new XM_Data( "BATSPAWN_NAME", "BATSPAWN_NAME" ) ;
		BATSPAWN_NAME.setXM_ItemType(11) ;								// 項目タイプ(フィールド)
		BATSPAWN_NAME.setXM_DataType(2) ;								// データ型  (CHAR型)
		BATSPAWN_NAME.setXM_Omit("false") ;								// 省略時有無
		BATSPAWN_NAME.setXM_Default("") ;								// 省略時値
		// This value becomes the first batch argument, so up to 60 characters can end up in
		// getXM_ArgData()[0].
		BATSPAWN_NAME.setXM_Length("60") ;								// 桁数
		BATSPAWN_NAME.setXM_Scale("") ;									// 小数点以下桁数
		BATSPAWN_NAME.setXM_Enum("") ;									// 列挙値
		BATSPAWN_NAME.setXM_Maximum("") ;								// 最大値
		BATSPAWN_NAME.setXM_Minimum("") ;								// 最小値

		//
		// BATSPAWN_ENDSTATUS定義
		//
		BATSPAWN_ENDSTATUS = new XM_Data( "BATSPAWN_ENDSTATUS", "BATSPAWN_ENDSTATUS" ) ;
		BATSPAWN_ENDSTATUS.setXM_ItemType(11) ;							// 項目タイプ(フィールド)
		BATSPAWN_ENDSTATUS.setXM_DataType(2) ;							// データ型  (CHAR型)
		BATSPAWN_ENDSTATUS.setXM_Omit("false") ;						// 省略時有無
		BATSPAWN_ENDSTATUS.setXM_Default("") ;							// 省略時値
		// The check in executeXM_Server needs this value to equal "0" exactly; any other text,
		// including surrounding spaces, skips the copy.
		BATSPAWN_ENDSTATUS.setXM_Length("10") ;							// 桁数
		BATSPAWN_ENDSTATUS.setXM_Scale("") ;							// 小数点以下桁数
		BATSPAWN_ENDSTATUS.setXM_Enum("") ;								// 列挙値
		BATSPAWN_ENDSTATUS.setXM_Maximum("") ;							// 最大値
		BATSPAWN_ENDSTATUS.setXM_Minimum("") ;							// 最小値

		//
		// BATSPAWN_APPACCOUNT定義
		//
		BATSPAWN_APPACCOUNT = new XM_Data( "BATSPAWN_APPACCOUNT", "BATSPAWN_APPACCOUNT" ) ;
		// When the first row qualifies, this value is copied to control-data slot 29, the password
		// to slot 30 and the project to slot 4.
		BATSPAWN_APPACCOUNT.setXM_ItemType(11) ;						// 項目タイプ(フィールド)
		BATSPAWN_APPACCOUNT.setXM_DataType(2) ;							// データ型  (CHAR型)
		BATSPAWN_APPACCOUNT.setXM_Omit("false") ;						// 省略時有無
		BATSPAWN_APPACCOUNT.setXM_Default("") ;							// 省略時値
		BATSPAWN_APPACCOUNT.setXM_Length("10") ;						// 桁数
		BATSPAWN_APPACCOUNT.setXM_Scale("") ;							// 小数点以下桁数
		BATSPAWN_APPACCOUNT.setXM_Enum("") ;							// 列挙値
		BATSPAWN_APPACCOUNT.setXM_Maximum("") ;							// 最大値
		BATSPAWN_APPACCOUNT.setXM_Minimum("") ;							// 最小値

		//
		// BATSPAWN_APPPASSWORD定義
		//
		BATSPAWN_APPPASSWORD = new XM_Data( "BATSPAWN_APPPASSWORD", "BATSPAWN_APPPASSWORD" ) ;
		BATSPAWN_APPPASSWORD.setXM_ItemType(11) ;						// 項目タイプ(フィールド)
		BATSPAWN_APPPASSWORD.setXM_DataType(2) ;						// データ型  (CHAR型)
		BATSPAWN_APPPASSWORD.setXM_Omit("false") ;						// 省略時有無
		BATSPAWN_APPPASSWORD.setXM_Default("") ;						// 省略時値
		BATSPAWN_APPPASSWORD.setXM_Length("10") ;						// 桁数
		BATSPAWN_APPPASSWORD.setXM_Scale("") ;							// 小数点以下桁数
		BATSPAWN_APPPASSWORD.setXM_Enum("") ;							// 列挙値
		BATSPAWN_APPPASSWORD.setXM_Maximum("") ;						// 最大値
		BATSPAWN_APPPASSWORD.setXM_Minimum("") ;						// 最小値

		//
		// BATSPAWN_APPPROJECT定義
		//
		BATSPAWN_APPPROJECT = new XM_Data( "BATSPAWN_APPPROJECT", "BATSPAWN_APPPROJECT" ) ;
		BATSPAWN_APPPROJECT.setXM_ItemType(11) ;						// 項目タイプ(フィールド)
		BATSPAWN_APPPROJECT.setXM_DataType(2) ;							// データ型  (CHAR型)
		BATSPAWN_APPPROJECT.setXM_Omit("false") ;						// 省略時有無
		BATSPAWN_APPPROJECT.setXM_Default("") ;							// 省略時値
		BATSPAWN_APPPROJECT.setXM_Length("20") ;						// 桁数
		BATSPAWN_APPPROJECT.setXM_Scale("") ;							// 小数点以下桁数
		BATSPAWN_APPPROJECT.setXM_Enum("") ;							// 列挙値
		BATSPAWN_APPPROJECT.setXM_Maximum("") ;							// 最大値
		BATSPAWN_APPPROJECT.setXM_Minimum("") ;							// 最小値

		//
		// BATSPAWN_MAILADDRESS定義
		//
		BATSPAWN_MAILADDRESS = new XM_Data( "BATSPAWN_MAILADDRESS", "BATSPAWN_MAILADDRESS" ) ;
		BATSPAWN_MAILADDRESS.setXM_ItemType(11) ;						// 項目タイプ(フィールド)
		BATSPAWN_MAILADDRESS.setXM_DataType(2) ;						// データ型  (CHAR型)
		BATSPAWN_MAILADDRESS.setXM_Omit("false") ;						// 省略時有無
		BATSPAWN_MAILADDRESS.setXM_Default("") ;						// 省略時値
		BATSPAWN_MAILADDRESS.setXM_Length("80") ;						// 桁数
		BATSPAWN_MAILADDRESS.setXM_Scale("") ;							// 小数点以下桁数
		BATSPAWN_MAILADDRESS.setXM_Enum("") ;							// 列挙値
		BATSPAWN_MAILADDRESS.setXM_Maximum("") ;						// 最大値
		BATSPAWN_MAILADDRESS.setXM_Minimum("") ;						// 最小値

		//
		// BATSPAWN_OUTPUT定義
		//
		BATSPAWN_OUTPUT = new XM_Data( "BATSPAWN_MAILADDRESS", "BATSPAWN_MAILADDRESS" ) ;
		BATSPAWN_OUTPUT.setXM_ItemType(11) ;							// 項目タイプ(フィールド)
		BATSPAWN_OUTPUT.setXM_DataType(2) ;								// データ型  (CHAR型)
		BATSPAWN_OUTPUT.setXM_Omit("false") ;							// 省略時有無
		BATSPAWN_OUTPUT.setXM_Default("") ;								// 省略時値
		BATSPAWN_OUTPUT.setXM_Length("80") ;							// 桁数
		BATSPAWN_OUTPUT.setXM_Scale("") ;								// 小数点以下桁数
		BATSPAWN_OUTPUT.setXM_Enum("") ;								// 列挙値
		BATSPAWN_OUTPUT.setXM_Maximum("") ;								// 最大値
		BATSPAWN_OUTPUT.setXM_Minimum("") ;								// 最小値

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

		// The SELECT has no ? placeholders, so nothing is added to the input record.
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


		// Items are added in the same order as the columns in Def_SQL. Keep both lists in step
		// whenever a column is added or removed.
		XM_retValue.addXM_Object( BATSPAWN_HID ) ;
		XM_retValue.addXM_Object( BATSPAWN_NAME ) ;
		XM_retValue.addXM_Object( BATSPAWN_ENDSTATUS ) ;
		XM_retValue.addXM_Object( BATSPAWN_APPACCOUNT ) ;
		XM_retValue.addXM_Object( BATSPAWN_APPPASSWORD ) ;
		XM_retValue.addXM_Object( BATSPAWN_APPPROJECT ) ;
		XM_retValue.addXM_Object( BATSPAWN_MAILADDRESS ) ;	// Eメール送信先
		XM_retValue.addXM_Object( BATSPAWN_OUTPUT ) ;
		return( XM_retValue ) ;
	}


    /**
     * Fetches the whole table with no WHERE clause; the end-status test happens afterwards, on the
     * first row only.
     */
    public
    String Def_SQL(){

		//
		// 戻り値
		//
		String XM_retValue;

		XM_retValue = "" ;
		XM_retValue = XM_retValue + "SELECT BATSPAWN_HID, ";
		XM_retValue = XM_retValue + "BATSPAWN_NAME, " ;
		XM_retValue = XM_retValue + "BATSPAWN_ENDSTATUS, " ;
		XM_retValue = XM_retValue + "BATSPAWN_APPACCOUNT, " ;
		XM_retValue = XM_retValue + "BATSPAWN_APPPASSWORD, " ;
		XM_retValue = XM_retValue + "BATSPAWN_APPPROJECT, " ;
		XM_retValue = XM_retValue + "BATSPAWN_MAILADDRESS, " ;
		XM_retValue = XM_retValue + "BATSPAWN_OUTPUT " ;
		XM_retValue = XM_retValue + "FROM WEDGE_BATSPAWN_H " ;
		// This ordering decides which row executeXM_Server reads as row 0: the one with the lowest
		// BATSPAWN_HID.
		XM_retValue = XM_retValue + "ORDER BY BATSPAWN_HID" ;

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

	}

}
