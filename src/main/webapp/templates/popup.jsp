<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Page template "Plain page", popup display mode: the page's layout alone, its gears shown shared.
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/>
<html>
<head>
<title><c:out value="${psr.page.name}"/></title>
<link rel="stylesheet" type="text/css" href="/portal/css/plain.css">
</head>
<body class="popup">
<dsp:droplet name="/atg/portal/framework/servlet/RenderLayoutDroplet">
  <dsp:param name="page" value="${psr.page}"/>
  <dsp:param name="displayMode" value="shared"/>
</dsp:droplet>
</body>
</html>
