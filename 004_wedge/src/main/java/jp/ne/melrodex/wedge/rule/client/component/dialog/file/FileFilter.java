/*
 * Swing file filter that accepts directories and any file whose extension, the text after the last
 * dot, matches a stored entry; matching ignores case unless setFileNameCaseSensitive(true) is
 * called.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog.file;

import java.io.File;
import java.util.Vector;

public class FileFilter extends javax.swing.filechooser.FileFilter
{

    Vector extList;

    String description = null;

    boolean fileNameCaseSensitive = false ;

    public FileFilter()
    {
        this.extList = new Vector(5);
    }

    public void addExtension(String ext)
    {
        this.extList.add(ext);
    }

    public void setDescription(String desc)
    {
        this.description = desc;
    }

    public String getDescription()
    {
        return this.description;
    }

    public void setFileNameCaseSensitive( boolean bln )
    {
        this.fileNameCaseSensitive = bln;
    }

    public boolean accept(File f)
    {
		if(f.isDirectory())
			return true;
        boolean result = false;

        String extension = getExtension(f.getName());

        if (extension != null)
        {

        	for ( int idx = 0 ; idx < this.extList.size() ; idx++ )
        	{
				boolean accept = false ;
				if ( fileNameCaseSensitive )
				{
					accept =  ((String)this.extList.get(idx)).equals(extension);
				}
				else
				{
					accept =  ((String)this.extList.get(idx)).equalsIgnoreCase(extension);
				}
				// A "*" entry accepts any file that has an extension, whatever the case setting.
				if ( ((String)this.extList.get(idx)).equals("*") )
				{
					accept = true ;
				}
	            if (accept)
	            {
	                    return true;
	            }
			}
        }

        // Reaching this line means no entry matched or the name had no extension, so the result is
        // false.
        return result;
    }

    /**
     * ファイルの拡張子を取り出す
     */
    private String getExtension(String fileName)
    {
        String ext = null;

        int i = fileName.lastIndexOf('.');

        // No dot, or a dot at the end, gives null: "photo.JPG" yields "JPG", "archive.tar.gz"
        // yields "gz", and "README" and "name." both yield null.
        if ( i != -1 && i != fileName.length() - 1 )
        {
            ext = fileName.substring(i + 1);
        }

        return ext;
    }
}
