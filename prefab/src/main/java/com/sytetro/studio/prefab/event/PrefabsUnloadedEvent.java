package com.sytetro.studio.prefab.event;

import org.springframework.context.ApplicationContext;

/**
 * A {@link PrefabEvent} that indicates that all Prefabs have
 * been unloaded.
 */
public class PrefabsUnloadedEvent extends PrefabEvent {

    /**
     * Constructs a new {@link PrefabsUnloadedEvent}.
     *
     * @param source the source of the event
     */
    public PrefabsUnloadedEvent(ApplicationContext source) {
        // Only a non-null ApplicationContext is accepted, so listeners may cast getSource() to it.
        super(source);
    }
}
