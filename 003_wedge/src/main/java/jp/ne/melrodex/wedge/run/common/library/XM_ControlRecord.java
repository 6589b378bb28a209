package jp.ne.melrodex.wedge.run.common.library;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * <p>	Wedge Framework用コントロールレコードクラス
 * </p>
 */
public class XM_ControlRecord implements XI_Record {

	/** Object格納用Iterator*/
	protected  XM_ObjectIterator m_ObjectIterator;
	/** レコードデータ格納用Iterator*/
	protected  XM_RecordIterator m_RecordIterator;

	protected WedgeLog2 WedgeLog;
	
	//-------------------------------------------------------------------------------
	/** <p>Routine Name : コンストラクタ
	 * </p>
	 * <p>説明：<br>
	 * Iterator、コントロールデータの初期化を行います。<br>
	 * </p>
	 * <p>戻り値	: なし<br>
	 * </p>
	 * <p>引数<br>
	 * 　　WedgeLog ログ出力オブジェクト<br>
	 * </p>
	 * <p>コメント：<br>
	 * </p>
	 * <p>　　Wedgeで必要となるコントロールデータの登録を行う。<br>
	 * </p>
	 *
	***/
	public XM_ControlRecord(WedgeLog2 WedgeLog) {
		this.WedgeLog = WedgeLog;
		// The constructor always registers the fixed control items, so position numbers depend on
		// the order of the registrations below.
		XM_Initialize();
	}

