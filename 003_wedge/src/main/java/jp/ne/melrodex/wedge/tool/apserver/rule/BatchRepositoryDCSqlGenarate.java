package jp.ne.melrodex.wedge.tool.apserver.rule;

/**
 * バッチ用の XML 名と DLCP レコード名で RepositoryDCSqlGenarate を動作させます。
 */
public class BatchRepositoryDCSqlGenarate extends RepositoryDCSqlGenarate 
{
  public BatchRepositoryDCSqlGenarate() 
  {
    super();
    
    xmlName="WEDGE_XM_BATSQLGENERATE";
    // Points the inherited SQL generation at the batch XML and the BATCH_DLCP record in place of
    // the parent class defaults.
    xml_DLCP_Record  = "BATCH_DLCP";  /** DLCPの情報が置いてあるレコード名 */
  }
}
