/*
 * Text area whose input is held to the item's entry length in bytes by a LimitedDocument that
 * setItem installs. The limit check is turned on after the parent's executeBefore, off while the
 * parent's executeAfter runs, and on again only for results -1, 11 or 12 or when the manager's
 * next focus component is this area.
 */
package jp.ne.melrodex.wedge.run.client.component.text.limited;

import jp.ne.melrodex.wedge.run.client.component.LimitedDocument;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextArea;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * 入力を物理長（バイト数）で制限するクラスです。
 * このクラスのオブジェクトでは、DefaultTextAreaの機能を保持したまま
 * 物理長制限を実装します。
 */
public class ByteLimitedTextArea extends DefaultTextArea {

    /** ドキュメント加工のためのオブジェクト。 */
    LimitedDocument doc = new LimitedDocument();

    /**
     * 要素のエントリ長を設定します。
     * @param component 要素のオブジェクト
     */
    public void setItem(Item component) {
        super.setItem(component);
        // Built after super.setItem from the entry length and installed as the area's document;
        // before this call doc is a default instance not attached to the area.
        doc = new LimitedDocument(component.getEntryLength());
        setDocument(doc);
    }

    /**
     * ドキュメントを加工するためのオブジェクトを返します。
     * @return ドキュメントを加工するためのオブジェクト
     */
    public LimitedDocument getLimitedDocument() {
        return doc;
    }

    /**
     * メソッドの実行前に行う処理です。
     */
    public int executeBefore() {

        int result = super.executeBefore();
        doc.isLimitCheck(true);

        return result;
    }

    /**
     * メソッドの実行後に行う処理です。
     */
    public int executeAfter() {

        // Turned off before the parent runs, so the parent's executeAfter works with the check
        // off.
        doc.isLimitCheck(false);

        int result = super.executeAfter();
        if (result == -1 || result == 11 || result == 12 || getManager().getNextFocusComponent() == this) {
            /* 特定の戻り値の場合や、次のフォーカスが自身の場合は制限チェックを再び有効にする */
            doc.isLimitCheck(true);
        }

        return result;
    }
}
