/*
 * Supplies the base class ID, logical name and class name that CreateBusinessRuleImpl uses to
 * create a try-catch rule from the structure window.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.structure.action;

import javax.swing.Action;

/**
 * 構造のウィンドウで try-catch のビジネスルールを作る操作(第1ツールの構造ウィンドウと同じ基底クラスID 4003)。
 */
public class CreateTryCatch extends CreateBusinessRuleImpl {

    public CreateTryCatch() {
        putValue(Action.NAME, getResourceMessage("TCH0075"));
    }

    /**
     * MyFrame maps base ID 4003 to node type 1, so rules made here appear as try nodes.
     */
    protected String getBaseClassId() {
        return "4003";
    }

    protected String getBaseClassLname() {
        return "try-catch";
    }

    protected String getBaseClassPname() {
        return "jp.ne.melrodex.wedge.rule.client.control.StructureTryCatch";
    }
}
