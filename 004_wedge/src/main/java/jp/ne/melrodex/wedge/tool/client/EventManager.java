/*
 * Attaches controllers, as event listeners, to the UI components held in ProgramManager's
 * component table. initialize wires the "main" panel first, then walks every key: "card_" entries
 * get a CardListener and "tree_" entries get a TreePanelListener. Each listener is either the
 * default controller or an instance of the class named in the component's controlerClassName,
 * created by reflection. A shared progress dialog advances once per key while this runs.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.util.Enumeration;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultCardControler;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultMainPanelControler;
import jp.ne.melrodex.wedge.tool.client.controler.DefaultTreePanelControler;
import jp.ne.melrodex.wedge.tool.client.listener.CardListener;
import jp.ne.melrodex.wedge.tool.client.listener.TreePanelListener;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.panel.TreePanel;

public class EventManager {

    /**
     * Holds only the listener created last, because each card gets its own new instance.
     */
    private CardListener cardControler;
    private TreePanelListener treeControler;

    public EventManager(){
        cardControler = null;
        treeControler = null;
    }

    public void initialize(ProgramManager progm){
        Enumeration componentKey = progm.component.keys();

        Object componentObject = null;

        // メインパネルのコントローラ追加
        DefaultMainPanelControler mpcontroler = new DefaultMainPanelControler();
        // The main controller receives progm before it is registered. If "main" is missing or is
        // not a MainPanel, the registration below throws outside any try, so no card or tree gets
        // wired.
        mpcontroler.initialize(progm);
        ((MainPanel)progm.component.get("main")).addListener(mpcontroler);

        String className = "";

        ProgramManager.progressDlg.setMessage("Controler の設定中...");
        ProgramManager.progressDlg.setMaxValue(progm.component.size());
        ProgramManager.progressDlg.setValue(0);

        int count = 0;
        while( componentKey.hasMoreElements() ){
            String key = (String)componentKey.nextElement();
            try{
                // Keys shorter than five characters, such as "main", make substring throw
                // StringIndexOutOfBoundsException. The empty catch below swallows it, so such keys
                // are skipped without any log entry.
                if(key.substring(0,5).equals("card_")){
                    componentObject = progm.component.get(key);

                    if(((BaseCard)componentObject).controlerClassName.equals("")){
                        cardControler = new DefaultCardControler();
                    } else {
                        try{
                            // Only ClassNotFoundException falls back to the default controller. A
                            // cast failure or constructor failure here, or at the matching tree
                            // line, reaches the outer catch, is logged, and leaves that component
                            // with no listener.
                            cardControler = (CardListener)Class.forName(((BaseCard)componentObject).controlerClassName).newInstance();
                        } catch( ClassNotFoundException e){
                            Debug.printErr( e, "EventManager", "initialize",
                                "クラス" + ((BaseCard)componentObject).controlerClassName + "が見つかりません。", 0 );
                            cardControler = new DefaultCardControler();
                        }
                    }

                    ((BaseCard)componentObject).addListener( cardControler );
                } else if(key.substring(0,5).equals("tree_")){
                    componentObject = progm.component.get(key);

                    if(((BaseTreePanel)componentObject).controlerClassName.equals("")){
                        treeControler = new DefaultTreePanelControler();
                    } else {
                        try{
                            treeControler = (TreePanelListener)Class.forName(((BaseTreePanel)componentObject).controlerClassName).newInstance();
                        } catch( ClassNotFoundException e){
                            Debug.printErr( e, "EventManager", "initialize",
                                "クラス" + ((BaseTreePanel)componentObject).controlerClassName + "が見つかりません。", 0 );
                            treeControler = new DefaultTreePanelControler();
                        }
                    }
                    // Tree controllers receive progm before they are attached, while the card
                    // branch attaches its controller without this call.
                    treeControler.initialize(progm);
                    ((TreePanel)componentObject).addListener( treeControler );
                }
            } catch( StringIndexOutOfBoundsException e){
            } catch( Exception e){
                Debug.printErr( e, "EventManager", "initialize", "", 0 );
            }
            // Runs for every key, whether it was wired, skipped or failed, so the bar ends at the
            // maximum set from the table size.
            ProgramManager.progressDlg.setValue(count + 1);
            count++;
        }
    }

    public void terminate(){
    }
}
