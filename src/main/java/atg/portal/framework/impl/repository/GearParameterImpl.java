package atg.portal.framework.impl.repository;

import atg.core.util.ResourceUtils;
import atg.portal.framework.GearParameter;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

/**
 * Wraps a gearParameter repository item. Every value except the name is read from and written to
 * that item, so all setters need a MutableRepositoryItem.
 */
public class GearParameterImpl 
  implements GearParameter
{
  
  /**
   *  Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/framework/impl/repository/GearParameterImpl.java#2 $$Change: 651448 $"; //$NON-NLS-1$

  //-------------------------------------
  // Resource Bundle loading
  //-------------------------------------

  static final String RESOURCE_BUNDLE_NAME = "atg.portal.framework.Resources"; //$NON-NLS-1$

  static ResourceBundle sResourceBundle = ResourceBundle.getBundle( RESOURCE_BUNDLE_NAME );

  static final String MSG_REPITEM_NOT_MUTABLE = "itemNotMutable"; //$NON-NLS-1$

  static final String MSG_NULL_REPITEM = "nullRepItem"; //$NON-NLS-1$


  //-------------------------------------
  // Item descriptor constants
  //-------------------------------------

  /**
   *  The name of the GearParameter property.
   */
  public static final String NAME = "name";

  /**
   *  The description of the GearParameter property.
   */
  public static final String DESCRIPTION = "description";

  /**
   *  The default value of the GearParameter.
   */
  public static final String DEFAULTVALUE = "defaultValue";

  /**
   *  The item descriptor name for GearParameter repository items.
   */
  public static final String ITEM_DESCRIPTOR = "gearParameter";

  /**
   * The read only setting of the GearParameter.
   */
  public static final String READONLY = "readonly";

  /**
   * The set of values (including the defaultValue).
   */
  public static final String PARAMVALUES = "paramValues";
  
  
  //-------------------------------------
  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#getName()
   */
  String mName;

  /**
   * The name lives only in this object and is never written to the repository item.
   */
  void setName(String pName) {
      mName = pName;
  }

  public String getName() 
  {
    return mName;
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#isRequired()
   */
  public boolean isRequired()
  {
    return (Boolean) mRepositoryItem.getPropertyValue( "required" );
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#setDescription
   */
  public void setDescription( String pDescription )
  {
    setPropertyValue( DESCRIPTION, pDescription );
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#getDescription()
   */
  public String getDescription()
  {
    return ((String) mRepositoryItem.getPropertyValue( DESCRIPTION ));
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#setDefaultValue
   */
  public void setDefaultValue( String pValue )
  {
    // Replaces the whole paramValues list with a one-element list, so other stored values are
    // dropped. The defaultValue property is not touched.
    List values = new ArrayList(1);
    values.add(pValue);
    setPropertyValue( PARAMVALUES, values);
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#setDefaultValues
   */
  public void setDefaultValues( String[] p_values )
  {
    // Copies the array so later changes to it do not reach the item. An empty array stores an
    // empty list, which the getters treat as absent and fall back to defaultValue.
    List values = new ArrayList(p_values.length);
    for (int i = 0; i < p_values.length; i++) {
      values.add(p_values[i]);
    }

    setPropertyValue( PARAMVALUES, values);
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#setDefaultValue
   */
  public void setDefaultValues( Collection p_values )
  {
    // Copies the collection so the caller's collection is not shared with the item.
    List values = new ArrayList(p_values);
    setPropertyValue( PARAMVALUES, values);
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#getDefaultValue()
   */
  public String getDefaultValue()
  {
    // Returns null when neither paramValues nor defaultValue holds a value.
    String values[]  = getDefaultValues();
    if(values.length == 0) {
      // No list values: fall back to the single defaultValue property and store it as the list.
      String singleValue = (String) mRepositoryItem.getPropertyValue( DEFAULTVALUE );
      if(singleValue != null) {
	List valuesList = new ArrayList(1);
	valuesList.add(singleValue);
	
	setPropertyValue( PARAMVALUES, valuesList);
      }
      return singleValue;
    } else {
	// The first list entry counts as the default.
	return values[0];
      
    }
  }

  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#getDefaultValues()
   */
  public String[] getDefaultValues()
  {
    // A null list means neither property has a value. It is turned into an empty array so this
    // method never returns null.
    List values = getDefaultValuesAsList();
    if(values != null) {
      Iterator iter = values.iterator();
      String[] valuesArray  = new String[values.size()];
      int i=0;
      while(iter.hasNext()) {
	// Every entry is expected to be a String; any other type throws ClassCastException.
	valuesArray[i++] = (String)iter.next();
      }
      return valuesArray;
    }

    return new String[0];
  }
    
  /* (non-Javadoc)
   * @see atg.portal.framework.GearParameter#getDefaultValues()
   */
  public List getDefaultValuesAsList() 
  {
    // This getter can write. When paramValues is null or empty and defaultValue is set, the list
    // is seeded from defaultValue and stored, so on a non-mutable item this read throws
    // RuntimeException.
    List values = (List) mRepositoryItem.getPropertyValue( PARAMVALUES );
    if(values == null || values.isEmpty()) {
      
      // No list entries: initialize the list from the single defaultValue property.

      String singleValue = (String) mRepositoryItem.getPropertyValue( DEFAULTVALUE );
      if(singleValue != null) {
	values = new ArrayList(1);
	values.add(singleValue);
	
	setPropertyValue( PARAMVALUES, values);
      }
    }

    if(values == null) {
      return null;
    }
    // Returned read-only, so values change only through the setters.
    return Collections.unmodifiableList(values);
  }
    
  //-------------------------------------
  RepositoryItem mRepositoryItem = null;

  void setRepositoryItem(RepositoryItem pRepositoryItem)
  {
    mRepositoryItem = pRepositoryItem;
  }
  public RepositoryItem getRepositoryItem()
  {
    return mRepositoryItem;
  }
  /**
   * A conveince method that will extract the repository item from the GearParameter and
   * set the property on the repositoryItem.
   */
  protected void setPropertyValue( String pPropertyName, Object pPropertyValue )
  {

    // Every write goes through here. A non-mutable item fails with the localized itemNotMutable
    // message, naming this class.
    if ( getRepositoryItem() instanceof MutableRepositoryItem == false )
    {
      Object[] args = new Object[]
        {
            getClass().getName()
        };

      throw new RuntimeException( ResourceUtils.getMsgResource( MSG_REPITEM_NOT_MUTABLE, RESOURCE_BUNDLE_NAME, sResourceBundle, args ) );
    }

    MutableRepositoryItem mutItem = (MutableRepositoryItem) getRepositoryItem();
    if ( mutItem == null )
    {
      Object[] args = new Object[]
        {
            getClass().getName()
        };

      throw new RuntimeException( ResourceUtils.getMsgResource( MSG_NULL_REPITEM, RESOURCE_BUNDLE_NAME, sResourceBundle, args ) );
    }

    mutItem.setPropertyValue( pPropertyName, pPropertyValue );
  }

  /**
   * Normal constructor that takes a name and a repository item.
   */
  GearParameterImpl( String pName, RepositoryItem pRepositoryItem )
  {
    // Item assignment is left to the one-argument constructor; the name is set after it.
    this(pRepositoryItem);
    setName(pName);
  }

  /**
   * Creates a GearParameterImpl without a name; the name is set later through setName().
   */
  GearParameterImpl(RepositoryItem pRepositoryItem)
  {
    setRepositoryItem(pRepositoryItem);
  }
/* (non-Javadoc)
 * @see atg.portal.framework.GearParameter#isReadOnly()
 */
public boolean isReadOnly() {

  Boolean isReadonly = (Boolean) getRepositoryItem().getPropertyValue( READONLY );

  return isReadonly.booleanValue();
}
/* (non-Javadoc)
 * @see atg.portal.framework.GearParameter#setReadOnly()
 */
public void setReadOnly(Boolean value) {

  setPropertyValue(READONLY, value);
}
  
}
