/*
 * Checks that the dataset file named by the actual attribute has the same contents as the file
 * named by the expected attribute. It uses DbUnit's FileAsserts and does not look at the window.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;
import java.io.File;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

import org.dbunit.util.FileAsserts;

/**
 * <b>概要</b>

 * actualで指定されたデータセットファイルの内容が、expectedで指定されたファイルと合致するかどうかをチェックする。<br>
 * <br>
 */
public class AssertDbUnitFileSet extends AbstractProcess implements IVfUnitAssert {
	/** <b>実際のデータセットファイルを指定する属性名</b> */
	public static final String ACTUAL = "actual";

	public void processElement(Window w) throws Exception {

		// The attributes are used directly as File paths, so relative paths are resolved against
		// the process's working directory. The literal "actual" matches the ACTUAL constant.
		File fExpected = new File(getAttributeNN("expected"));
		File fActual   = new File(getAttributeNN("actual"));

		FileAsserts.assertEquals(fExpected, fActual);

	}
	@Override
	public String getProcessString() {
		StringBuilder buf = new StringBuilder();
		buf.append("DataSet ");
		buf.append(getAttributeNN(ACTUAL));
		buf.append(" の内容がDataSet");
		buf.append(getAttributeNN("expected"));
		buf.append(" と等しいかどうかをチェックする。");
		return buf.toString();
	}
}
