/*
 * Runs a server-transaction test through a class loaded by reflection, so this rule runs whether
 * or not that class is present. executeBefore looks up the class, its terminate() and
 * executeTest(String, String) methods, and builds an instance from Desktop.config; an exception
 * there leaves the instance null. execute passes two values to executeTest: the physical name of
 * the first CS_SERVERSUB record and the physical name of the row selected in the STRAN_MANAGER
 * card's first table. It reports status 1 instead when the instance is missing or that table does
 * not show CS_STRAN's XML. terminate calls the test object's terminate and drops it.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class TestServerTranExecute extends AbstractClientRule {
    private String timing = "";
    private Object testServerTransaction = null;
    private Method terminateMethod = null;
    private Method executeMethod = null;

    public TestServerTranExecute() {
        super();
    }

    public void executeBefore() {
        try {

            Class cls = Class.forName("jp.ne.melrodex.wedge.tool.client.test.TestServerTransaction");
            // A null parameter-type array selects the method that takes no arguments.
            terminateMethod = cls.getMethod("terminate",null);
            Class[] args =
                { Class.forName("java.lang.String"), Class.forName("java.lang.String")};
            executeMethod = cls.getMethod("executeTest", args);

            // The constructor takes a ToolClientConf; classForName turns a missing class into
            // NoClassDefFoundError, an Error that the catch of Exception below does not catch.
            Constructor construct = cls.getConstructor(new Class[] { classForName("jp.ne.melrodex.wedge.tool.client.application.ToolClientConf")});
            testServerTransaction = construct.newInstance(new Object[] { Desktop.config });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void terminate() {
        try {
            // If executeBefore failed, the method or the instance is null, and the exception this
            // raises is swallowed so the fields below are still cleared.
            terminateMethod.invoke(testServerTransaction,null);
        }
        catch (Exception e) {
        }

        testServerTransaction = null;
        timing = null;
    }

    public void setObject(Object[] args) {
    }


    public void execute() throws Exception {
        // Non-null only when executeBefore loaded and built the test class; status 1 and the
        // message tell the caller the test cannot run.
        if (testServerTransaction == null) {
            action.setStatus(1);
            action.setMessage("ServerTransaction test class is not installed.");
            return;
        }
        try {
            String highName = null;
            String physicalServer =
                pm
                    .data
                    .getObject("CS", "CS_SERVERSUB")
                    .firstObject()
                    .getObject("PHYSICAL_NAME")
                    .getValue();

            String highTable = "STRAN_MANAGER";
            WedgeRecord workRecord = pm.data.getObject("CS", "CS_STRAN");
            String highComponentNo = "0";

            if (highTable != null) {

                BaseCard baseCard;
                baseCard = (BaseCard) pm.component.get("card_" + highTable);

                // An empty component number would count as 0; with highComponentNo fixed at "0",
                // the first-table branch is taken.
                int componentNo = highComponentNo.equals("") ? 0 : Integer.parseInt(highComponentNo);
                if (componentNo == 0) {
                    // The card's first table must exist and hold the same XML name as CS_STRAN,
                    // compared case-insensitively; otherwise TCE0008 is reported with the card's
                    // label.
                    if ((baseCard.getFirstTable() == null) 
                         || (!baseCard.getFirstTable().xmlName.equalsIgnoreCase(workRecord.getXMLName()))) {
                  
                    action.setStatus(1);
                    action.setMessage(
                        WedgeMessage.getToolClientMessage("TCE0008", new Object[] {
                            baseCard.getLabel() }));
                    return;
                    }

                    // Uses the row currently selected in that table.
                    highName = baseCard.getFirstTable().getTable().getSelectedRecord().getObject("PHYSICAL_NAME").getValue();

                        }
                    }
            else {
                highName = workRecord.firstObject().getObject("PHYSICAL_NAME").getValue();
            }

            Object args[] = new Object[] { physicalServer, highName };

            executeMethod.invoke(testServerTransaction, args);

        }
        catch (Exception e) {
            // Failures, including reflection errors raised from executeTest, are logged with the
            // timing text rather than rethrown.
            exceptionLog(e, timing + " に失敗");
        }
    }

    public Object[] getObject() {
        return null;
    }
    
    /**
     * Works like Class.forName, but a missing class becomes NoClassDefFoundError, an unchecked
     * error carrying the original message.
     */
    static Class classForName(String s){
      try{
        return  Class.forName(s);
      }catch(ClassNotFoundException cnfe){
        throw new NoClassDefFoundError(cnfe.getMessage());
      }

    }


}
