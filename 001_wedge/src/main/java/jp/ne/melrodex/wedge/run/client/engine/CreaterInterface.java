package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Window;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * 画面描画処理Engineインターフェース
 */
public interface CreaterInterface 
{
    /**
     * 生成処理開始指示
     */
    void execute(Manager manager);
    
    //GET,SET
    /**
     * エラーメッセージコード取得
     */
    String getErrorMessageCode();
    
    /**
     * コンポーネントタイプ取得
     */
    int getComponentType();
    
    /**
     * 該当リストを返す
     */
    ElementList getElementList(Element element);
    
    /**
     * プログラム名取得
     */
    String getProgramName();

    /**
     * オーナーコンポーネント取得
     */
    Window getOwner();

    /**
     * プログラム名の設定
     */
    void setProgramName(String name);

    /**
     * オーナーコンポーネントの設定
     */
    void setOwner(Window window);

    /**
     * Manager取得
     */
    Manager getManager();
    
    /**
     * プロパティ設定
     */
    void setProperty(int i, String prop);

    /**
     * コンポーネント生成する
     */
    void createComponent() throws Throwable;

    /**
     * メモリリソース開放
     */
    void terminate();
}
