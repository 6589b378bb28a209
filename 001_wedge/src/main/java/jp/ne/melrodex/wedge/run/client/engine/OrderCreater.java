/*
 * Sets Tab-order focus links between registered components, one order entry per createComponent
 * call. The component named by compId must implement FocusEventInterface; it receives the
 * components named by nextCompId and preCompId when those are registered. The counter index spans
 * every call on this instance and terminate does not reset it, so only the very first call can
 * name the frame's first order component.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.event.FocusEventInterface;

/**
 * 全コンポーネントに対してフォーカス移動の順番(Tab順)を設定します
 * PRECOMPID属性およびNEXTCOMPID属性のいずれか一方が空文字の場合
 * 前後のコンポーネントとの順番として設定しません（どちらか一方だけでOKとする）
 *
 */
public final class OrderCreater extends AbstractCreater{
   String id = null;
   String compId = null;
   String nextCompId = null;
   String preCompId = null;
  int index = 0;

   public OrderCreater(){
   }

   public Object createComponent(){
    // Incremented before any check, so if the first entry fails, the counter is already 1 and no
    // later entry becomes the first component.
    this.index++;
    JComponent comp = (JComponent)manager.components.get(compId);
    if(comp == null) {
      manager.setError("WEE0001",13
        ,"",compId,""
        ,"have not Component",null);
      return null;
    }

    FocusEventInterface hfFile = null;
    try{
      hfFile = (FocusEventInterface)comp;
    }
    catch (ClassCastException e){
      manager.setFatalError("SHE0001",13
        ,comp.getClass().getName(),comp.getName(),""
        ,"",e);
      return null;
    }

    if(index == 1 ){
      this.manager.getFrame().setFirstOrderComponent(comp);
    }

    JComponent nextComp = (JComponent)manager.components.get(nextCompId);
    // An unknown or empty id finds no component and that link is skipped.
    if(nextComp != null) hfFile.setNextFocus(nextComp);

    JComponent preComp = (JComponent)manager.components.get(preCompId);
    if(preComp != null) hfFile.setPreviousFocus(preComp);
    return null;
   }

   public void  setProperty(int count,String value){

      //順番の定義

      switch(count){

         case  0:
            id = value;
            break;
         case  1:
            compId = value;
            break;
         case  2:
            nextCompId = value;
            break;
         case  3:
            preCompId = value;
            break;
      }
   }

   public  int  getPropertyCount(){
      return 4;
   }

  /**
   * 何コンポーネントを作ろうとしているのか？を示す。
   */
  public  int getComponentType(){
     return  13;
  }

   /**
    * 他の変数の後処理関数
    */
    public void  terminate(){
       id = null;
       compId = null;
       nextCompId = null;
       preCompId = null;
       super.terminate();
    }
}
