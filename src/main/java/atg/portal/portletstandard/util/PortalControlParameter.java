package atg.portal.portletstandard.util;

import atg.core.net.URLUtils;
import atg.core.util.StringUtils;
import atg.portal.framework.PortalURI;
import atg.portal.servlet.PortalServletRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.portlet.PortletMode;
import javax.portlet.WindowState;

import org.apache.pluto.om.window.PortletWindow;

/**
 * This class regulates how a PAF container keeps and shares window state
 * This API is like PageState for JSR 168
 * 
 */
public class PortalControlParameter extends PortalControlParameterUtil implements Cloneable {

	static public String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/util/PortalControlParameter.java#2 $$Change: 651448 $";

  /*
   * control: non volatile parameters request : volatile parameters
   */
 
  public PortalControlParameter(PortalServletRequest request, PortalURI url) {
    // Parsing reads only the request's paf_ps parameter.
    analyzeRequestInformation(request);
  }
  
  /**
   * Returns all render parameters for the given portlet window
   */
  public Iterator getRenderParamNames(PortletWindow window) {
    // The names are copied into a new list, so the returned iterator cannot remove entries from
    // the control map.
    ArrayList returnvalue = new ArrayList();
    String prefix = this.getRenderParamKey(window);
    Iterator keyIterator = this.getControlParametersMap().keySet().iterator();
    String name = null;
    while (keyIterator.hasNext()) {
      name = (String) keyIterator.next();
      if (name.startsWith(prefix)) {
        // Strips the window prefix plus the one separator character that follows it, leaving the
        // bare parameter name.
        returnvalue.add(name.substring(prefix.length() + 1));
      }
    }
    return returnvalue.iterator();
  }
  
  
  /**
   * Returns all values assigned to the given preferenceName
   * for the given portlet
   */
  public String[] getRenderParamValues(PortletWindow window, String paramName) {
  
  	 String encodedValues = (String)getControlParametersMap().get(encodeRenderParamName(window,paramName));
     return decodeRenderParamValues(encodedValues);
  }

  /**
   * Clears all render parameters for a given portlet window
   */
  public void clearRenderParameters(PortletWindow portletWindow) {
    String prefix = getRenderParamKey(portletWindow);
    Iterator keyIterator = getControlParametersMap().keySet().iterator();
    String name = null;
    while (keyIterator.hasNext()) {
        name = (String) keyIterator.next();
        if (name.startsWith(prefix)) {
          // remove
         keyIterator.remove();
        }
      } 
  }
  
  /**
    * Returns action parameter value for given window and name.
    */
  public String[] getActionParameter(PortletWindow window, String paramName) {
  	 String encodedValues = (String)getControlParametersMap().get(encodeRenderParamName(window,paramName));
     return decodeRenderParamValues(encodedValues);
  }

  
  /**
    * Sets that the current request is the action URL
    */
  public void setAction(PortletWindow window)  {
    // Only the key matters: getPortletIdForAction recovers the window id from it by stripping "ac"
    // and one separator.
    getControlParametersMap().put(getActionKey(window), "ac");
  }


  /**
   * Returns portlet mode for given window
   */
  public PortletMode getMode(PortletWindow window) {
    String mode = (String)getControlParametersMap().get(getModeKey(window));
    if (mode != null) {
      return new PortletMode(mode);
    } else {
      // A window with no stored mode is reported as VIEW.
      return PortletMode.VIEW;
    }        
  }
  
  /**
   * Sets portlet mode for given window, keeping the current one as previous mode
   */
  public void setMode(PortletWindow window, PortletMode mode) {
    // The current mode is read before it is overwritten so that it becomes the previous mode. If
    // none was stored, any older previous mode is left in place.
    Object prevMode = m_controlParameters.get(getModeKey(window));
    if( prevMode!=null ) {
      getControlParametersMap().put(getPrevModeKey(window), prevMode);
    }
    getControlParametersMap().put(getModeKey(window), mode.toString());
  }

  /**
   * Returns the portlet id that was used for constructing the ControlParameter.
   * If no id is specified an empty string will be returned. This method e.g. is
   * used to forward a portlet request to another portlet
   */
  public String getPortletId() {
    String value = (String)getControlParametersMap().get(getPortletIdKey());
    // An empty string is returned instead of null when no id was set.
    return (value == null) ? "" : value;
  }

  /**
   * Sets the portlet id of the given window as the portlet id for the current request.
   */
  public void setPortletId(PortletWindow window) {
    // "pid" is a single key shared by all windows, so each call replaces the id stored by the
    // previous one.
    getControlParametersMap().put(getPortletIdKey(), window.getId().toString());
  }


  public PortletMode getPrevMode(PortletWindow window) {
    String mode = (String)getControlParametersMap().get(getPrevModeKey(window));
    if (mode != null) {
      return new PortletMode(mode);
    } 
    // Unlike getMode, there is no default here; null means no earlier mode was recorded.
    return null;
  }



  public WindowState getPrevState(PortletWindow window) {
    String state = (String)getControlParametersMap().get(getPrevStateKey(window));
    if (state != null) {
      return new WindowState(state);
    } 
    return null;
  }

  /**
   * Returns window state for given portlet.
   */
  public WindowState getState(PortletWindow window) {
    String state = (String)getControlParametersMap().get(getStateKey(window));
    if (state != null) {
      return new WindowState(state);
    } else {
      // A window with no stored state is reported as NORMAL.
      return WindowState.NORMAL;
    }
  }

  
  /**
   * Sets current window state to prev window state and sets
   * new window state to given value.
   */
  public void setState(PortletWindow window, WindowState state) {
    // Same ordering as setMode: the old state is saved as the previous state before the new one is
    // written.
    Object prevState = getControlParametersMap().get(getStateKey(window));
    if( prevState!=null ) {
      getControlParametersMap().put(getPrevStateKey(window), prevState);
    }
    getControlParametersMap().put(getStateKey(window), state.toString());
  }

  
  /**
   * Sets a parameter map for a portlet window 
   */
  public void setRenderParam(PortletWindow window, String name, String[] values) {
      getControlParametersMap().put(encodeRenderParamName(window, name), encodeRenderParamValues(values));
  }
  
    
 
