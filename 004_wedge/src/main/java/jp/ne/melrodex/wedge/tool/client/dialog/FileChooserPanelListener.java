/*
 * Callbacks a FileChooserPanel makes for selection, approve and cancel, plus an initialize hook.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

public interface FileChooserPanelListener {
	
    public void initialize(DialogManager pm);
    public void FileChooserSelected( java.io.File fl);
    public void FileChooserCanceled();
    public void FileChooserSelectedButton( java.io.File fl);
		
}
