/*
 * Joins one data element to one owning executable; AbstractExecutable creates these by reflection
 * and sets both links.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * 抽象的な入出力アイテム
 *
 *
 */
public class AbstractIO extends AbstractElement implements IOInterface {

    /**
     * データ。１つのデータのみ定義可
     */
    protected DataInterface data = null;

    /**
     * 親機能。１つの機能のみ指定可
     */
    protected ExecutableInterface parent = null;

    /**
     * リソース解放
     */
    public void terminate(){
        // Clears only the two links; the inherited properties and parents are left in place.
        data = null;
        parent = null;
    }
    
    /**
     * 親要素
     */
    public final void setParent(ExecutableInterface parent){
        this.parent = parent;
    }
    public final ExecutableInterface getParent(){
        return parent;
    }

    /**
     * 関連データ
     */
    public final void setData(DataInterface data){
        this.data = data;
    }
    public final DataInterface getData(){
        return data;
    }
}
