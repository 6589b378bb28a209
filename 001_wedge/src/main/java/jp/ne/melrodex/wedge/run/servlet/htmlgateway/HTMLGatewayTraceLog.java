/*
 * Writes HTML gateway trace lines to wedge.log and keeps an in-memory copy for getTraceLog. Trace
 * mode starts off and no trace is recorded until setTraceMode(true) is called. Each line is tagged
 * with the manager's frame name, execution name and IP as they are at write time.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * HTML Gatewayのトレースログ(wedge.log)出力クラスです。
 */
public class HTMLGatewayTraceLog {

	/**
	 * Wedge System 共通ログクラス
	 */
	private WedgeLog2 wedgeLog = null;
	
	/**
	 * トレースモードか否かを示す
	 */
	private boolean traceMode = false;
	
	/**
	 * コントロールレコード
	 */
	private ControlRecord controlRecord = null;

	/**
	 * メモリに保持したトレースログ
	 */
	private StringBuffer memoryTraceLog = null;
	
	/**
	 * マネージャ
	 */
	private HTMLGatewayManager manager = null;
	
	
	/**
	 * コンストラクタ (trace Mode は false で初期化されます)
	 */
	public HTMLGatewayTraceLog(WedgeLog2 wedgeLog, ControlRecord controlRecord , HTMLGatewayManager manager) {
		this.wedgeLog = wedgeLog;
		this.controlRecord = controlRecord;
		
		// The buffer starts empty and only grows, so getTraceLog returns every string written
		// while trace mode was on.
		memoryTraceLog = new StringBuffer();
		this.manager = manager;
	}


	/**
	 * wedge.log を設定します。
	 */
	public void setWedgeLog(WedgeLog2 wedgeLog) {
		this.wedgeLog = wedgeLog;
	}


	/**
	 * wedge.log を返します。
	 */
	public WedgeLog2 getWedgeLog() {
		return wedgeLog;
	}

	/**
	 * コントロールレコードを設定します。
	 */
	public void setControlRecord(ControlRecord controlRecord) {
		this.controlRecord = controlRecord;
	}

	
	/**
	 * traceMode を設定します。
	 */
	public void setTraceMode(boolean traceMode) {
		this.traceMode = traceMode;
	}


	/**
	 * traceMode を返します。
	 */
	public boolean getTraceMode() {
		return traceMode;
	}


	/**
	 * メモリに保持したトレースログを返します。
	 */
	public String getTraceLog() {
		return memoryTraceLog.toString();
	}


	/**
	 * トレースモード時、トレースログを wedge.log に書き込み、メモリにも保持します。
	 */
	public void writeLog(String pStr) {
		if (traceMode) {
			// The frame, execution and IP are read from the manager on each call, so values set
			// after this object was built still appear in the log.
			wedgeLog.htmlGatewayTraceLog(controlRecord, pStr, manager.getFrameName(), manager.getExeName(), manager.getIP());
		} else {
			// With trace mode off, nothing goes to the log or to the memory buffer.
			return;
		}
		// Strings are appended without separators, so callers must include their own line breaks
		// if they want the stored trace split into lines.
		memoryTraceLog.append(pStr);
	}

	/**
	 * コントロールレコードを返します。
	 *
	 * @return ControlRecord
	 */
	public ControlRecord getControlRecord() {
		return controlRecord;
	}
}
