/*
 * Formats a SendObject's contents into readable text for FINEST-level information logging. The
 * constructor keeps the SendObject and passes the level name to the base record. getInformation
 * joins four sections with newlines: the send data lists, the control records, the optional data
 * and the reserve area. Each section calls the SendObject's getters again when it runs, and a null
 * section prints a marker instead of failing.
 */
package jp.ne.melrodex.wedge.run.common.exchanger.data;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.common.log.SendObjectLogRecord;

/**
 * 本体SendObject用の情報ログレコード
 */
public class SubstantialSendObjectLogRecord extends SendObjectLogRecord{
	private static final long serialVersionUID = 1L;
	/**
	 * Held by reference, so the text shows the object's state when getInformation runs, not when
	 * this record was built.
	 */
	SendObject sendObject =null;

	/**
	 * コンストラクタ
	 * @param object SendObject自体
	 * @param levelName 情報レベル
	 */
	public SubstantialSendObjectLogRecord(SendObject object,String levelName){
		// The level is fixed at FINEST, and levelName goes to the base class unchanged.
		super(Level.FINEST,levelName);
		sendObject = object;
	}

	/**SendObjectの運用時情報取得*/
	public String getInformation(){
		StringBuffer buffer = new StringBuffer();
		buffer.append( getSendDataInformation() );
		buffer.append("\n");
		buffer.append( getControlRecordInformation() );
		buffer.append("\n");
		buffer.append( getOptionalDataInformation() );
		buffer.append("\n");
		buffer.append( getReserveInformation() );
		return buffer.toString();
	}

	/** SendObjectのSendDataの情報を取得 */
	public String getSendDataInformation(){
		List sendDatas = sendObject.getSendDatas();
		StringBuffer buffer = new StringBuffer();
		// Example: two SendDataObjects holding [a, b] and an empty list give "ItemListSize = 2",
		// then "list_0( 2 ) [a][b]", then "list_1( 0 ) ".
		buffer.append("ItemListSize = "+String.valueOf(sendDatas.size())+
																		"\n");
		for( int i=0; i<sendDatas.size();i++ ){
			// Each element of the send data list is cast to SendDataObject, so any other type
			// throws ClassCastException here.
			List list = ((SendDataObject)sendDatas.get(i)).getList();
			String str = "list_"+i+"( "+list.size()+" ) ";
			buffer.append(str);
			for(int k=0; k<list.size();k++){
				buffer.append( "["+list.get(k)+"]" );
			}
			buffer.append("\n");
		}
		return buffer.toString();
	}

	/** SendObjectのコントロールデータを取得 */
	public String getControlRecordInformation(){
		List vector;
		vector = sendObject.getControlRecordVector();
		StringBuffer buffer = new StringBuffer();
		// The control vector is optional, and null gives a single marker instead of a size line.
		if( vector == null ){
			buffer.append("NoSet ControlRecordVector");
		}else{
			int size = vector.size();
			buffer.append("ControlRecordVector Size = " + size + "\n" );
			for( int i=0; i<size; i++ ){
				Object value = vector.get(i);
				buffer.append( String.valueOf(i) + " = " );
				// Elements are shown by type: null as "null", a String in brackets, a List as
				// bracketed items each followed by a comma, and anything else as its class name
				// and toString.
				if( value == null ){
					buffer.append("null\n");
				}else if( value instanceof String ){
					buffer.append( "["+value+"]\n" );
				}else if( value instanceof List ){
					List list = (List)value;
					for( int k=0; k<list.size(); k++ ){
						buffer.append( "["+list.get(k)+"], " );
					}
					buffer.append("\n");
				}else{
					buffer.append(value.getClass().getName() +":"+value.toString());
				}
			}
		}
		return buffer.toString();
	}

	/** SendObjectのオプショナルデータ情報を取得 */
	public String getOptionalDataInformation(){
		java.util.Set optionalDatas = sendObject.getOptionlData();
		StringBuffer buffer = new StringBuffer();
		if( optionalDatas != null ){
			buffer.append("optionalDatas = " +
				String.valueOf(optionalDatas.size()) + "\n" );

			// Elements print one per line, in the set's iteration order, through toString.
			Iterator iter = optionalDatas.iterator();
			while( iter.hasNext() ){
				String value = iter.next().toString();
				buffer.append( value + "\n" );
			}
		}else{
			buffer.append("optionalDatas = null\n" );
		}
		return buffer.toString();
	}

	/** SendObjectの予約データ情報を取得 */
	public String getReserveInformation(){
		Hashtable reserve = sendObject.getReserve();
		StringBuffer buffer = new StringBuffer();
		if( reserve != null ){
			// The key count is printed first, then each key is printed with the value looked up
			// from the Hashtable.
			Set set = reserve.keySet();
			buffer.append("reserve = " + String.valueOf(set.size()) + "\n" );

			Iterator iter = set.iterator();
			while( iter.hasNext() ){
				Object key = iter.next();
				Object value = reserve.get(key);
				buffer.append( key + " = " + value );
			}
		}else{
			buffer.append("reserve = null\n" );
		}
		return buffer.toString();
	}

	/** SendObjectのオブジェクトを返す。*/
	public Object getSendObject(){
		// Returned as Object, so callers must cast it back to SendObject.
		return sendObject;
	}

}