	//-------------------------------------------------------------------------------
	/** initialize
	 * 説明：<br>
	 *<p>
	 *　コントロールデータ初期定義の定義初期化<br>
	 *	使い方：<br>
	 *		obj.XM_Initialize();
	 *</p>
	 *<p>
	 *　戻り値	: なし<br>
	 *</p>
	 *<p>
	 *　コメント：<br>
	 *　　コンストラクターで初期化されるが、明示的に再初期化したい場合に使用する<br>
	 *</p>
	***/
	public void XM_Initialize() {

		// A new list replaces any previous one, so calling this again drops all existing items and
		// values.
		XM_ObjectList ObjectList;
		ObjectList = new XM_ObjectList();

		m_ObjectIterator	= ObjectList.getIterator();
		m_RecordIterator	= ObjectList.getRecordIterator();

		// 自動登録部分
		XM_Data 		objData1;
		XM_Data 		objData2;

		// 通信処理用データ
		objData1 = new XM_Data(this,"CLIENT_ID","CLIENT_ID");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CLIENT_IPADDRESS_P","CLIENT_IPADDRESS_P");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CLIENT_IPADDRESS_G","CLIENT_IPADDRESS_G");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"WEB_IPADDRESS","WEB_IPADDRESS");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"PROJECT_ID","PROJECT_ID"); //プロジェクト名
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CONNECTION_POOLID","CONNECTION_POOLID");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CONNECTION_ID","CONNECTION_ID");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CONNECTION_VALUES","CONNECTION_VALUES");
		// Item type 11 is used for the list-valued entries read through getXM_ControlDataList.
		objData1.setXM_ItemType(11);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CONNECTION_IDS","CONNECTION_IDS");
		objData1.setXM_ItemType(11);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"SERVER_MAIN","SERVER_MAIN");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"SERVER_SUB","SERVER_SUB");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"SERVER_TRAN","SERVER_TRAN");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"BASE_SERVER_MAIN","BASE_SERVER_MAIN");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"BASE_SERVER_TRAN","BASE_SERVER_TRAN");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"TRACE_MODE","TRACE_MODE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"SERVER_STATUS","SERVER_STATUS");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"SERVER_MESSAGE","SERVER_MESSAGE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		//---実製造処理用のエラー情報
		objData1 = new XM_Data(this,"DETAIL_MESSAGE","DETAIL_MESSAGE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"EXCEPTION_MESSAGE","EXCEPTION_MESSAGE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		//---RDBERRORが発生時、RDBより戻されたデータ
		objData1 = new XM_Data(this,"DB_ERRORCODE","DB_ERRORCODE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"DB_STATUS","DB_STATUS");
		objData1.setXM_ItemType(1);	
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"DB_ERRORMESSAGE","DB_ERRORMESSAGE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"UPDATE_TARGETCOUNT","UPDATE_TARGETCOUNT");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);
	
		objData1 = new XM_Data(this,"DBACCESS_COUNT","DBACCESS_COUNT");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"XDBUPDATED_COUNT","XDBUPDATED_COUNT");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"UPDATE_ERRORLINE","UPDATE_ERRORLINE");//エラー発生時のレコード位置
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"PHYSICAL_ERRORNAME","PHYSICAL_ERRORNAME");//Physicalエラークラス名
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"LOGICAL_ERRORNAME","LOGICAL_ERRORNAME");//Logicalエラークラス名
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"CLASS_ERRORNAME","CLASS_ERRORNAME");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		// ログインの情報
		objData1 = new XM_Data(this,"APP_ACCOUNT","APP_ACCOUNT");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		// Only the object is created here; the separate variable makes no difference to the
		// registration.
		objData2 = new XM_Data(this,"DBTRANSFERCLASS","DBTRANSFERCLASS");
		objData2.setXM_ItemType(11);
		objData2.setXM_DataType(4);

		objData1 = new XM_Data(this,"APP_MENU","APP_MENU");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"APP_AUTHORITY","APP_AUTHORITY");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		// APのin-Out link情報
		objData1 = new XM_Data(this,"QUERY_STARTLINE","QUERY_STARTLINE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"QUERY_ENDLINE","QUERY_ENDLINE");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"QUERY_PAGECOUNT","QUERY_PAGECOUNT");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"QUERY_MAXCOUNT","QUERY_MAXCOUNT");
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		//---クライアント、Server独自パラメータ
		objData1 = new XM_Data(this,"CLIENT_PARAMETER","CLIENT_PARAMETER"); //クライアント独自パラメータ
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);

		objData1 = new XM_Data(this,"SERVER_PARAMETER","SERVER_PARAMETER"); //サーバー独自パラメータ
		objData1.setXM_ItemType(1);
		objData1.setXM_DataType(4);
	}

	//-------------------------------------------------------------------------------
	/** finalize
	 * 説明：<br>
	 *<p>
	 *　オブジェクト終了処理<br>
	 *	使い方：<br>
	 *		obj.XM_Terminate();
	 *</p>
	 *<p>
	 *　戻り値	: なし<br>
	 *</p>
	 *<p>
	 *　コメント：<br>
	 *　　ファイナライズ処理、内部データを解放<br>
	 *</p>
	***/
	public void XM_Terminate(){
		finalize();
	}
	protected void finalize(){
		if(m_ObjectIterator != null ){
			m_ObjectIterator.XM_Terminate();
			m_ObjectIterator = null;
		}
		if(m_RecordIterator != null ){
			m_RecordIterator.XM_Terminate();
			m_RecordIterator = null;
		}
	}

	//-------------------------------------------------------------------------------
	/** 関連の各Itemのobjectのアクセス
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.addXM_Object(WedgeObject);<br>
	*</p>
	*<p>
	*　引数<br>
	*　　　　Object オブジェクト<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　引数のオブジェクトをリストに追加する。<br>
	*</p>
	***/
	public void addXM_Object(Object data){
		m_ObjectIterator.insertAfter(data);
	}
	//-------------------------------------------------------------------------------
	/** 関連の各Itemのobjectのアクセス
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.addXM_Object(WedgeObject,inNo);<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　何も行わない。<br>
	*</p>
	***/
	public void addXM_Object(Object data,int pos){
	}
	//-------------------------------------------------------------------------------
	/** 関連の各Itemのobjectのアクセス
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.getXM_Object(inName);<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　引数の名前のオブジェクトを返す。<br>
	*</p>
	***/
	public Object getXM_Object(String name){
		return m_ObjectIterator.getXM_Object(name);
	}
	//-------------------------------------------------------------------------------
	/** 関連の各Itemのobjectのアクセス
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.getXM_RowObject(inNo);<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　引数の位置のオブジェクトを返す。<br>
	*</p>
	***/
	public Object getXM_RowObject(int pos){
		return m_ObjectIterator.getXM_RowObject(pos);
	}
	//-------------------------------------------------------------------------------
	/** 関連の各Itemのobjectのアクセス(最初)
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Obj.firstXM_Object();<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　リストの最初のオブジェクトを返す。<br>
	*</p>
	***/
	public Object firstXM_Object(){
		return m_ObjectIterator.firstXM_Object();
	}
	//-------------------------------------------------------------------------------
	/** 関連の各Itemのobjectのアクセス（次）
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Obj.nextXM_Object();<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　リストの次のオブジェクトを返す。<br>
	*</p>
	***/
	public Object nextXM_Object(){
		return m_ObjectIterator.nextXM_Object();
	}
	//-------------------------------------------------------------------------------
	/** 関連の各Itemのサイズのアクセス
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　int no = obj.getXM_ManagerSize();
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　リストの大きさ<br>
	*</p>
	***/
	public int getXM_ManagerSize(){
		return m_ObjectIterator.size();
	}

	//-------------------------------------------------------------------------------
	/** 初期化処理
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.setXM_InitValue();
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　全データを初期値に移す。<br>
	*</p>
	***/
	public void setXM_InitValue( ){
		m_RecordIterator.setXM_InitValue();
	}
	//-------------------------------------------------------------------------------
	/** 全ての値をクリア（定義はそのまま）
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.clearXM_AllValue();
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　全データを空白にする。<br>
	*</p>
	***/
	public void clearXM_AllValue( ){
		m_RecordIterator.clearXM_AllValue();
	}
	//-------------------------------------------------------------------------------
	/** 行数の取得
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　int size = obj.getXM_RowSize();<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　データの行数<br>
	*</p>
	***/
	public int getXM_RowSize(){
		return m_RecordIterator.getXM_RowSize();
	}
	//-------------------------------------------------------------------------------
	/** 値の削除
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Obj.deleteXM_Value(pos);<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　引数の位置の値を削除する。<br>
	*</p>
	***/
	public void deleteXM_Value(int pos){
		m_RecordIterator.deleteXM_Value(pos);
	}
	//-------------------------------------------------------------------------------
	/** データの取込み
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.XM_Import(data);<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　引数からデータを設定する。<br>
	*</p>
	***/
	public void XM_Import(String data){
		m_RecordIterator.XM_Import(data);
	}
	public void addXM_Import(String[] data){
		m_RecordIterator.XM_Import(data);
	}
	public void addXM_Import(String data){
		m_RecordIterator.addXM_Import(data);
	}
	public void insertXM_Import(String data,int putPos){
		m_RecordIterator.insertXM_Import(data,putPos);
	}
	//-------------------------------------------------------------------------------
	/** データの出力
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　String s = obj.XM_Export();<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　データの文字列<br>
	*</p>
	***/
	public String XM_Export(){
		return m_RecordIterator.XM_Export();
	}
	public String XM_Export(int pos){
		return m_RecordIterator.XM_Export(pos);
	}

	//-------------------------------------------------------------------------------
	/** ラベルの出力
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　String s = obj.XM_ExportLabel();<br>
	*</p>
	***/
	public String XM_ExportLabel(){
		return m_RecordIterator.XM_ExportLabel();
	}
	//-------------------------------------------------------------------------------
	/** ダンプ用の出力
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　String s = obj.XM_DumpExport();<br>
	*</p>
	***/
	public String XM_DumpExport(){
		return m_RecordIterator.XM_DumpExport();
	}
	// transactionデータの取込み
