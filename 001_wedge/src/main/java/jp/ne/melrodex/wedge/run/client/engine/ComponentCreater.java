/*
 * Creates a UI component from a six-field repository record. CLASS_NAME is loaded through a static
 * class cache and instantiated; the instance is given the manager and, if it is an
 * ExecutableInterface, asked to build its controller. createComponent then sets the id, names,
 * label and tooltip and registers the component with the manager. The field values are static, so
 * every instance shares them, and terminate resets them for all instances.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Component;
import java.util.Hashtable;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

/**
 * コンポーネント生成クラス
 */
public final class ComponentCreater extends AbstractCreater
{
    /**
     * Static: values set through one instance are seen by every ComponentCreater.
     */
    static String id           = null;
    static String logicalName  = null;
    static String physicalName = null;
    static String className    = null;
    static String text         = null;
    static String tooltipText  = null;

    public ComponentCreater() {
    }

    /**
     * コンポーネントを生成しManagerに追加する
     */
    public Object createComponent() {
        // A null result means the class could not be loaded or instantiated; the error has already
        // been reported to the manager.
        Object o = createComponentClass(className, manager);
        if (o == null) {
            return null;
        }
        ComponentInterface component = (ComponentInterface)o;
        component.setId(id);
        component.setPhysicalName(physicalName);
        component.setLogicalName(logicalName);
        component.setLabel(text);
        ((Component)component).setName(physicalName);
        manager.addComponent(component);

        // When the enter-like-tab option is on, the component also gets the manager's enter
        // traversal keys.
        if (manager.getConfig().getIsEnterLikeTab()) {
            manager.addEnterTraversalKeys((Component)component);
        }
        // tooltipText must be non-null here; an empty string leaves the tooltip unset.
        if (tooltipText.length() > 0) {
            component.setToolTipText(tooltipText);
        }
        return component;
    }
    /**
     * REPOSITORY項目をクラス変数にセットする
     * @param i 項目番号
     * @param prop セット文字列
     */
    public void setProperty(int i, String prop) {
        switch (i) {
            //"0","ID"
            case 0	:	id = prop;
			break;

			//"1","LOGICAL_NAME"
            case 1	:	logicalName = prop;
			break;

			//"2","PHYSICAL_NAME"
            case 2	:	physicalName = prop;
			break;

			//"3","CLASS_NAME"
            case 3	:	className = prop;
			break;

			//"4","TEXT"
            case 4	:	text = prop;
			break;

			//"5","TOOLTIP_TEXT"
            case 5	:	tooltipText = prop;
			break;

			default:break;
		}
	}

    /**
     * terminate
     */
    public void terminate() {
        id           = null;
        logicalName  = null;
        physicalName = null;
        className    = null;
        text         = null;
        tooltipText  = null;
    }

    //クラスキャッシング用Hashtable
    private static Hashtable hash = new Hashtable();

    /**
     * コンポーネントクラスを生成し、Managerを設定する
     * @return 生成コンポーネント
     */
    private static Object createComponentClass(String className, Manager manager) {
        Object f = null;

        // className must be non-null, since Hashtable rejects null keys; each name is loaded once
        // and then reused from the cache.
        Class target = (Class)hash.get(className);

        try {
            //キャッシュに無い場合のみクラスをロードする
            if (target == null) {
	            target = Class.forName(className);
		        hash.put(className, target);
            }
		    // setManager runs before createController, so the controller is built on a component
		    // that already has its manager.
		    f = target.newInstance();
            ((ComponentInterface)f).setManager(manager);
            
            //Executable属性の場合、コントローラを生成する
            if (f instanceof ExecutableInterface) {
                ((ExecutableInterface) f).createController(manager);
            }
            return f;
		}
	    catch (ClassNotFoundException e) {
	        // Load failures report CLE0001, and instantiation, access or cast failures report
	        // CLE0002, all with category 4; each then returns null.
	        manager.setFatalError("CLE0001", 4,
                                                        className, e);
            return null;
	    }
	    catch (InstantiationException e) {
	        manager.setFatalError("CLE0002", 4,
                                                        className, e);
            return null;
	    }
	    catch (IllegalAccessException e) {
	        manager.setFatalError("CLE0002", 4, 
                                                        className, e);
            return null;
	    }
	    catch (ClassCastException e) {
	        manager.setFatalError("CLE0002", 4,
                                                        className, e);
            return null;
	    }
    }
    /**
     * type
     */
    public static int getComponentType() {
        return 4;
    }
    /**
     * Six property lines (indexes 0 to 5) follow each CS_COMPONENT tag.
     */
    public int getPropertyCount() {
        return 6;
    }
}
