package jp.ne.melrodex.wedge.tool.apserver.main;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IToolApServer extends Remote
{
    public String executeToolApServerMain(String xmlString, String ipAddr, String WebSvrHostString) throws RemoteException;

}
