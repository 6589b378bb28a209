/*
 * Attaches column settings to an Item and registers the Item with the table named by hid. Each
 * createComponent call stores width, visibility, editability and text as item properties,
 * optionally builds a cell renderer and editor by reflection, and adds the item to the table under
 * its itemId. terminate calls setColumnItems on every table in the manager before clearing the
 * fields, so columns are applied only after all detail entries have been processed.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 *   Table 列の詳細を設定するタグを解釈して設定情報(Item)を作成する。
 *   具体的には、Table関連のItem・コンポーネント等を作成する。
 */
public final class TableDCreater extends AbstractCreater{

   /** Distされたデータを一時的に置くところ    */
   String   hid = null;
   String   id = null;
   String   itemId = null;

   String   text = null;
   String   columnWidth = null;
   String   visible = null;
   String   editable = null;

   // TEXT,SELECT
   String   renderer = null;
   String   rendererCName = null;
   String   editor = null;
   String   editorCName = null;

   /**
    * Results of the last reflective construction; null when no class name was given or
    * construction failed.
    */
   Object   cellRenderer = null;
   Object   cellEditor = null;

   DefaultTable table = null;

   /**
    * デフォルトコンストラクター
    */
   public TableDCreater(){
   }

   public Object createComponent(){
      table = (DefaultTable)manager.tables.get(hid);
      // A missing table or item stops this entry with an error message and nothing is added.
      if( table == null ){
         this.manager.setError("!Error TABLE="+hid+" がありませんでした");
         return null;
      }
      Item item = (Item)manager.items.get(itemId);
      if(item == null){
         this.manager.setError("!Error ITEM="+itemId+" がありませんでした");
         return null;
      }
      // COLUMNWIDTH is stored even when null, while the other three properties are added only when
      // present.
      item.addProperty("COLUMNWIDTH",columnWidth);
      if( visible != null ) item.addProperty("VISIBLE",visible);
      if( editable != null ) item.addProperty("EDITABLE",editable);
      if( text != null ) item.addProperty("TEXT",text);
      // Only the class-name properties drive construction; the renderer is built from the item
      // alone and the editor also receives the item's enum values.
      cellRenderer = createCellRenderer(rendererCName,manager,item);
      if( cellRenderer != null ) item.addProperty("CELLRENDERER",cellRenderer);
      cellEditor = createCellEditor(editorCName,table,manager,item);
      if( cellEditor != null ) item.addProperty("CELLEDITOR",cellEditor);
      table.addProperty(itemId,item);
      return null;
   }

   /**
    * 他の変数の後処理関数
    */
   public void  terminate(){
      // Runs once per creator cleanup, after every column entry has been added, so each table
      // builds its columns from the complete set of items.
      Iterator it=manager.tables.iterator();
      while(it.hasNext()){
         DefaultTable table=(DefaultTable)it.next();
         table.setColumnItems();
      }
      hid = null;
      id = null;
      itemId = null;

      text = null;
      columnWidth = null;
      visible = null;
      editable = null;

      renderer = null;
      rendererCName = null;
      editor = null;
      editorCName = null;

      cellRenderer = null;
      cellEditor = null;

      table = null;

      super.terminate();
   }

   public void  setProperty(int count,String value){
      //順番の定義

      switch(count){

         case  0:
            this.hid = value;
            break;
         case  1:
            this.id = value;
            break;
         case  2:
            this.itemId = value;
            break;
         case  3:
            this.text = value;
            break;
         case  4:
            this.columnWidth = value;
            break;
         case  5:
            this.visible = value;
            break;
         case  6:
            this.editable = value;
            break;
         case  7:
            this.renderer = value;
            break;
         case 8:
            this.rendererCName = value;
            break;
         case 9:
            this.editor = value;
            break;
         case 10:
            this.editorCName = value;
            break;
      }
   }

   public  int  getPropertyCount(){
      return 11;
   }

   public  int getComponentType(){
      return  11;
   }

   private static Object createCellRenderer(String aClassName,Manager aManager,Item aItem){
      Object rtn = null;
      Constructor con = null;
      try{
         // An empty class name means no renderer and no error.
         if(aClassName.equals("")) return rtn;
         Class cls = Class.forName(aClassName);
         // getDeclaredConstructor matches parameter types exactly, so the class needs a
         // constructor taking the item's runtime class; a constructor declared only for a
         // supertype is not found and is reported as CLE0003.
         con = cls.getDeclaredConstructor(new Class[] { aItem.getClass() });
         rtn = con.newInstance(new Item[] { aItem });
      }catch(ClassNotFoundException e){
         // Load failures are reported as CLE0001 and every other reflection failure as CLE0003,
         // each returning null.
         aManager.setFatalError("CLE0001",11,aClassName,e);
         return null;
      }catch(NoSuchMethodException es){
         aManager.setFatalError("CLE0003",11,aClassName,es);
         return null;
      }catch(SecurityException es){
         aManager.setFatalError("CLE0003",11,aClassName,es);
         return null;
      }catch(InstantiationException es){
         aManager.setFatalError("CLE0003",11,aClassName,es);
         return null;
      }catch(IllegalAccessException e){
         aManager.setFatalError("CLE0003",11,aClassName,e);
         return null;
      }catch(IllegalArgumentException e){
         aManager.setFatalError("CLE0003",11,aClassName,e);
         return null;
      }catch(InvocationTargetException es){
         aManager.setFatalError("CLE0003",11,aClassName,es);
         return null;
      }finally{
         con = null;
      }
      return rtn;
   }

	private static Object createCellEditor(String aClassName,DefaultTable aTable,Manager aManager,Item aItem){
		Object rtn = null;
		try{
			if(aClassName.equals("")) return rtn;
			Class cls = Class.forName(aClassName);

			String[] str = aItem.getEnum();
			// A null enum becomes an empty array so the editor constructor, taking a String array
			// and the item, is still called.
			if(str == null) str = new String[0];

			Constructor  con = cls.getDeclaredConstructor(new Class[] {str.getClass(),aItem.getClass()});
			rtn = con.newInstance(new Object[] {str,aItem} );
		}catch(ClassNotFoundException e){
			aManager.setFatalError("CLE0001",11,aClassName,e);
			return null;
		}catch(NoSuchMethodException es){
			aManager.setFatalError("CLE0003",11,aClassName,es);
			return null;
		}catch(SecurityException es){
			aManager.setFatalError("CLE0003",11,aClassName,es);
			return null;
		}catch(InstantiationException es){
			aManager.setFatalError("CLE0003",11,aClassName,es);
			return null;
		}catch(IllegalAccessException e){
			aManager.setFatalError("CLE0003",11,aClassName,e);
			return null;
		}catch(IllegalArgumentException e){
			aManager.setFatalError("CLE0003",11,aClassName,e);
			return null;
		}catch(InvocationTargetException es){
			aManager.setFatalError("CLE0003",11,aClassName,es);
			return null;
		}
		return rtn;
	}
}
