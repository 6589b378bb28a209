/*
 * Shows a save dialog whose default file is the first CS_FRAME row's PHYSICAL_NAME plus ".iwdg".
 * Once the user approves, the exports of CS_FRAME, CS_COMPONENT, CS_LAYOUT and CS_PROPERTY are
 * written to the chosen file, wrapped in a frame_import_data element. The nested filter reads the
 * owner's extensions and description, and the listener stops a directory from staying selected.
 * timing names the current step for exceptionLog, and a failure sets status 1. terminate detaches
 * the listener and the filter from the chooser.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class CSExportGUIBuilder extends AbstractClientRule
{
	/**
	 * Label of the current step, passed to exceptionLog when a step throws.
	 */
	private String	timing	= "";
	public String	flnm	= "";

	private Vector extensions = null;
	private final String extend = "iwdg";

	public File file = null;

	public JFileChooser chooser = null;
	private String description;

	FileChooserPropertyChangeControler chgControl = null;
	ExampleFileFilter filter = null;

	public void initialize( ProgramManager pm )
	{
		super.initialize( pm );
		extensions = new Vector();
	}

	public void terminate()
	{
		if( chgControl != null )
		{
			chooser.removePropertyChangeListener( chgControl );
			chgControl = null;
		}
		if( filter != null )
		{
			chooser.removeChoosableFileFilter( filter );
			filter = null;
		}
		chooser = null;
		file = null;
	}

	public void setObject( Object[] objs )
	{
	}

	public void execute() throws Exception
	{
		FileOutputStream fos = null;
		String xml = "";

		try
		{
			timing = "File選択";

			// The default name is relative: PHYSICAL_NAME "MAIN" gives "MAIN.iwdg", resolved
			// against the working directory.
			flnm = pm.data.getObject( "CS", "CS_FRAME" ).firstObject().getObject( "PHYSICAL_NAME" ).getValue() + "." + extend;
			
			file = new File( flnm );

			chooser = new JFileChooser();
			// Without the accept-all filter the chooser offers only the iwdg filter.
			chooser.setAcceptAllFileFilterUsed( false );
			chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );

			filter = new ExampleFileFilter( this );

			// The extension must be added before the dialog opens, because
			// ExampleFileFilter.accept reads this list.
			extensions.add( extend );
			{
				description = "GUIBuilder Interface (*." + extend + ")";
			}

			chooser.setFileFilter( filter );

			chooser.setSelectedFile( file );

			chgControl = new FileChooserPropertyChangeControler();
			chooser.addPropertyChangeListener( chgControl );

			if( chooser.showSaveDialog( pm.mainPanel ) == JFileChooser.APPROVE_OPTION )
			{
				timing = "エクスポート";
				file = chooser.getSelectedFile();

				timing = "保存";
				fos = new FileOutputStream( file );

				xml = "\n<frame_import_data>\n";

				xml += pm.data.getObject( "CS", "CS_FRAME" ).Export();
				xml += pm.data.getObject( "CS", "CS_COMPONENT" ).Export();
				xml += pm.data.getObject( "CS", "CS_LAYOUT" ).Export();
				xml += pm.data.getObject( "CS", "CS_PROPERTY" ).Export();

				xml += "</frame_import_data>\n";

				// getBytes uses the platform default charset.
				fos.write( xml.getBytes() );
				
				fos.flush();
				fos.close();
				fos = null;
			}

			file = null;
			extensions = null;
		}
		catch( Exception exc )
		{
			exceptionLog( exc, timing );
			exc.printStackTrace();
			action.setStatus( 1 );
		}
	}

	public Object[] getObject()
	{
		return null;
	}

	class FileChooserPropertyChangeControler implements PropertyChangeListener
	{

		public void propertyChange( PropertyChangeEvent evt )
		{
			// When the selection becomes a directory, it is replaced by the default file, so the
			// save target stays a file.
			File sf = chooser.getSelectedFile();

			if( sf != null && sf.isDirectory() == true )
			{
				File chooserFile = file;
				chooser.setSelectedFile( file );
				return;
			}
		}
	}

	static class ExampleFileFilter extends FileFilter
	{
		private final CSExportGUIBuilder owner;

		ExampleFileFilter( CSExportGUIBuilder csExportGUIBuilder )
		{
			this.owner = csExportGUIBuilder;
		}

		public boolean accept( File f )
		{
			// Directories are accepted so the user can browse into them.
			if( f.isDirectory() )
				return true;

			// The name is lowercased, so "MAIN.IWDG" still matches "iwdg".
			String filename = f.getName().toLowerCase();

			for( int i = 0; i < owner.extensions.size(); i += 1 )
			{
				if( filename.endsWith( (String) owner.extensions.get( i ) ) == true )
				{
					return true;
				}
			}
			return false;
		}
		//The description of this filter
		public String getDescription()
		{
			// Set in execute to "GUIBuilder Interface (*.iwdg)".
			return owner.description;
		}
	}
}
