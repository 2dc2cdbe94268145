<#-- A Spring REST controller that calls the service; model "pojo" is a JavaServiceControllerPojo. -->
<#include "types.ftl">
<#assign info = pojo.javaServiceInfo>
<#assign serviceVar = info.classFqcn?split(".")?last?uncap_first>
<#function paramDecl p multipart>
    <#local type = typeOf(p.type)>
    <#local location = p.in.name()>
    <#if location == "PATH">
        <#local annotation = "PathVariable">
    <#elseif location == "QUERY" || (location == "FORM" && p.type.type.name() != "MULTIPART_FILE")>
        <#local annotation = "RequestParam">
    <#elseif location == "HEADER">
        <#local annotation = "RequestHeader">
    <#elseif location == "FORM" || (location == "BODY" && multipart)>
        <#local annotation = "RequestPart">
    <#elseif location == "BODY">
        <#return "@" + pojo.registerImport("org.springframework.web.bind.annotation.RequestBody") + "(required = " + p.required?c + ") " + type + " " + p.name>
    <#else>
        <#return type + " " + p.name>
    </#if>
    <#return "@" + pojo.registerImport("org.springframework.web.bind.annotation." + annotation) + "(value = \"" + p.visibleName + "\", required = " + p.required?c + ") " + type + " " + p.name>
</#function>
<#function callArg argument>
    <#if argument.type.name() == "COMPOSED">
        <#return argument.composedParameter.name + "." + argument.parameter.type.getterPrefix() + argument.parameter.visibleName?cap_first + "()">
    </#if>
    <#return argument.parameter.name>
</#function>
<#assign body>
/**
 * ${info.description}
 */
@${pojo.registerImport("org.springframework.web.bind.annotation.RestController")}
@${pojo.registerImport("org.springframework.web.bind.annotation.RequestMapping")}("/${info.restPath}")
public class ${pojo.name} {

    @${pojo.registerImport("org.springframework.beans.factory.annotation.Autowired")}
    private ${pojo.registerImport(info.classFqcn)} ${serviceVar};
<#list info.restMethods as method>
    <#assign returnType = typeOf(method.returnType)>

    <#if method.description?has_content>
    /**
     * ${method.description}
     */
    </#if>
    @${pojo.registerImport("org.springframework.web.bind.annotation.RequestMapping")}(value = "${method.url}", method = ${pojo.registerImport("org.springframework.web.bind.annotation.RequestMethod")}.${method.httpMethod.name()}<#if method.multipartRequest>, consumes = "multipart/form-data"</#if>)
    public ${returnType} ${method.name}(<#list method.parameters as p>${paramDecl(p, method.multipartRequest)}<#sep>, </#list>)<#if method.exceptions?has_content> throws <#list method.exceptions as e>${typeOf(e)}<#sep>, </#list></#if> {
        <#if returnType != "void">return </#if>${serviceVar}.${method.name}(<#list pojo.getArguments(method) as argument>${callArg(argument)}<#sep>, </#list>);
    }
</#list>
}
</#assign>
<#include "header.ftl">
${body}
