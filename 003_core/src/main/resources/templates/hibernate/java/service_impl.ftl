<#-- Entity type and boxed identifier type, both fully qualified, so no imports clash. -->
<#assign entity = pojo.getQualifiedDeclarationName()>
<#assign name = pojo.getDeclarationName()>
<#assign idType = c2j.getJavaTypeName(pojo.getIdentifierProperty(), true)>
<#assign boxes = {"char":"Character", "byte":"Byte", "short":"Short", "int":"Integer", "long":"Long", "boolean":"Boolean", "float":"Float", "double":"Double"}>
<#if c2j.isPrimitive(idType)><#assign idType = boxes[idType]></#if>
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
