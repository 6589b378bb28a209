/*
 * Static helpers for the HTMLGateway servlet: null-tolerant release of WedgeRecord,
 * WedgeDataRecord and WedgeData objects, two timing hooks that currently do nothing, a timestamp
 * formatter and a client code builder. No state is kept between calls.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.text.SimpleDateFormat;
import java.util.Date;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/******************************************************/
// HTMLGatewayライブラリクラス
// 
/******************************************************/
public class HTMLGatewayLibrary{
	/** 
	 * 未使用となったWedgeRecordを解放します。
	 * @param records WedgeRecordの実体
	 */
	public static void terminate(WedgeRecord records){
		try{
			// A null argument is skipped, and a NullPointerException thrown from inside Terminate
			// is swallowed, so releasing never fails the caller.
			if(records != null) records.Terminate();
		}catch(NullPointerException ne){
			// 処理なし（ここでは無視する）
		}
	}
	
	/** 
	 * 未使用となったWedgeDataRecordを解放します。
	 * WedgeDataRecordオブジェクトをTerminateします。
	 * @param wdrecords WedgeDataRecordの実体
	 */
	public static void terminate(WedgeDataRecord wdrecords){
		try{
			if(wdrecords != null) wdrecords.Terminate();
		}catch(NullPointerException ne){
			// 処理なし（ここでは無視する）
		}
	}


	/** 
	 * 未使用となったWedgeDataを解放します。
	 * WedgeDataオブジェクトをTerminateします。
	 * @param wds WedgeDataの実体
	 */
	public static void terminate(WedgeData wds){
		try{
			if(wds != null) wds.Terminate();
		}catch(NullPointerException ne){
			// 処理なし（ここでは無視する）
		}
	}
	
	/**
	 * 処理開始時間を返します（現在は常にnull）。
	 * @return 処理開始時間（Date形式）
	 */
	public static Date timeLogStart(String function){
		Date now = null;
		return now;		
	}
	
	/**
	 * 終了処理を行います（現在は処理なし）。
	 */
	public static void timeLogEnd(String function ,String msg,Date start){
	}		

	/** 
	 * Date型データを年月日時分秒コンマ４桁までの文字列にフォーマットします。
	 * @param d DateObject
	 * @return フォーマットされたString型データ
	 */
	public static String dateFormat(Date d){
		// SSSS pads milliseconds to four digits; for example, 45 ms prints as 0045. A new
		// formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		SimpleDateFormat sdf = new  SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSSS");
		return sdf.format(d);
	}		
	
	/** 
	 * クライアント名に現在時刻を付加したクライアントコードを生成します。
	 * @param client クライアント名
	 * @return フォーマットされたString型データ
	 */
	public static String createClientCode(String client){
		
		Date date = new Date();
		// Appends epoch milliseconds in brackets; for example, client web at 12345 ms gives
		// web[12345]. Two calls within the same millisecond give the same code.
		String clientCode = client + "[" + date.getTime() + "]";
		return clientCode;
		
	}		
}
