package atg.portal.admin;

import atg.core.util.StringUtils;
import atg.portal.admin.exceptions.MissingUrlException;
import atg.portal.admin.exceptions.PortalObjectCreationException;
import atg.portal.framework.PortalException;
import atg.portal.framework.Utilities;
import atg.portal.framework.folder.Folder;
import atg.portal.framework.impl.repository.folder.FolderImpl;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletException;

/**
 * This form handler is used to create a community folder or
 * generic folder.
 */
public class FolderFormHandler extends PortalGenericFormHandler {

  // -------------------------------------
  /**
   * Revision information for this class
   */
  public static String
    CLASS_VERSION =
    "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/FolderFormHandler.java#2 $$Change: 651448 $";

  // ------------------------------------------------------------------------
  // resource keys for messages
  // ------------------------------------------------------------------------

  static final String MY_RESOURCE_NAME = "atg.portal.admin.Resources";
  static final String MSG_ILLEGAL_FOLDER_NAME = "illegalFolderName";
  static final String MSG_SUCCESS_FOLDER_CREATED = "folderCreated";
  static final String MSG_FOLDER_NOT_CREATED = "folderNotCreated";
  static final String MSG_ERROR_EXISTING_URL = "existingWebUrl";
  static final String MSG_ERROR_EXISTING_GEAR_FOLDER =
                                "existingGearDefinitionFolderName";
  static final String MSG_ERROR_COMMUNITY_FOLDER_URL_CONTAINS_NON_ASCII =
    "errorCommFolderURLContainsNonAscii";
  static final String MSG_ERROR_FORWARD_SLASH_IN_NAME =
    "forwardSlashNotAllowedInFolderName";
  static final String MSG_COMM_FOLDER_URL_NULL="commFolderUrlNull";
  static final String MSG_SUCCESS_FOLDER_DELETED = "folderDeleted";
  static final String MSG_FOLDER_NOT_DELETED = "folderNotDeleted";

  // ------------------------------------
  //  resource bundle for messages
  // ------------------------------------

