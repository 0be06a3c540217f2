<%--
  The members of a community (communityId), by last name, one page at a time: the paging form
  handler (session scope) keeps the page shown (currentPositionInMembers), its size (showAtATime)
  and the first letter of the last names shown (userAlphabetVar, ALL for every member). The page
  makes itself, with its community, the page the handler's posts go back to.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.repository.*,atg.repository.rql.*,atg.portal.framework.*,atg.portal.admin.*,atg.portal.framework.impl.repository.PortalImpl" %><%
  CommunityMembersFormHandler paging = (CommunityMembersFormHandler) atg.servlet.ServletUtil.getDynamoRequest(request)
    .resolveName("/atg/portal/admin/CommunityMembersFormHandler");
  PortalImpl portal = (PortalImpl) Utilities.getPortal("default");
  Community community = portal.getCommunityById(request.getParameter("communityId"));
  if (community != null) {
    String here = "/portal/admin/members.jsp?communityId=" + java.net.URLEncoder.encode(community.getId(), "UTF-8");
    paging.setCommunityMembersPageURL(here); paging.setOrganizationMembersPageURL(here);
    paging.setUpdateSuccessURL(here); paging.setUpdateFailureURL(here);
  }
  String letter = paging.getUserAlphabetVar();
  boolean all = (letter == null) || "ALL".equals(letter);
  RepositoryItem[] members = (community == null || community.getRole("member") == null) ? null :
    RqlStatement.parseRqlStatement("roles INCLUDES ?0" + (all ? "" : " AND lastName STARTS WITH IGNORECASE ?1") + " ORDER BY lastName")
      .executeQuery(portal.getProfileRepository().getView("user"), new Object[] {community.getRole("member").getPrimaryKey(), letter});
  int count = (members == null) ? 0 : members.length;
  int size = paging.getShowAtATime().intValue();
  int first = paging.getCurrentPositionInMembers().intValue() * size;
%><html><head><title>Members</title></head><body>
<h1>members <%= first + 1 %>-<%= Math.min(first + size, count) %> of <%= count %> (<%= all ? "ALL" : letter %>)</h1><ul>
<% for (int i = first; i < count && i < first + size; i++) { %>
<li>member <%= members[i].getPropertyValue("login") %> <%= members[i].getPropertyValue("firstName") %> <%= members[i].getPropertyValue("lastName") %></li>
<% } %></ul>
</body></html>
