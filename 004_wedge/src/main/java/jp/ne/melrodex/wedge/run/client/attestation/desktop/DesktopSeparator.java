package jp.ne.melrodex.wedge.run.client.attestation.desktop;

/**
 * 機能名：デスクトップメニューセパレータ定義
 * 機能説明：デスクトップメニューの区切りの定義
 */
public class DesktopSeparator {
    /**
     * 機能名：終了処理
     * 機能説明：リソースを開放します
     */
    public void terminate() {
    }
}
