// Stand-in for the application server's class atg.beans.PropertyNotFoundException.
package atg.beans;

/**
 * Thrown when a bean has no readable property of the name asked for.
 */
public class PropertyNotFoundException extends Exception {

  public PropertyNotFoundException(String pMessage) {
    super(pMessage);
  }
}
