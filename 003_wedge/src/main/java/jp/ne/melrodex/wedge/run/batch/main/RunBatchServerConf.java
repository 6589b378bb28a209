/*
 * Loads the RunBatchServer settings. The constructor points the inherited config handling at
 * conf/RunBatchServer.wdg under the module name RunBatchServer, and setProperties reads the
 * batchcontrol path after whatever the parent class reads.
 */
package jp.ne.melrodex.wedge.run.batch.main;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;

public class RunBatchServerConf extends ServerConf {
    protected String      batchcontrolPath       = null;
    public RunBatchServerConf() throws Exception {
        super();
        configFileName = "conf/RunBatchServer.wdg";
        moduleName="RunBatchServer";
    }
    protected void setProperties()
    		throws WedgeConfigModuleNotDefException,
    		       WedgeConfigDefNotFoundException,
    		       WedgeConfigException {
    	super.setProperties();
    	try {
    		// Runs only after the parent's settings are read, and until this line runs
    		// getBatchControlPath returns null.
    		batchcontrolPath		= configModule.moduleMatchProperty("batchcontrol","path",  false);
    	} catch (Throwable th1) {
    		throw th1;
    	}
    } 
	public String getBatchControlPath() {
		return batchcontrolPath;
	}
}
