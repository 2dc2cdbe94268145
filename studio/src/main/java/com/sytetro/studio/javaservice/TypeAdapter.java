/*
 * Converts a reflected Java type into a MemberType holding the element's canonical class name and
 * an array flag. It also holds a kind decided by the first matching check, a container shape taken
 * from the generic type, and recursively converted type arguments. A Collection with one primitive
 * argument is then reclassified as PRIMITIVE.
 */
package com.sytetro.studio.javaservice;

import com.sytetro.commons.util.TypeConversionUtils;
import com.sytetro.runtime.commons.file.model.Downloadable;
import com.sytetro.runtime.data.util.JavaTypeUtils;
import com.sytetro.studio.javaservice.models.MemberType;
import com.sytetro.tools.apidocs.tools.core.model.TypeInformation;
import com.sytetro.tools.apidocs.tools.parser.util.TypeUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.springframework.data.domain.Pageable;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;

public class TypeAdapter implements Function<Type, MemberType> {

    /**
     * Assignability is used, so MultipartHttpServletRequest and its subtypes count as
     * framework-supplied.
     */
    private static final Set<Class<?>> SPRING_OR_SERVLET_CLASSES = new HashSet<>();

    static {
        SPRING_OR_SERVLET_CLASSES.add(MultipartHttpServletRequest.class);
    }

    static boolean isSpringAutowirableClass(final Class<?> klass) {
        // Also true when TypeConversionUtils recognises the canonical name as a servlet class.
        return SPRING_OR_SERVLET_CLASSES.stream().anyMatch(metaClass -> metaClass.isAssignableFrom(klass))
                || TypeConversionUtils.isServletClass(klass.getCanonicalName());
    }

    static boolean isPrimitiveOrWrapperClass(final Class<?> klass) {
        return JavaTypeUtils.isKnownType(klass);
    }

    @Override
    public MemberType apply(final Type type) {
        TypeInformation typeInformation = TypeUtil.extractTypeInformation(type);
        boolean isArray = typeInformation.isArray();
        Class<?> actualType = typeInformation.getActualType();
        // Arrays use their component class, so String[] becomes name java.lang.String with the
        // array flag set. Only one level is stripped, so String[][] keeps the name
        // java.lang.String[].
        if (isArray) {
            actualType = actualType.getComponentType();
        }

        MemberType memberType = new MemberType(actualType.getCanonicalName(), isArray);
        // The kind is computed from the element class, so an array of MultipartFile is still
        // MULTIPART_FILE with the array flag set.
        memberType.setType(findType(actualType));

        // TypeVariable is class or method variable (T extends Serializable), WildcardType is <?>
        memberType.setContainerType(findContainerType(typeInformation));

        // Type arguments are adapted recursively. The collection check below looks at the raw class
        // of the single type argument.
        if (memberType.getContainerType() == MemberType.ContainerType.PARAMETERIZED) {
            List<MemberType> typeArguments = typeInformation.getTypeArguments().stream().map(this::apply).
                    collect(Collectors.toList());
            memberType.setTypeArguments(typeArguments);

            //Collection doesn't support primitive type, hence it is displayed as user object however it is List<String> so set
            if (Collection.class.isAssignableFrom(actualType) && typeArguments.size() == 1 &&
             findType(TypeUtil.extractTypeInformation(typeInformation.getTypeArguments().get(0)).getActualType()) == MemberType.Type.PRIMITIVE) {
                // Map is not a Collection, so map types never get this reclassification.
                memberType.setType(MemberType.Type.PRIMITIVE);
            }
        }
        return memberType;
    }

    /**
     * Classes, arrays and type variables fall through to SIMPLE. Only wildcard and parameterized
     * generic types change the shape.
     */
    private MemberType.ContainerType findContainerType(final TypeInformation typeInformation) {
        MemberType.ContainerType containerType =  MemberType.ContainerType.SIMPLE;
        if (typeInformation.getGenericType() instanceof WildcardType) {
            containerType = MemberType.ContainerType.WILD_CARD;
        } else if (typeInformation.getGenericType() instanceof ParameterizedType) {
            containerType = MemberType.ContainerType.PARAMETERIZED;
        }
        return containerType;
    }

    /**
     * The first match wins, so order matters. A class implementing both MultipartFile and
     * Downloadable is MULTIPART_FILE, and servlet classes are never reported as PRIMITIVE.
     * Void.TYPE covers the primitive void return. Anything unmatched is USER_TYPE.
     */
    private MemberType.Type findType(final Class<?> klass) {
        MemberType.Type type = MemberType.Type.USER_TYPE;
        if (Void.class.equals(klass) || Void.TYPE.equals(klass)) {
            type = MemberType.Type.VOID;
        } else if (MultipartFile.class.isAssignableFrom(klass)) {
            type = MemberType.Type.MULTIPART_FILE;
        } else if (Pageable.class.isAssignableFrom(klass)) {
            type = MemberType.Type.PAGEABLE;
        } else if (Downloadable.class.isAssignableFrom(klass)) {
            type = MemberType.Type.DOWNLOADABLE_RESPONSE;
        } else if (isSpringAutowirableClass(klass)) {
            type = MemberType.Type.SERVLET_TYPE;
        } else if (isPrimitiveOrWrapperClass(klass)) {
            type = MemberType.Type.PRIMITIVE;
        }
        return type;
    }
}
