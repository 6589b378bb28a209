/*
 * Text file contract extended with one executeXM_File operation returning a string.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_PrintFile extends XI_TextFileIO{

	public String executeXM_File();
}
