/*
 * Implements EngineManagerInterface in memory for tests. It keeps items created through createData
 * in a hashtable keyed by item name, optional data in an OptionalDataMap and a user-area map
 * exposed as is. Every log method goes to the injected Logger, or prints a level prefix and the
 * message to standard output when none is set. SamcRunner gives it to the transaction performer as
 * the manager object and creates test items through it.
 */
package jp.ne.melrodex.wedge.junit.samc;

import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.library.DataCreater;

public class DummyManager implements EngineManagerInterface {
	private Logger logger = null;
	/**
	 * Returned directly by getUserArea, so callers read and change this same table.
	 */
	private Hashtable userArea = null;
	private ControlRecordInterface controlRecord = null;
	/**
	 * Item name to DataInterface; createData with an existing name replaces the entry.
	 */
	private Hashtable datas = null;
	private DataCreater itemCreater = null;
	private OptionalDataMap optionalDataMap;

	public DummyManager() {
		super();
		userArea = new Hashtable();
		datas = new Hashtable();
		// Items are built by the creator obtained from DataCreater.getClientItemCreater.
		itemCreater = DataCreater.getClientItemCreater();
		optionalDataMap = new OptionalDataMap();
	}
	/**
	 * Clears and drops the tables; the finally block makes super.finalize run even if clearing
	 * throws, and afterwards the getters return null.
	 */
	public void finalize() throws Throwable {
		try {
			optionalDataMap = null;
			itemCreater = null;
			if(datas != null) {
				datas.clear();
				datas = null;
			}
			if(userArea != null) {
				userArea.clear();
				userArea = null;
			}
		} finally {
			super.finalize();
		}
	}
	public void setControlRecord(ControlRecordInterface controlRec) {
		this.controlRecord = controlRec;
	}
	public void setLogger(Logger logger) {
		this.logger = logger;
	}
	public Map getUserArea() {
		return this.userArea;
	}
	public ControlRecordInterface getControlRecordIf() {
		return this.controlRecord;
	}
	public DataInterface getDataInterface(String itemName) {
		// Hashtable.get returns null for an unknown name and throws NullPointerException for a
		// null name.
		return (DataInterface) this.datas.get(itemName);
	}
	public DataInterface[] getDataInterfaceArray() {
		// Array order follows Hashtable iteration, not creation order.
		return (DataInterface[]) datas.values().toArray(new DataInterface[0]);
	}
	public DataInterface createData(String itemName, int length) {
		// The item name is passed as both of creatItem's name arguments; the item is registered
		// before it is returned.
		DataInterface di = itemCreater.creatItem(itemName, itemName, length);
		datas.put(itemName, di);
		return di;
	}
	public OptionalDataMap getOptionalDataMap() {
		return this.optionalDataMap;
	}
	/**
	 * Only builds the object; it is not registered until passed to addOptionalData.
	 */
	public OptionalData createOptionalData(String name, Object value, int length) {
		return new OptionalData(name, value, length);
	}
	public void addOptionalData(OptionalData data) {
		this.optionalDataMap.put(data);
	}
	// ------------------------------
	// Logの出力
	// ------------------------------
	public void logFatal(String message) {
		// The same pattern holds in every log method: use the Logger when set, otherwise print a
		// prefix and the message.
		if(logger != null) {
			logger.log(Level.SEVERE, message);
		}else{
			System.out.println("Fatal: " + message);
		}
	}
	public void logFatal(String message, Throwable thrown) {
		if(logger != null) {
			logger.log(Level.SEVERE, message, thrown);
		}else{
			System.out.println("Fatal: " + message);
			thrown.printStackTrace();
		}
	}
	/**
	 * Error logs at SEVERE, the same level as logFatal; only the console prefix differs.
	 */
	public void logError(String message) {
		if(logger != null) {
			logger.log(Level.SEVERE, message);
		}else{
			System.out.println("Error: " + message);
		}
	}
	public void logError(String message, Throwable thrown) {
		if(logger != null) {
			logger.log(Level.SEVERE, message, thrown);
		}else{
			System.out.println("Error: " + message);
			thrown.printStackTrace();
		}
	}
	public void logWarn(String message) {
		if(logger != null) {
			logger.log(Level.WARNING, message);
		}else{
			System.out.println("Warning: " + message);
		}
	}
	public void logWarn(String message, Throwable thrown) {
		if(logger != null) {
			logger.log(Level.WARNING, message, thrown);
		}else{
			System.out.println("Warning: " + message);
			thrown.printStackTrace();
		}
	}
	public void logInfo(String message) {
		if(logger != null) {
			logger.log(Level.INFO, message);
		}else{
			System.out.println("Info: " + message);
		}
	}
	/**
	 * FINE, and FINER below, are under INFO, so with the default java.util.logging setup these are
	 * dropped unless levels are lowered.
	 */
	public void logDebug(String message) {
		if(logger != null) {
			logger.log(Level.FINE, message);
		}else{
			System.out.println("Debug: " + message);
		}
	}
	public void logTrace(String message) {
		if(logger != null) {
			logger.log(Level.FINER, message);
		}else{
			System.out.println("Trace: " + message);
		}
	}
	public void log(LogRecord logRecord) {
		if(logger != null) {
			logger.log(logRecord);
		}else{
			// The fallback prints the level and raw message text only; message parameters and any
			// thrown exception are not printed.
			System.out.println(logRecord.getLevel() + ": " + logRecord.getMessage());
		}
	}
}
