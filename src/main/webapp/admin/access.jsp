<%--
  The access form of a community (communityId), one of its pages (pageId) or gears (gearId) for
  the users (userIds), organizations (organizationIds) and community roles (roles) named, as comma
  lists: each one's setting (allow, deny or defer) and a form that posts settings[i] and
  principalIds[i] to the access form handler (session scope: this page loads the values the post
  changes).
--%><%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.userdirectory.*,atg.portal.framework.*" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%
  UserDirectory directory = ((atg.portal.framework.impl.repository.PortalImpl) Utilities.getPortal("default")).getUserDirectory();
  List principals = new ArrayList();
  String[] kinds = {"userIds", "organizationIds", "roles"};
  for (int k = 0; k < kinds.length; k++) {
    String ids = request.getParameter(kinds[k]);
    for (StringTokenizer t = new StringTokenizer(ids == null ? "" : ids, ","); t.hasMoreTokens(); ) {
      String id = t.nextToken().trim();
      Object principal = (k == 0) ? directory.findUserByPrimaryKey(id)
        : (k == 1) ? directory.findOrganizationByPrimaryKey(id)
        : (Object) Utilities.getPortal("default").getCommunityById(request.getParameter("communityId")).getRole(id);
      if (principal != null)
        principals.add(principal);
    }
  }
%><c:set var="h" value="${!empty param.gearId ? '/atg/portal/admin/GearAccessFormHandler' : !empty param.pageId ? '/atg/portal/admin/PageAccessFormHandler' : '/atg/portal/admin/CommunityAccessFormHandler'}"/>
<dsp:setvalue bean="${h}.communityId" value="${param.communityId}"/>
<c:if test="${!empty param.gearId}"><dsp:setvalue bean="${h}.gearId" value="${param.gearId}"/></c:if>
<c:if test="${!empty param.pageId}"><dsp:setvalue bean="${h}.pageId" value="${param.pageId}"/></c:if>
<% ((atg.portal.admin.SecuredObjectAccessFormHandler) atg.servlet.ServletUtil.getDynamoRequest(request)
     .resolveName((String) pageContext.getAttribute("h"))).setPrincipals(principals); %>
<dsp:valueof bean="${h}.principalIds" var="ids"/><dsp:valueof bean="${h}.settings" var="settings"/>
<html><head><title>Access</title></head><body>
<h1>access to <c:out value="${!empty param.gearId ? param.gearId : !empty param.pageId ? param.pageId : param.communityId}"/></h1>
<form method="post" action="/portal/form">
<input type="hidden" name="_handler" value="${h}"/><input type="hidden" name="_handle" value="update"/>
<c:forEach var="id" items="${ids}" varStatus="s">
<p>settings[${s.index}] <c:out value="${id}"/>=<c:out value="${settings[s.index]}"/>
 <input type="hidden" name="principalIds[${s.index}]" value="<c:out value='${id}'/>"/>
 <select name="settings[${s.index}]"><option>allow</option><option>deny</option><option>defer</option></select></p>
</c:forEach>
<input type="submit" value="Update"/></form>
</body></html>
