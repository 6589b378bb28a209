/*
 * Names the fields of the control record as string constants and builds a fixed fallback control
 * record as XML. getErrorXml writes one record element named control_record of type text. It holds
 * one field element per name, all with empty values except status and message, so a caller has a
 * complete control record to return when an unexpected error leaves no real one.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

/**
 * 制御用レコードで利用する定数を定義するクラスです。
 */
public class ControlRecord {

  public static final String CLIENTID = "clientid";

  public static final String CLIENTPIP = "clientpip";

  public static final String CLIENTGIP = "clientgip";

  public static final String WEBSERVERIP = "webserverip";

  public static final String PROJECTID = "projectid";

  public static final String CONNECTIONPOOLID = "connectionpoolid";

  public static final String CONNECTIONID = "connectionid";

  public static final String REPOSITORYUPDATETIME = "repositoryupdatetime";

  public static final String SERVER = "server";

  public static final String SERVERTRAN = "servertran";

  public static final String STATUS = "status";

  public static final String MESSAGE = "message";

  public static final String DETAILMESSAGE = "detailmessage";

  public static final String EXCEPTIONMESSAGE = "exceptionmessage";

  public static final String DBCODE = "dbcode";

  public static final String DBSTATUS = "dbstatus";

  public static final String DBMESSAGE = "dbmessage";

  public static final String UPDATETARGETCOUNT = "updatetargetcount";

  public static final String DBACCESSCOUNT = "dbaccesscount";

  public static final String UPDATEERRORROW = "updateerrorrow";

  public static final String ERRORPROGRAM = "errorprogram";

  public static final String ERRORCLASS = "errorclass";

  public static final String APPGROUP = "appgroup";

  public static final String APPUSER = "appuser";

  public static final String APPPASSWORD = "apppassword";

  public static final String APPMENU = "appmenu";

  public static final String APPAUTHORITY = "appauthority";

  /**
   * The constant name is shortened, but the string written to XML is the full "clientparameter";
   * SERVERPARAM works the same way.
   */
  public static final String CLIENTPARAM = "clientparameter";

  public static final String SERVERPARAM = "serverparameter";

  /**
   * 想定外のエラーの場合の返却値のXML取得
   * 
   * @return エラーの場合のXML
   */
  public static String getErrorXml() {

    // Each call rebuilds the same text from scratch in a local buffer; nothing is cached between
    // calls.
    StringBuffer buf = new StringBuffer();
    String errxml = null;
    // Every element ends in a newline, giving one element per line; only the closing tag has none,
    // so the string ends exactly at </record>.
    buf.append("<record name=\"control_record\" type=\"text\">\n");
    // Field names go into the attribute without XML escaping. This works because every constant is
    // plain lowercase letters; a new name containing quotes or angle brackets would break the
    // markup.
    buf.append("<field name=\"").append(ControlRecord.CLIENTID).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.CLIENTPIP).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.CLIENTGIP).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.WEBSERVERIP).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.PROJECTID).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.CONNECTIONPOOLID).append("\" value=\"\"/>\n");
    // Fields follow the constants' declaration order, except that repositoryupdatetime gets no
    // field, so the record holds 28 fields for the 29 names.
    buf.append("<field name=\"").append(ControlRecord.CONNECTIONID).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.SERVER).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.SERVERTRAN).append("\" value=\"\"/>\n");
    // Status and message are the only fields given values: the fixed literal "2" and "Data Parse
    // Error.", the same on every call.
    buf.append("<field name=\"").append(ControlRecord.STATUS).append("\" value=\"").append("2").append("\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.MESSAGE).append("\" value=\"").append("Data Parse Error.")
            .append("\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.DETAILMESSAGE).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.EXCEPTIONMESSAGE).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.DBCODE).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.DBSTATUS).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.DBMESSAGE).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.UPDATETARGETCOUNT).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.DBACCESSCOUNT).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.UPDATEERRORROW).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.ERRORPROGRAM).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.ERRORCLASS).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.APPGROUP).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.APPUSER).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.APPPASSWORD).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.APPMENU).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.APPAUTHORITY).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.CLIENTPARAM).append("\" value=\"\"/>\n");
    buf.append("<field name=\"").append(ControlRecord.SERVERPARAM).append("\" value=\"\"/>\n");
    buf.append("</record>");
    errxml = buf.toString();
    buf = null;

    return errxml;
  }
}
