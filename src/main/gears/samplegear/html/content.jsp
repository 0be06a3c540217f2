<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Sample gear, content mode: the gear's text (instance parameter "text") and its other instance
  parameters, read through the gear environment.
--%><dsp:droplet name="/atg/portal/framework/GearEnvironmentDroplet">
  <dsp:param name="elementName" value="gearEnv"/>
  <dsp:oparam name="output">
    <dsp:valueof param="gearEnv" var="env"/>
    <div class="sampleGear">
    <p class="text"><c:out value="${env.gearInstanceParameters.text}"/></p>
    <dl class="parameters"><c:forEach var="entry" items="${env.gearInstanceParameters}">
      <dt><c:out value="${entry.key}"/></dt><dd><c:out value="${entry.value}"/></dd></c:forEach>
    </dl>
    </div>
  </dsp:oparam>
  <dsp:oparam name="error"><p class="error">No gear environment.</p></dsp:oparam>
</dsp:droplet>
<%@ page import="java.util.ArrayList,java.util.List,atg.nucleus.Nucleus,atg.portal.framework.GearEnvironment" %><%@ page import="atg.repository.Repository,atg.repository.RepositoryItem,atg.repository.rql.RqlStatement" %><%--
  The texts of this gear: the items of the sample gear's repository naming it (the portal search finds them).
--%><%
  GearEnvironment env = (GearEnvironment) pageContext.getAttribute("env");
  Repository repository = (Repository) Nucleus.getGlobalNucleus().resolveName("/atg/portal/gear/samplegear/SampleGearRepository");
  RepositoryItem[] items = env == null ? null : RqlStatement.parseRqlStatement("gearId = ?0")
    .executeQuery(repository.getView("sampleItem"), new Object[] {env.getGear().getId()});
  List texts = new ArrayList();
  for (int i = 0; items != null && i < items.length; i++)
    texts.add(items[i].getPropertyValue("text"));
  pageContext.setAttribute("texts", texts);
%><c:if test="${not empty texts}"><ul class="sampleGearItems"><c:forEach var="text" items="${texts}">
  <li><c:out value="${text}"/></li></c:forEach>
</ul></c:if>
