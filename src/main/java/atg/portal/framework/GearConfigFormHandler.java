package atg.portal.framework;

import atg.core.util.StringUtils;
import atg.portal.admin.PortalGenericFormHandler;
import atg.portal.framework.impl.repository.GearEnvironmentImpl;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;

public class GearConfigFormHandler extends PortalGenericFormHandler {

    public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/GearConfigFormHandler.java#2 $$Change: 651448 $";

    //---------------------------------------
    // Static Strings

    static final String MSG_ERROR_GENERAL = "errorGeneral";

    static final String MSG_SUCCESS_EDITS_APPLIED = "successEditsApplied";

    //---------------------------------------
    // Properties members

    /**
     *  the param type (either "user" or "instance").
     *  used to set the type of parameter that we are getting/setting.
     */
    String mParamType = "instance";
    public void setParamType(String pParamType) {
        mParamType = pParamType;
    }
    public String getParamType() {
        return mParamType;
    }

    /**
     *  keep track of whether we're editing the default values.
     */
    boolean mSettingDefaultValues = false;
    public void setSettingDefaultValues(boolean pSettingDefaultValues) {
        mSettingDefaultValues = pSettingDefaultValues;
    }
    public boolean isSettingDefaultValues() {
        return mSettingDefaultValues;
    }

    Map mValues;
    /**
     *  just a map used to temporarily store values.
     */
    public void setValues(Map pValues) {
        mValues = pValues;
    }
    public Map getValues() {
        if (mValues == null)
            mValues = new HashMap(23);
        return mValues;
    }

    /**
     *  request parameter names for getting the gear id. default is
     *  'paf_gear_id'
     */
    String mGearIdRequestParameter = "paf_gear_id";
    public void setGearIdRequestParameter(String pGearIdRequestParameter) {
        mGearIdRequestParameter = pGearIdRequestParameter;
    }
    public String getGearIdRequestParameter() {
        return mGearIdRequestParameter;
    }

    /**
     *  request parameter names for getting the community id. default is
     *  'paf_community_id'
     */
    String mCommunityIdRequestParameter = "paf_community_id";
    public void setCommunityIdRequestParameter(String pCommunityIdRequestParameter) {
        mCommunityIdRequestParameter = pCommunityIdRequestParameter;
    }
    public String getCommunityIdRequestParameter() {
        return mCommunityIdRequestParameter;
    }

    /**
     *  request parameter names for getting the gear def id. default is
     *  'paf_gear_def_id'
     */
    String mGearDefIdRequestParameter = "paf_gear_def_id";
    public void setGearDefIdRequestParameter(String pGearDefIdRequestParameter) {
        mGearDefIdRequestParameter = pGearDefIdRequestParameter;
    }
    public String getGearDefIdRequestParameter() {
        return mGearDefIdRequestParameter;
    }

    String mParamNames;
    public void setParamNames(String pParamNames) {
        mParamNames = pParamNames;
    }
    public String getParamNames() {
        return mParamNames;
    }

    //---------------------------------------
    // Public methods

    public void beforeGet(DynamoHttpServletRequest pRequest,
                          DynamoHttpServletResponse pResponse)
    {
        super.beforeGet(pRequest, pResponse);
        setEnsureTransaction(true);
    }

    /**
     *  This method may be overridden by a derived form handler
     *  in order to allow subclasses to collect values from their own forms.
     *
     *  If you do override it, you should set the value map as well. Then
     *  you return true to continue processing or false to redirect.
     */
    public boolean handleCollectValues(DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        if (isLoggingDebug())
            logDebug("values = " + getValues().toString());

        //give subclasses a chance to do stuff
        preCollectValues(pRequest, pResponse);

        if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
            return false;

        //give subclasses a chance to do stuff
        postCollectValues(pRequest, pResponse);

        return true;
    }

    /**
     *  When a user clicks cancel, we set the values to null, then redirect
     *  to the cancelURL, or if this isn't set we use the success url.
     */
    public boolean handleCancel(DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        setValues(null);
        if (getCancelURL() == null)
            setCancelURL(getSuccessURL());

        return checkFormRedirect(getCancelURL(), getFailureURL(), pRequest, pResponse);
    }

    /**
     *  When a user clicks save, we set the changes to the specified params, set a success
     *  message, and redirect to the success url.
     */
    public boolean handleConfirm(DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        //check the form to make sure that everything is kosher
        if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
            return false;

        //give subclasses a chance to do stuff
        preConfirm(pRequest, pResponse);

        if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
            return false;

        //set the values in the environment object
        GearEnvironment gearEnv = getGearEnvironment(pRequest, pResponse);
        if (gearEnv == null) {
            processException(MSG_ERROR_GENERAL, pRequest, pResponse);
            return checkFormRedirect(null, getFailureURL(), pRequest, pResponse);
        }
        Iterator kees = getValues().keySet().iterator();
        while (kees.hasNext()) {
            String key = (String)kees.next();
            String val = (String)getValues().get(key);

            if (isLoggingDebug())
                logDebug("setting " + key + " = " + val);

            if (getParamType() == null) {
                if (isLoggingDebug())
                    logDebug("paramType was null, didn't set anything");
                return false;
            }

            try {
                if (getParamType() != null && getParamType().equalsIgnoreCase("user")) {
                    // user values are stored as empty strings rather than null
                    if (val == null)
                        val = "";
                    if (isSettingDefaultValues())
                        gearEnv.setGearUserDefaultValue(key, val);
                    else
                        gearEnv.setGearUserParameter(key, val);
                } else {
                    if (isSettingDefaultValues())
                        gearEnv.setGearInstanceDefaultValue(key, val);
                    else
                        gearEnv.setGearInstanceParameter(key, val);
                }
            }
            catch (Exception e) {
                if (isLoggingError()) {
                    logError(e);
                }
                processException(MSG_ERROR_GENERAL, pRequest, pResponse);
            }
        }

        if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
            return false;

        //give subclasses a chance to do stuff
        postConfirm(pRequest, pResponse);

        if (!checkFormRedirect(null, getFailureURL(), pRequest, pResponse))
            return false;

        //null out values substitution object map
        setValues(null);

        //add success message and return true
        processSuccess(MSG_SUCCESS_EDITS_APPLIED, pRequest, pResponse);

        return checkFormRedirect(getSuccessURL(), getFailureURL(), pRequest, pResponse);
    }

