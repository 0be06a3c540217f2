<%@ page contentType="text/vnd.wap.wml; charset=UTF-8" trimDirectiveWhitespaces="true" %><%@ taglib uri="/WEB-INF/droplet.tld" prefix="dsp" %><%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %><%--
  Page template "Plain page", WML output (shared display mode): a deck of one card titled with the
  page's name, holding the page's layout.
--%><c:set var="psr" value="${requestScope['atg.portal.servlet.portalservletrequest']}"/><?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE wml PUBLIC "-//WAPFORUM//DTD WML 1.1//EN" "http://www.wapforum.org/DTD/wml_1.1.xml">
<wml>
<card id="page" title="<c:out value="${psr.page.name}"/>">
<dsp:droplet name="/atg/portal/framework/servlet/RenderLayoutDroplet">
  <dsp:param name="page" value="${psr.page}"/>
</dsp:droplet>
</card>
</wml>
