/*
 * Returns the same kinds of fixed names as CAMCCreater through XmlCreaterInterface, drawn from
 * HTMLGATEWAY and HTMLAMC files. The first group has a transaction, an XML, record and field
 * triple, and an argument triple, and the List group has the same shape without arguments. Each
 * array getter builds a new array per call.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

public class HAMCCreater implements XmlCreaterInterface {

  public String[] getClientWdgNames() {
    String[] wdgNames = {
      "HTMLGATEWAY.WDG",
      "WEDGE_XM_PROGRAM.WDG"
    };

    return wdgNames;
  }

  public String[] getTransactionWdgNames() {
    String[] wdgNames = {
      "HTMLGATEWAY.WDG"
    };

    return wdgNames;
  }

  public String getTransactionName() {
    return "SELECT_FRAME";
  }

  public String getXmlName() {
    return "HTMLGATEWAY";
  }

  public String getRecordName() {
    return "FRAME";
  }

  public String getFieldName() {
    return "PHYSICAL_NAME";
  }

  /**
   * The argument triple, both field names, and the List transaction and record names match
   * CAMCCreater's; the file lists, XML names and first record and transaction names differ.
   */
  public String getArgXmlName() {
    return "WEDGE_XM_PROGRAM";
  }

  public String getArgRecordName() {
    return "PROGRAM_NAME";
  }

  public String getArgFieldName() {
    return "PROGRAM_NAME";
  }

  public String[] getListClientWdgNames() {
    String[] wdgNames = {
      "HTMLAMC.WDG",
      "HTMLAMC_TREE.WDG",
      "HTMLAMC_WORK.WDG"
    };

    return wdgNames;
  }

  public String[] getListTransactionWdgNames() {
    String[] wdgNames = {"HTMLAMC_TRAN.WDG"};

    return wdgNames;
  }

  public String getListTransactionName() {
    return "START";
  }

  public String getListXmlName() {
    return "HTMLAMC_TREE";
  }

  public String getListRecordName() {
    return "CS_FRAME_TREE";
  }

  public String getListFieldName() {
    return "PHYSICAL_NAME";
  }

}
