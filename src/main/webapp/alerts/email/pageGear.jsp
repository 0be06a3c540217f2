<%@ page contentType="text/plain; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<%-- E-mail of a gear added to or removed from a page: the text of the message type's bundle, with
     the message alertMsg's gear, page and community names. --%>
<dsp:valueof param="alertMsg" var="m"/>
<dsp:valueof bean="/atg/portal/alert/AlertMgr.messageResourceMap" var="bundles"/>
<fmt:setBundle basename="${bundles[m.messageType]}"/>
<fmt:message key="alertDisplayString"><fmt:param value="${m.gearName}"/><fmt:param value="${m.pageName}"/><fmt:param value="${m.communityName}"/></fmt:message>
