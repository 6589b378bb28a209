/*
 * Holds the transaction control data that travels with every request and reply, as a Vector of 30
 * string slots. Each field has a name constant and an index constant: the name is the XML field
 * name and the index is the slot. The constructor fills every slot with an empty string so that
 * setElementAt can be used at any index. getXml writes the slots in index order as a
 * control_record element, and the caller fills slots before sending and overwrites them by
 * position from the reply.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import java.util.Vector;

/**
 * 制御情報を保持するクラスです。
 */
public class ControlRecord extends Vector{

    /** A.クライアントID. */
    public static final String CLIENTID = "clientid";
    /**
     * The letter in each Javadoc label is only a label; the index constant alone picks the slot.
     */
    public static final int CLIENTID_INDEX = 0;

    /** B.クライアントIP(LAN). */
    public static final String CLIENTPIP = "clientpip";
    public static final int CLIENTPIP_INDEX = 1;

    /** C.クライアントIP(WAN). */
    public static final String CLIENTGIP = "clientgip";
    public static final int CLIENTGIP_INDEX = 2;

    /** D.WEBサーバIP. */
    public static final String WEBSERVERIP = "webserverip";
    public static final int WEBSERVERIP_INDEX = 3;

    /** E.プロジェクトID. */
    public static final String PROJECTID = "projectid";
    public static final int PROJECTID_INDEX = 4;

    /** F.コネクションプールID. */
    public static final String CONNECTIONPOOLID = "connectionpoolid";
    public static final int CONNECTIONPOOLID_INDEX = 5;

    /** G.データベース接続ID. */
    public static final String CONNECTIONID = "connectionid";
    public static final int CONNECTIONID_INDEX = 6;

    /** H.リポジトリ更新時間. */
    public static final String REPOSITORYUPDATETIME = "repositoryupdatetime";
    /**
     * Slot 7 exists, but getXml always writes an empty value for this field.
     */
    public static final int REPOSITORYUPDATETIME_INDEX = 7;

    // 制御情報(カウント)
    public static final int CONTROL_COUNT = 30;

    /** L.サーバー名. */
    public static final String SERVER = "server";
    /**
     * Indices continue without a gap from 8 to 29, so the 30 index constants fill exactly
     * CONTROL_COUNT slots.
     */
    public static final int SERVER_INDEX = 8;

    /** M.トランザクション名. */
    public static final String SERVERTRAN = "servertran";
    public static final int SERVERTRAN_INDEX = 9;

    /** N.実行結果. */
    public static final String STATUS = "status";
    /**
     * AbstractTransaction writes "1" for success, "2" for error or "0" for a preparation failure
     * here; a new record holds "".
     */
    public static final int STATUS_INDEX = 10;

    /** O.エラーメッセージ. */
    public static final String MESSAGE = "message";
    public static final int MESSAGE_INDEX = 11;

    /** O&#39;.詳細メッセージ. */
    public static final String DETAILMESSAGE = "detailmessage";
    public static final int DETAILMESSAGE_INDEX = 12;

    /** P.エラーメッセージ(システム). */
    public static final String EXCEPTIONMESSAGE = "exceptionmessage";
    public static final int EXCEPTIONMESSAGE_INDEX = 13;


    /** S.DBエラーコード. */
    public static final String DBCODE = "dbcode";
    public static final int DBCODE_INDEX = 14;

    /** T.DBエラーステータス. */
    public static final String DBSTATUS = "dbstatus";
    public static final int DBSTATUS_INDEX = 15;

    /** U.DBエラーメッセージ. */
    public static final String DBMESSAGE = "dbmessage";
    public static final int DBMESSAGE_INDEX = 16;

    /** V.更新対象件数. */
    public static final String UPDATETARGETCOUNT = "updatetargetcount";
    public static final int UPDATETARGETCOUNT_INDEX = 17;

    /** W.データベースアクセス数. */
    public static final String DBACCESSCOUNT = "dbaccesscount";
    public static final int DBACCESSCOUNT_INDEX = 18;

    /** X.失敗時何行目か. */
    public static final String UPDATEERRORROW = "updateerrorrow";
    public static final int UPDATEERRORROW_INDEX = 19;

    /** Y1.エラープログラム. */
    public static final String ERRORPROGRAM = "errorprogram";
    public static final int ERRORPROGRAM_INDEX = 20;

    /** Y2.エラークラス. */
    public static final String ERRORCLASS = "errorclass";
    public static final int ERRORCLASS_INDEX = 21;


    /** AA.APPLICATIONグループ. */
    public static final String APPGROUP = "appgroup";
    public static final int APPGROUP_INDEX = 22;

    /** AB.APPLICATION利用者. */
    public static final String APPUSER = "appuser";
    public static final int APPUSER_INDEX = 23;

    /** AC.APPLICATIONパスワード. */
    public static final String APPPASSWORD = "apppassword";
    public static final int APPPASSWORD_INDEX = 24;

    /** AD.APPLICATION権限. */
    public static final String APPAUTHORITY = "appauthority";
    public static final int APPAUTHORITY_INDEX = 25;

