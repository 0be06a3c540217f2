/*
 * Adds a page template from an uploaded XML manifest and deletes a page template by name, driven
 * by form submissions. handleCreate clears earlier messages, then runs the overridable preCreate
 * hook, create and postCreate. create parses the manifest into a DOM, rejects it on parse errors
 * or when it has no page-template section, and hands it to the portal repository tools for
 * registration. handleDelete follows the same pattern around delete, which removes the named
 * template from the default portal. Both end in checkFormRedirect, so the page reached depends on
 * the form errors recorded during the call.
 */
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
 * This class handles creating and deleting of PageTemplates 
 **/
public class PageTemplateFormHandler extends PortalGenericFormHandler {
  public static String CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/PageTemplateFormHandler.java#2 $$Change: 651448 $";

  // Properties for PageTemplate item descriptor

  private static final String NAME = "name";
  private static final String ITEMDESCRIPTOR = "pageTemplate";

  private static final String PAGETEMPLATES = "page-templates";

  // Resources

  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");

  // Resource keys

  static final String MSG_INCORRECT_MANIFEST = "wrongManifestFile";
  static final String MSG_ERROR_FINDING_MANIFEST = "manifestFileNotFound";
  static final String MSG_ERROR_PROCESSING_MANIFEST = "errorProcessingManifest";
  static final String MSG_REGISTRATION_ERROR = "errorRegisteringObject";

  static final String MSG_ERROR_CREATING_PAGETEMPLATE = "errorCreatingPageTemplate";
  static final String MSG_ERROR_DELETING_PAGETEMPLATE = "errorDeletingPageTemplate";
  static final String MSG_SUCCESS_DELETING_PAGETEMPLATE = "successDeletingPageTemplate";
  static final String MSG_SUCCESS_CREATING_PAGETEMPLATE = "successCreatingPageTemplate";
  static final String MSG_SUCCESS_UPDATING_PAGETEMPLATE = "successUpdatingPageTemplate";

  /**
   * Loaded once when the class is initialised, using the JVM default locale rather than the locale
   * of any request.
   */
  protected static ResourceBundle sResourceBundle =
		ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

  /**
   * Used by create to check that the parsed manifest has a page-template section, so it must be
   * set before handleCreate is called.
   */
  ManifestFileParser mManifestFileParser;

  public void setManifestFileParser(ManifestFileParser pManifestFileParser) {
    mManifestFileParser = pManifestFileParser;
  }

  public ManifestFileParser getManifestFileParser() {
    return mManifestFileParser;
  }

  /**
   * Supplies the parser that create uses to turn the uploaded manifest into a DOM, so it must be
   * set before handleCreate is called.
   */
  XMLToolsFactory mXmlToolsFactory;

