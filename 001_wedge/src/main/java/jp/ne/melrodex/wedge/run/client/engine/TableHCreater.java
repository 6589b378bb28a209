/*
 * Configures the DefaultTable component named by componentId from twelve positional properties:
 * table id, read-only state, which row-edit menus are enabled, row selection, row height and
 * resize mode. It then initializes the table, registers it with the manager and returns it; a
 * missing component is reported and null returned.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;

/**
 *   Table ヘッダーの設定を解釈して設定する
 */
public final class TableHCreater extends AbstractCreater{

   /**
    *  T_TABLE TABLEメインエリア
    */
   String   id = null;
   String   logicalName = null;
   String   physicalName = null;
   String   componentId = null;
   String   readOnly = null;
   String   insertMenu = null;
   String   copyMenu = null;
   String   deleteMenu = null;
   String   moveMenu = null;
   String   rowReversal = null;
   String   rowHeight = null;
   String   rowSizeMode = null;

   /**
    * デフォルトコンストラクター
    */
   public TableHCreater(){
   }

   public Object createComponent(){
      DefaultTable table = (DefaultTable)manager.components.get(componentId);
      if(table == null){
         manager.setError("[TABLE] TableComponent NOT FOUND id["+componentId+"]");
         return null;
      }

      table.setTableId(id);
      table.setReadOnly(readOnly);

      // Each menu flag equal to "1" adds a button code and sets the matching enable field, and
      // insert also enables append. Codes follow check order, not numeric order: insert and delete
      // on with copy and move off give "1", "4", "5".
      Vector value = new Vector();
      if(insertMenu.equals("1")){
         value.addElement("1");
         table.isInsertEnabled = true;
         table.isAppendEnabled = true;
      }
      if(copyMenu.equals("1")){
         value.addElement("2");
         table.isCopyEnabled = true;
      }
      if(deleteMenu.equals("1")){
         value.addElement("4");
         table.isDeleteEnabled = true;
      }
      if(moveMenu.equals("1")){
         value.addElement("3");
         table.isMoveEnabled = true;
      }
      // 常に、クリアは使えるようにする。
      value.addElement("5");
      table.setEnableButtons(value);
      table.setRowSelected(rowReversal);
      table.setRowHeght(rowHeight);
      table.setResizeMode(rowSizeMode);

      // Called only after every setting above has been applied.
      table.initialize();

      manager.addTable(table);
      return table;
   }

   /**
    * Indexes 0 to 11 match getPropertyCount; any other index is ignored.
    */
   public void  setProperty(int count,String value){
      //順番の定義

      switch(count){
        case 0:this.id = value;break;
        case 1:this.logicalName = value;break;
        case 2:this.physicalName = value;break;
        case 3:this.componentId = value;break;
        case 4:this.readOnly = value;break;
        case 5:this.insertMenu = value;break;
        case 6:this.copyMenu = value;break;
        case 7:this.deleteMenu = value;break;
        case 8:this.moveMenu = value;break;
        case 9:this.rowReversal = value;break;
        case 10:this.rowHeight = value;break;
        case 11:this.rowSizeMode = value;break;
      }
   }

   public  int  getPropertyCount(){
      return 12;
   }

   public  int getComponentType(){
      return  11;
   }

   public void terminate(){
     id = null;
     logicalName = null;
     physicalName = null;
     componentId = null;
     readOnly = null;
     insertMenu = null;
     copyMenu = null;
     deleteMenu = null;
     moveMenu = null;
     rowReversal = null;
     rowHeight = null;
     rowSizeMode = null;

     super.terminate();
   }
}
