/*
 * RMI contract for a database server. Every method takes strings, returns a string and may throw
 * RemoteException. Together they cover starting, querying, procedure calls, updates, commit,
 * normal and abort ending, and a general require call.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.interfaces.RmiControl;

public interface XI_DBServerMain extends Remote, RmiControl {
	//----- リモートメソッド群
	public String executeStartDBServer(String txData) throws RemoteException;
	/**
	 * The query overloads differ by an extra rowCodeData argument. The 9 and 11 variants take the
	 * same three strings.
	 */
	public String executeQueryDBServer(String txData, String sqlData) throws RemoteException;
	public String executeQueryDBServer(String txData, String sqlData, String rowCodeData) throws RemoteException;
	public String executeQuery9DBServer(String txData, String sqlData, String rowCodeData) throws RemoteException;
	public String executeQuery11DBServer(String txData, String sqlData, String rowCodeData) throws RemoteException;
	public String executeCallDBServer(String txData, String procSqlData, String rowCodeData) throws RemoteException;
	public String executeUpdateDBServer(String txData, String sqlData) throws RemoteException;
	public String executeCommitDBServer(String txData) throws RemoteException;
	public String executeEndDBServer(String txData) throws RemoteException;
	public String executeAbortEndDBServer(String txData) throws RemoteException;
	public String require(String paramData) throws RemoteException;
}
