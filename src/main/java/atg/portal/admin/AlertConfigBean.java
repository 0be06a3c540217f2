package atg.portal.admin;

/**
 * Plain bean holding the alert preference shown on the gear alert config page and a handleForm
 * flag. It has no logic.
 */
public class AlertConfigBean
{
  //-------------------------------------
  // Class variables and initializers
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/admin/AlertConfigBean.java#2 $$Change: 651448 $";

  //-------------------------------------
  // Methods
  //-------------------------------------

  // gear displayed in the gear alert config page.
  String mGearAlertPref; 
    /**
     * Set GearAlertPref property
     */
  public void setGearAlertPref(String pGearAlertPref)
  {
    mGearAlertPref = pGearAlertPref;
  }
    /**
     * Get GearAlertPref property
     */
  public String getGearAlertPref()
  {
    return mGearAlertPref;
  }

  boolean mHandleForm;

  /**
   * Set HandleForm property
   */
  public void setHandleForm(boolean pHandleForm)
  {
    mHandleForm = pHandleForm;
  }
  /**
   * Get HandleForm property
   */
  public boolean getHandleForm()
  {
    return mHandleForm;
  }

}
