package jp.ne.melrodex.wedge.tool.client.component.tree;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;

/**
 * <pre>
 * 　DefaultTree
 * </pre>
 * TreePanel が既定で使うツリーです。ツリー定義の &lt;node&gt; から
 * DefaultTreeModel を作って表示します。
 */
public class DefaultTree extends BaseTree {

    /**
     * DefaultTreeModel を作り、このツリーのモデルにする。
     *
     * @param pm ProgramManager
     */
    public void initialize(ProgramManager pm) {
        // The definition and this view are set on the model before treeModel.initialize(pm), so
        // the model has both while it initializes. The same instance goes into the model field and
        // setModel.
        super.initialize(pm);
        DefaultTreeModel treeModel = new DefaultTreeModel();
        treeModel.setDefinition(definition);
        treeModel.setView(this);
        treeModel.initialize(pm);
        model = treeModel;
        setModel(model);
    }
}
