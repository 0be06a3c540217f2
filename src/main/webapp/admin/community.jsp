<%--
  A community as the signed-in user may see it (parameter communityId, else the community the
  administration filter found for paf_community_id): its settings, its pages in
  order with their regions and gears, its gears, who holds each of its roles, the users' copies
  of it, its membership requests and the access set on it, its pages and its gears.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.repository.*,atg.repository.rql.*,atg.security.*,atg.portal.framework.*,atg.portal.admin.*" %><%!
  /** Logins of the users and names of the organizations holding the role. */
  static String holders(Repository pProfiles, atg.userdirectory.Role pRole) throws RepositoryException {
    StringBuffer text = new StringBuffer();
    String[][] kinds = {{"user", "login"}, {"organization", "name"}};
    for (int k = 0; k < kinds.length; k++) {
      RepositoryItem[] items = RqlStatement.parseRqlStatement("roles INCLUDES ?0")
        .executeQuery(pProfiles.getView(kinds[k][0]), new Object[] {pRole.getPrimaryKey()});
      for (int i = 0; items != null && i < items.length; i++)
        text.append(k == 0 ? " user:" : " organization:").append(items[i].getPropertyValue(kinds[k][1]));
    }
    return text.toString();
  }
%><%
  Community community = null;
  String denied = null;
  try {
    community = (request.getParameter("communityId") == null)
      ? (Community) request.getAttribute("atg.portal.servlet.community")
      : Utilities.getPortal("default").getCommunityById(request.getParameter("communityId"));
  }
  catch (atg.security.SecurityException e) {
    denied = "access denied: " + e.getMessage();
  }
  AclTranslator acls = new AclTranslator();
%><html><head><title>Community</title></head><body>
<% if (community == null) { %><p>no community <%= request.getParameter("communityId") %> <%= denied == null ? "" : denied %></p><% } else {
  Page defaultPage = community.getDefaultPage(); %>
<h1>community <%= community.getId() %></h1>
<p>name=<%= community.getName() %> url=<%= community.getURLName() %> description=<%= community.getDescription() %>
 accessLevel=<%= community.getAccessLevel() %> active=<%= community.isEnabled() %>
 membershipRequest=<%= community.isAutoMembershipRequest() ? "automatic" : community.isAllowMembershipRequest() ? "allow" : "disallow" %>
 personalization=<%= community.isAllowPersonalizedCommunities() ? "community" : community.isAllowPersonalizedPages() ? "page" : "none" %>
 pageTemplate=<%= community.getPageTemplate() == null ? null : community.getPageTemplate().getName() %>
 style=<%= community.getStyle() == null ? null : community.getStyle().getName() %>
 gearTitleTemplate=<%= community.getGearTitleTemplate() == null ? null : community.getGearTitleTemplate().getName() %>
 folder=<%= community.getParentFolder() == null ? null : community.getParentFolder().getId() %></p>
<p>access: <%= acls.getAclDescription(request, response, (SecuredObject) community) %></p>
<h2>pages</h2><ol>
<% for (Iterator it = community.getPageSet().iterator(); it.hasNext(); ) { Page p = (Page) it.next(); %>
<li>page <%= p.getId() %> name=<%= p.getName() %> url=<%= p.getURLName() %> default=<%= p.equals(defaultPage) %>
 fixed=<%= p.isFixed() %> accessLevel=<%= p.getAccessLevel() %> description=<%= p.getDescription() %>
 layout=<%= p.getLayout() == null ? null : p.getLayout().getName() %>
 palette=<%= p.getColorPalette() == null ? null : p.getColorPalette().getName() %>
 regions=<% for (Iterator r = new TreeMap(p.getRegionMap()).entrySet().iterator(); r.hasNext(); ) { Map.Entry e = (Map.Entry) r.next(); Gear[] gears = ((Region) e.getValue()).getGears(); %><%= e.getKey() %>[<% for (int g = 0; g < gears.length; g++) { %><%= g > 0 ? " " : "" %><%= gears[g].getId() %><% } %>] <% } %>
 copies=<% for (Iterator c = p.getPersonalizedPageSet().iterator(); c.hasNext(); ) { Page cp = (Page) c.next(); %><%= cp.getId() %>(<%= cp.getName() %>, <%= cp.getColorPalette() == null ? null : cp.getColorPalette().getName() %>) <% } %>
 access: <%= acls.getAclDescription(request, response, (SecuredObject) p) %></li>
<% } %></ol>
<h2>gears</h2><ul>
<% for (Iterator it = community.getGearSet().iterator(); it.hasNext(); ) { Gear g = (Gear) it.next(); %>
<li>gear <%= g.getId() %> name=<%= g.getName() %> description=<%= g.getDescription() %> shared=<%= g.isShared() %>
 accessLevel=<%= g.getAccessLevel() %> parent=<%= g.getParentCommunity() == null ? null : g.getParentCommunity().getId() %>
 access: <%= acls.getAclDescription(request, response, (SecuredObject) g) %></li>
<% } %></ul>
<h2>roles</h2><ul>
<% Repository profiles = ((atg.portal.framework.impl.repository.PortalImpl) Utilities.getPortal("default")).getProfileRepository();
   for (Iterator it = Utilities.getPortal("default").getCommunityRoleManager().getRoleSet().iterator(); it.hasNext(); ) {
     String roleName = (String) it.next(); atg.userdirectory.Role role = community.getRole(roleName); %>
<li>role <%= roleName %>:<%= role == null ? "" : holders(profiles, role) %></li>
<% } %></ul>
<h2>personalized copies</h2><ul>
<% for (Iterator it = community.getPersonalizedCommunitySet().iterator(); it.hasNext(); ) { Community copy = (Community) it.next(); %>
<li>copy <%= copy.getId() %> pages=<% for (Iterator p = copy.getPageSet().iterator(); p.hasNext(); ) { Page cp = (Page) p.next(); %><%= cp.getId() %>(<%= cp.getName() %>, <%= cp.getURLName() %>, <%= cp.getColorPalette() == null ? null : cp.getColorPalette().getName() %>) <% } %></li>
<% } %></ul>
<h2>membership requests</h2><ul>
<% for (Iterator it = community.getMembershipRequestSet().iterator(); it.hasNext(); ) { MembershipRequest m = (MembershipRequest) it.next(); %>
<li>request user=<%= m.getUser() == null ? null : m.getUser().getPrimaryKey() %> type=<%= m.getRequestType() %></li>
<% } %></ul>
<% } %></body></html>
