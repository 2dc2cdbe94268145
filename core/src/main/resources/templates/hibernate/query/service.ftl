<#include "service_package.ftl">
package ${pkg}.service;

import java.util.List;

public interface QueryExecutorService {
<#list obj.values() as query>

    List<Object> execute${query.name?cap_first}();
</#list>
}
