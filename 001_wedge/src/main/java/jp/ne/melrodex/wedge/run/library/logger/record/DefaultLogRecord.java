/*
 * A java.util.logging record that is filled in again through the setDefaultLogRecord overloads
 * rather than rebuilt, carrying an extra Vector of control data plus its own th and param fields
 * beside the inherited level, message and thrown values. getControlRecordInterface turns the
 * stored Vector into a ControlRecord.
 */
package jp.ne.melrodex.wedge.run.library.logger.record;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;

public class DefaultLogRecord extends LogRecord{
	/**
	 * Kept apart from the inherited thrown value; setTh and getTh only touch this field.
	 */
	protected Throwable th = null;
	/**
	 * Separate from the inherited LogRecord parameters; setParam does not update them.
	 */
	protected Object[] param = null;
	protected Vector controlRecord = null;
	/**
	 * ロギングレベルを ALL、メッセージを空文字("") として作成します。
	 */
	public DefaultLogRecord(){
		super(Level.ALL, "");
	}
	/**
	 * 引数のデータをセットし直します。
	 * @param level
	 * @param th
	 */
	public void setDefaultLogRecord(Level level, Throwable th){
		this.setLevel(level);
		this.setThrown(th);
		this.setMessage("");
	}
	public void setDefaultLogRecord(Level level, Vector controlRecord, Throwable th){
		this.setLevel(level);
		this.setThrown(th);
		this.controlRecord = controlRecord;
		this.setMessage("");
	}
	public void setDefaultLogRecord(Level level, Vector controlRecord){
		this.setLevel(level);
		this.setThrown(th);
		this.controlRecord = controlRecord;
		this.setMessage("");
	}
	/**
	 * Clears the thrown value so an exception from an earlier fill is not carried over.
	 */
	public void setDefaultLogRecord(Level level, Vector controlRecord, String text){
		this.setLevel(level);
		this.setThrown(null);
		this.controlRecord = controlRecord;
		this.setMessage(text);
	}
	/**
	 * Sets controlRecord to null, unlike the two-argument Throwable overload.
	 */
	public void setDefaultLogRecord(Level level, String text, Throwable th){
		this.setLevel(level);
		this.setThrown(th);
		this.controlRecord = null;
		this.setMessage(text);
	}
	public void setDefaultLogRecord(Level level, String text){
		this.setLevel(level);
		this.setThrown(null);
		this.controlRecord = null;
		this.setMessage(text);
	}
	public void setDefaultLogRecord(Level level, Vector controlRecord, String text, Throwable th){
		this.setLevel(level);
		this.setThrown(th);
		this.controlRecord = controlRecord;
		this.setMessage(text);
	}
	
	
	
	/**
	 * @return the controlRecord
	 */
	public Vector getControlRecord() {
		return controlRecord;
	}
	/**
	 * @return the controlRecord
	 */
	public ControlRecordInterface getControlRecordInterface() {
		ControlRecord controlRecord = new ControlRecord();
		controlRecord.setAllValue(this.getControlRecord());
		return controlRecord;
	}
	/**
	 * @return the param
	 */
	public Object[] getParam() {
		return param;
	}
	/**
	 * @return the th
	 */
	public Throwable getTh() {
		return th;
	}
	/**
	 * @param controlRecord the controlRecord to set
	 */
	public void setControlRecord(Vector controlRecord) {
		this.controlRecord = controlRecord;
	}
	/**
	 * @param param the param to set
	 */
	public void setParam(Object[] param) {
		this.param = param;
	}
	/**
	 * @param th the th to set
	 */
	public void setTh(Throwable th) {
		this.th = th;
	}
}
