<#-- The package and the imports registered while the body was written, java.* and javax.* first. -->
<#assign importFilter = pojo.imports?api.getFilter()>
<#if pojo.package?has_content>
package ${pojo.package};

</#if>
<#list importFilter.startsWith("java.") as type>
import ${type};
<#if !type?has_next>

</#if>
</#list>
<#list importFilter.startsWith("javax.") as type>
import ${type};
<#if !type?has_next>

</#if>
</#list>
<#list importFilter.getRemaining() as type>
import ${type};
<#if !type?has_next>

</#if>
</#list>
