/*
 * Defines the exception that search components throw, built on ContainerException. Its four
 * constructors take no detail, a message, a root cause, or both, and pass them unchanged to the
 * superclass.
 */
package atg.portal.framework.search;

import atg.core.exception.ContainerException;

/**
 * The PortalSearchException class is an exception 
 * for search components
 */

public class PortalSearchException extends ContainerException {
    public static String CLASS_VERSION =

        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/search/PortalSearchException.java#2 $$Change: 651448 $";

    public PortalSearchException() {
        super ();
    }

    public PortalSearchException(String pString) {
        super (pString);
    }

    public PortalSearchException(Throwable pRootCause) {
        super (pRootCause);
    }


    public PortalSearchException(String pString, Throwable pRootCause) {
        super (pString, pRootCause);
    }

    //-------------------------------------
    /**
     * return the root cause for this throwable
     **/
    public Throwable getRootCause () {
        // The cause is read through the inherited getSourceException accessor, since this class
        // keeps no field of its own.
        return getSourceException();
    }

}
