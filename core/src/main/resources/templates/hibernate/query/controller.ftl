<#include "service_package.ftl">
package ${pkg}.controller;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ${pkg}.service.QueryExecutorService;

@RestController
@RequestMapping("/${sid}/queryExecutor")
public class ${sid?cap_first}QueryExecutionController {

    @Autowired
    private QueryExecutorService queryService;
<#list obj.values() as query>

    @GetMapping("/queries/${query.name}")
    public List<Object> execute${query.name?cap_first}() {
        return queryService.execute${query.name?cap_first}();
    }
</#list>
}
