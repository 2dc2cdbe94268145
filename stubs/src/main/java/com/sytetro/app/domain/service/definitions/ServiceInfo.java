/*
 * Stand-in for the maker's application domain library (outside code not to be had here), written
 * from its callers in studio and plugins.
 */
package com.sytetro.app.domain.service.definitions;

import com.sytetro.app.domain.service.ServiceType;

/** The bean of a service's designtime/service-info.json. */
public class ServiceInfo {

    private String id;
    private String type;
    private String[] serviceClassNames;
    private String[] packageNames;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String[] getServiceClassNames() {
        return serviceClassNames;
    }

    public void setServiceClassNames(String[] serviceClassNames) {
        this.serviceClassNames = serviceClassNames;
    }

    public String[] getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String[] packageNames) {
        this.packageNames = packageNames;
    }

    public boolean matchesServiceType(ServiceType serviceType) {
        return serviceType.getType().equals(type);
    }
}
