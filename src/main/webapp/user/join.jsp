<%--
  The signed-in user asks to join the community of the parameter communityId (a user who may not
  yet read a members-only community may still ask); the community's administrators approve or
  decline the request. Only for a registered user: the barrier sends anyone else to the login page.
--%><%@ page contentType="text/html; charset=UTF-8" import="atg.portal.framework.*,atg.portal.framework.impl.repository.PortalImpl" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><dsp:droplet name="/atg/portal/framework/servlet/RegisteredUserBarrierDroplet"><dsp:oparam name="output"><c:set var="passed" value="${true}"/></dsp:oparam></dsp:droplet><c:if test="${passed}"><%
  Community community = ((PortalImpl) Utilities.getPortal("default"))
    .unsecuredGetCommunityById(request.getParameter("communityId"));
  MembershipRequest membershipRequest = (community == null || request.getUserPrincipal() == null) ? null :
    community.createMembershipRequest(request.getUserPrincipal(), "member");
%><html><head><title>Join</title></head><body>
<p><%= membershipRequest != null ? "Your request to join " + community.getName() + " was sent."
     : "You cannot ask to join this community." %></p>
</body></html></c:if>
