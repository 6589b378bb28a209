/*
 * Enables and disables menu items named in the rule definition. executeBefore collects the name
 * property of each /rule/set-enable and /rule/set-unable element into two arrays. execute passes
 * them to the main panel's menu, enabling first and disabling second, so a name listed in both
 * ends up disabled.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;

public class SetMenuItemCondition extends AbstractClientRule{

	private String[] enableMenuItems = null;
	private String[] unableMenuItems = null;

	public void terminate() {
		enableMenuItems = null;
		unableMenuItems = null;
		super.terminate();
	}

	public void executeBefore() {
		Element wd = null;
		ElementList ems = null;
		try{
			ems = definition.match("/rule/set-enable");
			// When no elements match, the array stays null and execute skips that group.
			if(ems.size() > 0){
				int i=0;
				enableMenuItems = new String[ems.size()];
				for(ListIterator ite = ems.listIterator();ite.hasNext();){
					wd = (Element)ite.next();
					enableMenuItems[i++] = wd.getProperty("name");
				}
				wd = null;
				ems.clear();
			}
			ems = null;
			ems = definition.match("/rule/set-unable");
			if(ems.size() > 0){
				int k=0;
				unableMenuItems = new String[ems.size()];
				for(ListIterator ite = ems.listIterator();ite.hasNext();){
					wd = (Element)ite.next();
					unableMenuItems[k++] = wd.getProperty("name");
				}
				wd = null;
				ems.clear();
			}
			ems = null;
		}finally{
			wd = null;
			ems = null;
		}
	}

	public void execute() throws Exception {
		//	m1	enable
		if(enableMenuItems != null){
			for(int i=0;i<enableMenuItems.length;i++){
				pm.mainPanel.menu.setEnable(enableMenuItems[i],true);
			}
		}
		//	m2	unable
		if(unableMenuItems != null){
			for(int i=0;i<unableMenuItems.length;i++){
				pm.mainPanel.menu.setEnable(unableMenuItems[i],false);
			}
		}

	}

	public void setObject(Object[] list) {
	}

	/**
	 * The rule produces no result.
	 */
	public Object[] getObject() {
		return null;
	}

	}
