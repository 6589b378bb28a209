/*
 * Returns fixed names through XmlCreaterInterface. The first group holds client and transaction
 * WDG file lists, a transaction, an XML, record and field triple, and an argument triple. A second
 * List group has the same shape but no arguments. Each array getter builds a new array per call,
 * so a caller that changes one does not affect later calls.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

public class CAMCCreater implements XmlCreaterInterface {

  public String[] getClientWdgNames() {
    String[] wdgNames = {
      "CS_TREE.WDG",
      "WEDGE_XM_CLIENT.WDG",
      "WEDGE_XM_PROGRAM.WDG"
    };

    return wdgNames;
  }

  public String[] getTransactionWdgNames() {
    String[] wdgNames = {"WEDGE_XM_CLIENT.WDG"};

    return wdgNames;
  }

  public String getTransactionName() {
    return "SELECT";
  }

  public String getXmlName() {
    return "WEDGE_XM_CLIENT";
  }

  public String getRecordName() {
    return "CS_FRAME";
  }

  public String getFieldName() {
    return "PHYSICAL_NAME";
  }

  public String getArgXmlName() {
    return "WEDGE_XM_PROGRAM";
  }

  public String getArgRecordName() {
    return "PROGRAM_NAME";
  }

  public String getArgFieldName() {
    return "PROGRAM_NAME";
  }

  /**
   * CS_TREE.WDG appears in both client file lists, and CS_TREE is also the XML name of the List
   * group.
   */
  public String[] getListClientWdgNames() {
    String[] wdgNames = {
      "CS.WDG",
      "CS_TREE.WDG",
      "CS_WORK.WDG"
    };

    return wdgNames;
  }

  public String[] getListTransactionWdgNames() {
    String[] wdgNames = {"AMC_CLIENT_TRAN.WDG"};

    return wdgNames;
  }

  public String getListTransactionName() {
    return "START";
  }

  public String getListXmlName() {
    return "CS_TREE";
  }

  public String getListRecordName() {
    return "CS_FRAME_TREE";
  }

  public String getListFieldName() {
    return "PHYSICAL_NAME";
  }

}
