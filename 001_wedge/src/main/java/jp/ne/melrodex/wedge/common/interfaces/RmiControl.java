package jp.ne.melrodex.wedge.common.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * RMIサーバーの稼働確認・停止を行うためのインタフェース
 */
public interface RmiControl extends Remote
{
    /**
     * 稼働確認（応答できれば稼働中）
     */
    public void alive() throws RemoteException;

    /**
     * サーバーの停止
     */
    public void shutdown() throws RemoteException;
}
