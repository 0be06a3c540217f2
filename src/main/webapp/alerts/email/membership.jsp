<%@ page contentType="text/plain; charset=UTF-8" trimDirectiveWhitespaces="true" %>
<%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/fmt" prefix="fmt" %>
<%-- E-mail of a membership request accepted or declined: the text of the message type's bundle,
     with the message alertMsg's community. --%>
<dsp:valueof param="alertMsg" var="m"/>
<dsp:valueof bean="/atg/portal/alert/AlertMgr.messageResourceMap" var="bundles"/>
<fmt:setBundle basename="${bundles[m.messageType]}"/>
<fmt:message key="alertDisplayString"><fmt:param value="${m.communityId}"/></fmt:message>
