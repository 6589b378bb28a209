/*
 * Rule definition with public identifying fields and two item records, created empty by the
 * constructor and filled through addInItem and addOutItem.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

public class DefinitionRule {
  public String id = null;
  public String physicalName = null;
  public String logicalName = null;
  public String baseClass = null;
  public String param = null;
  private ItemRecord inRecord = null;
  private ItemRecord outRecord = null;

  public DefinitionRule() {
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
   * Empties both records and drops them; afterwards the getters return null and addInItem or
   * addOutItem throw NullPointerException.
   */
  public void terminate(){
    if(inRecord != null) inRecord.clear();
    inRecord = null;
    if(outRecord != null) outRecord.clear();
    outRecord = null;
  }
}
