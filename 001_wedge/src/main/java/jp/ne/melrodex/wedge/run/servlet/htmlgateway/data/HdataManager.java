/*
 * Builds and holds the gateway items of one page, keyed by physical name in the inherited
 * HashVector. Items come either from a result record through initialize or from a repository file
 * through repositoryFileRead. Both builders read the same item attributes in a fixed order, create
 * the item's format class by reflection and configure it from the item. They also attach a check
 * class, using DefaultDataCheck when none is named. Items can be looked up by key, by ID or
 * physical name with a linear scan, or by position in the array filled from the file; getWedgeItem
 * also serves reserved names from the gateway manager.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.Iterator;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

/**
 * HTMLGatewayでユーザーItemを管理します。<br>
 * このItem Managerを管理するのはページ単位です。<br>
 *
 */
public class HdataManager extends HashVector{

	/** 現在のＩＤ */
	private int current = -1;

    /** HTMLGatewayマネージャー */
    private HTMLGatewayManager manager = null;

    /** Itemを収めるための配列 */
    private Hdata[] itemArray = null;

    /** 
     * コンストラクタ<br>
     */
    public HdataManager(){
    }

    /**
     * コンストラクタ<br>
     *　マネージャーをセットします。
     */
    public HdataManager(final HTMLGatewayManager i_Manager){

       this();
       manager = i_Manager;
    }
    
    /** 
     * エラーItem<br>
     * 名前を収めるItem
     */
    private Hdata ErrNameItem = null;
    
    /** 
     * エラーItem<br>
     * メッセージを収めるItem
     */
    private Hdata ErrMessageItem = null;

    /**
     * エラーＩｔｅｍ設定<br>
     * @param i_ErrNameItem Hdata
     * @param i_ErrMessageItem Hdata
     */
    public void setErrItem(final Hdata i_ErrNameItem,final Hdata i_ErrMessageItem){
       // The two error items are only stored here for callers to fetch later; nothing in this
       // class writes to them.
       ErrNameItem = i_ErrNameItem;
       ErrMessageItem = i_ErrMessageItem;
    }
    
    /**
     * エラーＩｔｅｍ取得（名前）<br>
     * @return Hdata
     */
    public Hdata getErrNameItem(){
       return ErrNameItem;
    }
    
    /**
     * エラーＩｔｅｍ取得（メッセージ）<br>
     * @return Hdata
     */
    public Hdata getErrMessageItem(){
       return ErrMessageItem;
    }
    
    /**
     * HTMLGatewayManagerをセットします。
     * @param i_Manager HTMLGatewayManager
     */
    public void setManager(final HTMLGatewayManager i_Manager) {

    	manager = i_Manager;
    }

    /**
     * データマネージャを初期化します。<br>
     * レコードからItemを生成します。
     */
    public void initialize(final WedgeRecord i_wedgeRecord)
        									throws InstantiationException, IllegalAccessException, ClassNotFoundException{


   	   // Items from the record are added to whatever this manager already holds; existing entries
   	   // are not removed first.
   	   this.createItems(i_wedgeRecord);
    }

    /**
     * このManagerを解放します。
     * 格納されたデータも解放されるので、セッションデータを移す場合はその前に行います。
     */
    public void terminate(){

   	   // このManagerに格納れていたＩｔｅｍを全て解放します。
	   Iterator it = listIterator();
	   Hdata item;
	   while(it.hasNext()){
		  item = (Hdata)it.next();
		  // Null entries are skipped, and each remaining item releases its own data before the
		  // collection is cleared.
		  if(item != null){
			 item.terminate();
		  }
	   }
	   it = null;
	   item = null;

	   super.clear();
	   // After this, setManager must be called again before building items or reading reserved
	   // names, because those steps use the manager.
	   manager = null;

    }

    /**
     * デストラクタ<br>
     */
    public void finalize() throws Throwable {

        try{
            // terminate runs first, and the finally ensures the superclass finalizer still runs if
            // terminate throws.
            terminate();
        }finally{
            super.finalize();
        }

    }
    
