/*
 * Returns fixed definition, document, record and field names for three operations on the CS
 * documents: a select through TRAN_SELECT_PROGRAM, a listing through START on CS_TREE, and a save
 * through TRAN_SAVE_PROGRAM. All three use the same three client WDG files and the one transaction
 * WDG.
 */
package jp.ne.melrodex.wedge.tool.client.application.tool;

public class CAMCCreater implements XmlCreaterInterface{

    /**
     * Every array getter builds a new array per call, so a caller that changes one leaves later
     * results unchanged.
     */
    public String[] getClientWdgNames(){
        String[] clientWdgNames = {
           "CS.WDG"
          ,"CS_TREE.WDG"
          ,"CS_WORK.WDG"
        };
        return clientWdgNames;
    }

    public String[] getTransactionWdgNames(){
        String[] transactionWdgName = {
           "AMC_CLIENT_TRAN.WDG"
        };
        return transactionWdgName;
    }

    public String getTransactionName(){

        String transactionName = "TRAN_SELECT_PROGRAM";

        return transactionName;
    }

    public String getXmlName(){
        return "CS";
    }

    public String getRecordName(){
        return "CS_FRAME";
    }

    public String getFieldName(){
        return "PHYSICAL_NAME";
    }

    /**
     * The three arg getters name field ID of record SELECT_ID in CS_TREE, the same record the
     * save-id getters name.
     */
    public String getArgXmlName(){
        return "CS_TREE";
    }

    public String getArgRecordName(){
        return "SELECT_ID";
    }

    public String getArgFieldName(){
        return "ID";
    }
    /**
     * Listing set: same definitions as the select, but the START transaction and the CS_FRAME_TREE
     * record of CS_TREE.
     */
    public String[] getListClientWdgNames(){
        String[] clientWdgNames = {
           "CS.WDG"
         , "CS_TREE.WDG"
         , "CS_WORK.WDG"
        };
        return clientWdgNames;
    }

    public String[] getListTransactionWdgNames(){
        String[] transactionWdgName = {
           "AMC_CLIENT_TRAN.WDG"
        };
        return transactionWdgName;
    }

    public String getListTransactionName(){
        String transactionName = "START";
        return transactionName;
    }

    public String getListXmlName(){
        return "CS_TREE";
    }

    public String getListRecordName(){
        return "CS_FRAME_TREE";
    }

    public String getListFieldName(){
        return "ID";
    }


    /**
     * Save set: same definitions, with TRAN_SAVE_PROGRAM writing document CS.
     */
    public String[] getSaveClientWdgNames(){
        String[] clientWdgNames = {
           "CS.WDG"
          ,"CS_TREE.WDG"
          ,"CS_WORK.WDG"
        };
        return clientWdgNames;
    }

    public String[] getSaveTransactionWdgNames(){
        String[] transactionWdgName = {
           "AMC_CLIENT_TRAN.WDG"
        };
        return transactionWdgName;
    }

    public String getSaveTransactionName(){

        String transactionName = "TRAN_SAVE_PROGRAM";

        return transactionName;
    }

    public String getSaveXmlName(){
        return "CS";
    }

    public String getSaveIdXmlName(){
        return "CS_TREE";
    }

    public String getSaveIdRecordName(){
        return "SELECT_ID";
    }

    /**
     * Same record name that getRecordName returns.
     */
    public String getSaveIdFromRecordName(){
        return "CS_FRAME";
    }
}
