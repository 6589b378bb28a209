/*
 * Collects the items listed in CS_FRAME_IN_RECORD records into one HashVector keyed by physical
 * name. terminate hands it to the manager through setRecord, which subclasses override to choose
 * the target field.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * このクラスが実行されると、入力レコードを設定します。
 */
public class FrameInRecordCreater extends AbstractCreater
{
	String id = null;
	String itemId = null;
	HashVector inputRecord = new HashVector();
  
	public ElementList getElementList(Element element)
	{
		return (element.match("./record[@name=\"CS_FRAME_IN_RECORD\"]"));
  }
  
	public void createComponent()
	{
		// Unknown item IDs are logged and skipped.
		Item item = (Item)manager.items.get(itemId);
		if ( item == null)
		{
			System.out.println("[Frame In/OutRecord Create]no Item ID="+itemId);
		}
		else
		{
			inputRecord.add(item.getPhysicalName(),item);
		}
	}
  
	public void setProperty(int i, String s)
	{
		switch (i)
		{
			case 0:
				id = s;
				break;
			case 1:
				itemId = s;
				break;
		}
	}
  
	public int getComponentType()
	{
		return (5);
	}
  
	public void terminate()
	{
		// The same HashVector instance is handed over before the fields are cleared; if terminate
		// is not called, the manager gets nothing.
		setRecord(inputRecord);
		id = null;
		itemId = null;
		
		super.terminate();
}
  
	/**
	 * レコード情報をフレームにセットします。
	 * @param recordInformation
	 */
	protected void setRecord(HashVector recordInformation){
		manager.frameInRecord = recordInformation;
	}
  
}
