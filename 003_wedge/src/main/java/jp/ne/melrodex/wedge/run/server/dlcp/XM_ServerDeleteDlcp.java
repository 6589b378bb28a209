/*
 * Server-side delete DLCP that reuses XM_ServerUpdateDlcp's processing unchanged, differing only
 * in its default name.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

/**
 * 削除用 ＤＨＬＣＰ
 * XM_ServerDeleteDlcp.java
 * 処理は XM_ServerUpdateDlcp をそのまま使用する。
 */
public class XM_ServerDeleteDlcp extends XM_ServerUpdateDlcp {
    public XM_ServerDeleteDlcp() {
        super("XM_ServerDeleteDlcp");
    }
    public XM_ServerDeleteDlcp(String pDlcpName) {
        super(pDlcpName);
    }
}
