/*
 * Builds a batch server from its repository by giving the batch reader, naming, message and
 * creator classes to the base create controller. entryPointCreater creates the sub object and then
 * the transactions, and returns the sub object as the server's executer. dcCreater and
 * DecisionCreater build the data controls and the decision tables in the same way, each from the
 * shared reader and control data. checkRteIdentification checks the repository's RTE
 * identification against the server sub name through the license info.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.batch.engine.BatchDcCreater;
import jp.ne.melrodex.wedge.run.batch.engine.BatchDecisionTableCreater;
import jp.ne.melrodex.wedge.run.batch.engine.BatchSubCreater;
import jp.ne.melrodex.wedge.run.batch.engine.BatchTransactionCreater;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.control.AbstractRepositoryReader;
import jp.ne.melrodex.wedge.run.server.control.AbstractServerCreateControler;

public class BatchCreateControler
    extends AbstractServerCreateControler {

    public BatchCreateControler(ServerConf serverConf, WedgeLog2 log) {
        super("WEDGE_XM_BATCH", serverConf, log);
    }

    protected AbstractRepositoryReader getRepositoryReaderForOrg() {
        return(new BatchRepositoryReaderForOrg());
    }

    protected AbstractRepositoryReader getRepositoryReaderForXml(String fullPath, XM_WedgeDataManager xM_WedgeDataManager) {
        return(new BatchRepositoryReaderForXml(fullPath, xM_WedgeDataManager));
    }

    protected String getZippedFileName(String subStr, ControlRecord control) {
        // Appends the server sub name to the given prefix, so "pre" and "SUB1" give "preSUB1".
        return subStr + control.getServerSubName();
    }

    protected String getRepositoryNotDefineMessage(ControlRecord control) {
        // The message key is looked up with the server sub name as its argument.
        return WedgeMessage.getRunServerMessage("BEBS_NOT_EXIST_FOR_REPOSITORY",
            control.getServerSubName());
    }

    protected AbstractServerExecuter entryPointCreater(AbstractRepositoryReader repReader,
                                                       XM_ServerControlData ctrl,
                                                       ServerConf serverCfg, Object o) throws Exception, Throwable {
            BatchSubCreater          subCre;

            // The sub object is created and executed first; the transactions are created next from
            // the same reader, but only the sub object is returned.
            subCre = new BatchSubCreater(ctrl, serverCfg, repReader);
            subCre.executeCreate();

            BatchTransactionCreater tranCre = new BatchTransactionCreater(ctrl, serverCfg, repReader);
            tranCre.executeCreate();

            return (AbstractServerExecuter) subCre.getXM_SubObject();
    }
    protected void dcCreater(AbstractRepositoryReader repReader,
                             XM_ServerControlData ctrl,
                             ServerConf serverCfg) throws Exception, Throwable {
        BatchDcCreater           dlcpCre;
        dlcpCre = new BatchDcCreater(ctrl, serverCfg, repReader);
        dlcpCre.executeCreate();
    }
    protected void DecisionCreater(AbstractRepositoryReader repReader,
                                   XM_ServerControlData ctrl,
                                   ServerConf serverCfg) throws Exception, Throwable {
        // Fills the inherited msg field before building the decision tables.
        msg = WedgeMessage.getRunServerMessage("SE_CREATE_DECISION_TABLE");
        BatchDecisionTableCreater dsCre;
        dsCre = new BatchDecisionTableCreater(ctrl, serverCfg, repReader);
        dsCre.executeCreate();
    }

    protected boolean checkExecute(AbstractRepositoryReader repReader,
                                   ControlRecord control) throws Exception, Throwable {

        return super.checkExecute(repReader, control);
    }
    protected boolean checkRteIdentification(AbstractRepositoryReader repReader,
                                             ControlRecord control) throws Exception, Throwable {

        String ii = repReader.getRteIdentification();
        // An empty identification means no specific RTE is required, and the method returns true;
        // a null value would throw on equals.
        if (ii.equals("")) {
            // 特定RTE指定なし
        }else {
            if (WebtribeLicenseInfo.isRteMatch(ii, control.getServerSubName())) {
                //OKとして終了
            }else {
                // 一致しない場合エラーにする。
                String messageKey = "SE_RTE_IDENTIFICATION";
                // The message names the server sub name and the product name.
                String[]  components = new String [] {
                    control.getServerSubName(),
                    WebtribeLicenseInfo.getProductName()
                };
                String msg = WedgeMessage.getRunServerMessage(messageKey, components);
                // A mismatch throws, so the method never returns false.
                throw(new Exception(msg));
            }
        }
        return true;
    }
}
