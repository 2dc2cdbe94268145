<#-- A request class holding the nested parameters of a composed parameter; model "pojo" is a JavaServiceRequestPojo. -->
<#include "types.ftl">
<#assign body>
public class ${pojo.name} {
<#list pojo.properties as property>

    private ${typeOf(property.memberType)} ${property.name};
</#list>
<#list pojo.properties as property>
    <#assign type = typeOf(property.memberType)>

    public ${type} ${property.getterPrefix()}${property.name?cap_first}() {
        return ${property.name};
    }

    public void set${property.name?cap_first}(${type} ${property.name}) {
        this.${property.name} = ${property.name};
    }
</#list>
}
</#assign>
<#include "header.ftl">
${body}
