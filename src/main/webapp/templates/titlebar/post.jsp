<%-- Gear title template "Plain title", after the gear (shared display mode): closes the gear's box. --%>
</div>