    /** CX.今まで処理した件数. */
    public static final String CURRENTDATACOUNT = "currentdatacount";
    public static final int CURRENTDATACOUNT_INDEX = 26;

    /** CY.クライアントプログラムコントロール(ZONE CY). */
    public static final String CLIENTPARAM = "clientparameter";
    public static final int CLIENTPARAM_INDEX = 27;

    /** CZ.サーバプログラムコントロール(ZONE CZ). */
    public static final String SERVERPARAM = "serverparameter";
    public static final int SERVERPARAM_INDEX = 28;

    /** DX ,DY.APPLICATIONメニュー(ZONE DX/DY). */
    public static final String APPMENU = "appmenu";
    /**
     * APPMENU_INDEX is the last slot, CONTROL_COUNT - 1.
     */
    public static final int APPMENU_INDEX = 29;

    /**
     * Constructor
     */
    public ControlRecord() {

        // setElementAt can only replace an existing element, so all 30 slots are created up front;
        // until a setter runs, every getter returns "".
        for(int i = 0; i < CONTROL_COUNT; i++){
            add("");
        }
    }

    public String getStatus(){
        // Slots are stored as Object, and each getter casts its slot to String.
        return (String)get(STATUS_INDEX);
    }

    public void setStatus(String status){
        // The setters write a slot in place, so the record always keeps exactly 30 slots.
        setElementAt(status, STATUS_INDEX);
    }

    public void setMessage(String message){
        setElementAt(message, MESSAGE_INDEX);
    }

    public String getMessage(){
        return (String)get(MESSAGE_INDEX);
    }

    public void setServer(String server){
        setElementAt(server, SERVER_INDEX);
    }

    public void setTransaction(String transaction){
        setElementAt(transaction, SERVERTRAN_INDEX);
    }

    public void setExceptionMessage(String exceptionMessage){
        setElementAt(exceptionMessage, EXCEPTIONMESSAGE_INDEX);
    }

    public void setDetailMessage(String detailMessage){
        setElementAt(detailMessage, DETAILMESSAGE_INDEX);
    }

    public String getDetailMessage(){
        return (String)get(DETAILMESSAGE_INDEX);
    }

    /**
     * Writes one field per slot, 30 fields in index order. The server reads them back by position,
     * so adding or reordering a field has to keep this order and the index constants in step.
     */
    public void getXml(StringBuffer sb){

        sb.append("<record name=\"control_record\" type=\"text\">\n");

        // currentIndex goes through slots 0 to 29 and advances by one for each field written.
        int currentIndex = 0;

        // A quote in a value is written as &quot;, so it cannot end the attribute early.
        sb.append("<field name=\"").append(CLIENTID)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(CLIENTPIP)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(CLIENTGIP)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        // This field is written with a fixed literal instead of slot 3, so the index is moved past
        // slot 3 by hand.
        sb.append("<field name=\"").append(WEBSERVERIP).append("\" value=\"192.168.1.10\"/>\n");
        // 固定値で出力する項目は読み飛ばす
        currentIndex++;
        sb.append("<field name=\"").append(PROJECTID)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(CONNECTIONPOOLID)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(CONNECTIONID)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");


        // The update time is always sent empty, whatever slot 7 holds, and the index is moved past
        // slot 7.
        sb.append("<field name=\"repositoryupdatetime\" value=\"\"/>\n");
        // 固定値で出力する項目は読み飛ばす
        currentIndex++;

        // From here on, each field reads the next slot in turn, starting at 8 for the server name.
        sb.append("<field name=\"").append(SERVER)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(SERVERTRAN)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(STATUS)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(MESSAGE)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(DETAILMESSAGE)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(EXCEPTIONMESSAGE)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");

        sb.append("<field name=\"").append(DBCODE)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(DBSTATUS)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(DBMESSAGE)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(UPDATETARGETCOUNT)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(DBACCESSCOUNT)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(UPDATEERRORROW)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(ERRORPROGRAM)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(ERRORCLASS)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");


        sb.append("<field name=\"").append(APPGROUP)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(APPUSER)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(APPPASSWORD)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(APPAUTHORITY)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");


        sb.append("<field name=\"").append(CURRENTDATACOUNT)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(CLIENTPARAM)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        sb.append("<field name=\"").append(SERVERPARAM)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");
        // APPMENU reads slot 29, the last one, so currentIndex ends at 30.
        sb.append("<field name=\"").append(APPMENU)
            .append("\" value=\"").append(escapeQuote(get(currentIndex++))).append("\"/>\n");


        // No newline is written after the closing tag, which is why exportPutData appends one.
        sb.append("</record>");

    }

    // 属性値を閉じてしまう引用符を実体参照に置き換える
    private static String escapeQuote(Object aValue) {

        // Only the quote is replaced: the repository server's parser reads a value up to the next
        // quote and takes everything else, & and < included, as it stands. A null slot is written
        // as the text "null", as StringBuffer.append writes it.
        return String.valueOf(aValue).replace("\"", "&quot;");
    }
}
