/*
 * Sets up the inherited copy rule to copy DLCP_ID into the ID field of the DLCP_H_ID_WORK record.
 */
package jp.ne.melrodex.wedge.tool.apserver.rule;

public class DlcpIDToIDSelected extends AbstractFieldCopyForNoneDuplicate
{
    public DlcpIDToIDSelected()
    {
        super();
        srcFieldName = "DLCP_ID";
        distFieldName = "ID";
        distRecordName = "DLCP_H_ID_WORK";    
    }
   
}
