/*
 * Handles portal admin forms that register a layout template from an uploaded XML manifest, and
 * that delete a layout template by name. handleCreate and handleDelete each clear earlier form
 * errors and success messages, then run an overridable pre hook, the private worker and a post
 * hook. Each finishes with checkFormRedirect, so any recorded error sends the user to the failure
 * URL. create parses the upload with a parser from the configured XMLToolsFactory, checks it with
 * the ManifestFileParser and passes the DOM to PortalRepositoryTools. delete removes the template
 * named by the name property from the portal named default.
 */
package atg.portal.admin;

import atg.nucleus.naming.ParameterName;
import atg.portal.admin.exceptions.DuplicateRegionException;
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
 * The handle methods read the manifestFile and name properties, so both must be set from the form
 * before they run.
 */
public class LayoutTemplateFormHandler
  extends PortalGenericFormHandler {


  /**
   * Class version
   */
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/LayoutTemplateFormHandler.java#2 $$Change: 651448 $";

  private static final String NAME = "name";

  private static final String ITEMDESCRIPTOR = "layoutTemplate";

  private static final String LAYOUTTEMPLATES = "layout-templates";

  //-------------------------------------
  // Resources
  //-------------------------------------

  /**
   * Resource bundle name.
   */
  static final String MY_RESOURCE_NAME =
      "atg.portal.admin.Resources";

  /**
   * The locale request parameter name.
   */
  static final ParameterName LOCALE_PARAM =
      ParameterName.getParameterName("locale");

  /**
   * Resource key recorded when ManifestFileParser.manifestContainsLayouts reports that the parsed
   * manifest holds no layouts.
   */
  static final String MSG_INCORRECT_MANIFEST =
     "wrongManifestFile";

  /**
   * Resource key for an empty upload: create reports it when the uploaded manifest has a size of
   * zero, and then parses nothing.
   */
  static final String MSG_ERROR_FINDING_MANIFEST =
     "manifestFileNotFound";

  /**
   * Resource key used both when the parser's error handler has collected errors and when
   * registerLayout throws a PortalException that is not a DuplicateRegionException.
   */
  static final String MSG_ERROR_PROCESSING_MANIFEST =
     "errorProcessingManifest";

  static final String MSG_REGISTRATION_ERROR =
     "errorRegisteringObject";

  /**
   * Key for handleCreate failures: a PortalObjectCreationException and any other exception
   * escaping create both map to it.
   */
  static final String MSG_ERROR_CREATING_LAYOUTTEMPLATE =
     "errorCreatingLayoutTemplate";

  /**
   * Key for a failed delete; handleDelete passes the template name with it as a message argument.
   */
  static final String MSG_ERROR_DELETING_LAYOUTTEMPLATE =
     "errorDeletingLayoutTemplate";

  static final String MSG_SUCCESS_DELETING_LAYOUTTEMPLATE =
     "successDeletingLayoutTemplate";

  static final String MSG_SUCCESS_CREATING_LAYOUTTEMPLATE =
     "successCreatingLayoutTemplate";

  static final String MSG_SUCCESS_UPDATING_LAYOUTTEMPLATE =
     "successUpdatingLayoutTemplate";

  /**
   * Key that handleCreate reports when create rethrows a DuplicateRegionException from
   * registerLayout.
   */
  static final String MSG_ERROR_DUPLICATE_REGION =
      "duplicateRegionName";

  //-------------------------------------
  // Member Variables
  //-------------------------------------

  /**
   * The resource bundle.
   */
  protected static ResourceBundle sResourceBundle =
      ResourceBundle.getBundle(MY_RESOURCE_NAME,
                               Locale.getDefault());

  /**
   * Checks a parsed DOM for layout content; it must be configured before handleCreate, because
   * create calls it without a null check.
   */
  ManifestFileParser mManifestFileParser;

  /**
   * Source of the XMLToDOMParser that create builds for each upload.
   */
  XMLToolsFactory mXmlToolsFactory;

  PortalRepositoryTools m_portalRepositoryTools;

  public void setManifestFileParser(ManifestFileParser pManifestFileParser)
  {
     mManifestFileParser = pManifestFileParser;
  }

  public ManifestFileParser getManifestFileParser()
  {
     return mManifestFileParser;
  }

  public void setXmlToolsFactory(XMLToolsFactory pXmlToolsFactory)
  {
    mXmlToolsFactory = pXmlToolsFactory;
  }

  public XMLToolsFactory getXmlToolsFactory()
  {
    return mXmlToolsFactory;
  }


  public void setPortalRepositoryTools(PortalRepositoryTools p_tools) {
      m_portalRepositoryTools = p_tools;
  }

  public PortalRepositoryTools getPortalRepositoryTools() {
      return m_portalRepositoryTools;
  }

  /**
   * Uploaded manifest bound from the form; create reads its size and its input stream.
   */
  UploadedFile mManifestFile = null;

  public void setManifestFile ( UploadedFile pManifestFile )
  {
     mManifestFile = pManifestFile;

  }

  public UploadedFile getManifestFile ( )
  {
    return mManifestFile;
  }

  /**
   * Template name: create uses it as the error handler's default system id, and delete passes it
   * to deleteLayoutTemplate.
   */
  String mName = null;

  public void setName ( String pName )
  {
     mName = pName;
  }

  public String getName ( )
  {
    return mName;
  }


  /**
   * A DuplicateRegionException or PortalObjectCreationException gets its own message key; any
   * other exception, including checked parser exceptions, falls to the generic catch, so only the
   * final checkFormRedirect can throw out of this method.
   */
  public boolean handleCreate (
        DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse )
  throws ServletException, IOException
  {
    try {
      // Clearing first keeps errors and success messages from an earlier submission out of this
      // submission's redirect decision.
      resetFormExceptions();
      getSuccessMessageProcessor().clear();

      preCreate(pRequest, pResponse);
      create(pRequest, pResponse);
      postCreate(pRequest, pResponse);

    } catch (DuplicateRegionException dex) {
        // One of the region ids in the layout template matches a region
        // that's already registered with the portal.
        processException(dex,
                          MSG_ERROR_DUPLICATE_REGION, 
                          pRequest, pResponse);
    } catch (PortalObjectCreationException pex) {
      // Couldn't do what you wanted to do to the portal framework.
      processException(pex,
                       MSG_ERROR_CREATING_LAYOUTTEMPLATE, 
                       pRequest, pResponse);
    } catch (Exception ex) {
      processException(ex,
                       MSG_ERROR_CREATING_LAYOUTTEMPLATE, 
                       pRequest, pResponse);
    }
    // Goes to the failure URL when create recorded an error or an exception was processed,
    // otherwise to the success URL.
    return checkFormRedirect(getSuccessURL(), getFailureURL(), 
                             pRequest, pResponse);
  }


  /**
   * This method is called as the handleCreate() method is entered.
   *
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  public void preCreate(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
  }

  /**
   * This method is called as the handleCreate() method is about to return.
   *
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  public void postCreate(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
  }


  /**
   * The checks run in order and stop at the first problem, recording a message key and returning
   * normally; handleCreate then sees no exception and relies on the recorded error for its
   * redirect.
   */
  private void create(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
  throws IOException, ServletException,
         PortalException, Exception
  {

    XMLToDOMParser parser = getXmlToolsFactory().createXMLToDOMParser();
    DefaultErrorHandler errorHandler = new DefaultErrorHandler(this,
                                                               true,
                                                               false);
    errorHandler.
      setDefaultSystemId(getName());

    Document pDomObj;

    ManifestFileParser fileParser =
        getManifestFileParser();

    // An empty upload is rejected before any parsing is attempted.
    if (getManifestFile().getFileSize() == 0)
    {
       processException(MSG_ERROR_FINDING_MANIFEST,
                        pRequest, pResponse);
       return;
    }

    // The resolver must be set before parse so that entity references in the manifest are resolved
    // through XMLFileEntityResolver.
    parser.setEntityResolver(new XMLFileEntityResolver());
    pDomObj =
      parser.parse(getManifestFile().getInputStream(),
                   true,
                   errorHandler);

    // Parse problems go to errorHandler instead of being thrown, so this check is what stops a
    // manifest with errors from being registered.
    if (errorHandler.getHasErrors())
    {
       processException(MSG_ERROR_PROCESSING_MANIFEST,
                        pRequest, pResponse);
       return;
    }

    if (!fileParser.manifestContainsLayouts(pDomObj))
    {
       processException(MSG_INCORRECT_MANIFEST,
                        pRequest, pResponse);
       return;
    }

    // A PortalException other than a duplicate region is turned into a processing error here.
    // Other exceptions propagate to handleCreate's catch blocks.
    try {
    	 getPortalRepositoryTools().registerLayout(pDomObj,
    			                                   this,
    			                                   pRequest,
    		                                       pResponse);
    		
    } catch (DuplicateRegionException dex) {
      // Rethrowing keeps the duplicate-region case apart, so handleCreate reports its own message
      // instead of the generic processing error.
      throw dex;
    } catch (PortalException pe) {
      processException(MSG_ERROR_PROCESSING_MANIFEST,
                       pRequest, pResponse);
    }
  }

  /**
   * Uses the same reset, hooks and redirect as handleCreate, but catches only PortalException and
   * SecurityException, logging each when error logging is on.
   */
  public boolean handleDelete (
        DynamoHttpServletRequest pRequest,
        DynamoHttpServletResponse pResponse )
  throws ServletException, IOException
  {
    try {
      resetFormExceptions();
      getSuccessMessageProcessor().clear();

      preDelete(pRequest, pResponse);
      delete(pRequest, pResponse);
      postDelete(pRequest, pResponse);

    } catch (PortalException pex) {
      if (isLoggingError())
         logError(pex);
      // The name is passed as a message argument so that the error identifies which template
      // failed.
      processException(MSG_ERROR_DELETING_LAYOUTTEMPLATE,
                       getName(),
                       pRequest, pResponse);
    } catch (atg.security.SecurityException sex) {
      if (isLoggingError())
         logError(sex);
      processException(MSG_ERROR_DELETING_LAYOUTTEMPLATE, 
                       getName(),
                       pRequest, pResponse);
    }
    return checkFormRedirect(getSuccessURL(), getFailureURL(), 
                             pRequest, pResponse);
  }


  /**
   * This method is called as the handleDelete() method is entered.
   *
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  public void preDelete(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
  }

  /**
   * This method is called as the handleDelete() method is about to return.
   *
   * @param pRequest DynamoHttpServletRequest
   * @param pResponse DynamoHttpServletResponse
   * @throws ServletException
   * @throws IOException
   */
  public void postDelete(DynamoHttpServletRequest pRequest,
                        DynamoHttpServletResponse pResponse)
  throws ServletException, IOException
  {
  }

  private void delete(DynamoHttpServletRequest pRequest,
                      DynamoHttpServletResponse pResponse)
  throws IOException, ServletException,
         PortalException, atg.security.SecurityException
  {
     // The portal is looked up by the fixed name default; the template to remove comes from the
     // name property.
     Utilities.getPortal("default").
       deleteLayoutTemplate(getName());
  }
}
