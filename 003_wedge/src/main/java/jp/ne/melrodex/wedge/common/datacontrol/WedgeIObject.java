package jp.ne.melrodex.wedge.common.datacontrol;

/**
 * オブジェクト共通インターフェイス<BR>
 * Wedge共通パターン
 */
public interface WedgeIObject {

    /**
     * 自分のクラス名を問い合わせる
     *
     * @return クラス名     
     */
    public java.lang.String getWedgeClassName();

    /**
     * オブジェクトの名前を指定
     */
    public void setName(String name);

    /**
     * オブジェクトの名前を返す。
     * 無い場合は null or ＂＂
     * @return オブジェクト名   
     */
    public String getName();

}