    /**
     * WEDGEが持っているItemを取得します。<br>
     * 取得できるものは以下のものです。<br>
     * serverparam<br>
     * 実行エラーメッセージ<br>
     * 実行コントロールデータ<br>
     * @param i_physicalName String
     * @return String
     */
    public String getWedgeItem(final String i_physicalName){
    	String value = "";
    	// Upper-casing makes the reserved names below case-insensitive; for example "serverParam"
    	// matches SERVERPARAM.
    	String physicalName = i_physicalName.toUpperCase();
    	if(physicalName.equals("SERVERPARAM")){
    	   // Reserved names are answered from the gateway manager and never reach the item lookup,
    	   // so the manager must be set.
    	   return manager.getControlRecord().getServerParameter();
    	}else if(physicalName.equals("EXECUTION_ERROR_MESSAGE")){
    	   // When there is no execution object yet, the execution messages read as null rather
    	   // than failing.
    	   if(manager.getExecution() == null){
    	   	  return null;
    	   }
    	   
    	   return manager.getExecution().getErrorMessage() ;
    	}else if(physicalName.equals("EXECUTION_EXCEPTION_MESSAGE")){
    	   if(manager.getExecution() == null){
    	   	  return null;
    	   }
    	   
    	   return manager.getExecution().getExceptionMessage();
        }else if(physicalName.equals("SERVER_MESSAGE")){
           return manager.getControlRecord().getServerMessage();
        }else if(physicalName.equals("DETAIL_MESSAGE")){
           return manager.getControlRecord().getDetailMessage();
        }else if(physicalName.equals("EXCEPTION_MESSAGE")){
           return manager.getControlRecord().getExceptionMessage();
        }else if(physicalName.equals("DB_ERROR_CODE")){
           return manager.getControlRecord().getDbErrorCode();
        }else if(physicalName.equals("DB_ERROR_MESSAGE")){
           return manager.getControlRecord().getDbErrorMessage();
        }else if(physicalName.equals("CLASS_ERROR_NAME")){
           return  manager.getControlRecord().getClassErrorName();
    	}
    	// まず頭に＠をつけた名前で探し、見つからなければ＠を省いた名前で探す。
    	Hdata item = (Hdata)this.get("@" + i_physicalName);
        // The lookup order for a name such as "abc" is "@abc", then "abc", then "@ABC", then
        // "ABC"; the first hit wins.
        if(item == null){
        	item = (Hdata)this.get(i_physicalName);
        }
        // Names given in another case still find an item stored under the upper-case name.
        if(item == null){
        	item = (Hdata)this.get("@" + physicalName);
        }
        if(item == null){
        	item = (Hdata)this.get(physicalName);
        }
    	if (item == null){
    		// An unmatched name returns the text "Error!" rather than null, and a matched item
    		// returns its getString value.
    		value = "Error!";
    	}else {
    		value = item.getString();
    	}
    	return value;
    }
    
    /**
     * IDでItemオブジェクトを取得します。<br>
     * 該当するItemが存在しないときは null<br>
     * @param id String
     * @return 該当するItem
     */
    public Hdata getById(final String id){

       Hdata item = null;
       // This is a linear scan that returns the first item whose ID equals id; item is reset to
       // null on each miss, so a full miss returns null.
       Iterator it = listIterator();
       while(it.hasNext()){
          item = (Hdata)it.next();
          if(item.getId().equals(id)){
             break;
          }else {
             item = null;
          }
       }
       it = null;
       return item;
    }

    /**
     * 物理名でItemオブジェクトを取得します。<br>
     * 該当するItemが見つからないときは　null<br>
     * @param physicalName String
     * @return Item
     */
    public Hdata getByPName(final String physicalName){

       Hdata item = null;
       Iterator it = listIterator();
       while(it.hasNext()){
          item = (Hdata)it.next();
          // This uses the same scan as getById but matches on the physical name, and unlike
          // getWedgeItem it is case-sensitive and tries no "@" prefix.
          if(item.getPhysicalName().equals(physicalName)){
             break;
          }else {
             item = null;
          }
       }
       it = null;
       return item;
    }

