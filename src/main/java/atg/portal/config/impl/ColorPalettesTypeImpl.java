/*
 * Holds a list of color palette entries and moves it between XML and objects through the JAXB
 * runtime. The inner Unmarshaller is a small state machine driven by enter and leave events. Each
 * color-palette element hands its attributes and its description or servlet-context children to a
 * newly spawned ColorPaletteTypeImpl, which is appended to the list that getColorPalette returns.
 * serializeElements walks the same list back out, wrapping each entry that is not itself an
 * Element in a color-palette element. Class objects for the interface and the entry type are
 * loaded on first use and cached in static fields.
 */
package atg.portal.config.impl;

import atg.portal.config.ColorPalettesType;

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

public class ColorPalettesTypeImpl implements ColorPalettesType, UnmarshallableObject, XMLSerializable, ValidatableObject {

	/**
	 * Live list returned by getColorPalette; the unmarshaller appends to this same instance and
	 * serializeElements reads it, so changes made through the getter show up in output.
	 */
	protected ListImpl _ColorPalette;
	private final static Grammar schemaFragment = null;
	/**
	 * Caches for Class lookups; they stay null until first use, after which loadClass is skipped.
	 */
	static Class colorPalettesTypeClass;
	static Class colorPaletteTypeImplClass;

	public ColorPalettesTypeImpl() {
		_ColorPalette = new ListImpl(new ArrayList());
	}

	/**
	 * Returns the cached ColorPalettesType interface, loading it on the first call;
	 * getPrimaryInterface repeats the same logic against the same cache.
	 */
	private static final Class PRIMARY_INTERFACE_CLASS() {
		return (colorPalettesTypeClass == null) ? (colorPalettesTypeClass = loadClass("atg.portal.config.ColorPalettesType")) : colorPalettesTypeClass;
	}

