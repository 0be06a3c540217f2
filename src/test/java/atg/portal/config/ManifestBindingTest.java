/*
 * Checks that the JAXB binding of the atg.portal.config package reads full-manifest.xml and writes
 * XML with the same content. It unmarshals without validation, spot-checks one nested value,
 * marshals back to a string, and compares both documents. For the comparison, content reduces each
 * document to a text of namespaced names, sorted attributes and trimmed text, so prefixes,
 * attribute order and whitespace don't count.
 */
package atg.portal.config;

import static org.junit.Assert.assertEquals;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The portal manifest binding reads a manifest and writes it back with the same content.
 */
public class ManifestBindingTest {

  @Test
  public void manifestRoundTrip() throws Exception {
    // The context is built from the package name, so that package must supply the JAXB object
    // factory or index that lists its classes.
    JAXBContext context = JAXBContext.newInstance("atg.portal.config");
    Unmarshaller unmarshaller = context.createUnmarshaller();
    unmarshaller.setValidating(false);
    PortalManifest manifest;
    try (InputStream in = getClass().getResourceAsStream("full-manifest.xml")) {
      manifest = (PortalManifest) unmarshaller.unmarshal(in);
    }
    // The lists are untyped, hence the casts; index 0 takes the fixture's first gear definition
    // and its first image.
    GearDefinitionType notes = (GearDefinitionType) manifest.getGearDefinitions().getGearDefinition().get(0);
    ImageType image = (ImageType) notes.getImages().getImage().get(0);
    assertEquals("notes icon", image.getAltText());

    StringWriter out = new StringWriter();
    Marshaller marshaller = context.createMarshaller();
    marshaller.marshal(manifest, out);

    // The resource is opened again because unmarshalling consumed the first stream and
    // try-with-resources closed it.
    try (InputStream in = getClass().getResourceAsStream("full-manifest.xml")) {
      assertEquals(content(parse(new InputSource(in))), content(parse(new InputSource(new StringReader(out.toString())))));
    }
  }

  private static Element parse(InputSource pSource) throws Exception {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // Namespace awareness is needed for getNamespaceURI and getLocalName, which otherwise give
    // null for every element.
    factory.setNamespaceAware(true);
    return factory.newDocumentBuilder().parse(pSource).getDocumentElement();
  }

  /** The element tree as text: names with namespaces, attributes in name order, trimmed text. */
  private static String content(Element pElement) {
    StringBuilder sb = new StringBuilder("{" + pElement.getNamespaceURI() + "}" + pElement.getLocalName());
    NamedNodeMap attributes = pElement.getAttributes();
    List<String> names = new ArrayList<>();
    for (int i = 0; i < attributes.getLength(); i++) {
      Attr attr = (Attr) attributes.item(i);
      // xmlns declarations are dropped since the marshaller may choose other prefixes or places
      // for them.
      if (!attr.getName().startsWith("xmlns"))
        names.add(attr.getName() + "=" + attr.getValue());
    }
    // Natural order makes attribute order irrelevant: [b=1, a=2] becomes [a=2, b=1].
    names.sort(null);
    sb.append(names).append('(');
    for (Node child = pElement.getFirstChild(); child != null; child = child.getNextSibling()) {
      // Only elements and plain text nodes count; comments, processing instructions and CDATA
      // sections are skipped, and whitespace-only text trims to nothing.
      if (child instanceof Element)
        sb.append(content((Element) child));
      else if (child.getNodeType() == Node.TEXT_NODE)
        sb.append(child.getNodeValue().trim());
    }
    return sb.append(')').toString();
  }
}
