<%@ page trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Layout "Two columns": region left (narrow) and region right (wide). Every gear of the page is
  prepared first (a gear with a rendering timeout or rendering asynchronously starts on a renderer
  thread, a cached one is taken from the cache), then the regions are written, each gear between
  its title bars (the popup display mode shows them without). In the full display mode only the
  gear named by paf_gear_id is shown, in the gear mode paf_gm names (content by default).
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/><c:set var="full" value="${psr.displayMode.name == 'full'}"/><c:set var="shared" value="${psr.displayMode.name == 'shared'}"/><c:set var="displayMode" value="${full ? 'full' : 'shared'}"/><c:set var="gearMode" value="${full && not empty param.paf_gm ? param.paf_gm : 'content'}"/>
<dsp:droplet name="/atg/portal/framework/servlet/PrepareGearRenderersDroplet">
<dsp:oparam name="output">
<c:forEach var="regionName" items="left,right">
  <dsp:droplet name="/atg/portal/framework/servlet/GetGearsDroplet">
    <dsp:param name="page" value="${psr.page}"/>
    <dsp:param name="regionName" value="${regionName}"/>
    <dsp:param name="gearMode" value="${gearMode}"/>
    <dsp:param name="displayMode" value="${displayMode}"/>
    <dsp:oparam name="output">
      <dsp:valueof param="gears" var="gears"/>
      <c:forEach var="gear" items="${gears}"><c:if test="${!full || gear.id == param.paf_gear_id}">
        <dsp:droplet name="/atg/portal/framework/servlet/PrepareGearRendererDroplet">
          <dsp:param name="gear" value="${gear}"/>
          <dsp:param name="gearMode" value="${gearMode}"/>
          <dsp:param name="displayMode" value="${displayMode}"/>
          <dsp:param name="regionName" value="${regionName}"/>
        </dsp:droplet>
      </c:if></c:forEach>
    </dsp:oparam>
  </dsp:droplet>
</c:forEach>
<table class="layout">
<tr>
<c:forEach var="regionName" items="left,right">
<td class="${regionName == 'left' ? 'narrow' : 'wide'}">
  <dsp:droplet name="/atg/portal/framework/servlet/GetGearsDroplet">
    <dsp:param name="page" value="${psr.page}"/>
    <dsp:param name="regionName" value="${regionName}"/>
    <dsp:param name="gearMode" value="${gearMode}"/>
    <dsp:param name="displayMode" value="${displayMode}"/>
    <dsp:oparam name="output">
      <dsp:valueof param="gears" var="gears"/>
      <c:forEach var="gear" items="${gears}"><c:if test="${!full || gear.id == param.paf_gear_id}">
        <c:if test="${shared}"><dsp:droplet name="/atg/portal/framework/servlet/RenderGearTitleDroplet">
          <dsp:param name="community" value="${psr.community}"/>
          <dsp:param name="gear" value="${gear}"/>
          <dsp:param name="type" value="pre"/>
        </dsp:droplet></c:if>
        <c:if test="${shared || full}"><dsp:droplet name="/atg/portal/framework/servlet/RenderGearTitleDroplet">
          <dsp:param name="community" value="${psr.community}"/>
          <dsp:param name="gear" value="${gear}"/>
          <dsp:param name="type" value="title"/>
        </dsp:droplet></c:if>
        <div class="gearContent">
        <dsp:droplet name="/atg/portal/framework/servlet/RenderPreparedGearDroplet">
          <dsp:param name="gear" value="${gear}"/>
        </dsp:droplet>
        </div>
        <c:if test="${shared}"><dsp:droplet name="/atg/portal/framework/servlet/RenderGearTitleDroplet">
          <dsp:param name="community" value="${psr.community}"/>
          <dsp:param name="gear" value="${gear}"/>
          <dsp:param name="type" value="post"/>
        </dsp:droplet></c:if>
      </c:if></c:forEach>
    </dsp:oparam>
  </dsp:droplet>
</td>
</c:forEach>
</tr>
</table>
</dsp:oparam>
</dsp:droplet>
