<%@ page trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Layout "Two columns", WML output (shared display mode): the gears of region left, then those of
  region right, each one's title and then its content.
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/><dsp:droplet name="/atg/portal/framework/servlet/PrepareGearRenderersDroplet">
<dsp:oparam name="output">
<c:forEach var="regionName" items="left,right">
  <dsp:droplet name="/atg/portal/framework/servlet/GetGearsDroplet">
    <dsp:param name="page" value="${psr.page}"/>
    <dsp:param name="regionName" value="${regionName}"/>
    <dsp:param name="gearMode" value="content"/>
    <dsp:param name="displayMode" value="shared"/>
    <dsp:oparam name="output">
      <dsp:valueof param="gears" var="gears"/>
      <c:forEach var="gear" items="${gears}">
        <dsp:droplet name="/atg/portal/framework/servlet/PrepareGearRendererDroplet">
          <dsp:param name="gear" value="${gear}"/>
          <dsp:param name="gearMode" value="content"/>
          <dsp:param name="displayMode" value="shared"/>
          <dsp:param name="regionName" value="${regionName}"/>
        </dsp:droplet>
        <dsp:droplet name="/atg/portal/framework/servlet/RenderGearTitleDroplet">
          <dsp:param name="community" value="${psr.community}"/>
          <dsp:param name="gear" value="${gear}"/>
          <dsp:param name="type" value="title"/>
        </dsp:droplet>
        <dsp:droplet name="/atg/portal/framework/servlet/RenderPreparedGearDroplet">
          <dsp:param name="gear" value="${gear}"/>
        </dsp:droplet>
      </c:forEach>
    </dsp:oparam>
  </dsp:droplet>
</c:forEach>
</dsp:oparam>
</dsp:droplet>
