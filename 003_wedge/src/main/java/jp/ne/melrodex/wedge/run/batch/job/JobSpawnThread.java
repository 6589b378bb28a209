/*
 * Runs one external command on its own thread, copies each line the command writes to standard
 * output onto this process's console, and reports through isBusyFlag whether that work is still
 * going.
 */
package jp.ne.melrodex.wedge.run.batch.job;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class JobSpawnThread extends Thread {

    private String m_BatchFile;
    
    private boolean m_BusyFlag = true ;
    
    public JobSpawnThread(String BatchFile) {
        m_BatchFile = BatchFile ;
        super.setPriority(Thread.NORM_PRIORITY + 1);        
    }    
    
    public void run() {
        try {
            Process process;
            
            process = Runtime.getRuntime().exec(m_BatchFile);
            
            InputStreamReader isr = new InputStreamReader(process.getInputStream());
            BufferedReader br = new BufferedReader(isr);
            
            String line = null ;
            // readLine returns null once the command closes its output stream, which ends the
            // loop.
            while ((line = br.readLine()) != null) {
                System.out.println(line) ;
            }
        }catch (IOException e) {
            System.out.println(e);
        }finally{
            // The flag is cleared in finally, so it drops at end of output, on an IOException from
            // exec or reading, or on any other exception leaving run.
            m_BusyFlag  = false;
        }
    }
    
    public boolean isBusyFlag() {
        return m_BusyFlag;
    }
}
