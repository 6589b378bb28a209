/*
 * Relaunches the command given as the second argument forever, each run on a JobSpawnThread. It
 * polls the thread's busy flag every interval milliseconds, taken from the first argument, and
 * sleeps one more interval between runs; with 5000, a new run starts at least five seconds after
 * the last one's output ends.
 */
package jp.ne.melrodex.wedge.run.batch.job;

public class WedgeJobSpawn {
    
    public static void main(String[] args) {
        int interval = 0;
        String cmd = "" ;
        
        try {
            // A missing or non-numeric argument throws and ends the program before any launch.
            interval = Integer.valueOf(args[0]);
            cmd = args[1] ;
        } catch (Exception e) {
            System.out.println(e) ;
            System.out.println("????? WedgeJobSpawn Abort End is Argument Error ?????");
            return ;
        }
        
        try {
            while( true ){
                System.out.println("");
                System.out.println("");
                System.out.println("***** WedgeJobSpawn Start *****");
                
                JobSpawnThread pidSpawnThread = new JobSpawnThread(cmd) ;
                pidSpawnThread.start() ;
                while (pidSpawnThread.isBusyFlag() ) {
                    Thread.sleep(interval) ;
                }
                pidSpawnThread.stop() ;
                pidSpawnThread = null ;
                System.out.println("");
                System.out.println("***** WedgeJobSpawn Normal End *****");
                System.out.println("");
                Thread.sleep(interval) ;
            }
        }catch (Exception e) {
            System.out.println(e) ;
            return ;
        }
    }
}
