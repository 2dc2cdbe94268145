<#include "entity_types.ftl">
package ${pojo.getPackageName()}.service;

import java.util.List;

public interface ${name}Service {

    List<${entity}> findAll();

    ${entity} findById(${idType} id);

    ${entity} create(${entity} entity);

    ${entity} update(${entity} entity);

    void delete(${idType} id);
}
