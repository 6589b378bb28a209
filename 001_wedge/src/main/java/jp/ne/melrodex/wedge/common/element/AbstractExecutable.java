/*
 * Keeps an executable's input and output links as two lists of IO wrapper objects rather than the
 * data elements themselves. Each add creates a new wrapper from the class returned by getIoClass.
 * It points the wrapper at this executable and at the data, then appends it.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.Vector;

/**
 * Functionを表す抽象クラス。
 */
public abstract class AbstractExecutable extends AbstractElement implements ExecutableInterface{

    /**
     * 入力データ配列
     */
    protected List inDatas = null;

    /**
     * 出力データ配列
     */
    protected List outDatas = null;


    /**
     * Constructor.
     */
    public AbstractExecutable() {
        inDatas = new Vector();
        outDatas = new Vector();
    }

    /**
     * リソース開放
     */
    public void terminate(){
        // The lists are cleared and released before the inherited storage; after this, both
        // getters return null.
        if(inDatas!=null){
            inDatas.clear();
            inDatas = null;
        }
        if(outDatas!=null){
            outDatas.clear();
            outDatas = null;
        }
        super.terminate();
    }

    /**
     * 入力データの追加
     */
    public final void addInRecord(DataInterface element){
        if(element==null){
            // A null data element is rejected before any wrapper is created.
            throw new NullElementException(this);
        }

       /* 必ずクラスを取得するメソッドを使うこと */
        Class ioClazz = this.getIoClass();
        IOInterface ioElement = null;
        try{
            // If the wrapper cannot be created, the error is printed and nothing is added, so the
            // call returns normally.
            ioElement = (IOInterface)ioClazz.newInstance();
            ioElement.setParent(this);
            ioElement.setData(element);
            inDatas.add(ioElement);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            ioElement = null;
        }
    }

    /**
     * 出力データの追加
     */
    public final void addOutRecord(DataInterface element){
        if(element==null){
            throw new NullElementException(this);
        }
        
        /* 必ずクラスを取得するメソッドを使うこと */
        Class ioClazz = this.getIoClass();
        IOInterface ioElement = null;
        try{
            ioElement = (IOInterface)ioClazz.newInstance();
            ioElement.setParent(this);
            ioElement.setData(element);
            outDatas.add(ioElement);
        }catch(Exception ex){
            ex.printStackTrace();
        }finally{
            ioElement = null;
        }

    }

    /**
     * 入出力クラスの取得
     */
    protected abstract Class getIoClass();

    /**
     * 入力データリストの取得。
     * @return 入力データリスト。
     */
    public List getInDatas(){
        // Returns the live list of wrappers; getData on each one reaches the data element.
        return inDatas;
    }

    /**
     * 出力データリストの取得。
     * @return 出力データリスト。
     */
    public List getOutDatas(){
        return outDatas;
    }

}