    /**
     * ユーザーItemを追加します。<br>
     * 主にGroupタブを処理する際に使用します。<br>
     * （ 繰り返し回数を別のＩｔｅｍ等から取得して処理する場合等 ）
     * @param physicalName
     * @param logicalName
     * @return 生成されたＩｔｅｍインスタンス
     */
    public Hdata addItem(final String physicalName,final String logicalName) throws InstantiationException,IllegalAccessException{

    	// The new item shares this manager's gateway manager, so its log output goes there.
    	Hdata item = new Hdata(manager);
    	// IDs for items added here come from a counter that starts at -1 and is decremented before
    	// use, so the first added item gets "-2" and the next "-3".
    	item.setId(String.valueOf(--current));
    	item.setPhysicalName(physicalName);
    	item.setLogicalName(logicalName);
        // The item is stored under its physical name, which is the key that getWedgeItem looks up.
        this.add(physicalName,item);

        return item;
	}

    
    /**
     * ユーザーItemを追加します。<br>
     * 主にGroupタブを処理する際に使用します。<br>
     * （ 繰り返し回数を別のＩｔｅｍ等から取得して処理する場合等 ）
     * @param physicalName String
     * @param logicalName String
     * @param data String
     * @return 生成されたＩｔｅｍインスタンス
     */
    public Hdata addItem(final String physicalName,final String logicalName,final String data) throws InstantiationException,IllegalAccessException {

    	Hdata item = new Hdata(manager);
    	item.setId(String.valueOf(--current));
    	item.setPhysicalName(physicalName);
    	item.setLogicalName(logicalName);
    	// The initial data is stored through addString before the item is registered.
    	item.addString(data);
    	this.add(physicalName,item);

    	return item;
	}

    /**
     * どのItemオブジェクトを追加するか条件分岐する。<br>
     * resultRecordの中身により追加するItemオブジェクトが異なります。<br>
     * 長さやタイプ等のオプションもResultRecordにより設定されます。<br>
     * @param i_resultRecord WedgeRecord
     * @throws InstantiationException ＦｏｒｍａｔClassのインスタンス作成時
     * @throws IllegalAccessException ＦｏｒｍａｔClassのインスタンス作成時
     * @throws ClassNotFoundException ＦｏｒｍａｔClassのインスタンス作成時
     */
    private void createItems(final WedgeRecord i_resultRecord)
          						throws InstantiationException,IllegalAccessException, ClassNotFoundException{

   	   // 実行結果セットファーストオブジェクトの読み込み
        WedgeDataRecord wedgeDataRecord;
        // The first record comes from firstObject and the rest come from nextObject until atEnd;
        // null records are skipped in both places.
        wedgeDataRecord = i_resultRecord.firstObject();
        if (wedgeDataRecord != null){
           Hdata item = createItem(wedgeDataRecord);
           this.add(item.getPhysicalName(), item);
       	   item = null;
    	}
        wedgeDataRecord = null;

  	    // 以降実行結果セットを読み込み
        while(!i_resultRecord.atEnd()){
            wedgeDataRecord = i_resultRecord.nextObject();
            if (wedgeDataRecord != null){
               Hdata item = createItem(wedgeDataRecord);
               this.add(item.getPhysicalName(),item);
       		   item = null;
    	    }
        }

        wedgeDataRecord = null;
    }


