<%@ page trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Gear title template "Plain title": the gear's name (the droplet's parameter gear) with links to
  the gear alone (full display mode) and, if it has one and is not in it, to its instance
  configuration (for the community's leaders and the portal administrator).
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/><dsp:valueof param="gear" var="gear"/><c:set var="pageURI" value="${psr.portal.contextPath}${psr.page.pageURI}"/>
<div class="gearTitle"><span class="gearName"><c:out value="${gear.name}"/></span>
<c:if test="${psr.displayMode.name != 'full'}"><a class="gearLink" href="${pageURI}?paf_dm=full&amp;paf_gear_id=${gear.id}">full</a></c:if>
<dsp:droplet name="/atg/portal/framework/servlet/GetGearModeDroplet"><dsp:param name="defaultGearMode" value="content"/><dsp:param name="onlyForGear" value="${gear}"/><dsp:oparam name="output"><dsp:valueof param="gearMode" var="gearMode"/></dsp:oparam></dsp:droplet>
<dsp:droplet name="/atg/portal/framework/servlet/CommunityLeaderCheckDroplet"><dsp:oparam name="output">
<c:forEach var="mode" items="${gear.gearDefinition.gearModes}"><c:if test="${mode.name == 'instanceConfig' && gearMode != 'instanceConfig'}"><a class="gearLink" href="${pageURI}?paf_dm=full&amp;paf_gm=instanceConfig&amp;paf_gear_id=${gear.id}">configure</a></c:if></c:forEach>
</dsp:oparam></dsp:droplet>
</div>
