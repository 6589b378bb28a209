/*
 * Edits fields of the first record in one target record set, following the "field" children of the
 * definition's "target" element. executeBefore sets status 0, resolves the record set, and reads
 * each field's "name", "add" and "set" properties into three parallel arrays. execute then, field
 * by field, either appends the add text to the current value or replaces the value with the set
 * text. terminate clears the arrays, and finalize calls it before the base finalizer.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;

public class CopyBeforeRule extends AbstractClientRule {

    private WedgeRecord wedgeRecord = null;
    private String[] fieldNames = null;
    private String[] addValues = null;
    private String[] setValues = null;
    /**
     * Stays 0 when the target has no field children, and then execute changes nothing.
     */
    private int fieldCount = 0;

    public void terminate(){
        wedgeRecord = null;

        // The null check covers a terminate that runs before executeBefore, or after it found no
        // field children.
        if (fieldNames != null){
            for (int i=0; i<fieldCount; i++){
                fieldNames[i] = null;
                addValues[i] = null;
                setValues[i] = null;
            }
            fieldNames = null;
            addValues = null;
            setValues = null;
        }

        super.terminate();
    }

    public void finalize() 
    throws Throwable
    {
        try {
            terminate();
        } finally {
            super.finalize();
        }
    }

    
    public void execute() 
    throws Exception
    {
        try {
            for (int i=0; i<fieldCount; i++){
                // add があれば末尾に追加、なければ set の値を設定
                if (addValues[i] != null && addValues[i].length() > 0){
                    // add takes precedence: with current value "AB", add "_1" and set "X", the
                    // field becomes "AB_1"; when both add and set are null or empty, the field is
                    // left as it is.
                    wedgeRecord.firstObject().getObject(fieldNames[i]).
                        setValue(wedgeRecord.firstObject().getObject(fieldNames[i])
                                                        .getValue() + addValues[i]);
                } else if (setValues[i] != null && setValues[i].length() > 0){
                    wedgeRecord.firstObject().getObject(fieldNames[i]).
                        setValue(setValues[i]);
                }
            }
        } catch(Throwable e) {
            throw e;
        }

    }



    public void executeBefore(){
        action.setStatus(0);
        Element[] children = null;
        try {
            wedgeRecord = 
                pm.data.getObject(definition.getElement("target").getProperty("xml"),
                                      definition.getElement("target").getProperty("record"));
            // When getChilds returns null, the count stays 0 and the arrays stay unset.
            children = definition.getElement("target").getChilds("field");
            if (children != null){
                fieldCount = children.length;
                fieldNames = new String[fieldCount];
                addValues = new String[fieldCount];
                setValues = new String[fieldCount];
                for (int i=0; i<fieldCount; i++){
                    fieldNames[i] = children[i].getProperty("name");
                    addValues[i] = children[i].getProperty("add");
                    setValues[i] = children[i].getProperty("set");
                    children[i] = (Element) null;
                }
            } 
        } finally {
            children = null;
        }
    }


    public void setObject(Object[] argv){}
    
    

    public Object[] getObject(){
        Object[] argv = new Object[1];
        if (action.getStatus() == 0){
            argv[0] = Boolean.TRUE;
        } else {
            argv[0] = Boolean.FALSE;
        }
        return argv;
    }

}
