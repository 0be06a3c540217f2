<%--
  The role form of a user (userId) or an organization (organizationId) in a community
  (communityId), or for a gear of it (gearId): the community or gear roles with the ones held,
  and a form that posts roleSettings[i] to the role form handler (session scope: this page loads
  the values the post changes).
--%><%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<c:set var="h" value="${empty param.gearId ? '/atg/portal/admin/CommunityRoleFormHandler' : '/atg/portal/admin/GearRoleFormHandler'}"/>
<dsp:setvalue bean="${h}.communityId" value="${param.communityId}"/>
<c:if test="${!empty param.gearId}"><dsp:setvalue bean="${h}.gearId" value="${param.gearId}"/></c:if>
<c:if test="${!empty param.userId}"><dsp:setvalue bean="${h}.userId" value="${param.userId}"/></c:if>
<c:if test="${!empty param.organizationId}"><dsp:setvalue bean="${h}.organizationId" value="${param.organizationId}"/></c:if>
<dsp:valueof bean="${h}.roleNames" var="names"/><dsp:valueof bean="${h}.categories" var="categories"/>
<dsp:valueof bean="${h}.roleSettings" var="settings"/>
<html><head><title>Roles</title></head><body>
<h1>roles of <dsp:valueof bean="${h}.entityName"/> in <c:out value="${empty param.gearId ? param.communityId : param.gearId}"/></h1>
<form method="post" action="/portal/form">
<input type="hidden" name="_handler" value="${h}"/><input type="hidden" name="_handle" value="update"/>
<c:forEach var="name" items="${names}" varStatus="s">
<p>roleSettings[${s.index}] <c:out value="${categories[s.index]}"/> <c:out value="${name}"/>=${settings[s.index]}
 <select name="roleSettings[${s.index}]"><option${settings[s.index] ? ' selected' : ''}>true</option><option${settings[s.index] ? '' : ' selected'}>false</option></select></p>
</c:forEach>
<input type="submit" value="Update"/></form>
</body></html>
