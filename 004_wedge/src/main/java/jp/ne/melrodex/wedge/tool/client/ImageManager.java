/*
 * Loads images from the resource folder under RESOURCE_PKG through the class loader, either as
 * Swing icons or as AWT images that a MediaTracker waits on and that are cached by file name.
 * initialize must run before getImageFromFile, because it creates the tracker and both tables.
 * terminate unregisters every cached image and drops the tables, after which initialize is needed
 * again. The class extends Component so that the MediaTracker has a component to report to.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.ImageIcon;

public class ImageManager extends Component {

    public static final String RESOURCE_PKG = "jp/ne/melrodex/wedge/resource/";

    public MediaTracker mt = null;
    /**
     * Next MediaTracker ID: each newly loaded file gets its own ID, and the count keeps rising
     * across terminate and initialize.
     */
    private int counter = 0;
    Hashtable hash = null;
    Hashtable counterHash = null;
    private ClassLoader loader = null;

    public ImageIcon getImageIcon(String fileName) {
        if (loader == null) {
            loader = getClass().getClassLoader();
        }
        ImageIcon i = null;
        try {
            // Icons are not cached, so each call builds a new one; any Throwable here prints the
            // name and yields null.
            i = new ImageIcon(loader.getResource(RESOURCE_PKG + fileName));
        }
        catch (Throwable e) {
            System.out.println("NoImage=" + fileName);
            return null;
        }

        return i;
    }

    public java.awt.Image getImageFromFile(String fileName) {

        int wcounter = 0;

        if (loader == null) {
            loader = getClass().getClassLoader();
        }

        // On a hit, the stored ID string is parsed back and waited on again, so a repeat call for
        // the same name returns the same Image object.
        if (hash.get(fileName) == null) {
            Image image = Toolkit.getDefaultToolkit()
                .createImage(loader.getResource(RESOURCE_PKG + fileName));
            mt.addImage(image, counter);
            try {
                mt.waitForID(counter);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            hash.put(fileName, image);
            counterHash.put(fileName, Integer.toString(counter));
            counter++;
            return image;
        }
        else {
            wcounter = Integer.parseInt((String) counterHash.get(fileName));

            try {
                mt.waitForID(wcounter);
            }
            catch (Throwable e) {
                e.printStackTrace();
            }
            return (Image) hash.get(fileName);
        }
    }

    public void initialize() {
        mt = new MediaTracker(this);
        hash = new Hashtable();
        counterHash = new Hashtable();
    }

    public void terminate() {
        if (hash != null && mt != null) {
            Enumeration e = hash.elements();
            Image tmp = null;
            while (e.hasMoreElements()) {
                tmp = (Image) e.nextElement();
                mt.removeImage(tmp);
            }
            tmp = null;
            hash.clear();
            hash = null;
            mt = null;
        }
        if (counterHash != null) {
            counterHash.clear();
            counterHash = null;
        }
    }
}
