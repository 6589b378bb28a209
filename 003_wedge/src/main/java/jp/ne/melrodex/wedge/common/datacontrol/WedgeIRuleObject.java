/*
 * Contract for a rule object: initialized and terminated by name, given a data manager and input
 * and output records, and run by executeRule, which returns a string.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

/**
 * ロジックコントロール共通インターフェイス<BR>
 * Wedge共通パターン
 */
public interface WedgeIRuleObject extends WedgeIObject {

    /**
     * 初期化と終了化
     *
     * @param name
     */
    public void Initialize(String name);
    public void Terminate();

    /**
     * ロジックコントローラに必要とするデータマネージャー
     */
    public void setDataManager(WedgeDataManager dm);

    /**
     * ロジックコントローラに入力するレコード
     */
    public void  setInputRecord( WedgeRecord record) ;

    /**
     * ロジックコントローラから出力するレコード
     */
    public void setOutputRecord( WedgeRecord record) ;

    /**
     * ロジック・コントローラ
     */
    public String executeRule();
}
