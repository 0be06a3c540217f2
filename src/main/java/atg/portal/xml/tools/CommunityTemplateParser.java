/*
 * A service class that inherits all its behavior from GenericService and adds only a version
 * string.
 */
package atg.portal.xml.tools;

import atg.nucleus.GenericService;

public class CommunityTemplateParser extends GenericService {

  public static String CLASS_VERSION =
      "$Id: //app/portal/version/10.0.3/paf/classes.jar/src/atg/portal/xml/tools/CommunityTemplateParser.java#2 $$Change: 651448 $";

  
}
