/*
 * Wraps one optional boolean, written as the value attribute, and moves it to and from XML. The
 * flag has_Value separates an unset value from an explicit one. isValue falls back to a default of
 * true, and serializeAttributes writes the attribute only when it was set. The inner Unmarshaller
 * works as a loop. State 0 waits for the value attribute. State 1 reads its text. State 2 waits
 * for the attribute's end and then returns to 0, and anything else seen in state 0 is handed to
 * the parent handler.
 */
package atg.portal.config.impl;

import atg.portal.config.CacheOutputType;

import com.sun.msv.grammar.Grammar;
import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.msv.verifier.regexp.REDocumentDeclaration;
import com.sun.xml.bind.DatatypeConverterImpl;
import com.sun.xml.bind.WhiteSpaceProcessor;
import com.sun.xml.bind.marshaller.Util;
import com.sun.xml.bind.serializer.XMLSerializable;
import com.sun.xml.bind.serializer.XMLSerializer;
import com.sun.xml.bind.unmarshaller.ContentHandlerEx;
import com.sun.xml.bind.unmarshaller.UnmarshallableObject;
import com.sun.xml.bind.unmarshaller.UnmarshallingContext;
import com.sun.xml.bind.unmarshaller.UnreportedException;
import com.sun.xml.bind.validator.SchemaDeserializer;
import com.sun.xml.bind.validator.ValidatableObject;

import javax.xml.bind.DatatypeConverter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CacheOutputTypeImpl implements CacheOutputType, UnmarshallableObject, XMLSerializable, ValidatableObject
{
	/**
	 * Setting the flag as well as the value means even an explicit true is serialized, although it
	 * matches the default.
	 */
	public void setValue(boolean value)
	{
		_Value = value;
		has_Value = true;
	}

	public boolean isValue()
	{
		// When unset, the default literal true is parsed through the same converter path used for
		// input, so a new object reports true yet serializes no attribute.
		if (!has_Value)
			return DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(DatatypeConverterImpl.installHook("true")));
		else
			return _Value;
	}

	public ContentHandlerEx getUnmarshaller(UnmarshallingContext context)
	{
		return new CacheOutputTypeImpl.Unmarshaller(context);
	}

	public Class getPrimaryInterfaceClass()
	{
		return PRIMARY_INTERFACE_CLASS();
	}

	public void serializeElements(XMLSerializer context)
		throws SAXException
	{
	}

	public void serializeAttributes(XMLSerializer context)
		throws SAXException
	{
		// When has_Value is false, no attribute is written at all.
		if (has_Value)
		{
			context.startAttribute("", "value");
			try {
			context.text(DatatypeConverter.printBoolean(_Value));
			}
			catch (Exception e) {
			// A print failure is handed to the utility rather than thrown from here, and
			// endAttribute still runs, so the started attribute is closed.
			Util.handlePrintConversionException(this,e,context);
			}
			context.endAttribute();
		}
	}

	public void serializeAttributeBodies(XMLSerializer context)
		throws SAXException
	{
	}

	public Class getPrimaryInterface()
	{
		Class class$;
		if (cacheOutputTypeClass == null)
		{
			class$ = (cacheOutputTypeClass = class$("atg.portal.config.CacheOutputType"));
		} else
		{
			class$ = cacheOutputTypeClass;
		}
		return class$;
	}

	public DocumentDeclaration createRawValidator()
	{
		return new REDocumentDeclaration(schemaFragment);
	}

	static Class class$(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch (ClassNotFoundException classnotfoundexception)
		{
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	private static final Class PRIMARY_INTERFACE_CLASS()
	{
		Class class$;
		if (cacheOutputTypeClass == null)
		{
			class$ = (cacheOutputTypeClass = class$("atg.portal.config.CacheOutputType"));
		} else
		{
			class$ = cacheOutputTypeClass;
		}
		return class$;
	}

	/**
	 * Separates "never set" from an explicit false. Without it, false and the default could not be
	 * told apart.
	 */
	protected boolean has_Value;
	protected boolean _Value;
	private static final Grammar schemaFragment = null;
	static Class cacheOutputTypeClass;

	public class Unmarshaller extends ContentHandlerEx
	{

		protected UnmarshallableObject owner()
		{
			return CacheOutputTypeImpl.this;
		}

		public void enterElement(String ___uri, String ___local, Attributes __atts)
			throws UnreportedException
		{
			switch (state)
			{
			case 0:
				revertToParentFromEnterElement(___uri, ___local, __atts);
				return;
			}
			super.enterElement(___uri, ___local, __atts);
		}

		public void leaveElement(String ___uri, String ___local)
			throws UnreportedException
		{
			switch (state)
			{
			case 0:
				revertToParentFromLeaveElement(___uri, ___local);
				return;
			}
			super.leaveElement(___uri, ___local);
		}

		public void enterAttribute(String ___uri, String ___local)
			throws UnreportedException
		{
			switch (state)
			{
			case 0:
				// Only the unqualified value attribute belongs to this object. Any other attribute
				// ends this object and goes back to the parent.
				if ("" == ___uri && "value" == ___local)
				{
					state = 1;
					return;
				} else
				{
					revertToParentFromEnterAttribute(___uri, ___local);
					return;
				}
			}
			super.enterAttribute(___uri, ___local);
		}

		public void leaveAttribute(String ___uri, String ___local)
			throws UnreportedException
		{
			switch (state)
			{
			case 0:
				revertToParentFromLeaveAttribute(___uri, ___local);
				return;

			case 2:
				// State 2 means the text has already been read, so the attribute's end returns the
				// machine to its starting state.
				if ("" == ___uri && "value" == ___local)
				{
					goto0();
					return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local);
		}

		public void text(String value)
			throws UnreportedException
		{
			try
			{
				switch (state)
				{
				case 0:
					revertToParentFromText(value);
					return;

				case 1:
					try
					{
						// Whitespace is collapsed before parsing, so text such as " true " becomes
						// true and marks the value as set.
						_Value = DatatypeConverter.parseBoolean(WhiteSpaceProcessor.collapse(value));
						has_Value = true;
					}
					catch (Exception e)
					{
						// A bad value is reported through the context, and has_Value stays
						// unchanged because it is assigned only after a successful parse.
						handleParseConversionException(e);
					}
					// The move to state 2 happens even after a parse failure, so the closing
					// attribute event is still matched.
					state = 2;
					break;
				}
			}
			catch (RuntimeException e)
			{
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Returns to state 0 and consumes a pending value attribute from the context, if one is
		 * present.
		 */
		private void goto0()
			throws UnreportedException
		{
			state = 0;
			int idx = context.getAttribute("", "value");
			if (idx >= 0)
			{
				context.consumeAttribute(idx);
				return;
			} else
			{
				return;
			}
		}

		public Unmarshaller(UnmarshallingContext context)
		{
			super(context, "---");
		}
	}

}
