/*
 * Ties a single executable to the event target that owns it, both set through plain setters.
 * terminate drops both links and then the inherited properties and parents.
 */
package jp.ne.melrodex.wedge.common.element;

/**
 * プロセスリスト抽象クラス
 *
 *
 */
public class AbstractProcessList extends AbstractElement implements ProcessListInterface{

    /**
     * 親イベントインターフェース
     */
    protected EventTargetInterface parent = null;

    /**
     * 実行対象
     */
    protected ExecutableInterface executable = null;



    /**
     * 親イベントターゲットをセット
     */
    public void setParent(EventTargetInterface parent){
        this.parent = parent;
    }
    /**
     * 親EventTarget取得
     */
    public EventTargetInterface getParent(){
        return parent;
    }

    /**
     * The superclass finalize calls terminate again, which does no harm because every step either
     * checks for null or only assigns null.
     */
    public void finalize() throws Throwable{
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    public void terminate(){
        parent = null;
        if(executable != null){
        executable = null;
        }
        super.terminate();
    }

    /**
     * 子要素(ファンクション)をセット
     */
    public void setExecutable(ExecutableInterface executable){
        this.executable = executable;
    }
    /**
     * 子要素(ファンクション)を取得
     */
    public ExecutableInterface getExecutable(){
        return executable;
    }
}
