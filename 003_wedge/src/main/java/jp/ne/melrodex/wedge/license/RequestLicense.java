/*
 * Connects to a license control server and mirrors its answers into the static state held by
 * WebtribeLicenseInfo. The constructor picks a network or local transport from the configured
 * protocol. Each public query follows the same steps: clear the shared request, queue numbered
 * commands, send them through ioControlServer, and load the answer back into WebtribeLicenseInfo.
 * The login, logout, forced-logout and user-status calls build their answers locally and never
 * contact the server. Failures are recorded as ".Status" and ".Message" entries in the shared
 * answer, and each query also returns a boolean.
 */
package jp.ne.melrodex.wedge.license;

import java.io.IOException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.local.IOControlServerForLocal;
import jp.ne.melrodex.wedge.license.net.IOControlServerForNet;
import jp.ne.melrodex.wedge.license.net.LicenseDialog;

public class RequestLicense {

    /**
     * Logger given to the constructor; the error branches of every query method write to it.
     */
    protected WedgeLogIf wedgeLog = null;
    /**
     * Configuration that supplies the control-server protocol read in initialize and is passed on
     * to the chosen transport.
     */
    protected AbstractWedgeConf conf = null;
    /**
     * Transport chosen in initialize; it must be set before ioControlServer runs, which the
     * constructor ensures.
     */
    protected IOControlServerInterface reqIo = null;
    /**
     * Set only by showEvaluationDialog; showLicenseDialog uses its own local instead.
     */
    protected LicenseDialog licenseDialog = null;


    /**
     * Calls initialize, so a missing protocol stops construction with the CSE0001 message instead
     * of leaving reqIo null.
     */
    public RequestLicense(AbstractWedgeConf aConf, WedgeLogIf argWedgeLog) throws Throwable {

        wedgeLog = argWedgeLog;
        this.conf = aConf;

        try {

            initialize();

        } catch (Throwable t) {
            throw t;
        }

    }

    /**
     * showInformation runs before the protocol check, so the information is shown even when
     * construction then fails. The protocol match is exact and case-sensitive: "http" and "https"
     * select IOControlServerForNet, and every other non-null value, including "HTTP", selects
     * IOControlServerForLocal.
     */
    public boolean initialize() throws Throwable {

        boolean ret = false;
        showInformation();

        try {

            if (conf.getControlServerProtocol() == null) {
                throw new Throwable(WedgeMessage.getLicenseMessage("CSE0001"));
            }

            if (conf.getControlServerProtocol().equals("http") || conf.getControlServerProtocol().equals("https")) {

                reqIo = new IOControlServerForNet(conf, wedgeLog);

            } else {

                reqIo = new IOControlServerForLocal(conf, wedgeLog);
            }

            ret = true;

        }catch(Throwable t) {
            throw t;
        }

        return (ret);

    }

    /**
     * Hook called at the start of initialize; it delegates to the static
     * WebtribeLicenseInfo.showInformation.
     */
    protected void showInformation() {

        WebtribeLicenseInfo.showInformation();

    }

    /**
     * Queues four commands, Command.0 to Command.3, which ask for RuntimeLicenseInfo,
     * DevelopLicenseInfo, zippedXML and EvaluationEditionInfo, and sends them in one call.
     * Depending on the answer it either loads the answer as it is or overrides it through
     * setNoLicense, and it then calls addProLicense in every branch that returns normally.
     */
    public boolean startUp() throws java.io.IOException, Throwable {

        boolean ret = true;
        int commandCount = 0;

        try {
            // Clears commands left by an earlier call, so only the four queued below are sent.
            WebtribeLicenseInfo.crearProRequest();

            //runtimeライセンス
            WebtribeLicenseInfo.setReqVersion("RuntimeLicenseInfo");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "RuntimeLicenseInfo");
            commandCount++;

            //developライセンス
            WebtribeLicenseInfo.setReqVersion("DevelopLicenseInfo");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "DevelopLicenseInfo");
            commandCount++;

