package com.sytetro.studio.prefab.event;

import org.springframework.context.ApplicationEvent;

/**
 * A {@link org.springframework.context.ApplicationEvent} that indicates some change to the
 * state of the Prefab or Prefabs in the Prefab Manager.
 */
public abstract class PrefabEvent extends ApplicationEvent {

    /**
     * Constructs a new {@link PrefabEvent}.
     * @param source the source of the event
     */
    public PrefabEvent(Object source) {
        // The source must not be null; EventObject throws IllegalArgumentException for a null
        // source.
        super(source);
    }
}
