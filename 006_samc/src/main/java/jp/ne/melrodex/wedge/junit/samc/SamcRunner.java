/*
 * Runs one server transaction from a unit test without a real client. It loads the run-client
 * configuration and creates the tran performer class named there by reflection, then feeds it a
 * DummyTransaction and a DummyManager. A test fills inList with input items, outList with empty
 * templates for the returned items and the manager with optional data. It then calls
 * execute(serverName, transactionName) and checks outList and the control record with the assert
 * methods. The lists and the manager live as long as the runner, while execute replaces the
 * control record on each call.
 */
package jp.ne.melrodex.wedge.junit.samc;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.TranPerformerInterface;
import jp.ne.melrodex.wedge.run.interfaces.TransactionInterface;

import junit.framework.Assert;

public class SamcRunner {
	/**
	 * Set up in initialize with the host name and address, then replaced by execute with a record
	 * that lacks them; getControlRecordValue reads whichever record is current, so after execute
	 * it shows the last run's values.
	 */
	private ControlRecord controlRecord=null;
	private TranPerformerInterface tranPerformer=null;
	private DummyManager manager=null;
	private RunClientConf conf=null;
	private TransactionInterface transaction=null;
	private HashVector inList=null;
	private HashVector outList=null;
	/**
	 * Stored as the strings "ON" or "OFF" and copied into the control record at each execute, so a
	 * change only takes effect on the next run.
	 */
	private String trace = "OFF";
	
	public void setTraceMode(boolean flag) {
		trace = flag ? "ON" : "OFF";
	}
	
	public String getControlRecordValue(int index) {
		return controlRecord.getControlValue(index);
	}

	/**
	 * 初期化。
	 * デフォルトの設定ファイルを使用する。
	 * 
	 */
	public SamcRunner() throws Exception {
		// The default path is relative to the working directory of the test process.
		this("conf/RunClient.wdg");
	}

	/**
	 * 
	 * 接続先環境の設定ファイル名を指定する。
	 * 
	 */
	public SamcRunner(String runClientConfigName) throws Exception {
		initialize(runClientConfigName);
	}

	/**
	 * 初期化
	 * 
	 */
	private void initialize(String runClientConfigName) throws Exception {
		// Everything is built only while conf is still null; the constructors are the only
		// callers, so in practice this runs once per runner.
		if (this.conf == null) {
			this.manager = new DummyManager();
			this.transaction = new DummyTransaction();
			this.conf = RunClientConf.getInstance();
			this.conf.setConfigFileName(runClientConfigName);
			this.conf.load();
			// The performer class comes from the configuration and is created through its
			// no-argument constructor; any failure here propagates out of the constructor as an
			// exception.
			Class newClass = Class.forName(this.conf.getTranPerformerClassName()); 
			this.tranPerformer = (TranPerformerInterface)newClass.newInstance();
			this.tranPerformer.setRunModule(5);
			this.tranPerformer.setManagerObject(this.manager);
			this.controlRecord = new ControlRecord();
			try {
				// If the local host can't be resolved, both values become empty strings instead of
				// failing the setup.
				final InetAddress inetAddress = InetAddress.getLocalHost();
				this.controlRecord.setClientId(inetAddress.getHostName());
				this.controlRecord.setIpAddress_P(inetAddress.getHostAddress());
			} catch (final UnknownHostException nonhost) {
				this.controlRecord.setClientId("");
				this.controlRecord.setIpAddress_P("");
			}
			this.inList = new HashVector();
			this.outList = new HashVector();
		}
	}
	
	@Override
	protected void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	//代入されているオブジェクトへのメモリ解放のために。
	private void terminate() {
		// Called from finalize; clears both lists before dropping the references to them.
		this.transaction = null; 
		this.manager = null; 
		this.controlRecord = null;
		this.tranPerformer = null;
		this.conf = null;
		this.inList.clear();
		this.inList = null;
		this.outList.clear();
		this.outList = null;
	}

	/**
	 * 
	 * 指定したサーバ・トランザクションを実行する。
	 * 
	 */
	public void execute(
			String serverName, 
			String transactionName) {
		
		// Each run gets a fresh control record, so status values left by an earlier run don't
		// carry over.
		this.controlRecord = new ControlRecord();
		this.controlRecord.setServerSubName(serverName);
		this.controlRecord.setServerTran(transactionName);
		this.controlRecord.setServerSubRevision("");
		this.controlRecord.setTraceMode(trace);
		
		((DummyTransaction)this.transaction).setup(
				this.conf.getApplicationServerUrl(), 
				this.conf.getServerExchanger(), 
				this.controlRecord, 
				this.inList, 
				this.outList); 
		
		// The transaction was given the configured server URL and exchanger, the new control
		// record and both lists just before this call; assertions made afterwards read outList and
		// this control record.
		tranPerformer.run(this.transaction);
	}
	
	/**
	 * Returns the live list rather than a copy, which is how SamcUnitLibrary adds parsed items
	 * straight into the runner.
	 */
	public HashVector getInList() {
		return this.inList;
	}
	
	public HashVector getOutList() {
		return this.outList;
	}

	public DummyManager getManager() {
		return this.manager;
	}

	/**
	 * 有効なアイテムを追加します。
	 * template部分でItemをセットしたやつを渡してください。
	 */
	public void addInRecord(DataInterface data) {
		// The item is stored under its physical name.
		inList.addElement(data.getPhysicalName(), data);
	}

