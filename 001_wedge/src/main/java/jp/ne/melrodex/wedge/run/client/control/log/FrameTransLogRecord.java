/*
 * Log record that collects one entry per transfer through addResult. Each entry is a five-slot
 * array that can be read back by index. getMessage appends the entry count, for example "...
 * size=3".
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.client.event.ItemInterface;
import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;

public class FrameTransLogRecord
    extends WedgeLogRecord {

  private Vector trans = null;

  public FrameTransLogRecord(Level level, String msg) {
    super(level, msg);
    trans = new Vector();
  }

  public String getMessage() {
    if (trans != null) {
      return super.getMessage() + " size=" + trans.size();
    }
    else {
      return super.getMessage();
    }
  }

  public String getTitle() {
    return super.getMessage();
  }

  public void addResult(ItemInterface inItem, ItemInterface outItem,
                        Object srvObj, int srvRow, boolean isWrite) {
    // Slot order is 0 input item, 1 output item, 2 server object, 3 server row as a string, 4
    // write flag as "true" or "false". For example, row 3 with isWrite true stores "3" and "true".
    // Readers of getTransData rely on this order.
    Object[] datas = new Object[5];
    datas[0] = inItem;
    datas[1] = outItem;
    datas[2] = srvObj;
    datas[3] = String.valueOf(srvRow);
    datas[4] = String.valueOf(isWrite);
    trans.add(datas);
  }

  public Object[] getTransData(int index) {
    // index must be from 0 to getSize()-1, otherwise Vector.get throws
    // ArrayIndexOutOfBoundsException.
    return (Object[]) trans.get(index);
  }

  public int getSize() {
    return trans.size();
  }

  public void finalize() throws Throwable {
    trans = null;
    super.finalize();
  }

}
