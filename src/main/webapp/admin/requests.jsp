<%--
  The membership requests of a community (communityId) with a form that approves (true), declines
  (false) or leaves (no-decision) each one: this page gives the principal form handler (session
  scope) the community and the number of requests, the post sets approveDeclineFlags[i] and
  approveDeclinePrincipalIds[i] and calls approveDeclineMembershipRequests.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.portal.framework.*" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%
  Community community = Utilities.getPortal("default").getCommunityById(request.getParameter("communityId"));
  List requests = new ArrayList(community.getMembershipRequestSet());
  pageContext.setAttribute("count", Integer.valueOf(requests.size()));
%><dsp:setvalue bean="/atg/portal/admin/CommunityPrincipalFormHandler.id" value="${param.communityId}"/>
<dsp:setvalue bean="/atg/portal/admin/CommunityPrincipalFormHandler.noOfMembershipRequests" value="${count}"/>
<html><head><title>Membership requests</title></head><body>
<h1><%= requests.size() %> membership requests for <%= community.getName() %></h1>
<form method="post" action="/portal/form">
<input type="hidden" name="_handler" value="/atg/portal/admin/CommunityPrincipalFormHandler"/>
<input type="hidden" name="_handle" value="approveDeclineMembershipRequests"/>
<% for (int i = 0; i < requests.size(); i++) { MembershipRequest membershipRequest = (MembershipRequest) requests.get(i); %>
<p>request <%= i %> user <%= membershipRequest.getUser().getPrimaryKey() %> (<%= membershipRequest.getUser().getLogin() %>)
 <input type="hidden" name="approveDeclinePrincipalIds[<%= i %>]" value="<%= membershipRequest.getUser().getPrimaryKey() %>"/>
 <select name="approveDeclineFlags[<%= i %>]"><option>no-decision</option><option>true</option><option>false</option></select></p>
<% } %>
<input type="submit" value="Save"/></form>
</body></html>
