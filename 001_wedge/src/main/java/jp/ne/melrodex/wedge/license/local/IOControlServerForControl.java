/*
 * Gives the control server a client that opens its socket before every request instead of keeping
 * one connection for the whole session; ioExecute calls openSocket and then hands the request to
 * ioExecuteSub.
 */
package jp.ne.melrodex.wedge.license.local;

import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;

/**
 * コントロールサーバー接続（簡易版：接続・切断なしタイプ）
 *
 */
public class IOControlServerForControl extends IOControlServerForLocal {
    /**
     * Create
     *
     */
    public IOControlServerForControl(AbstractWedgeConf wedgeConf,WedgeLogIf wedgeLog) {
        super(wedgeConf,wedgeLog);
    }
    /**
     * コネクション
     * 
     * @return
     * @exception Exception
     *                接続失敗
     */
    public Properties openSocket() {
        return super.openSocket();
    }
    /**
     * 実行
     *
     * @param reqP
     * @return ans
     * @exception Exception
     */
    public Properties ioExecute(Properties reqP)throws Exception{
        // The Properties that openSocket returns is ignored here. The socket is opened anew on
        // every call, so callers need no separate connect step before ioExecute.
        this.openSocket();

        return super.ioExecuteSub(reqP);
    }
}
