/*
 * Wraps a portlet preferences validator named by class name. On the first validate call it loads
 * and instantiates that class, caches the instance, and hands this and every later call to it. If
 * the name is null or loading fails, the error is logged and the preferences pass unchecked.
 * Because the field then stays null, loading is tried again on the next call.
 */
package atg.portal.portletstandard.util;

import javax.portlet.PortletPreferences;
import javax.portlet.PreferencesValidator;
import javax.portlet.ValidatorException;

import org.apache.pluto.services.log.Log;

/**
 * Wrapper for PreferencesValidator, lazy loads the class
 */
public class ATGPreferencesValidator implements PreferencesValidator
{
  // /////////////////////////////////////////////////////////////////////////
  //
  // Constants
  //
  // /////////////////////////////////////////////////////////////////////////

  static public String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/portletstandard/util/ATGPreferencesValidator.java#2 $$Change: 651448 $";


  // /////////////////////////////////////////////////////////////////////////
  //
  // Constructors
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Creates a wrapper for the validator with the given class name.
   */
  public ATGPreferencesValidator(String validatorClass)
  {
    // Only the name is stored here, so a bad class name shows up only when validate first runs.
    m_validatorClass = validatorClass;
  }


  // /////////////////////////////////////////////////////////////////////////
  //
  // Instance members
  //
  // /////////////////////////////////////////////////////////////////////////

  /**
   * Class name of the preferences validator to load
   */
  String m_validatorClass;

  /**
   * Preferences validator
   */
  PreferencesValidator m_validator;
    


  // /////////////////////////////////////////////////////////////////////////
  //
  // Preferences validator
  //
  // /////////////////////////////////////////////////////////////////////////

  public void validate(PortletPreferences pref) throws ValidatorException
  {
    // Create the validator
    if (m_validator == null) {
        try {
          if( m_validatorClass!=null ) {
            // The class is resolved through the calling thread's context class loader, not the
            // loader that loaded this wrapper.
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            Class vc = null;
            vc = loader.loadClass( m_validatorClass );
            // newInstance needs an accessible no-argument constructor, or InstantiationException
            // or IllegalAccessException is thrown and logged below.
            m_validator = (PreferencesValidator)vc.newInstance();
          }
        }
        catch( ClassNotFoundException e ) { 
          Log.error("ATGPreferencesValidator", "Unable to load validator class " + m_validatorClass);
        }
        catch( InstantiationException e ) {
          Log.error("ATGPreferencesValidator","Unable to load validator class " + m_validatorClass);
        }
        catch( IllegalAccessException e ) {
          Log.error("ATGPreferencesValidator", "Unable to load validator class " + m_validatorClass);
        }
    }
    
    // Delegate validation
    if (m_validator != null) {
      // Any ValidatorException from the delegate reaches the caller unchanged.
      m_validator.validate(pref);
    }
  }

}
