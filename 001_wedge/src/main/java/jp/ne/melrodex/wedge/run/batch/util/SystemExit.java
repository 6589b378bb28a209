/*
 * Ends the JVM with the batch status as its exit code, after logging a start message.
 */
package jp.ne.melrodex.wedge.run.batch.util;

import java.util.Hashtable;

/**
 * BATCH終了ユーティリティ
 * 
 * バッチステータスを終了コードとしてJVMを終了します。
 *
 */
public class SystemExit extends AbstractBatchUtility{
    
    /**
     * BATCH終了ユーティリティを実行します。
     * @param param
     * @return OK または ERROR
     * @throws Throwable
     */
    public String execute(Hashtable param) throws Throwable{

        String ret = OK;
        try{

            controlRecord.XM_setDetailMsg(this,"XM_BatchMain SystemExit start" );
            int exitCode = 0;

            try{

                // A status such as "3" exits with code 3, and a null, empty or non-numeric status
                // exits with 0.
                String statS = getBatchStatus();
                if(statS != null && statS.length() > 0){
                	try{
                		exitCode = Integer.parseInt(statS);
                	}catch( NumberFormatException  e){
                	    //数値でない場合は終了コード0のまま
                	}
                }
    		    // System.exit does not return normally. Reaching the final return therefore means
    		    // an exception was caught and ret is ERROR.
    		    System.exit(exitCode);

            }catch(Throwable t){
                throw t;
            }
        }catch(Exception e){
            System.out.println(e);
            ret = ERROR;
        }catch(Throwable t){
            System.out.println(t);
            ret = ERROR;
        }
        return(ret );
    }
}
