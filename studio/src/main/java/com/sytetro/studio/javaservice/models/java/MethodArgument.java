/*
 * Describes one argument of a Java method by its index, name and MemberType.
 */
package com.sytetro.studio.javaservice.models.java;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.ParameterType;

public interface MethodArgument {
    int getIndex();

    String getName();

    MemberType getType();

    /**
     * Follows the argument's MemberType to its kind and then to that kind's default location; for
     * example, a PRIMITIVE argument gives QUERY.
     */
    default ParameterType getDefaultType() {
        return getType().getType().getDefaultType();
    }
}
