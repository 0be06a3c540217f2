<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Sample gear page that takes its time: it waits the milliseconds of the gear's instance parameter
  "delay", then tells when it was rendered. A gear definition showing it with a rendering timeout
  shorter than the delay shows the renderer's timeout text instead; a cached one shows the same
  time again until its cache entry expires.
--%><dsp:droplet name="/atg/portal/framework/GearEnvironmentDroplet">
  <dsp:param name="elementName" value="gearEnv"/>
  <dsp:oparam name="output"><dsp:valueof param="gearEnv" var="env"/></dsp:oparam>
</dsp:droplet><%
  atg.portal.framework.GearEnvironment env = (atg.portal.framework.GearEnvironment) pageContext.getAttribute("env");
  String delay = env == null ? null : env.getGearInstanceParameter("delay");
  try {
    if (delay != null && delay.length() > 0)
      Thread.sleep(Long.parseLong(delay));
  }
  catch (InterruptedException e) {
  }
%><p class="rendered">Rendered at <%= System.currentTimeMillis() %>.</p>