public void XM_ImportTransaction(String[] strData){
	// Imports the transaction data using fixed arguments 0, 0 and 38.
	m_RecordIterator.XM_ImportTransaction(strData,0,0,38);
}
	//-------------------------------------------------------------------------------
	/** transactionデータの生成
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.XM_ExportTransaction();<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　このレコードのexportを返す<br>
	*</p>
	***/
public String XM_ExportTransaction()
{
return m_RecordIterator.XM_Export();
}
	//-------------------------------------------------------------------------------
	/** 文字列表現の取得
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　String s = obj.XM_toString();<br>
	*</p>
	***/
	public String XM_toString(){
		return m_RecordIterator.XM_toString();
	}
	//-------------------------------------------------------------------------------
	/** データチェック
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Object o = obj.XM_RecordDataCheck();<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　最初にエラーとなったデータを返す。<br>
	*　　　　エラーがない場合、またはデータが空の場合はnullを返す。<br>
	*</p>
	***/

	public Object XM_RecordDataCheck() throws Throwable{
		Object Data;

		// An empty record returns null, the same as a record with no errors.
		if(m_RecordIterator.isEmpty()){
			return null;
		}
		m_RecordIterator.reset();
		// The loop stops at the last link without checking it, so the last element is checked
		// after the loop ends.
		for(int i = 0; !m_RecordIterator.atEnd(); i++) {
			//---データobjectを取り出す
			Data = ((XM_Data)m_RecordIterator.getCurrent().data);
			if( ! ( ((XM_Data)Data).checkData() ) ){
				//---エラーのあるデータを返す
				return (XI_DataObject) ((XM_Data)Data);
			}
			m_RecordIterator.nextLink();
		}
		Data = ((XM_Data)m_RecordIterator.getCurrent().data);
		if( ! ( ((XM_Data)Data).checkData() ) ){
			//---エラーのあるデータを返す
			return (XI_DataObject) ((XM_Data)Data);
		} else {
			//---エラーなし
			return null;
		}
	}
	//-------------------------------------------------------------------------------
	/** コントロールデータの設定
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Obj.setXM_ControlData(int pos,String value);<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　引数の位置のコントロールデータに値を設定する。<br>
	*</p>
	***/
	public void setXM_ControlData( int pos, String value){
		((XI_DataObject)m_ObjectIterator.getXM_RowObject(pos)).setXM_Value(value);
	}
	//-------------------------------------------------------------------------------
	/** コントロールデータの取得
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Obj.getXM_ControlData(int pos);<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　引数の位置のコントロールデータの値を返す<br>
	*</p>
	***/
	public String getXM_ControlData(int pos){
		// Position is a list index into the registered items, following the order in
		// XM_Initialize.
		return ((XI_DataObject)m_ObjectIterator.getXM_RowObject(pos)).getXM_Value();
	}
	//-------------------------------------------------------------------------------
	/** コントロールデータのリスト取得
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　Obj.getXM_ControlDataList(int);<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　引数の位置のコントロールデータの全ての値をVectorで返す<br>
	*</p>
	***/
	public Vector getXM_ControlDataList(int pos){
		// Copies every value of the item at pos into a new Vector of the same size.
		DataInterface object = ((XI_DataObject)m_ObjectIterator.getXM_RowObject(pos));
		Vector ret = new Vector(object.getSize());
		for( int i = 0; i < object.getSize(); i++){
			ret.add(object.getValue(i));
		}
		return ret;
	}
	//-------------------------------------------------------------------------------
	/** 詳細メッセージの設定
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　obj.XM_setDetailMsg(Object,String);<br>
	*</p>
	*<p>
	*　コメント：<br>
	*　　　　引数のオブジェクトのクラス名とメッセージを詳細メッセージに設定する。<br>
	*</p>
	***/
	public void XM_setDetailMsg(Object obj, String msg){
		// 17 : DETAIL_MESSAGE
		XI_DataObject obj1 = ((XI_DataObject)m_ObjectIterator.getXM_RowObject(17));
		// A missing item is only logged and the message is dropped; no exception is raised.
		if(obj1 == null){
			//---見つからない
			WedgeLog.errorLog(getClass().getName() + ".XM_setDetailMsg:" +
							  "m_ObjectIterator[" + m_ObjectIterator + "] is null, " +
							  "Msg=" + msg
							  );
		}else{
			// The stored text is the caller's class name, then " : ", then the message.
			obj1.setXM_Value(obj.getClass().getName() + " : " + msg);
		}
	}
	//-------------------------------------------------------------------------------
	/** 詳細メッセージの取得
	* 説明:<br>
	*<p>
	*　使い方：<br>
	*　　　　　String s = obj.XM_getDetailMsg();<br>
	*</p>
	*<p>
	*　戻り値<br>
	*　　　　詳細メッセージを返す。見つからない場合は空文字<br>
	*</p>
	***/
	public String XM_getDetailMsg(){
		XI_DataObject obj1 = ((XI_DataObject)m_ObjectIterator.getXM_RowObject(17));
		if(obj1 == null){
			//---見つからない
			WedgeLog.errorLog(getClass().getName() + ".XM_setDetailMsg:" +
							  "m_ObjectIterator[" + m_ObjectIterator + "] is null"
							  );
			// Returns an empty string rather than null when the item is missing, so callers need
			// no null check.
			return "";
		}
		return obj1.getXM_Value();
	}

	/**
	 *　コメント:公開メソッド
	 *<p>
	 *　Recode内に存在するVectorへの参照を返します。
	 *</p>
	 *
	 **/
	public Vector getVector(){
		return m_ObjectIterator.getVector();
	}

	/** The same values as a newer-line ControlRecord (for the access logs). */
	public ControlRecord toControlRecord(){
		ControlRecord controlRecord = new ControlRecord();
		controlRecord.setAllValue(getVector());
		return controlRecord;
	}
}//XM_ControlRecord
