package atg.portal.admin;

import atg.nucleus.naming.ParameterName;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.xml.tools.ManifestFileParser;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.UploadedFile;
import atg.xml.XMLFileEntityResolver;
import atg.xml.tools.DefaultErrorHandler;
import atg.xml.tools.XMLToDOMParser;
import atg.xml.tools.XMLToolsFactory;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

import org.w3c.dom.Document;

/**
 * Form handler that registers gear title templates from an uploaded manifest and deletes gear
 * templates by name from the portal named "default".
 */
public class GearTemplateFormHandler extends PortalGenericFormHandler {

    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/GearTemplateFormHandler.java#2 $$Change: 651448 $";

    // Repository constants
    private static final String NAME = "name";
    private static final String ITEMDESCRIPTOR = "gearTitleTemplate";
    private static final String GEARTEMPLATES = "gear-title-templates";

    //-------------------------------------
    // Message constants.
    static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
    static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");

    //-------------------------------------
    // Error messages
    static final String MSG_INCORRECT_MANIFEST = "wrongManifestFile";
    static final String MSG_ERROR_FINDING_MANIFEST = "manifestFileNotFound";
    static final String MSG_ERROR_PROCESSING_MANIFEST = "errorProcessingManifest";
    static final String MSG_REGISTRATION_ERROR = "errorRegisteringObject";
    static final String MSG_ERROR_CREATING_GEARTEMPLATE = "errorCreatingGearTemplate";
    static final String MSG_ERROR_DELETING_GEARTEMPLATE = "errorDeletingGearTemplate";

    //----------------------------------
    // Success messages
    static final String MSG_SUCCESS_DELETING_GEARTEMPLATE = "successDeletingGearTemplate";
    static final String MSG_SUCCESS_CREATING_GEARTEMPLATE = "successCreatingGearTemplate";
    static final String MSG_SUCCESS_UPDATING_GEARTEMPLATE = "successUpdatingGearTemplate";

    // Our resource bundle
    protected static ResourceBundle
    sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

    /** manifest file parser **/
    ManifestFileParser mManifestFileParser;
    public void setManifestFileParser(ManifestFileParser pManifestFileParser)
    {
        mManifestFileParser =  pManifestFileParser;
    }

    public ManifestFileParser getManifestFileParser()
    {
        return mManifestFileParser;
    }

