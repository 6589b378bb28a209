/*
 * Turns a numeric objectType code into a window: 1, 5, 3, 2, 7 and 6 build the matching frame or
 * dialog class, each given the manager. Code 4 instantiates className reflectively and uses the
 * result only if it implements FrameInterface. Reflection failures are logged through
 * writeErrorLog, and null is returned for those failures and for any unknown code.
 */
package jp.ne.melrodex.wedge.pub.client.frame;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.log.ClientErrorLogRecord;
import jp.ne.melrodex.wedge.run.client.event.ClientToolKit;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.WindowFactoryInterface;
import jp.ne.melrodex.wedge.run.client.frame.DialogModal;
import jp.ne.melrodex.wedge.run.client.frame.DialogModalQuitOnClose;
import jp.ne.melrodex.wedge.run.client.frame.DialogQuitOnClose;
import jp.ne.melrodex.wedge.run.client.frame.FrameQuitOnClose;
import jp.ne.melrodex.wedge.run.client.frame.WedgeDialog;
import jp.ne.melrodex.wedge.run.client.frame.WedgeFrame;

/**
 * Window(Frame/Dialog)を生成するFactoryクラス
 */
public class DefaultWindowFactory implements WindowFactoryInterface {

	/**
	 * Frameを作成します。
	 * @param physicalName 実画面名(実画面ではnullを引数とする)
	 * @param className 実画面名がある場合classNameとなる
	 * @param objectType Frame/Dialog/Class(Bean)を作成
	 * @param parent 親ウィンドウ・ダイアログとなる。すべてはFrameQuitOnClose(DialogQuitOnClose)のparentとなる。
	 * @param manager ManagerInterface(Frameに渡す)
	 * @param conditionStr
	 * @return 作成したFrame/Dialog,エラーのときはnull返却
	 */
  public FrameInterface createWindow(
    String physicalName, String className, int objectType
    , Window parent, Manager manager, String conditionStr
  ) {
  	FrameInterface newFrame = null;
  	
  	if (objectType == 1) { // Frame

      // Only frame types 1 and 5 receive conditionStr; they ignore parent, and the dialog types
      // ignore conditionStr.
      newFrame = new WedgeFrame(manager, conditionStr);

  	} else if (objectType == 5) { // Frame(終了時に終了)

      newFrame = new FrameQuitOnClose(manager, conditionStr);

  	} else if (objectType == 3) { // Dialog

      // Any parent that is not a Frame is cast to Dialog; a null parent reaches the Dialog
      // constructor as null.
      if (parent instanceof Frame) {
        newFrame = new WedgeDialog(manager, (Frame)parent);
      } else {
        newFrame = new WedgeDialog(manager, (Dialog)parent);
      }

    } else if (objectType == 2) { // モーダルDialog

      if (parent instanceof Frame) {
        newFrame = new DialogModal(manager, (Frame)parent);
      } else {
        newFrame = new DialogModal(manager, (Dialog)parent);
      }

    } else if (objectType == 7) { // Dialog(終了時に終了)

      if (parent instanceof Frame) {
        newFrame = new DialogQuitOnClose(manager, (Frame)parent);
      } else {
        newFrame = new DialogQuitOnClose(manager, (Dialog)parent);
      }

    } else if (objectType == 6) { // モーダルDialog(終了時に終了)

      if (parent instanceof Frame) {
        newFrame = new DialogModalQuitOnClose(manager, (Frame)parent);
      } else {
        newFrame = new DialogModalQuitOnClose(manager, (Dialog)parent);
      }

  	} else if (objectType == 4) { // Class(Bean)

      Object obj = null;
      try {
        // The class needs an accessible no-argument constructor for newInstance to succeed.
        obj = Class.forName(className).newInstance();
        // An object that does not implement FrameInterface is dropped without a log entry, and
        // null is returned.
        if (obj instanceof FrameInterface) {
          ((FrameInterface)obj).setManager(manager);
          newFrame = (FrameInterface)obj;
        }
      } catch (java.lang.ClassNotFoundException ee) {
        // className fills both the class-name and physical-name parameters of the log, and
        // physicalName is passed as the logical name.
        writeErrorLog(ee, className, className, physicalName);;
      } catch (java.lang.InstantiationException ee) {
        writeErrorLog(ee, className, className, physicalName);;
      } catch (java.lang.IllegalAccessException ee) {
        writeErrorLog(ee, className, className, physicalName);
      } catch (java.lang.ClassCastException ee) {
        writeErrorLog(ee, className, className, physicalName);
      }

    }
    return newFrame;
  }

  /**
   * Frame/Dialogの作成に失敗した場合のエラーログ出力
   * @param e
   * @param className クラス名
   * @param physicalName 実画面名
   * @param logicalName 論理画面名
   */
  private void writeErrorLog(Exception e, String className, String physicalName, String logicalName) {
    // Every failure is logged at WARNING with code CLE0001, object type 5 and the exception
    // attached, through the logger from ClientToolKit.
    ClientErrorLogRecord logRecord = new ClientErrorLogRecord(Level.WARNING, "CLE0001", e);
    logRecord.setObjectType(5);
    logRecord.setClassName(className);
    logRecord.setPhysicalName(physicalName);
    logRecord.setLogicalName(logicalName);
    ClientToolKit.getLogger().log(logRecord);
  }
}
