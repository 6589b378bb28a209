/*
 * Holds the settings for the RunApServer module. Its constructor sets the configuration file path
 * and module name on the shared ServerConf fields.
 */
package jp.ne.melrodex.wedge.run.server.main;

import jp.ne.melrodex.wedge.run.common.library.ServerConf;

/**
 * 
 * <p>ApServerの必須情報を読み込む。</p>
 * 
 */
public class RunApServerConf extends ServerConf {
    
    /** リポジトリサーバ名。 */
    protected static final String REF_REPOSITORY_SERVER_NAME = "Repository";
    
    /**
     * 
     * <p>コンストラクタ。</p>
     * 
     * @throws Exception 初期化に失敗した場合
     * 
     */
    public RunApServerConf() throws Exception {
        
        // Relative path, so it resolves against the working directory of the process.
        configFileName = "conf/RunApServer.wdg";
        moduleName = "RunApServer";
    }
    
}