            //loginStatus（zippedXML)
            WebtribeLicenseInfo.setReqVersion("LoginStatus");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "zippedXML");
            commandCount++;

            //loginStatus（評価版)
            WebtribeLicenseInfo.setReqVersion("LoginStatus");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "EvaluationEditionInfo");

            try {
                // ioControlServer returns null if the transport throws, so the null branch below
                // covers both a failed exchange and a missing answer.
                Properties controlServerAnsewer = ioControlServer(WebtribeLicenseInfo.getProRequest());

                if (controlServerAnsewer == null) {
                    setNoLicense(new Properties());
                } else {

                    // The raw answer is loaded first. setNoLicense may then load the same
                    // Properties again with its overrides written in.
                    WebtribeLicenseInfo.loadProAnswer(controlServerAnsewer);

                    // An explicit ".Status" of "false" means the server refused the whole request.
                    // A missing ".Status" falls through to the product ID check.
                    if ((controlServerAnsewer.getProperty(".Status") != null)
                            && (controlServerAnsewer.getProperty(".Status").equals("false"))) {
                        setNoLicense(controlServerAnsewer);
                    } else {

                        boolean checkID = checkProductID(controlServerAnsewer);

                        if (!checkID) {
                            setNoLicense(controlServerAnsewer);
                        }
                    }
                }

            } catch (Throwable e) {
                // A failure anywhere in the exchange or the checks is not passed up. The state
                // falls back to an empty answer with the no-license defaults, and addProLicense
                // still runs.
                e.printStackTrace();
                setNoLicense(new Properties());
            }

            WebtribeLicenseInfo.addProLicense();

            ret = true;

        } catch (java.io.IOException e) {

            ret = false;
            throw e;

        } catch (Throwable e) {

            // Reaching this branch means the request could not even be built. The failure is
            // written into the shared answer so that readers of WebtribeLicenseInfo see ".Status"
            // = "false".
            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0002")).append("　：　getLicenseInfo").toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;
        }finally {
            return (ret);
        }

    }

    /**
     * Returns the runtime class name, so messages from a subclass carry the subclass's name.
     */
    protected String getModuleName() {

        return this.getClass().getName();
    }

    /**
     * The key prefix comes from getCommandLisence, which returns "" here, so the keys read are
     * ".Enable" and ".ProductID". The checks run in order. An Enable of "false" rejects first. A
     * ProductID that differs from WebtribeLicenseInfo.getProductID() rejects next. A missing
     * ProductID is accepted only when WebtribeLicenseInfo.isWebtribe() is true.
     */
    private boolean checkProductID(Properties controlServerAnsewer) throws Throwable {

        String checkProductID = controlServerAnsewer.getProperty(new StringBuffer().append(getCommandLisence()).append(".Enable").toString());

        if (checkProductID.equals("false")) {
            return false;
        }

        checkProductID = controlServerAnsewer.getProperty(new StringBuffer().append(getCommandLisence()).append(".ProductID").toString());

        if ((checkProductID != null) && (!checkProductID.equals(WebtribeLicenseInfo.getProductID()))) {
            System.out.println(new StringBuffer().append(getModuleName()).append(" : ").append(WedgeMessage.getLicenseMessage("CSE0038"))
                    .append("License = ").append(checkProductID).toString());
            return false;
        }

        // Example: if the answer has no ".ProductID" and isWebtribe() is false, the message
        // "License = webtribe(None Product ID)" is printed and the method returns false.
        if ((checkProductID == null) && (!WebtribeLicenseInfo.isWebtribe())) {
            System.out.println(new StringBuffer().append(getModuleName()).append(" : ").append(WedgeMessage.getLicenseMessage("CSE0038"))
                    .append("License = webtribe(None Product ID)").toString());
            return false;
        }

        return true;

    }

    /**
     * Command name that checkProductID and setNoLicense use as a key prefix and branch selector.
     * The base class returns "", so those branches do not apply here.
     */
    protected String getCommandLisence() {

        return "";
    }

    /**
     * Writes default entries into the given answer and loads it into WebtribeLicenseInfo. Keys
     * already present are overwritten. With the base prefix "", the two RuntimeLicenseInfo
     * branches and the DevelopLicenseInfo branch are all skipped.
     */
    protected void setNoLicense(Properties controlServerAnsewer) throws Throwable {

        if (getCommandLisence().equals("RuntimeLicenseInfo")) {
            controlServerAnsewer.put("RuntimeLicenseInfo.Enable", "false");
        }

        // These keys have no dot between the command name and the field, unlike the ".Enable" and
        // ".Status" keys.
        controlServerAnsewer.put("RuntimeLicenseInforunVersion", "1.0.4-beta");
        controlServerAnsewer.put("RuntimeLicenseInfo.Status", "true");
        controlServerAnsewer.put("DevelopLicenseInfo.Enable", "false");
        controlServerAnsewer.put("DevelopLicenseInfotoolVersion", "1.0.4-beta");
        controlServerAnsewer.put("DevelopLicenseInfo.Status", "true");

        if (getCommandLisence().equals("RuntimeLicenseInfo")) {
            controlServerAnsewer.setProperty("zippedXML.Status", "true");
            controlServerAnsewer.setProperty("zippedXML.Enable", "false");
        }

        // Evaluation status defaults to "true" here. The block below turns it back to "false" only
        // for the DevelopLicenseInfo prefix when RuntimeLicenseInfo.Enable is "true".
        controlServerAnsewer.setProperty("EvaluationEditionInfo.Status", "true");
        controlServerAnsewer.setProperty("EvaluationEditionInfo.Message", "true");

        //評価版でdevelopが取得できた場合
        if ((getCommandLisence().equals("DevelopLicenseInfo")) && (controlServerAnsewer.getProperty("RuntimeLicenseInfo.Enable") != null)
                && (controlServerAnsewer.getProperty("RuntimeLicenseInfo.Enable").equals("true"))) {
            controlServerAnsewer.setProperty("EvaluationEditionInfo.Status", "false");
            controlServerAnsewer.setProperty("EvaluationEditionInfo.Message", "false");
        }

        WebtribeLicenseInfo.loadProAnswer(controlServerAnsewer);
    }

    /**
     * Sends only the RuntimeLicenseInfo and DevelopLicenseInfo commands, as Command.0 and
     * Command.1. Unlike startUp, it loads the answer with no status or product ID check and no
     * setNoLicense fallback.
     */
    public boolean getLicenseInfo() throws java.io.IOException, Throwable {

        boolean ret = true;
        int commandCount = 0;

        try {
            WebtribeLicenseInfo.crearProRequest();

            //runtimeライセンス取得
            WebtribeLicenseInfo.setReqVersion("RuntimeLicenseInfo");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "RuntimeLicenseInfo");
            commandCount++;

            //developライセンス取得
            WebtribeLicenseInfo.setReqVersion("DevelopLicenseInfo");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "DevelopLicenseInfo");

            // loadして、再度入れておく
            WebtribeLicenseInfo.loadProAnswer(ioControlServer(WebtribeLicenseInfo.getProRequest()));

            // 今のライセンスを追加
            WebtribeLicenseInfo.addProLicense();

            ret = true;

        } catch (java.io.IOException io) {
            ret = false;
            throw io;
        } catch (Throwable et) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0002")).append("　：　getLicenseInfo").toString();

            wedgeLog.errorLog(errorMess, et);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;

        } finally {
            return (ret);
        }

    }

    /**
     * No request is sent. A fixed successful Login answer is loaded, and id, pass and mode do not
     * take part in it.
     */
    public boolean enablingLogin(String id, String pass, String mode) throws java.io.IOException, Throwable {

        int commandCount = 0;
        boolean ret = false;

        try {

            WebtribeLicenseInfo.crearProRequest();

            Properties command = new Properties();

            command.setProperty("Login.Status", "true");
            command.setProperty("Login.Result", "Successful");
            command.setProperty("Login.LoginID", "dummy");
            command.setProperty("Login.Message", "");

            WebtribeLicenseInfo.loadProAnswer(command);

            ret = true;

        } catch (java.io.IOException e) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0003")).append("　：　enablingLogin").toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;

        } catch (Throwable e) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0003")).append("　：　enablingLogin").toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;
        } finally {
            return (ret);
        }
    }

    /**
     * Clears the request and loads a fixed successful Logout answer without calling the control
     * server. The id appears only in the error message.
     */
    public boolean logout(String id) throws java.io.IOException, Throwable {

        int commandCount = 0;

        boolean ret = false;

        try {
            WebtribeLicenseInfo.crearProRequest();

            Properties command = new Properties();
            command.setProperty("Logout.Status", "true");
            command.setProperty("Logout.Result", "Successful");
            command.setProperty("Logout.Message", "");
            WebtribeLicenseInfo.loadProAnswer(command);

            ret = true;

        } catch (java.io.IOException e) {
            throw e;
        } catch (Throwable e) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0004")).append("　：　fourceLogout(").append(id).append(
                    ")").toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;

        } finally {
            return (ret);
        }

    }

    /**
     * Works like logout but loads FourceLogout keys. Neither id nor loginID is sent anywhere.
     */
    public boolean fourceLogout(String id, String loginID) throws java.io.IOException, Throwable {

        int commandCount = 0;

        boolean ret = false;

        try {
            WebtribeLicenseInfo.crearProRequest();

            Properties command = new Properties();
            command.setProperty("FourceLogout.Status", "true");
            command.setProperty("FourceLogout.Result", "Successful");
            command.setProperty("FourceLogout.Message", "");
            WebtribeLicenseInfo.loadProAnswer(command);

            ret = true;

        } catch (java.io.IOException e) {
            throw e;
        } catch (Throwable e) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0005")).append("　：　logout(").append(id).append(")")
                    .toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;

        } finally {
            return (ret);
        }

    }

    /**
     * The only login-related call that reaches the control server. It sends a single LoginStatus
     * command as Command.0 and loads whatever comes back.
     */
    public boolean loginStatus() throws java.io.IOException, Throwable {

        int commandCount = 0;
        boolean ret = false;

        try {

            WebtribeLicenseInfo.crearProRequest();
            WebtribeLicenseInfo.setReqVersion("LoginStatus");
            WebtribeLicenseInfo.setReqProperties(new StringBuffer().append("Command.").append(Integer.toString(commandCount)).toString(),
                    "LoginStatus");

            WebtribeLicenseInfo.loadProAnswer(ioControlServer(WebtribeLicenseInfo.getProRequest()));

            ret = true;

        } catch (java.io.IOException e) {
            throw e;
        } catch (Throwable e) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0006")).append("　：　loginStatus)").toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;

        } finally {
            return (ret);
        }

    }

    /**
     * Loads a fixed UserLoginStatus answer with Result "true" and "dummy" detail fields, without
     * contacting the control server.
     */
    public boolean loginUserStatus(String id) throws java.io.IOException, Throwable {

        int commandCount = 0;

        boolean ret = false;

        try {
            WebtribeLicenseInfo.crearProRequest();

            Properties command = new Properties();
            command.setProperty("UserLoginStatus.Status", "true");
            command.setProperty("UserLoginStatus.Result", "true");
            command.setProperty("UserLoginStatus.LoginID", "dummy");
            command.setProperty("UserLoginStatus.UserID", "dummy");
            command.setProperty("UserLoginStatus.Timestamp", "dummy");
            command.setProperty("UserLoginStatus.IP", "dummy");
            command.setProperty("UserLoginStatus.ProjectID", "dummy");

            WebtribeLicenseInfo.loadProAnswer(command);

            ret = true;

        } catch (java.io.IOException e) {
            throw e;
        } catch (Throwable e) {

            String errorMess = new StringBuffer().append(WedgeMessage.getLicenseMessage("CSE0007")).append("　：　loginUserStatus(").append(id).append(
                    ")").toString();

            wedgeLog.errorLog(errorMess, e);
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errorMess);

            ret = false;

        } finally {
            return (ret);
        }
    }

    /**
     * Returns the LSI0010 message only while WebtribeLicenseInfo reports the evaluation edition.
     * Otherwise it returns null, which callers use to mean that there is nothing to report.
     */
    public String getEvaluationMessage() {

        if (WebtribeLicenseInfo.isEvaluationEditionInfo()) {
            return WedgeMessage.getLicenseMessage("LSI0010");
        } else {
            return null;
        }
    }

    /**
     * ZippedXMLの有効化情報を取得する。
     * @return boolean true：有効、　false：無効
     */
    public boolean isZippedXML() {

        // Reads the zippedXML flag from the state loaded by startUp or setNoLicense.
        return WebtribeLicenseInfo.isZippedXML();
    }

    /**
     * ライセンスの状態をログに出力する。評価版の場合は評価版のメッセージを出力する。
     * @param wedgeLog ログ
     */
    public void writeLicenseMessage(WedgeLogIf wedgeLog) {

        // A null message means the edition is not the evaluation edition, and nothing is logged.
        String message = getEvaluationMessage();
        if (message != null) {
            wedgeLog.informationLog(message);
        }
    }

    /**
     * Opens a dialog with an empty product mode. The dialog is held in a local variable and the
     * licenseDialog field is left unchanged.
     */
    public void showLicenseDialog() {

        LicenseDialog licenseDialog = null;

        try {

            licenseDialog = new LicenseDialog();
            licenseDialog.setProductMode("");
            licenseDialog.setVisible(true);

        } catch (Throwable t) {
            throw t;
        } finally {
            licenseDialog = null;
        }

    }

    /**
     * Opens a dialog in "evaluation" mode only for the evaluation edition, and keeps it in the
     * licenseDialog field.
     */
    public void showEvaluationDialog() {

        try {

            if (WebtribeLicenseInfo.isEvaluationEditionInfo()) {

                licenseDialog = new LicenseDialog();
                licenseDialog.setProductMode("evaluation");
                licenseDialog.setVisible(true);

            }

        } catch (Throwable t) {
            throw t;
        }

    }

    /**
     * Delegates the exchange to the transport chosen in initialize. Because the return sits in
     * finally, a throwing ioExecute ends with null being returned instead of the exception
     * reaching the caller.
     */
    public Properties ioControlServer(Properties command) throws java.io.IOException, Throwable {

        Properties results = null;

        try {

            results = reqIo.ioExecute(command);

        } catch (java.io.IOException ie) {
            throw ie;
        } catch (Throwable et) {
            throw et;
        } finally {
            return (results);
        }
    }

}
