<#-- Entity type and boxed identifier type, both fully qualified, so no imports clash. -->
<#assign entity = pojo.getQualifiedDeclarationName()>
<#assign name = pojo.getDeclarationName()>
<#assign idType = c2j.getJavaTypeName(pojo.getIdentifierProperty(), true)>
<#assign boxes = {"char":"Character", "byte":"Byte", "short":"Short", "int":"Integer", "long":"Long", "boolean":"Boolean", "float":"Float", "double":"Double"}>
<#if c2j.isPrimitive(idType)><#assign idType = boxes[idType]></#if>
