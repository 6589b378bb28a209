/*
 * Transaction definition with public identifying and revision fields plus input and output item
 * records, which the constructor creates empty and addInItem and addOutItem fill.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

public class DefinitionTran
{
  public String id = null;
  public String physicalName = null;
  public String logicalName = null;
  public String serversubName = null;
  public String stranName = null;
  public String serversubRevision = null;
  public String defaultCheck = null;
  private ItemRecord inRecord = null;
  private ItemRecord outRecord = null;

  public DefinitionTran() {
    inRecord = new ItemRecord();
    outRecord = new ItemRecord();
  }

  public ItemRecord getInRecord() { return inRecord; }
  public ItemRecord getOutRecord() { return outRecord; }

  public void addInItem(Item item){
    inRecord.add(item);
  }
  public void addOutItem(Item item){
    outRecord.add(item);
  }

  /**
   * Drops both records without emptying them, so a record fetched earlier through a getter keeps
   * its items; afterwards the getters return null and the add methods throw NullPointerException.
   */
  public void terminate(){
    if(inRecord == null);
    inRecord = null;
    if(outRecord == null);
    outRecord = null;
  }
}
