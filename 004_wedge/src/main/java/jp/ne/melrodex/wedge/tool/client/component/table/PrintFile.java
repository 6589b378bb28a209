/*
 * A PrintStream that writes through a buffer to a file opened by path or File; an existing file is
 * truncated, and output reaches the file only on flush or close.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class PrintFile
        extends PrintStream {

    public PrintFile(String name) throws IOException {
        super(new BufferedOutputStream(new FileOutputStream(name)));
    }

    public PrintFile(File file) throws IOException {
        this(file.getPath());
    }
}
