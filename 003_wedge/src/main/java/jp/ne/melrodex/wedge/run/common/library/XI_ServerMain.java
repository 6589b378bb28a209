/*
 * RMI contract that runs a named method with an array of string parameters and returns a string.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.interfaces.RmiControl;

public interface XI_ServerMain extends Remote, RmiControl {
    public String executeXM_ServerMain(String methodName, String paramData[]) throws RemoteException;
}
