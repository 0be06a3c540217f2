<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Offline template: shown instead of the pages of a community that is disabled (or of an offline
  portal).
--%>
<html>
<head>
<title>Offline</title>
<link rel="stylesheet" type="text/css" href="/portal/css/plain.css">
</head>
<body class="offline">
<h1>Offline</h1>
<p><c:out value="${empty requestScope['atg.portal.servlet.community'] ? 'This community' : requestScope['atg.portal.servlet.community'].name}"/> is offline. Please come back later.</p>
<p><a href="/portal/">Portal home</a></p>
</body>
</html>
