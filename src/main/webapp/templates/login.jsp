<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Login template: shown instead of a community page that an anonymous user may not read (or
  requested directly). The form signs in at the sign-in stand-in, then goes back to that page.
--%><c:set var="back" value="${requestScope['atg.paf.OriginalRequestURI']}"/><c:if test="${empty back}"><c:set var="back" value="${empty param.successURL ? '/portal/' : param.successURL}"/></c:if>
<html>
<head>
<title>Sign in</title>
<link rel="stylesheet" type="text/css" href="/portal/css/plain.css">
</head>
<body class="login">
<h1>Sign in</h1>
<c:if test="${not empty requestScope['atg.portal.servlet.community']}"><p>Please sign in to see <c:out value="${requestScope['atg.portal.servlet.community'].name}"/>.</p></c:if>
<form method="post" action="/portal/signin">
  <input type="hidden" name="successURL" value="<c:out value='${back}'/>">
  <p>Login <input type="text" name="login"></p>
  <p>Password <input type="password" name="password"></p>
  <p><input type="submit" value="Sign in"></p>
</form>
</body>
</html>
