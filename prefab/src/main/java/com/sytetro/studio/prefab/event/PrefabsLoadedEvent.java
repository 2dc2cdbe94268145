package com.sytetro.studio.prefab.event;

import org.springframework.context.ApplicationContext;

/**
 * A {@link PrefabEvent} that indicates that all Prefabs have been loaded.
 * Its source is an {@link ApplicationContext}.
 */
public class PrefabsLoadedEvent extends PrefabEvent {

    /**
     * Constructs a new {@link PrefabsLoadedEvent}.
     * @param source the source of the event
     */
    public PrefabsLoadedEvent(ApplicationContext source) {
        // Only an ApplicationContext is accepted, so listeners may cast getSource() to it.
        super(source);
    }
}
