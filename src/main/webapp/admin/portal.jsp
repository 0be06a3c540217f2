<%--
  The portal as the signed-in user may see it: community folders with their communities, gear
  definition folders, the community templates, and the gear definitions, layout templates, page
  templates, gear title templates, styles and colour palettes registered.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.repository.*,atg.repository.rql.*,atg.portal.framework.*,atg.portal.framework.folder.*,atg.portal.framework.impl.repository.PortalImpl" %><%
  PortalImpl portal = (PortalImpl) Utilities.getPortal("default");
%><html><head><title>Portal</title></head><body>
<h2>community folders</h2><ul>
<% for (Iterator it = portal.getCommunityFolderSet().iterator(); it.hasNext(); ) { CommunityFolder f = (CommunityFolder) it.next(); %>
<li>communityFolder <%= f.getId() %> name=<%= f.getName() %> url=<%= f.getUrl() %> parent=<%= f.getParent() == null ? null : f.getParent().getId() %>
 communities=<% Community[] cs = f.getCommunities(); for (int i = 0; i < cs.length; i++) { %><%= cs[i].getId() %>(<%= cs[i].getName() %>, <%= cs[i].getURLName() %>) <% } %></li>
<% } %></ul>
<h2>gear definition folders</h2><ul>
<% for (Iterator it = portal.getGearDefinitionFolderSet().iterator(); it.hasNext(); ) { Folder f = (Folder) it.next(); %>
<li>gearDefinitionFolder <%= f.getId() %> name=<%= f.getName() %> parent=<%= f.getParent() == null ? null : f.getParent().getId() %></li>
<% } %></ul>
<h2>community templates</h2><ul>
<% RepositoryItem[] templates = RqlStatement.parseRqlStatement("ALL").executeQuery(portal.getRepository().getView("communityTemplate"), null);
   for (int i = 0; templates != null && i < templates.length; i++) { %>
<li>communityTemplate <%= templates[i].getRepositoryId() %> name=<%= templates[i].getPropertyValue("name") %> description=<%= templates[i].getPropertyValue("description") %></li>
<% } %></ul>
<% String[] kinds = {"gearDefinition", "layoutTemplate", "pageTemplate", "gearTitleTemplate", "style", "colorPalette"};
   Set[] sets = {portal.getGearDefinitionSet(), portal.getLayoutSet(), portal.getPageTemplateSet(),
                 portal.getGearTitleTemplateSet(), portal.getStyleSet(), portal.getColorPaletteSet()};
   for (int k = 0; k < kinds.length; k++) { %>
<h2><%= kinds[k] %>s</h2><ul>
<%   for (Iterator it = sets[k].iterator(); it.hasNext(); ) { Object o = it.next(); %>
<li><%= kinds[k] %> <%= atg.beans.DynamicBeans.getPropertyValue(o, "id") %> name=<%= atg.beans.DynamicBeans.getPropertyValue(o, "name") %></li>
<%   } %></ul>
<% } %>
</body></html>
