/*
 * Server-side insert DLCP that reuses XM_ServerUpdateDlcp's processing unchanged, differing only
 * in its default name.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

/**
 * 追加用 ＤＨＬＣＰ
 * XM_ServerInsertDlcp.java
 * 処理は XM_ServerUpdateDlcp をそのまま使用する。
 */
public class XM_ServerInsertDlcp extends XM_ServerUpdateDlcp {
    public XM_ServerInsertDlcp() {
        super("XM_ServerInsertDlcp");
    }
    public XM_ServerInsertDlcp(String pDlcpName) {
        super(pDlcpName);
    }
}