    //---------------------------------------
    // Subclass hooks

    /**
     *  This method is simply a hook for subclasses. It is called immediately
     *  before the core part of the confirm handler runs.
     */
    public void preConfirm(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
    }

    /**
     *  This method is simply a hook for subclasses. It is called immediately
     *  after the core part of the confirm handler runs.
     */
    public void postConfirm(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
    }

    /**
     *  This method is simply a hook for subclasses. It is called immediately
     *  before the collect values machinery runs.
     */
    public void preCollectValues(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
    }

    /**
     *  This method is simply a hook for subclasses. It is called immediately
     *  after the collect values machinery runs.
     */
    public void postCollectValues(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
    }


    /**
     *  When you call this handler method in the parameters of the droplet, it
     *  takes a list of names and adds them to the internal value map, then
     *  reads in any values that are stored in the environment. If a value
     *  is not set, a null entry is added.
     */
    public boolean handleParamNames(DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        GearEnvironmentImpl gearEnv = (GearEnvironmentImpl)getGearEnvironment(pRequest, pResponse);
        if (gearEnv == null)
            return true;

        String[] list = StringUtils.splitStringAtCharacter(getParamNames(), ' ');
        for (int ii = 0; ii < list.length; ii++) {
            String name = list[ii];
            String val;
            if (getParamType() != null && getParamType().equalsIgnoreCase("user")) {
                if (isSettingDefaultValues())
                    val = gearEnv.getGearUserDefaultValue(name);
                else
                    val = gearEnv.getGearUserParameter(name);
            } else {
                if (isSettingDefaultValues())
                    val = gearEnv.getGearInstanceDefaultValue(name);
                else
                    val = gearEnv.getGearInstanceParameter(name);
            }
            getValues().put(name, val);
        }

        if (isLoggingDebug()) {
            logDebug("Value Map: ");
            Iterator kees = getValues().keySet().iterator();
            while (kees.hasNext()) {
                String key = (String)kees.next();
                String val = (String)getValues().get(key);
                logDebug("   " + key + " = " + val);
            }
        }

        return true;
    }

    protected GearEnvironment getGearEnvironment(DynamoHttpServletRequest pReq,
                                                 DynamoHttpServletResponse pResp) {

        // copy the ids from the request parameters into the request attributes
        String gearDefId = pReq.getParameter(getGearDefIdRequestParameter());
        if (gearDefId != null)
            pReq.setAttribute("atg.paf.GearDefinition",
                              gearDefId);

        String gearId = pReq.getParameter(getGearIdRequestParameter());
        if (gearId != null)
            pReq.setAttribute("atg.paf.Gear",
                              gearId);

        String communityId = pReq.getParameter(getCommunityIdRequestParameter());
        if (communityId != null)
            pReq.setAttribute("atg.paf.Community",
                              communityId);

        //get the gear environment
        if (isLoggingDebug()) {
            logDebug("gearId = " + gearId);
            logDebug("gearDefId = " + gearDefId);
            logDebug("communityId = " + communityId);
        }

        GearEnvironment env = null;
        try {
            env = EnvironmentFactory.getGearEnvironment(pReq, pResp);
        } catch (EnvironmentException e) {
            if (isLoggingError())
                logError(e);
        }

        return env;
    }

    //-------------------
    // alternate url property accessor methods

    public String getSuccessUrl() {
        return getSuccessURL();
    }
    public void setSuccessUrl(String s) {
        setSuccessURL(s);
    }

    public String getFailureUrl() {
        return getFailureURL();
    }
    public void setFailureUrl(String s) {
        setFailureURL(s);
    }

    public String getCancelUrl() {
        return getCancelURL();
    }
    public void setCancelUrl(String s) {
        setCancelURL(s);
    }

    // this method has no functionality; values are read by handleParamNames.
    public boolean handleInitializeDefaultValues(DynamoHttpServletRequest pRequest,
                                                 DynamoHttpServletResponse pResponse)
        throws ServletException, IOException
    {
        return true;
    }

    // this method has no functionality
    public void setInitializeDefaultValues(String s) {
        ;
    }


    //-------------------------
    // message methods that delegate to the message processors.

    public void addFailureMessage(String pResourceBundle, String pMsgId, String[] pArgs)
        throws ServletException, IOException
    {
        getFailureMessageProcessor().addMessage(pResourceBundle, pMsgId, pArgs);

        if (isLoggingDebug())
            logDebug("Adding user error : " + pMsgId);

        setRollbackTransaction(true);
    }

    public void addSuccessMessage(String pResourceBundle, String pMsgId, String[] pArgs)
        throws ServletException, IOException
    {
        getSuccessMessageProcessor().addMessage(pResourceBundle, pMsgId, pArgs);

        if (isLoggingDebug())
            logDebug("Adding user info : " + pMsgId);
    }

    public boolean isSettingUserParams() {
        return getParamType() != null && getParamType().equalsIgnoreCase("user");
    }
}