	/**
	 * 有効なアイテムを追加します。
	 * template部分でItemをセットしたやつを渡してください。
	 */
	public void addOutRecord(DataInterface data) {
		// assertOutRecordEquals later reads these items back by position with get(index), not by
		// name.
		outList.addElement(data.getPhysicalName(), data);
	}

	/**
	 * アイテムを生成します。
	 * 
	 */
	public DataInterface createData(String name, int itemType) {
		return manager.createData(name, itemType);
	}
	
	/**
	 * オプショナルアイテムを生成します。
	 * 
	 */
	public OptionalData createOptionalData(String name, String value, int target) {
		// Wraps the single value in a one-element list, the form OptionalData takes for its
		// values.
		List list = new Vector();
		list.add(value);
		return new OptionalData(name, list, target);
	}
	
	/**
	 * オプショナルアイテムを追加します。
	 * 
	 */
	public void addOptionalData(OptionalData optionalData) {
		manager.addOptionalData(optionalData);
	}
	
	/**
	 * サーバ側リターンデータ比較
	 * 
	 */
	@SuppressWarnings("unchecked")
	public void assertOutRecordEquals(List datas) {
		// A size mismatch fails first. Each expected entry is then paired with the out item at the
		// same position: a String[] is compared element by element with getStringArray, a String
		// with getString, and any other type is skipped. Assert.fail throws, so the first
		// difference ends the check.
		ListIterator i = datas.listIterator();
		int checkSize = datas.size();
		int outSize = outList.size();
		if (checkSize != outSize) {
			Assert.fail("assertOutRecordEquals fail: check size = " 
					+ checkSize + " but out Record size = " + outSize);
		}
		
		int index = 0;
		DataInterface out;
		while(i.hasNext()) {
			Object o = i.next();
			out = (DataInterface)outList.get(index);
			if (o instanceof java.lang.String[]) {
				String [] strings = (String[]) (String []) o;
				String [] strings2 = out.getStringArray();
				if (strings.length != strings2.length) {
					Assert.fail("assertEquals(" + index + ") fail: length " + strings2.length + "!=" + strings.length);
				} else {
					String s1, s2;
					for (int jj = 0, ii = strings.length; jj < ii; jj++ ) {
						s1 = strings2[jj];
						s2 = strings[jj];
						if (s1 != null && s2 != null) {
							if (!s1.equals(s2)) {
								Assert.fail("assertEquals(" + index + ") fail: " + out.getPhysicalName() + ".getString(" + jj + ") \"" + s1 + "\" != \"" + s2 + "\"");
							}
						} else if (s1 == null && s2 == null){
							//どちらもnullなら同じとみなす。
						} else {
							Assert.fail("assertEquals(" + index + ") fail: " + out.getPhysicalName() + ".getString(" + jj + ") \"" + s1 + "\" != \"" + s2 + "\"");
						}
					}
				}
			} else if (o instanceof java.lang.String) {
				// An empty expected string also matches a null value: actual null with "" passes,
				// actual null with "A" fails, and actual "A" with "A" passes.
				if (out.getString() == null && ((String)o).length() != 0
						|| out.getString() != null && !((String)o).equals(out.getString())) {
					Assert.fail("assertEquals(" + index + ") fail: " + out.getPhysicalName() + ".getString() \"" + out.getString() + "\" != \"" + o + "\"");
				}
			}
			index++;
		}
	}

	/**
	 * アイテムの値を比較します。
	 * 
	 */
	public void assertEquals(DataInterface data, String s) {
		// s must not be null, since equals is called on it; a null actual value with a non-null s
		// fails.
		if (!s.equals(data.getString())) {
			Assert.fail("assertEquals fail: " + 
					data.getPhysicalName() + ".getString() \"" + 
					data.getString() + "\" != \"" + s + "\"");
		}
	}
	
	/**
	 * アイテムの値（配列）を比較します。
	 * 
	 */
	public void assertEquals(DataInterface data, String[] strings) {
		String [] dataString = data.getStringArray();
		
		//どちらかがnullでない場合に比較する
		if (strings != null || dataString != null) {
			// If exactly one side is null the assertion fails; both null passes.
			if (strings == null || dataString == null) {
				Assert.fail("assertEquals fail: " + 
						data.getPhysicalName() + " \"" + dataString + "\" != \"" + strings + "\"");
				return;
			}
			// The failure message prints the actual length first, then the expected one.
			if (strings.length != dataString.length) {
				Assert.fail("assertEquals fail: length " + dataString.length + "!=" + strings.length);
				return;
			}
			for (int i = 0, end = strings.length; i < end; i++) {
				// A null element matches only a null element.
				if (!java.util.Objects.equals(dataString[i], strings[i])) {
					Assert.fail("assertEquals fail: " + 
							data.getPhysicalName() + ".getString(" + i + ") \"" + 
							dataString[i] + "\" != \"" + strings[i] + "\"");
					return;
				}
			}
		}
	}

	/**
	 * アイテムの値をログに出力します。
	 * 
	 */
	public void debugOut(DataInterface data, Logger logger, Level logLevel) {
		// Logs each value from index 0 to getSize()-1 as "index:value", between start and end
		// marker lines, all at the given level.
		logger.log(logLevel, "debugOut start --");
		for (int i = 0, end = data.getSize(); i < end; i++) {
			logger.log(logLevel, String.valueOf(i) + ":" + data.getString(i));
		}
		logger.log(logLevel, "-- debugOut end.");
	}
}
