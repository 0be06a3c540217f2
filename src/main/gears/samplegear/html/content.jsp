<%@ page contentType="text/html; charset=UTF-8" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Sample gear, content mode: the gear's text (instance parameter "text") and its other instance
  parameters, read through the gear environment.
--%><dsp:droplet name="/atg/portal/framework/GearEnvironmentDroplet">
  <dsp:param name="elementName" value="gearEnv"/>
  <dsp:oparam name="output">
    <dsp:valueof param="gearEnv" var="env"/>
    <div class="sampleGear">
    <p class="text"><c:out value="${env.gearInstanceParameters.text}"/></p>
    <dl class="parameters"><c:forEach var="entry" items="${env.gearInstanceParameters}">
      <dt><c:out value="${entry.key}"/></dt><dd><c:out value="${entry.value}"/></dd></c:forEach>
    </dl>
    </div>
  </dsp:oparam>
  <dsp:oparam name="error"><p class="error">No gear environment.</p></dsp:oparam>
</dsp:droplet>
