<#include "entity_types.ftl">
package ${pojo.getPackageName()}.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ${pojo.getPackageName()}.repository.${name}Repository;

@Service
@Transactional
public class ${name}ServiceImpl implements ${name}Service {

    @Autowired
    private ${name}Repository repository;

    @Override
    @Transactional(readOnly = true)
    public List<${entity}> findAll() {
        return repository.findAll();
    }

    @Override
    @Transactional(readOnly = true)
    public ${entity} findById(${idType} id) {
        return repository.findById(id).orElse(null);
    }

    @Override
    public ${entity} create(${entity} entity) {
        return repository.save(entity);
    }

    @Override
    public ${entity} update(${entity} entity) {
        return repository.save(entity);
    }

    @Override
    public void delete(${idType} id) {
        repository.deleteById(id);
    }
}
