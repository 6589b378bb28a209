/*
 * Builds request data from lists, arrays or single values, sends it to a server object found by
 * RMI naming, and turns the reply back into a SendObject. The two constants are identity markers:
 * call compares connectMode with == to choose a send path, though both paths end in callByText.
 * Before call runs, the caller must set exchanger and connectUrl. The reply is kept in
 * receivedSendObject, so getReceivedIdataListFromSamc only has data after a successful call.
 * createSendObject(String[][]) and getIdataListInstance need idataClassName set to a List class.
 */
package jp.ne.melrodex.wedge.run.lib.server;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.Naming;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import jp.ne.melrodex.wedge.run.common.exchanger.base.AbstractIexchanger;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendDataObject;
import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;

/**
 * 別システムよりトランザクションを呼び出すためのクラスです。<br>
 */
public class AbstractTransactionCall {
	
	/** RMI接続の場合 */
	public static final AbstractTransactionCall CONNECT_MODE_RMI = new AbstractTransactionCall();
	/** メソッド呼び出しによる接続 */
	public static final AbstractTransactionCall CONNECT_MODE_METHOD = new AbstractTransactionCall();
	
	/** 接続モード */
	protected AbstractTransactionCall connectMode = CONNECT_MODE_RMI;
	
	/** 接続URL */
	protected String connectUrl = null;

	/** Idataオブジェクトの実装クラス */
	protected String idataClassName = null;
	
	/** 送信モード */
	protected String sendMode = null;
	
	/** 予約情報 */
	protected Map reserve = null;

	/** レスポンスデータ保持オブジェクト */
	protected SendObject receivedSendObject = null;
	
	/** このインスタンスの送受信クラス */
	protected ExchangerInterface exchanger = null;

	/** コール種別 */
	protected int originModule = 0;
	
	/**
	 * 接続モード定数の生成用。
	 */
	private AbstractTransactionCall() {
	}
	
	/**
	 * 呼び出し種別を指定してインスタンスを生成します。
	 * @param originModule 
	 */
	public AbstractTransactionCall(int originModule) {
		// This constructor leaves exchanger null, so setExchanger must run before call or
		// getReceivedIdataListFromSamc, which both dereference it.
		this.originModule = originModule;
	}
	
	/**
	 * 呼び出し種別と送受信クラスを指定してインスタンスを生成します。<br>
	 * @param originModule
	 * @param exchanger
	 */
	public AbstractTransactionCall(int originModule, ExchangerInterface exchanger) {
		this.originModule = originModule;
		this.exchanger = exchanger;
	}
	
	/**
	 * 送受信クラスを設定します。
	 * @param exchanger
	 */
	protected void setExchanger(ExchangerInterface exchanger) {
		this.exchanger = exchanger;
	}
	
	/**
	 * 初期管理データを作成します。
	 * @return ControlRecord
	 */
	public ControlRecord createInitialControlRecord() {
		ControlRecord controlRecord = new ControlRecord();
		// Tracing starts off. The host fields below are filled only if the local address can be
		// resolved.
		controlRecord.setTraceMode("OFF");
		try {
			// If the local host cannot be resolved, the stack trace is printed and the record is
			// returned with only the trace mode set; no exception reaches the caller.
			InetAddress address = InetAddress.getLocalHost();
			controlRecord.setClientId(address.getHostName());
			// The same local address fills the global, private and web-server IP fields.
			String ipAddress = address.getHostAddress();
			controlRecord.setIpAddress_G(ipAddress);
			controlRecord.setIpAddress_P(ipAddress);
			controlRecord.setWebServerIpAddress(ipAddress);
		} catch(UnknownHostException uhe) {
			uhe.printStackTrace();
		}
		return controlRecord;
	}
	
	
	/**
	 * 接続モードをセットします。<br>
	 * @param cm
	 */
	public void setConnectMode(AbstractTransactionCall cm) {
		// Only the two constants select a path by identity; any other instance falls through to
		// the RMI branch in call.
		this.connectMode = cm;
	}
	
	/**
	 * 送信用のSendObjectインスタンスを作成します。<br>
	 * リストの各要素を1件の送信データとして詰めます。
	 * 
	 * @param sda
	 * @return SendObject
	 */
	public SendObject createSendObject(List sda) {
		SendObject so = new SendObject();
		// A null or empty list gives a SendObject with no send data.
		if (sda != null) {
			List list = null;
			SendDataObject sdo = null;
			for (Iterator i = sda.iterator(); i.hasNext();) {
				Object obj = i.next();
				// Each element becomes one send-data entry of item type 11. For example,
				// [["a","b"], "c"] yields two entries holding [a, b] and [c].
				if (obj instanceof List) {
					list = (List)obj;
					sdo = new SendDataObject(list, 11);
				} else if (obj instanceof Object[]) {
					// Array elements are placed into a new LinkedList in index order.
					list = new LinkedList();
					Object[] objs = (Object[])obj;
					for (int j = 0; j < objs.length; j++) {
						list.add(objs[j]);
					}
					sdo = new SendDataObject(list, 11);
				} else {
					// Any other value, including a null element, is wrapped as a one-element list.
					list = new LinkedList();
					list.add(obj);
					sdo = new SendDataObject(list, 11);
				}
				so.addSendData(sdo);
			}
		}
		return so;
	}
	
