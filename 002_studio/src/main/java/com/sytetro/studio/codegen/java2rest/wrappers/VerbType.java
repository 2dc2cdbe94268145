package com.sytetro.studio.codegen.java2rest.wrappers;

import java.util.HashSet;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * VerbType is used to get the name and verb info of the REST
 * api method
 *
 */

public class VerbType {

    /**
     * The four sets are filled once in the static block and only read afterwards. Every entry is
     * lowercase, so any lookup must use lowercase verbs.
     */
    private static HashSet<String> getVerbSet = new HashSet<>();
    private static HashSet<String> postVerbSet = new HashSet<>();
    private static HashSet<String> deleteVerbSet = new HashSet<>();
    private static HashSet<String> putVerbSet = new HashSet<>();

    static {
        generateGetHashSet(getVerbSet);
        generatePostHashSet(postVerbSet);
        generateDeleteHashSet(deleteVerbSet);
        generatePutHashSet(putVerbSet);
    }

    private static void generateGetHashSet(HashSet<String> getSet) {
        getSet.add("get");
        getSet.add("fetch");
        getSet.add("list");
    }

    private static void generatePostHashSet(HashSet<String> postSet) {
        postSet.add("create");
        postSet.add("build");
        postSet.add("add");
    }

    private static void generateDeleteHashSet(HashSet<String> deleteSet) {
        deleteSet.add("delete");
        deleteSet.add("erase");
        deleteSet.add("remove");
    }

    private static void generatePutHashSet(HashSet<String> putSet) {
        putSet.add("update");
        putSet.add("edit");
        putSet.add("set");
    }

    public static class NameInfo {
        private String verb;
        private String name;
        private String methodName;

        public NameInfo(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return methodName;
        }

        public String getVerb() {
            return verb;
        }

        private void setVerb(String verb) {
            this.verb = extractVerb(methodName);
        }

        public String getName() {
            return name;
        }

        private void setName(String name) {
            this.name = extractNameWithoutVerb(methodName);
        }
    }

    /**
     * Example: "getUserList" gives verb "get" and name "userList". A name starting with no known
     * verb gives a null verb and keeps the full name.
     */
    public VerbType(String methodName) {
        nameInfo = new NameInfo(methodName);
        nameInfo.setVerb(methodName);
        nameInfo.setName(methodName);
    }

    public NameInfo nameInfo;

    /**
     * Returns null when the name starts with none of the known verbs. Matching is a plain prefix
     * test, so "setup" also maps to PUT through "set".
     */
    public static RequestMethod getRequestMethodType(String methodName) {
        if (getVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.GET;
        } else if (postVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.POST;
        } else if (putVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.PUT;
        } else if (deleteVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.DELETE;
        }
        return null;
    }

    /**
     * Sets are checked in the order get, post, delete, put, and the first matching prefix wins.
     * The returned verb is lowercase whatever the case of the input, and a null name throws.
     */
    private static String extractVerb(String methodName) {
        for (String verb: getVerbSet) {
            if (methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        for (String verb: postVerbSet) {
            if (methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        for (String verb: deleteVerbSet) {
            if (methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        for (String verb: putVerbSet) {
            if (methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        return null;
    }

    /**
     * Strips the verb and lowercases the first character, so "GetUser" gives "user". A name that
     * is only a verb, such as "get", is kept whole. An empty name throws at charAt(0).
     */
    private static String extractNameWithoutVerb(String methodName) {
        String verb = extractVerb(methodName);
        String name = null;
        if (verb != null) {
            // the verb is a prefix of the method name
            name = methodName.substring(verb.length());
            if (name.length() == 0) {
               name = methodName;
            }
        } else {
            name =methodName;
        }

        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * This check is case-sensitive: only the lowercase forms match, so "Get" is rejected.
     */
    public boolean isValidVerb(String verb) {
        if (getVerbSet.contains(verb) || postVerbSet.contains(verb) || putVerbSet.contains(verb) ||
                deleteVerbSet.contains(verb)) {
            return true;
        }
        return false;
    }
}
