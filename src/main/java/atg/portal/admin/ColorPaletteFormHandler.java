package atg.portal.admin;

import atg.nucleus.naming.ParameterName;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.PortalException;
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

//--------------------------------------------------------------------------------
/**
  * FormHandler for creating and deleting ColorPalettes in the AdminUI
  *
  */
//--------------------------------------------------------------------------------
public class ColorPaletteFormHandler extends PortalGenericFormHandler {
  //-------------------------------------
  // Class variables and initializers
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/ColorPaletteFormHandler.java#2 $$Change: 651448 $";
  private final static String NAME = "name";
  private final static String ITEMDESCRIPTOR = "colorPalette";
  final static String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
  final static ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");
  final static String MSG_ERROR_FINDING_MANIFEST = "manifestFileNotFound";
  final static String MSG_ERROR_PROCESSING_MANIFEST = "errorProcessingManifest";
  final static String MSG_INCORRECT_MANIFEST = "wrongManifestFile";
  final static String MSG_REGISTRATION_ERROR = "errorRegisteringObject";
  final static String MSG_ERROR_CREATING_COLOR = "errorCreatingColor";
  final static String MSG_ERROR_DELETING_COLOR = "errorDeletingColor";
  final static String MSG_SUCCESS_DELETING_COLOR = "successDeletingColor";
  final static String MSG_SUCCESS_CREATING_COLOR = "successCreatingColor";
  final static String MSG_SUCCESS_UPDATING_COLOR = "successUpdatingColor";
  /**
   * Loaded once when the class is initialized, with the JVM default locale, not the request's
   * locale.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

  //-------------------------------------
  // Property: ManifestFileParser
  //-------------------------------------
  ManifestFileParser mManifestFileParser;
  
  /** Set the manifest file parser for this form handler */
  public void setManifestFileParser(ManifestFileParser pManifestFileParser) 
  {
    mManifestFileParser = pManifestFileParser;
  }
  
  /** Get the manifest file parser used by this form handler */
  public ManifestFileParser getManifestFileParser() 
  {
    return mManifestFileParser;
  }

  //-------------------------------------
  // Property: xmlToolsFactory
  //-------------------------------------
  XMLToolsFactory mXmlToolsFactory;
  
