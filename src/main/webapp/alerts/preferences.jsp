<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.portal.framework.*,atg.portal.alert.*,atg.repository.RepositoryItem" %>
<%-- The signed-in user's alert preferences, for the gears of the community communityId: setting
     AlertFormHandler's repositoryId to the user gives each alertable gear of the community its
     default preferences (and keeps the preferences as they were, for Cancel). Each preference
     names the channels, besides the web, its alerts go to; the form posts them to
     AlertFormHandler (update), or takes the new defaults back (cancel). Only for a guest (or member
     or leader) of the community, who gets its alerts: the barrier sends anyone else to the login or
     access denied page. --%>
<%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<dsp:droplet name="/atg/portal/framework/servlet/CommunityGuestBarrierDroplet"><dsp:param name="paf_community_id" value="${param.communityId}"/><dsp:oparam name="output"><c:set var="passed" value="${true}"/></dsp:oparam></dsp:droplet><c:if test="${passed}">
<%
  String communityId = request.getParameter("communityId");
  Community community = Utilities.getPortal("default").getCommunityById(communityId);
  RepositoryItem profile = Utilities.getProfile(request);
  AlertFormHandler handler = (AlertFormHandler)
    atg.servlet.ServletUtil.getDynamoRequest(request).resolveName("/atg/portal/alert/AlertFormHandler");
  AlertChannel[] channels = ((AlertMgr)
    atg.nucleus.Nucleus.getGlobalNucleus().resolveName("/atg/portal/alert/AlertMgr")).getAlertChannels();
  if (community == null || profile.getRepositoryId() == null) {
    response.sendError(HttpServletResponse.SC_NOT_FOUND, "no community " + communityId + " for this user");
    return;
  }
  handler.setCommunity(community);
  handler.setGears(null);
  handler.setClearValueOnSet(true);
  handler.setRepositoryId(profile.getRepositoryId());
  String context = request.getContextPath();
%>
<html>
<head><title>Alert preferences</title></head>
<body>
<h1>Alert preferences: <%= community.getName((Locale) null) %></h1>
<form method="post" action="<%= context %>/form">
<input type="hidden" name="_handler" value="/atg/portal/alert/AlertFormHandler">
<input type="hidden" name="repositoryId" value="<%= profile.getRepositoryId() %>">
<input type="hidden" name="successURL" value="<%= context %>/alerts/preferences.jsp?communityId=<%= communityId %>">
<input type="hidden" name="cancelURL" value="<%= context %>/alerts/list.jsp">
<table>
<%
  for (Iterator it = ((Set) profile.getPropertyValue("alertNotifyPreferences")).iterator(); it.hasNext(); ) {
    RepositoryItem preference = (RepositoryItem) it.next();
    Gear gear = "gear".equals(preference.getPropertyValue("sourceType")) ?
      handler.getGear((String) preference.getPropertyValue("sourceId")) : null;
    String field = "value.alertNotifyPreferences." + preference.getRepositoryId() + ".channels";
    Set chosen = (Set) preference.getPropertyValue("channels");
%>
<tr>
  <td><%= gear == null ? "" : gear.getName((Locale) null) + ": " %><%= preference.getPropertyValue("name") %></td>
  <td><input type="hidden" name="<%= field %>" value="">
<%  for (int i = 0; i < channels.length; i++) {
      boolean on = false;
      for (Iterator c = chosen.iterator(); c.hasNext(); )
        on |= ((RepositoryItem) c.next()).getRepositoryId().equals(channels[i].getChannelId()); %>
    <label><input type="checkbox" name="<%= field %>" value="<%= channels[i].getChannelId() %>"<%= on ? " checked" : "" %>> <%= channels[i].getChannelDisplayName() %></label>
<%  } %>
  </td>
</tr>
<% } %>
</table>
<button type="submit" name="_handle" value="update">Save</button>
<button type="submit" name="_handle" value="cancel">Cancel</button>
</form>
</body>
</html>
</c:if>