	/**
	 * 送信用のSendObjectインスタンスを作成します。<br>
	 * 配列の各行を1件の送信データとして詰めます。
	 * 
	 * @param indatas 
	 * @return 送信用SendObjectインスタンス
	 * @throws ClassNotFoundException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public SendObject createSendObject(String[][] indatas) 
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		SendObject so = new SendObject();
		if (indatas != null) {
			for (int i = 0; i < indatas.length; i++) {
				String[] fieldsL1 = indatas[i];
				// Each row gets a fresh instance of the class named by idataClassName, created by
				// reflection. The class must implement List and have an accessible no-argument
				// constructor.
				List list = (List)Class.forName(this.idataClassName).newInstance();
				SendDataObject sdo = new SendDataObject(list, 11);
				// Cells are added in column order, so a 2x3 array yields two entries of three
				// strings each.
				for (int j = 0; j < fieldsL1.length; j++) {
					String field = fieldsL1[j];
					list.add(field);
				}
				so.addSendData(sdo);
			}
		}
		return so;
	}
	
	/**
	 * IDataインターフェースを作成します。
	 * 
	 * @param obj 
	 * @return 作成したIDataインターフェース
	 * @throws ClassNotFoundException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public DataInterface createIdata(Object obj) 
	throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		List list = null;
		DataInterface data = null;
		if (obj instanceof List) {
			list = (List)obj;
		} else if (obj instanceof Object[]) {
			// Arrays are copied into a fresh instance of the configured class, which requires
			// idataClassName. A List argument is used as given.
			list = getIdataListInstance();
			Object[] objs = (Object[])obj;
			for (int j = 0; j < objs.length; j++) {
				list.add(objs[j]);
			}
		} else if (obj instanceof SendDataObject) {
			SendDataObject sendData = (SendDataObject)obj;
			// A SendDataObject contributes the list returned by its getList.
			list = sendData.getList();;
		} else {
			list = getIdataListInstance();
			list.add(obj);
		}

		// 設定
		if (this.exchanger instanceof AbstractIexchanger) {
			data = ((AbstractIexchanger)this.exchanger).createItem(11);
		} else {
			Idata idata = new Idata();
			idata.setItemType(11);
			data = idata;
		}
		data.importList(list);

		return data;
	}
	
	/**
	 * トランザクションを呼び出します。
	 * 
	 * @param serverSubName　サーバサブプログラムの存在するディレクトリ名
	 * @param serverTran　サーバサブプログラムのトランザクション名
	 * @param controlRecordInterface　初期管理情報
	 * @param indatas 送信データのList
	 * @param optionalData　オプショナルデータMap
	 * @return レスポンスデータオブジェクト
	 * @throws Exception
	 */
	public SendObject call(String serverSubName, String serverTran, ControlRecordInterface controlRecordInterface, List indatas, OptionalDataMap optionalData) throws Exception {
		
		// 初期管理データの作成
		ControlRecord cr = new ControlRecord();
		// Only these six fields come from the caller's record; the server sub name and transaction
		// are taken from the arguments.
		cr.setClientId(controlRecordInterface.getClientId());
		cr.setIpAddress_P(controlRecordInterface.getIpAddress_P());
		cr.setIpAddress_G(controlRecordInterface.getIpAddress_G());
		cr.setWebServerIpAddress(controlRecordInterface.getWebServerIpAddress());
		cr.setProjectId(controlRecordInterface.getProjectId());
		cr.setTraceMode(controlRecordInterface.getTraceMode());
		cr.setServerSubName(serverSubName);
		cr.setServerTran(serverTran);
		
		// 送信データの作成
		SendObject sendObject = (SendObject)this.exchanger.createObject(indatas, cr, optionalData);
		
		// 呼び出し元モジュールの設定
		exchanger.setOriginModule(sendObject, originModule);
		
		// 接続情報の作成
		String[] reserve = new String[3];
		// The reserve array holds the global IP at [0], the web-server IP at [1] and sendMode at
		// [2]; sendMode may still be null.
		reserve[0] = cr.getIpAddress_G();
		reserve[1] = cr.getWebServerIpAddress();
		reserve[2] = this.sendMode;
		
		// 呼び出し先サーバの取得
		XI_ServerMain serverMain = (XI_ServerMain)Naming.lookup(this.connectUrl);
		
		// 直前の管理データの保持
		sendObject.setControlRecordVector(cr.getAllValue());
		
		// 呼び出しデータの送信
		if (this.connectMode == CONNECT_MODE_RMI) {
			this.receivedSendObject = callByRmi(serverMain, this.exchanger, cr, sendObject, reserve);
		} else if (this.connectMode == CONNECT_MODE_METHOD) {
			this.receivedSendObject = callByMethod(serverMain, this.exchanger, cr, sendObject, reserve);
		} else {
			this.receivedSendObject = callByRmi(serverMain, this.exchanger, cr, sendObject, reserve);
		}
		
		// 設定されている値を保持
		int runModule = this.exchanger.getRunModule();
		int targetModule = this.exchanger.getTargetModule();
		int connectSide = this.exchanger.getConnectSide();
		int connectDirection = this.exchanger.getConnectDirection();
		
		// オプショナルデータを受け取る
		this.exchanger.setExecInfo(3, 1, 101, 202);
		// Options in the reply are written into the caller's optionalData map.
		this.exchanger.parseOptionalDataMap(this.receivedSendObject, optionalData);
		
		// 設定した値を元に戻す
		this.exchanger.setRunModule(runModule);
		this.exchanger.setTargetModule(targetModule);
		this.exchanger.setConnectSide(connectSide);
		this.exchanger.setConnectDirection(connectDirection);
		
		// リターンデータの設定
		return this.receivedSendObject;
	}
	
	
	/**
	 * RMI経由トランザクションの呼び出し
	 * 
	 * @param serverMain 実行クラス
	 * @param exchanger 送受信クラス
	 * @param cr 管理情報
	 * @param sendObject 送信オブジェクト
	 * @param reserve 引数
	 * @return 実行結果オブジェクト
	 * @throws Exception 
	 */
	protected SendObject callByRmi(
		XI_ServerMain serverMain, 
		ExchangerInterface exchanger, 
		ControlRecord cr, 
		SendObject sendObject, 
		String[] reserve) throws Exception {
		
		// The built application server takes the 1.0.0 text in either send mode.
		return callByText(serverMain, exchanger, sendObject, reserve);
		
	}
	
