/*
 * Looks up the URL to open for a file type in a file-transfer configuration and writes it to the
 * first output item. The configuration path is set once per instance: relative when running
 * standalone, and under the code base for an applet or Web Start. The configuration is loaded on
 * first use and again on every run in client trace mode. The type comes from the first input item
 * when present, else from the rule parameter. Each failure shows an error dialog and returns 4.
 */
package jp.ne.melrodex.wedge.rule.client.http;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.common.file.FileTransferRuleConf;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetURLForOpen extends AbstractBusinessRule {
	
	DataInterface itemTransferType		= null;
	
	DataInterface itemUrl				= null;

	FileTransferRuleConf config			= null;

    String configUrl			= null;

	public int execute() {

		try {
			// configUrl survives exit, so the path is computed only on the first run of an
			// instance.
			if (configUrl == null) {
				if (!this.isApplet() && !this.isJWS()) {
					
					configUrl	= "conf/FileTransferClient.wdg";

				} else {

                    configUrl	=
                        this.getCodeBase().toExternalForm()
                        + "/conf/FileTransferClient.wdg";

				}
            }

		    if (this.isClientTraceMode() || config == null) {
	
		        retrieveConfig();
			   	
		    }

		    if (config == null) {

		        this.showErrorDialog(
					"設定情報取得エラー : " + configUrl);
		        
		        return 4;
		    }

			String targetType		= null;
			String targetURL		= null;
			
			if (itemTransferType == null) {

				targetType			= this.getRuleParameter();
				
			} else {

				targetType			= itemTransferType.getValue();

			}
		    	
			// An empty or null type is rejected before any lookup.
			if (targetType == null || targetType.length() == 0) {

		        this.showErrorDialog("ファイルタイプ未設定エラー");
		        
		        return 4;
			}
			
		    // Takes the url attribute of the OpenUrl module entry whose type attribute equals
		    // targetType.
		    targetURL	= config.getModuleProperty("OpenUrl", "type", targetType, "url");
		    
			if (targetURL == null || targetURL.length() == 0) {

		        this.showErrorDialog(
					"設定情報 : ホストURL未設定");
		        
		        return 4;
			}

			itemUrl.setValue(targetURL);

			return 1;

		} catch (Exception e) {
			
			this.writeLog("", e);

        	this.showErrorDialog("" + e.getMessage());

			return 4;

        }
    }

	public int getIOParameter() {

		
		itemTransferType	= this.getInRecord(0);

		itemUrl		= this.getOutRecord(0);

		if (itemUrl == null) {
			return 2;
		}

		return 1;
	}
	
	public void exit() {

	    itemTransferType	= null;
	    itemUrl		= null;

    }
	
	/**
	 * Replaces config with a freshly loaded one; on a load error config is left null and the
	 * exception reaches execute's catch, which logs it and shows its message.
	 */
	private void retrieveConfig()
	throws Exception
    {
        try {
            
            if (config != null) {
                config	= null;
            }

            config	= new FileTransferRuleConf();
            
            config.setConfigFileName(configUrl);
            config.load();

        } catch (Exception e) {

            config	= null;
            
            throw e;
        }
    }
}
