<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Page template "Plain page" (shared and full display modes): the community's name, a tab for each
  of its pages, then the page's layout. The pipeline put the portal request on the request.
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/><c:set var="community" value="${psr.community}"/><c:set var="page" value="${psr.page}"/><c:set var="pages" value="${psr.communityPages.registeredUser ? psr.communityPages.pages : community.pages}"/>
<html>
<head>
<title><c:out value="${community.name} - ${page.name}"/></title>
<link rel="stylesheet" type="text/css" href="${empty community.style.CSSURL ? "/portal/css/plain.css" : community.style.CSSURL}">
</head>
<body${page.colorPalette.bodyTagData}>
<div class="community"><c:out value="${community.name}"/></div>
<ul class="tabs">
<c:forEach var="tab" items="${pages}"><li class="${tab.id == page.id ? 'tab current' : 'tab'}"><a href="${psr.portal.contextPath}${tab.pageURI}"><c:out value="${tab.name}"/></a></li>
</c:forEach></ul>
<c:if test="${psr.displayMode.name == 'full'}"><div class="back"><a href="${psr.portal.contextPath}${page.pageURI}">back to <c:out value="${page.name}"/></a></div></c:if>
<dsp:droplet name="/atg/portal/framework/servlet/RenderLayoutDroplet">
  <dsp:param name="page" value="${page}"/>
</dsp:droplet>
<%-- The user box, by the identity checks: sign in, or the signed-in user with the links that identity has
  (join the community if not yet a member, alert preferences of the community's guests, administration). --%>
<dsp:droplet name="/atg/portal/framework/servlet/RegisteredUserCheckDroplet"><dsp:oparam name="output"><c:set var="registered" value="${true}"/></dsp:oparam></dsp:droplet>
<dsp:droplet name="/atg/portal/framework/servlet/CommunityMemberCheckDroplet"><dsp:oparam name="output"><c:set var="member" value="${true}"/></dsp:oparam></dsp:droplet>
<div class="user"><c:choose><c:when test="${not registered}"><a href="/portal/templates/login.jsp">Sign in</a></c:when><c:otherwise>Signed in as <c:out value="${pageContext.request.remoteUser}"/> - <a href="/portal/signout?successURL=/portal/">Sign out</a>
<c:if test="${not member}"> - <a class="join" href="/portal/user/join.jsp?communityId=${community.id}">Join <c:out value="${community.name}"/></a></c:if>
<dsp:droplet name="/atg/portal/framework/servlet/CommunityGuestCheckDroplet"><dsp:oparam name="output"> - <a class="alerts" href="/portal/alerts/preferences.jsp?communityId=${community.id}">Alert preferences</a></dsp:oparam></dsp:droplet>
<dsp:droplet name="/atg/portal/framework/servlet/PortalAdministratorCheckDroplet"><dsp:oparam name="output"> - <a class="admin" href="/portal/admin/portal.jsp">Administration</a></dsp:oparam></dsp:droplet>
</c:otherwise></c:choose></div>
</body>
</html>
