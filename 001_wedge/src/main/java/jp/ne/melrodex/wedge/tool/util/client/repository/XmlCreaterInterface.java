/*
 * Declares the names a creator supplies: client and transaction Wdg names, a transaction name, and
 * XML, record and field names, with Arg variants and a List set.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

public interface XmlCreaterInterface {

    public String[] getClientWdgNames();

    public String[] getTransactionWdgNames();

    public String getTransactionName();

    public String getXmlName();

    public String getRecordName();

    public String getFieldName();

    public String getArgXmlName();

    public String getArgRecordName();

    public String getArgFieldName();


    public String[] getListClientWdgNames();
    public String[] getListTransactionWdgNames();
    public String getListTransactionName();
    public String getListXmlName();
    public String getListRecordName();
    public String getListFieldName();


}
