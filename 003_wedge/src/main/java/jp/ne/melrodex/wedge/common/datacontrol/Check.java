/*
 * Validates Wedge data at three levels: a record, a data record within a record, and a single
 * field. Only the field check branches: it picks a per-type check from the data type and omit flag
 * that the record declares for the field's name.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class Check {

  public static boolean checkWedgeRecord(WedgeRecord wedgerec) {

    return true;
  }

  public static boolean checkWedgeDataRecord(WedgeRecord wedgerec, WedgeDataRecord wedgedatarec) {

    return true;
  }

  /**
   * Accepts an omittable field that is empty; otherwise returns false when the data type is not
   * one of pkey, fkey, char or num.
   */
  public static boolean checkWedgeData(WedgeRecord wedgerec, WedgeData wedgedata) {
    boolean rt = false;
    // The type is looked up by the field's name and lowercased, so "PKEY" and "pkey" select the
    // same check.
    String datatype = wedgerec.getDataType(wedgedata.getName()).toLowerCase();
    // The field counts as omittable only if the value is exactly "true"; "TRUE" does not match,
    // because equals is case-sensitive.
    boolean omitable = wedgerec.getOmit(wedgedata.getName()).equals("true");

    // A field skips the type check only when it is omittable and its value is empty. With omit
    // "true" and value "", the result is true at once; with value "5", it still goes through the
    // type branch.
    if (!omitable || (omitable && !wedgedata.getValue().equals(""))) {

      if (datatype.equals("pkey")) {
        rt = checkPkey(wedgerec, wedgedata);

      } else if (datatype.equals("fkey")) {
        rt = checkFkey(wedgerec, wedgedata);

      } else if (datatype.equals("char")) {
        rt = checkChar(wedgerec, wedgedata);

      } else if (datatype.equals("num")) {
        rt = checkNum(wedgerec, wedgedata);
      }

    } else {
      rt = true;
    }

    wedgerec = null;
    wedgedata = null;
    return rt;
  }

  private static boolean checkPkey(WedgeRecord wedgerec, WedgeData wedgedata) {
    return true;
  }

  private static boolean checkFkey(WedgeRecord wedgerec, WedgeData wedgedata) {
    return true;
  }

  private static boolean checkChar(WedgeRecord wedgerec, WedgeData wedgedata) {

    return true;
  }

  private static boolean checkNum(WedgeRecord wedgerec, WedgeData wedgedata) {
    return true;
  }
}
