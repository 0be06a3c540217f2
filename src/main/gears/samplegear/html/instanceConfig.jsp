<%@ page contentType="text/html; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Sample gear, instance configuration mode (full display mode): a form posting the gear's text to
  the gear configuration form handler (the portal web app's form servlet), then back to the page.
  Only the community's leaders (and the portal administrator) get the form: for anyone else the
  barrier renders nothing (the redirect it asks for has no effect inside the including page).
--%><dsp:droplet name="/atg/portal/framework/servlet/CommunityLeaderBarrierDroplet"><dsp:oparam name="output">
<dsp:droplet name="/atg/portal/framework/servlet/InitializeGearEnvironmentDroplet">
  <dsp:param name="elementName" value="gearEnv"/>
  <dsp:oparam name="output">
    <dsp:valueof param="gearEnv" var="env"/>
    <form class="sampleGearConfig" method="post" action="/portal/form">
      <input type="hidden" name="_handler" value="/atg/portal/framework/GearConfigFormHandler">
      <input type="hidden" name="_handle" value="confirm">
      <input type="hidden" name="_paf_gear_id" value="<c:out value='${env.gear.id}'/>">
      <input type="hidden" name="_paf_community_id" value="<c:out value='${env.community.id}'/>">
      <input type="hidden" name="paramType" value="instance">
      <input type="hidden" name="successURL" value="<c:out value='${env.servletContext}${env.page.pageURI}'/>">
      <p>Text <input type="text" name="values.text" size="60" value="<c:out value='${env.gearInstanceParameters.text}'/>"></p>
      <p><input type="submit" value="Save"></p>
    </form>
  </dsp:oparam>
  <dsp:oparam name="error"><p class="error">No gear environment.</p></dsp:oparam>
</dsp:droplet>
</dsp:oparam></dsp:droplet>
