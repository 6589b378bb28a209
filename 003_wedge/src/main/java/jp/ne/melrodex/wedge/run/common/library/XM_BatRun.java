/*
 * Builds and starts an XM_AppThread from the arguments, keeping it so that stop can halt it once.
 */
package jp.ne.melrodex.wedge.run.common.library;

public class XM_BatRun {

  XM_AppThread app = null;

  public boolean exec( String [] args ) {

    try {
      app = new XM_AppThread( args );
      app.start();
      return true;
    } catch ( Exception e ) {
      // Any exception is printed to standard output and reported as false instead of being thrown.
      System.out.println( "[error] Exception: " + e );
      return false;
    }
  }

  public void stop() {
    if ( this.app != null ) {
      this.app.stop();
      // Clearing the reference makes a second stop call do nothing.
      this.app = null;
    }
  }

}
