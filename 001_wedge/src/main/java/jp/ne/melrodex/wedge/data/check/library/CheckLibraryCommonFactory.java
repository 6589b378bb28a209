/*
 * Holds the single check library that DefaultDataCheck reaches through getInstance.
 * initializeCheckLibrary stores the log and the shared charset, loads an optional resource bundle,
 * creates the named class by reflection when it implements CheckLibraryInterface and otherwise
 * uses DefaultCheckLibrary, then installs it through setCheckLibrary. getInstance returns null
 * until one of those two methods has installed a library.
 */
package jp.ne.melrodex.wedge.data.check.library;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.data.check.DefaultCheckLibrary;
import jp.ne.melrodex.wedge.run.interfaces.CheckLibraryInterface;

public class CheckLibraryCommonFactory {
    /**
     * Shared by all callers; replaced by each later successful setCheckLibrary.
     */
    private static CheckLibraryInterface CHECK_LIBRARY;

    private static WedgeLogIf wedgelog;

    /**
     * wedgelog is set first because the failure paths below log through it, so wlogIf must be
     * non-null whenever loading the bundle or class can fail.
     */
    public static void initializeCheckLibrary(String className, String bundleName, String charSet, WedgeLogIf wlogIf) {
        wedgelog = wlogIf;
        CheckLibraryCommon.charSet = charSet;
        ResourceBundle resource = null;
        if (bundleName != null && bundleName.length() > 0) {
            try {
                resource = ResourceBundle.getBundle(bundleName);
            } catch (MissingResourceException mre) {
                wedgelog.warningLog(WedgeMessage.getErrorMessage("CLW0012", new Object[] { bundleName }), mre);
            }
        }

        CheckLibraryInterface cc = null;
        if (className != null && className.length() != 0) {
            Object obj = null;
            try {
                // Needs an accessible no-argument constructor; any failure is logged and leaves
                // obj null, so the default library is used.
                obj = Class.forName(className).newInstance();
            } catch (Exception e) {
                wedgelog.warningLog(WedgeMessage.getErrorMessage("CLW0013", new Object[] { className }), e);
            }
            if (obj != null) {
                if (obj instanceof CheckLibraryInterface) {
                    cc = (CheckLibraryInterface) obj;
                } else {
                    wedgelog.warningLog(WedgeMessage.getErrorMessage("CLW0014", new Object[] { className }));
                }
            }
        }
        if (cc == null) {
            cc = new DefaultCheckLibrary();
        }
        // The charset is passed to whichever library was chosen, including the fallback.
        cc.setCharSet(charSet);
        if (resource != null)
            cc.setResourceBundle(resource);

        setCheckLibrary(cc);
    }

    public static CheckLibraryInterface getInstance() {
        return CHECK_LIBRARY;
    }

    public static void setCheckLibrary(CheckLibraryInterface checkLibrary) {
        // A null library is only logged; the earlier instance stays installed.
        if (checkLibrary == null) {
            if (wedgelog != null) {
                wedgelog.warningLog(WedgeMessage.getErrorMessage("CLW0015"));
            } else {
                System.err.println(WedgeMessage.getErrorMessage("CLW0015"));
            }
        } else {
            if (wedgelog != null) {
                wedgelog.informationLog("CheckLibrary=" + checkLibrary);
            } else {
                System.out.println("CheckLibrary=" + checkLibrary);
            }
            CHECK_LIBRARY = checkLibrary;
        }
    }

}
