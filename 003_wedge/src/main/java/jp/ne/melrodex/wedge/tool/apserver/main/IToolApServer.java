/*
 * RMI contract for the tool application server: one call taking request XML, client address and
 * host, returning a string.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.rmi.Remote;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.interfaces.RmiControl;

public interface IToolApServer extends Remote, RmiControl
{
    public String executeToolApServerMain(String xmlString, String ipAddr, String WebSvrHostString) throws RemoteException;

}
