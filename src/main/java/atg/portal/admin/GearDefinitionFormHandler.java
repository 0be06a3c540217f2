/*
 * Handles two portal admin form actions: registering gear definitions from an uploaded XML
 * manifest, and deleting one gear definition by id. Each handle method clears earlier form errors
 * and success messages, then runs an empty pre hook, the private worker and an empty post hook,
 * and ends with checkFormRedirect to the success or failure URL. Creation parses the upload into a
 * DOM, checks it in stages and passes it with the parent folder ids to the repository tools. The
 * manifest file, parent folders, id and name are form properties that must be set before a handle
 * method runs.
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

public class GearDefinitionFormHandler
  extends PortalGenericFormHandler
{
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/GearDefinitionFormHandler.java#2 $$Change: 651448 $";
  
  
  private static final String NAME = "name";
  private static final String AUTHOR = "author";
  private static final String VERSION = "version";
  private static final String GEARS = "gear-definitions";
  
  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
  static final ParameterName LOCALE_PARAM = ParameterName.getParameterName("locale");
  /**
   * Message keys for processException and processSuccess; the methods below write the same strings
   * directly, so a renamed key must change in both places.
   */
  static final String MSG_ERROR_FINDING_MANIFEST = "manifestFileNotFound";
  static final String MSG_ERROR_PROCESSING_MANIFEST = "errorProcessingManifest";
  static final String MSG_INCORRECT_MANIFEST = "wrongManifestFile";
  static final String MSG_REGISTRATION_ERROR = "errorRegisteringObject";
  static final String MSG_ERROR_CREATING_GEAR = "errorCreatingGear";
  static final String MSG_ERROR_DELETING_GEAR = "errorDeletingGear";
  static final String MSG_SUCCESS_DELETING_GEAR = "successDeletingGear";
  static final String MSG_SUCCESS_CREATING_GEAR = "successCreatingGear";
  static final String MSG_SUCCESS_UPDATING_GEAR = "successUpdatingGear";
  static final String MSG_ORPHAN = "missingParent";
  /**
   * Loaded once when the class loads, using the JVM default locale rather than any request locale.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle("atg.portal.admin.Resources", Locale.getDefault());
  ManifestFileParser mManifestFileParser;
  
  public void setManifestFileParser(ManifestFileParser pManifestFileParser)
  {
    this.mManifestFileParser = pManifestFileParser;
  }
  
  public ManifestFileParser getManifestFileParser()
  {
    return this.mManifestFileParser;
  }
  
  XMLToolsFactory mXmlToolsFactory;
  
  public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory)
  {
    this.mXmlToolsFactory = pXmlToolsFactory;
  }
  
  public XMLToolsFactory getXmlToolsFactory()
  {
    return this.mXmlToolsFactory;
  }
  
  PortalRepositoryTools m_portalRepositoryTools;
  
  public void setPortalRepositoryTools(PortalRepositoryTools p_tools)
  {
    this.m_portalRepositoryTools = p_tools;
  }
  
  public PortalRepositoryTools getPortalRepositoryTools()
  {
    return this.m_portalRepositoryTools;
  }
  
  UploadedFile mManifestFile = null;
  
  public void setManifestFile(UploadedFile pManifestFile)
  {
    this.mManifestFile = pManifestFile;
  }
  
  public UploadedFile getManifestFile()
  {
    return this.mManifestFile;
  }
  
  /**
   * Holds the folder ids from both setParentFolder and setParentFolders, so whichever setter runs
   * last wins.
   */
  String[] mParentFolders = null;
  
  /**
   * Replaces any earlier array with a one-element array, so a prior setParentFolders value is
   * discarded.
   */
  public void setParentFolder(String pParentFolder)
  {
    this.mParentFolders = new String[] { pParentFolder };
  }
  
  public String getParentFolder()
  {
    // Gives only the first folder id when several were set, or null before any setter has run.
    return this.mParentFolders == null ? null : this.mParentFolders[0];
  }
  
  public void setParentFolders(String[] pParentFolders)
  {
    this.mParentFolders = pParentFolders;
  }
  
  public String[] getParentFolders()
  {
    return this.mParentFolders;
  }
  
  String mId = null;
  
  public String getId()
  {
    return this.mId;
  }
  
  public void setId(String pId)
  {
    this.mId = pId;
  }
  
  String mName = null;
  
  public void setName(String pName)
  {
    this.mName = pName;
  }
  
  public String getName()
  {
    return this.mName;
  }
  
  /**
   * Any exception from the hooks or create, including ServletException and IOException, is caught
   * and reported as errorCreatingGear, so only checkFormRedirect itself can throw here.
   */
  public boolean handleCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try
    {
      resetFormExceptions();
      getSuccessMessageProcessor().clear();
      preCreate(pRequest, pResponse);
      create(pRequest, pResponse);
      postCreate(pRequest, pResponse);
    }
    catch (PortalObjectCreationException pex)
    {
      // The form name is the message argument, so the error shows whatever name was submitted.
      processException("errorCreatingGear", getName(), pRequest, pResponse);
      if (isLoggingError()) {
        logError(new StringBuffer().append("Portal Oject Creation Exception Caught ").append(pex).toString());
      }
    }
    catch (Exception ex)
    {
      processException("errorCreatingGear", getName(), pRequest, pResponse);
      if (isLoggingError()) {
        logError(new StringBuffer().append("Exception Caught ").append(ex).toString());
      }
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }
  
  /**
   * Empty extension point for subclasses; an exception thrown here skips create and is reported as
   * errorCreatingGear.
   */
  public void preCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {}
  
  public void postCreate(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {}
  
  /**
   * Checks run in order (empty upload, no parent folder, parse errors, wrong manifest kind), and
   * each failure records its own message and returns without throwing, so handleCreate adds no
   * second error.
   */
  private void create(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException, PortalException, Exception
  {
    XMLToDOMParser parser = getXmlToolsFactory().createXMLToDOMParser();
    // Collects parse problems so they can be checked after parsing instead of being thrown.
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(this, true, false);
    errorHandler.setDefaultSystemId(getName());
    ManifestFileParser fileParser = getManifestFileParser();
    // A zero-byte upload stops here before any parsing is attempted.
    if (getManifestFile().getFileSize() == 0)
    {
      processException("manifestFileNotFound", pRequest, pResponse);
      return;
    }
    // An empty folder array is rejected, because registration needs at least one parent.
    if (getParentFolders().length < 1)
    {
      processException("missingParent", pRequest, pResponse);
      return;
    }
    parser.setEntityResolver(new XMLFileEntityResolver());
    Document pDomObj = parser.parse(getManifestFile().getInputStream(), true, errorHandler);
    // Parse errors are read from the handler, since parse can return a document even when the
    // handler logged errors.
    if (errorHandler.getHasErrors())
    {
      processException("errorProcessingManifest", pRequest, pResponse);
      return;
    }
    // A well-formed manifest is still refused if it holds no gear definitions.
    if (!fileParser.manifestContainsGearDefs(pDomObj)) {
      processException("wrongManifestFile", pRequest, pResponse);
      return;
    }
    try
    {
      getPortalRepositoryTools().registerGear(pDomObj, getParentFolders(), this, pRequest, pResponse);
    }
    catch (PortalException pe)
    {
      processException("errorProcessingManifest", pRequest, pResponse);
    }
  }
  
  /**
   * Only PortalException and SecurityException are turned into form errors; ServletException,
   * IOException and runtime exceptions from delete or the hooks leave this method without a
   * redirect.
   */
  public boolean handleDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {
    try
    {
      resetFormExceptions();
      getSuccessMessageProcessor().clear();
      preDelete(pRequest, pResponse);
      delete(pRequest, pResponse);
      postDelete(pRequest, pResponse);
    }
    catch (PortalException pex)
    {
      if (isLoggingError()) {
        logError(pex);
      }
      processException("errorDeletingGear", getName(), pRequest, pResponse);
    }
    catch (atg.security.SecurityException sex)
    {
      if (isLoggingError()) {
        logError(sex);
      }
      processException("errorDeletingGear", getName(), pRequest, pResponse);
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
  }
  
  public void preDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {}
  
  public void postDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
  {}
  
  private void delete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, ServletException, PortalException, atg.security.SecurityException
  {
    // Deletes from the portal named default using the id set on the form; the name is used only in
    // messages.
    Utilities.getPortal("default").deleteGearDefinition(getId());
    // Reached only when deleteGearDefinition returned without throwing, so success is never
    // reported for a failed delete.
    processSuccess("successDeletingGear", getName(), pRequest, pResponse);
  }
}
