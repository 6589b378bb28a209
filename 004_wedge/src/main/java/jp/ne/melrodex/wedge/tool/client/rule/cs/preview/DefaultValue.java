/*
 * Default width, height and text that each designer component type reports.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview;

public interface DefaultValue{

	int getDefaultWidth();
	
	int getDefaultHeight();
	
	String getDefaultText();
	
}
