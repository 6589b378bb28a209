/*
 * Holds the ControlServlet settings. The constructor sets the default configuration file name and
 * the module name, and setProperties fills the execution mode and four log file names from the
 * configuration module. The getters return null until setProperties has run and again after
 * releaseObject.
 */
package jp.ne.melrodex.wedge.license.servlet;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class ControlServletConf extends AbstractWedgeConf {

    protected String execMode = null;
    protected String errorLogFileName =null;
    protected String warningLogFileName =null;
    protected String informationLogFileName =null;
    protected String debugLogFileName =null;

    /**
     * コンストラクタ
     *
     */
    public ControlServletConf() throws Exception{
        // Used unless ControlServlet.init supplies a non-empty "conf" init parameter.
        configFileName = "conf/ControlServlet.wdg";
    	moduleName     = "ControlServlet";
    }

    protected void setProperties()
       throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

        try {
        	this.execMode = this.configModule.moduleMatchProperty("execute","mode",true);
            // Each log selector picks the log entry whose type attribute matches and reads its
            // file setting.
            this.errorLogFileName = this.configModule.moduleMatchProperty("log[@type=\"error\"]","file",true);
            this.warningLogFileName = this.configModule.moduleMatchProperty("log[@type=\"warning\"]","file",true);
            this.informationLogFileName = this.configModule.moduleMatchProperty("log[@type=\"info\"]","file",true);
            this.debugLogFileName = this.configModule.moduleMatchProperty("log[@type=\"debug\"]","file",true);

        } catch (Throwable t) {
            throw t;
        }
    }


    public String getExecuteMode() {
        return this.execMode;
    }

    public String getErrorLogFileName() {
        return errorLogFileName;
    }

    public String getWarningLogFileName() {
        return this.warningLogFileName;
    }

    public String getInformationLogFileName() {
        return this.informationLogFileName;
    }

    public String getDebugLogFileName() {
        return this.debugLogFileName;
    }

    /**
     * Garbage collection clears this object's fields through terminate and releaseObject before
     * the base finalizer runs.
     */
    protected void finalize()
       throws Throwable {
        this.terminate();
        super.finalize();
    }

    public void terminate() {
        this.releaseObject();
    }

    /**
     * Clears this class's five fields before the base class releases its own state.
     */
    public void releaseObject() {
    	this.execMode  = null;
        this.errorLogFileName =null;
        this.warningLogFileName =null;
        this.informationLogFileName =null;
        this.debugLogFileName =null;
        super.releaseObject();
    }

}
