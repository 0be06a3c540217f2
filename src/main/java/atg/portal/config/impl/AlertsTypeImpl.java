/*
 * Holds an ordered list of alert messages and converts it between objects and XML for a SAX-driven
 * binding runtime. The inner Unmarshaller is a state machine that recognises each alert-message
 * element. It hands that element's content to a new AlertMessageTypeImpl child, which it appends
 * to _AlertMessage. serializeElements walks the same list in order to write the XML back out.
 * Class objects are loaded by name on first use and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.AlertsType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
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

public class AlertsTypeImpl
    implements AlertsType, UnmarshallableObject, XMLSerializable, ValidatableObject {

  /**
   * Starts empty in the constructor and only grows during unmarshalling, one entry per
   * alert-message element or per child spawned from its content.
   */
  protected ListImpl _AlertMessage;
  private static final Grammar schemaFragment;
  static Class alertsTypeClass;
  static Class alertMessageTypeImplClass;

  /**
   * Loads the interface class on the first call and returns the cached Class object afterwards.
   */
  private static final Class PRIMARY_INTERFACE_CLASS() {
    if (alertsTypeClass == null) {
      alertsTypeClass = loadClass("atg.portal.config.AlertsType");
    }
    return alertsTypeClass;
  }

  /**
   * Returns the field itself, so changes made through the returned list change what
   * serializeElements writes.
   */
  public List getAlertMessage() {
    return _AlertMessage;
  }

  public ContentHandlerEx getUnmarshaller(final UnmarshallingContext context) {
    return new Unmarshaller(context);
  }

  public Class getPrimaryInterfaceClass() {
    return PRIMARY_INTERFACE_CLASS();
  }

  /**
   * Writes one piece of output per list entry, in list order; an empty list writes nothing. An
   * entry that is an Element writes itself directly. Any other entry is wrapped in an
   * alert-message start and end tag, with its attributes and then its content placed between them.
   * For example, two plain entries give two alert-message elements.
   */
  public void serializeElements(final XMLSerializer context)
      throws SAXException {
    final int[] seq_1_alt_1_current = {
      0
    };
    final int[] seq_1_alt_1_max = {
      _AlertMessage.size()
    };

    while (seq_1_alt_1_current[0] != seq_1_alt_1_max[0]) {
      if (_AlertMessage.get(seq_1_alt_1_current[0]) instanceof Element) {
        // The index is advanced inside the call, so continue moves to the next entry.
        context.childAsElements((XMLSerializable) _AlertMessage.get(seq_1_alt_1_current[0]++));
        continue;
      } else {
        context.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "alert-message");
        // A separate copy of the index is used for the attribute pass, so the shared index
        // advances only once per entry, in the content call below.
        final int[] idx_1 = {
          seq_1_alt_1_current[0]
        };
        context.childAsAttributes((XMLSerializable) _AlertMessage.get(idx_1[0]++));
        context.endAttributes();
        context.childAsElements((XMLSerializable) _AlertMessage.get(seq_1_alt_1_current[0]++));
        context.endElement();
      }

    }

  }

  public void serializeAttributes(final XMLSerializer context)
      throws SAXException {
    final int[] seq_1_alt_1_current = {
      0
    };
    final int[] seq_1_alt_1_max = {
      _AlertMessage.size()
    };

  }

  public void serializeAttributeBodies(final XMLSerializer context)
      throws SAXException {
    final int[] seq_1_alt_1_current = {
      0
    };
    final int[] seq_1_alt_1_max = {
      _AlertMessage.size()
    };

  }

  /**
   * Uses the same lazy lookup and the same static cache as PRIMARY_INTERFACE_CLASS.
   */
  public Class getPrimaryInterface() {
    if (alertsTypeClass == null) {
      alertsTypeClass = loadClass("atg.portal.config.AlertsType");
    }
    return alertsTypeClass;
  }

  public DocumentDeclaration createRawValidator() {
    return new REDocumentDeclaration(schemaFragment);
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps the
   * original as its cause, so callers need no try block.
   */
  static Class loadClass(final String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }

  }

  static {
    schemaFragment = null;
  }

  /**
   * Creates a fresh empty list per instance, so getAlertMessage never returns null on a new
   * object.
   */
  public AlertsTypeImpl() {
    _AlertMessage = new ListImpl(new ArrayList());
  }

  /**
   * States: 0 waits for the first alert-message; 1 is inside one, before its content; 2 means a
   * child has finished; 3 is after a closed alert-message, where another may start or control
   * returns to the parent.
   */
  public class Unmarshaller extends ContentHandlerEx {

    public Unmarshaller(final UnmarshallingContext context) {
      super(context, "----");
    }

    /**
     * Identifies the object that unmarshalled children are stored in, the enclosing
     * AlertsTypeImpl.
     */
    protected UnmarshallableObject owner() {
      return AlertsTypeImpl.this;
    }

    /**
     * Events that no case consumes fall through to the superclass handler at the end.
     */
    public void enterElement(final String ___uri,
                             final String ___local,
                             final Attributes __atts)
        throws UnreportedException {
      switch (state) {
      case 0:
        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
            && "alert-message" == ___local) {
          // The attributes pushed here are popped when the matching end tag is seen in
          // leaveElement state 2.
          context.pushAttributes(__atts);
          startAlertMessage();
          return;
        }
        break;
      // Any of the three recognised content elements starts a new AlertMessageTypeImpl child. The
      // child is told to report back with state 2, which leaveChild applies.
      case 1:
        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
            && "resource-bundle" == ___local) {
          _AlertMessage.add(((AlertMessageTypeImpl) spawnChildFromEnterElement((alertMessageTypeImplClass == null
                                                                                ? (alertMessageTypeImplClass = loadClass("atg.portal.config.impl.AlertMessageTypeImpl"))
                                                                                : alertMessageTypeImplClass),
                                                                               2,
                                                                               ___uri,
                                                                               ___local,
                                                                               __atts)));
          return;
        }
        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
            && "default-value" == ___local) {
          _AlertMessage.add(((AlertMessageTypeImpl) spawnChildFromEnterElement((alertMessageTypeImplClass == null
                                                                                ? (alertMessageTypeImplClass = loadClass("atg.portal.config.impl.AlertMessageTypeImpl"))
                                                                                : alertMessageTypeImplClass),
                                                                               2,
                                                                               ___uri,
                                                                               ___local,
                                                                               __atts)));
          return;
        }
        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
            && "message-type" == ___local) {
          _AlertMessage.add(((AlertMessageTypeImpl) spawnChildFromEnterElement((alertMessageTypeImplClass == null
                                                                                ? (alertMessageTypeImplClass = loadClass("atg.portal.config.impl.AlertMessageTypeImpl"))
                                                                                : alertMessageTypeImplClass),
                                                                               2,
                                                                               ___uri,
                                                                               ___local,
                                                                               __atts)));
          return;
        }
        break;
      // A further alert-message starts another cycle, so the element may repeat any number of
      // times. Any other element ends this object's content and is passed to the parent.
      case 3:
        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
            && "alert-message" == ___local) {
          context.pushAttributes(__atts);
          startAlertMessage();
          return;
        }
        revertToParentFromEnterElement(___uri, ___local, __atts);
        return;
      }
      super.enterElement(___uri, ___local, __atts);
    }

    public void leaveElement(final String ___uri,
                             final String ___local)
        throws UnreportedException {
      // Only state 2 accepts the closing alert-message tag. In state 3 an end tag belongs to the
      // parent.
      switch (state) {
      case 2:
        if ("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri
            && "alert-message" == ___local) {
          context.popAttributes();
          // State 3 allows either another alert-message or a return to the parent.
          state = 3;
          return;
        }
        break;
      case 3:
        revertToParentFromLeaveElement(___uri, ___local);
        return;
      }
      super.leaveElement(___uri, ___local);
    }

    public void enterAttribute(final String ___uri,
                               final String ___local)
        throws UnreportedException {
      switch (state) {
      // A name attribute on alert-message also spawns the child, which then reads the attribute
      // itself.
      case 1:
        if ("" == ___uri && "name" == ___local) {
          _AlertMessage.add(((AlertMessageTypeImpl) spawnChildFromEnterAttribute((alertMessageTypeImplClass == null
                                                                                  ? (alertMessageTypeImplClass = loadClass("atg.portal.config.impl.AlertMessageTypeImpl"))
                                                                                  : alertMessageTypeImplClass),
                                                                                 2,
                                                                                 ___uri,
                                                                                 ___local)));
          return;
        }
        break;
      case 3:
        revertToParentFromEnterAttribute(___uri, ___local);
        return;
      }
      super.enterAttribute(___uri, ___local);
    }

    public void leaveAttribute(final String ___uri,
                               final String ___local)
        throws UnreportedException {
      switch (state) {
      case 3:
        revertToParentFromLeaveAttribute(___uri, ___local);
        return;
      }
      super.leaveAttribute(___uri, ___local);
    }

    /**
     * In state 3 text is passed to the parent. Text in other states is dropped here without
     * action. A RuntimeException raised while handling text is passed to
     * handleUnexpectedTextException instead of propagating.
     */
    public void text(final String __value)
        throws UnreportedException {
      try {
        switch (state) {
        case 3:
          revertToParentFromText(__value);
          return;
        }
      } catch (RuntimeException e) {
        handleUnexpectedTextException(__value, e);
      }
    }

    /**
     * Called when a spawned child finishes; 2 is the state passed when the child was spawned, and
     * other values go to the superclass.
     */
    public void leaveChild(final int nextState)
        throws UnreportedException {
      switch (nextState) {
      case 2:
        state = 2;
        return;
      }
      super.leaveChild(nextState);
    }

    /**
     * State is set to 1 before the name attribute is consumed, so the attribute is processed under
     * state 1, where enterAttribute routes it to a new child. Without a name attribute, the state
     * waits for the content elements instead.
     */
    private void startAlertMessage()
        throws UnreportedException {
      state = 1;
      final int idx;
      if ((idx = context.getAttribute("", "name")) >= 0) {
        context.consumeAttribute(idx);
        return;
      }
    }

  }

}