    /** xmlparser will be use to parse the manifest file **/
    XMLToolsFactory mXmlToolsFactory;
    public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory)
    {
        mXmlToolsFactory =  pXmlToolsFactory;
    }

    public XMLToolsFactory getXmlToolsFactory()
    {
        return mXmlToolsFactory;
    }


    //---------------------------------------------------------------------
    // Manifest file
    //---------------------------------------------------------------------
    UploadedFile mManifestFile = null;
    PortalRepositoryTools m_portalRepositoryTools;
    /**
     * Sets the manifest file.
     */
    public void setManifestFile(UploadedFile pManifestFile)
    {
        mManifestFile = pManifestFile;
    }

    /**
     * Sets the portalTool
     */
    public void setPortalRepositoryTools(PortalRepositoryTools p_tools)
    { 
        m_portalRepositoryTools = p_tools; 
    }  

    public PortalRepositoryTools getPortalRepositoryTools()
    {
      return m_portalRepositoryTools;
    }
    

    
    /**
     * Returns the manifest file.
     */
    public UploadedFile getManifestFile()
    {
        return mManifestFile;
    }

    //---------------------------------------------------------------------
    /** name. **/
    String mName = null;

    /** Sets the GearTemplate name. */
    public void setName(String pName) { mName = pName; }

    /** Gets the GearTemplate name. */
    public String getName() { return mName; }

    //---------------------------------------------------------------------
    // Handler methods
    //---------------------------------------------------------------------

    /**
     * This is the main method used to create new GearTemplates.
     */
    public boolean handleCreate (DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {

        // Perform the create doing necessary checks
        try {
            // clear the form fields and exceptions
            resetFormExceptions();
            getSuccessMessageProcessor().clear();
            // Run custom code
            preCreate(pRequest, pResponse);
            // Create the gear template
            create (pRequest, pResponse);
            // Run custom code
            postCreate(pRequest, pResponse);
        }
        catch (PortalObjectCreationException poce1) {
            // Both catches report the same creation-error message. Any exception from preCreate,
            // create or postCreate ends up here, and postCreate is skipped.
            processException(poce1, MSG_ERROR_CREATING_GEARTEMPLATE, pRequest, pResponse);
        }
        catch (Exception ex) {
            processException(ex, MSG_ERROR_CREATING_GEARTEMPLATE, pRequest, pResponse);
        }  

        // Reached on every path, including after a caught exception, so the outcome is left to
        // checkFormRedirect rather than to create().
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
    }

    /**
     * Run custom code before Create Completes
     * This method may throw IOException, ServletException
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     */
    public void preCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {
    }
    
    /**
     * Run custom code after Create Completes
     * This method may throw IOException, ServletException
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     */
    public void postCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {
    }

    /**
     * Used to create a new GearTemplate.  This parses the uploaded manifest file and
     * registers its gear title templates through the portal repository tools.
     */
    private void create (DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse) 
        throws IOException, ServletException, PortalException, Exception {

        Document pDomObj = null;

        // create an xml document out of the manifest file
        XMLToDOMParser parser = getXmlToolsFactory().createXMLToDOMParser();
        DefaultErrorHandler errorHandler = new DefaultErrorHandler(this, true, false);
        // getName() may still be null here if the form did not supply a name.
        errorHandler.setDefaultSystemId(this.getName());

        ManifestFileParser fileParser = getManifestFileParser();

        // An empty upload is reported as a missing manifest before any parsing. If no file was set
        // at all, getManifestFile() is null and the NullPointerException reaches the generic catch
        // in handleCreate.
        if (getManifestFile().getFileSize() == 0)
        {
            processException(MSG_ERROR_FINDING_MANIFEST, pRequest, pResponse);
            return;
        }
        // The resolver must be in place before parse(), which resolves external entities while it
        // reads.
        parser.setEntityResolver(new XMLFileEntityResolver());
        // The second argument is true, and errors are collected in errorHandler and checked below.
        // A non-empty result alone does not mean the manifest parsed cleanly.
        pDomObj = parser.parse(getManifestFile().getInputStream(), true, errorHandler);


        // If any errors occured processing the manifest file
        // process the errors and return
        if (errorHandler.getHasErrors())
        {
            // Failures found in create() are reported and followed by a plain return, not an
            // exception. handleCreate therefore still runs postCreate after a rejected manifest.
            processException(MSG_ERROR_PROCESSING_MANIFEST, pRequest, pResponse);
            return;
        }
        // We've read the manifest without errors, make sure it
        // contains the information we expect it to contain
        if (!fileParser.manifestContainsGearTitleTemplates (pDomObj))
        {
            // The file parsed without errors but lacks gear title templates, so nothing is
            // registered.
            processException(MSG_INCORRECT_MANIFEST, pRequest, pResponse);
            return;
        }

        // If we get here, the file contains what we expect and should continue
        // Register the gear title templates from the xml document
        try
        {
            // A PortalException from registration is reported with the processing-error message,
            // not the creation-error one. Any other exception propagates to handleCreate.
            getPortalRepositoryTools().registerGearTitleTemplate(pDomObj, this, pRequest, pResponse);    
        }
        //If something happened during the registration process, catch the Exception and inform the user.
        //Throwing the exception of Portal repository tools up through here would not be informative.
        catch(atg.portal.framework.PortalException pe)
        {
            processException(MSG_ERROR_PROCESSING_MANIFEST, pRequest, pResponse);
        }    
    }
    
    /**
     * Used to delete a GearTemplate.  Subclasses should override the preDelete(),
     * postDelete() methods if executing custom behavior.
     */
    public boolean handleDelete (DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {

        // Perform the delete doing necessary checks
        try {

            // clear the form fields and exceptions
            resetFormExceptions();
            getSuccessMessageProcessor().clear();

            // Run custom modules.
            preDelete(pRequest, pResponse);

            // Delete the object
            delete(pRequest, pResponse);

            // Run custom modules
            postDelete(pRequest, pResponse);
        }
        catch (PortalException pex) {
            if (isLoggingError()) logError(pex);
            // Only PortalException and SecurityException are caught. They are logged and reported
            // with the template name as the message argument. ServletException and IOException
            // from the pre/post hooks propagate to the caller.
            processException(MSG_ERROR_DELETING_GEARTEMPLATE, getName(),
                             pRequest, pResponse);
        }
        catch (atg.security.SecurityException sex) {
            if (isLoggingError()) logError(sex);
            processException(MSG_ERROR_DELETING_GEARTEMPLATE, getName(),
                             pRequest, pResponse);
        }
        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
    }

    /*
     * Run before Delete
     * This method may throw IOException, ServletException
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     */
    public void preDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {
    }

    /*
     * Run after Delete
     * This method may throw IOException, ServletException
     * @param pRequest the servlet's request
     * @param pResponse the servlet's response
     */
    public void postDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException {
    }


    /**
     * Deletes the named gear template from the default portal.
     */
    private void delete(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse) 
        throws IOException, ServletException, PortalException,
               atg.security.SecurityException {
                
            // Always targets the portal named "default". A null name is passed through unchanged.
            Utilities.getPortal("default").deleteGearTemplate(this.getName());
    }
}