  /**
   * Returns portlet id for which an action is to execute
   */
  public String getPortletIdForAction() {
    Iterator iterator = getControlParametersMap().keySet().iterator();
    while (iterator.hasNext()) {
      String name = (String)iterator.next();
      // Any key starting with "ac" is treated as an action key. For example, "ac_w3" yields "w3".
      // With several such keys, HashMap order decides which one is returned.
      if (name.startsWith("ac")) {
        String id = name.substring("ac".length() + 1);
        if (id.length() > 0) return id;
      }
    }
    return null;
  }
  
  private String getActionKey(PortletWindow window){
  	return "ac_" + window.getId().toString();
  }
  
  private String getModeKey(PortletWindow window){
  	return "md_" + window.getId().toString();
  }
  
  private String getPortletIdKey(){
  	return "pid";
  }
  
  private String getPrevModeKey(PortletWindow window){
  	return "pm_" + window.getId().toString();
  }
  
  private String getPrevStateKey(PortletWindow window){
  	return "ps_" + window.getId().toString();
  }
  
  private String getStateKey(PortletWindow window){
  	return "st_" + window.getId().toString();
  }
  
  public Object clone() throws CloneNotSupportedException {
    // super.clone copies the fields shallowly. Both parameter maps are then replaced with copies
    // so the clone can change them independently. The action parameter map is still shared with
    // the original.
    PortalControlParameter newControlParam = (PortalControlParameter) super.clone();
    newControlParam.setRequestParam(new HashMap(m_requestParameters));
    newControlParam.setControlParam(new HashMap(m_controlParameters));
    return newControlParam;
  }
  
  
  private void setControlParam(HashMap map) {
    m_controlParameters = map;
  }

  /**
  * Sets volatile request parameters
  */
  private void setRequestParam(HashMap map) {
    m_requestParameters = map;
  }

	/**
	 * Return PageState parameters as string.
	 */
	public String encodeControlParam() {
		Iterator propertyNames = m_controlParameters.keySet().iterator();
		boolean wroteAnyParam = false;
		StringBuffer paramString = new StringBuffer();
			while (propertyNames.hasNext()) {
				String name = (String) propertyNames.next();
				String value = (String) m_controlParameters.get(name);

				if (wroteAnyParam) {
					paramString.append('&');
				}
				// Each pair is written as "_" + name + "=" + value. For example, key "md_w1" with
				// value "edit" becomes "_md_w1=edit". Pairs are joined by '&' in HashMap order.
				paramString.append("_");
				paramString.append(name);
				paramString.append('=');
				paramString.append(value);
				wroteAnyParam = true;
			}
			// Escaping is applied once, to the whole joined string.
			return URLUtils.escapeUrlString(paramString.toString());
	}
	

	  // /////////////////////////////////////////////////////////////////////////
    //
    // Parse the request to get information from it about
    // the mode, window state, forward to other portlet or set render parameters 
    // if the request is a non PAF request but a portlet one.
	  // /////////////////////////////////////////////////////////////////////////

    void analyzeRequestInformation( PortalServletRequest request ) {
    
      // Parsing runs at most once per instance. Later calls keep the maps built the first time.
      if( analyzed ) {
        return;
      }
      m_controlParameters = new HashMap();
      m_actionParameters   = new HashMap();
      
      String controlInfo = request.getParameter("paf_ps");
      if (controlInfo != null) {
        String[] controlParams = StringUtils.splitStringAtCharacter(controlInfo,'&');
        String nameString = null;
        String valueString = null;
        for (int i = 0; i < controlParams.length; i++) {
          String[] paramParts =StringUtils.splitStringAtCharacter(controlParams[i],'=');
          // Pieces without a name and value are skipped. Only the first two parts are used, so
          // anything after a second '=' is dropped.
          if (paramParts == null || paramParts.length < 2) continue;
          nameString = paramParts[0];
          valueString = paramParts[1];
          // The name decides which map receives the pair, and the map key is stored with its
          // prefix removed.
          if (PortalControlParameterUtil.isStateFullParameter(nameString)) {
            m_controlParameters.put(PortalControlParameterUtil.removePrefixFromString(nameString), valueString);
          } else {
            m_actionParameters.put(PortalControlParameterUtil.removePrefixFromString(nameString), valueString);
          }
        }
      }
      analyzed = true;
    }
	  

	 public  boolean isEmpty() {
	  	// Before the request has been analyzed the map is null, and that counts as empty.
	  	if( m_controlParameters!=null ) return m_controlParameters.isEmpty();
	  	else return true;
	  }
	  

  
	  /**
	   * This returns the live map, so callers' puts and removes change this object's state.
	   */
	  public Map getControlParametersMap() {
	  	return m_controlParameters;
	  }
	  	 
	  public Map getActionParametersMap() {
	  	return m_actionParameters;
	  }
			
	  // /////////////////////////////////////////////////////////////////////////
	  //
	  // C data members including mode, state, forward info
	  //
	  // /////////////////////////////////////////////////////////////////////////

  private Map m_requestParameters = new HashMap();

  /**
   * Hashmap for non volatile parameters that are kept over the complete
   * request cycle.
   */
  private Map m_controlParameters = null;
  private boolean analyzed;
  private HashMap m_actionParameters;
  

}
