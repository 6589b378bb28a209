/*
 * Base class for authorization checks. It holds a desktop physical name and a Managers reference,
 * both set through setters. It uses them to run the desktop transaction that supplies the screen
 * item metadata reader. setManagers must be called before getDesktopInfo or isApplet, because both
 * dereference managers. terminate clears both fields, so setManagers is needed again before
 * further use.
 */
package jp.ne.melrodex.wedge.run.client.attestation;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.exception.ErrorCodeException;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.interfaces.CheckAttestation;

/**
 * 認可チェック用抽象クラス
 */
public abstract class AbstractAttestation implements CheckAttestation {

    protected static final int TYPE_MENU = 1;

    protected static final int TYPE_ITEM = 2;

    protected static final int TYPE_SEPARATER = 3;

    public static final String SERVER_OK = "1";    

    protected String desktopPName = null;

    protected Managers managers = null;

    protected BufferedReader reader = null;
    
    /**
     * 画面項目メタ情報用BufferedReader取得
     * @return BufferedReader
     */
    public BufferedReader getDesktopInfo() throws Exception {
        // The physical name is set on the transaction before executeTransaction, because the reply
        // and reader depend on it.
        DesktopTransaction transaction = managers.getFrameRunnerTransaction();
        transaction.setDesktopName(getDesktopPhysicalName());
        String reply = transaction.executeTransaction();
        // Reply "2" raises REE0025 with three arguments in this order: the desktop name, the
        // repository mode and the control record message.
        if (reply.equals("2")) {
            String[] args = new String[3];
            args[0] = getDesktopPhysicalName();
            args[1] = RunClientConf.getInstance().getRepositoryMode();
            args[2] = transaction.getControlRecord().getMessage();
            throw new ErrorCodeException("REE0025", args);
        }
        // Reply "-1" is only logged as CMN0001 with the repository mode, and null is returned
        // instead of an exception.
        if (reply.equals("-1")) {
            String message = RunClientConf.getInstance().getRepositoryMode();
            Object[] object = new Object[1];
            object[0] = message;
            Managers.getLog().writeError("CMN0001", object, 1, null);
            return null;
        }
        // Any other reply yields the transaction's reader, which is kept in the field. A null
        // reader is logged as DEE0003 and still returned, so callers must handle null from both
        // paths.
        reader = transaction.getReader();
        if(reader == null) {
            Object[] object = new Object[1];
            object[0] = desktopPName;
            Managers.getLog().writeError("DEE0003", object, 1, null);
        }
        return reader;
    }
    
    /**
     * アプレットであることを判断します
     * @return boolean
     */
    public boolean isApplet() {
        return managers.isApplet();
    }
    
    public boolean isJWS() {
        return WedgeMain.isJWS();
    }
    
    public boolean isApplication() {
        return WedgeMain.isApplication();
    }

    public void terminate() {
        this.desktopPName = null;
        this.managers = null;
    }
    
    public void setDesktopPhysicalName(String physicalName) {
        this.desktopPName = physicalName;
    }
    
    public String getDesktopPhysicalName() {
        return desktopPName;
    }
    
    public void setManagers(Managers managers) {
        this.managers = managers;
    }
}
