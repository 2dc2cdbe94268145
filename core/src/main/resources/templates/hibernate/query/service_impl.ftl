<#include "service_package.ftl">
package ${pkg}.service;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class QueryExecutorServiceImpl implements QueryExecutorService {

    @PersistenceContext
    private EntityManager entityManager;
<#list obj.values() as query>

    @Override
    @SuppressWarnings("unchecked")
    public List<Object> execute${query.name?cap_first}() {
        return entityManager.createNamedQuery("${query.name}").getResultList();
    }
</#list>
}
