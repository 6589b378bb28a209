/*
 * Places an already-created component at absolute bounds, either directly on the frame's center
 * panel or inside a parent container found by parentComponentId, using eleven positional
 * properties. Components placed on the center panel widen a running maximum extent, which
 * terminate copies into the manager's interPanelWidth and interPanelHeight before clearing the
 * property fields.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Container;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public final class LayoutSetting extends AbstractCreater{

   String frameId = null;
   String id = null;
   String line = null;
   String componentId = null;
   String xPos = null;
   String yPos = null;
   String width = null;
   String height = null;
   String anchor = null;
   String parentComponentId = null;
   String levelNo =null;

   //laylabel タグを使ったときに大体の領域を求めるのに使う。
   int  max_x = 0;
   int  max_y = 0;

   public LayoutSetting(){
   }

   public Object createComponent(){
      int parseXPos = 0;
      int parseYPos = 0;
      int parseWidth =0 ;
      int parseHeight = 0;

      //// リサイズ対象の親
      
      JPanel centerPanel = manager.getFrame().getCenterPanel();
      //レイアウト情報を割り当てる
      try{
        // Parsing stops at the first bad value, keeping the values already parsed and leaving the
        // rest at 0; for example a width of "abc" keeps x and y but leaves width and height at 0,
        // and layout still proceeds.
        parseXPos = Integer.parseInt(xPos);
        parseYPos = Integer.parseInt(yPos);
        parseWidth = Integer.parseInt(width);
        parseHeight = Integer.parseInt(height);
      }catch(NumberFormatException e){
        e.printStackTrace();
      }
      ComponentInterface comp = (ComponentInterface)manager.components.get(componentId);
      // A missing component is only logged to the console and nothing is placed.
      if(comp == null) { 
         System.out.println("componentId["+componentId+"] component is null");
         return null;
      }
      Container parent = (Container)manager.components.get(parentComponentId);
      // No registered parent means the component goes directly onto the center panel.
      if(parent == null ){

        //// frameに直接レイアウトするときの座標
        comp.getComponent().setBounds(parseXPos,parseYPos,parseWidth,parseHeight);
        centerPanel.add(comp.getComponent(),null);
        //バインドバー用に領域適をセット。
        if(max_x < (parseXPos+parseWidth))  max_x = (parseXPos+parseWidth);
        if(max_y < (parseYPos+parseHeight)) max_y = (parseYPos+parseHeight);

      }else{

        //// ペインをスクロールさせるようになる場合の座標

        comp.getComponent().setBounds(parseXPos,parseYPos,parseWidth,parseHeight);

        // Tab children are made opaque and added with their label as the constraint, which the
        // tabbed pane uses for the tab.
        if(parent instanceof JTabbedPane){
          comp.getComponent().setOpaque(true);
          parent.add(comp.getComponent(),comp.getLabel());
        }else if (parent instanceof JSplitPane){
          // 最初の子は左、2つ目は右に置く
          String constraints="left";
          // splitPanes records each split pane on its first child, so the first child goes left
          // and every later child is added with "right".
          if(manager.splitPanes.get(parentComponentId)!=null){
            constraints="right";
          } else {
            manager.splitPanes.add(parentComponentId,parent);
          }
          comp.getComponent().setOpaque(true);
          parent.add(comp.getComponent(),constraints);
        }else{
          parent.add(comp.getComponent(),null);
        }
      }
      return null;
   }

   public  void  setProperty(int count,String value){
      //順番の定義
      switch(count){

         case  0:
            this.frameId = value;
            break;
         case  1:
            this.id = value;
            break;
         case  2:
            this.line = value;
            break;
         case  3:
            this.componentId = value;
            break;
         case  4:
            this.xPos = value;
            break;
         case  5:
            this.yPos = value;
            break;
         case  6:
            this.width= value;
            break;
         case  7:
            this.height= value;
            break;
         case  8:
            this.anchor = value;
            break;
         case  9:
            this.parentComponentId = value;
            break;
         case  10:
            this.levelNo= value;
            break;
       }

   }
   public  int  getPropertyCount(){
     return 11;
   }
   /**
    * 他の変数の後処理関数
    */
    public void  terminate(){
      // The extents are published before the property fields are cleared.
      manager.interPanelWidth = max_x;
      manager.interPanelHeight = max_y;

      frameId = null;
      id = null;
      line = null;
      componentId = null;
      xPos = null;
      yPos = null;
      width= null;
      height= null;
      anchor = null;
      parentComponentId = null;
      levelNo= null;
      super.terminate();
      return;
    }
   public int getComponentType(){
     return  8;
   }
}
