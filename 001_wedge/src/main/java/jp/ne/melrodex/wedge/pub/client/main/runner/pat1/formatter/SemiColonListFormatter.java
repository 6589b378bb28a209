/*
 * Reuses the comma-list conversion but joins and splits on a semicolon; its display label comes
 * from the SEMICOLONLIST_FORMATTER message.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1.formatter;

import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.AbstractTabPanel;

public class SemiColonListFormatter
  extends CommaListFormatter
{

  private String DELIMITER = ";";


protected String getDelimiter()
{
  return DELIMITER;
}


public String toString()
{
  return AbstractTabPanel.getMessage("SEMICOLONLIST_FORMATTER", null);
}


}
