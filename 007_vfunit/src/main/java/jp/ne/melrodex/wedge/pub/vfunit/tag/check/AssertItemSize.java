/*
 * Checks only the row count of a named data item. processElement needs an IVfComponentFinder to
 * look the item up by "name" and compares its getSize() with the "expected" attribute.
 * getProcessString describes the same check using the configured item delimiters.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitConstants;
import jp.ne.melrodex.wedge.pub.vfunit.finder.IVfComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設定されているItemの行数チェックを行う。
 */
public class AssertItemSize extends AbstractProcess implements IVfUnitAssert {
	
	public void processElement(Window win)
		throws Exception {
		// ウィンドウ取得
		Window rwin = getProcessWindow(win);
		
		// VfFinderから、Finder取得
		if (getVfFinder() instanceof IVfComponentFinder){

			//アイテム
			IVfComponentFinder cfinder = (IVfComponentFinder)getVfFinder();
			String name = getAttributeNN("name");	// キー名称取得
			DataInterface item = cfinder.findNamedData(name, rwin);
			assertNotNull("指定されたComponentが発見できませんでした。-" + name, item);
			
			// 予測値
			int expected = getAttributeInt("expected", 0);
			assertEquals("アイテムの行数が違います", expected, item.getSize());
			
		} else {
			fail("ComponentFinerはIVfComponentFinerを実装している必要があります。");	
		}
			
	}
	
	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
		sb.append(VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_ITEM_START));
		sb.append(getAttributeNN("name"));
		sb.append(VfUnitConstants.getInstance().getProperty(VfUnitConstants.DELIMIT_ITEM_END));
		sb.append(" の行数が ");
        // Uses the same default of 0 as processElement, so an absent attribute is described as 0
        // rows.
        sb.append(getAttributeInt("expected", 0));
        sb.append("行であるかチェックする。");
		
		return sb.toString();
	}
	
}
