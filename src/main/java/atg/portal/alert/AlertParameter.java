package atg.portal.alert;

/**
 * <p> 
 * AlertParameter describes a named alert parameter of a message type
 **/
public interface AlertParameter
{
  public  static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/AlertParameter.java#2 $$Change: 651448 $";  

  /**
   * Describes one named parameter of a message type. Only its default value can be changed.
   */
  public String getName();

  public String getResourceBundle();

  public String getMessageType();

  public String getDefaultValue();

  public void setDefaultValue(String pDefaultValue);

}
