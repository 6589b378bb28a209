/*
 * Extra names for per-program export in writeXamc: the tree-building transaction, the row source,
 * the record that receives each ID, and the file extension.
 */
package jp.ne.melrodex.wedge.tool.util.server;

public interface RepositoryWriterInterface2 extends RepositoryWriterInterface{

    /**
     * IOクラスのインターフェイス
     *
     */
	public String getPhysicalNameTransactionName();
	
	public String getPhysicalNameXmlName();
	public String getPhysicalNameRecordName();
	
	public String getArgXmlName();
	public String getArgRecordName();
	
	public String getExtension();
	

}
