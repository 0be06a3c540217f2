package atg.portal.framework.servlet;

/**
 * This is the exception class thrown by the tag droplets.
 * It is meant to be caught and handled by the jsp page.
 */
public class TagDropletException extends Exception {
    //-------------------------------------
    /**
     * This class's version
     */
    public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/servlet/TagDropletException.java#2 $$Change: 651448 $";

    //-------------------------------------
    // Constructors
    //-------------------------------------
    /**
     * Creates a new TagDropletException with no message.
     */
    public TagDropletException() {
        // TagDropletUtils always uses the message form below, passing a localized resource text,
        // so this form carries no explanation for the page.
        super();
    }
    
    /**
     * Creates a new TagDropletException with the given message.
     * @param pMsg The exception message.
     */
    public TagDropletException(String pMsg) {
        // The message is expected to be already localized.
        super(pMsg);
    }

}
