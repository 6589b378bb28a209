/*
 * Reads a repository as plain lines and builds the objects of one frame from it. Each record is a
 * tag line naming the record kind, followed by as many property lines as the matching creater's
 * getPropertyCount returns. createFrame picks the creater with getCreater, feeds it the lines
 * through setProperty and calls createComponent after the last one. Once all records are read, the
 * controller of every ExecutableInterface component is told that creation is done, and the
 * manager's frame is returned.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.IOException;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.main.Desktop;

/**
 * 画面描画処理Engineクラス
 */
public final class Creater
{

    /**
     * 指定コンポーネントタイプのCreaterを生成する
     */
    private static AbstractCreater getCreater(String tag) {
        // The record kind is the text after the first seven characters of the tag; a shorter tag
        // is logged as a repository mismatch and the exception is rethrown.
        String name = "";
        try {
            name = tag.substring(7);    
        }
        catch (StringIndexOutOfBoundsException e) {
            Managers.log.write(Level.WARNING, 
                Manager.getWedgeMessage("ERROR_REPOSITORY_UNMATCH") + "  tag!=" + tag);
            throw e;
        }

        // Each known kind maps to a new creater; an unknown kind returns null, which ends reading
        // in createFrame.
        if(name.equals("CS_COMPONENT")) {
            return new ComponentCreater();
        }
        else if(name.equals("CS_ITEM")) {
            return new ItemCreater();
        }
        else if(name.equals("CS_FRAME")) {
            return new FrameCreater();
        }
        else if(name.equals("CS_FRAME_IN_RECORD")) {
            return new FrameInRecordCreater();
        }
        else if(name.equals("CS_FRAME_OUT_RECORD")) {
            return new FrameOutRecordCreater();
        }
        else if(name.equals("CS_MENU_D")) {
            return new MenuCreater();
        }
        else if(name.equals("CS_TOOLBAR_D")) {
            return new ToolbarCreater();
        }
        else if(name.equals("CS_PROPERTY")) {
            return new PropertyCreater();
        }
        else if(name.equals("CS_TABLE_H")) {
            return new TableHCreater();
        }
        else if(name.equals("CS_TABLE_D")) {
            return new TableDCreater();
        }
        else if(name.equals("CS_CTRAN")) {
            return new TransactionCreater();
        }
        else if(name.equals("CS_CTRAN_IN_RECORD")) {
            return new TranInRecordCreater();
        }
        else if(name.equals("CS_CTRAN_OUT_RECORD")) {
            return new TranOutRecordCreater();
        }
        else if(name.equals("CS_CRULE")) {
            return new BusinessRuleCreater();
        }
        else if(name.equals("CS_CRULE_IN_RECORD")) {
            return new RuleInRecordCreater();
        }
        else if(name.equals("CS_CRULE_OUT_RECORD")) {
            return new RuleOutRecordCreater();
        }
        else if(name.equals("CS_EXECUTE_TIMING")) {
            return new ExecuteCreater();
        }
        else if(name.equals("CS_GROUP_H")) {
            return new GroupHCreater();
        }
        else if(name.equals("CS_GROUP_D")) {
            return new GroupDCreater();
        }
        else if(name.equals("CS_LAYOUT") ) {
            return new LayoutSetting();
        }
        else if(name.equals("CS_ORDER")) {
            return new OrderCreater();
        }
        return null;
    }

    /**
     * リポジトリの行を読み込み、該当コンポーネントを生成する
     *
     * @param frame 生成するCreaterのオーナー
     * @param br    リポジトリの読み込み元
     * @return Managerのフレーム
     */
    public static final FrameInterface createFrame(String tag, Manager manager, 
                    FrameInterface frame, BufferedReader br) throws IOException
    {
        Desktop desktop = manager.managers.mainDesktop;

        String line = null;
        String preTag = "";
        AbstractCreater cClass = null;
        int i = 0;
        int propertyCount = 0;

        // i is the position inside a record: 0 means the next line is a tag, and 1 to
        // propertyCount are property lines.
        while ((line = br.readLine()) != null) {
            if (i == 0) {
                // Consecutive records of the same kind reuse one creater; only a change of tag
                // terminates the old creater and makes a new one. Reuse carries no old values
                // forward because each record sets every property index again.
                if (!line.equals(preTag)) {
                    if (cClass != null) {
                        cClass.terminate();
                        cClass = null;
                    }
                    // An unknown tag stops reading here, and no record after it is processed.
                    cClass = getCreater(line);
    			    if (cClass == null) {
                        break;
    			    }
    			    cClass.setManager(manager);
                    // frame must be a Window, since it becomes the owner of every creater.
                    cClass.setOwner((Window)frame);
                    preTag = line;
                    propertyCount = cClass.getPropertyCount();
                }
                i++;
            }
            else {
    			//タグ行に続くプロパティ行を順に設定する
    			if (i <= propertyCount) {
                    // Property line i becomes index i-1. For example, a creater with 4 properties
                    // reads the tag, then lines for indexes 0 to 3, creates on the fourth, and
                    // expects a tag next.
                    cClass.setProperty(i - 1, line);
                    //最後の一行を読み終わったらComponentを生成する
    				if (i == propertyCount) {
                        // The result is not checked, so a record that fails to build is skipped
                        // and reading goes on.
                        cClass.createComponent();
                        i = 0;
    				}
                    else {
                        i++;
                    }
    			}
            }
        }
        // The last creater is released here, because the loop terminates one only on a change of
        // tag.
        if (cClass != null) {
            cClass.terminate();
            cClass = null;
        }

        int j = 0;
        HashVector hv = manager.components;
        int count = hv.size();
        // Controllers are notified only after every record has been read, so all repository
        // objects have been created by then.
        for (j = 0; j < count; j++) {
            Object o = hv.get(j);
            if (o instanceof ExecutableInterface) {
                ((ExecutableInterface)o).getControler().objectCreateDone();
            }
        }
        return manager.getFrame();
    }
}
