<#include "entity_types.ftl">
<#-- The class name starts with the capitalised service id, which only the exporter's file pattern holds. -->
<#assign prefix = exporter.getFilePattern()?replace("{package-name}/controller/", "")?replace("{class-name}Controller.java", "")>
package ${pojo.getPackageName()}.controller;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ${pojo.getPackageName()}.service.${name}Service;

@RestController
@RequestMapping("/${prefix?uncap_first}/${name}")
public class ${prefix}${name}Controller {

    @Autowired
    private ${name}Service service;

    @GetMapping
    public List<${entity}> findAll() {
        return service.findAll();
    }

    @GetMapping("/{id}")
    public ${entity} findById(@PathVariable("id") ${idType} id) {
        return service.findById(id);
    }

    @PostMapping
    public ${entity} create(@RequestBody ${entity} entity) {
        return service.create(entity);
    }

    @PutMapping("/{id}")
    public ${entity} update(@PathVariable("id") ${idType} id, @RequestBody ${entity} entity) {
        entity.set${pojo.getPropertyName(pojo.getIdentifierProperty())}(id);
        return service.update(entity);
    }

    @DeleteMapping("/{id}")
    public void delete(@PathVariable("id") ${idType} id) {
        service.delete(id);
    }
}
