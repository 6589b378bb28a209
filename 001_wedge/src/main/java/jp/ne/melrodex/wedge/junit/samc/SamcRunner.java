/*
 * Runs a transaction performer in-process for tests. initialize loads RunClientConf, instantiates
 * the performer class it names and gives it a DummyManager. Tests create items through the
 * manager, add them to the in and out lists and call execute. execute builds a control record and
 * passes those same lists to DummyTransaction.setup before running the performer. The assert
 * methods then check the out items and report mismatches through JUnit's Assert.fail.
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

/**
 * アプリケーションサーバ実行クラス(シミュレータ).
 *
 * アプリケーションサーバを使った簡易テスト用.
 *
 * <p><blockquote><pre>
 *  使い方
 *  SamcRunner samc = new SamcRunner();
 *  または
 *  SamcRunner samc = new SamcRunner("path/to/config/RunClient.wdg");
 *
 * 	samc.addInRecord(samc.createData("a.x", 5));
 * 	samc.addOutRecord(samc.createData("b.x", 5));
 *
 * 	samc.execute("RunApServerExp1", "Test1");
 *
 *	samc.assertOutRecordEquals(expectedList);
 * </pre></blockquote>
 */
public class SamcRunner {
	// 制御レコード
	private ControlRecord controlRecord = null;
	// 振り分けクラス
	private TranPerformerInterface tranPerformer = null;
	// WedgeManagerクラス
	private DummyManager manager = null;
	// 設定
	private RunClientConf conf = null;
	// サーバー転送クラス
	private TransactionInterface transaction = null;

	// Inレコード
	private HashVector inList = null;
	// Outレコード
	private HashVector outList = null;

	// トレースモード ON/OFF
	private String trace = "OFF";
	public void setTraceMode(boolean on) {
		// Stored as the string ON or OFF and copied into the control record at execute, so a
		// change applies from the next execute.
		this.trace = ((on)?"ON":"OFF");
	}

	public String getControlRecordValue(int i) {
		// Reads the current control record, which after execute is the one built there rather than
		// the one from initialize.
		return controlRecord.getControlValue(i);
	}

