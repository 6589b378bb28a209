/*
 * Passes values through as they are: toString for display, and the raw text on parse, ignoring the
 * previous value.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.AbstractTabPanel;

public class StringFormatter 
    implements IObjectFormatter
{


public String getString(Object o)
{
  return o.toString();
}


public Object getObject(String text, Object oldObj)
{
  return text;
}


public String toString()
{
  return AbstractTabPanel.getMessage("STRING_FORMATTER", null);
}


}
