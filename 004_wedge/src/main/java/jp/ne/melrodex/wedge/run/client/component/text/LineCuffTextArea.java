/*
 * Text area that wraps lines longer than its width onto the following rows.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

/**
 * 自动换行的TextArea
 */
public class LineCuffTextArea extends DefaultTextArea{
    public LineCuffTextArea() {
        super();
        setLineWrap(true);
    }
}
