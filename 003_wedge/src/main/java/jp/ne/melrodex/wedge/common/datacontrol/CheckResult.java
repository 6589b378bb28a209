/*
 * Describes a validation failure by field name and error type, with three constants for the error
 * kinds. terminate drops the strings, and finalize calls terminate before the superclass
 * finalizer.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class CheckResult {

  public static final String ERROR_TYPE_OMIT = "omit";
  public static final String ERROR_TYPE_DATATYPE = "datatype";
  public static final String ERROR_TYPE_LENGTH = "length";

  private int line = 0;
  private String fieldName = "";
  private String type = "";

  public CheckResult(int line, String fieldName, String type) {

  }

  public void initialize() {

  }

  /**
   * After this call, getErrorField and getErrorType return null.
   */
  public void terminate() {
    this.fieldName = null;
    this.type = null;
  }

  public void finalize() throws Throwable {

    try {
      terminate();

    } finally {
      super.finalize();
    }
  }

  public String getErrorField() {

    return fieldName;
  }

  public String getErrorType() {

    return type;
  }
}
