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

import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

import org.w3c.dom.Document;

/**
 * StyleFormHandler
 *
 * @version $Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/StyleFormHandler.java#2 $
 */

public class StyleFormHandler extends PortalGenericFormHandler {
    public static String CLASS_VERSION =
        "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/StyleFormHandler.java#2 $$Change: 651448 $";

    //-------------------------------------
    // property: name

    private static final String NAME="name";

    //-------------------------------------
    // property: itemDescriptor

    private static final String ITEMDESCRIPTOR="style";

    //-------------------------------------
    // property: styles

    private static final String STYLES="styles";

    //-------------------------------------
    // Resources

    static final String MY_RESOURCE_NAME="atg.portal.admin.Resources";

    //-------------------------------------
    // Messages

    static final ParameterName LOCALE_PARAM =
        ParameterName.getParameterName("locale");

    /**
     * Message keys reported through processException.
     */
    static final String MSG_ERROR_FINDING_MANIFEST="manifestFileNotFound";
    static final String MSG_ERROR_PROCESSING_MANIFEST="errorProcessingManifest";
    static final String MSG_INCORRECT_MANIFEST="wrongManifestFile";
    static final String MSG_REGISTRATION_ERROR="errorRegisteringObject";
    static final String MSG_ERROR_CREATING_STYLE="errorCreatingStyle";
    static final String MSG_ERROR_DELETING_STYLE="errorDeletingStyle";
    static final String MSG_SUCCESS_DELETING_STYLE="successDeletingStyle";
    static final String MSG_SUCCESS_CREATING_STYLE="successCreatingStyle";
    static final String MSG_SUCCESS_UPDATING_STYLE="successUpdatingStyle";

    //-------------------------------------

    protected static ResourceBundle sResourceBundle =
     ResourceBundle.getBundle(MY_RESOURCE_NAME,Locale.getDefault ());

    //-------------------------------------
    // property: ManifestFileParser

    ManifestFileParser mManifestFileParser;

    /**
     * Sets the property mManifestFileParser.
     * @beaninfo
     *   description: Allows a subsystem to read from a descriptor file
     **/
    public void setManifestFileParser(ManifestFileParser pManifestFileParser) {
        mManifestFileParser=pManifestFileParser;
    }

    /**
     * Returns the property mManifestFileParser.
     **/
    public ManifestFileParser getManifestFileParser() {
        return mManifestFileParser;
    }

    //-------------------------------------
    // property: XmlToolsFactory

    XMLToolsFactory mXmlToolsFactory;

