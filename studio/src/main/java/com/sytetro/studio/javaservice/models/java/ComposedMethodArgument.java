/*
 * Builds a method argument from a single MemberType. The name is computed once, in the
 * constructor.
 */
package com.sytetro.studio.javaservice.models.java;

import com.sytetro.commons.util.StringUtils;
import com.sytetro.studio.codegen.util.NamingUtils;
import com.sytetro.studio.javaservice.models.MemberType;

public class ComposedMethodArgument implements MethodArgument {
    private final MemberType memberType;
    private final String name;

    public ComposedMethodArgument(final MemberType memberType) {
        this.memberType = memberType;
        // The name is the class-name part of the type's FQCN, passed through
        // NamingUtils.toJavaIdentifier.
        this.name = NamingUtils.toJavaIdentifier(StringUtils.getClassName(memberType.getClassFqcn()));
    }

    /**
     * The index is fixed at 0 and does not depend on any position.
     */
    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public MemberType getType() {
        return memberType;
    }
}