	public List getColorPalette() {
		return _ColorPalette;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context) {
		return new Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass() {
		return PRIMARY_INTERFACE_CLASS();
	}

	public void serializeElements(XMLSerializer _bind_serializer) throws SAXException {
		int $i0 = 0;
		int $i1 = _ColorPalette.size();
		// Each pass consumes exactly one list entry, so for a size of 3 the loop runs three times
		// and stops when the index equals the size.
		while (($i0 != $i1)) {
			// An entry that is already an Element writes its own tag, so no color-palette wrapper
			// is emitted for it.
			if ((_ColorPalette.get($i0) instanceof Element)) {
				_bind_serializer.childAsElements(((XMLSerializable) _ColorPalette.get($i0 ++)));
			} else {
				_bind_serializer.startElement("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd", "color-palette");
				// A copy of the index is advanced for the attribute pass so that one entry
				// supplies both the attributes and the child elements; only the second
				// post-increment moves the loop on.
				int $i2 = $i0;
				_bind_serializer.childAsAttributes(((XMLSerializable) _ColorPalette.get($i2 ++)));
				_bind_serializer.endAttributes();
				_bind_serializer.childAsElements(((XMLSerializable) _ColorPalette.get($i0 ++)));
				_bind_serializer.endElement();
			}
		}
	}

	public void serializeAttributes(XMLSerializer _bind_serializer) throws SAXException {
		int $i0 = 0;
		int $i1 = _ColorPalette.size();
	}

	public void serializeAttributeBodies(XMLSerializer _bind_serializer) throws SAXException {
		int $i0 = 0;
		int $i1 = _ColorPalette.size();
	}

	public Class getPrimaryInterface() {
		return (colorPalettesTypeClass == null) ? (colorPalettesTypeClass = loadClass("atg.portal.config.ColorPalettesType")) : colorPalettesTypeClass;
	}

	public DocumentDeclaration createRawValidator() {
		return new REDocumentDeclaration(schemaFragment);
	}

	/**
	 * Turns a missing class into a NoClassDefFoundError carrying the original exception as its
	 * cause, so callers need not declare a checked exception.
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
		}
	}

	public class Unmarshaller extends ContentHandlerEx {


		public Unmarshaller(UnmarshallingContext context) {
			super(context, "----");
		}

		protected UnmarshallableObject owner() {
			return ColorPalettesTypeImpl.this;
		}

		/**
		 * State 0 waits for the opening color-palette, and state 1 is inside one and delegates its
		 * content to a child. State 3 follows a finished palette and either starts another one or
		 * hands the event back to the parent. Names are compared with ==, so a match needs the
		 * same String instance as the literal.
		 */
		public void enterElement(String ___uri, String ___local, Attributes __atts) throws UnreportedException {
			switch (state) {
				case 0:
					if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("color-palette" == ___local)))) {
						context.pushAttributes(__atts);
						goto1();
						return;
					}
					break;
				case 1:
					if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("description" == ___local)))) {
						// The child takes over parsing from this element and reports back with
						// state 2 through leaveChild; it is added to the list before it has parsed
						// anything.
						_ColorPalette.add(((ColorPaletteTypeImpl) spawnChildFromEnterElement((colorPaletteTypeImplClass == null) ? (colorPaletteTypeImplClass = loadClass("atg.portal.config.impl.ColorPaletteTypeImpl")) : colorPaletteTypeImplClass, 2, ___uri, ___local, __atts)));
						return;
					}
					if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("servlet-context" == ___local)))) {
						_ColorPalette.add(((ColorPaletteTypeImpl) spawnChildFromEnterElement((colorPaletteTypeImplClass == null) ? (colorPaletteTypeImplClass = loadClass("atg.portal.config.impl.ColorPaletteTypeImpl")) : colorPaletteTypeImplClass, 2, ___uri, ___local, __atts)));
						return;
					}
					break;
				case 3:
					if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("color-palette" == ___local)))) {
						context.pushAttributes(__atts);
						goto1();
						return;
					}
					revertToParentFromEnterElement(___uri, ___local, __atts);
					return;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		public void leaveElement(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
				case 2:
					if (((("http://www.atg.com/ns/portal/portal_manifest_1.0.xsd" == ___uri) && ("color-palette" == ___local)))) {
						// Balances the pushAttributes done when the palette opened.
						context.popAttributes();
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

		public void enterAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
				case 1:
					// An attribute on the palette element also starts a child, so a palette with
					// only attributes still yields an entry.
					if (((("" == ___uri) && ("version" == ___local)))) {
						_ColorPalette.add(((ColorPaletteTypeImpl) spawnChildFromEnterAttribute((colorPaletteTypeImplClass == null) ? (colorPaletteTypeImplClass = loadClass("atg.portal.config.impl.ColorPaletteTypeImpl")) : colorPaletteTypeImplClass, 2, ___uri, ___local)));
						return;
					}
					if (((("" == ___uri) && ("author" == ___local)))) {
						_ColorPalette.add(((ColorPaletteTypeImpl) spawnChildFromEnterAttribute((colorPaletteTypeImplClass == null) ? (colorPaletteTypeImplClass = loadClass("atg.portal.config.impl.ColorPaletteTypeImpl")) : colorPaletteTypeImplClass, 2, ___uri, ___local)));
						return;
					}
					if (((("" == ___uri) && ("name" == ___local)))) {
						_ColorPalette.add(((ColorPaletteTypeImpl) spawnChildFromEnterAttribute((colorPaletteTypeImplClass == null) ? (colorPaletteTypeImplClass = loadClass("atg.portal.config.impl.ColorPaletteTypeImpl")) : colorPaletteTypeImplClass, 2, ___uri, ___local)));
						return;
					}
					break;
				case 3:
					revertToParentFromEnterAttribute(___uri, ___local);
					return;
			}
			super.enterAttribute(___uri, ___local);
		}

		public void leaveAttribute(String ___uri, String ___local) throws UnreportedException {
			switch (state) {
				case 3:
					revertToParentFromLeaveAttribute(___uri, ___local);
					return;
				default:
					super.leaveAttribute(___uri, ___local);
					break;
			}
		}

		/**
		 * Text is ignored outside state 3; a runtime exception from the handoff to the parent goes
		 * to handleUnexpectedTextException instead of propagating.
		 */
		public void text(String value) throws UnreportedException {
			try {
				switch (state) {
					case 3:
						revertToParentFromText(value);
						return;
				}
			} catch (RuntimeException e) {
				handleUnexpectedTextException(value, e);
			}
		}

		public void leaveChild(int nextState) throws UnreportedException {
			switch (nextState) {
				// The code 2 given when the child was spawned means the child has finished, so the
				// palette now waits for its closing tag.
				case 2:
					state = 2;
					return;
				default:
					super.leaveChild(nextState);
					return;
			}
		}

		// Enters state 1 and consumes the first known attribute present on the element.
		private void goto1() throws UnreportedException {
			// At most one of version, author and name is consumed here, checked in that order. If
			// none is present, nothing is consumed and a description or servlet-context element
			// spawns the child instead.
			state = 1;
			int idx = (context.getAttribute("", "version"));
			if ((idx >= 0)) {
				context.consumeAttribute(idx);
				return;
			}
			idx = (context.getAttribute("", "author"));
			if ((idx >= 0)) {
				context.consumeAttribute(idx);
				return;
			}
			idx = (context.getAttribute("", "name"));
			if ((idx >= 0)) {
				context.consumeAttribute(idx);
				return;
			}
		}
	}
}
