<#-- typeOf(memberType): the Java source of a MemberType, registering its imports with the pojo. -->
<#function typeOf t>
    <#if t.type.name() == "VOID">
        <#return "void">
    </#if>
    <#local kind = t.containerType.name()>
    <#if kind == "WILD_CARD">
        <#local name = (t.classFqcn == "java.lang.Object")?then("?", "? extends " + pojo.registerImport(t.classFqcn))>
    <#else>
        <#local name = pojo.registerImport(t.classFqcn)>
        <#if kind == "PARAMETERIZED">
            <#local args = []>
            <#list t.typeArguments as argument>
                <#local args = args + [typeOf(argument)]>
            </#list>
            <#local name = name + "<" + args?join(", ") + ">">
        </#if>
    </#if>
    <#return t.array?then(name + "[]", name)>
</#function>
