package jp.ne.melrodex.wedge.tool.dbserver.main;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.interfaces.RmiControl;

/**
 * サーバ 用インターフェース
 */
public interface WedgeIDBServerMain extends Remote, RmiControl {

	/**
	 *
	 * DBServer定義要求処理(起動通信)
	 */
	byte[] executeStartDBServer(byte[] xmlBytes) throws RemoteException;
	/**
	 *
	 * DBServer起動要求処理(起動通信)
	 */
	byte[] executeDBServer(byte[] xmlBytes, String sqlText) throws RemoteException;
	/**
	 * Overload of executeDBServer with an extra mode. Its operation number in the stub and
	 * skeleton is 2, coming right after the two-argument form at 1.
	 */
	byte[] executeDBServer(byte[] xmlBytes, String sqlText, int mode) throws RemoteException;
	/**
	 *
	 * DBServer終了要求処理(起動通信)
	 */
	byte[] executeEndDBServer(byte[] xmlBytes) throws RemoteException;
	/**
	 *
	 * DBServer強制停止要求処理(起動通信)
	 */
	byte[] executeAbortEndDBServer(byte[] xmlBytes) throws RemoteException;
	
}
