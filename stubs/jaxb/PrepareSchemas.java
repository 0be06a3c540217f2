// Stand-in for the application server's schemas of its JAXB 1 packages atg.portlet.config and atg.xml.descriptors.web.
//
// Run by the build (pom.xml, generate-sources) with the Java source launcher:
//   java -cp <pluto-descriptor-impl 1.1.7 jar>:<servlet api 2.5 jar> PrepareSchemas.java <out dir>
// It reads the served schemas and the DTD from that class path and writes into <out dir> the
// inputs of the JAXB 1 compiler:
//   portlet-app_1_0.xsd  the public portlet descriptor schema without its annotations (their text
//                        holds "*/", which would end the generated javadoc) and importing the local xml.xsd;
//   xml.xsd              the xml namespace schema without annotations and DOCTYPE;
//   web-app_2_3.xsd      the web application 2.3 DTD turned into a schema: one complex type
//                        "<element>Type" per element, each with an "id" attribute, no namespace,
//                        and the global element web-app.

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PrepareSchemas {

  static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";

  static final String PORTLET_SCHEMAS = "org/apache/pluto/descriptors/services/castor/";

  static final String WEB_APP_DTD = "javax/servlet/resources/web-app_2_3.dtd";

  public static void main(String[] pArgs) throws Exception {
    File out = new File(pArgs[0]);
    out.mkdirs();
    Document portlet = cleanSchema(PORTLET_SCHEMAS + "portlet-app_1_0.xsd");
    NodeList imports = portlet.getElementsByTagNameNS(XSD_NS, "import");
    for (int i = 0; i < imports.getLength(); i++)
      ((Element) imports.item(i)).setAttribute("schemaLocation", "xml.xsd");
    write(portlet, new File(out, "portlet-app_1_0.xsd"));
    write(cleanSchema(PORTLET_SCHEMAS + "xml.xsd"), new File(out, "xml.xsd"));
    String dtd = new String(resource(WEB_APP_DTD).readAllBytes(), StandardCharsets.UTF_8);
    Files.write(new File(out, "web-app_2_3.xsd").toPath(), dtdToSchema(dtd).getBytes(StandardCharsets.UTF_8));
  }

  static InputStream resource(String pName) throws IOException {
    InputStream in = PrepareSchemas.class.getClassLoader().getResourceAsStream(pName);
    if (in == null)
      throw new IOException(pName + " is not on the class path");
    return in;
  }

  /** Parses a schema from the class path without loading its DTD and drops every annotation. */
  static Document cleanSchema(String pName) throws Exception {
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newDefaultInstance();
    dbf.setNamespaceAware(true);
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document doc = dbf.newDocumentBuilder().parse(resource(pName));
    NodeList annotations = doc.getElementsByTagNameNS(XSD_NS, "annotation");
    for (int i = annotations.getLength() - 1; i >= 0; i--)
      annotations.item(i).getParentNode().removeChild(annotations.item(i));
    return doc;
  }

  static void write(Document pDoc, File pFile) throws Exception {
    Transformer t = TransformerFactory.newDefaultInstance().newTransformer();
    t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
    t.transform(new DOMSource(pDoc), new StreamResult(pFile));
  }

  /** Turns the element declarations of the DTD into a schema with one named type per element. */
  static String dtdToSchema(String pDtd) {
    StringBuilder sb = new StringBuilder();
    sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
    sb.append("<xsd:schema xmlns:xsd=\"" + XSD_NS + "\">\n");
    sb.append("  <xsd:element name=\"web-app\" type=\"web-appType\"/>\n");
    String noComments = pDtd.replaceAll("(?s)<!--.*?-->", "");
    Matcher m = Pattern.compile("<!ELEMENT\\s+([\\w.-]+)\\s+([^>]*)>").matcher(noComments);
    while (m.find()) {
      String name = m.group(1);
      String model = m.group(2).replaceAll("\\s+", "");
      sb.append("  <xsd:complexType name=\"" + name + "Type\">\n");
      if (model.equals("(#PCDATA)")) {
        sb.append("    <xsd:simpleContent>\n      <xsd:extension base=\"xsd:string\">\n");
        sb.append("        <xsd:attribute name=\"id\" type=\"xsd:ID\"/>\n");
        sb.append("      </xsd:extension>\n    </xsd:simpleContent>\n");
      } else {
        if (!model.equals("EMPTY")) {
          List<String> tokens = new ArrayList<>();
          Matcher t = Pattern.compile("[\\w.-]+|.").matcher(model);
          while (t.find())
            tokens.add(t.group());
          int[] pos = {0};
          appendParticle(sb, tokens, pos, "    ");
        }
        sb.append("    <xsd:attribute name=\"id\" type=\"xsd:ID\"/>\n");
      }
      sb.append("  </xsd:complexType>\n");
    }
    sb.append("</xsd:schema>\n");
    return sb.toString();
  }

  /** Appends the particle at pPos (a name or a parenthesized group) with its occurrence suffix. */
  static void appendParticle(StringBuilder pSb, List<String> pTokens, int[] pPos, String pIndent) {
    String token = pTokens.get(pPos[0]++);
    if (token.equals("(")) {
      String separator = ",";
      StringBuilder inner = new StringBuilder();
      while (true) {
        appendParticle(inner, pTokens, pPos, pIndent + "  ");
        String next = pTokens.get(pPos[0]++);
        if (next.equals(")"))
          break;
        separator = next;
      }
      String group = separator.equals("|") ? "choice" : "sequence";
      pSb.append(pIndent + "<xsd:" + group + occurs(pTokens, pPos) + ">\n");
      pSb.append(inner);
      pSb.append(pIndent + "</xsd:" + group + ">\n");
    } else {
      pSb.append(pIndent + "<xsd:element name=\"" + token + "\" type=\"" + token + "Type\""
                 + occurs(pTokens, pPos) + "/>\n");
    }
  }

  static String occurs(List<String> pTokens, int[] pPos) {
    String suffix = pPos[0] < pTokens.size() ? pTokens.get(pPos[0]) : "";
    if (suffix.equals("?")) {
      pPos[0]++;
      return " minOccurs=\"0\"";
    }
    if (suffix.equals("*")) {
      pPos[0]++;
      return " minOccurs=\"0\" maxOccurs=\"unbounded\"";
    }
    if (suffix.equals("+")) {
      pPos[0]++;
      return " maxOccurs=\"unbounded\"";
    }
    return "";
  }
}
