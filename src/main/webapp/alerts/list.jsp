<%@ page contentType="text/html; charset=UTF-8" import="java.util.*,atg.portal.alert.AlertRepositoryManager" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %>
<%-- The signed-in user's web alerts (AlertRepositoryManager.getAlerts), newest first: those sent to
     the user, then those sent to the user's communities, roles and organizations. Only for a
     registered user: the barrier sends anyone else to the login page. --%>
<dsp:droplet name="/atg/portal/framework/servlet/RegisteredUserBarrierDroplet"><dsp:oparam name="output"><c:set var="passed" value="${true}"/></dsp:oparam></dsp:droplet><c:if test="${passed}">
<%
  AlertRepositoryManager manager = (AlertRepositoryManager)
    atg.nucleus.Nucleus.getGlobalNucleus().resolveName("/atg/portal/alert/AlertRepositoryManager");
  atg.userdirectory.User user = atg.portal.framework.UserUtilities.getCurrentUser();
  List alerts = new ArrayList();
  if (user != null) {
    alerts.addAll(manager.getAlerts(user, Arrays.asList(new String[] { "alert_user" }),
                                    "alert_user", 0, 50, request.getLocale()));
    alerts.addAll(manager.getAlerts(user, Arrays.asList(new String[] { "alert_community", "alert_role", "alert_org" }),
                                    "alert_group", 0, 50, request.getLocale()));
  }
  pageContext.setAttribute("alerts", alerts);
%>
<html>
<head><title>Alerts</title></head>
<body>
<h1>Alerts</h1>
<c:if test="${empty alerts}"><p>No alerts.</p></c:if>
<ul>
<c:forEach var="alert" items="${alerts}">
  <li><c:out value="${alert.title}"/> <small>(<c:out value="${alert.creationDate}"/>)</small></li>
</c:forEach>
</ul>
</body>
</html>
</c:if>
