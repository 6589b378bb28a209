package jp.ne.melrodex.wedge.run.common.exchanger.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import jp.ne.melrodex.wedge.run.common.log.SendObjectLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerDataInformationInterface;

/**
 * 送信データを保持するオブジェクト
 */
public class SendObject implements Serializable, ExchangerDataInformationInterface{
	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;

	/** 送信データ(SendDataObject)のリスト */
	private List sendDatas = null;

	/** コントロールデータ */
	private Vector controlRecordVector = null;

	/** オプショナルデータ */
	private java.util.Set optionalDatas = null;

	private int origin = 0;

	/** 予約データ領域 */
	private Hashtable reserve = null;

	/** このbeanのメジャーバージョン番号 */
	private int objectMejorVersion = 3;

	/** このbeanのマイナーバージョン番号 */
	private int objectMinorVersion = 1;

	/**
	 * コンストラクタ
	 */
	public SendObject(){
		// Only the send data list starts non-null; control, optional and reserve data stay null
		// until set, and their getters return null.
		sendDatas = new Vector();
	}

	/** <pre>
	 * SendDataObject を登録する。
	 * @param list 登録する SendDataObject
	 </pre> */
	public void addSendData( SendDataObject list ){
		// No null or duplicate check; the item is appended after any already added.
		sendDatas.add( list );
	}

	/**<pre>
	 * 新しい List インスタンスを生成する。
	 * </pre>*/
	public List createList(){
		// The list returned is new and not attached to this object.
		return new ArrayList();
	}

	/** <pre>
	 * すべての SendDataObject を返す。
	 * </pre> */
	public List getSendDatas(){
		// Returns the internal list itself, so changes made through it change this object.
		return sendDatas;
	}

	/** <pre>
	 * 引数 index の SendDataObject を返す。
	 * </pre> */
	public SendDataObject getSendData(int index){
		SendDataObject list = null;
		// An index outside 0..size-1 throws, and an element that is not a SendDataObject fails the
		// cast.
		list = (SendDataObject)sendDatas.get(index);
		return list;
	}

	/** <pre>
	 * コントロールデータ登録
	 </pre> */
	public void setControlRecordVector( Vector vector ){
		// Stored by reference, so later changes by the caller show through the getter.
		controlRecordVector = vector;
	}

	/** <pre>
	 * コントロールデータ取得
	 * </pre> */
	public Vector getControlRecordVector(){
		return controlRecordVector;
	}

	/** <pre>
	 * オプショナルデータ登録
	 </pre> */
	public void setOptionalData( java.util.Set optionalDatas ){
		this.optionalDatas = optionalDatas;
	}

	/** <pre>
	 * オプショナルデータ取得
	 * </pre> */
	public java.util.Set getOptionlData(){
		return optionalDatas;
	}

	/** <pre>
	 * 予約データ領域の Hashtable を登録する。
	 </pre> */
	public void setReserve( Hashtable reserve ){
		this.reserve = reserve;
	}

	/** <pre>
	 * 予約データ領域の Hashtable を取得する。
	 </pre> */
	public Hashtable getReserve(){
		return reserve;
	}

	/** 予約データ領域を取得する。isCreate が true で未設定なら生成する。*/
	public Hashtable getReserve(boolean isCreate){
		// With isCreate false this acts like getReserve() and may return null.
		if(isCreate){
			if(reserve==null){ reserve = new Hashtable(); }
		}
		return reserve;
	}

	/** <pre>
	 * CommunicationObjectVersion 設定
	 * 
	 * この CommunicationObject のバージョン情報を設定する。
	 </pre> */
	public void setObjectMejorVersion( int version ){
		objectMejorVersion = version;
	}

	/** <pre>
	 * CommunicationObjectVersion 取得
	 * 
	 * この CommunicationObject のバージョン情報を取得する。
	 </pre> */
	public int getObjectMejorVersion(){
		return objectMejorVersion;
	}

	/** <pre>
	 * CommunicationObjectMinorVersion 設定
	 * 
	 * この CommunicationObject のマイナーバージョン情報を設定する。
	 </pre> */
	public void setObjectMinorVersion( int version ){
		objectMinorVersion = version;
	}

	/** <pre>
	 * CommunicationObjectMinorVersion 取得
	 * 
	 * この CommunicationObject のマイナーバージョン情報を取得する。
	 </pre> */
	public int getObjectMinorVersion(){
		return objectMinorVersion;
	}

	/** <pre>
	 * origin を返す。
	 * <pre>*/
	public int getOrigin(){
		return origin;
	}

	/** <pre>
	 * origin を設定する。
	 * <pre>*/
	public void setOrigin( int origin ){
		this.origin = origin;
	}

	/* (非 Javadoc)
	 * @see
	 jp.ne.melrodex.wedge.run.interfaces.ExchangerDataInformationInterface#getInformationLog()
	 */
	public SendObjectLogRecord getInformationLog(String levelName){
		SendObjectLogRecord info;
		// A new record is made on each call and holds this object by reference, so it reports the
		// state current when its information is read.
		info = new SubstantialSendObjectLogRecord(this,levelName);
		return info;
	}

}
