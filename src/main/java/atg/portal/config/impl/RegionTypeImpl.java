/*
 * Maps a region type (a name attribute plus a list of dimension entries) between XML and this Java
 * object in both directions. Reading runs through the inner Unmarshaller, a state machine that
 * receives enter/leave/text events. It stores the name text in _Name and appends each spawned
 * DimensionsTypeImpl child to _Dimensions. Writing runs through serializeAttributes for the name
 * and serializeElements for the list. The Class objects for the interface and the child type are
 * looked up by name on first use and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.RegionType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.util.ListImpl;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Element;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RegionTypeImpl implements RegionType, UnmarshallableObject, XMLSerializable, ValidatableObject {
  /**
   * Stays null until set or read from XML; while null, serializeAttributes writes no name
   * attribute.
   */
  protected String _Name;
  protected ListImpl _Dimensions = new ListImpl(new ArrayList());

  public String getName() {
    return this._Name;
  }

  public void setName(String value)
  {
    this._Name = value;
  }

  /**
   * Hands out the backing list itself, so a caller's additions or removals change what
   * serializeElements writes.
   */
  public List getDimensions() {
    return this._Dimensions;
  }

  public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
    return new Unmarshaller(context); } 
  
  public Class getPrimaryInterfaceClass() {
    return PRIMARY_INTERFACE_CLASS();
  }

  /**
   * Each list item is written exactly once. Example: for [e, d] where only e is an Element, e is
   * written directly and idx becomes 1. Then d is wrapped in a dimensions element holding its
   * attributes and elements, idx becomes 2, equals len, and the loop stops.
   */
  public void serializeElements(XMLSerializer context) throws SAXException {
    int idx = 0;
    int len = this._Dimensions.size();

    while (idx != len)
      if ((this._Dimensions.get(idx) instanceof Element)) {
        context.childAsElements((XMLSerializable)this._Dimensions.get(idx++));
      } else {
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "dimensions");
        // i is a copy, so the attribute pass leaves idx alone; only the element call below moves
        // on to the next item.
        int i = idx;
        context.childAsAttributes((XMLSerializable)this._Dimensions.get(i++));
        context.endAttributes();
        context.childAsElements((XMLSerializable)this._Dimensions.get(idx++));
        context.endElement();
      }
  }

  public void serializeAttributes(XMLSerializer context) throws SAXException
  {
    int idx = 0;
    int len = this._Dimensions.size();

    if (this._Name != null) {
      context.startAttribute("", "name");
      // A conversion failure goes to Util.handlePrintConversionException instead of escaping here,
      // and endAttribute still closes the attribute afterwards.
      try {
        context.text(this._Name);
      } catch (Exception e) {
        Util.handlePrintConversionException(this, e, context);
      }
      context.endAttribute();
    }
  }

  public void serializeAttributeBodies(XMLSerializer context) throws SAXException
  {
    int idx = 0;
    int len = this._Dimensions.size();
  }

  public Class getPrimaryInterface() {
    // Shares the cached field with PRIMARY_INTERFACE_CLASS, so both need only one lookup.
    return regionTypeClass == null ? (regionTypeClass = loadClass("atg.portal.config.RegionType")) : regionTypeClass;
  }

  public DocumentDeclaration createRawValidator()
  {
    return new REDocumentDeclaration(schemaFragment);
  }

  private static final com.sun.msv.grammar.Grammar schemaFragment = null;
  /**
   * Lazily filled Class caches, null until the first lookup.
   */
  static Class regionTypeClass;
  static Class dimensionsTypeImplClass;

  private static final Class PRIMARY_INTERFACE_CLASS()
  {
    return regionTypeClass == null ? (regionTypeClass = loadClass("atg.portal.config.RegionType")) : regionTypeClass;
  }

  // Resolves a class by name, turning a missing class into a NoClassDefFoundError.
  static Class loadClass(String className)
  {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      // The checked ClassNotFoundException is rethrown as an Error that keeps it as the cause, so
      // callers declare nothing.
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
  }

  public class Unmarshaller extends ContentHandlerEx
  {
    public Unmarshaller(UnmarshallingContext context)
    {
      super(context, "------");
    }

    protected UnmarshallableObject owner()
    {
      return RegionTypeImpl.this;
    }

    public void enterElement(String ___uri, String ___local, Attributes __atts)
      throws UnreportedException
    {
      // State 0 is the start; 1 is inside a dimensions wrapper; 2 follows a finished dimension
      // child; 3 follows a closed wrapper; 4 and 5 are inside the name attribute.
      switch (this.state) {
      case 0:
        // The == tests compare identity, so the caller must pass String instances identical to
        // these literals.
        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("dimensions" == ___local)) {
          this.context.pushAttributes(__atts);
          this.state = 1;
          return;
        } break;
      case 1:
        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("dimension" == ___local)) {
          // The child handler takes over the dimension element; when it finishes, leaveChild(2)
          // moves this handler to state 2, so each wrapper accepts only one dimension.
          RegionTypeImpl.this._Dimensions.add((DimensionsTypeImpl)spawnChildFromEnterElement((RegionTypeImpl.dimensionsTypeImplClass == null ? (RegionTypeImpl.dimensionsTypeImplClass = loadClass("atg.portal.config.impl.DimensionsTypeImpl")) : RegionTypeImpl.dimensionsTypeImplClass), 2, ___uri, ___local, __atts));
          return;
        } break;
      case 3:
        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("dimensions" == ___local)) {
          this.context.pushAttributes(__atts);
          this.state = 1;
          return;
        }
        // Any other element in state 3 means the region's content has ended, so the event goes
        // back to the parent handler.
        revertToParentFromEnterElement(___uri, ___local, __atts);
        return;
      }

      super.enterElement(___uri, ___local, __atts);
    }

    public void leaveElement(String ___uri, String ___local)
      throws UnreportedException
    {
      switch (this.state) {
      case 2:
        if (("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("dimensions" == ___local)) {
          // Matches the push done on entering the wrapper; state 3 then allows another wrapper or
          // the end of the region.
          this.context.popAttributes();
          this.state = 3;
          return;
        } break;
      case 3:
        revertToParentFromLeaveElement(___uri, ___local);
        return;
      }

      super.leaveElement(___uri, ___local);
    }

    public void enterAttribute(String ___uri, String ___local) throws UnreportedException
    {
      switch (this.state) {
      case 0:
        if (("" == ___uri) && ("name" == ___local)) {
          this.state = 4;
          return;
        } break;
      case 3:
        revertToParentFromEnterAttribute(___uri, ___local);
        return;
      }

      super.enterAttribute(___uri, ___local);
    }

    public void leaveAttribute(String ___uri, String ___local) throws UnreportedException
    {
      switch (this.state) {
      case 3:
        revertToParentFromLeaveAttribute(___uri, ___local);
        return;
      case 5:
        if (("" == ___uri) && ("name" == ___local)) {
          goto0();
          return;
        } break;
      }

      super.leaveAttribute(___uri, ___local);
    }

    public void text(String value) throws UnreportedException {
      try {
        switch (this.state) {
        case 3:
          revertToParentFromText(value);
          return;
        case 4:
          try {
            // Example: for name="main", enterAttribute moves to state 4, this stores "main" and
            // sets state 5, and leaveAttribute then calls goto0 to return to state 0.
            RegionTypeImpl.this._Name = value;
          } catch (Exception e) {
            handleParseConversionException(e);
          }
          this.state = 5;
        }
      }
      catch (RuntimeException e)
      {
        handleUnexpectedTextException(value, e);
      }
    }

    public void leaveChild(int nextState) throws UnreportedException
    {
      // Only the return from a dimension child is handled here; any other state goes to the base
      // class.
      switch (nextState) {
      case 2:
        this.state = 2;
        return;
      }
      super.leaveChild(nextState);
    }

    private void goto0()
      throws UnreportedException
    {
      this.state = 0;
      // Consumes the name attribute in the context when it is found; a negative index means it is
      // absent and nothing is consumed.
      int idx = this.context.getAttribute("", "name");
      if (idx >= 0) {
        this.context.consumeAttribute(idx); return;
      }
    }
  }
}
