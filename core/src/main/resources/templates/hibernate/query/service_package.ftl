<#-- The context holds only the queries ("obj", by name) and the service id (the one key of "serviceId"), so the
     classes go to the service's default package, as DBUtils.getDefaultPackage gives it. -->
<#list serviceId.keySet() as id><#assign sid = id></#list>
<#assign pkg = "com." + sid>
