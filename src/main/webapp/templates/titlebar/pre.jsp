<%-- Gear title template "Plain title", before the gear (shared display mode): opens the gear's box. --%>
<div class="gear">