  public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory) {
    mXmlToolsFactory = pXmlToolsFactory;
  }

  public XMLToolsFactory getXmlToolsFactory() {
    return mXmlToolsFactory;
  }

  /**
   * Registers the parsed page template in create, so it must be set before handleCreate is called.
   */
  PortalRepositoryTools m_portalRepositoryTools ;

  public void setPortalRepositoryTools( PortalRepositoryTools p_tools ) {
      m_portalRepositoryTools = p_tools ;
  }
  
  public PortalRepositoryTools getPortalRepositoryTools( ) {
      return m_portalRepositoryTools  ;
  }    
  /**
   * PageTemplate xml manifest file 
   */
  UploadedFile mManifestFile = null;

  /** 
   * Sets the uploaded xml manifest file that describes the page template
   **/
  public void setManifestFile(UploadedFile pManifestFile) {
    mManifestFile = pManifestFile;
  }

  /** 
   * Returns the uploaded xml manifest file that describes the page template
   **/
  public UploadedFile getManifestFile() {
    return mManifestFile;
  }

  /*
   * name of pagetemplate to delete
   */
  String mName = null;

  /**
   * The name has two uses: create gives it as the default system id for manifest parse errors, and
   * delete uses it as the template to remove.
   */
  public void setName(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** 
   * Creates a page template, catching exceptions thrown
   * while processing the manifest file.
   **/
  public boolean handleCreate(DynamoHttpServletRequest pRequest,  DynamoHttpServletResponse pResponse) throws
    ServletException, IOException {
    try {
      // Earlier errors and success messages are cleared first so that only problems from this
      // submission decide the redirect in checkFormRedirect.
      resetFormExceptions();
      getSuccessMessageProcessor().clear();
      // preCreate and postCreate are empty hooks for subclasses. postCreate still runs after
      // create reports a manifest problem, because create returns normally in those cases.
      preCreate(pRequest,pResponse);
      create(pRequest,pResponse);
      postCreate(pRequest,pResponse);
    } catch (PortalObjectCreationException pex) {
      // Both catches report with the same creation-error key; this one only handles the more
      // specific exception type first.
      processException( pex , MSG_ERROR_CREATING_PAGETEMPLATE , pRequest , pResponse ) ;
    } catch (Exception ex) {
      processException( ex , MSG_ERROR_CREATING_PAGETEMPLATE , pRequest , pResponse ) ;
    }

    return checkFormRedirect(getSuccessURL(),getFailureURL(),pRequest,pResponse);
  }
 
  public void preCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
  }

  public void postCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
  }

  /** 
   * create page template from manifest file 
   **/
  private void create(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws java.io.IOException, javax.servlet.ServletException, PortalException, Exception {

        XMLToDOMParser parser = getXmlToolsFactory().createXMLToDOMParser();
        DefaultErrorHandler errorHandler = new DefaultErrorHandler( this, true, false );
        // The manifest arrives as a stream with no location of its own, so the name property
        // stands in as the system id attached to parse errors.
        errorHandler.setDefaultSystemId(getName());

        ManifestFileParser fileParser = getManifestFileParser();

	// Make sure someone has specified a file to use
	// for the manifest

        if (getManifestFile().getFileSize() == 0) {
          //the file to manifest file does not exist
                processException( MSG_ERROR_FINDING_MANIFEST , pRequest , pResponse ) ;
		// An empty upload (file size 0) is reported, and create returns without parsing anything.
		return;
	}

        // The resolver has to be installed before parse so that any external entities in the
        // manifest are resolved through it.
        parser.setEntityResolver( new XMLFileEntityResolver() );
        Document pDomObj = parser.parse(getManifestFile().getInputStream(), true, errorHandler);

	// if there are errors processing the current document
	// return control to the calling page
    
	if (errorHandler.getHasErrors()) {
                // Errors gathered by the error handler are checked only after parse returns. Any
                // such error stops creation before the manifest content is inspected.
                processException( MSG_ERROR_PROCESSING_MANIFEST , pRequest , pResponse ) ;
		return;
	}

    // if the user specified manifest file does not
	// have a page-template section defined then send
	// out an error and return the user back
	// to the entry form

	if (!fileParser.manifestContainsPageTemplates(pDomObj)) {
                // A manifest that parses cleanly but has no page-template section is rejected with
                // the wrong-manifest message.
                processException( MSG_INCORRECT_MANIFEST , pRequest , pResponse ) ;
		return;
	}

    try {

        getPortalRepositoryTools().registerPageTemplate( pDomObj , this , pRequest , pResponse ) ;
      
    } catch (PortalException pe) {
        // A PortalException from registration is reported here as a manifest processing error.
        // Because it is caught here, it never reaches the creation-error catch in handleCreate.
        processException( MSG_ERROR_PROCESSING_MANIFEST , pRequest , pResponse ) ;
    }
   
  }

  /** 
   * Deletes a page template, catching portal and
   * security exceptions thrown while deleting it.
   **/
  public boolean handleDelete(DynamoHttpServletRequest pRequest,  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {

    try {
      resetFormExceptions();
      getSuccessMessageProcessor().clear();
      preDelete(pRequest,pResponse);
      delete(pRequest,pResponse);
      postDelete(pRequest,pResponse);
    } catch (PortalException pex) {
      // Only portal and security exceptions are caught; each is logged and reported with the
      // template name as a message argument. Any other exception propagates out of handleDelete.
      if (isLoggingError()) logError( pex );
            processException( MSG_ERROR_DELETING_PAGETEMPLATE , getName() , pRequest , pResponse ) ;
    } catch (atg.security.SecurityException sex) {
      if (isLoggingError()) logError( sex );
            processException( MSG_ERROR_DELETING_PAGETEMPLATE , getName() , pRequest , pResponse ) ;
    }

    return checkFormRedirect(getSuccessURL(),getFailureURL(),pRequest,pResponse);
}

  public void preDelete(DynamoHttpServletRequest pRequest,  DynamoHttpServletResponse pResponse) 
    throws ServletException, IOException {
  }

  public void postDelete(DynamoHttpServletRequest pRequest,  DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  /**
   * Deletes the specified pageTemplate.
   **/
  private void delete(DynamoHttpServletRequest pRequest,  DynamoHttpServletResponse pResponse)
    throws java.io.IOException,
    javax.servlet.ServletException, PortalException, atg.security.SecurityException {

        // The delete always targets the portal named default, whatever portal the form was shown
        // for.
        Utilities.getPortal("default").deletePageTemplate(getName());
        
  }


} // end of class
