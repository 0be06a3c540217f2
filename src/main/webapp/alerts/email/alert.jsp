<%@ page contentType="text/plain; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<%-- E-mail of an alert whose message type names no page of its own: the default alert text of
     AlertMgrResources with the message alertMsg's type and source. --%>
<dsp:valueof param="alertMsg" var="m"/>
<fmt:setBundle basename="atg.portal.alert.AlertMgrResources"/>
<fmt:message key="alertDisplayString"><fmt:param value="${m.messageType}"/><fmt:param value="${m.sourceId}"/><fmt:param value=""/></fmt:message>
