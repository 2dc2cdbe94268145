/*
 * Maps a Java method name to an HTTP request method by matching its lowercase leading word against
 * four fixed verb sets, which the static initializer fills once. The static getRequestMethodType
 * classifies any name. Each instance wraps one name in a NameInfo, whose verb and remaining name
 * the constructor computes from that name.
 */
package com.sytetro.studio.codegen.java2rest.wrappers;

import java.util.HashSet;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Helper class to determine the request method type based on the operation name.
 */
public class VerbType {

    /**
     * Class holds name information for an operation.
     */
    public static class NameInfo {

        private String verb;
        private String name;
        private String methodName;

        public NameInfo(String methodName) {
            this.methodName = methodName;
        }

        public String getMethodName() {
            return this.methodName;
        }

        public String getVerb() {
            return verb;
        }

        /**
         * Ignores its argument and derives the verb from the stored method name, giving the
         * matching lowercase set entry or null.
         */
        private void setVerb(String verb) {
            this.verb = extractVerb(this.methodName);
        }

        public String getName() {
            return name;
        }

        /**
         * Likewise ignores its argument and derives the name from the stored method name.
         */
        private void setName(String name) {
            this.name = extractNameWithoutVerb(this.methodName);
        }
    }

    /**
     * These sets are declared above the static block, so they are created before it fills them,
     * because static initializers run in source order.
     */
    private static HashSet<String> getVerbSet = new HashSet<String>();
    private static HashSet<String> postVerbSet = new HashSet<String>();
    private static HashSet<String> deleteVerbSet = new HashSet<String>();
    private static HashSet<String> putVerbSet = new HashSet<String>();
    public NameInfo nameInfo;

    public VerbType(String methodName) {
        nameInfo = new NameInfo(methodName);
        nameInfo.setVerb(methodName);
        nameInfo.setName(methodName);
    }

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
        postSet.add("submit");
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

    /**
     * Tests the extracted verb against the sets in GET, POST, PUT, DELETE order. For example,
     * "fetchOrders" yields GET, "setTitle" yields PUT, and a name with no known verb prefix
     * returns null. A null name throws NullPointerException.
     */
    public static RequestMethod getRequestMethodType(String methodName) {
        if(getVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.GET;
        } else if(postVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.POST;
        } else if(putVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.PUT;
        } else if(deleteVerbSet.contains(extractVerb(methodName.toLowerCase()))) {
            return RequestMethod.DELETE;
        }
        return null;
    }

    /**
     * Returns the set entry that prefixes the lowercased name. No entry is a prefix of another, so
     * at most one can match and HashSet iteration order cannot change the result.
     */
    private static String extractVerb(String methodName) {
        for(String verb: getVerbSet) {
            if(methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        for(String verb: postVerbSet) {
            if(methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        for(String verb: deleteVerbSet) {
            if(methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        for(String verb: putVerbSet) {
            if(methodName.toLowerCase().startsWith(verb)) {
                return verb;
            }
        }
        return null;
    }

    private static String extractNameWithoutVerb(String methodName) {
        String verb = extractVerb(methodName);
        String name = null;
        if(verb != null) {
            // the verb is a prefix of the method name, so strip only that prefix
            name = methodName.substring(verb.length());
            // A name that is only a verb, such as "get", keeps the whole name instead of becoming
            // empty.
            if(name.length() == 0) {
                name = methodName;
            }
        } else {
            name = methodName;
        }
        // Lowercases the first character, so "getUserName" becomes "userName". An empty method
        // name makes charAt throw.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    /**
     * This is an exact, case-sensitive lookup, and the sets hold only lowercase words, so "Get" is
     * rejected.
     */
    public boolean isValidVerb(String verb) {
        return getVerbSet.contains(verb) || postVerbSet.contains(verb) || putVerbSet.contains(verb) || deleteVerbSet.contains(verb);
    }
}
