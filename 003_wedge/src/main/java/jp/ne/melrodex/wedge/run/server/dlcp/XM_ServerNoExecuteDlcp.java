/*
 * Server-side DLCP that does no database work: its execution step only runs the parent's
 * _executeXM_Server and returns that result unchanged.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 * ＤＢ処理を何も実行しないサーバ側ＤＨＬＣＰ
 * XM_ServerNoExecuteDlcp.java
 */
public class XM_ServerNoExecuteDlcp extends XM_Dlcp {

    public XM_ServerNoExecuteDlcp() {
        super("XM_ServerNoExecuteDlcp");
    }

    public XM_ServerNoExecuteDlcp(String pDlcpName) {
        super(pDlcpName);
    }

    /**
     * サーバーＤＬＣＰ（実体）
     * @return 親クラスの返値
     */
    protected String _executeXM_Server() throws ConnectException {
        return super._executeXM_Server();
    }
}