	/**
	 * Syntax A)<P>
	 * <pre>
     * SamcRunner samc = new SamcRunner();
	 * </pre>
	 *   デフォルトの次のconfファイルをロードする。<br>
	 *  ${USER_DIR}/conf/RunClient.wdg<p>
	 *
	 * Syntax B)<P>
	 * <pre>
     * SamcRunner("path/to/config/RunClient.wdg");
	 * </pre>
	 *
	 * @throws Exception
	 */
	public SamcRunner() throws Exception {
		this.initialize("conf/RunClient.wdg");
	}
	public SamcRunner(String confFileName) throws Exception {
		this.initialize(confFileName);
	}
	private void initialize(String confFileName) throws Exception {
		// conf starts null on every new instance, so this body runs once per construction.
		if(conf == null) {
			// インターフェイスClass　
			manager = new DummyManager();
			transaction = new DummyTransaction();
			// 設定の読み込み
			conf = RunClientConf.getInstance();
			conf.setConfigFileName(confFileName);
			// The file name must be set before load for the given path to be used.
			conf.load();
			// 振り分けクラスの作成
			tranPerformer = (TranPerformerInterface) Class
					.forName(conf.getTranPerformerClassName()).newInstance();
			// 振り分けクラスに実行モジュールを設定
			tranPerformer.setRunModule(5);
			// ContextClass
			tranPerformer.setManagerObject(manager);
			// 制御レコードクラス
			controlRecord = new ControlRecord();
			// If the local host cannot be resolved, client id and IP address are set to empty
			// strings instead of failing construction.
			try {
				InetAddress inetAddress = InetAddress.getLocalHost();
				controlRecord.setClientId(inetAddress.getHostName());
				controlRecord.setIpAddress_P(inetAddress.getHostAddress());
			} catch (UnknownHostException e) {
				controlRecord.setClientId("");
				controlRecord.setIpAddress_P("");
			}
			//--------------------------------------
			// Inputレコードクラス
			//--------------------------------------
			inList = new HashVector();
			//--------------------------------------
			// Outputレコードクラス
			//--------------------------------------
			outList = new HashVector();
		}
	}
	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}
	/**
	 * Drops every reference; after this the lists and manager are null and any further call that
	 * uses them throws NullPointerException.
	 */
	private void terminate() {
		//--------------------------------------
		// インスタンス変数破棄
		//--------------------------------------
		transaction = null;
		manager = null;
		controlRecord = null;
	    tranPerformer = null;
	    conf = null;
	    inList.clear();
		inList = null;
	    outList.clear();
		outList = null;
	}
	/**
	 * トランザクションの実行.
	 * @param aplSubCode : アプリケーションプログラムＩＤ
	 * @param tranCode : トランザクションＩＤ
	 */
	public void execute(String aplSubCode, String tranCode) {
		// Each run gets a fresh control record: subsystem name, transaction code, an empty
		// revision and the current trace mode.
		controlRecord = new ControlRecord();
		controlRecord.setServerSubName(aplSubCode);
		controlRecord.setServerTran(tranCode);
		controlRecord.setServerSubRevision("");
		controlRecord.setTraceMode(trace);
		((DummyTransaction) transaction).setup(conf.getApplicationServerUrl(), conf.getServerExchanger(),
				controlRecord, inList, outList);
		tranPerformer.run(transaction);
	}
	public HashVector getInList() {
		return this.inList;
	}
	public HashVector getOutList() {
		return this.outList;
	}
	public DummyManager getManager() {
		return this.manager;
	}
	public void addInRecord(DataInterface dataInterface) {
		// Items are keyed by physical name in the HashVector.
		inList.addElement(dataInterface.getPhysicalName(), dataInterface);
	}
	public void addOutRecord(DataInterface dataInterface) {
		outList.addElement(dataInterface.getPhysicalName(), dataInterface);
	}
	public DataInterface createData(String itemName, int length) {
		return this.manager.createData(itemName, length);
	}
	/**
	 * Wraps the single value in a one-element Vector; no is passed as OptionalData's third
	 * argument.
	 */
	public OptionalData createOptionalData(String name, String value, int no) {
		List newList = new Vector();
		newList.add(value);
		return new OptionalData(name, newList, no);
	}
	public void addOptionalData(OptionalData data) {
		this.manager.addOptionalData(data);
	}

	/**
	 * Compares by position. Sizes are checked first, then the i-th expected entry against
	 * outList.get(i). A String[] is compared element by element with getStringArray, a String with
	 * getString, and other types are skipped. Example: expected ["", {"1","2"}] passes when the
	 * first item's getString is null and the second's array is {"1","2"}.
	 */
	public void assertOutRecordEquals(List assWedgeManager) {
		ListIterator lit = assWedgeManager.listIterator();
		int alen = assWedgeManager.size();
		int olen = outList.size();

		// Assert.fail throws, so a size mismatch stops the check before any element is compared.
		if(alen != olen) {
			Assert
					.fail("assertOutRecordEquals fail: check size = " + alen
							+ " but out Record size = " + olen);
		}
		int i = 0;
		while(lit.hasNext()) {
			Object exp = lit.next();
			DataInterface act = (DataInterface) outList.get(i);
			if(exp instanceof String[]) {
				String[] sexp = (String[]) exp;
				String[] sact = act.getStringArray();

				if(sexp.length != (sact).length) {
					Assert.fail("assertEquals(" + i + ") fail: length "
							+ sact.length + "!=" + sexp.length);
				}else{
					for(int k = 0, sz = sexp.length; k < sz; k++) {
						String a = sact[k];
						String e = sexp[k];

						// Both non-null: compared with equals; both null: accepted; exactly one
						// null: fails.
						if(a != null && e != null) {
							if(!a.equals(e)) {
								Assert.fail("assertEquals(" + i + ") fail: "
										+ act.getPhysicalName() + ".getString("
										+ k + ") \"" + a + "\" != \"" + e
										+ "\"");
							}
						}else{
							// どちらかがnull
							if(a == null && e == null) {
								// OK
							}else{
								Assert.fail("assertEquals(" + i + ") fail: "
										+ act.getPhysicalName() + ".getString("
										+ k + ") \"" + a + "\" != \"" + e
										+ "\"");
							}
						}
					}
				}
			}else if(exp instanceof String) {
				// A null actual matches only an empty expected string; a non-null actual must
				// equal the expected string exactly.
				if((act.getString() == null && ((String) exp).length() == 0)
						|| (act.getString() != null && ((String) exp)
								.equals(act.getString()))) {
					// OK
				}else{
					Assert.fail("assertEquals(" + i + ") fail: "
							+ act.getPhysicalName() + ".getString() \""
							+ act.getString() + "\" != \"" + exp + "\"");
				}
			}
			i++;
		}
	}

	public void assertEquals(DataInterface act, String expected) {
		// expected must be non-null; a null actual fails because equals(null) is false.
		if(expected.equals(act.getString())) {
			// test success
		}else{
			Assert.fail("assertEquals fail: " + act.getPhysicalName()
					+ ".getString() \"" + act.getString() + "\" != \""
					+ expected + "\"");
		}
	}
	public void assertEquals(DataInterface act, String[] expected) {
		String[] actstring = act.getStringArray();
		// Lengths are compared first, then each element until the first mismatch.
		// If exactly one side is null the assertion fails; a null element matches only null.
		if(expected != null || actstring != null) {
			if (expected == null || actstring == null) {
				Assert.fail("assertEquals fail: " + act.getPhysicalName()
						+ " \"" + actstring + "\" != \"" + expected + "\"");
			} else if (expected.length == actstring.length) {
				for (int i=0; i<expected.length; i++) {
                    if (!java.util.Objects.equals(actstring[i], expected[i])) {
                        Assert.fail("assertEquals fail: " + act.getPhysicalName()
                                    + ".getString(" + i + ") \"" + actstring[i]
                                    + "\" != \"" + expected[i] + "\"");
                        break;
                    }
                }
			} else {
				Assert.fail("assertEquals fail: length " + actstring.length
						+ "!=" + expected.length);
			}
		}
	}
	public void debugOut(DataInterface act, Logger logger, Level level) {
		// Logs a start line, each element from index 0 to getSize()-1 as "index:value", then an
		// end line, all at the given level.
		logger.log(level, "debugOut start --");
		int sz = act.getSize();
		for (int i=0; i < sz; i++) {
			logger.log(level, String.valueOf(i) + ":" + act.getString(i));
		}
		logger.log(level, "-- debugOut end.");
	}
}