    /**
     * Sets the property mXmlToolsFactory.
     * @beaninfo
     *   description: used to initialize an xml parser prior
     *                to parsing the uploaded xml
     **/
    public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory) {
        mXmlToolsFactory=pXmlToolsFactory;
    }

    /**
     * Returns the property mXmlToolsFactory.
     **/
    public XMLToolsFactory getXmlToolsFactory() {
        return mXmlToolsFactory;
    }

    PortalRepositoryTools m_portalRepositoryTools;

    /**
     * Sets the property m_portalRepositoryTools.
     * @beaninfo
     *   description: The PortalRepositoryTools object.
     **/
    public void setPortalRepositoryTools(PortalRepositoryTools p_tools) {
        m_portalRepositoryTools=p_tools;
    }

    /**
     * Returns the property m_portalRepositoryTools.
     **/
    public PortalRepositoryTools getPortalRepositoryTools() {
        return m_portalRepositoryTools;
    }

    //-------------------------------------
    // property: manifestFile

    UploadedFile mManifestFile=null;

    /**
     * Sets the property manifestFile.
     * @beaninfo
     *      description: The manifest File
     **/
    public void setManifestFile(UploadedFile pManifestFile) {
        mManifestFile=pManifestFile;
    }

    /**
     * Returns the property manifestFile.
     **/
    public UploadedFile getManifestFile() {
        return mManifestFile;
    }

    //-------------------------------------
    // property: name

    String mName=null;

    /**
     * Sets the property name.
     * name of style.
     * @beaninfo
     *      description:
     **/
    public void setName(String pName) {
        mName=pName;
    }

    /**
     * Returns the property name.
     **/
    public String getName() {
        return mName;
    }

    //-------------------------------------
    // handleCreate

    public boolean handleCreate(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            java.io.IOException {
        try {
            // reset the exceptions in case of previous requests
            // with the same form
            resetFormExceptions();
            // Success messages from an earlier submission are cleared along with the form
            // exceptions, so only this request's outcome is shown.
            getSuccessMessageProcessor().clear();
            // preCreate and postCreate are empty hooks for subclasses. postCreate runs whenever
            // create returns normally, including when create reported an error through
            // processException without throwing.
            preCreate(pRequest,pResponse);
            create(pRequest,pResponse);
            postCreate(pRequest,pResponse);
        } catch(PortalObjectCreationException pex) {
            // Every exception becomes the same creation error tagged with the style name,
            // including one from a missing upload or parser factory.
            processException(MSG_ERROR_CREATING_STYLE,getName(),pRequest,
                    pResponse);
        } catch(Exception ex) {
            processException(MSG_ERROR_CREATING_STYLE,getName(),pRequest,
                    pResponse);
        }

        // The redirect goes to the success or failure URL depending on the errors recorded during
        // this request.
        return checkFormRedirect(getSuccessURL(),getFailureURL(),pRequest,
                pResponse);
    }

    public void preCreate(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            java.io.IOException {
    }

    public void postCreate(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            java.io.IOException {
    }

    private void create(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws java.io.IOException,
            ServletException,PortalException,Exception {

        // setup
        XMLToDOMParser parser=getXmlToolsFactory().createXMLToDOMParser();
        // Parse problems are collected in this handler rather than thrown, which is why
        // getHasErrors is checked after parsing.
        DefaultErrorHandler errorHandler=new DefaultErrorHandler(this,true,
                false);

        // Parse errors are identified by the style name.
        errorHandler.setDefaultSystemId(getName());
        ManifestFileParser fileParser=getManifestFileParser();

        // check for a valid file. make sure the file exists
        if(getManifestFile().getFileSize()==0) {
            // A zero-byte upload is reported as a missing manifest.
            processException(MSG_ERROR_FINDING_MANIFEST,pRequest,pResponse);
        } else {

            // try to parse the file
            parser.setEntityResolver(new XMLFileEntityResolver());
            Document pDomObj=parser.parse(getManifestFile().getInputStream(),
                    true,errorHandler);

            // if the XML parser didn't find any errors parsing the xml file,
            // then process call back the manifest file parser.
            if(errorHandler.getHasErrors()) {
                processException(MSG_ERROR_PROCESSING_MANIFEST,pRequest,
                        pResponse);
            } else {

                // ensure the descriptor contains these types of registries:
                // style
                if(!fileParser.manifestContainsStyles(pDomObj)) {
                    processException(MSG_INCORRECT_MANIFEST,pRequest,pResponse);
                    return;
                }

                // do each registry
                try {
                    // A PortalException from registration is reported as a processing error; any
                    // other exception reaches the catch in handleCreate.
                    getPortalRepositoryTools().registerStyle(
                            pDomObj,this,pRequest,pResponse);
                } catch(PortalException pe) {
                    processException(MSG_ERROR_PROCESSING_MANIFEST,pRequest,
                            pResponse);
                }
            }
        }
    }

    //-------------------------------------
    // handleDelete

    public boolean handleDelete(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            java.io.IOException {
        try {
            // reset the exceptions in case of previous requests
            // with the same form
            resetFormExceptions();
            // As in handleCreate, messages from an earlier submission are cleared first.
            getSuccessMessageProcessor().clear();
            preDelete(pRequest,pResponse);
            delete(pRequest,pResponse);
            postDelete(pRequest,pResponse);
        } catch(PortalException pex) {
            // Only portal and security exceptions are caught here. Both are logged and reported
            // with the style name; any other exception propagates to the caller.
            if(isLoggingError())
                logError(pex);
            processException(MSG_ERROR_DELETING_STYLE,getName(),pRequest,
                    pResponse);
        } catch(atg.security.SecurityException sex) {
            if(isLoggingError())
                logError(sex);
            processException(MSG_ERROR_DELETING_STYLE,getName(),pRequest,
                    pResponse);
        }
        return checkFormRedirect(getSuccessURL(),getFailureURL(),pRequest,
                pResponse);
    }

    public void preDelete(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            java.io.IOException {
    }

    public void postDelete(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws ServletException,
            java.io.IOException {
    }

    private void delete(DynamoHttpServletRequest pRequest,
            DynamoHttpServletResponse pResponse) throws java.io.IOException,
            ServletException,PortalException,atg.security.SecurityException {
        // Deletes the style named by the name property from the portal named "default", which
        // takes the style's id.
        Utilities.getPortal("default").deleteStyle(
                Utilities.getPortal("default").getRepositoryItemId(getName(),ITEMDESCRIPTOR));
    }
}
