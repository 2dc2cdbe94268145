package com.sytetro.studio.javaservice;

import com.sytetro.runtime.service.annotations.ExposeToClient;
import com.sytetro.runtime.service.annotations.HideFromClient;
import com.sytetro.studio.javaservice.models.rest.RestMethod;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Java2RestMethodGenerator implements Function<Class<?>, List<RestMethod>> {

    private final JavaMethodReader methodReader = new JavaMethodReader();
    private final JavaToRestMethodAdapter methodAdapter = new JavaToRestMethodAdapter();
    private final Predicate<Method> methodFilter;

    /**
     * By default the shared hidden-method filter is used.
     */
    public Java2RestMethodGenerator() {
        this(JavaServiceHiddenMethodFilter.getInstance());
    }

    public Java2RestMethodGenerator(Predicate<Method> methodFilter) {
        this.methodFilter = methodFilter;
    }

    /**
     * getDeclaredMethods excludes inherited methods and has no defined order. Sorting the read
     * methods makes the output order repeatable between runs.
     */
    @Override
    public List<RestMethod> apply(Class<?> klass) {
        // convert each public, non-static, non-synthetic (e.g. bridge) method accepted by the filter into a RestMethod object, sorted.
        return Arrays.stream(klass.getDeclaredMethods())
                .filter(method -> Modifier.isPublic(method.getModifiers()) && !Modifier.isStatic(method.getModifiers()) && !method.isSynthetic())
                .filter(methodFilter)
                .map(methodReader)
                .sorted()
                .map(methodAdapter)
                .collect(Collectors.toList());
    }

    /**
     * Returns true for methods that stay exposed. The holder class creates the single instance on
     * the first getInstance call, and class loading makes that initialization thread-safe.
     */
    public static class JavaServiceHiddenMethodFilter implements Predicate<Method> {
        private JavaServiceHiddenMethodFilter() {
        }

        private static class JavaServiceHiddenMethodFilterHolder {
            private static final JavaServiceHiddenMethodFilter INSTANCE = new JavaServiceHiddenMethodFilter();
        }

        public static JavaServiceHiddenMethodFilter getInstance() {
            return JavaServiceHiddenMethodFilterHolder.INSTANCE;
        }

        @Override
        public boolean test(final Method method) {
            //If the class has @HideFromClient and the method is not annotated with @ExposeToClient then the method will be hidden
            //Otherwise a method is hidden only when it is annotated with @HideFromClient
            if (method.getDeclaringClass().isAnnotationPresent(HideFromClient.class)) {
                return method.isAnnotationPresent(ExposeToClient.class);
            } else {
                return !method.isAnnotationPresent(HideFromClient.class);
            }
        }
    }
}
