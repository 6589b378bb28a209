/*
 * Error log record for the client runtime. It looks up its visible text from a message code when
 * it is built, keeps that code as the error code and attaches the throwable. Callers then tag the
 * record with the kind of object that failed (a TYPE_ constant), its class, physical and logical
 * names, and its id. toString lists these after the base text, and getObjectType(int) turns a type
 * constant into a display label.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.log.ErrorLogRecord;

public class ClientErrorLogRecord
    extends ErrorLogRecord {

  /**
   * Object kind codes accepted by setObjectType; getObjectType(int) has labels for only part of
   * them.
   */
  public static final int TYPE_MAIN = 0;
  public static final int TYPE_DESKTOP = 1;
  public static final int TYPE_BUSINESS_RULE = 2;
  public static final int TYPE_EXECUTE = 3;
  public static final int TYPE_COMPONENT = 4;
  public static final int TYPE_FRAME = 5;
  public static final int TYPE_GROUP = 6;
  public static final int TYPE_ITEM = 7;
  public static final int TYPE_LAYOUT = 8;
  public static final int TYPE_MENU = 9;
  public static final int TYPE_PROPERTY = 10;
  public static final int TYPE_TABLE = 11;
  public static final int TYPE_TRANSACTION = 12;
  public static final int TYPE_ORDER = 13;
  public static final int TYPE_CHECK_CLASS = 14;
  public static final int TYPE_FORMAT_CLASS = 15;
  public static final int TYPE_PERFORMER_CLASS = 16;
  public static final int TYPE_EVENT_BEFORE = 17;
  public static final int TYPE_EVENT_FOCUS = 18;
  public static final int TYPE_EVENT_BEFORE_AFTER = 19;
  public static final int TYPE_EVENT_AFTER = 20;

  /**
   * Stays -1 until setObjectType is called; -1 matches no constant, so getObjectTypeName then
   * returns an empty string.
   */
  private int objectType = -1;

  private String className = null;

  private String physicalName = null;

  private String logicalName = null;

  private String id = null;

  public ClientErrorLogRecord(Level level, String msg, Throwable e) {
    // msg is a message code, not text: the message is looked up from it, and the same code is
    // stored as the error code that ErrorDialogHandler puts in brackets in the dialog title.
    super(level, WedgeMessage.getErrorMessage(msg));
    setErrorCode(msg);
    setThrown(e);
  }

  public ClientErrorLogRecord(Level level, String msg, Object[] params,
                              Throwable e) {
    // Same as the other constructor, except that params are handed to the message lookup together
    // with the code.
    super(level, WedgeMessage.getErrorMessage(msg, params));
    setErrorCode(msg);
    setThrown(e);
  }

  public void setObjectType(int type) {
    objectType = type;
  }

  public int getObjectType() {
    return objectType;
  }

  public String getObjectTypeName() {
    return getObjectType(objectType);
  }

  public void setClassName(String className) {
    this.className = className;
  }

  public String getClassName() {
    return className;
  }

  public void setPhysicalName(String pName) {
    physicalName = pName;
  }

  public String getPhysicalName() {
    return physicalName;
  }

  public void setLogicalName(String lName) {
    logicalName = lName;
  }

  public String getLogicalName() {
    return logicalName;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void finalize() throws Throwable {
    className = null;
    physicalName = null;
    logicalName = null;
    super.finalize();
  }

  /**
   * Only TYPE_DESKTOP through TYPE_PERFORMER_CLASS have labels. TYPE_MAIN, the four TYPE_EVENT_
   * codes and any other value fall through to the empty string. For example, 14 gives "CHECK
   * CLASS" and 18 gives "".
   */
  public final static String getObjectType(int type) {
    if (type == TYPE_DESKTOP) {
      return "DESKTOP";
    }
    if (type == TYPE_BUSINESS_RULE) {
      return "BUSINESS RULE";
    }
    if (type == TYPE_EXECUTE) {
      return "EXECUTE";
    }
    if (type == TYPE_COMPONENT) {
      return "COMPONENT";
    }
    if (type == TYPE_FRAME) {
      return "FRAME";
    }
    if (type == TYPE_GROUP) {
      return "GROUP";
    }
    if (type == TYPE_ITEM) {
      return "ITEM";
    }
    if (type == TYPE_LAYOUT) {
      return "LAYOUT";
    }
    if (type == TYPE_MENU) {
      return "MENU";
    }
    if (type == TYPE_PROPERTY) {
      return "PROPERTY";
    }
    if (type == TYPE_TABLE) {
      return "TABLE";
    }
    if (type == TYPE_TRANSACTION) {
      return "TRANSACTION";
    }
    if (type == TYPE_ORDER) {
      return "ORDER";
    }
    if (type == TYPE_CHECK_CLASS) {
      return "CHECK CLASS";
    }
    if (type == TYPE_FORMAT_CLASS) {
      return "FORMAT CLASS";
    }
    if (type == TYPE_PERFORMER_CLASS) {
      return "PERFORMER CLASS";
    }
    return "";
  }

  /**
   * Each field goes on its own line behind a leading space, and a null field prints as "null".
   * objectType prints as its number, not as the label from getObjectType.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(super.toString());
    buf.append(" PhysicalName=").append(physicalName).append("\n");
    buf.append(" LogicalName=").append(logicalName).append("\n");
    buf.append(" Id=").append(id).append("\n");
    buf.append(" ClassName=").append(className).append("\n");
    buf.append(" ObjectType=").append(objectType).append("\n");
    return buf.toString();
  }

}
