package jp.ne.melrodex.wedge.common.net.rmi;

import java.rmi.Remote;

import jp.ne.melrodex.wedge.common.interfaces.RmiControl;

/**
 * RMIレジストリ
 */
public interface RmiRegistry extends Remote, RmiControl
{
}
