/*
 * Does no work of its own: execute only sets the action status to 0, getObject wraps status 0 as
 * TRUE in a one-element array, and finalize calls terminate before the base finalizer.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

public class CopyAfterRule extends AbstractClientRule {
    

    public void terminate() {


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
      action.setStatus(0);
    }


    public void executeBefore(){}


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
