<%@ page trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Gear title template "Plain title", WML output: the gear's name (the droplet's parameter gear).
--%><dsp:valueof param="gear" var="gear"/>
<p><b><c:out value="${gear.name}"/></b></p>
