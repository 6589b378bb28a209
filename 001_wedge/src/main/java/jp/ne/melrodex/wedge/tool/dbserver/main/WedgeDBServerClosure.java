/*
 * Thread that waits one second and then ends the JVM with status 0; if the wait is interrupted, it
 * prints the trace and exits at once.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

class WedgeDBServerClosure extends Thread {
    private final WedgeDBServer server;
    WedgeDBServerClosure(WedgeDBServer ai_server) {
        this.server = ai_server;
    }
    public void run() {
        try {
            sleep(1000);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        System.exit(0);
    }
}
