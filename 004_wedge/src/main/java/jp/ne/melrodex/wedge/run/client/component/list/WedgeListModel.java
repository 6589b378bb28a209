/*
 * Exposes a Vector as a Swing list model, reading the size and elements from it on each call; the
 * vector must be non-null.
 */
package jp.ne.melrodex.wedge.run.client.component.list;

import java.util.Vector;

import javax.swing.AbstractListModel;

public class WedgeListModel extends AbstractListModel
{
    private Vector delegate;
    
    public WedgeListModel(Vector v)
    {
        delegate = v;
    }
    
    public int getSize()
    { 
        return delegate.size(); 
    }
    
    public Object getElementAt(int i)
    { 
        return delegate.elementAt(i); 
    }
}
