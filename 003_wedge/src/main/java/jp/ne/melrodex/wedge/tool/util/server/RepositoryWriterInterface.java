/*
 * Lists of names RepositoryWriter loads, runs and exports; record names pair with XML names by
 * index, null meaning the whole XML.
 */
package jp.ne.melrodex.wedge.tool.util.server;

public interface RepositoryWriterInterface {

    /**
     * IOクラスのインターフェイス
     *
     */
	public String[] getClientWdgNames();
	public String[] getTransactionWdgNames();
	public String[] getTransactionNames();
	public String[] getExportXmlNames();
	public String[] getExportRecordNames();

}
