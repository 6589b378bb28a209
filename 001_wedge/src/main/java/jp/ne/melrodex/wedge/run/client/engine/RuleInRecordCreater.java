/*
 * Adds an Item as an input record of a BusinessRule, with the rule found by cRuleId and the item
 * by itemId among the manager's registered rules and items. A missing rule or item is only printed
 * to the console, and createComponent returns null in every case.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * Recordをつくる。
 */

public class RuleInRecordCreater extends AbstractCreater{

   String   cRuleId = null;
   String   id = null;
   String   itemId = null;

   public RuleInRecordCreater(){
   }

   public Object createComponent(){

      BusinessRule parentRule = (BusinessRule)manager.businessrules.get(cRuleId);
      if(parentRule == null){

			System.out.println("[In/OutRecord create]no parent Businessrule : ID = "+cRuleId);
         return null;
      }else{
         Item item = (Item)manager.items.get(itemId);
         if(item == null){
				System.out.println("[In/OutRecord create]no parent Businessrule : ID = "+id);
				return null;
			}
			else{
				String str = item.getPhysicalName();
				// Delegating to a protected method lets a subclass record the item differently.
				addRuleRecord(parentRule,str,item);
				return null;
			}
      }
   }

	/** 
	 * 入力ルールを実際にBusinessRuleに設定する。
	 * @param aRule BusinessRule
	 * @param aName String
	 * @param aItem Item
	 */
	protected void addRuleRecord(BusinessRule aRule,String aName,Item aItem){
		// The record is keyed by the physical name read from the item itself.
		aRule.addInputRecord(aItem.getPhysicalName(),aItem);
	}

   /**
    * Indexes 0 to 2 match getPropertyCount; any other index is ignored.
    */
   public  void  setProperty(int count,String value){
      //順番の定義

      switch(count){
         case  0:
            this.cRuleId = value;
            break;
         case  1:
            this.id = value;
            break;
         case  2:
            this.itemId = value;
            break;
      }
   }

   public  int  getPropertyCount(){
      return 3;
   }

   /**
    * 何コンポーネントを作ろうとしているのか？を示す。
    */
    public  int getComponentType(){
      return  2;
    }

   /**
    * 他の変数の後処理関数
    */
    public void  terminate(){
      cRuleId = null;
      id = null;
      itemId = null;
      super.terminate();
   }
}
