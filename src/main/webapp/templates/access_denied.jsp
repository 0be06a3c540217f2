<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Access denied template: shown instead of a community page that the signed-in user may not read.
--%>
<html>
<head>
<title>Access denied</title>
<link rel="stylesheet" type="text/css" href="/portal/css/plain.css">
</head>
<body class="accessDenied">
<h1>Access denied</h1>
<p><c:out value="${pageContext.request.remoteUser}"/>, you may not see <c:out value="${empty requestScope['atg.portal.servlet.community'] ? 'this page' : requestScope['atg.portal.servlet.community'].name}"/>.</p>
<p><a href="/portal/">Portal home</a> - <a href="/portal/signout?successURL=/portal/">Sign out</a></p>
</body>
</html>