	/**
	 * リクエストに合わせたItemを返します。<br>
	 * また、チェッククラス、フォーマットクラスの実体化はここで行います。
	 * @param i_wedgeDataRecord Wedgeデータに対応したレコード
	 * @return 生成されたＩｔｅｍインスタンス
	 * @throws InstantiationException Instance作成時
	 * @throws IllegalAccessException　Instance作成時
	 * @throws ClassNotFoundException　インスタンス作成時
	 */
	private Hdata createItem(final WedgeDataRecord i_wedgeDataRecord)
									throws InstantiationException,IllegalAccessException, ClassNotFoundException{

		WedgeData wedgeData;

		// Every item created here shares the gateway manager for logging.
		Hdata item = new Hdata(manager);
		Object format = null;

		// ＩＤ
		wedgeData = i_wedgeDataRecord.getObject("ID");
		// ID, PHYSICAL_NAME and LOGICAL_NAME are read without a null check, so each record must
		// contain them.
		item.setId(wedgeData.getValue());
		wedgeData = null;

		// 物理名
		wedgeData = i_wedgeDataRecord.getObject("PHYSICAL_NAME");
		item.setPhysicalName(wedgeData.getValue());
		wedgeData = null;

		// 論理名
		wedgeData = i_wedgeDataRecord.getObject("LOGICAL_NAME");
		item.setLogicalName(wedgeData.getValue());
		wedgeData = null;

		// データタイプ
		wedgeData = i_wedgeDataRecord.getObject("DATA_TYPE");
		// DATA_TYPE and ITEM_TYPE are optional: a missing column, a null value or an empty value
		// leaves the item's default in place.
		if(wedgeData != null && wedgeData.getValue() != null && !wedgeData.getValue().equals("")) {
			item.setDataType(Integer.parseInt(wedgeData.getValue()));
		}
		wedgeData = null;

		// アイテムタイプ
		wedgeData = i_wedgeDataRecord.getObject("ITEM_TYPE");
		if (wedgeData != null && wedgeData.getValue() != null && !wedgeData.getValue().equals("") ){
			item.setItemType(Integer.parseInt(wedgeData.getValue()));
			// Text items get an empty string as soon as their item type is known.
			if(item.isText()){
				item.setString("");
			}
		}
		wedgeData = null;

		// 省略
		wedgeData = i_wedgeDataRecord.getObject("OMIT");
		// OMIT is compared with "true" ignoring case, and any other value means the item cannot be
		// omitted.
		if(wedgeData.getValue().equalsIgnoreCase(Hdata.OMIT_TRUE)) {
			item.setOmit(true);
		}else{
			item.setOmit(false);
		}
		wedgeData = null;

		// 列挙
		wedgeData = i_wedgeDataRecord.getObject("ENUM");
		String enumerate = wedgeData.getValue();
		item.setEnum(enumerate);
		enumerate = null;
		wedgeData = null;

		// 項目の長さ
		wedgeData = i_wedgeDataRecord.getObject("LENGTH");
		// nullTo0 turns a null or empty length into "0" so parseInt accepts it; non-numeric text
		// still throws NumberFormatException.
		item.setLength(Integer.parseInt(nullTo0(wedgeData.getValue())));
		wedgeData = null;

		// 最大
		wedgeData = i_wedgeDataRecord.getObject("MAXIMUM");
		item.setMaximum(wedgeData.getValue());
		wedgeData = null;

		// 最小
		wedgeData = i_wedgeDataRecord.getObject("MINIMUM");
		item.setMinimum(wedgeData.getValue());
		wedgeData = null;

		// スケール
		wedgeData = i_wedgeDataRecord.getObject("SCALE");
		item.setScale(Integer.parseInt(nullTo0(wedgeData.getValue())));
		wedgeData = null;

		// 定数
		wedgeData = i_wedgeDataRecord.getObject("FIX");
	    String fix = wedgeData.getValue();
	    // Only the exact string "1" marks the item as fixed.
	    if (fix != null && fix.equals("1")) {
	    	item.setFix(true);
	    } else {
	    	item.setFix(false);
	    }
	    wedgeData = null;

	    // デフォルト値
	    wedgeData = i_wedgeDataRecord.getObject("DEFAULT_VALUE");
	    item.setDefaultValue(wedgeData.getValue());
	    wedgeData = null;

	    // デフォルトチェック
	    wedgeData = i_wedgeDataRecord.getObject("DAFAULT_CHECK");
	    String defaultCheck = nullTo0(wedgeData.getValue());

	    // A null or empty default-check value becomes "0", which means false; only "1" enables the
	    // check.
	    if (defaultCheck.equals("1")) {
	    	item.setDefaultCheck(true);
	    }else {
	    	item.setDefaultCheck(false);
	    }
	    wedgeData = null;

		// フォーマットクラス
		wedgeData = i_wedgeDataRecord.getObject("DMC_FORMAT_CLASS");
	    String className = wedgeData.getValue();
	    wedgeData = i_wedgeDataRecord.getObject("DMC_FORMAT_PARAM");
		String classParam = wedgeData.getValue();
		// データマネージャのフォーマットクラスが未指定の場合
		// OMCリポジトリーのフォーマットクラスを取込む 
		if( className == null ||
		    className.equals("") ){

			// The OMC class and its parameter replace both DMC values together, so a DMC parameter
			// is never paired with an OMC class.
			wedgeData = i_wedgeDataRecord.getObject("OMC_FORMAT_CLASS");
		    className = wedgeData.getValue();
		    wedgeData = i_wedgeDataRecord.getObject("OMC_FORMAT_PARAM");
			classParam = wedgeData.getValue();
		}
		
		// The format class is created by name with its no-argument constructor and configured
		// before it is attached. This happens after all item attributes are set, because
		// initFormatClass copies them, and an unknown class throws ClassNotFoundException to the
		// caller.
		if( className != null && !className.equals("") ){
			// フォーマットクラスの実体化
			format = Class.forName(className).newInstance();
			initFormatClass((DataFormatInterface)format,classParam,item);
			item.setFormatClass((DataFormatInterface)format);
			format = null;
		}
		wedgeData = null;

		DataCheckInterface checkClass = null;

        // チェッククラスインターフェース
		wedgeData = i_wedgeDataRecord.getObject("CHECK_CLASS");
	    className = wedgeData.getValue();
	    // A named check class that cannot be created is logged and the item is left without a
	    // check class; an empty name gets DefaultDataCheck instead.
	    if(className != null && className.length() != 0){
	       try{
	          checkClass = (DataCheckInterface)Class.forName(className).newInstance();
	       }catch(Exception e){
	          manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("IT_ERROR_FORMATCLASS_CREATE",className),e);
	       }
	    }else{
	       // デフォルトのチェッククラス
	   	   checkClass = new DefaultDataCheck();
	    }
		if (checkClass != null){
			// The checker is bound to this item before it is attached to it.
			checkClass.setDataForGateway(item);
			item.setCheckClass(checkClass);
			checkClass = null;
	    }
		wedgeData = null;