  protected static ResourceBundle
    sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
    Locale.getDefault());

  // ------------------------------------
  // member variables: set/retrieved from the form
  // ------------------------------------

  /**
   * The name to be given to the folder
   */
  private String mFolderName;

  public void setFolderName(String pFolderName) {
    mFolderName=pFolderName;
  }

  public String getFolderName() {
    return this.mFolderName;
  }

  /**
   * The name to be given to the community, if it is a community folder
   */
  private String mFolderURL=null;

  public void setFolderURL(String pFolderURL) {
    mFolderURL=pFolderURL;
  }

  public String getFolderURL() {
    return this.mFolderURL;
  }

  /**
   * The id of the parent folder
   */
  private String mParentFolder;

  public void setParentFolder(String pParentFolder) {
    mParentFolder=pParentFolder;
  }

  public String getParentFolder() {
    return this.mParentFolder;
  }

  /**
   * Item descriptor for the folder to create.
   */
  String mFolderItemDescriptor=null;

  // (%) set by property.
  public void setFolderItemDescriptor(String pFolderItemDescriptor) {
    mFolderItemDescriptor=pFolderItemDescriptor;
  }

  // (%) get value of property
  public String getFolderItemDescriptor() {
    return mFolderItemDescriptor;
  }

  /**
   * Creates a folder, calls preCreateFolder and postCreateFolder
   * which can be overridden to provide additional functionality.
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   * @see atg.droplet.GenericFormHandler
   */
  public boolean handleCreate(DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException,PortalException {
    resetFormExceptions();
    getSuccessMessageProcessor().clear();

    // Call the preCreateFolder hook
    if (isLoggingDebug()) {
      logDebug("precreate folder");
    }

    if (!preCreateFolder(pRequest, pResponse)) {
      return checkFormRedirect(getSuccessURL(), getFailureURL(),
                               pRequest, pResponse);
    }
    // Create the folder or community folder
    createFolder(pRequest, pResponse);

    // Call the postCreateFolder hook
    if (isLoggingDebug()) {
      logDebug("postcreate folder");
    }
    postCreateFolder(pRequest, pResponse);

    return checkFormRedirect(getSuccessURL(), getFailureURL(),
                             pRequest, pResponse);
  }

  /**
   * Creates the community folder if the folder URL
   * is not null.  Otherwise, creates a folder.
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @return true if further processing should be done on the form
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
  */
  public boolean createFolder(DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException,PortalException {

    if (isLoggingDebug()) {
      logDebug("beginning createFolder");
    }

    try {

      // Check if a folder name has been entered
      if(getFolderName() == null ||
        StringUtils.isEmpty(getFolderName())) {
        processException(MSG_ILLEGAL_FOLDER_NAME, pRequest, pResponse);

        return true;
      }// end if

      // if creating a community folder, check if the
      // URL is valid

      if(getFolderURL() != null && !StringUtils.isEmpty(getFolderURL())) {

        if(!StringUtils.isEmpty(getFolderURL())) {

          if(isLoggingDebug()) {
            logDebug("creating a community folder");
          }

          if(AdminUtilities.containsNonAsciiCharacters(getFolderURL())) {
            if(isLoggingDebug()) {
              logDebug("Community folder url contains non ascii characters.");
            }


            processException(MSG_ERROR_COMMUNITY_FOLDER_URL_CONTAINS_NON_ASCII,
              pRequest, pResponse);

            return true;

          }// end if


          if(getFolderURL().indexOf('/') != -1 ||
            getFolderName().indexOf('/') != -1) {

            processException(MSG_ERROR_FORWARD_SLASH_IN_NAME,
              pRequest, pResponse);

            return true;
          }


          // correct its correctness before testing
          setFolderURL( AdminUtilities.correctURL( getFolderURL() ) );

          // ok, go ahead and test for an existing URL
          if(Utilities.getPortal("default").
            isChildCommunityFolder(getParentFolder(), getFolderURL())) {

            processException(MSG_ERROR_EXISTING_URL, pRequest, pResponse);
            return true;
          }// end if

          if(isLoggingDebug()) {
            logDebug("creating a generic folder");
          }

          Utilities.getPortal("default").
            createFolder(getFolderItemDescriptor(), getFolderName(),
              getFolderURL(), getParentFolder());

          processSuccess(MSG_SUCCESS_FOLDER_CREATED, getFolderName(),
            pRequest, pResponse);

        }// end if
      }
      else {
        // test for an existing gear definition folder by this name
        if(isLoggingDebug()) {
          logDebug("creating a gear definition folder");
        }




        if(Utilities.getPortal("default").
          isChildGearDefinitionFolder(getParentFolder(), getFolderName(),
            getFolderItemDescriptor())) {

          processException(MSG_ERROR_EXISTING_GEAR_FOLDER, pRequest, pResponse);
          return true;
        }// end if

        // hooks for actually creating the folder

        if(isLoggingDebug()) {
          logDebug("creating a generic folder");
        }
        Utilities.getPortal("default").
          createFolder(getFolderItemDescriptor(), getFolderName(),
            getFolderURL(), getParentFolder());

        processSuccess(MSG_SUCCESS_FOLDER_CREATED, getFolderName(),
          pRequest, pResponse);

      }// end if

    }
    catch (MissingUrlException mex) {
      processException(MSG_COMM_FOLDER_URL_NULL, pRequest, pResponse);

    }// end catch
    catch (PortalObjectCreationException pex) {
      processException(MSG_FOLDER_NOT_CREATED, pRequest, pResponse);
    }// end catch
    catch( atg.security.SecurityException sex) {
      processException(MSG_FOLDER_NOT_CREATED, pRequest, pResponse);
    }// end catch


    return true;
  }

  /** Override this method to perform actions before folder creation
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   * @return flag indicating if form processing should proceed
   */
  public boolean preCreateFolder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {

    return true;
  }

  /** Override this method to perform actions after folder creation
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   */
  public void postCreateFolder(DynamoHttpServletRequest pRequest,
    DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {

  }

  /**
     * Deletes a folder, calls preDeleteFolder
     * and postDeleteFolder which can be overridden to provide additional functionality.
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
     * @return true if further processing should be done on the form
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   * @see atg.droplet.GenericFormHandler
     */
  public boolean handleDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    resetFormExceptions();
    getSuccessMessageProcessor().clear();

    // Call the preDeleteFolder hook
      preDeleteFolder(pRequest, pResponse);

    // Delete the folder
      deleteFolder(pRequest, pResponse);

    // Call the postDeleteFolder hook
      postDeleteFolder(pRequest, pResponse);

    return checkFormRedirect(getSuccessURL(), getFailureURL(),
                                                 pRequest, pResponse);
  }

  /**
   * Deletes the folder named folderName in the folder parentFolder, if it
   * holds no folders and no items.
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @return true if further processing should be done on the form
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   */
  public boolean deleteFolder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
    try {
      Folder parent = Utilities.getPortal("default").getFolderById(getParentFolder());
      Folder folder = (parent == null) ? null : parent.getFolder(getFolderName());
      if(folder == null || !folder.getChildFolderSet().isEmpty() ||
        !((List) ((FolderImpl) folder).getRepositoryItem().getPropertyValue("childItems")).isEmpty()) {
        processException(MSG_FOLDER_NOT_DELETED, pRequest, pResponse);
        return true;
      }
      Utilities.getPortalRepositoryTools().removeItem(folder.getId(), getFolderItemDescriptor());
      processSuccess(MSG_SUCCESS_FOLDER_DELETED, getFolderName(), pRequest, pResponse);
    }
    catch (PortalException pex) {
      processException(pex, MSG_FOLDER_NOT_DELETED, pRequest, pResponse);
    }
    catch( atg.security.SecurityException sex) {
      processException(sex, MSG_FOLDER_NOT_DELETED, pRequest, pResponse);
    }
    return true;
  }

  /** Override this method to perform actions before folder deletion
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   */
  public void preDeleteFolder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }

  /**
   * Override this method to perform actions after folder deletion
   * @param pRequest the DynamoHttpServletRequest object associated with this Servlet
   * invocation
   * @param pResponse the DynamoHttpServletResponse object associated with this Servlet
   * invocation
   * @exception ServletException if there was an error during the Servlet processing required
   * to complete this request.
   * @exception IOException if there was an error reading data from the request or writing to
   * the response.
   */
  public void postDeleteFolder(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws ServletException, IOException {
  }
}
