<#-- The context holds only the queries ("obj", by name) and the service id (the one key of "serviceId"), so the
     classes go to the service's default package, as DBUtils.getDefaultPackage gives it. -->
<#list serviceId.keySet() as id><#assign sid = id></#list>
<#assign pkg = "com." + sid>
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
