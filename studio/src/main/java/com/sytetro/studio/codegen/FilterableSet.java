/*
 * Keeps a sorted list copy of a string set and hands out Filter objects that split those strings
 * by prefix or regex. Each Filter works on its own copy, so entries taken by one call are gone for
 * later calls on that Filter, while the list is unaffected.
 */
package com.sytetro.studio.codegen;

import com.google.common.collect.ForwardingList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FilterableSet extends ForwardingList<String> {

    private final List<String> delegate;

    public FilterableSet(final Set<String> delegate) {
        // The copy is sorted so the order is natural string order whatever the set's iteration
        // order; {"b.Y","a.X"} becomes ["a.X","b.Y"].
        this.delegate = new ArrayList<>(delegate);
        Collections.sort(this.delegate);
    }

    @Override
    protected List<String> delegate() {
        return delegate;
    }

    public Filter getFilter() {
        // A new Filter copies the sorted list, so its remaining entries and each result keep that
        // order.
        return new Filter(delegate);
    }

    public static class Filter {

        private Collection<String> remaining;

        Filter(final Collection<String> remaining) {
            this.remaining = new ArrayList<>(remaining);
        }

        /**
         * Matches are moved out of remaining; with remaining ["java.util.List","javax.X"],
         * startsWith("java.") returns only the first, and an empty text takes everything.
         */
        public synchronized Collection<String> startsWith(String text) {
            List<String> satisfying = new ArrayList<>();
            for (Iterator<String> iterator = remaining.iterator(); iterator.hasNext(); ) {
                String entry = iterator.next();
                if (entry.startsWith(text)) {
                    satisfying.add(entry);
                    iterator.remove();
                }
            }
            return satisfying;
        }

        /**
         * Uses String.matches, so the whole entry must match; an invalid pattern throws
         * PatternSyntaxException.
         */
        public synchronized Collection<String> filter(String pattern) {
            List<String> satisfying = new ArrayList<>();
            for (Iterator<String> iterator = remaining.iterator(); iterator.hasNext(); ) {
                String entry = iterator.next();
                if (entry.matches(pattern)) {
                    satisfying.add(entry);
                    iterator.remove();
                }
            }
            return satisfying;
        }

        public synchronized Collection<String> getRemaining() {
            // Returns the internal collection itself, so caller changes affect later filtering.
            return remaining;
        }
    }
}
