package events.bus.core;

/**
 * Base of every event posted on the app's EventBus (de.greenrobot.event.EventBus); handlers
 * receive it in onEvent(BaseEvent) and test the concrete type.
 */
public class BaseEvent {
}
