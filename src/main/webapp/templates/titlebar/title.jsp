<%@ page trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Gear title template "Plain title": the gear's name (the droplet's parameter gear) with links to
  the gear alone (full display mode) and, if it has one, to its instance configuration.
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/><dsp:valueof param="gear" var="gear"/><c:set var="pageURI" value="${psr.portal.contextPath}${psr.page.pageURI}"/>
<div class="gearTitle"><span class="gearName"><c:out value="${gear.name}"/></span>
<c:if test="${psr.displayMode.name != 'full'}"><a class="gearLink" href="${pageURI}?paf_dm=full&amp;paf_gear_id=${gear.id}">full</a></c:if>
<c:forEach var="mode" items="${gear.gearDefinition.gearModes}"><c:if test="${mode.name == 'instanceConfig'}"><a class="gearLink" href="${pageURI}?paf_dm=full&amp;paf_gm=instanceConfig&amp;paf_gear_id=${gear.id}">configure</a></c:if></c:forEach>
</div>
