/*
 * Writes one-line profile entries to the server's profile log. Each call returns without building
 * anything unless a server configuration is loaded and its profile log mode is on. All three
 * static overloads share that gate on XM_ServerMain.apServerConf and differ only in the text they
 * write. The first writes a bare id. The others write session, user and host taken from the
 * control record, and the last also adds the executing object's class and physical name.
 */
package jp.ne.melrodex.wedge.run.server.control;

import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerExecute;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

public class XM_ServerProfile extends jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog {

  public XM_ServerProfile(WedgeLog2 wl) {
    super(wl);
  }

  /**
   * Produces "(id)txt" with no space after the closing parenthesis; for example, id "7" and text
   * "start" give "(7)start".
   */
  public static void XM_Profile(String txt, String id) {

    if (XM_ServerMain.apServerConf == null) {
      return;
    }

    if (!XM_ServerMain.apServerConf.getProfileLogMode()) {
      return;
    }

    StringBuffer sb = new StringBuffer();

    sb.append("(");
    sb.append(id);
    sb.append(")");
    sb.append(txt); 
    
    XM_ServerMain.wedgeLog.profileLog(sb.toString());

  }

  public static void XM_Profile(XM_ControlRecord crec, String txt) {

    if (XM_ServerMain.apServerConf == null) {
      return;
    }

    if (!XM_ServerMain.apServerConf.getProfileLogMode()) {
      return;
    }

    StringBuffer sb = new StringBuffer();

    sb.append("(");
    sb.append(crec.getXM_ControlData(2));     // セッションＩＤ
    sb.append(") ");
    sb.append(crec.getXM_ControlData(9));     // ユーザＩＤ
    sb.append("@");
    sb.append(crec.getXM_ControlData(11));    // ホスト名
    sb.append(" - ");
    sb.append(txt);
    
    XM_ServerMain.wedgeLog.profileLog(sb.toString());

  }
  
  public static void XM_Profile(XM_ControlRecord crec, XM_ServerExecute exe, String txt) {

    if (XM_ServerMain.apServerConf == null) {
      return;
    }

    if (!XM_ServerMain.apServerConf.getProfileLogMode()) {
      return;
    }

    StringBuffer sb = new StringBuffer();
    
    sb.append("(");
    sb.append(crec.getXM_ControlData(2));     // セッションＩＤ
    sb.append(") ");
    sb.append(crec.getXM_ControlData(9));     // ユーザＩＤ
    sb.append("@");
    sb.append(crec.getXM_ControlData(11));    // ホスト名
    sb.append(" - ");
    sb.append(txt);
    sb.append(" ");
    
    String msg = "";
    // A rule is named by the physical name of the rule it wraps, not by its own, giving for
    // example "XM_ServerRule-R1"; any other executor gives its own name, such as
    // "XM_ServerTran-T1".
    if (exe.getXM_ClassName().equals("XM_ServerRule")) {
      XM_ServerRule rule = (XM_ServerRule)exe;
      msg = exe.getXM_ClassName() + "-" + rule.getRule().getPhysicalName();
    } else {
      msg = exe.getXM_ClassName() + "-" + exe.getXM_PhysicalName();
    }
    sb.append(msg);
    
    XM_ServerMain.wedgeLog.profileLog(sb.toString());

  }
  
}
