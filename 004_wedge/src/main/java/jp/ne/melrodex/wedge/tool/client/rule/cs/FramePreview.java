/*
 * Opens the preview design window, keeping one DesignerMain in a static field shared by every
 * instance of this rule.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMain;

/**
 * プレビュー表示を起動するクラス。
 */
public class FramePreview extends AbstractClientRule{
    private static DesignerMain designer = null;
    
    public void execute() throws Exception
    {
	
		// The first run creates the designer; later runs reuse it with the current ProgramManager,
		// but stop with status 1 while its window is still visible.
		if(designer == null)
		{
			designer = new DesignerMain(pm);
		}
		else
		{
			if(designer.getDesignWindow().isVisible())
			{
				action.setStatus(1);
				action.setMessage("デザイン画面は別の CAMC から使用中です。");
				return;
			}
			else
			{
				designer.setProgramManager(pm);
			}
		}
		
		// A failed initialize sets status 1 and the window is not shown.
		if(!designer.initialize())
		{
			action.setStatus(1);
			action.setMessage("デザイン画面を開けませんでした。");
			return;
		}
		
		designer.show();
    }
    
    /**
     * RuleLoaderから渡されたオブジェクトを受け取ります。このルールでは使用しません。
     */
    public void setObject(Object[] param)
    {
    	return;
    }
 
	/**
	 * CAMCから外部のルールへ渡す object を取得します。ルールの実行状態を
	 * Boolean で返します。
	 */
	public Object[] getObject()
	{
		Object[] param =new Object[1];
		
		if (action.getStatus() == 0) {
			param[0] = Boolean.TRUE;
		} else {
			param[0] = Boolean.FALSE;
		}
		return param;
	}

}
