<#include "entity_types.ftl">
package ${pojo.getPackageName()}.repository;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ${name}Repository extends JpaRepository<${entity}, ${idType}> {
}