  /** Set the XML Tools Factory this form handler uses to parse the manifest file */
  public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory) 
  {
    mXmlToolsFactory = pXmlToolsFactory;
  }
  
  /** Get the XML Tools Factory */
  public XMLToolsFactory getXmlToolsFactory() 
  {
    return mXmlToolsFactory;
  }

  //-------------------------------------
  // Property: portalRepositoryTools
  //-------------------------------------
  PortalRepositoryTools m_portalRepositoryTools;

  /** Set the portalRepositoryTools.   */
  public void setPortalRepositoryTools(PortalRepositoryTools p_tools) {
       m_portalRepositoryTools = p_tools;
  }

  /** Get the portalRepositoryTools. */
  public PortalRepositoryTools getPortalRepositoryTools() {
       return m_portalRepositoryTools;
  }

  //-------------------------------------
  // Property: ManifestFile
  //-------------------------------------
  UploadedFile mManifestFile = null;
  
  /** Set the manifest file */
  public void setManifestFile(UploadedFile pManifestFile) 
  {
    mManifestFile = pManifestFile;
  }
  
  /** Get the manifest file */
  public UploadedFile getManifestFile() 
  {
    return mManifestFile;
  }

  //-------------------------------------
  // Property: Name
  //-------------------------------------
  String mName = null;
  
  /** Set the name */
  public void setName(String pName) 
  {
    mName = pName;
  }
  
  /** Get the name */
  public String getName() 
  {
    return mName;
  }

  //-------------------------------------
  // Methods
  //-------------------------------------

  /**
   * Create the colors described by the uploaded manifest file.
   * @param pRequest the HTTP request
   * @param pResponse the HTTP response
   * @return true if a redirect should not occur
   */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    try {
      // Clearing earlier errors and success messages first keeps a previous submission from
      // steering this redirect.
      resetFormExceptions();
      getSuccessMessageProcessor().clear();

      // postCreate runs only if create returns normally. create's own error paths record a form
      // exception and return, so postCreate still runs after those.
      preCreate(pRequest, pResponse);
      create(pRequest, pResponse);         
      postCreate(pRequest, pResponse);

    } catch (PortalObjectCreationException pex) {
      // Both catch branches report the same creation-error message.
      processException(pex,MSG_ERROR_CREATING_COLOR,pRequest,pResponse);

    } catch (Exception ex) { 
      processException(ex,MSG_ERROR_CREATING_COLOR,pRequest,pResponse);
    }

    // Goes to the failure URL when any form exception was recorded during this request, otherwise
    // to the success URL.
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }

  /**
   * Override point that runs before parsing. An exception thrown here skips create and postCreate.
   */
  public void preCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    // do nothing by default
  }

  public void postCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    // do nothing by default
  }
  /**
   * Parses the uploaded manifest file and registers the colors it contains
   */
  private void create(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws IOException, ServletException, PortalException, Exception {
    // A new parser is created on each request.
    XMLToDOMParser parser = getXmlToolsFactory().createXMLToDOMParser();
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(this, true, false);
    // The form's name serves as the system id that parse errors refer to.
    errorHandler.setDefaultSystemId(getName());
    ManifestFileParser fileParser = getManifestFileParser();
    
    // A zero-size upload stops before parsing. If no file was set at all, the NullPointerException
    // is reported by the generic catch in handleCreate.
    if (getManifestFile().getFileSize() == 0) {
      processException(MSG_ERROR_FINDING_MANIFEST,pRequest,pResponse);
      return;
    }
    
    parser.setEntityResolver(new XMLFileEntityResolver());    
    Document pDomObj = parser.parse(getManifestFile().getInputStream() ,true, errorHandler);
    
    // Parse errors are collected by the error handler rather than thrown, so they are checked
    // after parsing.
    if (errorHandler.getHasErrors()) {
      processException(MSG_ERROR_PROCESSING_MANIFEST,pRequest,pResponse);
      return;
    }

    // A well-formed manifest without color definitions is rejected before anything is registered.
    if (!fileParser.manifestContainsColors(pDomObj)) {
      processException(MSG_INCORRECT_MANIFEST,pRequest,pResponse);
      return;
    }

    try 
    {
      // A registration failure is reported with the same processing-error message as a bad
      // manifest.
      getPortalRepositoryTools().registerColor(pDomObj, this, pRequest, pResponse);
    }
    catch (PortalException pe) 
    {
      processException(MSG_ERROR_PROCESSING_MANIFEST,pRequest,pResponse);
    }
  }

  /** 
   * Delete a color  
   * @param pRequest the HTTP request
   * @param pResponse the HTTP response
   * @return true if a redirect should not occur
   */
  public boolean handleDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    try {
      resetFormExceptions();
      // Earlier errors and messages are cleared so they do not affect this request's redirect.
      getSuccessMessageProcessor().clear();
      
      // Only PortalException is caught here, so any other exception from the hooks propagates to
      // the caller.
      preDelete(pRequest, pResponse);
      delete(pRequest, pResponse);         
      postDelete(pRequest, pResponse);
  
    } catch (PortalException pex) {
      if (isLoggingError())
        logError(pex);
      // The message is parameterized with the form's name.
      processException(MSG_ERROR_DELETING_COLOR,getName(),pRequest,pResponse);
    }
    
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }
  
  public void preDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    // do nothing by default
  }

  public void postDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws ServletException, IOException {
    // do nothing by default
  }
  
  /**
   * Deletes the color palette named by the name property
   */
  private void delete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws IOException, ServletException, PortalException {
    getPortalRepositoryTools().deleteColorPalette(getName());
  }
}