	    return item;
	}

	/**
	 * nullの場合、違う文字列に変換
	 *
	 * @param value nullまたは、""のときと判断する場合
	 *
	 * @return 変換後の文字列
	 */
	private String nullTo0(final String value){

		// For example, null and "" both give "0", and "12" is returned unchanged.
		if ( value == null){
			return "0";
		} else if(value.equals("")){
			return "0";
		} else {
			return value;
		}

	}



    /**
     * デバッグ用に、管理しているItemの情報をHTMLの表として出力します。<br>
     * @return HTML文字列
     */
	public String exportForDebug(){

	   // The output has one table row per item in iteration order, showing the physical name, the
	   // logical name and the item's own information text.
	   StringBuffer value = new StringBuffer();

	   Iterator it = listIterator();

	   Hdata item = null;

	   value.append("<h2>ItemManagerInformation</h2>\n");
	   value.append("<table border='1'>\n");
	   while(it.hasNext()){
		  item = (Hdata)it.next();
		  value.append("<tr><td>");
	   	  value.append(item.getPhysicalName()).append("</td>");
	   	  value.append("<td>").append(item.getLogicalName()).append("</td>");
   	      value.append("<td>");
	   	  value.append(item.getInformation());
	   	  value.append("</td></tr>\n");
	   }
	   value.append("</table>\n");
       return value.toString();
    }
    
   /**
     * リポジトリファイルを読み込みます。
     * @param reader　読み込むファイルリーダ
     */
    public void repositoryFileRead(BufferedReader reader)
    								throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException{
    	// 一行目はアイテムの数を読み込み
        int items = Integer.parseInt(reader.readLine());
        // The first line gives the item count, which sizes itemArray and sets how many items are
        // read; a non-numeric line throws NumberFormatException.
        itemArray = new Hdata[items];

        Hdata item;
        // 順次アイテムを作成し配列にセット
        for(int i = 0 ; i < items ; i ++) {
        	item = createItem(reader);
        	// Each item is both keyed by physical name and kept by position, so getByLine(i)
        	// returns the i-th item in file order.
        	this.add(item.getPhysicalName(), item);
        	itemArray[i] = item;
        	item = null;
        }

    }

    private Hdata createItem(BufferedReader reader) throws IOException,
    							ClassNotFoundException, InstantiationException, IllegalAccessException {

       // Exactly 17 lines are read per item, in this order: ID, physical name, logical name, data
       // type, item type, omit, enum, length, maximum, minimum, scale, fix, default value, default
       // check, format class, format parameter and check class.
       Hdata item = new Hdata(manager);
       // ＩＤをセット
       item.setId(reader.readLine());
       item.setPhysicalName(reader.readLine());
       item.setLogicalName(reader.readLine());

       String dataType = reader.readLine();
       // An empty data-type line leaves the default; if the file ends early, readLine returns null
       // and the length call throws.
       if(dataType.length() != 0){
		  // データタイプ
		  item.setDataType(Integer.parseInt(dataType));
	   }

	   String itemType = reader.readLine();
	   if(itemType.length() != 0){
         // アイテムタイプ
         item.setItemType(Integer.parseInt(itemType));
         if(item.isText()){
            item.setString("");
         }
       }

	   // 省略
	   if((reader.readLine()).equalsIgnoreCase(Hdata.OMIT_TRUE)) {
	      item.setOmit(true);
	   }else{
         item.setOmit(false);
	   }

       // 列挙
	   String enumerate = reader.readLine();
	   item.setEnum(enumerate);

	   // 項目の長さ
	   item.setLength(Integer.parseInt(nullTo0(reader.readLine())));

	   // 最大
	   item.setMaximum(reader.readLine());

	   // 最小
	   item.setMinimum(reader.readLine());

	   // スケール
	   item.setScale(Integer.parseInt(nullTo0(reader.readLine())));

       // 定数
	   String fix = reader.readLine();
       if (fix != null && fix.equals("1")) {
       	   item.setFix(true);
       } else {
       	   item.setFix(false);
       }

       // デフォルト値
       item.setDefaultValue(reader.readLine());

       // デフォルトチェック
       String defaultCheck = nullTo0(reader.readLine());
       if (defaultCheck.equals("1")) {
       	   item.setDefaultCheck(true);
       }else {
       	   item.setDefaultCheck(false);
       }

       // フォーマットクラス
       String formatClass = reader.readLine();
	   // The parameter line is read even when the class line is empty, so the lines for the next
	   // item stay aligned.
	   String formatClassParam = reader.readLine();
       if(formatClass != null && formatClass.length() != 0) {
          // フォーマットインターフェースの場合
       	  DataFormatInterface format = (DataFormatInterface)Class.forName(formatClass).newInstance();

       	  initFormatClass(format, formatClassParam, item);
       	  item.setFormatClass(format);

       	  format = null;
       }

       // チェッククラス
       DataCheckInterface checkClass = null;
       String keyCheckClass = reader.readLine();
       // The same rule applies as for records: a check class that fails to load is logged and
       // leaves none, and a blank line gets DefaultDataCheck.
       if (keyCheckClass != null && keyCheckClass.length() != 0) {
       	   try {
         	    checkClass = (DataCheckInterface)Class.forName(keyCheckClass).newInstance();
       	   }catch(Exception e){
               manager.writeErrorLog(WedgeMessage.getHtmlGatewayMessage("IT_ERROR_CHECKCLASS_CREATE",keyCheckClass),e);
             }
       } else{
    	   checkClass = new DefaultDataCheck();
       }
       if (checkClass != null){
     	    checkClass.setDataForGateway(item);
     	    item.setCheckClass(checkClass);
     	    checkClass = null;
       }

       return item;
    }

    /**
     * フォーマットクラスに、初期値を設定する<br>
     * Itemの情報をフォーマットクラスにセットします。
     * @param Format DataFormat
     * @param formatParam ClassData
     * @param item ITEM
     */
    private void initFormatClass(DataFormatInterface Format,final String formatParam,final Hdata item){
         // フォーマットセットアップ
  	 	 Format.applyPattern(formatParam);
         // 全ての情報をセットアップ
    	 Format.setId(item.getId());
         // The pattern is applied first, and then each item attribute is copied to the format, so
         // the item must be fully configured before this runs.
         Format.setLogicalName(item.getLogicalName());
		 Format.setPhysicalName(item.getPhysicalName());
		 Format.setItemType(item.getItemType());
    	 Format.setDataType(item.getDataType());
    	 Format.setLength(item.getLength());
    	 Format.setScale(item.getScale());
    	 Format.setFix(item.isFix());
    	 Format.setOmit(item.isOmit());
    	 Format.setDefault(item.getDefaultValue());
    	 Format.setEnum(item.getEnum());
    	 Format.setMaximum(item.getMaximum());
    	 Format.setMinimum(item.getMinimum());

    	 return;
   }


    /**
     * リポジトリーCacheに保持している配列の指定番目のItemをリターンします。
     */
    public Hdata getByLine(int line){
    	// line is a zero-based position from the last repositoryFileRead. Before any file has been
    	// read the array is null, and an out-of-range value throws ArrayIndexOutOfBoundsException.
    	return itemArray[line];
    }

}