	/**
	 * バイト列に変換した送信データによる呼び出しの実行
	 * @param serverMain XI_ServerMain
	 * @param exchanger ExchangerInterface
	 * @param cr ControlRecord
	 * @param sendObject SendObject
	 * @param reserve String[]
	 * @return 呼び出した結果
	 * @throws Exception
	 */
	protected SendObject callByMethod(
		XI_ServerMain serverMain, 
		ExchangerInterface exchanger, 
		ControlRecord cr, 
		SendObject sendObject, 
		String[] reserve) throws Exception {
		
		// Like callByRmi, this goes through callByText, so the chosen connect mode does not change
		// how data is sent.
		return callByText(serverMain, exchanger, sendObject, reserve);
		
	}
	
	/**
	 * 送信データを 1.0.0 形式の文字列にして呼び出し、応答を送受信クラスの SendObject にする
	 */
	protected SendObject callByText(XI_ServerMain serverMain, ExchangerInterface exchanger, SendObject sendObject, String[] reserve) throws Exception {
		// The exchanger turns the send object into text, and the remote server runs it together
		// with the reserve array and returns a string.
		String reply = serverMain.executeXM_ServerMain(ServletTransaction.toText(exchanger, sendObject), reserve);
		// The reply string is parsed by the same exchanger back into a SendObject.
		return (SendObject)ServletTransaction.toExchangeObject(exchanger, reply);
	}
	
	/**
	 * 受信したデータをIdataのListとして返す<br>
	 * 
	 * @return 受信したデータ
	 * @throws Exception 
	 */
	public List getReceivedIdataListFromSamc() throws Exception {
		// receivedSendObject stays null until call has completed, so this must follow a call on
		// the same instance.
		return this.exchanger.parseIdataRecord(this.receivedSendObject, true);
	}

	/**
	 * 設定されたIdataの実装クラスのインスタンスをList型で返します。
	 * @return 設定されたIdataの実装クラスのインスタンス
	 * @throws ClassNotFoundException 
	 * @throws InstantiationException 
	 * @throws IllegalAccessException 
	 */
	public List getIdataListInstance() throws ClassNotFoundException, InstantiationException, IllegalAccessException {
		// Each call returns a new, empty instance.
		return (List)Class.forName(this.idataClassName).newInstance();
	}
}
