/*
 * Builds an Item from twenty-three positional string properties and registers it with the manager.
 * setProperty stores each raw string by index, createComponent parses and applies them, and
 * terminate nulls every field before delegating to the superclass, so one instance can be filled,
 * used and cleared again. Inside createComponent the item's own fields are set first, then a check
 * object is attached, then the item is registered with the manager and any menu or toolbar. After
 * that a format object is built from the item's already-set attributes, and the item is
 * initialized with the component found by componentId.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;

public final class ItemCreater extends AbstractCreater{

  /**
   * The string "1"; createComponent compares the defaultCheck and fix properties against it.
   */
  public static String TRUE = String.valueOf(1);
  public static String FALSE = String.valueOf(0);

  /**
   * Compared with the lower-cased omit property, so "TRUE" or "True" also mark the item as
   * omittable and every other value clears the flag.
   */
  public static String OMIT_TRUE = "true";
  public static String OMIT_FALSE = "false";


  /**
   * Each field below keeps the raw string passed to setProperty until createComponent parses it;
   * the fields stay null until set and are nulled again by terminate.
   */
  String id = null;

 //日本語項目名

  String logicalName = null;
  String physicalName = null;

 //項目間関連キー

  String componentId = null;
  String  itemType = null;
  String  datadId = null;

 //データタイプ

  String  dataType = null;
  String  length = null;
  String scale = null;
  String  defaultValue = null;

  String  omit = null;
  String enum_ = null;
  String   minimum  = null;
  String maximum = null;
  String  menuId = null;
  String     toolId = null;
  String defaultCheck = null;
  String fix = null;

  String formatClass = null;
  String formatParam = null;
  String omcFormatClass = null;
  String omcFormatParam = null;
  String checkClass = null;

  public ItemCreater() {
  }

  public Object createComponent(){

    try{
      // Itemの生成
      Item item = new Item(manager);
      item.setId(id);
      item.setPhysicalName(physicalName);
      item.setLogicalName(logicalName);
      try{
        // Integer.valueOf throws NumberFormatException for null as well as for non-numeric text,
        // so both fall back to item type 1; for example "abc" gives 1.
        item.setItemType(Integer.valueOf(itemType));
      }catch(NumberFormatException e){
        item.setItemType(1);
      }

      try{
        // An unparsable data type is ignored, leaving whatever data type the Item already has.
        item.setDataType(Integer.valueOf(dataType));
      }catch(NumberFormatException e){
      }

      if(omit.toLowerCase().equals(OMIT_TRUE)){
        item.setOmit(true);
      }else{
        item.setOmit(false);
      }

      // Length falls back to 30 and scale to 0 when the text is not a whole number; for example a
      // length of "" gives 30 and a scale of "2" gives 2.
      item.setLength(getNumber(length,30));
      item.setScale(getNumber(scale,0));

      item.setEnum(enum_);

      item.setMaximum(maximum);
      item.setMinimum(minimum);

      // The property is lower-cased and then compared with "1", so only the text "1" turns the
      // default check on; any other value leaves the setter uncalled.
      if(defaultCheck.toLowerCase().equals(TRUE)) item.setDefaultCheck(true);

      item.setDefaultValue(defaultValue);
      if(fix.equals(TRUE)) item.setFix(true);

      //DataCheckInterfaceを作る（コンポーネント初期化で使う）
      DataCheckInterface dci = createCheck(manager,checkClass);
      dci.setData(item);

      if (dci instanceof DefaultDataCheck) ((DefaultDataCheck)dci).setManager(manager);
      item.setCheckClass(dci);

      // Looked up here and passed to initialize at the end; the item is registered with the
      // manager whether or not this lookup finds a component.
      ComponentInterface component = (ComponentInterface)manager.components.get(componentId);

      manager.addItem(item);
      // A menu or toolbar id of "" or "0" means the item is not attached there; "3", for example,
      // calls addMenuItem("3", item).
      if ( ! menuId.equals("") && ! menuId.equals("0") ) manager.addMenuItem(menuId,item);
      if ( ! toolId.equals("") && ! toolId.equals("0") ) manager.addToobarItem(toolId,item);

      // When no format class is given, the omc class and parameter are used together, so the
      // parameter always belongs to the class it is applied to.
      if( formatClass == null || formatClass.length() == 0 ){
        formatClass = omcFormatClass;
        formatParam = omcFormatParam;
      }
      // Must follow every item setter above, because createFormat copies the item's id, names,
      // length, scale, types, enum, limits and flags into the format object.
      item.setFormatClass( createFormat(manager, formatClass, item,formatParam));
      // テキスト入力系のComponentを作る。
      if(item.isText()) item.addString(item.getDefaultValue());
      item.initialize(component);
      return item;
    }catch(InstantiationException e){
      manager.setFatalError("WEE0001",7,e);
    }catch(IllegalAccessException e){
      manager.setFatalError("WEE0001",7,e);
    }
    return null;
  }

  /**
   * Index n selects the nth property in the order below; indexes outside 0 to 22 are ignored,
   * matching the count of 23 from getPropertyCount.
   */
  public void setProperty(int count,String value){

    //順番の定義

    switch(count){
      case 0:
        this.id = value;
        break;
      case 1:
        logicalName = value;
        break;
      case 2:
        physicalName = value;
        break;
      case 3:
        componentId = value;
        break;
      case 4:
        itemType = value;
        break;
      case 5:
        datadId = value;
        break;
      case 6:
        dataType = value;
        break;
      case 7:
        length = value;
        break;
      case 8:
        scale = value;
        break;
      case 9:
        defaultValue = value;
        break;
      case 10:
        omit = value;
        break;
      case 11:
        enum_ = value;
        break;
      case 12:
        minimum  = value;
        break;
      case 13:
        maximum = value;
        break;
      case 14:
        menuId = value;
        break;
      case 15:
        toolId = value;
        break;
      case 16 :
        defaultCheck = value;
        break;
      case 17 :  //fix制限をかける
        fix = value;
        break;
      case 18 :
        formatClass = value;
        break;
      case 19 :
        formatParam = value;
        break;
      case 20:
        omcFormatClass = value;
        break;
      case 21:
        omcFormatParam = value;
        break;
      case 22 :
        checkClass = value;
        break;
    }
  }

  public  int  getPropertyCount(){
    return 23;
  }

  /**
   * デフォルト値つきの独自のnumberへのキャスト
   * @param aTarget String
   * @param aDefaultNumber int
   * @return int
   */
  private static int getNumber(String aTarget,int aDefaultNumber){
     // Integer.parseInt throws NumberFormatException for null too, so getNumber(null, 30) and
     // getNumber("x", 30) both return 30, while getNumber("12", 30) returns 12.
     int rtn = aDefaultNumber;

     try{
        rtn = Integer.parseInt(aTarget);
     }catch(NumberFormatException e){
        //なにもしない
     }

     return rtn;
  }

  /**
   *
   * Formatを利用するときにはその作成する。
   *
   */
  private static DataFormatInterface createFormat(Manager aManager,String aClassName,Item aItem,String aParam){
    // An empty class name returns null with no error. Otherwise the loaded class must implement
    // DataFormatInterface; each item attribute is copied into it and applyPattern runs last with
    // the parameter. Loading, instantiation, access or cast failures are reported as fatal errors
    // under the class name and yield null.
    DataFormatInterface rtn = null;
    try{
      if(aClassName.equals("")) return null;
      rtn = (DataFormatInterface)Class.forName(aClassName).newInstance();
      if(rtn != null){
        rtn.setId(aItem.getId());
        rtn.setPhysicalName(aItem.getPhysicalName());
        rtn.setLogicalName(aItem.getLogicalName());
        rtn.setLength(aItem.getLength());
        rtn.setScale(aItem.getScale());
        rtn.setDataType(aItem.getDataType());
        rtn.setDefault(aItem.getDefaultValue());
        rtn.setEnum(aItem.getEnum());
        rtn.setItemType(aItem.getItemType());
        rtn.setFix(aItem.isFix());
        rtn.setOmit(aItem.isOmit());
        rtn.setMaximum(aItem.getMaximum());
        rtn.setMinimum(aItem.getMinimum());
        rtn.applyPattern(aParam);
      }
    }catch(ClassNotFoundException e){
      aManager.setFatalError("CLE0001",15,aClassName,e);
      return null;
    }catch(InstantiationException e){
      aManager.setFatalError("CLE0000",15,aClassName,e);
      return null;
    }catch(IllegalAccessException e){
      aManager.setFatalError("CLE0000",15,aClassName,e);
      return null;
    }catch(ClassCastException e){
      aManager.setFatalError("CLE0000",15,aClassName,e);
      return null;
    }

    return rtn;
  }

  /**
   * Create data checker for item.
   * @param aManager
   * @param aClassName class name of "DataCheckInterface"
   * @return
   */
  private static DataCheckInterface createCheck(Manager aManager, String aClassName){
    // A null or empty class name selects DefaultDataCheck. When loading, instantiating or casting
    // the named class fails, the error is reported and the finally block substitutes
    // DefaultDataCheck, so this method never returns null.
    DataCheckInterface dci = null;
    try{
      if( (aClassName == null) || aClassName.equals("")){
        dci = new DefaultDataCheck();
      } else {
        dci = (DataCheckInterface)Class.forName(aClassName).newInstance();
      }
    }catch(ClassNotFoundException e){
      // クラスが見つからない場合はDefaultDataCheckを使う
      aManager.setFatalError("CLE0001",14,aClassName,e);
    }catch(InstantiationException e){
      aManager.setFatalError("CLE0000",14,aClassName,e);
    }catch(IllegalAccessException e){
      aManager.setFatalError("CLE0000",14,aClassName,e);
    }catch(ClassCastException e){
      aManager.setFatalError("CLE0000",14,aClassName,e);
    } finally {
      if (dci == null) dci = new DefaultDataCheck();
    }
    return dci;
  }

  /**
   * 何コンポーネントを作ろうとしているのか？を示す。
   */
  public int getComponentType(){
    return  7;
  }

  /**
   * 他の変数の後処理関数
   */
  public void  terminate(){

    // Clears every property so values from one item cannot carry into the next one built by this
    // creator.
    id = null;

//日本語項目名

    logicalName = null;
    physicalName = null;

//項目間関連キー

    componentId = null;
    itemType = null;
    datadId = null;

//データタイプ

    dataType = null;
    length = null;
    scale = null;
    defaultValue = null;

    omit = null;
    enum_ = null;
    minimum   = null;
    maximum = null;
    menuId = null;
    toolId = null;
    defaultCheck = null;
    fix = null;
    formatClass = null;
    formatParam = null;
    omcFormatClass = null;
    omcFormatParam = null;
    checkClass = null;

    super.terminate();
    return;
  }

}
