package atg.portal.alert;

import atg.core.util.Sortable;

import java.util.Date;

//---------------------------------------------------------------------------
/**
 *         Alert Interface
 *  <BR>
 *         
 */
public interface Alert extends Sortable {
	/**
	 * Read-only view of an alert. It also extends Sortable, so every implementation has to meet
	 * that interface's contract as well.
	 */
	public static String CLASS_VERSION = "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/alert/Alert.java#2 $$Change: 651448 $";

	/**
	 * getId.
	 * 
	 * @return	String
	 */
	public String getId();

	/**
	 * getTargetId.
	 * 
	 * @return	String
	 */
	public String getTargetId();

	/**
	 * getTargetType.
	 * 
	 * @return	String
	 */
	public String getTargetType();

	/**
	 * getSourceId.
	 * 
	 * @return	String
	 */
	public String getSourceId();

	/**
	 * getMessageType.
	 * 
	 * @return	String
	 */
	public String getMessageType();

	/**
	 * getCreationDate.
	 * 
	 * @return	Date
	 */
	public Date getCreationDate();

	/**
	 * getEndDate.
	 * 
	 * @return	Date
	 */
	public Date getEndDate();

	/**
	 * getStartDate.
	 *
	 * @return	Date
	 */
	public Date getStartDate();

	/**
	 * getTitle.
	 *
	 * @return	String
	 */
	public String getTitle();

	/**
	 * getURL.
	 *
	 * @return	String
	 */
	public String getURL();

}
