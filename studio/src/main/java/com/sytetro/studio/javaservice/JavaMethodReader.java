/*
 * Turns a reflected Method into a JavaMethodImpl holding its name, generic return type, declared
 * exception types and ordered arguments. Each argument records its position, its reflected name
 * and its parameterized type, and every type passes through TypeAdapter.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.studio.javaservice.models.java.JavaMethod;
import com.sytetro.studio.javaservice.models.java.JavaMethodImpl;
import com.sytetro.studio.javaservice.models.java.MethodArgument;
import com.sytetro.studio.javaservice.models.java.MethodArgumentImpl;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Understands the java methods, extracts required information as {@link JavaMethod}
 */
public class JavaMethodReader implements Function<Method, JavaMethod> {

    private final TypeAdapter typeAdapter = new TypeAdapter();

    @Override
    public JavaMethod apply(final Method method) {
        // The generic type keeps type arguments, e.g. List<String> rather than raw List.
        MemberType returnType = typeAdapter.apply(method.getGenericReturnType());
        // Covers only the classes in the throws clause, in declaration order.
        List<MemberType> exceptions = Arrays.stream(method.getExceptionTypes())
                .map(typeAdapter::apply)
                .collect(Collectors.toList());

        List<MethodArgument> arguments = new ArrayList<>(method.getParameterCount());
        Parameter[] parameters = method.getParameters();
        for (int i = 0; i < parameters.length; i++) {
            Parameter parameter = parameters[i];
            // Parameter names are real only when the class was compiled with -parameters;
            // otherwise reflection reports arg0, arg1 and so on, while the index still gives the
            // position.
            arguments.add(new MethodArgumentImpl(
                    i,
                    parameter.getName(),
                    typeAdapter.apply(parameter.getParameterizedType())));
        }

        return new JavaMethodImpl(method.getName(), arguments, returnType, exceptions);
    }
}
