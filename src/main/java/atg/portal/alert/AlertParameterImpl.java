/*
 * Presents a repository item as an alert parameter, exposing its name, resource bundle, message
 * type and default value. Each getter reads its property from the item on first call and caches it
 * in a field. Each setter writes through to the item with setPropertyValue before updating its
 * cache, so it throws a RuntimeException unless the item is mutable. The item must be set before
 * any getter or setter runs, and the constructors set it first.
 */
package atg.portal.alert;

import atg.core.util.ResourceUtils;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ResourceBundle;

public class AlertParameterImpl implements AlertParameter {

	//-------------------------------------- constants

	public static String CLASS_VERSION =
		"$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertParameterImpl.java#2 $$Change: 651448 $";

	static final String RESOURCE_BUNDLE_NAME = 
	  "atg.portal.alert.Resources";
	/**
	 * Loaded once when the class loads, and used only to build the error messages thrown by
	 * setPropertyValue, with the concrete class name as the message argument.
	 */
	static ResourceBundle sResourceBundle =
	  ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

	// Resources keys
	static final String MSG_REPITEM_NOT_MUTABLE =
	  "itemNotMutable";
	static final String MSG_NULL_REPITEM =
	  "nullRepItem";

	/**
	 * Property names read from and written to the repository item.
	 */
	private static final String NAME                = "name";
	private static final String RESOURCEBUNDLE      = "resourceBundle";
	private static final String MESSAGETYPE         = "messageType";
	private static final String DEFAULTVALUE        = "defaultValue";

	//-------------------------------------- member variables

	String mName;

	//-------------------------------------- name

	void setName (String pName) {
		// The item is written first, so if the write throws, the cached field keeps its old value.
		setPropertyValue(NAME, pName);
		mName = pName;
	}

	public String getName () {
		// A null property value is never cached, so a missing property is read again from the item
		// on every call.
		if (mName == null) {
			mName = (String) mRepositoryItem.getPropertyValue(NAME);
		}
		return mName;
	}

	//-------------------------------------- resource bundle
	
	String mResourceBundle = null;

	public void setResourceBundle (String pBundle) {
		setPropertyValue(RESOURCEBUNDLE, pBundle);
		mResourceBundle = pBundle;
	}

	public String getResourceBundle () {
		if (mResourceBundle == null) {
			mResourceBundle = (String) 
			  mRepositoryItem.getPropertyValue(RESOURCEBUNDLE);
		}
		return mResourceBundle;
	}

	//-------------------------------------- messageType
	
	String mMessageType = null;

	public void setMessageType (String pType) {
		setPropertyValue(MESSAGETYPE, pType);
		mMessageType = pType;
	}

	public String getMessageType () {
		if (mMessageType == null) {
			mMessageType = (String) 
			  mRepositoryItem.getPropertyValue(MESSAGETYPE);
		}
		return mMessageType;
	}
	
  //-------------------------------------- defaultValue
  
  String mDefaultValue = null;

  public void setDefaultValue (String pValue) {
    setPropertyValue(DEFAULTVALUE, pValue);
    mDefaultValue = pValue;
  }

  public String getDefaultValue () {
    if (mDefaultValue == null) {
        mDefaultValue = (String) 
          mRepositoryItem.getPropertyValue(DEFAULTVALUE);
    }
    return mDefaultValue;
  }


	//-------------------------------------- alert repository item

	RepositoryItem mRepositoryItem = null;

	/**	set the repository item */
	void setRepositoryItem (RepositoryItem pRepositoryItem) {
		mRepositoryItem = pRepositoryItem;
	}

	/**	get the repository item */
	public RepositoryItem getRepositoryItem () {
		return mRepositoryItem;
	}

	//-------------------------------------- alert repository item property setter
	
	protected void setPropertyValue(String pPropertyName, Object pPropertyValue) {
		// A null item also fails this instanceof test, so it gets the not-mutable message.
		if (!(getRepositoryItem() instanceof MutableRepositoryItem)) {
			String msg = 
			  ResourceUtils.getMsgResource(MSG_REPITEM_NOT_MUTABLE, 
				RESOURCE_BUNDLE_NAME, sResourceBundle, 
				new Object[] { getClass().getName() });
			throw new RuntimeException(msg);
		}
		MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
		if (mutItem == null) {
			String msg = 
			  ResourceUtils.getMsgResource(MSG_NULL_REPITEM, 
				RESOURCE_BUNDLE_NAME, sResourceBundle, 
				new Object[] { getClass().getName() });
			throw new RuntimeException(msg);
		}
		mutItem.setPropertyValue(pPropertyName, pPropertyValue);
	}

	//-------------------------------------- constructors

	public AlertParameterImpl (String pName, RepositoryItem pRepositoryItem) {
		// The item has to be in place before setName, because setName writes the name through to
		// it.
		setRepositoryItem(pRepositoryItem);
		setName(pName);
	}

	/**
	 * The name is not written here; getName reads it lazily from the item.
	 */
	public AlertParameterImpl (RepositoryItem pRepositoryItem) {
		setRepositoryItem(pRepositoryItem);
	}

}
