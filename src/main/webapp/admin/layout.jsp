<%--
  The layout preview of a page (shown after a post to the page layout form handler's previewLayout,
  session scope): the gears the previewed layout would put in each of its region definitions, and
  a form that posts the final order of the regions (finalRegionOrder[i]) and their gears
  (finalGearArrangement[i], gear ids separated by "|") to updateLayoutAdminMode.
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.portal.framework.*,atg.portal.admin.*" %><%
  PageLayoutFormHandler handler = (PageLayoutFormHandler) atg.servlet.ServletUtil.getDynamoRequest(request)
    .resolveName("/atg/portal/admin/PageLayoutFormHandler");
  Map arrangement = handler.getPreviewGearArrangement();
%><html><head><title>Layout</title></head><body>
<h1>layout <%= handler.getPreviewLayout() %> of page <%= handler.getPageId() %>: <%= handler.getPreviewRegDefSize() %> regions</h1>
<form method="post" action="/portal/form">
<input type="hidden" name="_handler" value="/atg/portal/admin/PageLayoutFormHandler"/>
<input type="hidden" name="_handle" value="updateLayoutAdminMode"/>
<% int i = 0;
   for (Iterator it = (arrangement == null ? new TreeMap() : new TreeMap(arrangement)).entrySet().iterator(); it.hasNext(); i++) {
     Map.Entry entry = (Map.Entry) it.next();
     StringBuffer gears = new StringBuffer();
     for (Iterator g = ((Collection) entry.getValue()).iterator(); g.hasNext(); )
       gears.append(gears.length() > 0 ? "|" : "").append(((Gear) g.next()).getId()); %>
<p>region <%= entry.getKey() %>: <%= gears %>
 <input type="hidden" name="finalRegionOrder[<%= i %>]" value="<%= entry.getKey() %>"/>
 <input name="finalGearArrangement[<%= i %>]" value="<%= gears %>"/></p>
<% } %>
<input type="submit" value="Save"/></form>
<% for (Iterator it = handler.getFormExceptions().iterator(); it.hasNext(); ) { %><p class="failure"><%= ((Exception) it.next()).getMessage() %></p><% } %>
</body></html>
