/*
 * Shared base for commands that exchange one request and response with a server. action builds a
 * fresh Transaction11 from the subclass's server and transaction names, lets the subclass write
 * the request body, sends it only while canDo is true, and hands the response reader back to the
 * subclass to parse. Any failure surfaces as a ToolException: a server-reported failure carries
 * the control record text, and other errors carry a fixed code. filterKey is state that subclasses
 * read while building the request, and terminate clears it together with the transaction.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Hashtable;

import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractActionCommand;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ToolException;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * WedgeServer と通信する共通の実装を行います。
 *
 */
public abstract class TransactionImpl<T extends IElement> extends AbstractActionCommand implements ITransaction {

    /**
     * filter に利用するキーを設定／取得します。
     */
    private String filterKey = null;

    /**
     * 通信と RecodeSet の作成クラスを保持します。
     */
    private Transaction11 tran = null;

    /**
     * 通信の実行を行うかどうかを制御します。
     */
    protected boolean canDo = true;
    /**
     * canDo is read after createRequest returns, so a subclass can clear it there to skip both the
     * send and parseResponse.
     */
    protected void setCanDo(boolean use) {
        this.canDo = use;
    }
    @Override
    public boolean canDo() {
        return this.canDo;
    }

    /**
     * filter に必要なキーを設定／取得します。
     */
    public String getFilterKey() {
        return filterKey;
    }

    /**
     * filter に必要なキーを設定／取得します。
     */
    public void setFilterKey(String key) {
        filterKey = key;
    }

    public abstract String getServerName();
    public abstract String getTransactionName();
    public abstract void createRequest(StringBuffer request) throws Exception;
    public abstract void parseResponse(BufferedReader response) throws Exception;

    /**
     * Transaction11 を取得します。
     */
    public Transaction11 getTransaction11() {
        return tran;
    }

    /**
     * After this call getTransaction11 returns null until action runs again.
     */
    public void terminate() {
        filterKey = null;
        tran = null;
    }

    public final void action(ActionEvent e) {
        // A new transaction is made on every call, so getTransaction11 inside parseResponse always
        // returns the one that produced the current response.
        tran = new Transaction11(getServerName(), getTransactionName());
        StringBuffer request = new StringBuffer();
        try {
            createRequest(request);
            if (canDo) {
            	tran.request(request);
            	if (!tran.isSuccess()) {
                    // A failure reported by the server uses the control record dump as the message
                    // instead of a code.
                    throw new ToolException(getLogControlRecordString(tran), null);
            	}
            	parseResponse(tran.getResponse());
            }
        } catch (MalformedURLException mue) {
        	// URL and I/O errors share TC12E009.
        	throw new ToolException("TC12E009", mue);
        } catch (ToolException te) {
        	// Rethrown as is, so an error raised above, or one thrown by a subclass, is not
        	// wrapped again as TC12E016 by the last catch.
        	throw te;
        } catch (IOException ioe) {
            throw new ToolException("TC12E009", ioe);
        } catch (Exception err) {
        	// Any other exception from createRequest or parseResponse is reported as TC12E016.
        	throw new ToolException("TC12E016", err);
        }
    }

    /**
     * Log 出力用の接続関連の情報を取得します。
     */
    private String getLogControlRecordString(Transaction11 tran) {
        // A key missing from the control record shows up as the text "null" in the result.
        Hashtable data = tran.getControlRecord();
        return "server: " + (String) data.get("server") + " " +
            "servertran: " + (String) data.get("servertran") + " " +
            "status: " + (String) data.get("status") + "\n" +
            "message: " + (String) data.get("message") + "\n" +
            "detailmessage: " + (String) data.get("detailmessage") + "\n" +
            "exceptionmessage: " + (String) data.get("exceptionmessage") + "\n" +
            "dbcode: " + (String) data.get("dbcode") + "\n" +
            "dbstatus: " + (String) data.get("dbstatus") + "\n" +
            "dbmessage" + (String) data.get("dbmessage");
    }
}
