<%@ page trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Sample gear, content mode, WML output: the gear's text (instance parameter "text").
--%><dsp:droplet name="/atg/portal/framework/GearEnvironmentDroplet">
  <dsp:param name="elementName" value="gearEnv"/>
  <dsp:oparam name="output"><dsp:valueof param="gearEnv" var="env"/><p><c:out value="${env.gearInstanceParameters.text}"/></p></dsp:oparam>
</dsp:droplet>
