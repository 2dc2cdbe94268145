/*
 * Settings of the demo provider: a list of users that starts empty and is returned live by the
 * getter.
 */
package com.sytetro.studio.core.security.providers.demo;

import com.sytetro.studio.core.security.model.SecurityProviderConfig;

import java.util.ArrayList;
import java.util.List;

public class DemoProviderConfig implements SecurityProviderConfig {

    private List<DemoUser> users = new ArrayList<DemoUser>();

    public List<DemoUser> getUsers() {
        return users;
    }

    public void setUsers(List<DemoUser> users) {
        this.users = users;
    }
}
