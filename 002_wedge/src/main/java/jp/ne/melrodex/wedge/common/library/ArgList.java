/*
 * Sorts command-line arguments into named options, taken from arguments starting with a dash, and
 * an ordered list of the remaining positional arguments. The getters expose both, and terminate
 * empties and drops them.
 */
package jp.ne.melrodex.wedge.common.library;

import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class ArgList {

  protected Properties  options = null;
  protected Vector      list    = null;

  public ArgList() {
    this.options = new Properties();
    this.list    = new Vector();
  }

  public void getArgs(String[] args) {

    for (int i=0; i<args.length; i++){
      // "-name=value" is split at the first equals sign and a bare "-name" stores the empty
      // string; a repeated name keeps its last value. Example: "-mode=a=b" stores "a=b" under
      // mode.
      if (args[i].charAt(0) == '-') {
        String name;
        String value;
        int    equals;
          
        equals = args[i].indexOf('=');
        if (equals == -1) {
          name  = args[i].substring(1); 
          value = "";
        } else {
          name  = args[i].substring(1, equals); 
          value = args[i].substring(equals+1);
        }
        options.put(name, value);
      } else if (this.list != null) {
        list.add(args[i]);
      }
    }
  }

  public  String    getProperty(String name) { return options.getProperty(name); }
  public  Enumeration keys()                 { return options.keys(); }
  /**
   * Returns a new array in the order the arguments were given.
   */
  public  String[]  getList()                { return (String[])list.toArray(new String[0]); }

  protected void finalize() throws Throwable
  {
      this.terminate();
      super.finalize();
  }

  public void terminate()
  {
    if (options!=null) {
      options.clear();
      options = null;
    }
    if (list!=null) {
      list.clear();
      list = null;
    }
  }

}
