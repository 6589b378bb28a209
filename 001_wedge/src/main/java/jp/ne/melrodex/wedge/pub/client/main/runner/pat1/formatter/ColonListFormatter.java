/*
 * Reuses the comma-list conversion but joins and splits list elements on a colon; its display
 * label comes from the COLONLIST_FORMATTER message.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.AbstractTabPanel;

public class
ColonListFormatter
  extends CommaListFormatter
{

  private String DELIMITER = ":";


protected
String getDelimiter()
{
  return DELIMITER;
}


public
String toString()
{
  return AbstractTabPanel.getMessage("COLONLIST_FORMATTER", null);
}


}
