/*
 * Text file contract for opening, closing, sequential reading, writing and testing for end of
 * file.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_TextFileIO {

    public String openXM_File();
    public String closeXM_File();
    public String readXM_First();
    public String readXM_Next();
    public String writeXM_File();
    public String writeXM_File(Object recXM_Object);
    public boolean isXM_EOF();
}
