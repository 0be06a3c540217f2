// Stand-in for the application server's class atg.security.GenericAccessRight.
package atg.security;

/**
 * An access right known by its name. Two rights with the same name are equal.
 */
public class GenericAccessRight implements AccessRight
{
  private String mName;

  public GenericAccessRight(String pName)
  {
    mName = pName;
  }

  public String getName()
  {
    return mName;
  }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof AccessRight) &&
      mName.equals(((AccessRight)pOther).getName());
  }

  public int hashCode()
  {
    return mName.hashCode();
  }

  public String toString()
  {
    return mName;
  }
}
